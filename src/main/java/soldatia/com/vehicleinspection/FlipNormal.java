/*
 * Runs one flash-card session for a quiz: it loads the quiz's questions from the local SQLite
 * store, shows them one at a time on a flip card, and records a Don't Know, Need Review or
 * Mastered rating for each. onCreate wires the views and listeners and then calls getQuestion to
 * show the first card. Each rating button sets answerId and answerText and then calls SaveAnswer.
 * SaveAnswer writes the answer against testAttemptId, advances currentQuestionPos, and either
 * redraws through getQuestion or hands off to ResultActivity through callingIntent once every card
 * is rated. The back key and the Done button go through a confirmation dialog that either finishes
 * the session or leaves it.
 */
package soldatia.com.vehicleinspection;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import soldatia.com.vehicleinspection.database.SQLiteFetcher;
import soldatia.com.vehicleinspection.entity.ELAnswer;
import soldatia.com.vehicleinspection.entity.ELQuizMapping;
import soldatia.com.vehicleinspection.entity.ELTempAnswer;
import soldatia.com.vehicleinspection.entity.ELquestion;
import soldatia.com.vehicleinspection.entity.ElAnswerCount;
import soldatia.com.vehicleinspection.entity.ElCodeData;

import com.qhutch.bottomsheetlayout.BottomSheetLayout;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class FlipNormal extends BaseActivity implements View.OnClickListener {
    BottomNavigationView bottomNavigationView;
    TextView textCateogory;
    EasyFlipView easyFlipView;
    ImageView imgview, imgviewArrow;
    CardView CVfront, CVback;
    TextView txtQuestion, txtQuizName;
    TextView backTxtQuestion, BackTxtQuizName, txtQuestionDescription;
    int rotationAngle = 0;
    /**
     * Passed as the test id to every attempt-answer lookup, insert and temp-answer query in
     * SaveAnswer; the shown code never changes it from 0.
     */
    Integer testId = 0;
    TextView btnDone;
    ImageView btn_dontknow, btn_reviewing, btn_mastered;
    TextView txtDont, txtReview, txtMaster;
    int sdk_int = android.os.Build.VERSION.SDK_INT;
    ProgressBar progressBarDont, progressBarMaster, progressBarReview, progressBarNew;
    TextView totalPointCount, newPointCount, dontPointCount, reviewPointCount, masteredPointCount;
    LinearLayout rrFront;
    LinearLayout rrBack;
    BottomSheetLayout layout;
    ImageView iv_trigger;
    /**
     * Not read by any method of this class.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();
    /**
     * Cards in quiz-mapping order, filled once in onCreate; its size is the deck size that
     * isFinished and all percentages use.
     */
    ArrayList<ELquestion> QuestionList;
    /**
     * Index of the card on screen; SaveAnswer increments it before saving, so it runs from 0 up to
     * QuestionList.size().
     */
    Integer currentQuestionPos = 0;
    /**
     * Index of the card that was just rated, captured in SaveAnswer before currentQuestionPos
     * moves on.
     */
    Integer CurrentQuestionFlagTemp = 0;
    /**
     * Set by a rating listener just before SaveAnswer, which copies them at once; the id is one of
     * DONTKNOW, NEEDREVIEW or MASTERED.
     */
    String answerId, answerText;
    /**
     * Count of answers saved in this session, incremented on both insert and update and handed to
     * the temp-answer table as a position.
     */
    Integer QuestionPos = 0;
    /**
     * Both are UTC timestamps from getUTCDateTime; startdatetime is reset each time a card is
     * shown, so each answer spans the time that card was on screen.
     */
    String startdatetime;
    String enddatetime;
    /**
     * Maps each answer code found in the course data to its button label, so SaveAnswer can store
     * the configured wording instead of the built-in fallback.
     */
    HashMap<String, String> answerCodeData = new HashMap<String, String>();
    ScrollView scrBack1;
    Integer quiz_id = 0;
    Integer section_id = 0;
    Integer totalCardCount = 0;
    ImageView iv_attachment;
    /**
     * Comes from the launching intent, but SaveAnswer may replace it with a newly generated id
     * when the first card is rated and no attempt row exists yet.
     */
    String testAttemptId = "";
    String quiz_mode = "";
    String userId = "";
    BottomSheetBehavior bottomSheetBehavior;
    View bottomSheetView;
    BottomSheetDialog bottomSheetDialog;
    TextView bottom_quiz_title, bottom_total_card, bottom_master;
    BottomSheetDialog dialog;
    TextView bottomDont, bottomReview, bottomMastered;
    Button btn_cancel;
    /**
     * Holds exactly "normal" or "reverse", derived from the mode extra; this value is stored with
     * the attempt and forwarded to ResultActivity.
     */
    String QuizMode = "";
    /**
     * Both are written into the attempt row when it is created; callingIntent later marks the
     * attempt "finished" through a separate update.
     */
    String quizStatus = "incomplete";
    String syncStatus = "incomplete";

    /**
     * Stored as its string form in the new attempt row; no shown code changes it from 0.
     */
    long quizTime = 0L;
    LinearLayout linearLayout;

    String cateogory_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup runs inside one try block, so any exception, such as a missing extras bundle,
        // is only printed and leaves the remaining views and listeners unwired.
        try {
            setContentView(R.layout.activity_flip_normal);
            SQLiteFetcher con = new SQLiteFetcher(this);
            quiz_id = getIntent().getExtras().getInt("quizId");
            section_id = getIntent().getExtras().getInt("sectionId");
            testAttemptId = getIntent().getExtras().getString("QuizAttemptID");
            quiz_mode = getIntent().getExtras().getString("mode");
            cateogory_name = getIntent().getExtras().getString("cateogory");
            QuestionList = new ArrayList<ELquestion>();

            // Looks up each mapped question separately with a one-element id list, so QuestionList
            // keeps the mapping order rather than whatever order a batch query would return.
            ArrayList<ELQuizMapping> QuizMappingList = con.getQuizMappingList(quiz_id);
            for (ELQuizMapping emp : QuizMappingList) {
                ArrayList<Integer> questionId = new ArrayList<Integer>();
                questionId.add(emp.getQuestion_id());
                ArrayList<ELquestion> questionTemp = con.getQuestionListONQID(questionId);
                for (ELquestion emp1 : questionTemp) {
                    QuestionList.add(emp1);
                }
            }
            CVfront = (CardView) findViewById(R.id.normalFFCard);
            CVback = (CardView) findViewById(R.id.normalFBCard);
            rrFront = (LinearLayout) findViewById(R.id.imgFrontCard);
            rrBack = (LinearLayout) findViewById(R.id.imgBackCard);
            iv_trigger = (ImageView) findViewById(R.id.imageViewArrow);
            layout = (BottomSheetLayout) findViewById(R.id.bottomSheetLayout);
            btnDone = (TextView) findViewById(R.id.btnDone);
            textCateogory = (TextView) findViewById(R.id.txtcateogory);
            txtQuestion = (TextView) findViewById(R.id.questionText);
            txtQuizName = (TextView) findViewById(R.id.quizTitle);
            backTxtQuestion = (TextView) findViewById(R.id.txtQuestionText);
            BackTxtQuizName = (TextView) findViewById(R.id.txtQuizName);
            txtQuestionDescription = (TextView) findViewById(R.id.txtQuestionDescription);
            btn_dontknow = (ImageView) findViewById(R.id.button1);
            btn_reviewing = (ImageView) findViewById(R.id.button2);
            btn_mastered = (ImageView) findViewById(R.id.button3);
            txtDont = (TextView) findViewById(R.id.text1);
            txtReview = (TextView) findViewById(R.id.text2);
            txtMaster = (TextView) findViewById(R.id.text3);
            bottom_quiz_title = (TextView) findViewById(R.id.bottomTitleName);
            bottom_total_card = (TextView) findViewById(R.id.Total_card);
            bottom_master = (TextView) findViewById(R.id.total_master);
            newPointCount = (TextView) findViewById(R.id.textPoint);
            dontPointCount = (TextView) findViewById(R.id.dontPoint);
            reviewPointCount = (TextView) findViewById(R.id.reviewPoint);
            masteredPointCount = (TextView) findViewById(R.id.masterPoint);
            totalPointCount = (TextView) findViewById(R.id.masterPoint1);
            progressBarNew = (ProgressBar) findViewById(R.id.progressBarNew);
            progressBarDont = (ProgressBar) findViewById(R.id.progressBardont);
            progressBarReview = (ProgressBar) findViewById(R.id.progressBarReviewing);
            progressBarMaster = (ProgressBar) findViewById(R.id.progressBarMaster);
            try {
                // This time is overwritten when getQuestion runs at the end of onCreate.
                startdatetime = getUTCDateTime();
            } catch (Exception e) {
                e.printStackTrace();
            }

            bottomDont = (TextView) findViewById(R.id.txtDont);
            bottomReview = (TextView) findViewById(R.id.txtReview);
            bottomMastered = (TextView) findViewById(R.id.txtMaster);
            // The same name appears as the bottom-sheet title and, underlined, as the heading on
            // both faces of the card.
            String quiz_name = con.getQuizInfoBYQuizId(quiz_id, section_id).getQuiz_name();
            bottom_quiz_title.setText(quiz_name);

            linearLayout = (LinearLayout) findViewById(R.id.navigationView);
            quiz_mode = getIntent().getExtras().getString("mode");
            // Any mode other than "normal" (ignoring case) is treated as reverse; for example
            // "NORMAL" gives "normal" and "flip" gives "reverse".
            if (quiz_mode.compareToIgnoreCase("normal") == 0)
                QuizMode = QuizMode + "normal";
            else
                QuizMode = QuizMode + "reverse";
            SpannableString content = new SpannableString(quiz_name);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            txtQuizName.setText(content);
            BackTxtQuizName.setText(content);
            textCateogory.setText(cateogory_name);

            // Setting a listener makes the navigation area clickable, so taps on it are consumed
            // here and do not fall through to the card beneath, even though the handler does
            // nothing.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            userId = con.getProfileInfo().getUserId() + "";
            // Only the three known code ids are matched, and the match is case-sensitive; each one
            // labels its rating button and its bottom-sheet row, and stores its answer label in
            // answerCodeData.
            ArrayList<ElCodeData> codedata = con.getCourseDataInfo();
            for (int j = 0; j < codedata.size(); j++) {
                if (codedata.get(j).getCode_id().compareTo("DONTKNOW") == 0) {
                    txtDont.setText(codedata.get(j).getCode_answer_displayName());
                    bottomDont.setText(codedata.get(j).getCode_result_displayName());
                    answerCodeData.put(codedata.get(j).getCode_id(), codedata.get(j).getCode_answer_displayName());
                } else if (codedata.get(j).getCode_id().compareTo("NEEDREVIEW") == 0) {
                    txtReview.setText(codedata.get(j).getCode_answer_displayName());
                    bottomReview.setText(codedata.get(j).getCode_result_displayName());
                    answerCodeData.put(codedata.get(j).getCode_id(), codedata.get(j).getCode_answer_displayName());
                } else if (codedata.get(j).getCode_id().compareTo("MASTERED") == 0) {
                    txtMaster.setText(codedata.get(j).getCode_answer_displayName());
                    bottomMastered.setText(codedata.get(j).getCode_result_displayName());
                    answerCodeData.put(codedata.get(j).getCode_id(), codedata.get(j).getCode_answer_displayName());
                }
            }

            // The text label and the image button for each rating share the same logic; when the
            // course data had no entry for a code, a built-in English label is saved instead.
            txtDont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (answerCodeData.containsKey("DONTKNOW")) {
                        answerId = "DONTKNOW";
                        answerText = answerCodeData.get("DONTKNOW");
                        SaveAnswer();
                    } else {
                        answerId = "DONTKNOW";
                        answerText = "Don't Know";
                        SaveAnswer();
                    }
                }
            });

            txtReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (answerCodeData.containsKey("NEEDREVIEW")) {
                        answerId = "NEEDREVIEW";
                        answerText = answerCodeData.get("NEEDREVIEW");
                        SaveAnswer();
                    } else {
                        answerId = "NEEDREVIEW";
                        answerText = "Need Review";
                        SaveAnswer();
                    }
                }
            });

            txtMaster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (answerCodeData.containsKey("MASTERED")) {
                        answerId = "MASTERED";
                        answerText = answerCodeData.get("MASTERED");
                        SaveAnswer();
                    } else {
                        answerId = "MASTERED";
                        answerText = "Mastered";
                        SaveAnswer();
                    }
                }
            });

            btn_dontknow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (answerCodeData.containsKey("DONTKNOW")) {
                        answerId = "DONTKNOW";
                        answerText = answerCodeData.get("DONTKNOW");
                        SaveAnswer();
                    } else {
                        answerId = "DONTKNOW";
                        answerText = "Don't Know";
                        SaveAnswer();
                    }
                }
            });
            btn_reviewing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (answerCodeData.containsKey("NEEDREVIEW")) {
                        answerId = "NEEDREVIEW";
                        answerText = answerCodeData.get("NEEDREVIEW");
                        SaveAnswer();
                    } else {
                        answerId = "NEEDREVIEW";
                        answerText = "Need Review";
                        SaveAnswer();
                    }
                }
            });
            btn_mastered.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (answerCodeData.containsKey("MASTERED")) {
                        answerId = "MASTERED";
                        answerText = answerCodeData.get("MASTERED");
                        SaveAnswer();
                    } else {
                        answerId = "MASTERED";
                        answerText = "Mastered";
                        SaveAnswer();
                    }
                }
            });
            // Formatted to two digits, so a deck of 7 shows "07 CARDS" and a deck of 12 shows "12
            // CARDS".
            totalCardCount = QuestionList.size();
            bottom_total_card.setText(String.format("%02d", totalCardCount) + " CARDS");
            totalPointCount.setText(String.format("%02d", totalCardCount));

            // Each flip animation takes 300 ms.
            easyFlipView = (EasyFlipView) findViewById(R.id.easyFlipView);
            easyFlipView.setFlipDuration(300);
            easyFlipView.setFlipEnabled(true); // flipping ON
            // Flipping from the front collapses the bottom sheet and disables its arrow, so the
            // sheet cannot be opened while the answer side is shown; flipping from the back turns
            // the arrow back on.
            rrFront.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout.collapse();
                    iv_trigger.setClickable(false);
                    easyFlipView.flipTheView();
                }
            });
            // set On Click Listener
            rrBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iv_trigger.setClickable(true);
                    easyFlipView.flipTheView();
                }
            });

            easyFlipView.setOnFlipListener(new EasyFlipView.OnFlipAnimationListener() {
                @Override
                public void onViewFlipCompleted(EasyFlipView easyFlipView, EasyFlipView.FlipState newCurrentSide) {
                    // The sheet opens only while the front shows, whichever way the card was turned.
                    iv_trigger.setClickable(newCurrentSide == EasyFlipView.FlipState.FRONT_SIDE);
                }
            });

            // Done does not close the screen directly; it goes through the same confirmation
            // dialog as the system back key.
            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Shows zeros first; getQuestion then overwrites them with the stored counts for this
            // attempt.
            masteredPointCount.setText(String.format("%02d", 0));
            bottom_master.setText(String.format("%02d", 0) + "/" + totalCardCount + " Mastered");
            progressBarMaster.setProgress(0);
            dontPointCount.setText(String.format("%02d", 0));
            progressBarDont.setProgress(0);
            reviewPointCount.setText(String.format("%02d", 0));
            progressBarReview.setProgress(0);

            newPointCount.setText(String.format("%02d", 0));
            progressBarNew.setProgress(0);
            // Shows card 0; if the deck is empty, the lookup fails inside getQuestion's own try
            // block and the card stays blank.
            getQuestion();

            //back view
            txtQuestionDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iv_trigger.setClickable(true);
                    easyFlipView.flipTheView();
                }
            });

            //front view
            txtQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    layout.collapse();
                    iv_trigger.setClickable(false);
                    easyFlipView.flipTheView();
                }
            });

            backTxtQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iv_trigger.setClickable(true);
                    easyFlipView.flipTheView();
                }
            });
            // Opens or closes the progress bottom sheet; the flip handlers above decide whether
            // this arrow can be tapped.
            iv_trigger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    layout.toggle();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Formats the current instant in UTC with the pattern yyyy-MM-dd HH:mm:ss, so stored start and
     * end times do not depend on the device's time zone.
     */
    private String getUTCDateTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(new Date());
    }

    /**
     * Draws the card at currentQuestionPos and refreshes the four counters and progress bars from
     * the database totals for testAttemptId; exceptions are printed and the screen keeps whatever
     * was drawn before the failure.
     */
    private void getQuestion() {
        try {
            // Restarts the timing for the card about to be shown.
            startdatetime = getUTCDateTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SQLiteFetcher con = new SQLiteFetcher(this);
            txtQuestion.setText(QuestionList.get(currentQuestionPos).getQuestionText());
            // Colors the card border by any earlier rating of this question in this attempt: green
            // for mastered, red for don't know, yellow for need review, and neutral when there is
            // none. If several answers come back, the last matching one decides the color.
            ArrayList<ELAnswer> answers = con.getAnswerIdByAttemptID(testAttemptId, QuestionList.get(currentQuestionPos).getQuestionId());
            if (answers.size() == 0) {
                CVfront.setBackgroundResource(R.drawable.frontnormal);
                CVback.setBackgroundResource(R.drawable.backnormal);
            } else {
                for (ELAnswer emp : answers) {
                    if (emp.getAnsAnswerId().compareToIgnoreCase("MASTERED") == 0) {
                        CVfront.setBackgroundResource(R.drawable.frontgreenborder);
                        CVback.setBackgroundResource(R.drawable.backgreenborder);
                    } else if (emp.getAnsAnswerId().compareToIgnoreCase("DONTKNOW") == 0) {
                        CVfront.setBackgroundResource(R.drawable.frontredborder);
                        CVback.setBackgroundResource(R.drawable.backredborder);
                    } else if (emp.getAnsAnswerId().compareToIgnoreCase("NEEDREVIEW") == 0) {
                        CVfront.setBackgroundResource(R.drawable.frontyellowborder);
                        CVback.setBackgroundResource(R.drawable.backyellowborder);
                    }
                }
            }

            backTxtQuestion.setText(QuestionList.get(currentQuestionPos).getQuestionText());
            txtQuestionDescription.setText(QuestionList.get(currentQuestionPos).getQuestionDESC());
            double progress;
            Integer answerCount = 0;
            // Counts per answer code for the attempt; codes other than the three known ones are
            // neither shown nor subtracted from the new total.
            ArrayList<ElAnswerCount> answerCounts = con.getAnswerAndCount(testAttemptId);
            for (int k = 0; k < answerCounts.size(); k++) {
                if (answerCounts.get(k).getAnserID().compareToIgnoreCase("MASTERED") == 0) {
                    masteredPointCount.setText(String.format("%02d", answerCounts.get(k).getCount()) + "");
                    answerCount = answerCount + answerCounts.get(k).getCount();
                    bottom_master.setText(String.format("%02d", answerCounts.get(k).getCount()) + "/" + totalCardCount + " Mastered");
                    // The multiply and divide are done in integer arithmetic before widening to
                    // double, so the result is floored: for example, 3 mastered of 8 cards gives
                    // 300 / 8 = 37, not 37.5.
                    progress = ((answerCounts.get(k).getCount()) * 100) / totalCardCount;
                    Log.d("review Progress", progress + "");
                    Double d = new Double(progress);
                    int progressInt = d.intValue();
                    progressBarMaster.setProgress(progressInt);
                } else if (answerCounts.get(k).getAnserID().compareToIgnoreCase("DONTKNOW") == 0) {
                    dontPointCount.setText(String.format("%02d", answerCounts.get(k).getCount()) + "");
                    answerCount = answerCount + answerCounts.get(k).getCount();
                    progress = ((answerCounts.get(k).getCount()) * 100) / totalCardCount;
                    Log.d("dont Progress", progress + "");
                    Double d = new Double(progress);
                    int progressInt = d.intValue();
                    progressBarDont.setProgress(progressInt);
                } else if (answerCounts.get(k).getAnserID().compareToIgnoreCase("NEEDREVIEW") == 0) {
                    reviewPointCount.setText(String.format("%02d", answerCounts.get(k).getCount()) + "");
                    answerCount = answerCount + answerCounts.get(k).getCount();
                    progress = ((answerCounts.get(k).getCount()) * 100) / totalCardCount;
                    Log.d("review Progress", progress + "");
                    Double d = new Double(progress);
                    int progressInt = d.intValue();
                    progressBarReview.setProgress(progressInt);
                }
            }
            // Cards without any counted rating are treated as new; for example, 8 cards with 3
            // mastered and 1 don't know leave 4 new, which is 50 percent.
            Integer new_total = (totalCardCount) - answerCount;
            progress = ((new_total) * 100) / totalCardCount;
            Log.d("new progress", progress + "");
            Double d = new Double(progress);
            int progressInt = d.intValue();

            progressBarNew.setProgress(progressInt);
            Log.d("answerCounts:", answerCounts.size() + "");
            Log.d("answerCounts:", (totalCardCount - new_total) + "");
            newPointCount.setText((String.format("%02d", new_total) + ""));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True once the position has reached or passed the deck size, meaning every card has been
     * rated.
     */
    private boolean isFinished() {
        if (QuestionList.size() <= currentQuestionPos) {
            return true;
        } else return false;
    }

    /**
     * Records the current rating and moves to the next card. The caller must set answerId and
     * answerText first. On an attempt's first card, it also creates the attempt row if none
     * exists.
     */
    private void SaveAnswer() {
        SQLiteFetcher con1 = new SQLiteFetcher(this);
        // Only the first card can create the attempt. The new id is the millisecond clock, userId
        // and quiz_id joined as text; for example, clock 1000, user "5" and quiz 12 give
        // "1000512".
        if (currentQuestionPos.compareTo(0) == 0) {
            if (con1.IsQuizAttemptPresent(testAttemptId) == false) {
                testAttemptId = System.currentTimeMillis() + userId + quiz_id;
                con1.InsertQuizAttemptInfo(section_id, userId, quiz_id, testAttemptId, quizStatus, startdatetime, QuizMode, syncStatus, quizTime + "");
                Log.d("testAttemptId inside::", testAttemptId + "");
            }
        }
        // Counters are zeroed before the save; getQuestion repopulates them only when another card
        // follows, so the last rating leaves them at zero while ResultActivity opens.
        masteredPointCount.setText(String.format("%02d", 0));
        bottom_master.setText(String.format("%02d", 0) + "/" + totalCardCount + " Mastered");
        progressBarMaster.setProgress(0);
        dontPointCount.setText(String.format("%02d", 0));
        progressBarDont.setProgress(0);
        reviewPointCount.setText(String.format("%02d", 0));
        progressBarReview.setProgress(0);
        newPointCount.setText(String.format("%02d", 0));
        progressBarNew.setProgress(0);

        // The answered index must be captured before the increment, because every save below
        // refers to the card that was on screen, not to the next one.
        CurrentQuestionFlagTemp = currentQuestionPos;
        currentQuestionPos = currentQuestionPos + 1;

        try {
            enddatetime = getUTCDateTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Guards against a rating arriving after the last card, when the captured index is
            // already past the end of the list.
            if (QuestionList.size() > CurrentQuestionFlagTemp) {
                ArrayList<Integer> answerId = new ArrayList<Integer>();
                Integer quesId = QuestionList.get(CurrentQuestionFlagTemp).getQuestionId();
                Integer answercount = 0;

                // Copies the shared fields so that the values written below are the ones the
                // listener set, even though the local list above shadows the answerId field name.
                String myAnswersId = this.answerId;
                String myAnswerText = this.answerText;
                // A result of 0 means this question has no answer in the attempt yet, so a new row
                // is inserted into both the answer and temp-answer tables; otherwise the existing
                // rows are updated with the new rating and times.
                Integer CheckRecord = con1.isTestAttemptPresent(testAttemptId, quesId, testId);
                if (CheckRecord.compareTo(0) == 0) {
                    con1.InsertQuizAttemptAnswer(quesId, myAnswersId, myAnswerText, String.valueOf(testId), testAttemptId, startdatetime, enddatetime);
                    con1.InsertTempAnswer(quesId, myAnswersId, myAnswerText, CurrentQuestionFlagTemp, String.valueOf(testId), testAttemptId, startdatetime, enddatetime, QuestionPos);
                    Log.d("QuestionPos::", QuestionPos + "");
                    Log.d("AnswerID::", myAnswersId + "");
                    Log.d("AnswerText::", myAnswerText + "");
                    QuestionPos = QuestionPos + 1;

                } else {
                    Integer tAid = 0;
                    ArrayList<ELTempAnswer> tempAIDS = con1.getTempAnswerOnQuestionId(CurrentQuestionFlagTemp, quesId.toString(), testId, testAttemptId);
                    if (tempAIDS.size() > 0) {
                        tAid = tempAIDS.get(0).getTempAnswerId();
                    }
                    ArrayList<ELAnswer> previousAnswers = con1.getSurveyAttemptAnswersBYAID(String.valueOf(testAttemptId), tAid);
                    Integer id = 0;
                    if (previousAnswers.size() > 0) {
                        id = previousAnswers.get(0).getiId();
                    }

                    con1.UpdateTestAttemptAnswer(quesId, testAttemptId, quesId, myAnswersId, myAnswerText, startdatetime, enddatetime);
                    con1.UpdateTempAttemptAnswer(QuestionPos, testAttemptId, quesId, myAnswersId, myAnswerText, startdatetime, enddatetime);
                    Log.d("Updated record:", quesId + "");
                    QuestionPos = QuestionPos + 1;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // At the end of the deck, this opens the results screen; otherwise it draws the next card,
        // slides it in from the right and flips it, and the flip listener then sets the sheet
        // arrow for whichever side ends up showing.
        if (isFinished()) {
            callingIntent();
        } else {
            getQuestion();
        }
        if (isFinished() == false) {
            Animation slideIn = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.right_left);
            easyFlipView.startAnimation(slideIn);
            easyFlipView.flipTheView();
        }
    }

    /**
     * Marks the attempt finished and opens the results screen. It passes on the same extra keys
     * this activity reads, with mode normalized to QuizMode. CLEAR_TOP removes any activities
     * above an existing ResultActivity in the back stack.
     */
    private void callingIntent() {
        SQLiteFetcher all_function = new SQLiteFetcher(this);

        all_function.UpdateQuizCurrentStatusFlag(testAttemptId.toString(), "finished");
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("quizId", quiz_id);
        intent.putExtra("sectionId", section_id);
        intent.putExtra("QuizAttemptID", testAttemptId);
        intent.putExtra("mode", QuizMode);
        intent.putExtra("cateogory", cateogory_name);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Chooses the dialog by whether the attempt has at least one recorded rating. If it does, Yes
     * finishes the deck and shows the results; if not, Yes returns to the category list. Both
     * dialogs can only be closed by choosing a button.
     */
    @Override
    public void onBackPressed() {
        SQLiteFetcher con = null;
        con = new SQLiteFetcher(this);
        ArrayList<ElAnswerCount> answerCount = con.getAnswerAndCount(testAttemptId);
        boolean isNeutral = true;
        for (int i = 0; i < answerCount.size(); i++) {
            // Any one of the three known codes with a row in the counts marks the session as
            // started.
            if ((answerCount.get(i).getAnserID().compareToIgnoreCase("MASTERED") == 0) || (answerCount.get(i).getAnserID().compareToIgnoreCase("DONTKNOW") == 0) || (answerCount.get(i).getAnserID().compareToIgnoreCase("NEEDREVIEW") == 0)) {
                isNeutral = false;
            }
        }
        if (isNeutral == false) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setTitle(getString(R.string.title_alert));
            // set dialog message
            alertDialogBuilder
                    .setMessage("Are you sure you want to finish the flash card?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            callingIntent();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(getString(R.string.title_alert));
            alertDialogBuilder
                    .setMessage("Are you sure you want to exit?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(FlipNormal.this, CourseCateogory.class);
                            // This extra is sent under "section_id", not the "sectionId" key used
                            // for ResultActivity.
                            intent.putExtra("section_id", section_id);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();
        }
    }

    /**
     * The rating, flip and Done views use their own anonymous listeners from onCreate, so nothing
     * is dispatched here.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.navigation, menu);
        // Returning true tells Android to display the inflated navigation menu.
        return true;
    }
}
