/*
 * Shows a quiz's intro screen before the user starts it. It reads the quiz and section ids from
 * the launching intent and looks up any in-progress practice and quiz attempts for the current
 * user. It then fills in the quiz name, question count and time limit from the local database. The
 * practice and quiz buttons open TestScreen, passing the attempt id found at startup or the text
 * "null" when there is none, and the score panel opens QuizAttempts. All setup runs in one try
 * block, so an exception at any step leaves the later views and listeners unset.
 */
package soldatia.com.vehicleinspection;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import soldatia.com.vehicleinspection.database.SQLiteFetcher;
import soldatia.com.vehicleinspection.entity.ELQuiz;
import soldatia.com.vehicleinspection.entity.ELQuizAttempt;
import soldatia.com.vehicleinspection.entity.ELQuizMapping;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class QuizMode extends AppCompatActivity {
    Toolbar mToolbar;
    TextView mTitle ;
    TextView txtQuizName,txtTotalMark,txtTotalContent,txtTotalTime,txtTimeContent;
    Button btnPractice,btnQuiz;
    RelativeLayout imgScore;
    Integer quiz_id=0;
    /**
     * The text "null" stays here when no in-progress attempt is found and is sent to TestScreen
     * unchanged; QuizAttemptID works the same way for quiz mode.
     */
    String PracticeAttemptID="null";
    String QuizAttemptID="null";
    Integer section_id=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_mode);
        try {
            mToolbar = (Toolbar) findViewById(R.id.toolbar_mode);
            txtQuizName=(TextView)findViewById(R.id.quizName);
            txtTotalMark=(TextView)findViewById(R.id.txtSubject);
            imgScore=(RelativeLayout)findViewById(R.id.rr4);
            txtTotalContent=(TextView)findViewById(R.id.txtContent);
            txtTotalTime=(TextView)findViewById(R.id.txtTime);
            txtTimeContent=(TextView)findViewById(R.id.txtdata);
            mToolbar.setNavigationIcon(R.drawable.back_arrow);
            mTitle = (TextView) findViewById(R.id.toolbar_title);
            btnPractice=(Button)findViewById(R.id.practice);
            btnQuiz=(Button)findViewById(R.id.quiz);
            SQLiteFetcher sqLiteFetcher=new SQLiteFetcher(QuizMode.this);

            // getInt returns 0 when a key is absent, so a launch without these extras queries quiz
            // 0 and section 0.
            quiz_id=getIntent().getExtras().getInt("quizId");
            section_id=getIntent().getExtras().getInt("sectionId");

            Integer userId=sqLiteFetcher.getProfileInfo().getUserId();
            // When an unfinished attempt exists, its id replaces "null" and the label changes to
            // restart, so the button later hands that attempt to TestScreen.
            ELQuizAttempt elQuizPractice=sqLiteFetcher.getInProgressTestAttempt(userId,quiz_id,section_id,"practice");
            if(elQuizPractice!=null)
            {
                PracticeAttemptID=elQuizPractice.getQuiz_AttemptId();
                btnPractice.setText("RESTART PRACTICE MODE");
                Log.d("AtemptID if",""+elQuizPractice.getQuiz_AttemptId());

            }
            ELQuizAttempt elQuizQuiz=sqLiteFetcher.getInProgressTestAttempt(userId,quiz_id,section_id,"quiz");
            if(elQuizQuiz!=null)
            {
                QuizAttemptID=elQuizQuiz.getQuiz_AttemptId();
                btnQuiz.setText("RESTART QUIZ MODE");
                Log.d("AtemptID if",""+elQuizQuiz.getQuiz_AttemptId());

            }
            // A tap anywhere on the toolbar goes back, as well as the navigation icon, which gets
            // its own listener further down.
            mToolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            Log.d("Quiz ID::",quiz_id+" Section ID::"+section_id);
            // The time limit comes back as a string of whole minutes and is only parsed further
            // down.
            ELQuiz elQuiz=sqLiteFetcher.getQuizInfoBYQuizId(quiz_id,section_id);
            String timeLimit=elQuiz.getQuiz_TimeLimit();
            String name=elQuiz.getQuiz_name();

            Typeface typefaceLight = Typeface.createFromAsset(getAssets(),
                    "font/roboto_light.ttf");
            Typeface typefaceMedium = Typeface.createFromAsset(getAssets(),
                    "font/roboto_medium.ttf");

            txtTotalContent.setTypeface(typefaceLight);
            txtTimeContent.setTypeface(typefaceLight);
            txtTotalMark.setTypeface(typefaceMedium);
            txtTotalTime.setTypeface(typefaceMedium);

            Log.d("timeLimit",""+timeLimit);

            // A name stored as empty or as the text "null" falls back to the generic title "Quiz".
            if(!name.isEmpty() && !name.equalsIgnoreCase("null"))
                txtQuizName.setText(name);
            else
                txtQuizName.setText("Quiz");
            txtQuizName.setTypeface(typefaceMedium);
            btnPractice.setTypeface(typefaceMedium);
            btnQuiz.setTypeface(typefaceMedium);

            // A single space blanks the toolbar title so only the quiz name view shows the name.
            mTitle.setText(" ");
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            btnPractice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(QuizMode.this,TestScreen.class);
                    intent.putExtra("quizId",quiz_id);
                    // Practice sends its id under the same "QuizAttemptID" key as the quiz button,
                    // so TestScreen can tell the two apart only by the "mode" extra.
                    intent.putExtra("QuizAttemptID",PracticeAttemptID);
                    Log.d("attempt id Practice",""+PracticeAttemptID);
                    intent.putExtra("sectionId",section_id);
                    intent.putExtra("mode","Practice");
                    startActivity(intent);
                }
            });
            // The score panel always opens the attempt list with mode "Quiz", whichever button the
            // user used before.
            imgScore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(QuizMode.this,QuizAttempts.class);
                    intent.putExtra("quizId",quiz_id);
                    intent.putExtra("sectionId",section_id);
                    intent.putExtra("mode","Quiz");
                    startActivity(intent);
                }
            });
            btnQuiz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(QuizMode.this,TestScreen.class);
                    intent.putExtra("quizId",quiz_id);
                    intent.putExtra("sectionId",section_id);
                    intent.putExtra("QuizAttemptID",QuizAttemptID);
                    Log.d("attempt id QuizMode",""+QuizAttemptID);
                    intent.putExtra("mode","Quiz");
                    startActivity(intent);
                }
            });

            // The question count is found in two steps: collect the question ids mapped to this
            // quiz, then fetch the questions for those ids. The number shown is the size of the
            // fetched list, not of the mapping list.
            ArrayList<ELQuizMapping> elQuizMappings=sqLiteFetcher.getQuizMappingList(quiz_id);
            Log.d("elQuizMappings Size::",""+elQuizMappings.size());
            ArrayList<Integer> qidList=new ArrayList<>();
            for(ELQuizMapping eleQuizMap :elQuizMappings)
            {
                qidList.add(eleQuizMap.getQuestion_id());
                Log.d("Question ID::",""+eleQuizMap.getQuestion_id());
            }
            ArrayList questionsArrayList=sqLiteFetcher.getQuestionListONQID(qidList);
            Log.d("QuestionList Size::",""+questionsArrayList.size());
            String totalQStr;
            String totalContentStr;
             totalQStr=questionsArrayList.size()+" Questions";
             totalContentStr="There are total "+questionsArrayList.size()+" Questions for this quiz";
            txtTotalMark.setText(totalQStr);
            txtTotalContent.setText(""+totalContentStr);

            // The value "0" means no limit; any other value is parsed as minutes, and a
            // non-numeric value throws, which the outer catch absorbs, leaving both time views as
            // the layout set them.
            if(timeLimit.compareToIgnoreCase("0")==0)
            {
                txtTotalTime.setText("No time Limit");
                txtTimeContent.setText("You have No time limit to complete this quiz");
            }
            else
            {
                // The multiplication is done in int before widening to long. For example, 90 gives
                // 5,400,000 ms, which formats as 01:30:00.
                long millis = Integer.parseInt(timeLimit)*60*1000;
                String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                        TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes
                                (TimeUnit.MILLISECONDS.toHours(millis)),
                        TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds
                                (TimeUnit.MILLISECONDS.toMinutes(millis)));
                String timeLimitStr=hms+" Hours";
                txtTotalTime.setText(""+timeLimitStr);
                // Integer division and remainder split the minutes into hours and minutes, so 90
                // becomes 1 hour and 30 minutes.
                Integer timeLimitHour=Integer.parseInt(timeLimit)/60;
                Integer timeLimitMin=Integer.parseInt(timeLimit)%60;
                totalContentStr="You have total "+timeLimitHour+" hours "+timeLimitMin+" minutes to complete this quiz";
                txtTimeContent.setText(""+totalContentStr);
            }
        }
        catch (Exception e)
        {
            // Failures are only printed, so the screen keeps whatever was filled in before the
            // exception.
            e.printStackTrace();
        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
