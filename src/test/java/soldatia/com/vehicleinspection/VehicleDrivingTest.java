package soldatia.com.vehicleinspection;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import soldatia.com.vehicleinspection.database.SQLiteFetcher;
import soldatia.com.vehicleinspection.entity.ELUserInfo;
import soldatia.com.vehicleinspection.entity.ElVehicleSync;
import soldatia.com.vehicleinspection.fragment.HomeFragment;
import soldatia.com.vehicleinspection.fragment.VehicleDriving;
import trainingserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VehicleDrivingTest extends ServerTestBase {

    /** Opens home online and waits until its first download has started the sync service. */
    static HomeActivity openHome() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // nextFrame runs first in the condition, so each poll advances the main looper before it
        // peeks for a started service. Without that, the app's delayed posts would never run.
        // Peeking leaves the intent in place for later tests to read.
        idleUntil(() -> nextFrame() && shadowOf(home).peekNextStartedService() != null);
        return home;
    }

    /** Lets the app's 100 ms handler posts run. */
    static boolean nextFrame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Always true, so it can sit in front of a real check inside an && chain.
        return true;
    }

    /** Home, then the vehicle page, which downloads its question (none is stored yet). */
    private HomeActivity openVehiclePage() throws Exception {
        final HomeActivity home = openHome();
        home.findViewById(R.id.navigation_vehicle).performClick();
        // The wait ends once a view with id 401, the first answer id of the question, exists. The
        // question text is then asserted.
        idleUntil(() -> nextFrame() && home.findViewById(401) != null);
        assertEquals("Which inspection would you like us to do on your vehicle?",
                ((TextView) home.findViewById(R.id.txtquestion)).getText().toString());
        return home;
    }

    /**
     * Returns whatever fragment currently fills container_body, so tests can tell the vehicle page
     * from home with instanceof.
     */
    private static Object page(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /**
     * Selects the option first, then submits; a submit with no option selected is covered
     * separately.
     */
    private static void submit(HomeActivity home, int answerId) {
        home.findViewById(answerId).performClick();
        home.findViewById(R.id.submit).performClick();
    }

    @Test
    public void answerReachesServerOnlineAndHomeOpens() throws Exception {
        storeDemoProfile();
        // The assertions count only answers recorded after this point, so answers already in the
        // store do not matter.
        final int before = server.store().vehicleAnswers().size();
        final HomeActivity home = openVehiclePage();
        submit(home, 402);
        // Both conditions are awaited, because the upload and the return to home may finish in
        // either order.
        idleUntil(() -> server.store().vehicleAnswers().size() > before && page(home) instanceof HomeFragment);
        Store.VehicleAnswer sent = server.store().vehicleAnswers().get(before);
        assertEquals(1, sent.userId);
        assertEquals("demo@example.com", sent.email);
        assertEquals(402, sent.answerId);
        assertEquals("Brake system check", sent.answerSelected);
        assertEquals("Thank you. We will get back to you shortly.", ShadowToast.getTextOfLatestToast());
        assertTrue(new SQLiteFetcher(home).getVehicleSynList().isEmpty());
    }

    @Test
    public void offlineAnswerIsQueuedThenDeliveredBySync() throws Exception {
        storeDemoProfile();
        final int before = server.store().vehicleAnswers().size();
        final HomeActivity home = openVehiclePage();
        // The active network is captured before going offline so the same object can be restored
        // later.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        goOffline();
        submit(home, 403);
        idleFor(300);
        final SQLiteFetcher db = new SQLiteFetcher(home);
        List<ElVehicleSync> queued = db.getVehicleSynList();
        assertEquals(1, queued.size());
        assertEquals(403, queued.get(0).getvSyncAnswerId().intValue());
        assertTrue(page(home) instanceof HomeFragment);
        assertEquals("Thank you. We will get back to you shortly.", ShadowToast.getTextOfLatestToast());
        // The server count must stay unchanged, since nothing may have been sent while offline.
        assertEquals(before, server.store().vehicleAnswers().size());

        // Back online, home starts the sync service, which sends the queued answer.
        shadowOf(cm).setActiveNetworkInfo(network);
        // Clears the service started when home first opened, so the next started service is the
        // one triggered by this return to home.
        shadowOf(home).clearStartedServices();
        home.findViewById(R.id.navigation_home).performClick();
        idleUntil(() -> nextFrame() && shadowOf(home).peekNextStartedService() != null);
        Intent sync = shadowOf(home).getNextStartedService();
        // The service is built from the captured intent and started by hand, because Robolectric
        // does not run started services itself.
        Robolectric.buildService(SyncService.class, sync).create().startCommand(0, 1);
        idleUntil(() -> server.store().vehicleAnswers().size() > before);
        assertEquals("Lights and electrical check", server.store().vehicleAnswers().get(before).answerSelected);
        idleUntil(() -> db.getVehicleSynList().isEmpty());
    }

    @Test
    public void submitWithoutOptionIsAlertedAndNothingSent() throws Exception {
        storeDemoProfile();
        int before = server.store().vehicleAnswers().size();
        HomeActivity home = openVehiclePage();
        home.findViewById(R.id.submit).performClick();
        idleFor(300);
        assertEquals("Check at least one option",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(page(home) instanceof VehicleDriving);
        assertNull(ShadowToast.getLatestToast());
        assertTrue(new SQLiteFetcher(home).getVehicleSynList().isEmpty());
        assertEquals(before, server.store().vehicleAnswers().size());
    }

    @Test
    public void refusedAnswerIsQueuedAndStaysQueuedAfterSync() throws Exception {
        // A signed-in user whose account the server no longer knows: the server refuses the answer.
        ELUserInfo user = new ELUserInfo();
        // User id 99 has no account on the server, so ws_sync_customer_request answers "Unknown
        // user." and records nothing.
        user.setUserId(99);
        user.setEmail("gone@example.com");
        new SQLiteFetcher(app()).InsertProfileInfo(user);
        int before = server.store().vehicleAnswers().size();
        final HomeActivity home = openVehiclePage();
        final SQLiteFetcher db = new SQLiteFetcher(home);
        submit(home, 401);
        idleUntil(() -> db.getVehicleSynList().size() == 1 && page(home) instanceof HomeFragment);
        // The user sees the same thank-you toast as for an accepted answer.
        assertEquals("Thank you. We will get back to you shortly.", ShadowToast.getTextOfLatestToast());

        Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
        // There is no event to wait for, so a fixed pause lets the sync attempt finish before the
        // queue is checked.
        idleFor(1500);
        assertEquals(1, db.getVehicleSynList().size());
        assertEquals(401, db.getVehicleSynList().get(0).getvSyncAnswerId().intValue());
        assertEquals(before, server.store().vehicleAnswers().size());
    }
}
