/*
 * Drives the tests feature from a section's toolbar through CourseDetails, QuizMode, TestScreen,
 * ResultActivity, QuizAttempts and ReviewActivity. A @Before step first stores the demo profile
 * and waits until HomeActivity's first download has stored quiz 101's three questions. Each screen
 * is reached by replaying the intent the previous one started through next, which also checks its
 * class. Views are found by their text with a depth-first walk of the view tree. GREEN and RED are
 * the right and wrong marks that practice mode and the review paint.
 */
package soldatia.com.vehicleinspection;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import soldatia.com.vehicleinspection.database.SQLiteFetcher;
import soldatia.com.vehicleinspection.entity.ELQuizAttempt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests (J11 to J16): from a section's "Tests" item through the quiz summary, a test, its result,
 * the past attempts and the review, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TestsTest extends ServerTestBase {

    /**
     * Colour of a right option, both on a practice pick and in the review.
     */
    private static final int GREEN = Color.parseColor("#228B22");
    /**
     * Colour of a wrong pick.
     */
    private static final int RED = Color.parseColor("#ff6666");

    /**
     * Opened on the application context, so it reads the same database that the screens write.
     */
    private SQLiteFetcher db;

    /** The first download, as a signed-in user's home does it. */
    @Before
    public void download() throws Exception {
        storeDemoProfile();
        Robolectric.buildActivity(HomeActivity.class).setup();
        db = new SQLiteFetcher(app());
        // Quiz 101's mapping reaching three rows means the download is stored; quiz 101 is the
        // three-question quiz at row 0 of the test list.
        idleUntil(() -> db.getQuizMappingList(101).size() == 3);
    }

    /**
     * Asserts that the next started activity has the expected class, then builds and sets it up
     * from that same intent, so extras such as quizId carry over.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Section 1's screen, its "Tests" item, and the test list once its refresh is stored. */
    private CourseDetails openTests() throws Exception {
        Intent in = new Intent(app(), CourseCateogory.class).putExtra("section_id", 1);
        final CourseCateogory section = Robolectric.buildActivity(CourseCateogory.class, in).setup().get();
        // Waiting for the list's adapter lets the section finish loading before its toolbar menu
        // is used.
        idleUntil(() -> ((ExpandableListView) section.findViewById(R.id.mainList)).getExpandableListAdapter() != null);
        Toolbar toolbar = section.findViewById(R.id.toolbar_category);
        assertEquals("Tests", toolbar.getMenu().getItem(0).getTitle());
        // The item is tapped through its visible view, found by its text, the way a user would tap
        // it.
        findByText(toolbar, "Tests").performClick();
        final CourseDetails tests = next(section, CourseDetails.class);
        // CourseDetails refreshes its list from the server behind pDialog, and a decor view that
        // is no longer shown means the refresh has ended.
        idleUntil(() -> !tests.pDialog.getWindow().getDecorView().isShown());
        return tests;
    }

    private QuizMode openQuiz(CourseDetails tests, int row) {
        RecyclerView list = tests.findViewById(R.id.courses);
        // getChildAt counts only laid-out rows, so row must be on screen: 0 is quiz 101, 1 leads
        // to GoPremium, and 2 is the timed quiz.
        list.getChildAt(row).performClick();
        return next(tests, QuizMode.class);
    }

    private TestScreen start(QuizMode mode, int button) {
        mode.findViewById(button).performClick();
        return next(mode, TestScreen.class);
    }

    /**
     * Visits a parent before its children, so findByText returns the first match in layout order.
     */
    private static List<View> all(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(all(((ViewGroup) root).getChildAt(i)));
            }
        }
        return views;
    }

    private static TextView findByText(View root, String text) {
        for (View v : all(root)) {
            // contentEquals compares any CharSequence, so styled text matches as well as plain
            // strings.
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return (TextView) v;
            }
        }
        // Failing with the missing text makes a wrong screen obvious in the report.
        throw new AssertionError("no view shows " + text);
    }

    private static RadioButton choose(TestScreen test, String option) {
        // The search is limited to llOptions, so a question or explanation with the same words is
        // never picked.
        RadioButton button = (RadioButton) findByText(test.findViewById(R.id.llOptions), option);
        button.performClick();
        return button;
    }

    private static void type(TestScreen test, String text) {
        ((EditText) ((LinearLayout) test.findViewById(R.id.llOptions)).getChildAt(0)).setText(text);
    }

    private static String question(TestScreen test) {
        return ((TextView) test.findViewById(R.id.txtquestion)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so the list
        // is scrolled and the looper idled first.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void nextQuestion(TestScreen test) {
        test.findViewById(R.id.imgNext).performClick();
    }

    private static void answerDialog(int which) {
        // Taps a button of the newest confirm dialog, such as submit or leave, then runs what the
        // tap posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void testsItemListsSectionQuizzesWithStoredOptions() throws Exception {
        CourseDetails tests = openTests();
        assertEquals("Pre-Trip Inspection", text(tests, R.id.courseTitle));
        assertEquals(4, ((RecyclerView) tests.findViewById(R.id.courses)).getAdapter().getItemCount());
        assertEquals(3, db.getOptionsOnQuestionID("1001", 101).size());
        assertEquals("oil pressure", db.getOptionsOnQuestionID("1003", 101).get(0).getAnswerText());
        assertEquals("Engine oil", db.getQuestionList().get(0).getQuestionDESC());
        openTests();
        // Reopening runs a second refresh, and it must replace the stored options, not add to
        // them, so the count stays three.
        assertEquals("a second refresh replaces the options", 3, db.getOptionsOnQuestionID("1001", 101).size());

        ((RecyclerView) tests.findViewById(R.id.courses)).getChildAt(1).performClick();
        // Row 1 is a locked quiz that opens GoPremium instead of QuizMode.
        next(tests, GoPremium.class);
        QuizMode mode = openQuiz(tests, 0);
        assertEquals(101, mode.getIntent().getIntExtra("quizId", 0));
        assertEquals("Engine Compartment Basics", text(mode, R.id.quizName));
        assertEquals("3 Questions", text(mode, R.id.txtSubject));
        assertEquals("No time Limit", text(mode, R.id.txtTime));
    }

    @Test
    public void practiceTestScoresOnResultAttemptsAndReview() throws Exception {
        QuizMode mode = openQuiz(openTests(), 0);
        mode.findViewById(R.id.rr4).performClick();
        QuizAttempts none = next(mode, QuizAttempts.class);
        assertEquals(View.VISIBLE, none.findViewById(R.id.noData).getVisibility());
        // The progress dialog must be dismissed even when there are no attempts.
        assertFalse(none.pDialog.isShowing());

        TestScreen test = start(mode, R.id.practice);
        assertTrue(question(test).startsWith("Which fluid level"));
        // Practice mode marks a pick at once; the right option turns green and its explanation
        // appears.
        assertEquals(GREEN, choose(test, "Engine oil").getCurrentTextColor());
        assertEquals(View.VISIBLE, test.findViewById(R.id.llExplanation).getVisibility());
        findByText(test.findViewById(R.id.llExplanation), "Pull the dipstick, wipe it, reinsert it and read the oil level between the marks.");
        nextQuestion(test);
        assertEquals(RED, choose(test, "True").getCurrentTextColor());
        nextQuestion(test);
        // The stored option reads "oil pressure", and this answer still scores, so blanks are
        // compared regardless of case: right, wrong and right gives the 2/3 below.
        type(test, "Oil Pressure");
        nextQuestion(test);
        // Next on the last question asks whether to submit, and the positive button confirms.
        answerDialog(DialogInterface.BUTTON_POSITIVE);

        ResultActivity result = next(test, ResultActivity.class);
        assertEquals("Engine Compartment - Engine Compartment Basics", text(result, R.id.resultQuizName));
        assertEquals("Score: 2/3", text(result, R.id.congrats));
        result.findViewById(R.id.review).performClick();
        ReviewActivity review = next(result, ReviewActivity.class);
        RecyclerView rows = review.findViewById(R.id.reviewList);
        assertEquals(3, rows.getAdapter().getItemCount());
        RadioButton chosen = (RadioButton) findByText(row(rows, 0), "Engine oil");
        assertTrue(chosen.isChecked());
        assertEquals(GREEN, chosen.getCurrentTextColor());
        chosen = (RadioButton) findByText(row(rows, 1), "True");
        assertTrue(chosen.isChecked());
        assertEquals(RED, chosen.getCurrentTextColor());
        // The review marks the right option, False, in green next to the wrong pick.
        assertEquals(GREEN, findByText(row(rows, 1), "False").getCurrentTextColor());
        assertEquals(GREEN, findByText(row(rows, 2), "Oil Pressure").getCurrentTextColor());
        findByText(row(rows, 2), "Oil pressure should rise within seconds of starting the engine.");

        // Rebuilding QuizMode from its own intent shows the state left by the finished attempt.
        mode = Robolectric.buildActivity(QuizMode.class, mode.getIntent()).setup().get();
        assertFalse("a finished test is not resumed", "RESTART PRACTICE MODE".contentEquals(((Button) mode.findViewById(R.id.practice)).getText()));
        mode.findViewById(R.id.rr4).performClick();
        QuizAttempts attempts = next(mode, QuizAttempts.class);
        assertEquals(View.GONE, attempts.findViewById(R.id.noData).getVisibility());
        RecyclerView list = attempts.findViewById(R.id.quizAttemptList);
        assertEquals(1, list.getChildCount());
        findByText(list.getChildAt(0), "practice");
        findByText(list.getChildAt(0), "2/3");
        list.getChildAt(0).performClick();
        Intent again = shadowOf(attempts).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), again.getComponent().getClassName());
        // Tapping the attempt reopens the review for the same attempt ID.
        assertEquals(review.getIntent().getStringExtra("QuizAttemptID"), again.getStringExtra("QuizAttemptID"));
    }

    @Test
    public void unfinishedTestResumesWithItsAnswers() throws Exception {
        QuizMode mode = openQuiz(openTests(), 0);
        TestScreen test = start(mode, R.id.practice);
        String attempt = test.testAttemptId;
        choose(test, "Windshield washer fluid");
        nextQuestion(test);
        // Back asks whether to leave, and confirming keeps the unfinished attempt and returns to
        // QuizMode.
        test.onBackPressed();
        answerDialog(DialogInterface.BUTTON_POSITIVE);

        mode = next(test, QuizMode.class);
        assertEquals("RESTART PRACTICE MODE", ((Button) mode.findViewById(R.id.practice)).getText().toString());
        assertFalse("the quiz mode has no attempt", "RESTART QUIZ MODE".contentEquals(((Button) mode.findViewById(R.id.quiz)).getText()));
        test = start(mode, R.id.practice);
        // The same attempt is resumed, with the saved pick still checked.
        assertEquals(attempt, test.testAttemptId);
        assertTrue(((RadioButton) findByText(test.findViewById(R.id.llOptions), "Windshield washer fluid")).isChecked());
    }

    @Test
    public void timedQuizCountsDownAndTimesOut() throws Exception {
        CourseDetails tests = openTests();
        QuizMode mode = openQuiz(tests, 2);
        // Row 2's quiz has a ten-minute limit.
        assertEquals("00:10:00 Hours", text(mode, R.id.txtTime));
        TestScreen test = start(mode, R.id.quiz);
        RadioButton wrong = choose(test, "At 20 psi");
        // Quiz mode gives no colour or explanation until the end.
        assertTrue("no feedback in quiz mode", wrong.getCurrentTextColor() != RED);
        assertEquals(View.GONE, test.findViewById(R.id.llExplanation).getVisibility());
        nextQuestion(test);
        choose(test, "True");
        nextQuestion(test);
        type(test, "50");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // After one virtual minute the toolbar shows nine minutes left, or 8:59 if the tick lands
        // just after the minute.
        assertTrue(text(test, R.id.toolbar_title).matches("00:0(9:00|8:59)"));
        // The remaining nine minutes run the clock out, and the time-up dialog submits the
        // answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));

        AlertDialog timeUp = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Time is up! Your answers have been submitted.", shadowOf(timeUp).getMessage().toString());
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        ResultActivity result = next(test, ResultActivity.class);
        // A wrong pick, the right True and a wrong blank give 1 of 3.
        assertEquals("a wrong blank is no point", "Score: 1/3", text(result, R.id.congrats));
        ELQuizAttempt attempt = db.getSurveyAttemptOnID(test.testAttemptId);
        assertEquals("timeout", attempt.getStatus());
        assertEquals("quiz", attempt.getIs_practice_test());
    }

    @Test
    public void timedQuizCountsWhileHiddenAndReportsTheTimeTaken() throws Exception {
        QuizMode mode = openQuiz(openTests(), 2);
        mode.findViewById(R.id.quiz).performClick();
        // The controller is kept so the test can drive pause, stop, restart and resume.
        ActivityController<TestScreen> screen = Robolectric.buildActivity(TestScreen.class, shadowOf(mode).getNextStartedActivity()).setup();
        TestScreen test = screen.get();
        choose(test, "At or above 60 psi");
        nextQuestion(test);
        choose(test, "True");
        nextQuestion(test);
        type(test, "50");
        // Another app is in front for two minutes.
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        screen.restart().resume();
        // Two minutes pass while stopped, and on resume 8:00 of 10:00 remains, so the timer keeps
        // counting while hidden.
        assertTrue(text(test, R.id.toolbar_title).matches("00:0(8:00|7:59)"));
        nextQuestion(test);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        long taken = Long.parseLong(shadowOf(test).getNextStartedActivity().getStringExtra("TimeTaken"));
        // TimeTaken is a string of milliseconds, and the range allows one second either side of
        // 120000.
        assertTrue("two minutes, not the time left: " + taken, taken >= 119000 && taken <= 121000);
    }

    @Test
    public void emptyAnswersAreRefusedAndPreviousNextStopAtTheEnds() throws Exception {
        TestScreen test = start(openQuiz(openTests(), 0), R.id.practice);
        // The previous button is hidden on the first question.
        assertEquals(View.INVISIBLE, test.findViewById(R.id.imgPrevious).getVisibility());
        nextQuestion(test);
        assertEquals("Check at least One Option", ShadowToast.getTextOfLatestToast());
        // Next without a pick shows a toast and stays on the same question.
        assertTrue(question(test).startsWith("Which fluid level"));

        choose(test, "Engine oil");
        nextQuestion(test);
        assertEquals(View.VISIBLE, test.findViewById(R.id.imgPrevious).getVisibility());
        choose(test, "False");
        nextQuestion(test);
        nextQuestion(test);
        EditText blank = (EditText) ((LinearLayout) test.findViewById(R.id.llOptions)).getChildAt(0);
        assertEquals("This field is required.", blank.getError().toString());
        // An empty blank gets an error on its field and also blocks moving on.
        assertTrue(question(test).startsWith("The ______ gauge"));

        test.findViewById(R.id.imgPrevious).performClick();
        assertTrue(question(test).startsWith("A power steering belt"));
        // Going back restores the earlier pick.
        assertTrue(((RadioButton) findByText(test.findViewById(R.id.llOptions), "False")).isChecked());
        nextQuestion(test);
        type(test, "fuel");
        nextQuestion(test);
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertNotNull("No keeps the last question", findByText(test.findViewById(R.id.llOptions), "fuel"));
        // No on the submit dialog keeps the test open and starts nothing.
        assertEquals(null, shadowOf(test).getNextStartedActivity());
    }
}
