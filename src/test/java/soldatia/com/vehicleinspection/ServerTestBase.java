package soldatia.com.vehicleinspection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import soldatia.com.vehicleinspection.database.SQLiteFetcher;
import soldatia.com.vehicleinspection.entity.ELUserInfo;
import trainingserver.TrainingServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that talk to the stand-in server: one server per sandbox, on a free port,
 * set as the app's server before ApiFunctions loads.
 */
public abstract class ServerTestBase {

    protected static TrainingServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = TrainingServer.start(0);
            System.setProperty("api.server.url", server.baseUrl());
        }
    }

    @After
    public void stopRequestQueue() {
        AppController.getInstance().getRequestQueue().stop();
    }

    /** Runs the main looper until the condition holds (Volley answers arrive there). */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for the server's answer");
    }

    /** Runs the main looper for a while, for requests whose answer changes nothing visible. */
    protected static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Stores the profile of the data file's demo account, as a sign-in does. */
    protected static void storeDemoProfile() {
        ELUserInfo user = new ELUserInfo();
        user.setUserId(1);
        user.setUserName("Demo");
        user.setLastName("Driver");
        user.setEmail("demo@example.com");
        new SQLiteFetcher(app()).InsertProfileInfo(user);
    }

    /** Types the e-mail and password on a new LoginScreen and taps sign in. */
    protected static LoginScreen signIn(String email, String password) {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((EditText) login.findViewById(R.id.email_id)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    /** Adds an account to the server's store, for a test that changes what the server holds of it. */
    protected static int newAccount(String email, String password) {
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("first_name", "New");
        fields.put("last_name", "Driver");
        fields.put("email", email);
        return server.store().register(fields, password).userId;
    }
}
