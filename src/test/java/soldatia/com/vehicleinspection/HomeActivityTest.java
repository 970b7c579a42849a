/*
 * Tests HomeActivity's course list and its navigation pages against the test server. Signing in
 * downloads the sections and their quizzes into the local database, and a card opens
 * CourseCateogory with its section id. Reopening Home syncs sections the server added or dropped,
 * and offline it shows what was last stored. Each navigation item must place its page in the one
 * container, whether the page belongs to the support or the framework fragment manager.
 */
package soldatia.com.vehicleinspection;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import soldatia.com.vehicleinspection.database.SQLiteFetcher;
import soldatia.com.vehicleinspection.entity.ELQuiz;
import soldatia.com.vehicleinspection.fragment.AboutUs;
import soldatia.com.vehicleinspection.fragment.ChangePassword;
import soldatia.com.vehicleinspection.fragment.HomeFragment;
import soldatia.com.vehicleinspection.fragment.NotificationFragment;
import soldatia.com.vehicleinspection.fragment.VehicleDriving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends ServerTestBase {

    /** Signs in on LoginScreen and opens the HomeActivity it starts, as the app does. */
    private HomeActivity signInToHome(String email, String password) throws Exception {
        final LoginScreen login = signIn(email, password);
        // LoginScreen finishes once sign-in succeeds, and the Home intent it started is then taken
        // from its shadow.
        idleUntil(() -> login.isFinishing());
        return openHome(shadowOf(login).getNextStartedActivity());
    }

    private HomeActivity openHome(Intent intent) throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // The adapter is set only after the course download; the short idle that follows lets the
        // rows lay out before they are read.
        idleUntil(() -> list(home).getAdapter() != null);
        idleFor(200);
        return home;
    }

    private static RecyclerView list(HomeActivity home) {
        return (RecyclerView) home.findViewById(R.id.courses);
    }

    /** The section names shown on the home page's cards. */
    private static List<String> shownSections(HomeActivity home) {
        RecyclerView list = list(home);
        List<String> names = new ArrayList<String>();
        // Only laid-out children are read, so the names are those of the cards on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtSubject)).getText().toString());
        }
        return names;
    }

    private static String practiceFlags(int sectionId) {
        StringBuilder flags = new StringBuilder();
        // Appends one flag character per stored quiz in the database's order; an empty result
        // means no quiz of that section is stored.
        for (ELQuiz quiz : new SQLiteFetcher(app()).getQuizOnSectionID("" + sectionId)) {
            flags.append(quiz.getQuiz_is_practice_test());
        }
        return flags.toString();
    }

    @Test
    public void signInDownloadsCourseListsSectionsAndCardOpensSection() throws Exception {
        newAccount("home.first@example.com", "secret9");
        final LoginScreen login = signIn("home.first@example.com", "secret9");
        idleUntil(() -> login.isFinishing());
        // The screen turns while the first download runs: the first page's reply finds it gone.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // Stopping the queue holds the first page's request while the activity is recreated;
        // restarting it delivers the reply after the first instance is gone, and the new instance
        // must still fill its list.
        queue.stop();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity())
                .setup().recreate().get();
        queue.start();
        idleUntil(() -> list(home).getAdapter() != null);
        idleFor(200);
        assertEquals("[Pre-Trip Inspection, Coupling and Uncoupling, Hazardous Materials]", shownSections(home).toString());
        // Section 1 has four stored quizzes; the first and third have flag 1.
        assertEquals("1010", practiceFlags(1));
        list(home).getChildAt(1).performClick();
        Intent section = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseCateogory.class.getName(), section.getComponent().getClassName());
        // The second card opens section id 2.
        assertEquals(2, section.getIntExtra("section_id", 0));
    }

    @Test
    public void reopenedHomeSyncsDroppedSectionsThenShowsStoredOffline() throws Exception {
        newAccount("home.sync@example.com", "secret9");
        HomeActivity home = signInToHome("home.sync@example.com", "secret9");
        JsonObject dropped = server.store().section(3);
        List<JsonObject> droppedQuizzes = server.store().quizzesOfSection(3);
        // Cloning section 3 keeps every field the app reads, and id 4 with an empty description
        // and no quizzes gives a section with nothing to show.
        JsonObject empty = dropped.deepCopy();
        empty.addProperty("section_id", 4);
        empty.addProperty("section_name", "Empty Section");
        empty.addProperty("display_order", 4);
        empty.addProperty("section_desc", "");
        server.store().addSection(empty, new ArrayList<JsonObject>());
        try {
            home = openHome(new Intent(app(), HomeActivity.class));
            assertEquals(4, list(home).getAdapter().getItemCount());
            // A card that showed the empty section is reused for one with a description.
            RecyclerView.Adapter adapter = list(home).getAdapter();
            // One holder bound first to the empty section and then to section 0 checks that
            // rebinding shows txtContent again after a bind hid it.
            RecyclerView.ViewHolder card = adapter.createViewHolder(list(home), 0);
            adapter.bindViewHolder(card, 3);
            assertEquals(View.GONE, card.itemView.findViewById(R.id.txtContent).getVisibility());
            adapter.bindViewHolder(card, 0);
            assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.txtContent).getVisibility());
            server.store().removeSection(3);
            server.store().removeSection(4);
            // After the server drops sections 3 and 4, reopening Home removes them from the list
            // and deletes section 3's quizzes from the local database.
            home = openHome(new Intent(app(), HomeActivity.class));
            assertEquals("[Pre-Trip Inspection, Coupling and Uncoupling]", shownSections(home).toString());
            assertEquals("", practiceFlags(3));
        } finally {
            server.store().removeSection(4);
            server.store().removeSection(3);
            server.store().addSection(dropped, droppedQuizzes);
        }
        // Section 3 is back on the server but was never synced, so the offline list still shows
        // two sections from storage.
        goOffline();
        home = openHome(new Intent(app(), HomeActivity.class));
        assertEquals("[Pre-Trip Inspection, Coupling and Uncoupling]", shownSections(home).toString());
    }

    @Test
    public void navigationOpensEachHomePageInTheContainer() {
        storeDemoProfile();
        goOffline();
        // Built offline with a stored profile, so no download interferes with the page switches.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int[] items = {R.id.navigation_vehicle, R.id.navigation_about, R.id.navigation_password,
                R.id.navigation_notification, R.id.navigation_home};
        Class<?>[] pages = {VehicleDriving.class, AboutUs.class, ChangePassword.class, NotificationFragment.class,
                HomeFragment.class};
        for (int i = 0; i < items.length; i++) {
            home.findViewById(items[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // NotificationFragment is a framework fragment, so it sits in getFragmentManager while
            // the other pages use the support manager; at most one of the two may hold the
            // container at each step.
            Object page = home.getSupportFragmentManager().findFragmentById(R.id.container_body);
            android.app.Fragment notification = home.getFragmentManager().findFragmentById(R.id.container_body);
            assertEquals(pages[i], (page != null ? page : notification).getClass());
            assertTrue(page == null || notification == null);
            if (notification != null) {
                // With no notifications, the page's first child shows the no_notifications text
                // and must be visible.
                assertEquals(home.getString(R.string.no_notifications),
                        ((TextView) ((ViewGroup) notification.getView()).getChildAt(0)).getText().toString());
                assertTrue(notification.getView().isShown());
            }
        }
    }
}
