/*
 * Runs a flash-card session for one quiz. It loads the quiz's questions in mapping order, shows
 * them one at a time on a two-sided flip card, and records a Don't Know, Need Review or Mastered
 * rating for each. Every rating goes through SaveAnswer, which creates the attempt row on the
 * first card if none exists, inserts or updates the answer for that card and advances
 * currentQuestionPos. It then either draws the next card through getQuestion or, after the last
 * card, marks the attempt finished and opens the results screen. getQuestion rebuilds the border
 * colour, counters and progress bars from the attempt's stored answers, so the database, not a
 * field, holds the running tally.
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

public class FlipReverse extends BaseActivity implements View.OnClickListener  {

    CardView CVfront,CVback;
    Button btn_cancel;
    TextView txtQuestion,txtQuizName,txtQuestionDescription,textCateogory,bottom_quiz_title,bottom_master;
    ImageView imgview,imgviewArrow;
    int rotationAngle = 0;
    EasyFlipView easyFlipView;
    BottomSheetBehavior bottomSheetBehavior;
    BottomSheetDialog dialog;
    ImageView btn_dontknow, btn_reviewing, btn_mastered;
    TextView txtDont, txtReview, txtMaster, bottom_total_card;

    ImageView iv_attachment;
    TextView backTxtQuestion,backTxtQuestionDesc,masteredPointCount,dontPointCount,reviewPointCount,newPointCount;
    TextView bottomDont,bottomReview,bottomMastered,BackTxtQuizName,btnDone,totalPointCount;
    ProgressBar progressBarDont,progressBarMaster,progressBarReview,progressBarNew;
    /**
     * Cards of the quiz in the order the mapping rows return, filled once in onCreate; its size
     * becomes totalCardCount and currentQuestionPos indexes into it.
     */
    ArrayList<ELquestion> QuestionList;
    LinearLayout rrFront;
    LinearLayout rrBack;
    BottomNavigationView bottomNavigationView;
    BottomSheetLayout layout;



    /**
     * Passed as the test key to every answer lookup, insert and update; nothing in this class
     * changes it from 0.
     */
    Integer testId=0;
    int sdk_int= Build.VERSION.SDK_INT;
    private SparseBooleanArray expandState = new SparseBooleanArray();

    /**
     * Index into QuestionList of the card on screen; SaveAnswer increments it after each rating,
     * and once it equals the list size isFinished turns true.
     */
    Integer currentQuestionPos=0;
    /**
     * Index of the card just rated, copied in SaveAnswer before currentQuestionPos advances so the
     * answer is filed against the right question.
     */
    Integer CurrentQuestionFlagTemp=0;
    /**
     * getQuestion resets startdatetime each time a card is shown, and SaveAnswer sets enddatetime
     * when it is rated, so each stored answer carries the span its card was on screen.
     */
    String startdatetime,enddatetime;
    /**
     * Count of answers saved this session, passed as the position to the temporary-answer insert
     * and update; it advances on both paths in SaveAnswer.
     */
    Integer QuestionPos=0;
    /**
     * Set by a rating click just before SaveAnswer reads them: the code (DONTKNOW, NEEDREVIEW or
     * MASTERED) and its label.
     */
    String answerId,answerText;
    /**
     * Maps each of the three answer codes to the label loaded from the course code data; a code
     * missing here makes the click handlers fall back to a built-in English label.
     */
    HashMap<String, String> answerCodeData=new HashMap<>();
    ImageView iv_trigger;
    LinearLayout linearLayout;

    Integer quiz_id=0,section_id=0,totalCardCount=0;
    /**
     * testAttemptId arrives with the intent and SaveAnswer may replace it with a fresh id;
     * QuizMode is built from quiz_mode in onCreate; quizStatus and syncStatus are the values a
     * newly created attempt row is stored with.
     */
    String testAttemptId="",quiz_mode="",QuizMode="",quizStatus="incomplete",userId = "",syncStatus="incomplete";
    /**
     * Stored as the text "0" on a new attempt row; no code here changes it.
     */
    long quizTime=0;
    String cateogory_name="";

    BottomSheetDialog bottomSheetDialog;
    View bottomSheetView;
    /**
     * Reads the quiz, section, attempt id, mode and category extras, builds the card list, binds
     * views and listeners, and shows the first card. The whole body sits in one try, so an
     * exception at any step skips every later step without closing the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.activity_flip_reverse);



            quiz_id = getIntent().getExtras().getInt("quizId");
            section_id = getIntent().getExtras().getInt("sectionId");
            testAttemptId = getIntent().getExtras().getString("QuizAttemptID");
            quiz_mode = getIntent().getExtras().getString("mode");


            cateogory_name = getIntent().getExtras().getString("cateogory");

            CVfront=(CardView)findViewById(R.id.reverseCVFront);
            CVback=(CardView)findViewById(R.id.reverseCVBack);
            SQLiteFetcher sqLiteFetcher=new SQLiteFetcher(this);


            rrFront=(LinearLayout) findViewById(R.id.imgFrontCard);
            rrBack=(LinearLayout) findViewById(R.id.imgBackCard);
            iv_trigger = (ImageView)findViewById(R.id.imageViewArrow);
            layout = (BottomSheetLayout) findViewById(R.id.bottomSheetLayout);



            // Fetches question rows one mapping at a time, so QuestionList follows the mapping
            // order; a mapping whose id matches no question adds nothing, and one matching several
            // rows adds each of them.
            QuestionList =  new ArrayList<>();
            ArrayList<ELQuizMapping> questionMappingDataList =sqLiteFetcher.getQuizMappingList(quiz_id);
            for(ELQuizMapping qm:questionMappingDataList){
                ArrayList<Integer> questionId =new ArrayList<>();
                questionId.add(qm.getQuestion_id());
                ArrayList<ELquestion> questionDataList2 =sqLiteFetcher.getQuestionListONQID(questionId);
                for(ELquestion iq : questionDataList2){
                    QuestionList.add(iq);
                }
            }



            btnDone =(TextView) findViewById(R.id.btnDone);
            textCateogory =(TextView)findViewById(R.id.txtcateogory);
            txtQuestion =(TextView)findViewById(R.id.backQuestionText);
            txtQuizName =(TextView)findViewById(R.id.quizTitleName);
            txtQuestionDescription =(TextView)findViewById(R.id.questionDesc);
            backTxtQuestion =(TextView)findViewById(R.id.backQuestionText);
            backTxtQuestionDesc =(TextView)findViewById(R.id.backQuestionTextDesc);
            BackTxtQuizName =(TextView)findViewById(R.id.backQuizTitle);

            btn_dontknow = (ImageView) findViewById(R.id.button1);
            btn_reviewing = (ImageView) findViewById(R.id.button2);
            btn_mastered = (ImageView) findViewById(R.id.button3);

            txtDont = (TextView) findViewById(R.id.text1);
            txtReview = (TextView) findViewById(R.id.text2);
            txtMaster = (TextView) findViewById(R.id.text3);

            bottom_quiz_title =(TextView) findViewById(R.id.bottomTitleName);
            bottom_total_card = (TextView)findViewById(R.id.Total_card);
            bottom_master = (TextView)findViewById(R.id.total_master);

            newPointCount = (TextView)findViewById(R.id.textPoint);
            dontPointCount = (TextView)findViewById(R.id.dontPoint);
            reviewPointCount =(TextView) findViewById(R.id.reviewPoint);
            masteredPointCount =(TextView) findViewById(R.id.masterPoint);
            totalPointCount =(TextView) findViewById(R.id.masterPoint1);


            progressBarNew = (ProgressBar)findViewById(R.id.progressBarNew);
            progressBarDont = (ProgressBar)findViewById(R.id.progressBardont);
            progressBarReview = (ProgressBar)findViewById(R.id.progressBarReviewing);
            progressBarMaster = (ProgressBar)findViewById(R.id.progressBarMaster);

            try {
                // Recorded here too, though getQuestion at the end of onCreate overwrites it
                // before any rating can be made.
                startdatetime = getUTCDateTime();
            } catch (Exception e) {
                e.printStackTrace();
            }

            bottomDont = (TextView)findViewById(R.id.txtDont);
            bottomReview = (TextView)findViewById(R.id.txtReview);
            bottomMastered = (TextView)findViewById(R.id.txtMaster);

            // The quiz name is shown plain in the bottom sheet and underlined across its full
            // length on both card faces.
            String QuizName = sqLiteFetcher.getQuizInfoBYQuizId(quiz_id,section_id).getQuiz_name();
            bottom_quiz_title.setText(QuizName);
            Log.d("Quiz Name:",""+QuizName);
            SpannableString content = new SpannableString(QuizName);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            txtQuizName.setText(content);
            BackTxtQuizName.setText(content);

            textCateogory.setText(cateogory_name);

            linearLayout = (LinearLayout)findViewById(R.id.navigationView);


            // QuizMode starts empty and is appended to only here. It becomes exactly "normal" when
            // the extra equals "normal" ignoring case, and "reverse" for any other value. This
            // text is what the attempt row and the results screen receive.
            quiz_mode = getIntent().getExtras().getString("mode");
            if(quiz_mode.compareToIgnoreCase("normal")==0){
                QuizMode+="normal";
            }else{
                QuizMode+="reverse";
            }

            // Makes the navigation bar clickable with a handler that does nothing, so taps on it
            // stop there.
            linearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                }
            });


            // Concatenated with an empty string so whatever the profile returns becomes text; it
            // later forms part of a new attempt id.
            userId = ""+sqLiteFetcher.getProfileInfo().getUserId();

            // Each of the three answer codes sets the caption under its button, the summary label
            // in the bottom sheet and its entry in answerCodeData. Other code ids are ignored, and
            // if a code appears twice the later row wins.
            final ArrayList<ElCodeData> courseDataInfo=sqLiteFetcher.getCourseDataInfo();
            for (int i = 0; i < courseDataInfo.size(); i++) {

                if(courseDataInfo.get(i).getCode_id().compareTo("DONTKNOW") == 0){
                    txtDont.setText(courseDataInfo.get(i).getCode_answer_displayName());
                    bottomDont.setText(courseDataInfo.get(i).getCode_result_displayName());
                    answerCodeData.put(courseDataInfo.get(i).getCode_id(),courseDataInfo.get(i).getCode_answer_displayName());
                }else if(courseDataInfo.get(i).getCode_id().compareTo("NEEDREVIEW") == 0){
                    txtReview.setText(courseDataInfo.get(i).getCode_answer_displayName());
                    bottomReview.setText(courseDataInfo.get(i).getCode_result_displayName());
                    answerCodeData.put(courseDataInfo.get(i).getCode_id(),courseDataInfo.get(i).getCode_answer_displayName());
                }else if(courseDataInfo.get(i).getCode_id().compareTo("MASTERED") == 0){
                    txtMaster.setText(courseDataInfo.get(i).getCode_answer_displayName());
                    bottomMastered.setText(courseDataInfo.get(i).getCode_result_displayName());
                    answerCodeData.put(courseDataInfo.get(i).getCode_id(),courseDataInfo.get(i).getCode_answer_displayName());
                }
            }


            // Each rating handler sets answerId to its code and answerText to the loaded label, or
            // to a fixed English label when that code was not loaded, then calls SaveAnswer.
            txtDont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (answerCodeData.containsKey("DONTKNOW")) {
                        answerId = "DONTKNOW";
                        answerText=answerCodeData.get("DONTKNOW");
                        SaveAnswer();
                    } else {
                        answerId = "DONTKNOW";
                        answerText="Don't Know";
                        SaveAnswer();
                    }
                }
            });


            txtReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (answerCodeData.containsKey("NEEDREVIEW")) {
                        answerId = "NEEDREVIEW";
                        answerText=answerCodeData.get("NEEDREVIEW");
                        SaveAnswer();
                    } else {
                        answerId = "NEEDREVIEW";
                        answerText="Need Review";
                        SaveAnswer();
                    }
                }
            });


            txtMaster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (answerCodeData.containsKey("MASTERED")) {
                        answerId = "MASTERED";
                        answerText=answerCodeData.get("MASTERED");
                        SaveAnswer();
                    } else {
                        answerId = "MASTERED";
                        answerText="Mastered";
                        SaveAnswer();
                    }
                }
            });





            // The icons repeat the caption handlers above, so tapping either an icon or its
            // caption records the same rating.
            btn_dontknow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (answerCodeData.containsKey("DONTKNOW")) {
                        answerId = "DONTKNOW";
                        answerText=answerCodeData.get("DONTKNOW");
                        SaveAnswer();
                    } else {
                        answerId = "DONTKNOW";
                        answerText="Don't Know";
                        SaveAnswer();
                    }
                }
            });


            btn_reviewing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (answerCodeData.containsKey("NEEDREVIEW")) {
                        answerId = "NEEDREVIEW";
                        answerText=answerCodeData.get("NEEDREVIEW");
                        SaveAnswer();
                    } else {
                        answerId = "NEEDREVIEW";
                        answerText="Need Review";
                        SaveAnswer();
                    }
                }
            });


            btn_mastered.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (answerCodeData.containsKey("MASTERED")) {
                        answerId = "MASTERED";
                        answerText=answerCodeData.get("MASTERED");
                        SaveAnswer();
                    } else {
                        answerId = "MASTERED";
                        answerText="Mastered";
                        SaveAnswer();
                    }
                }
            });

            // Zero-padded to two digits: 7 cards shows "07 CARDS" and 12 shows "12 CARDS". This
            // size is the divisor for every progress percentage.
            totalCardCount=QuestionList.size();
            bottom_total_card.setText(String.format("%02d", totalCardCount)+" CARDS");

            totalPointCount.setText(String.format("%02d", totalCardCount));


            easyFlipView =(EasyFlipView)findViewById(R.id.easyFlipView);
            // A 300 ms flip; flipping stays enabled for the whole session.
            easyFlipView.setFlipDuration(300);
            easyFlipView.setFlipEnabled(true);

            // Tapping the front face or its description collapses the sheet, disables the sheet
            // trigger and turns the card over; the completion listener below then sets the trigger
            // from whichever side ends up showing.
            rrFront.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout.collapse();
                    iv_trigger.setClickable(false);
                    easyFlipView.flipTheView();

                }
            });


            txtQuestionDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout.collapse();
                    iv_trigger.setClickable(false);
                    easyFlipView.flipTheView();
                }
            });



            // Tapping any part of the back face collapses the sheet, re-enables the trigger and
            // turns the card back.
            rrBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout.collapse();
                    iv_trigger.setClickable(true);
                    easyFlipView.flipTheView();
                }
            });

            backTxtQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout.collapse();
                    iv_trigger.setClickable(true);
                    easyFlipView.flipTheView();
                }
            });

            backTxtQuestionDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout.collapse();
                    iv_trigger.setClickable(true);
                    easyFlipView.flipTheView();
                }
            });



            easyFlipView.setOnFlipListener(
                    new EasyFlipView.OnFlipAnimationListener() {
                        @Override
                        public void onViewFlipCompleted(EasyFlipView easyFlipView, EasyFlipView.FlipState newCurrentSide) {
                            // The sheet opens only while the front shows, whichever way the card was turned.
                            iv_trigger.setClickable(newCurrentSide == EasyFlipView.FlipState.FRONT_SIDE);
                        }
                    });


            // Done goes through the same confirmation as the back key instead of closing the
            // screen directly.
            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onBackPressed();
                }
            });





            //*********Set point count

            masteredPointCount.setText(String.format("%02d", 0));
            // Every counter and bar starts at zero before getQuestion replaces them with this
            // attempt's stored tallies. With no stored ratings the three rated values stay at zero
            // and the new-card count becomes the full total.
            bottom_master.setText(String.format("%02d", 0)+"/"+String.format("%02d", totalCardCount)+" Mastered");
            progressBarMaster.setProgress(0);

            dontPointCount.setText(""+String.format("%02d", 0));
            progressBarDont.setProgress(0);

            reviewPointCount.setText(String.format("%02d", 0));
            progressBarReview.setProgress(0);

            newPointCount.setText(""+String.format("%02d", 0));
            progressBarNew.setProgress(0);
            //*********End Set point count



            getQuestion();

            // The arrow opens and closes the bottom sheet; the flip handlers above allow this only
            // while the front face shows.
            iv_trigger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    layout.toggle();
                }
            });


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Current time as "yyyy-MM-dd HH:mm:ss" in UTC, on a 24-hour clock with no zone suffix, using
     * a new formatter on each call.
     */
    private String getUTCDateTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        TimeZone utc = TimeZone.getTimeZone("UTC");
        format.setTimeZone(utc);
        Date currentLocalTime = new Date();
        return  format.format(currentLocalTime);
    }

    /**
     * Shows the card at currentQuestionPos and refreshes the tally. The index must be below
     * QuestionList.size(): an index past the end, or an empty list on the first call, throws, and
     * the catch leaves the previous card and counters on screen.
     */
    private void getQuestion() {
        try{
            try {
                // Restarts the card timer, so the start time saved with an answer is when its card
                // appeared, not when the session began.
                startdatetime = getUTCDateTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("currentQuestionPos::",""+currentQuestionPos);
            SQLiteFetcher sqLiteFetcher=new SQLiteFetcher(this);
            // Both faces are reset to the plain border first, so a coloured border from the
            // previous card never carries over.
            CVfront.setBackgroundResource(R.drawable.backnormal);
            CVback.setBackgroundResource(R.drawable.frontnormal);

            // Answers already stored for this card in this attempt. Each matching code recolours
            // both faces (green for Mastered, red for Don't Know, yellow for Need Review), so when
            // there are several rows the last one decides.
            ArrayList<ELAnswer> answerData=sqLiteFetcher.getAnswerIdByAttemptID(testAttemptId,QuestionList.get(currentQuestionPos).getQuestionId());

            if(answerData.size()==0){
                CVfront.setBackgroundResource(R.drawable.backnormal);
                CVback.setBackgroundResource(R.drawable.frontnormal);
            }
            else{
                for(ELAnswer a:answerData){
                    if(a.getAnsAnswerId().compareToIgnoreCase("MASTERED")==0){

                        CVfront.setBackgroundResource(R.drawable.backgreenborder);
                        CVback.setBackgroundResource(R.drawable.frontgreenborder);

                    }else if(a.getAnsAnswerId().compareToIgnoreCase("DONTKNOW")==0){
                        CVfront.setBackgroundResource(R.drawable.backredborder);
                        CVback.setBackgroundResource(R.drawable.frontredborder);
                    }
                    else if(a.getAnsAnswerId().compareToIgnoreCase("NEEDREVIEW")==0){
                        CVfront.setBackgroundResource(R.drawable.backyellowborder);
                        CVback.setBackgroundResource(R.drawable.frontyellowborder);
                    }
                }
            }

            txtQuestion.setText(QuestionList.get(currentQuestionPos).getQuestionText());
            backTxtQuestion.setText(QuestionList.get(currentQuestionPos).getQuestionText());

            txtQuestionDescription.setText(QuestionList.get(currentQuestionPos).getQuestionDESC());
            backTxtQuestionDesc.setText(QuestionList.get(currentQuestionPos).getQuestionDESC());

            // Sums the three rated counts so the remainder can be shown as new cards; rows with
            // any other answer code are left out of the sum.
            Integer totalCount=0;
            ArrayList<ElAnswerCount> answerCountData=sqLiteFetcher.getAnswerAndCount(testAttemptId);
            for(int k=0;k<answerCountData.size();k++){

                if(answerCountData.get(k).getAnserID().compareToIgnoreCase("MASTERED")==0){
                    masteredPointCount.setText(""+String.format("%02d", answerCountData.get(k).getCount()));
                    totalCount+=answerCountData.get(k).getCount();
                    // Unlike the initial text, the total here is not zero-padded: 3 mastered of 7
                    // reads "03/7 Mastered".
                    bottom_master.setText(String.format("%02d", answerCountData.get(k).getCount())+"/"+totalCardCount+" Mastered");
                    // The multiply and divide happen in int before widening to double, so the
                    // percent is truncated: 3 of 12 gives 300/12 = 25, and 1 of 3 gives 100/3 = 33
                    // rather than 33.33. The bar then gets that whole number.
                    double CountpointsA = (answerCountData.get(k).getCount()*100)/totalCardCount;
                    Log.d("review Progress",""+CountpointsA);
                    int totalCountAmountA = new Double(CountpointsA).intValue();
                    progressBarMaster.setProgress(totalCountAmountA);
                }else if(answerCountData.get(k).getAnserID().compareToIgnoreCase("DONTKNOW")==0){
                    dontPointCount.setText(""+String.format("%02d", answerCountData.get(k).getCount()));
                    totalCount+=answerCountData.get(k).getCount();
                    double CountpointsA = (answerCountData.get(k).getCount()*100)/totalCardCount;
                    Log.d("dont Progress",""+CountpointsA);
                    int totalCountAmountA = new Double(CountpointsA).intValue();
                    progressBarDont.setProgress(totalCountAmountA);
                }else if(answerCountData.get(k).getAnserID().compareToIgnoreCase("NEEDREVIEW")==0){
                    reviewPointCount.setText(""+String.format("%02d", answerCountData.get(k).getCount()));
                    totalCount+=answerCountData.get(k).getCount();
                    double CountpointsA = (answerCountData.get(k).getCount()*100)/totalCardCount;
                    Log.d("review Progress",""+CountpointsA);
                    int totalCountAmountA = new Double(CountpointsA).intValue();
                    progressBarReview.setProgress(totalCountAmountA);
                }

            }

            // Cards with none of the three ratings in this attempt. For example, 12 cards with 3
            // mastered, 2 don't know and 1 review leave 6 new, shown as "06" with the bar at
            // 600/12 = 50.
            Integer newCount=totalCardCount-totalCount;


            double Countpoints = (newCount*100)/totalCardCount;
            Log.d("new progress",""+Countpoints);
            int totalCountAmount = new Double(Countpoints).intValue();
            progressBarNew.setProgress(totalCountAmount);

            Log.d("answerCounts:",""+answerCountData.size());
            Log.d("answerCounts:",""+(totalCardCount-newCount));
            newPointCount.setText(""+String.format("%02d", newCount));

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * True once currentQuestionPos has moved past the last index, meaning every card has been
     * rated once in this pass.
     */
    private boolean isFinished() {


        return (QuestionList.size() <= currentQuestionPos) ? true
                : false;
    }

    /**
     * Handles one rating of the card on screen: it creates the attempt if needed, advances the
     * index, stores or updates the answer for the card just left, then shows the next card or
     * moves to the results. answerId and answerText must be set before the call.
     */
    private void SaveAnswer() {

        SQLiteFetcher sqLiteFetcher=new SQLiteFetcher(this);

        // Only the first card can create an attempt. If no row exists for the incoming id, a new
        // id is made by joining the millisecond clock, the user id and the quiz id as text (clock
        // 1700, user 5, quiz 9 gives "170059"), and later ratings use that id.
        if(currentQuestionPos.compareTo(0)==0){
            if(!sqLiteFetcher.IsQuizAttemptPresent(testAttemptId)){
                testAttemptId = System.currentTimeMillis()+userId+quiz_id;
                // The new attempt row carries the first card's start time, the "incomplete" status
                // and sync values, the mode text and the time "0".
                sqLiteFetcher.InsertQuizAttemptInfo(section_id,userId,quiz_id,testAttemptId,quizStatus,startdatetime,QuizMode,syncStatus,quizTime+"");
                Log.d("testAttemptId inside::",""+testAttemptId);
            }

        }



        // Counters are zeroed first because getQuestion rewrites only the codes that still have
        // stored rows; without this, a code whose count fell to nothing after an update would keep
        // its old figure.
        masteredPointCount.setText(String.format("%02d", 0));
        bottom_master.setText(String.format("%02d", 0)+"/"+totalCardCount+" Mastered");
        progressBarMaster.setProgress(0);

        dontPointCount.setText(String.format("%02d", 0));
        progressBarDont.setProgress(0);

        reviewPointCount.setText(String.format("%02d", 0));
        progressBarReview.setProgress(0);

        newPointCount.setText(String.format("%02d", 0));
        progressBarNew.setProgress(0);

        // The index is copied before advancing, so the answer below is filed against the rated
        // card while getQuestion afterwards reads the new index.
        CurrentQuestionFlagTemp = currentQuestionPos;

        currentQuestionPos = (currentQuestionPos + 1);


        try {
            // Ends the timing of the rated card; startdatetime still holds the moment it was
            // shown.
            enddatetime = getUTCDateTime();
        } catch (Exception e) {
            e.printStackTrace();
        }



        // An exception in any database step here is printed and swallowed, and the flow below
        // still moves to the next card with the index already advanced.
        try{

            if(QuestionList.size() > CurrentQuestionFlagTemp){
                ArrayList<Integer> singleAnswer=new ArrayList<>();

                Integer qID=QuestionList.get(CurrentQuestionFlagTemp).getQuestionId();

                Integer issueID =0;
                String AID = answerId;
                String CAnswerText = answerText;

                // Zero means no answer exists yet for this attempt, question and test key, so both
                // the answer and the temporary answer are inserted. Any other value means the card
                // was already rated, and both records are updated instead.
                Integer answerSurveyID=sqLiteFetcher.isTestAttemptPresent(testAttemptId,qID,testId);

                if(answerSurveyID.compareTo(0)==0){


                    sqLiteFetcher.InsertQuizAttemptAnswer(qID,AID,CAnswerText,String.valueOf(testId),testAttemptId,startdatetime,enddatetime);

                    sqLiteFetcher.InsertTempAnswer(qID,AID,CAnswerText,CurrentQuestionFlagTemp,String.valueOf(testId),testAttemptId,startdatetime,enddatetime,QuestionPos);
                    Log.d("QuestionPos::",""+QuestionPos);
                    Log.d("AnswerID::",""+AID);
                    Log.d("AnswerText::",""+CAnswerText);
                    QuestionPos  = QuestionPos  + 1;
                }
                else{
                    Integer TempAnswerID =0;
                    // Looks up the temporary answer for this index and question, then the answer
                    // row linked to it; when a lookup comes back empty its id stays 0.
                    ArrayList<ELTempAnswer> tempAnswerData=sqLiteFetcher.getTempAnswerOnQuestionId(CurrentQuestionFlagTemp,qID.toString(),testId,testAttemptId);
                    if(tempAnswerData.size()>0){
                        TempAnswerID=tempAnswerData.get(0).getTempAnswerId();
                    }


                    ArrayList<ELAnswer> answerSurveyData=sqLiteFetcher.getSurveyAttemptAnswersBYAID(String.valueOf(testAttemptId),TempAnswerID);
                    Integer ImageAttmptId =0;
                    if(answerSurveyData.size()>0){
                        ImageAttmptId=answerSurveyData.get(0).getiId();
                    }

                    // The question id goes in as both the first and third arguments, together with
                    // the new code, label and times.
                    sqLiteFetcher.UpdateTestAttemptAnswer(qID,testAttemptId,qID,AID,CAnswerText,startdatetime,enddatetime);

                    sqLiteFetcher.UpdateTempAttemptAnswer(QuestionPos,testAttemptId,qID,AID,CAnswerText,startdatetime,enddatetime);
                    Log.d("Updated record:",""+qID);

                    // QuestionPos advances on the update path too, so it counts saves rather than
                    // distinct cards.
                    QuestionPos = (QuestionPos+ 1);

                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }



        // After the last card the attempt is closed and the results screen opened; otherwise the
        // next card is drawn.
        if (isFinished()) {
            callingIntent();
        }
        else{
            getQuestion();
        }

        // The index is unchanged since the check above, so the slide animation and flip run only
        // when a next card was drawn; the flip turns the card to its other face for the new
        // question.
        if (!isFinished()){
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_left);
            easyFlipView.startAnimation(anim);
            easyFlipView.flipTheView();
        }



    }


    /**
     * Marks the attempt finished and opens the results screen with the same extras this screen
     * reads, under the same keys. Mode is set to QuizMode, and the attempt id is the one
     * SaveAnswer may have replaced. FLAG_ACTIVITY_CLEAR_TOP reuses a results screen already in the
     * task and closes what lies above it, instead of stacking another.
     */
    private void callingIntent() {
        SQLiteFetcher sqLiteFetcher=new SQLiteFetcher(this);
        sqLiteFetcher.UpdateQuizCurrentStatusFlag(testAttemptId.toString(),"finished");

        Intent intent = new Intent(FlipReverse.this,ResultActivity.class);
        intent.putExtra("quizId", quiz_id);
        intent.putExtra("sectionId", section_id);
        intent.putExtra("QuizAttemptID", testAttemptId);
        intent.putExtra("mode", QuizMode);
        intent.putExtra("cateogory", cateogory_name);


        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Replaces the default back action with a confirmation dialog and never calls the superclass,
     * so neither the back key nor Done closes the screen without a choice. Which dialog appears
     * depends on whether this attempt has any stored rating.
     */
    @Override
    public void onBackPressed() {

        // Stays true only if no card of this attempt has been answered yet
        Boolean firstQuestion =true;
        // firstQuestion turns false on any row whose code is one of the three ratings; rows with
        // other codes leave it as it is.
        ArrayList<ElAnswerCount> answerCountData= new SQLiteFetcher(this).getAnswerAndCount(testAttemptId);
        for(int k=0;k<answerCountData.size();k++) {

            if (!(answerCountData.get(k).getAnserID().compareToIgnoreCase("MASTERED") == 0)) {

                if (!(answerCountData.get(k).getAnserID().compareToIgnoreCase("DONTKNOW") == 0)) {

                    if (answerCountData.get(k).getAnserID().compareToIgnoreCase("NEEDREVIEW") == 0) {
                        firstQuestion=false;
                    }
                }else{
                    firstQuestion=false;
                }
            }else{
                firstQuestion=false;
            }
        }

        // With nothing rated, Yes opens the category list for this section, passing the id under
        // the key "section_id", and does not mark the attempt finished.
        if(firstQuestion) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FlipReverse.this);
            builder.setTitle(getString(R.string.title_alert));
            // With setCancelable(false), the dialog closes only through Yes or No, not by the back
            // key or an outside tap.
            builder.setMessage("Are you sure you want to exit?")
                    .setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {


                public void onClick(DialogInterface dialog, int id) {

                    Intent intent = new Intent(FlipReverse.this, CourseCateogory.class);
                    intent.putExtra("section_id", section_id);
                    startActivity(intent);

                }
            })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {


                            dialog.cancel();


                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

        }else{
            // Once anything is rated, Yes runs callingIntent, which marks the attempt finished
            // even if some cards remain unrated.
            AlertDialog.Builder builder = new AlertDialog.Builder(FlipReverse.this);
            builder.setTitle(getString(R.string.title_alert));
            builder.setMessage("Are you sure you want to finish the flash card?")
                    .setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {


                public void onClick(DialogInterface dialog, int id) {


                    callingIntent();



                }
            })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {


                            dialog.cancel();


                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();


        }
    }


    @Override
    public void onClick(View v) {

        v.getId();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.navigation, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }



}
