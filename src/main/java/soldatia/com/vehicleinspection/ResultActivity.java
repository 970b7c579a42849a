/*
 * Shows the outcome of one finished quiz attempt and offers the next step. onCreate reads the
 * attempt id, quiz id, section id, mode and category from the launching intent and loads the
 * quiz's questions and the display names of the three answer codes from the local SQLite store. It
 * then zeroes every count label and bar, and displayResult fills them from the attempt's
 * per-answer tallies, counting any card without a tally as new. The review button opens either a
 * read-only review for test modes or the flip-card screen with the attempt reopened, and when the
 * device is online the attempt is synced to the server. All of onCreate runs in one try block, so
 * a failure at any step leaves the rest of the setup undone and only prints a stack trace.
 */
package soldatia.com.vehicleinspection;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import soldatia.com.vehicleinspection.database.SQLiteFetcher;
import soldatia.com.vehicleinspection.entity.ELQuiz;
import soldatia.com.vehicleinspection.entity.ELQuizMapping;
import soldatia.com.vehicleinspection.entity.ELquestion;
import soldatia.com.vehicleinspection.entity.ElAnswerCount;
import soldatia.com.vehicleinspection.entity.ElCodeData;
import soldatia.com.vehicleinspection.utility.Util;

import java.util.ArrayList;

public class ResultActivity extends AppCompatActivity {
    ImageView imgBack ;
    Button btnReview , btn_Next ;
    ArrayList<ELquestion> QuestionList;
    ProgressDialog pDialog;
    TextView txtMarksOptain , txtMarksTotal, txtContain , txtQuizName , txtBorder, txtCongrats,
            newPointCount , dontPointCount , reviewPointCount , masteredPointCount, totalPointCount,
            txtDont, txtReview , txtMaster, timeRequired;
    ProgressBar progressBarNew, progressBarDont, progressBarReview, progressBarMaster;
    /**
     * totalCardCount holds the number of questions loaded for the quiz and is the denominator of
     * every progress bar in displayResult.
     */
    Integer quiz_id =0 , section_id = 0, totalCardCount=0;
    String  testAttemptId = "", SpaceTime ="";
    /**
     * Position of the current quiz within data; setData sets it and GoClickNext reads it to find
     * the following quiz.
     */
    Integer currentIndex = 0;
    /**
     * Copies of the section's quizzes in the order the fetcher returns them, filled by setData.
     */
    ArrayList<ELQuiz> data = new ArrayList<>();
    String quiz_mode ="", cateogory_name = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        try {
            // Each method here builds its own SQLiteFetcher from the activity context rather than
            // sharing one.
            SQLiteFetcher sqLiteFetchermanager = new SQLiteFetcher(ResultActivity.this);

            //Text view
            txtQuizName = (TextView)findViewById(R.id.resultQuizName);
            newPointCount = (TextView)findViewById(R.id.textPoint);
            dontPointCount = (TextView)findViewById(R.id.dontPoint);
            reviewPointCount = (TextView)findViewById(R.id.reviewPoint);
            masteredPointCount = (TextView)findViewById(R.id.masterPoint);
            totalPointCount  = (TextView)findViewById(R.id.masterPoint1);
            txtBorder = (TextView)findViewById(R.id.border1);
            txtCongrats = (TextView)findViewById(R.id.congrats);
            txtDont = (TextView)findViewById(R.id.txtDont);
            txtReview = (TextView)findViewById(R.id.txtReview);
            txtMaster = (TextView)findViewById(R.id.txtMaster);


            //ProgressBars
            progressBarNew = (ProgressBar)findViewById(R.id.progressBarNew);
            progressBarDont = (ProgressBar)findViewById(R.id.progressBardont);
            progressBarReview = (ProgressBar)findViewById(R.id.progressBarReviewing);
            progressBarMaster = (ProgressBar)findViewById(R.id.progressBarMaster);

            btnReview = (Button)findViewById(R.id.review);
            btn_Next = (Button)findViewById(R.id.nextTopic);

            //getting data from quiz class
            testAttemptId = getIntent().getExtras().getString("QuizAttemptID");
            quiz_id =  getIntent().getExtras().getInt("quizId");
            section_id =  getIntent().getExtras().getInt("sectionId");
            quiz_mode = getIntent().getExtras().getString("mode");
            cateogory_name = getIntent().getExtras().getString("cateogory");

            ELQuiz contentQuiz =  sqLiteFetchermanager.getQuizInfoBYQuizId(quiz_id, section_id);
            String quizTitle = contentQuiz.getQuiz_name();

            // The header joins category and quiz name with " - ", so category "Brakes" and quiz
            // "Lights" show "Brakes - Lights".
            quizTitle = cateogory_name + " - " + quizTitle;
            txtQuizName.setText("" + quizTitle);

            //getting quiz question size
           ArrayList<ELQuizMapping> elQuizMappings = sqLiteFetchermanager.getQuizMappingList(quiz_id);
           Log.d("elQuizMappings Size::", ""+elQuizMappings.size());
            ArrayList<Integer> question_IdList = new ArrayList<Integer>();
            for (ELQuizMapping elQuizMapping : elQuizMappings)
            {
                question_IdList.add(elQuizMapping.getQuestion_id());
                Log.d("Question ID::", ""+ elQuizMapping.getQuestion_id());

            }
            //getting question List base on question id.
            QuestionList = sqLiteFetchermanager.getQuestionListONQID(question_IdList);
            // This size, not the mapping count, is what every percentage and the new-card count
            // are measured against.
            totalCardCount = QuestionList.size();


            ArrayList<ElCodeData> courseDataInfo = sqLiteFetchermanager.getCourseDataInfo();

            String DONTKNOW = "";
            String NEEDREVIEW = "";
            String MASTERED = "";
            // Code ids are matched exactly and case-sensitively here; a code missing from the
            // table leaves its label with the layout's text, and a repeated code id overwrites the
            // earlier name.
            for (int i=0; i<courseDataInfo.size(); i++)
            {
                if(courseDataInfo.get(i).getCode_id().compareTo("DONTKNOW") == 0)
                {
                    DONTKNOW =  courseDataInfo.get(i).getCode_answer_displayName();
                    txtDont.setText(DONTKNOW);
                }
                else if(courseDataInfo.get(i).getCode_id().compareTo("NEEDREVIEW") == 0)
                {
                    NEEDREVIEW =  courseDataInfo.get(i).getCode_answer_displayName();
                    txtReview.setText(NEEDREVIEW);
                }
                else if(courseDataInfo.get(i).getCode_id().compareTo("MASTERED") == 0)
                {
                    MASTERED =  courseDataInfo.get(i).getCode_answer_displayName();
                    txtMaster.setText(MASTERED);
                }

            }

            //setting value to text view
            totalPointCount.setText(""+ String.format("%02d", totalCardCount));
            // Each category starts at 00 and an empty bar, so a category with no tally row for
            // this attempt still shows a defined value.
            masteredPointCount.setText(""+ String.format("%02d", 0));
            progressBarMaster.setProgress(0);
            dontPointCount.setText(""+ String.format("%02d", 0));
            progressBarDont.setProgress(0);
            reviewPointCount.setText(""+ String.format("%02d", 0));
            progressBarReview.setProgress(0);
            newPointCount.setText(""+ String.format("%02d", 0));
            progressBarNew.setProgress(0);

            // Must run after totalCardCount and the views are set, since it reads both.
            displayResult();
            // A test (TestScreen's modes "practice" and "quiz") shows its score: right answers of
            // the questions.
            if (quiz_mode.equals("practice") || quiz_mode.equals("quiz")) {
                // Runs after displayResult, so this score text replaces the blank that
                // displayResult leaves when not every card was mastered; the border background
                // stays removed in that case.
                txtCongrats.setText("Score: " + sqLiteFetchermanager.getTestScore(testAttemptId, quiz_id) + "/" + totalCardCount);
            }

            btnReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A test's attempt stays finished: its review only shows it.
                    if (quiz_mode.equals("practice") || quiz_mode.equals("quiz")) {
                        Intent intent = new Intent(ResultActivity.this, ReviewActivity.class);
                        intent.putExtra("quizId", quiz_id);
                        intent.putExtra("sectionId", section_id);
                        intent.putExtra("QuizAttemptID", testAttemptId);
                        startActivity(intent);
                        return;
                    }

                    // Both the current and sync status go back to "incomplete" before the flip
                    // screen reopens with the same attempt id, so that screen continues this
                    // attempt.
                    SQLiteFetcher sqLiteFetchermanager = new SQLiteFetcher(ResultActivity.this);
                    sqLiteFetchermanager.UpdateQuizCurrentStatusFlag(testAttemptId.toString(), "incomplete");
                    sqLiteFetchermanager.UpdateQuizSyncStatusFlag(testAttemptId.toString(), "incomplete");

                    // Only "normal" (any case) opens FlipNormal; every other mode opens
                    // FlipReverse and passes "reverse" as its mode.
                    if(quiz_mode.compareToIgnoreCase("normal") == 0) {

                        Intent intent = new Intent(ResultActivity.this, FlipNormal.class);
                        intent.putExtra("quizId", quiz_id);
                        intent.putExtra("sectionId", section_id);
                        intent.putExtra("mode", "normal");
                        intent.putExtra("QuizAttemptID", testAttemptId);
                        intent.putExtra("cateogory", cateogory_name);
                        startActivity(intent);

                    }else
                    {
                        Intent intent = new Intent(ResultActivity.this, FlipReverse.class);
                        intent.putExtra("quizId", quiz_id);
                        intent.putExtra("sectionId", section_id);
                        intent.putExtra("mode", "reverse");
                        intent.putExtra("QuizAttemptID", testAttemptId);
                        intent.putExtra("cateogory", cateogory_name);
                        startActivity(intent);
                    }
                }

            });

            btn_Next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The section is sent under the key "section_id", not the "sectionId" key used
                    // for the other screens.
                    Intent intent = new Intent(ResultActivity.this, CourseCateogory.class);
                    intent.putExtra("section_id", section_id);
                    startActivity(intent);

                }
            });


            //CALL SYNC methods
            if(Util.isConnectingToInternet(ResultActivity.this))
            {
                SyncQuiz syncQuiz = new SyncQuiz(ResultActivity.this);
                // checking is section id is present or categories is present or not
                boolean isSectionPresent = sqLiteFetchermanager.IsSectionPresent();
                if(isSectionPresent)
                {
                    Integer id = sqLiteFetchermanager.getProfileInfo().getUserId();
                    syncQuiz.SyncQuizAttemptToServer(id, quiz_id, testAttemptId, "AutoThankYou");
                }

            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Tallies the attempt's answers by answer id (matched ignoring case) into the mastered,
     * don't-know and review labels and bars, and treats the remaining cards as new. For example,
     * 10 cards with 4 mastered, 3 don't know and 1 review give totalCount 8, new 2, and bars at
     * 40, 30, 10 and 20. Rows with any other answer id are skipped and add nothing to totalCount.
     */
    private void displayResult()
    {
        SQLiteFetcher sqLiteFetchermanager = new SQLiteFetcher(ResultActivity.this);
        ArrayList<ElAnswerCount> answerAndCount = sqLiteFetchermanager.getAnswerAndCount(testAttemptId);

        Integer totalCount = 0, MasterCount=0;
        for(int i=0; i<answerAndCount.size(); i++)
        {
            double percentage;

            if(answerAndCount.get(i).getAnserID().compareToIgnoreCase("MASTERED") == 0)
            {
                masteredPointCount.setText(""+ String.format("%02d", answerAndCount.get(i).getCount()));
                // Every matched row adds to totalCount, so two rows with the same answer id both
                // count even though the label shows only the later one.
                totalCount = totalCount + answerAndCount.get(i).getCount();
                // Only the last MASTERED row's count is kept for the banner check below.
                MasterCount = answerAndCount.get(i).getCount();

                // This is integer division, done before the value reaches the double: 3 of 7 cards
                // gives 300/7 = 42, not 42.86. A quiz with no cards divides by 1, so its bars stay
                // at 0.
                percentage = answerAndCount.get(i).getCount()*100 / Math.max(totalCardCount, 1);

                Log.d("review Progress", ""+ percentage);
                // percentage already holds a whole number, so this conversion loses nothing.
                Integer temPInt = new Double(percentage).intValue();

                progressBarMaster.setProgress(temPInt);
            }
            else if(answerAndCount.get(i).getAnserID().compareToIgnoreCase("DONTKNOW") == 0)
            {
                dontPointCount.setText(""+ String.format("%02d", answerAndCount.get(i).getCount()));
                totalCount = totalCount + answerAndCount.get(i).getCount();

                percentage = answerAndCount.get(i).getCount()*100 / Math.max(totalCardCount, 1);

                Log.d("dont Progress", ""+ percentage);
                Integer temPInt = new Double(percentage).intValue();

                progressBarDont.setProgress(temPInt);
            }
            else if(answerAndCount.get(i).getAnserID().compareToIgnoreCase("NEEDREVIEW") == 0)
            {
                reviewPointCount.setText(""+ String.format("%02d", answerAndCount.get(i).getCount()));
                totalCount = totalCount + answerAndCount.get(i).getCount();

                percentage = answerAndCount.get(i).getCount()*100 / Math.max(totalCardCount, 1);

                Log.d("review Progress", ""+ percentage);
                Integer temPInt = new Double(percentage).intValue();
                progressBarReview.setProgress(temPInt);
            }

        }
        Integer newAnswer = 0;
        // Cards with no tally row in any of the three categories are the ones reported as new.
        newAnswer = totalCardCount -totalCount;

        double percentage = newAnswer*100 / Math.max(totalCardCount, 1);

        Log.d("new progress", ""+ percentage);
        Integer temPInt = new Double(percentage).intValue();
        progressBarNew.setProgress(temPInt);

        Log.d("answerCounts:", ""+answerAndCount.size());
        Log.d("answerCounts:", ""+ (totalCardCount-newAnswer));
        newPointCount.setText(""+ String.format("%02d", newAnswer));

        //the congratulation banner stays only when every card is mastered
        if(totalCardCount.compareTo(MasterCount) != 0 )
        {
            // Resource id 0 removes the border's background. A quiz with 0 cards and no mastered
            // row compares 0 with 0 and keeps the banner.
            txtBorder.setBackgroundResource(0);
            txtCongrats.setText("");
        }
    }

    /**
     * Shows a non-cancelable "Please wait..." dialog while it copies the section's quizzes into
     * data, prefixing each name and description with a space, and records where the current quiz
     * sits. The dialog is dismissed at the end of the try block.
     */
    private void setData(Integer section_id) {

     try{

         pDialog = new ProgressDialog(this);
         pDialog.setMessage("Please wait...");
         pDialog.setCancelable(false);
         pDialog.show();

         SQLiteFetcher sqLiteFetchermanager = new SQLiteFetcher(ResultActivity.this);
         ArrayList<ELQuiz> listOfQuiz = sqLiteFetchermanager.getQuizOnSectionID(section_id + "");


         Log.d("debugMode", "The application stopped after this");
         data = new ArrayList<ELQuiz>();

         // When no quiz id matches quiz_id, currentIndex keeps the value it already had, 0 at
         // first.
         for (int i = 0; i < listOfQuiz.size(); i++) {
             ELQuiz elQuiz = new ELQuiz();
             elQuiz.setQuiz_is_practice_test(listOfQuiz.get(i).getQuiz_is_practice_test());
             elQuiz.setQuiz_instace_feedback_quiz(listOfQuiz.get(i).getQuiz_instace_feedback_quiz());
             elQuiz.setQuiz_Show_result(listOfQuiz.get(i).getQuiz_Show_result());
             elQuiz.setQuiz_Show_user_ans(listOfQuiz.get(i).getQuiz_Show_user_ans());
             elQuiz.setQuiz_DisplayScore(listOfQuiz.get(i).getQuiz_DisplayScore());
             elQuiz.setQuiz_TimeerSetting(listOfQuiz.get(i).getQuiz_TimeerSetting());
             elQuiz.setQuiz_TimeLimit(listOfQuiz.get(i).getQuiz_TimeLimit());
             elQuiz.setQuiz_TotalPoint(listOfQuiz.get(i).getQuiz_TotalPoint());
             elQuiz.setQuiz_UpdatedDate(listOfQuiz.get(i).getQuiz_UpdatedDate());
             elQuiz.setQuiz_timeOpen(listOfQuiz.get(i).getQuiz_timeOpen());
             elQuiz.setQuiz_timeClose(listOfQuiz.get(i).getQuiz_timeClose());
             elQuiz.setQuiz_alwaysFree(listOfQuiz.get(i).getQuiz_alwaysFree());
             elQuiz.setQuiz_desc(" "+listOfQuiz.get(i).getQuiz_desc());
             elQuiz.setQuiz_name(" "+listOfQuiz.get(i).getQuiz_name());
             elQuiz.setQuiz_id(listOfQuiz.get(i).getQuiz_id());
             elQuiz.setQuiz_section_id(listOfQuiz.get(i).getQuiz_section_id());
             elQuiz.setQuiz_Show_feedback(listOfQuiz.get(i).getQuiz_Show_feedback());


             if (quiz_id.compareTo(listOfQuiz.get(i).getQuiz_id()) == 0) {
                 currentIndex = i;
             }
             //adding quiz to list
             data.add(elQuiz);
         }



         Log.d("Current Index:", "" + currentIndex);

         // The last quiz or an empty list turns the next button into "HOME": with 3 quizzes and
         // currentIndex 2, 2 + 1 >= 3.
         if ((currentIndex + 1) >= data.size()) {
             btn_Next.setText("HOME");
         } else {

             // This branch only logs the current quiz name and the next quiz id.
             String currentQuizName = data.get(currentIndex ).getQuiz_name();
             Log.d("Current Quiz Name:", currentQuizName);

             Integer nextQuizId = data.get(currentIndex + 1).getQuiz_id();
             Log.d("Index value :", "" + nextQuizId.intValue());
         }
         pDialog.dismiss();
     }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
    }

    /**
     * Opens the quiz after currentIndex in data, choosing the screen by that quiz's practice-test
     * flag, and goes home when there is none. It depends on setData having filled data and
     * currentIndex; with an empty list next_index 1 is not below 0, so it goes home.
     */
    private void GoClickNext() {

        int next_index = currentIndex + 1;
        Log.d("next_index Index:", "" + next_index);
        Log.d("data.size:", "" + data.size());
        if (next_index < data.size()) {
            ELQuiz nextQuiz = data.get(currentIndex + 1);
            Integer next_quiz_id = nextQuiz.getQuiz_id();
            Log.d("Next Quiz Id:", "" + nextQuiz.getQuiz_id());
            Log.d("Next Quiz Name:", "" + nextQuiz.getQuiz_name());

            //now checking is quiz is practice test or not
            String quiz_is_practice_test = nextQuiz.getQuiz_is_practice_test();
            // A flag of "1" (any case) opens QuizMode directly; any other value opens GoPremium.
            if (quiz_is_practice_test.compareToIgnoreCase("1") == 0) {

                //code in this case we will open quizMode layout directly
                Intent showD = new Intent(ResultActivity.this, QuizMode.class);
                showD.putExtra("quizId", next_quiz_id);
                showD.putExtra("sectionId", section_id);
                // Both flags ask Android to clear the existing activities in favour of the one
                // started.
                showD.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(showD);

            } else {
                //show payment layout here
                Intent showD = new Intent(ResultActivity.this, GoPremium.class);
                showD.putExtra("quizId", next_quiz_id);
                showD.putExtra("sectionId", section_id);
                showD.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(showD);
            }
        } else {
            startActivity(new Intent(ResultActivity.this, HomeActivity.class));
        }

    }

    /**
     * Reports whether d has no fractional part: 3.0 gives true, 3.5 gives false, and NaN or an
     * infinity give false because their remainder is NaN.
     */
    public boolean checkDouble (Double d) {
        boolean ret = false;


            if((d % 1) == 0)
                ret = true;


        return ret;
    }


    /**
     * Back never finishes this screen directly; it asks first, and the dialog cannot be dismissed
     * by touching outside it or by pressing back.
     */
    @Override
    public void onBackPressed() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.title_alert));
        builder.setMessage("Are you sure you want to go back?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Yes leaves for HomeActivity through callingIntent; No only closes the
                        // dialog and stays here.
                        callingIntent();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void callingIntent() {

        // The clear flags ask Android to drop the quiz screens behind this one so back from home
        // does not return to them.
        Intent showD = new Intent(ResultActivity.this, HomeActivity.class);
        showD.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(showD);
    }
}
