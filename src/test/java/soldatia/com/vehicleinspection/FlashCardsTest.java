/*
 * Drives the flash-card flow through Robolectric against the test server: a home section card
 * opens CourseCateogory, and a quiz row opens FlipNormal, FlipReverse or GoPremium. Grading the
 * cards ends on ResultActivity, and each attempt is then checked in the local SQLiteFetcher
 * database and in the server's Store. Every step builds the next screen from the intent the
 * previous one started, so the helpers must be called in the order the screens open. The server
 * store is shared between tests, so tests that remove data put it back in finally, and the @After
 * hook resets the billing stub.
 */
package soldatia.com.vehicleinspection;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import soldatia.com.vehicleinspection.database.SQLiteFetcher;
import soldatia.com.vehicleinspection.entity.ELUserInfo;
import store.TestBilling;
import trainingserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Flash cards from a section card: the section (J7), the cards (J8), the result (J9), go premium (J10). */
@RunWith(RobolectricTestRunner.class)
public class FlashCardsTest extends ServerTestBase {

    /**
     * Runs after every test so that a test that sets the stub to paid does not let later purchases
     * succeed.
     */
    @After
    public void unpaid() {
        TestBilling.setPaid(false);
    }

    /** Home downloads the content; the section card at this position opens its section. */
    private static CourseCateogory openSection(int position) throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView sections = home.findViewById(R.id.courses);
        // Cards appear only after the download; waiting until there are more children than
        // position makes getChildAt(position) non-null, so position 2 needs three laid-out cards.
        idleUntil(() -> sections.getChildCount() > position);
        sections.getChildAt(position).findViewById(R.id.CourseCard).performClick();
        // The started intent is passed to section(), so the returned screen has already finished
        // its refresh.
        return section(next(home, CourseCateogory.class));
    }

    /** Builds the section screen and waits for its refresh from the server. */
    private static CourseCateogory section(Intent intent) throws Exception {
        final CourseCateogory section = Robolectric.buildActivity(CourseCateogory.class, intent).setup().get();
        final ExpandableListView list = section.findViewById(R.id.mainList);
        // The adapter is set only once the refresh arrives; until then quizRow would fail on a
        // null adapter.
        idleUntil(() -> list.getExpandableListAdapter() != null);
        return section;
    }

    /** The quiz's row in the section list (all groups expanded), or null. */
    private static View quizRow(CourseCateogory section, String quizName) {
        ExpandableListView list = section.findViewById(R.id.mainList);
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            // Rows of collapsed groups never become child views, so every group is expanded before
            // searching.
            list.expandGroup(g);
        }
        // An exact 1000 by 20000 layout gives room for every expanded row to become a child view;
        // at screen height only the visible rows would exist, and a quiz lower down would wrongly
        // come back as null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a textView2 view give null here and are skipped.
            TextView name = list.getChildAt(i).findViewById(R.id.textView2);
            if (name != null && name.getText().toString().equals(quizName)) {
                return list.getChildAt(i);
            }
        }
        // Null means the quiz is not listed, which the dropped-quiz test asserts.
        return null;
    }

    private static Intent next(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the
        // following start; if nothing was started, getComponent fails on null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T start(Activity from, Class<T> expected) {
        // setup runs the new activity through creation to the resumed state before it is returned.
        return Robolectric.buildActivity(expected, next(from, expected)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** New, Don't know, Review, Mastered and total, as the screen shows them. */
    private static String counts(Activity activity) {
        // For example, "00 02 00 01 03" reads as no new cards, two Don't know, no Review and one
        // Mastered, out of three.
        return text(activity, R.id.textPoint) + " " + text(activity, R.id.dontPoint) + " " + text(activity, R.id.reviewPoint)
                + " " + text(activity, R.id.masterPoint) + " " + text(activity, R.id.masterPoint1);
    }

    private static String rowCounts(View row) {
        // Same order as counts, but the total comes from totalPoint.
        return text(row, R.id.textPoint) + " " + text(row, R.id.dontPoint) + " " + text(row, R.id.reviewPoint)
                + " " + text(row, R.id.masterPoint) + " " + text(row, R.id.totalPoint);
    }

    private static void grade(Activity flip, int... buttons) {
        // One click grades one card in order; the expected counts show that button1 counts as
        // Don't know and button3 as Mastered.
        for (int button : buttons) {
            flip.findViewById(button).performClick();
        }
    }

    private static void answerDialog(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
        // Idling the main looper lets work posted by the click run, such as starting the next
        // screen, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sectionListsQuizzesByCategoryAndOpensCardsOrPremium() throws Exception {
        storeDemoProfile();
        CourseCateogory section = openSection(0);
        assertEquals("Pre-Trip Inspection", text(section, R.id.quizName));
        // The two groups are the section's categories.
        assertEquals(2, ((ExpandableListView) section.findViewById(R.id.mainList)).getExpandableListAdapter().getGroupCount());
        View basics = quizRow(section, "Engine Compartment Basics");
        assertEquals("03 CARDS", text(basics, R.id.textView3));
        // An untouched quiz shows all three cards as new.
        assertEquals("03 00 00 00 03", rowCounts(basics));

        basics.findViewById(R.id.practoceNormal).performClick();
        Intent normal = next(section, FlipNormal.class);
        assertEquals(101, normal.getIntExtra("quizId", 0));
        // The extra carries the section name and the category joined by " > ".
        assertEquals("Pre-Trip Inspection > Engine Compartment", normal.getStringExtra("cateogory"));
        quizRow(section, "Air Brake Check").findViewById(R.id.practoceReverse).performClick();
        assertEquals(103, next(section, FlipReverse.class).getIntExtra("quizId", 0));
        quizRow(section, "Brake Adjustment").findViewById(R.id.practoceNormal).performClick();
        // A locked quiz's practice button opens GoPremium instead of the cards.
        next(section, GoPremium.class);
    }

    @Test
    public void resultIsSyncedAndReviewRegradesTheSameAttempt() throws Exception {
        storeDemoProfile();
        CourseCateogory section = openSection(0);
        quizRow(section, "Engine Compartment Basics").findViewById(R.id.practoceNormal).performClick();
        FlipNormal flip = start(section, FlipNormal.class);
        assertEquals("Which fluid level is checked with the dipstick during the engine compartment check?", text(flip, R.id.questionText));
        assertEquals("Engine oil", text(flip, R.id.txtQuestionDescription));
        // The back of the card stays hidden until the front image is tapped.
        assertEquals(View.GONE, flip.findViewById(R.id.normalFBCard).getVisibility());
        flip.findViewById(R.id.imgFrontCard).performClick();
        assertEquals(View.VISIBLE, flip.findViewById(R.id.normalFBCard).getVisibility());
        grade(flip, R.id.button1, R.id.button1, R.id.button3);
        final ResultActivity result = start(flip, ResultActivity.class);
        final String attemptId = result.getIntent().getStringExtra("QuizAttemptID");
        assertEquals("00 02 00 01 03", counts(result));
        // The bars show integer percentages: 2 of 3 cards gives 66 and 1 of 3 gives 33, both
        // truncated.
        assertEquals(66, ((ProgressBar) result.findViewById(R.id.progressBardont)).getProgress());
        assertEquals(33, ((ProgressBar) result.findViewById(R.id.progressBarMaster)).getProgress());
        final SQLiteFetcher db = new SQLiteFetcher(result);
        // The server store is read only after the local row is marked "Sync", so the upload has
        // finished.
        idleUntil(() -> "Sync".equals(db.getSurveyAttemptOnID(attemptId).getSyncstatus()));
        Store.Attempt sent = server.store().attempts().get(attemptId);
        assertEquals("finished normal 3", sent.quizStatus + " " + sent.quizMode + " " + sent.answers.size());
        assertEquals("DONTKNOW Don't know", sent.answers.get(1001).answerId + " " + sent.answers.get(1001).answerText);

        result.findViewById(R.id.nextTopic).performClick();
        // Back in the section, the quiz row now shows this attempt's counts instead of three new
        // cards.
        View row = quizRow(section(next(result, CourseCateogory.class)), "Engine Compartment Basics");
        assertEquals("00 02 00 01 03", rowCounts(row));
        assertEquals("01/03 Mastered", text(row, R.id.textView4));

        result.findViewById(R.id.review).performClick();
        Intent review = next(result, FlipNormal.class);
        // Review reopens the same attempt, so the saved counts appear instead of a fresh set.
        assertEquals(attemptId, review.getStringExtra("QuizAttemptID"));
        flip = Robolectric.buildActivity(FlipNormal.class, review).setup().get();
        assertEquals("00 02 00 01 03", counts(flip));
        // text2 moves one card from Don't know to Review, which gives 00 01 01 01 03.
        grade(flip, R.id.text2);
        flip.findViewById(R.id.btnDone).performClick();
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        final ResultActivity again = start(flip, ResultActivity.class);
        assertEquals("00 01 01 01 03", counts(again));
        // The server updates answer 1001 inside the same attempt instead of adding a new one.
        idleUntil(() -> "NEEDREVIEW".equals(server.store().attempts().get(attemptId).answers.get(1001).answerId));
        assertEquals("Need review", server.store().attempts().get(attemptId).answers.get(1001).answerText);

        again.onBackPressed();
        // Back on the result screen asks for confirmation, and yes returns to Home.
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        next(again, HomeActivity.class);
    }

    @Test
    public void unfinishedAttemptResumesFromTheSection() throws Exception {
        storeDemoProfile();
        CourseCateogory section = openSection(0);
        quizRow(section, "Air Brake Check").findViewById(R.id.practoceReverse).performClick();
        // The test keeps the controller so it can drive the lifecycle to destroy after one grade
        // and leave the attempt unfinished.
        ActivityController<FlipReverse> left = Robolectric.buildActivity(FlipReverse.class, next(section, FlipReverse.class)).setup();
        assertEquals("At or above 60 psi", text(left.get(), R.id.questionDesc));
        grade(left.get(), R.id.button3);
        left.pause().stop().destroy();

        View row = quizRow(openSection(0), "Air Brake Check");
        // A freshly opened section shows the unfinished attempt: two new cards and one Mastered.
        assertEquals("02 00 00 01 03", rowCounts(row));
        row.findViewById(R.id.practoceReverse).performClick();
        // The row's context is the CourseCateogory screen holding the list, and that screen
        // recorded the started intent.
        FlipReverse flip = start((Activity) row.getContext(), FlipReverse.class);
        assertEquals("02 00 00 01 03", counts(flip));
        // Three grades for three cards add up to one each of Don't know, Review and Mastered only
        // if the earlier Mastered grade is replaced, so the resumed quiz grades every card again.
        grade(flip, R.id.button2, R.id.button3, R.id.button1);
        final ResultActivity result = start(flip, ResultActivity.class);
        assertEquals("00 01 01 01 03", counts(result));
        assertEquals("Pre-Trip Inspection > Brakes - Air Brake Check", text(result, R.id.resultQuizName));
        // A single stored attempt for quiz 103 shows that resuming continued the saved attempt
        // instead of starting a second one.
        assertEquals(1, new SQLiteFetcher(flip).getQuizAttemptsBYQuizId(1, 103).size());
        final String attemptId = result.getIntent().getStringExtra("QuizAttemptID");
        idleUntil(() -> server.store().attempts().containsKey(attemptId));
        Store.Answer regraded = server.store().attempts().get(attemptId).answers.get(1007);
        assertEquals("NEEDREVIEW Need review", regraded.answerId + " " + regraded.answerText);
    }

    @Test
    public void backWithNothingGradedLeavesToTheSection() throws Exception {
        storeDemoProfile();
        CourseCateogory section = openSection(0);
        quizRow(section, "Engine Compartment Basics").findViewById(R.id.practoceNormal).performClick();
        FlipNormal flip = start(section, FlipNormal.class);
        flip.onBackPressed();
        assertEquals("Are you sure you want to exit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        // The section id in the extra lets the section screen reopen the section that was left.
        assertEquals(1, next(flip, CourseCateogory.class).getIntExtra("section_id", 0));
        // With nothing graded, confirming the exit leaves no attempt in progress.
        assertNull(new SQLiteFetcher(flip).getInProgressAttempt(1, 101, 1));
    }

    @Test
    public void quizDroppedByTheServerDisappearsFromTheSection() throws Exception {
        storeDemoProfile();
        // Position 2 is the section with id 3, whose quizzes are snapshotted before quiz 302 is
        // removed.
        assertTrue(quizRow(openSection(2), "Loading Rules") != null);
        JsonObject hazmat = server.store().section(3);
        List<JsonObject> hazmatQuizzes = server.store().quizzesOfSection(3);
        server.store().removeQuiz(302);
        try {
            CourseCateogory section = openSection(2);
            assertNull(quizRow(section, "Loading Rules"));
            assertTrue(quizRow(section, "Placards") != null);
            // The dropped quiz is deleted from the local database, not just hidden.
            assertFalse(new SQLiteFetcher(section).isQuizPresent(302));
        } finally {
            server.store().removeSection(3);
            server.store().addSection(hazmat, hazmatQuizzes);
        }
    }

    @Test
    public void lockedQuizOpensGoPremiumWhosePurchaseStaysUnpaid() throws Exception {
        storeDemoProfile();
        CourseCateogory section = openSection(0);
        View locked = quizRow(section, "Brake Adjustment");
        // The lock icon leads to GoPremium just as the practice button does.
        locked.findViewById(R.id.ImageViewLock).performClick();
        GoPremium premium = start(section, GoPremium.class);
        assertEquals("Complete Course Bundle 9.99", text(premium, R.id.bundleName) + " " + text(premium, R.id.bundlePrice));
        // The count is taken first so the test can show that a failed purchase adds no report.
        int purchases = server.store().purchases().size();
        premium.findViewById(R.id.buy).performClick();
        assertEquals("The purchase of 1 did not complete.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(premium).getNextStartedActivity());
        // The wait gives a late report time to reach the server before the count is compared.
        idleFor(300);
        assertEquals(purchases, server.store().purchases().size());
    }

    @Test
    public void paidPurchaseIsReportedAndTheNextHomeSyncUnlocks() throws Exception {
        Map<String, String> fields = new HashMap<>();
        fields.put("first_name", "Bea");
        fields.put("email", "buyer@example.com");
        ELUserInfo buyer = new ELUserInfo();
        // A freshly registered account gives a new user id, so the premium check and the purchase
        // record point only at this buyer.
        buyer.setUserId(server.store().register(fields, "secret3").userId);
        buyer.setEmail("buyer@example.com");
        new SQLiteFetcher(app()).InsertProfileInfo(buyer);
        // With the stub paid, buy completes and GoPremium finishes itself.
        TestBilling.setPaid(true);

        CourseCateogory section = openSection(0);
        View lock = quizRow(section, "Brake Adjustment").findViewById(R.id.ImageViewLock);
        // While the user is not premium, the lock on quiz 104 is enabled.
        assertTrue(lock.isEnabled());
        lock.performClick();
        final GoPremium premium = start(section, GoPremium.class);
        premium.findViewById(R.id.buy).performClick();
        idleUntil(() -> premium.isFinishing());
        assertEquals("Premium activated.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().isPremium(buyer.getUserId()));
        assertEquals(buyer.getUserId(), server.store().purchases().get(server.store().purchases().size() - 1).userId);

        final HomeActivity home = start(premium, HomeActivity.class);
        final SQLiteFetcher db = new SQLiteFetcher(home);
        // The next Home sync stores quiz 104 with practice flag "1"; the section is opened only
        // after that, so its lock is already disabled.
        idleUntil(() -> "1".equals(db.getQuizInfoBYQuizId(104, 1).getQuiz_is_practice_test()));
        RecyclerView sections = home.findViewById(R.id.courses);
        sections.getChildAt(0).findViewById(R.id.CourseCard).performClick();
        View row = quizRow(section(next(home, CourseCateogory.class)), "Brake Adjustment");
        assertFalse(row.findViewById(R.id.ImageViewLock).isEnabled());
        row.findViewById(R.id.practoceNormal).performClick();
        assertEquals(104, next((Activity) row.getContext(), FlipNormal.class).getIntExtra("quizId", 0));
    }
}
