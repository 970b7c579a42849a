/*
 * Robolectric tests of the change-password page reached through HomeActivity's bottom navigation,
 * run against the server that ServerTestBase provides. One test changes the password and checks
 * which sign-ins then succeed or fail, then changes it again and leaves the page before the reply
 * arrives. The other test submits three bad inputs and checks that each raises its own alert.
 */
package soldatia.com.vehicleinspection;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import soldatia.com.vehicleinspection.fragment.ChangePassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest extends ServerTestBase {

    /** HomeActivity's navigation opens ChangePassword, where the three fields are typed and sent. */
    private static void changePassword(HomeActivity home, String current, String fresh, String retype) {
        // The navigation commits its fragment transaction asynchronously; idling the main looper
        // carries it out before the page is looked up.
        home.findViewById(R.id.navigation_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof ChangePassword);
        ((EditText) home.findViewById(R.id.currentPassword)).setText(current);
        ((EditText) home.findViewById(R.id.newPassword)).setText(fresh);
        ((EditText) home.findViewById(R.id.retypePassword)).setText(retype);
        home.findViewById(R.id.submit).performClick();
    }

    /**
     * The message of the most recently shown dialog, so each check reads the alert that its own
     * submit raised.
     */
    private static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void changedPasswordSignsInAndOldOneNoLonger() throws Exception {
        newAccount("change.me@example.com", "oldpass1");
        final LoginScreen login = signIn("change.me@example.com", "oldpass1");
        // Waiting for the login screen to finish marks the sign-in as done; the intent it started
        // is then reused to open home.
        idleUntil(() -> login.isFinishing());
        Intent toHome = shadowOf(login).getNextStartedActivity();
        // Home opened offline stores no sections; the connection is back when the password changes.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        goOffline();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        shadowOf(cm).setActiveNetworkInfo(online);
        changePassword(home, "oldpass1", "newpass2", "newpass2");
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast());
        // Success returns to HomeFragment, which lists the sections it downloads.
        idleUntil(() -> home.findViewById(R.id.courses) != null
                && ((RecyclerView) home.findViewById(R.id.courses)).getAdapter() != null);

        // Cleared so the next wait needs a new toast instead of finding the success toast still
        // the latest one.
        ShadowToast.reset();
        final LoginScreen old = signIn("change.me@example.com", "oldpass1");
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid e-mail or password.", ShadowToast.getTextOfLatestToast());
        final LoginScreen fresh = signIn("change.me@example.com", "newpass2");
        idleUntil(() -> fresh.isFinishing());

        // Leaving the page before the reply: the change still lands and the app goes on.
        changePassword(home, "newpass2", "newpass3", "newpass3");
        // Switching to About replaces ChangePassword while its request is still pending.
        home.findViewById(R.id.navigation_about).performClick();
        // The server's stored password, not the screen, shows that the second change went through.
        idleUntil(() -> "newpass3".equals(server.store().passwordOf("change.me@example.com")));
        // Extra idle time lets late callbacks run while the test is still live, so an error in
        // them surfaces in this test.
        idleFor(500);
    }

    @Test
    public void checksStopTheChangeRequest() throws Exception {
        storeDemoProfile();
        // Offline, each submit below stops at an alert, and the expected texts come from the
        // current-password check, the new-password length check and the match check in turn.
        goOffline();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        changePassword(home, "secre", "newpass2", "newpass2");
        assertEquals("Current password is incorrect", alertMessage());
        // A five-character new password is rejected, while the eight-character one above passed
        // that check.
        changePassword(home, "secret1", "newpa", "newpa");
        assertEquals("New Password  is incorrect", alertMessage());
        changePassword(home, "secret1", "newpass2", "newpass3");
        assertEquals("Password does not matched", alertMessage());
    }
}
