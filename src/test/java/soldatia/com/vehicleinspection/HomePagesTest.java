/*
 * Tests the About page on HomeActivity: its list must match the server's entries, and a
 * pull-to-refresh must download them again. A failed refresh stops the spinner, shows a toast and
 * keeps the rows. When offline, reopening the page shows the stored entries, and a pull does not
 * leave the spinner running.
 */
package soldatia.com.vehicleinspection;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import soldatia.com.vehicleinspection.utility.ApiFunctions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomePagesTest extends ServerTestBase {

    private static RecyclerView aboutList(HomeActivity home) {
        return (RecyclerView) home.findViewById(R.id.my_recycler_view);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The first rows on screen match the server's entries: subject, content, date. */
    private static void assertListsServerEntries(HomeActivity home) {
        JsonArray entries = server.store().about();
        RecyclerView list = aboutList(home);
        // Every server entry becomes one adapter item; only rows 0 and 1 are checked field by
        // field.
        assertEquals(entries.size(), list.getAdapter().getItemCount());
        View row = list.getChildAt(1);
        JsonObject entry = entries.get(1).getAsJsonObject();
        assertEquals(entry.get("faq_subject").getAsString(), text(row, R.id.subject));
        assertEquals(entry.get("faq_content").getAsString(), text(row, R.id.content));
        assertEquals(entry.get("date_added").getAsString(), text(row, R.id.date));
        // a stored "\n" shows as a line break
        assertTrue(text(list.getChildAt(0), R.id.content).contains("licence.\nStudy"));
    }

    /** Pulls the list down; Robolectric runs no spinner animation, whose end calls the listener. */
    private static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 to 600 in 20-pixel steps goes far enough to start the refresh, which
        // the isRefreshing check confirms.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(swipe.isRefreshing());
        // The listener is private, so reflection reads it and calls onRefresh directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void aboutListsServerEntriesAndPullRefreshes() throws Exception {
        storeDemoProfile();
        final HomeActivity home = VehicleDrivingTest.openHome();
        home.findViewById(R.id.navigation_about).performClick();
        idleUntil(() -> aboutList(home).getChildCount() > 1);
        assertListsServerEntries(home);
        idleFor(1000); // the page's second download on opening also stops the spinner

        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swifeRefresh);
        pullToRefresh(swipe);
        idleUntil(() -> !swipe.isRefreshing());
        assertListsServerEntries(home);

        // A refresh that the server fails stops the spinner, says so and keeps the entries.
        String about = ApiFunctions.AboutUs;
        // Pointing the static URL at a page the server lacks makes the refresh fail; finally
        // restores it because every later test reads the same field.
        ApiFunctions.AboutUs = ApiFunctions.ServerURL + "/ws_no_such_page";
        try {
            pullToRefresh(swipe);
            idleUntil(() -> !swipe.isRefreshing());
            assertEquals("Please check Internet!", ShadowToast.getTextOfLatestToast());
            assertListsServerEntries(home);
        } finally {
            ApiFunctions.AboutUs = about;
        }
    }

    @Test
    public void aboutOfflineListsStoredEntries() throws Exception {
        storeDemoProfile();
        final HomeActivity home = VehicleDrivingTest.openHome();
        home.findViewById(R.id.navigation_about).performClick();
        idleUntil(() -> aboutList(home).getChildCount() > 1);
        goOffline();
        // Leaving the page and returning while offline rebuilds it, so its rows must come from
        // stored data.
        home.findViewById(R.id.navigation_home).performClick();
        home.findViewById(R.id.navigation_about).performClick();
        idleFor(300);
        assertListsServerEntries(home);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swifeRefresh);
        pullToRefresh(swipe);
        // Offline, the refresh stops at once instead of leaving the spinner running.
        assertFalse(swipe.isRefreshing());
    }
}
