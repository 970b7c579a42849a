/*
 * Tests the forgot-password screen reached from LoginScreen. A malformed address raises a
 * validation dialog and sends nothing. A registered address gets a confirmation toast and is
 * recorded among the server's password resets, and an unknown address gets an error toast.
 */
package soldatia.com.vehicleinspection;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest extends ServerTestBase {

    @Test
    public void forgotPasswordAnswersKnownEmailAndRefusesUnknownOne() throws Exception {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        login.findViewById(R.id.forgot_password).performClick();
        ForgetPassword forget = Robolectric.buildActivity(ForgetPassword.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        EditText email = (EditText) forget.findViewById(R.id.email_id);

        email.setText("demo@example");
        forget.findViewById(R.id.submit).performClick();
        assertEquals(forget.getString(R.string.email_validation),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Once the looper has idled with no toast, the invalid address has produced no server
        // reply.
        idleFor(200);
        assertNull(ShadowToast.getLatestToast());

        email.setText("demo@example.com");
        forget.findViewById(R.id.submit).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Password reset instructions have been sent to demo@example.com.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().passwordResets().contains("demo@example.com"));

        // Clearing the toast makes the next wait depend on the new reply, not on the previous
        // toast.
        ShadowToast.reset();
        email.setText("nobody@example.com");
        forget.findViewById(R.id.submit).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No account found for this e-mail.", ShadowToast.getTextOfLatestToast());
    }
}
