/*
 * Lists the signed-in user's attempts at one quiz, read from the local SQLite store through
 * SQLiteFetcher. The quiz and section ids come from the launching intent, and the quiz name sets
 * the toolbar title. The list is built in a runnable posted to the main thread while a
 * non-cancellable progress dialog shows, and an empty-state text appears when no attempt
 * qualifies.
 */
package soldatia.com.vehicleinspection;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import soldatia.com.vehicleinspection.adapter.AttemptAdapter;
import soldatia.com.vehicleinspection.database.SQLiteFetcher;
import soldatia.com.vehicleinspection.entity.ELAttemptedData;
import soldatia.com.vehicleinspection.entity.ELQuiz;
import soldatia.com.vehicleinspection.entity.ELQuizAttempt;
import soldatia.com.vehicleinspection.entity.ELQuizMapping;

import java.util.ArrayList;

public class QuizAttempts extends AppCompatActivity {

    /**
     * These are static, so every instance of this screen shares them; onCreate gives data a fresh
     * list each time.
     */
    private static RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private static ArrayList<ELAttemptedData> data;
    Integer quiz_id = 0;
    Integer section_id = 0;
    ProgressDialog pDialog;
    private Handler handler;
    Toolbar mToolbar;
    TextView dateview;
    TextView modeview;
    TextView scoreview;
    TextView noData;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_attempts);
        mToolbar = (Toolbar) findViewById(R.id.attempt);
        recyclerView = (RecyclerView) findViewById(R.id.quizAttemptList);
        dateview = (TextView) findViewById(R.id.dateValue);
        modeview = (TextView) findViewById(R.id.ModeValue);
        scoreview = (TextView) findViewById(R.id.ScoreValue);
        noData = (TextView) findViewById(R.id.noData);

        mToolbar.setNavigationIcon(R.drawable.back_arrow);

        // getExtras must be non-null; a missing key reads as 0.
        quiz_id = getIntent().getExtras().getInt("quizId");
        section_id = getIntent().getExtras().getInt("sectionId");
        layoutManager = new LinearLayoutManager(this);

        View.OnClickListener goBack = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        mToolbar.setOnClickListener(goBack);
        mToolbar.setNavigationOnClickListener(goBack);
        Log.d("debugMode", "The application stopped after this");

        recyclerView.setLayoutManager(layoutManager);

        SQLiteFetcher sql = new SQLiteFetcher(this);
        Log.d("Quiz ID::", quiz_id + " Section ID::" + section_id);
        // The query must find a quiz for this quiz and section, because its name and time limit
        // are read straight away.
        ELQuiz _quizInfo = sql.getQuizInfoBYQuizId(quiz_id, section_id);
        String timeLimit = _quizInfo.getQuiz_TimeLimit();
        String title = _quizInfo.getQuiz_name();
        Log.d("timeLimit", timeLimit + "");
        mToolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        // An empty name or the literal text "null" falls back to the title "Quiz".
        if (title.isEmpty() || title.equalsIgnoreCase("null")) {
            mToolbar.setTitle("Quiz");
        } else {
            mToolbar.setTitle(title);// Toolbar Title
        }


        data = new ArrayList<ELAttemptedData>();


        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();

        handler = new Handler();
        // The attempts are listed once the screen is up; then the dialog closes.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setData();
                pDialog.dismiss();
            }
        });

    }


    /**
     * The user's finished test attempts of this quiz, newest first, each scored out of the quiz's
     * questions. The quiz's flash-card attempts (modes normal and reverse) are left out.
     */
    private void setData() {
        SQLiteFetcher sql = new SQLiteFetcher(this);
        ArrayList<Integer> questionIds = new ArrayList<Integer>();
        // Collects the question ids of this quiz's mappings, which are used to count its
        // questions.
        for (ELQuizMapping mapping : sql.getQuizMappingList(quiz_id)) {
            questionIds.add(mapping.getQuestion_id());
        }
        // The total counts only mapped ids that have a question row, e.g. 10 mappings with 9
        // matching questions give a total of 9.
        int total = sql.getQuestionListONQID(questionIds).size();
        // This needs a stored profile; its user id limits the list to this user's attempts.
        for (ELQuizAttempt attempt : sql.getQuizAttemptsBYQuizId(sql.getProfileInfo().getUserId(), quiz_id)) {
            // matches tests the whole mode string, so only exactly "practice" or "quiz" pass,
            // while "Practice" or "practice_test" do not.
            if (attempt.getIs_practice_test().matches("practice|quiz")) {
                ELAttemptedData item = new ELAttemptedData();
                item.setAttemptID(attempt.getQuiz_AttemptId());
                item.setQuizID(attempt.getQuizId());
                item.setSectionID(attempt.getSectionId());
                item.setAttemptDate(attempt.getDateAdded());
                item.setAttemptMode(attempt.getIs_practice_test());
                // Scores go into the item as text, so a score of 7 against a total of 9 is stored
                // as "7" and "9".
                item.setAttemptScore("" + sql.getTestScore(attempt.getQuiz_AttemptId(), quiz_id));
                item.setAttemptTotalScore("" + total);
                data.add(item);
            }
        }
        adapter = new AttemptAdapter(data);
        recyclerView.setAdapter(adapter);
        noData.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * True when the value has no fractional part: 3.0 gives true and 3.5 false. NaN or infinity
     * also give false, because their remainder is NaN, and a null Double throws when unboxed.
     */
    public boolean checkDouble(Double value) {
        return value % 1 == 0;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


}
