/*
 * Lists every question of a quiz together with the answers recorded for one attempt, in a vertical
 * RecyclerView. onCreate reads the attempt id, quiz id and section id from the intent, and
 * prepareData builds one ResultDTO per question, carrying its number, text, type, ids and stored
 * answers. The list goes to DataAdapter, which renders the rows. A tap on the toolbar or its
 * navigation icon goes back to the previous screen. getRoundedShape crops a bitmap into a small
 * circle.
 */
package soldatia.com.vehicleinspection;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import soldatia.com.vehicleinspection.adapter.DataAdapter;
import soldatia.com.vehicleinspection.database.SQLiteFetcher;
import soldatia.com.vehicleinspection.entity.ELAnswer;
import soldatia.com.vehicleinspection.entity.ELQuiz;
import soldatia.com.vehicleinspection.entity.ELQuizMapping;
import soldatia.com.vehicleinspection.entity.ELquestion;
import soldatia.com.vehicleinspection.entity.ResultDTO;

import java.util.ArrayList;

public class ReviewActivity extends AppCompatActivity {
    ArrayList<ELquestion> QuestionList;
    ArrayList<ELAnswer> AnswerList;
    TextView name, title;
    private Toolbar mToolbar;
    /**
     * Both ids come from intent extras and are 0 when a key is missing.
     */
    Integer quiz_id =0 , section_id = 0;
    String testAttemptId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);

        mToolbar = (Toolbar) findViewById(R.id.toolbar_review);
        RecyclerView rv = (RecyclerView)findViewById(R.id.reviewList);
        title = (TextView)findViewById(R.id.quizName);
        mToolbar.setNavigationIcon(R.drawable.back_arrow);
        name = (TextView)findViewById(R.id.toolbar_title);
        name.setText("");

        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip a
        // layout pass on item changes.
        rv.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        rv.setLayoutManager(llm);

        // getExtras() must be non-null; the attempt id decides which stored answers each row
        // shows.
        testAttemptId = getIntent().getExtras().getString("QuizAttemptID");
        quiz_id =  getIntent().getExtras().getInt("quizId");
        section_id =  getIntent().getExtras().getInt("sectionId");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);

        SQLiteFetcher sqLiteFetchermanager = new SQLiteFetcher(ReviewActivity.this);
        ELQuiz quizInfo = sqLiteFetchermanager.getQuizInfoBYQuizId(quiz_id, section_id);
        String timeLimit = quizInfo.getQuiz_TimeLimit();
        quizInfo.getQuiz_name();
        Log.d("timeLimit", "" + timeLimit);
        // The screen title is the fixed text "Feedback", not the quiz name.
        title.setText("Feedback");

        // Passed to DataAdapter as a raw ArrayList of ResultDTO items.
        ArrayList createList = prepareData(quiz_id, section_id, testAttemptId);
        Log.d("Data:","" + createList.size());
        //asigning adaptor
        DataAdapter da = new DataAdapter(ReviewActivity.this, createList);
        rv.setAdapter(da);

        View.OnClickListener goBack = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        // Both the whole toolbar and its navigation icon share one listener that goes back.
        mToolbar.setOnClickListener(goBack);
        mToolbar.setNavigationOnClickListener(goBack);
    }

    /**
     * For each question, in the order the fetcher returns them, it loads the answers stored for
     * this attempt and question and wraps them with the question's data in a ResultDTO. Numbering
     * follows list position, so the third question gets "Q3: ". If any call throws, the list built
     * so far is returned, which may be empty.
     */
    private ArrayList<ResultDTO> prepareData(Integer quizId, Integer sectionId, String testAttemptId)
    {
        Log.d("AttemptId ?:", testAttemptId+ " :quidId:" + quizId+ " sectionId:" +sectionId);
        ArrayList<ResultDTO> questionList = new ArrayList<>();
        try {

            SQLiteFetcher sqLiteFetchermanager = new SQLiteFetcher(ReviewActivity.this);
            ArrayList<ELQuizMapping> elQuizMappings = sqLiteFetchermanager.getQuizMappingList(quizId);
            Log.d("elQuizMappings size:", "" + elQuizMappings.size());
            ArrayList<Integer> question_IdList = new ArrayList<Integer>();
            // Question ids are collected in mapping order and resolved to full questions in one
            // call.
            for (ELQuizMapping elQuizMapping : elQuizMappings) {
                question_IdList.add(elQuizMapping.getQuestion_id());

            }

            //getting question List base on question id.
            QuestionList = sqLiteFetchermanager.getQuestionListONQID(question_IdList);
            Log.d("Question Size::", "" + QuestionList.size());

            for (int i = 0; i < QuestionList.size(); i++) {

                ResultDTO mResultDTO = new ResultDTO();
                //getting AnswerList
                ArrayList<ELAnswer> answerList = sqLiteFetchermanager.getAnswerIdByAttemptID(testAttemptId, QuestionList.get(i).getQuestionId());
                    mResultDTO.setQuestionCount("Q" + (i + 1) + ": ");
                     mResultDTO.setQuestionText(QuestionList.get(i).getQuestionText());
                      mResultDTO.setQuestionType(QuestionList.get(i).getQuestionType());
                          mResultDTO.setQuizId(quizId);
                          mResultDTO.setSectionID(sectionId);
                          mResultDTO.setTestAttemptId(testAttemptId);
                          mResultDTO.setQuestionId(QuestionList.get(i).getQuestionId());
                          mResultDTO.setElAnswers(answerList);
                        //add to the array list
                        questionList.add(mResultDTO);
            } //end of main loop


        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        //returning the array list
           return questionList;
    }

    @Override
    public void onBackPressed() {
        // The default behaviour finishes this screen and returns to the one that opened it.
        super.onBackPressed();
    }

    /**
     * Returns a new 50 by 50 ARGB_8888 bitmap whatever the source size: the whole source is
     * stretched to fill the square, so a 200 by 100 image is squeezed to 50 by 50, and a circle
     * clip centred near 24.5 with radius 25 leaves the corners transparent.
     */
    public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
        int targetWidth = 50;
        int targetHeight = 50;
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth,
                targetHeight,Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(targetBitmap);
        Path path = new Path();
        path.addCircle(((float) targetWidth - 1) / 2,
                ((float) targetHeight - 1) / 2,
                (Math.min(((float) targetWidth),
                        ((float) targetHeight)) / 2),
                Path.Direction.CCW);

        // The clip must be set before drawBitmap, since only drawing done after clipPath is
        // limited to the circle.
        canvas.clipPath(path);
        Bitmap sourceBitmap = scaleBitmapImage;
        canvas.drawBitmap(sourceBitmap,
                new Rect(0, 0, sourceBitmap.getWidth(),
                        sourceBitmap.getHeight()),
                new Rect(0, 0, targetWidth,
                        targetHeight), null);
        return targetBitmap;
    }
}
