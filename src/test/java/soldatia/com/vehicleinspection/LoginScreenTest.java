/*
 * Drives LoginScreen against the training server that ServerTestBase starts. signIn types the
 * credentials and taps login, and idleUntil then pumps the main looper until the server's answer
 * is visible. An accepted sign-in must finish the screen, start HomeActivity and store the profile
 * in SQLite. A refused one must show the server's message and store nothing. Malformed input must
 * be alerted locally, and no answer toast may ever follow.
 */
package soldatia.com.vehicleinspection;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import soldatia.com.vehicleinspection.database.SQLiteFetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends ServerTestBase {

    @Test
    public void signInStoresProfileAndOpensHome() throws Exception {
        final LoginScreen login = signIn("demo@example.com", "secret1");
        // A permission request cut short (as by a rotation) answers with empty arrays.
        login.onRequestPermissionsResult(200, new String[0], new int[0]);
        // Finishing is the sign that the accepted answer was handled; idleUntil fails the test if
        // it has not happened within 15 seconds.
        idleUntil(() -> login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The profile is read back from the app's database, so the server's user record must have
        // been written there before HomeActivity opened.
        assertEquals("demo@example.com", new SQLiteFetcher(login).getProfileInfo().getEmail());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        final LoginScreen login = signIn("demo@example.com", "wrong-password");
        // The toast is the only visible result of a refusal, so the test waits for it instead of
        // for a finish.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid e-mail or password.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A refused sign-in must leave the profile table empty.
        assertFalse(new SQLiteFetcher(login).IsProfilePresent());
    }

    @Test
    public void malformedEmailAndShortPasswordAreAlertedWithoutRequest() throws Exception {
        // Each signIn builds a fresh LoginScreen, so the alert read after the second call is the
        // newest dialog.
        LoginScreen login = signIn("demo.example.com", "secret1");
        assertEquals(login.getString(R.string.email_validation), alertMessage());
        login = signIn("demo@example.com", "12345");
        assertEquals(login.getString(R.string.password_validation), alertMessage());
        // Pumps the looper for 300 ms, so that any request sent by mistake would have time to
        // answer with a toast and fail the check below.
        idleFor(300);
        assertNull(ShadowToast.getLatestToast());
        assertFalse(login.isFinishing());
    }

    /** The latest dialog's message: a request would show its progress dialog after the alert. */
    private static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
