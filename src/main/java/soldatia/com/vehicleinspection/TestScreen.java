/*
 * Runs one quiz attempt on a single screen, showing one question at a time from a local SQLite
 * store and recording each answer as the user moves. onCreate resumes or creates the attempt and,
 * when the quiz has a time limit, starts a countdown that writes the remaining milliseconds to the
 * attempt row on every tick. It then loads the question list and shows the first question.
 * getQuestion and getOptions build the option views into the parallel lists Options and
 * OptionsControls, which Validation and SaveAnswer read back by index, so answers must be saved
 * before those lists are cleared. CodeSubmit and PreviousQuestion both save through SaveAnswer,
 * which advances the QuestionPos counter used as the key for restoring earlier answers. Finishing
 * or timing out hands the attempt to ResultActivity together with the time taken.
 */
package soldatia.com.vehicleinspection;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import soldatia.com.vehicleinspection.adapter.GridViewAdapter;
import soldatia.com.vehicleinspection.database.SQLiteFetcher;
import soldatia.com.vehicleinspection.entity.ELAnswer;
import soldatia.com.vehicleinspection.entity.ELQuiz;
import soldatia.com.vehicleinspection.entity.ELQuizAttempt;
import soldatia.com.vehicleinspection.entity.ELQuizMapping;
import soldatia.com.vehicleinspection.entity.ELTempAnswer;
import soldatia.com.vehicleinspection.entity.ELoptions;
import soldatia.com.vehicleinspection.entity.ELquestion;
import soldatia.com.vehicleinspection.utility.Validator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Navigation state lives in three counters: currentQuestionPos for the question shown,
 * CurrentQuestionFlagTemp for the question being saved, and QuestionPos for the temporary-answer
 * key; each save and step changes them in a fixed order.
 */
public class TestScreen extends AppCompatActivity  {


    /**
     * Questions of the quiz as getQuestionListONQID returns them for the mapped ids;
     * currentQuestionPos and CurrentQuestionFlagTemp index into it.
     */
    ArrayList<ELquestion> QuestionList;
    /**
     * Options of the question on screen, replaced by getOptions; entry i here belongs to entry i
     * in OptionsControls.
     */
    ArrayList<ELoptions> Options=new ArrayList<ELoptions>();

    Button txtGo;

    TextView txtQuestion,txtSrNumber;

    ImageView btnNext,btnBack;

    Integer testId=0;

    LinearLayout option,explain;

    /**
     * Holds one EditText per option for fill_in_the_blanks questions, or one RadioButton per
     * option for multi_choice and true_false. Validation, SaveAnswer and the radio listener cast
     * entries by question type and index, so this list must stay aligned with Options.
     */
    ArrayList<View> OptionsControls=new ArrayList<View>();

    /**
     * Index of the question shown. CodeSubmit, PreviousQuestion and the timeout path raise it
     * before SaveAnswer runs, so during a save it already points one past the question being
     * stored.
     */
    Integer currentQuestionPos=0;
    /**
     * Index of the question whose input SaveAnswer stores; it is copied from currentQuestionPos
     * just before that is raised. It is also written with each temporary answer, and
     * PreviousQuestion reads it back to know which question to show again.
     */
    Integer CurrentQuestionFlagTemp=0;
    /**
     * Count of saves in this screen: SaveAnswer raises it by one after storing, and
     * PreviousQuestion lowers it by two. It is the key under which temporary answers are stored,
     * so getOptions uses it to refill a question's earlier input.
     */
    Integer QuestionPos=0;

    /**
     * Radio group of the current choice question, rebuilt on each getOptions call; Validation
     * checks its selection.
     */
    RadioGroup rdogrp;

    RadioButton rdoButton;

    /**
     * Text size in sp for the question, its number and the fill-in fields.
     */
    int textSize = 18;

    TextView mTitle, textAttempt,txtTotal;

    /**
     * Attempt key. It comes from the launching intent, or onCreate builds a new one when no stored
     * attempt has it. Every answer, timer and status write is keyed by it.
     */
    String testAttemptId="";

    /**
     * Created only when the time limit is nonzero, so every cancel is guarded by a null check for
     * untimed quizzes.
     */
    CountDownTimer countDownTimer;

    Integer quiz_id=0;
    Integer section_id=0;
    String quiz_mode="";

    Integer question_id=0;
    /**
     * Answer id of the option whose fraction is "1" in the current choice question; the radio
     * listener compares the picked id with it.
     */
    Integer answer_id=0;

    TextView txtQuizName;

    GridView gridView;

    /**
     * "1" for practice and "0" otherwise; getOptions and the radio listener test it before showing
     * feedback.
     */
    String mode="";
    /**
     * "practice" or "quiz"; it is stored on a new attempt and passed on to ResultActivity.
     */
    String QuizMode="";

    /**
     * getOptions sets it for each new question, and it is cleared once the explanation has been
     * added. This builds the explanation at most once per question, even with several options or
     * repeated radio picks.
     */
    boolean explanationFlag=false;

    /**
     * Status written when a new attempt row is inserted.
     */
    String quizStatus="incomplete";

    String syncStatus="AutoThankYou";

    /**
     * UTC stamps in yyyy-MM-dd HH:mm:ss. getOptions resets startdatetime when a question's options
     * load and SaveAnswer sets enddatetime, so each stored answer carries when its question was
     * shown and when it was left.
     */
    String startdatetime;
    String enddatetime;

    /**
     * General feedback of the current question; an empty value or the text "null" means no
     * explanation text.
     */
    String question_feedback="";
    /**
     * Practice flag from the quiz record; correctness colours and the explanation on a radio pick
     * require it to be "1" as well as mode being "1".
     */
    String is_practice_test="";

    long Time_space=0;
    long timeTaken=0;
    /**
     * Wall-clock milliseconds taken just before the first question is shown; callingIntent
     * subtracts it for untimed quizzes.
     */
    long start=0;
    private Toolbar mToolbar;


    /**
     * Builds the screen from the intent extras quizId, sectionId, QuizAttemptID and mode. The
     * steps run in this order: read the quiz record, resume or create the attempt, start the
     * timer, load the questions, then wire the buttons. Any exception, such as a missing extra or
     * a non-numeric time limit, is caught at the end and leaves the screen partly set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_test_screen);
            mToolbar = (Toolbar) findViewById(R.id.toolbar_test);
            txtSrNumber=(TextView)findViewById(R.id.txtSrNumber);
            txtQuestion=(TextView)findViewById(R.id.txtquestion);
            btnNext=(ImageView)findViewById(R.id.imgNext);
            btnBack=(ImageView)findViewById(R.id.imgPrevious);
            option=(LinearLayout) findViewById(R.id.llOptions);
            explain=(LinearLayout)findViewById(R.id.llExplanation);

            mToolbar.setNavigationIcon(R.drawable.back_arrow);


            try {
                // The initial start stamp is used for a newly inserted attempt row; getOptions
                // resets it per question.
                startdatetime = getUTCDateTime();
            }catch (Exception e){
                e.printStackTrace();
            }

            mTitle=(TextView)findViewById(R.id.toolbar_title);
            textAttempt=(TextView)findViewById(R.id.text_total);
            txtTotal=(TextView)findViewById(R.id.txt_attempt);

            txtQuizName=(TextView)findViewById(R.id.quizName);
            txtQuizName.setText("");

            SQLiteFetcher fetcher=new SQLiteFetcher(this);

            // Bundle.getInt yields 0 when a key is absent, so a missing quizId or sectionId
            // becomes 0 rather than failing.
            quiz_id = this.getIntent().getExtras().getInt("quizId");
            section_id=this.getIntent().getExtras().getInt("sectionId");
            testAttemptId=this.getIntent().getExtras().getString("QuizAttemptID");
            Log.d("AtemptID :",""+testAttemptId);

            quiz_mode=this.getIntent().getExtras().getString("mode");


            // Any mode other than Practice, ignoring case, is treated as a graded quiz. Because
            // mode and QuizMode start empty, appending yields exactly "1"/"practice" or
            // "0"/"quiz".
            if(quiz_mode.compareToIgnoreCase("Practice")==0){
                mode=mode+"1";
                QuizMode=QuizMode+"practice";
            }else{
                mode=mode+"0";
                QuizMode=QuizMode+"quiz";
            }

            Log.d("mode::",mode+" quiz_mode ID::"+QuizMode);

            // The quiz record for this quiz and section supplies the time limit, the name and the
            // practice flag.
            ELQuiz elquiz=fetcher.getQuizInfoBYQuizId(quiz_id,section_id);

            String timeLimit=elquiz.getQuiz_TimeLimit();
            String quiz_name=elquiz.getQuiz_name();
            is_practice_test=elquiz.getQuiz_is_practice_test();

            Log.d("timeLimit",""+timeLimit);


            // A name stored as empty or as the text "null" shows the fallback title "Quiz".
            if(quiz_name.isEmpty()||quiz_name.equalsIgnoreCase("null")){
                txtQuizName.setText("Quiz");
                mToolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));

            }else{
                txtQuizName.setText(quiz_name);
                mToolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            }


            Typeface face = Typeface.createFromAsset(getAssets(),"font/roboto_light.ttf");
            Typeface face2 = Typeface.createFromAsset(getAssets(),"font/roboto_medium.ttf");
            txtQuizName.setTypeface(face2);
            mTitle.setTypeface(face2);


            // The stored limit is in minutes; for example "30" gives 30*60*1000 = 1,800,000 ms. A
            // limit of "0" gives 0, which leaves the quiz untimed below.
            long quizTimeLimit=(Integer.parseInt(timeLimit)*60*1000);
            timeTaken=quizTimeLimit;

            testId=quiz_id;
            // The user id is kept as text; it is parsed back to an int for the in-progress lookup
            // and concatenated into a new attempt key.
            String userId=""+fetcher.getProfileInfo().getUserId();


            // A known attempt resumes with the remaining milliseconds saved by the last timer tick
            // instead of the full limit. If no in-progress row matches this user, quiz, section
            // and mode, the full limit is kept.
            if(fetcher.IsQuizAttemptPresent(testAttemptId)) {

                if (quiz_mode.compareToIgnoreCase("Practice") == 0) {
                    ELQuizAttempt quizAttemp = fetcher.getInProgressTestAttempt(Integer.parseInt(userId),quiz_id,section_id,"practice");
                    if(quizAttemp!=null) {
                        quizTimeLimit = Long.parseLong(quizAttemp.getQuizTime());
                        Log.d("Practice Time","" +quizAttemp.getQuizTime());
                    }

                } else {
                    ELQuizAttempt quizAttemp = fetcher.getInProgressTestAttempt(Integer.parseInt(userId), quiz_id,section_id,"quiz");
                    if(quizAttemp!=null) {
                        quizTimeLimit = Long.parseLong(quizAttemp.getQuizTime());
                        Log.d("Quiz Time", "" + quizAttemp.getQuizTime());
                    }

                }


            }else{
                // The new key concatenates the current time, the user id and the quiz id as text;
                // for example, time 1000, user 5 and quiz 12 give "1000512". The row starts with
                // the full limit as its remaining time.
                testAttemptId=System.currentTimeMillis()+userId+""+quiz_id;
                fetcher.InsertQuizAttemptInfo(section_id,userId,quiz_id,testAttemptId,quizStatus,startdatetime,QuizMode,"incomplete",""+quizTimeLimit);
                Log.d("testAttemptId inside::",""+testAttemptId);
            }


            // Only a nonzero remaining time starts the countdown, which runs for that many
            // milliseconds and ticks every 1000 ms. With zero, the title stays blank.
            if(quizTimeLimit!=0) {
                countDownTimer = new CountDownTimer(quizTimeLimit, 1000) {

                    // Shows the remaining time as hh:mm:ss by subtracting the whole hours and
                    // minutes already counted. For example, 3,725,000 ms gives 1 hour, 62 − 60 = 2
                    // minutes and 3725 − 3720 = 5 seconds, shown as 01:02:05.
                    public void onTick(long millisUntilFinished) {

                        //convert millisecond into hour, minute and seconds
                        String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                        Time_space = Time_space + 1;

                        System.out.println("millisUntilFinishede::" + millisUntilFinished);

                        //update the timer text view
                        mTitle.setText(hms);

                        // Writing on every tick keeps the stored remaining time at most about one
                        // second old. That stored value is what a resumed attempt starts from and
                        // what callingIntent subtracts from the limit.
                        SQLiteFetcher fetch = new SQLiteFetcher(TestScreen.this);
                        fetch.UpdateQuizTime(testAttemptId.toString(), "" + millisUntilFinished);

                    }


                    // On timeout, the shown question is saved the same way CodeSubmit saves it,
                    // since SaveAnswer reads CurrentQuestionFlagTemp. The attempt is then marked
                    // timeout, and a dialog that cannot be dismissed leads to the results.
                    public void onFinish() {

                        CurrentQuestionFlagTemp=currentQuestionPos;
                        currentQuestionPos = currentQuestionPos + 1;
                        SaveAnswer();
                        SQLiteFetcher sql = new SQLiteFetcher(TestScreen.this);
                        sql.UpdateQuizCurrentStatusFlag(testAttemptId.toString(), "timeout");

                        final AlertDialog.Builder builder = new AlertDialog.Builder(TestScreen.this);
                        builder.setMessage(TestScreen.this.getText(R.string.time_message)).setCancelable(false).setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int id) {

                                        callingTimeoutIntent();

                                        mTitle.setText("done!");

                                    }
                                });
                        final AlertDialog alert = builder.create();
                        alert.show();

                    }
                }.start();
            }else{
                mTitle.setText("");

            }

            // A tap on the toolbar and a tap on its navigation icon both go through onBackPressed,
            // so both ask the same exit question.
            View.OnClickListener goBack = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            };
            mToolbar.setOnClickListener(goBack);
            mToolbar.setNavigationOnClickListener(goBack);



            // The quiz's mapping rows give the question ids, which are then resolved to full
            // questions in one fetch.
            ArrayList<ELQuizMapping> elQuizMappings= fetcher.getQuizMappingList(quiz_id);
            Log.d("elQuizMappings Size::",""+elQuizMappings.size());

            ArrayList<Integer>questionIds=new ArrayList<Integer>();

            for (ELQuizMapping elmapping:elQuizMappings) {
                questionIds.add(elmapping.getQuestion_id());
                Log.d("Question ID::",""+elmapping.getQuestion_id());

            }

            QuestionList=fetcher.getQuestionListONQID(questionIds);

            Log.d("QuestionList Size::",""+QuestionList.size());

            start = System.currentTimeMillis();

            getQuestion();

            // Next validates the shown answer first; if it is unanswered, the question stays on
            // screen.
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Validation()) SubmitCode();
                }
            });

            // Back skips validation, so an unanswered question is saved as it stands before moving
            // back.
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreviousQuestion();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Formats the current time in UTC as yyyy-MM-dd HH:mm:ss, whatever the device zone; the start
     * and end stamps saved with each answer come from here.
     */
    private String getUTCDateTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utcTime = sdf.format(new Date());
        return utcTime;
    }



    /**
     * Renders the question at currentQuestionPos: its position, the total, its number and its
     * text. It then empties the option containers and has getOptions rebuild them. An index past
     * the end of the list throws inside the try and is only printed.
     */
    private void getQuestion() {

        try {

            Log.d("Question Screen","Start");

            String type = QuestionList.get(currentQuestionPos).getQuestionType();
            // Positions are zero-based internally but shown one-based, so index 0 is shown as 1.
            String curpos = (currentQuestionPos + 1) + " ";
            Log.d("Cur Pos::", "" + curpos);
            textAttempt.setText(curpos);

            String total = "" + QuestionList.size();

            txtTotal.setText(total);
            Log.d("total::", "" + total);

            Log.d("QuestionText::","" + QuestionList.get(currentQuestionPos).getQuestionText());

            txtSrNumber.setText(Integer.toString(currentQuestionPos + 1) + ":  ");

            txtQuestion.setText(QuestionList.get(currentQuestionPos).getQuestionText());
            txtQuestion.setTextSize(textSize);
            txtSrNumber.setTextSize(textSize);

            Typeface face = Typeface.createFromAsset(getAssets(),
                    "font/roboto_light.ttf");
            Typeface face2 = Typeface.createFromAsset(getAssets(),
                    "font/roboto_medium.ttf");
            txtSrNumber.setTypeface(face2);
            txtQuestion.setTypeface(face2);


            // Clearing here as well as in the callers keeps Options and OptionsControls empty and
            // aligned before getOptions refills them.
            OptionsControls.clear();
            option.removeAllViews();
            explain.removeAllViews();
            Options.clear();
            getOptions(QuestionList.get(currentQuestionPos).getQuestionId().toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Leaves the quiz after a timeout. The timer is cancelled first so no later tick overwrites
     * the stored time. TimeTaken is the full configured limit because the whole time ran out; for
     * example, a 30-minute limit sends "1800000".
     */
    private void callingTimeoutIntent() {

        if (countDownTimer != null) {
            countDownTimer.cancel();

        }
        SQLiteFetcher fetcher=new SQLiteFetcher(this);

        String userId=""+fetcher.getProfileInfo().getUserId();

        long quizTimeLimit=Long.parseLong("0");



        ELQuiz elquiz=fetcher.getQuizInfoBYQuizId(quiz_id,section_id);

        quizTimeLimit=(Integer.parseInt(elquiz.getQuiz_TimeLimit())*60*1000);

        ELQuizAttempt quizAttemp = fetcher.getSurveyAttemptOnID(testAttemptId);

        if(quizAttemp!=null) {
            Long.parseLong(quizAttemp.getQuizTime());
            Log.d("Practice Time","" +quizAttemp.getQuizTime());
        }

            Intent intent = new Intent(this, ResultActivity.class);
            intent.putExtra("quizId", quiz_id);
            intent.putExtra("sectionId", section_id);
            intent.putExtra("QuizAttemptID", testAttemptId);
            intent.putExtra("TimeTaken",""+quizTimeLimit);
            intent.putExtra("mode", QuizMode);
            intent.putExtra("cateogory", elquiz.getQuiz_cateogory_name());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);



    }

    /**
     * Ends a normal run: cancels the timer, works out the time spent, marks the attempt finished
     * and opens ResultActivity. The extras match the timeout path except that TimeTaken holds the
     * measured time.
     */
    private void callingIntent() {

        if (countDownTimer != null) {
            countDownTimer.cancel();

        }
        SQLiteFetcher fetcher=new SQLiteFetcher(this);
        ELQuiz elquiz=fetcher.getQuizInfoBYQuizId(quiz_id,section_id);
        // This is the configured limit from the quiz record, not the remaining time; zero selects
        // the wall-clock branch.
        long quizTimeLimit=(Integer.parseInt(elquiz.getQuiz_TimeLimit())*60*1000);
        long timeSpent=0;

        // An untimed quiz reports wall-clock milliseconds since the questions were loaded. A timed
        // one reports the limit less the time left that onTick last stored.
        if (quizTimeLimit == 0) {

            timeSpent = System.currentTimeMillis() - start;

        } else {
        String userId=""+fetcher.getProfileInfo().getUserId();


        ELQuizAttempt quizAttemp = fetcher.getSurveyAttemptOnID(testAttemptId);

        if(quizAttemp!=null) {
            // For example, a 1,800,000 ms limit with 1,200,000 ms left gives 600,000 ms. Without
            // an attempt row, timeSpent stays 0.
            timeSpent=quizTimeLimit-Long.parseLong(quizAttemp.getQuizTime());
            Log.d("Practice Time","" +quizAttemp.getQuizTime());
        }
}

        SQLiteFetcher sql=new SQLiteFetcher(TestScreen.this);
        // The finished status is written before navigation; the timeout path writes timeout in
        // onFinish instead.
        sql.UpdateQuizCurrentStatusFlag(testAttemptId.toString(),"finished");

        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("quizId", quiz_id);
        intent.putExtra("sectionId", section_id);
        intent.putExtra("QuizAttemptID", testAttemptId);
        intent.putExtra("TimeTaken",""+timeSpent);
        intent.putExtra("mode", QuizMode);
        intent.putExtra("cateogory", elquiz.getQuiz_cateogory_name());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }

    /**
     * Shows a full-screen dialog with a grid of ten hexagon tiles labelled 1 to 10. Tapping a tile
     * shows its zero-based position in a toast and closes the dialog. The labels are fixed and do
     * not come from QuestionList.
     */
    private void callCustomDialog() {


        Bitmap[] imageId=new Bitmap[10];
        String[] web=new String[10];
        int i=0;
        // k runs from 1 to 10 to make the labels while i fills the arrays from 0. Because i only
        // advances after a successful decode, a failure leaves the last slots null.
        for (int k=1;k<11;k++) {
            try {
                imageId[i] = BitmapFactory.decodeResource(getResources(), R.drawable.hexagone);
                String url = "" + k;
                web[i] = url;
                i++;
            } catch (Exception e) {

            }
        }

        final Dialog dialog=new Dialog(this,R.style.Platform_ThemeOverlay_AppCompat_Dark);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.qestion_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();


        // The dialog is shown before its window attributes are read and changed, so the window
        // exists at this point.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        lp.copyFrom(dialog.getWindow().getAttributes());
        dialog.getWindow().setAttributes(lp);
        dialog.setTitle("Select A Question");
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        gridView = (GridView) dialog.findViewById(R.id.gridView1);

        GridViewAdapter adapterViewAndroid = new GridViewAdapter(imageId, web, this);
         gridView.setAdapter(adapterViewAndroid);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Toast.makeText(TestScreen.this, "Postion:"+position, Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });

    }

    /**
     * Loads the question's options for this quiz and builds input views for its type, restoring
     * any answer saved under QuestionPos. A fill-in question gets one EditText per option, and a
     * choice question gets one RadioGroup holding a RadioButton per option. Any other type
     * produces no views. Every exception is swallowed, leaving whatever views were added so far.
     */
    private void getOptions(String questionId) {

        try {
            SQLiteFetcher fetcher=new SQLiteFetcher(this);
           Options.clear();

            try {
                // The start stamp is reset each time options load, so it marks when this question
                // was shown, including a return through Back.
                startdatetime = getUTCDateTime();
            }catch (Exception e){
                e.printStackTrace();
            }

            Options=fetcher.getOptionsOnQuestionID(questionId,quiz_id);

            // The explanation area is hidden until practice mode adds an explanation, and the flag
            // allows that only once for this question.
            explanationFlag=true;
            explain.setVisibility(View.GONE);
            for (int i = 0; i < Options.size(); i++) {

                // The type is tested on each pass: fill-in options get one pass each, while the
                // choice branch builds all options in its first pass and then returns.
                if (QuestionList.get(currentQuestionPos).getQuestionType().compareToIgnoreCase("fill_in_the_blanks") == 0) {

                    Resources r = getResources();
                    int rightPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, r.getDisplayMetrics());
                    float px_width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, r.getDisplayMetrics());
                    float px_height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, r.getDisplayMetrics());


                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lparams.setMargins(5, 5, 10, 10);

                    EditText edit = new EditText(this);
                    edit.setBackgroundResource(R.drawable.customedittextround);

                    question_feedback=QuestionList.get(currentQuestionPos).getQuestionGeneralFeedBack();

                    // Typed answers are limited to 120 characters.
                    edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});

                    // A temporary answer saved for this option under the current QuestionPos
                    // refills the field; if several rows come back, the last one's text remains.
                    ArrayList<ELTempAnswer> temanawerlist = fetcher.getTempAnswerBYAnswerId(testAttemptId,QuestionPos,Options.get(i).getAnswerId());

                    for (int j = 0; j < temanawerlist.size(); j++) {
                        edit.setText(temanawerlist.get(j).getTempAnswerText());
                    }

                    edit.setHint("Enter Text");


                    // The field's id is the option's answer id, which SaveAnswer stores as the
                    // answer key.
                    edit.setId(Options.get(i).getAnswerId());
                    edit.setLayoutParams(lparams);

                    edit.setPadding(rightPixel, rightPixel, rightPixel, rightPixel);
                    edit.setTextSize(textSize);
                    option.addView(edit);
                    OptionsControls.add(edit);

                    // Back is hidden on the first question, since there is nothing before it.
                    if (currentQuestionPos.compareTo(0) == 0) {
                        btnBack.setVisibility(View.INVISIBLE);
                    } else {
                        btnBack.setEnabled(true);
                        btnBack.setVisibility(View.VISIBLE);
                    }

                    // In practice mode the fill-in explanation is added at once, only on the first
                    // option. Empty or "null" feedback adds no text but still leaves the container
                    // visible.
                    if(mode.compareToIgnoreCase("1")==0 && explanationFlag) {

                        explain.setVisibility(View.VISIBLE);

                        explanationFlag=false;

                        if(question_feedback.isEmpty()||question_feedback.compareToIgnoreCase("null")==0){

                        }else{

                        TextView dynamictext=new TextView(this);
                        TextView dynamictextDetail=new TextView(this);

                        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        dynamictext.setTextColor(Color.parseColor("#000000"));
                        dynamictext.setTypeface(dynamictext.getTypeface(), Typeface.BOLD);

                        dynamictextDetail.setTextColor(Color.parseColor("#000000"));
                        dynamictext.setText("Explanation:");

                            dynamictextDetail.setText(question_feedback);
                        dynamictext.setLayoutParams(parms);
                        dynamictextDetail.setLayoutParams(parms);
                        explain.addView(dynamictext);

                        explain.addView(dynamictextDetail);}
                    }


                    // The option with order "1" gets focus and the soft keyboard, so typing starts
                    // in that blank.
                    if (Options.get(i).getAnswerOrder().compareToIgnoreCase("1") == 0) {
                        try {
                            edit.requestFocus();

                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                else if (QuestionList.get(currentQuestionPos).getQuestionType().compareToIgnoreCase("multi_choice") == 0 ||
                        QuestionList.get(currentQuestionPos).getQuestionType().compareToIgnoreCase("true_false") == 0) {

                    // 0 dp converts to 0 px, so the group has no margins.
                    int rightPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());

                    rdogrp = new RadioGroup(this);


                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lparams.setMargins(rightPixel, rightPixel, rightPixel, rightPixel);
                    rdogrp.setLayoutParams(lparams);

                    // Looks up the answer saved under the current QuestionPos and uses only the
                    // first row's answer id. With no row, answerId stays 0.
                    ArrayList<ELTempAnswer> tempRecord = fetcher.getTempAnswerByPosition(testAttemptId, QuestionPos);
                    Log.d("backRecord DB:", "" + tempRecord.size());

                    Integer answerId = 0;
                    if (tempRecord.size() > 0) {
                        answerId = tempRecord.get(0).getTempAnswerId();
                        Log.d("ansId:", "" + answerId);
                    }

                    question_feedback=QuestionList.get(currentQuestionPos).getQuestionGeneralFeedBack();

                    for (int k = 0; k < Options.size(); k++) {

                        rdoButton = new RadioButton(this);
                        Resources r = getResources();

                        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                                RadioGroup.LayoutParams.MATCH_PARENT,
                                RadioGroup.LayoutParams.WRAP_CONTENT, 0);

                        int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, r.getDisplayMetrics());
                        Log.d("Anwser ID", "" + Options.get(k).getAnswerId());
                        rdoButton.setId(Options.get(k).getAnswerId());
                        rdoButton.setText(Options.get(k).getAnswerText());

                        question_id=Options.get(k).getQuestionId();

                        // The option with fraction "1" is taken as the correct one for practice
                        // colouring.
                        if(Options.get(k).getFraction().compareToIgnoreCase("1")==0){
                            answer_id=Options.get(k).getAnswerId();
                        }

                        rdoButton.setButtonDrawable(R.drawable.custom_checkbox);
                        rdoButton.setBackgroundResource(R.drawable.chkbtnselector);
                        rdoButton.setTextSize(Float.parseFloat("14.0"));

                        Typeface face = Typeface.createFromAsset(getAssets(),
                                "font/roboto_light.ttf");
                        rdoButton.setTypeface(face);
                        rdoButton.setPadding(pixel, pixel, pixel, pixel);
                        rdoButton.setLayoutParams(params);


                        Log.d("Radio AnsID::", "" + Options.get(k).getAnswerId());
                        // The saved choice is restored before the change listener is attached
                        // below, so restoring it does not trigger colouring or the explanation.
                        if (Options.get(k).getAnswerId().compareTo(answerId) == 0) {

                            rdoButton.setChecked(true);
                        }

                        rdoButton.setBackgroundResource(R.drawable.border_bottom);

                        rdogrp.addView(rdoButton);

                        // The group is added to option on every pass. Removing it from its parent
                        // first keeps it attached only once, since a view can have only one
                        // parent.
                        if(rdogrp.getParent()!=null)
                            ((ViewGroup)rdogrp.getParent()).removeView(rdogrp);
                        option.addView(rdogrp);

                        OptionsControls.add(rdoButton);

                        if (currentQuestionPos.compareTo(0) == 0) {
                            btnBack.setVisibility(View.INVISIBLE);
                        } else {
                            btnBack.setVisibility(View.VISIBLE);
                        }
                    }

                    // Feedback on a pick runs only when mode is "1" and the quiz record's practice
                    // flag is "1". Every button is reset to black with the bottom border. The
                    // picked one then turns green if its id equals answer_id, or red otherwise.
                    // The explanation is added only on the first such pick for this question.
                    rdogrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // find which radio button is selected

                            RadioButton rd = (RadioButton) group.findViewById(checkedId);

                            if(mode.compareToIgnoreCase("1")==0) {

                                if(is_practice_test.compareToIgnoreCase("1")==0){

                                if(rd.isChecked()) {
                                    for (int i = 0; i < Options.size(); i++) {
                                        RadioButton rb = (RadioButton) OptionsControls.get(i);
                                        rb.setTextColor(Color.parseColor("#000000"));
                                        rb.setBackgroundResource(R.drawable.border_bottom);

                                    }


                                    // Integer.valueOf boxes the view id so it can be compared with
                                    // the Integer answer_id.
                                    if(Integer.valueOf(rd.getId()).compareTo(answer_id)==0){

                                        rd.setTextColor(Color.parseColor("#228B22"));

                                    }else{
                                        rd.setTextColor(Color.parseColor("#ff6666"));

                                    }

                                    if(explanationFlag) {
                                        explain.setVisibility(View.VISIBLE);

                                        explanationFlag=false;


                                        // Empty or "null" feedback makes the container INVISIBLE,
                                        // which keeps its space, unlike the GONE used when options
                                        // load.
                                        if (question_feedback.isEmpty()||question_feedback.compareToIgnoreCase("null")==0) {

                                            explain.setVisibility(View.INVISIBLE);

                                        }else{
                                        TextView dynamictext=new TextView(TestScreen.this);
                                        TextView dynamictextDetail=new TextView(TestScreen.this);

                                        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        dynamictext.setTextColor(Color.parseColor("#000000"));
                                        dynamictext.setTypeface(dynamictext.getTypeface(), Typeface.BOLD);

                                        dynamictextDetail.setTextColor(Color.parseColor("#000000"));
                                        dynamictext.setText("Explanation:");

                                        dynamictextDetail.setText(question_feedback);

                                        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/roboto_light.ttf");
                                        Typeface typeFace_medium = Typeface.createFromAsset(getAssets(),"font/roboto_medium.ttf");

                                        dynamictextDetail.setTypeface(typeface);
                                        dynamictext.setTypeface(typeFace_medium);
                                        dynamictext.setLayoutParams(parms);
                                        dynamictextDetail.setLayoutParams(parms);

                                        explain.addView(dynamictext);
                                        explain.addView(dynamictextDetail);
                                    }}

                                }}

                            }
                        }
                    });

                    // the radio group already holds every option
                    return;
                }
            }
        }
        catch (Exception e){

        }
    }

    /**
     * On the last question (index size − 1) this asks for confirmation before CodeSubmit, and No
     * leaves the question on screen. Otherwise it moves on at once. With 10 questions, the dialog
     * appears at index 9.
     */
    private void SubmitCode() {

        if (Integer.valueOf(QuestionList.size() - 1).compareTo((currentQuestionPos))==0){
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Confirmation");
            builder.setMessage("Do you want to submit the quiz ?").setCancelable(false).setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {

                            CodeSubmit();
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int id) {
                }
            });
            final AlertDialog alert = builder.create();
            alert.show();

        }else{
            CodeSubmit();
        }

    }

    /**
     * Saves the shown question and advances. CurrentQuestionFlagTemp must be set and
     * currentQuestionPos raised before SaveAnswer runs. The views must still hold the input at
     * that point, so clearing comes after saving. When the raised index reaches the list size, the
     * quiz ends through callingIntent; otherwise the next question is built.
     */
    private void CodeSubmit() {

        CurrentQuestionFlagTemp=currentQuestionPos;
        currentQuestionPos = currentQuestionPos + 1;
        SaveAnswer();


        if (isFinished()) {

            callingIntent();

        } else {
            OptionsControls.clear();
            option.removeAllViews();
            explain.removeAllViews();
            Options.clear();
            getQuestion();
        }
    }

    /**
     * Saves the shown question and returns to the one before. SaveAnswer stores under QuestionPos
     * and raises it by one, and the two decrements then leave it one below its old value, where
     * the previous question's record is stored. For example, on the fourth question with
     * QuestionPos 3: the save goes to 3, the counter rises to 4, falls to 2, and the record at 2
     * names the question to show.
     */
    private void PreviousQuestion() {

        try {


            CurrentQuestionFlagTemp=currentQuestionPos;
            currentQuestionPos = currentQuestionPos + 1;

            try {
                enddatetime = getUTCDateTime();

            }catch (Exception e){
                e.printStackTrace();
            }

                        SaveAnswer();

            // This undoes the raise that SaveAnswer just made; the second decrement below steps
            // back to the previous question's record.
            QuestionPos = QuestionPos - 1;

            OptionsControls.clear();
            option.removeAllViews();
            explain.removeAllViews();
            Options.clear();

            QuestionPos = QuestionPos - 1;
            SQLiteFetcher fetcher = new SQLiteFetcher(this);
            ArrayList<ELTempAnswer> tempRecord = fetcher.getTempAnswerByPosition(testAttemptId, QuestionPos);

            Log.d("Record Size:", "" + tempRecord.size());

            if (tempRecord.size() > 0) {
                // The record's stored position is the index of the question it was saved from, so
                // that question is shown again. Without a record, currentQuestionPos keeps the
                // raised value.
                currentQuestionPos = tempRecord.get(0).getTempCurrentPos();
                Log.d("currentQuestionPos:", "" + currentQuestionPos);
            }

            CurrentQuestionFlagTemp = currentQuestionPos;

            getQuestion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true once currentQuestionPos is at or past the question count. CodeSubmit calls it
     * after raising the index, so index 9 of 10 raised to 10 ends the quiz.
     */
    private boolean isFinished() {
        Boolean flag = false;
        if (QuestionList.size() <= currentQuestionPos) {
            flag = true;
        }
        return flag;
    }

    /**
     * Blocks moving on until the shown question is answered. Every fill-in field needs text, and
     * the first empty one is focused and given an error. A choice question needs a checked button,
     * though a group with no buttons passes. Questions of other types always pass.
     */
    private boolean Validation() {
        Boolean flag = true;

        if (QuestionList.get(currentQuestionPos).getQuestionType()
                .compareToIgnoreCase("fill_in_the_blanks") == 0) {
            for (int i = 0; i < Options.size(); i++) {

                EditText input = (EditText) OptionsControls.get(i);

                if (!Validator.hasText(input)) {
                    input.requestFocus();

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                    input.setError(this.getText(R.string.english_required));
                    flag = false;
                    break;
                }
            }
        } else if (QuestionList.get(currentQuestionPos).getQuestionType()
                .compareToIgnoreCase("multi_choice") == 0 || QuestionList.get(currentQuestionPos).getQuestionType()
                .compareToIgnoreCase("true_false") == 0) {
            // getCheckedRadioButtonId returns -1 when nothing in the group is checked.
            if (rdogrp.getChildCount()>0&&rdogrp!=null && rdogrp.getCheckedRadioButtonId() == -1) {
                flag = false;
                Toast.makeText(this, "Check at least One Option",
                        Toast.LENGTH_SHORT).show();
            }
        }
        return flag;
    }

    /**
     * Runs the same checks as Validation but without the error text or toast; it only focuses the
     * first empty field and returns false.
     */
    private boolean BackValidation() {
        Boolean flag = true;

        if (QuestionList.get(currentQuestionPos).getQuestionType()
                .compareToIgnoreCase("fill_in_the_blanks") == 0) {
            for (int i = 0; i < Options.size(); i++) {

                EditText input = (EditText) OptionsControls.get(i);

                if (!Validator.hasText(input)) {
                    input.requestFocus();

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                    flag = false;
                    break;
                }
            }
        } else if (QuestionList.get(currentQuestionPos).getQuestionType()
                .compareToIgnoreCase("multi_choice") == 0 || QuestionList.get(currentQuestionPos).getQuestionType()
                .compareToIgnoreCase("true_false") == 0) {
            if (rdogrp.getChildCount()>0&&rdogrp!=null && rdogrp.getCheckedRadioButtonId() == -1) {
                flag = false;
            }
        }
        return flag;
    }

    //Message will be displayed when the user wants to exit
    @Override
    public void onBackPressed() {

        // Replaces the default back action with a confirmation. Yes cancels the timer and opens
        // QuizMode for the same quiz and section. Nothing in the attempt row is changed here, so
        // its stored remaining time and status stay as they were. No only closes the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getString(R.string.app_name));
        builder.setMessage("Do you want to exit the quiz?").setCancelable(false).setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();

                        }
                        //calling Intent
                        Intent quizmode = new Intent(TestScreen.this, QuizMode.class);
                        quizmode.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        quizmode.putExtra("quizId",quiz_id);
                        quizmode.putExtra("sectionId", section_id);

                        startActivity(quizmode);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Cancels the timer when the screen goes; while it is only hidden the quiz time runs on. The
     * remaining time saved by the last tick is what a resumed attempt reads.
     */
    @Override
    public void onDestroy() {

        if (countDownTimer != null) {
            countDownTimer.cancel();

        }
        super.onDestroy();

    }



    /**
     * Stores the input of the question at CurrentQuestionFlagTemp, read from OptionsControls, both
     * as attempt answers and as temporary answers keyed by QuestionPos, then raises QuestionPos by
     * one. Callers must set CurrentQuestionFlagTemp first and must call this before the option
     * views are cleared. A question of any other type stores nothing and leaves QuestionPos
     * unchanged.
     */
    private void SaveAnswer() {

        try {
            enddatetime = getUTCDateTime();
        }catch (Exception e){
            e.printStackTrace();
        }

        SQLiteFetcher fetcher = new SQLiteFetcher(this);

        // The type of the saved question decides how the controls are read, not the type at
        // currentQuestionPos, which already points one further.
        if (QuestionList.get(CurrentQuestionFlagTemp).getQuestionType()
                .compareToIgnoreCase("fill_in_the_blanks") == 0) {

            ArrayList<ELAnswer> arrayanswer = new ArrayList<ELAnswer>();
            Integer ansId = 0;
            Integer QuestionId = 0;
            Integer iid = 0;
            // Each pass overwrites QuestionId, so it ends as the question id of the last option,
            // or stays 0 when there are no options.
            for (int i = 0; i < Options.size(); i++) {

                EditText input = (EditText) OptionsControls.get(i);
                QuestionId = Options.get(i).getQuestionId();
                iid = input.getId();
                ansId = Integer.valueOf(iid);
            }


            // isTestAttemptPresent returning 0 means nothing is stored yet for this question. In
            // that case one answer row and one temporary row are inserted per field, each keyed by
            // the field's answer id and holding its text.
            if (fetcher.isTestAttemptPresent(testAttemptId, QuestionId, testId).compareTo(0) == 0) {

                for (int i = 0; i < Options.size(); i++) {

                    EditText input = (EditText) OptionsControls.get(i);

                    fetcher.InsertQuizAttemptAnswer(QuestionId, "" + input.getId(), input.getText().toString(),
                            String.valueOf(testId), testAttemptId,startdatetime,enddatetime);

                    fetcher.InsertTempAnswer(QuestionId, "" + input.getId(), input.getText().toString(),
                            CurrentQuestionFlagTemp, String.valueOf(testId), testAttemptId,startdatetime,enddatetime, QuestionPos);

                    Log.d("QuestionPos::", "" + QuestionPos);
                }

                QuestionPos = QuestionPos + 1;

            } else {
                // When the question was saved before, for example before a Back, its existing
                // answers are deleted and the rows are inserted again with the current text.
                fetcher.deleteTestAttemptAnswersOnAID(testAttemptId, QuestionId, testId);

                for (int i = 0; i < Options.size(); i++) {

                    EditText input = (EditText) OptionsControls.get(i);

                    fetcher.InsertQuizAttemptAnswer(QuestionId, "" + input.getId(), input.getText().toString(),
                            String.valueOf(testId), testAttemptId,startdatetime,enddatetime);

                    fetcher.InsertTempAnswer(QuestionId, "" + input.getId(), input.getText().toString(),
                            CurrentQuestionFlagTemp, String.valueOf(testId), testAttemptId,startdatetime,enddatetime, QuestionPos);

                    Log.d("QuestionPos::", "" + QuestionPos);
                }
                QuestionPos =QuestionPos+ 1;
            }

        } else if (QuestionList.get(CurrentQuestionFlagTemp).getQuestionType()
                .compareToIgnoreCase("multi_choice") == 0 || QuestionList.get(CurrentQuestionFlagTemp).getQuestionType()
                .compareToIgnoreCase("true_false") == 0) {
            try {
                ArrayList<ELAnswer> arrayanswer = new ArrayList<ELAnswer>();
                Integer ansId = 0;
                Integer QuestionId = 0;
                Integer iid = 0;
                String ansText = "";

                // For choice questions, QuestionId comes from the question itself; the checked
                // button supplies the answer id and text, and with no button checked both keep
                // their defaults.
                for (int i = 0; i < Options.size(); i++) {
                    RadioButton rb = (RadioButton) OptionsControls.get(i);
                    QuestionId = QuestionList.get(CurrentQuestionFlagTemp).getQuestionId();
                    if (rb.isChecked()) {
                        iid = rb.getId();
                        ansId = Integer.valueOf(iid);
                        ansText = (String) rb.getText();
                    }
                }

                // No selection becomes null, which the concatenation below stores as the text
                // "null" for the answer id, while the answer text stays empty.
                if (ansId.compareTo(0) == 0) {
                    ansId = null;
                }
                Log.d("AnswerID::", "" + ansId);
                Log.d("QuestionID::", "" + QuestionId);

                // A first choice answer is inserted. A repeated one is updated in place, with the
                // temporary row matched by QuestionPos.
                if (fetcher.isTestAttemptPresent(testAttemptId, QuestionId, testId).compareTo(0) == 0) {

                    fetcher.InsertQuizAttemptAnswer(QuestionId, "" + ansId, ansText,
                            String.valueOf(testId), testAttemptId,startdatetime,enddatetime);
                    fetcher.InsertTempAnswer(QuestionId, "" + ansId, ansText,
                            CurrentQuestionFlagTemp, String.valueOf(testId), testAttemptId,startdatetime,enddatetime, QuestionPos);
                    Log.d("QuestionPos::", "" + QuestionPos);

                    QuestionPos = QuestionPos + 1;

                } else {

                    ArrayList<ELTempAnswer> QuestionIdTemp = fetcher.getTempAnswerOnQuestionId(CurrentQuestionFlagTemp,
                            QuestionId.toString(), testId, testAttemptId);

                    Integer answerOptionId = 0;

                    if (QuestionIdTemp.size() > 0) {

                        answerOptionId = QuestionIdTemp.get(0).getTempAnswerId();
                    }

                    ArrayList<ELAnswer> array_ansid = fetcher.getSurveyAttemptAnswersBYAID(String.valueOf(testAttemptId), answerOptionId);

                    Integer ansids = 0;
                    if (array_ansid.size() > 0)
                        ansids = array_ansid.get(0).getiId();
                    fetcher.UpdateTestAttemptAnswer(QuestionId, testAttemptId, QuestionId, "" + ansId, null,startdatetime,enddatetime);
                    fetcher.UpdateTempAttemptAnswer(QuestionPos, testAttemptId, QuestionId, "" + ansId, null,startdatetime,enddatetime);

                    QuestionPos = QuestionPos + 1;

                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }
}
