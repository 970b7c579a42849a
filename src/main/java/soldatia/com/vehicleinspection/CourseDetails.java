/*
 * Lists one section's quizzes in a RecyclerView, first from the local database and again after an
 * online refresh. onCreate reads section_id and section_name from the intent and calls setData at
 * once. When online, makeConfinguration posts the JSON from getJSONString, which lists each stored
 * quiz id with its update date. parseQuizData writes the questions and answer options in the
 * reply, dismisses the progress dialog and calls setData again, so a successful refresh rebuilds
 * the list a second time.
 */
package soldatia.com.vehicleinspection;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import soldatia.com.vehicleinspection.adapter.CourseAdapter;
import soldatia.com.vehicleinspection.database.SQLiteFetcher;
import soldatia.com.vehicleinspection.entity.ELQuiz;
import soldatia.com.vehicleinspection.entity.ELoptions;
import soldatia.com.vehicleinspection.entity.ELquestion;
import soldatia.com.vehicleinspection.utility.ApiFunctions;
import soldatia.com.vehicleinspection.utility.Constants;
import soldatia.com.vehicleinspection.utility.Util;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity Class with Recycler view
 */
public class CourseDetails extends AppCompatActivity {

    /**
     * Tags the update request on AppController's queue and labels its Volley error log line.
     */
    public static final String TAG = "CourseDetails";

    /**
     * Created only when online. parseQuizData or the error listener dismisses it.
     */
    ProgressDialog pDialog;

    Toolbar mToolbar;

    TextView textTitle;

    /**
     * Each onCreate and setData replaces these.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Created once in onCreate and attached again by every setData call.
     */
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;



    /**
     * Rebuilt by setData from copies of the database rows and handed to a new CourseAdapter; this
     * class does not read it afterwards.
     */
    private ArrayList<ELQuiz> data;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course_details);
        mToolbar = (Toolbar) findViewById(R.id.courseDetails);
        textTitle = (TextView) findViewById(R.id.courseTitle);


        mToolbar.setNavigationIcon(R.drawable.back_arrow);
        new SQLiteFetcher(this);
        // Bundle.getInt gives 0 when the key is missing, and that 0 then drives the database query
        // and the request.
        final Integer section_id = getIntent().getExtras().getInt("section_id");
        final String section_name = getIntent().getExtras().getString("section_name");
        recyclerView = (RecyclerView) findViewById(R.id.courses);
        textTitle.setText(section_name);

         layoutManager = new LinearLayoutManager(this);

        // A tap on the toolbar or on its back arrow goes back.
        View.OnClickListener goBack = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        mToolbar.setOnClickListener(goBack);
        mToolbar.setNavigationOnClickListener(goBack);


        // The stored list is shown before any network call, so the screen has content even if the
        // refresh fails or the device is offline.
        setData(section_id);
        if (Util.isConnectingToInternet(this)) {
            makeConfinguration(section_id);
        }
    }

    /**
     * Copies each stored quiz of the section into a new ELQuiz and passes the list to a new
     * CourseAdapter. An exception leaves the previous adapter in place.
     */
    private void setData(Integer section_id) {
        try {
            data = new ArrayList<ELQuiz>();

            SQLiteFetcher fetcher = new SQLiteFetcher(this);
            ArrayList<ELQuiz> listQuiz = fetcher.getQuizOnSectionID("" + section_id);
            Log.d("debugMode", "The application stopped after this");
            // The same layout manager is attached again on every call.
            recyclerView.setLayoutManager(layoutManager);
            data = new ArrayList<ELQuiz>();
            for (int i = 0; i < listQuiz.size(); i++) {

                ELQuiz eLQuiz = new ELQuiz();

                // Only the fields set here are copied. The category id and name, display order and
                // default practice flag are not carried over.
                eLQuiz.setQuiz_is_practice_test(listQuiz.get(i).getQuiz_is_practice_test());

                eLQuiz.setQuiz_instace_feedback_quiz((listQuiz.get(i).getQuiz_instace_feedback_quiz()));
                eLQuiz.setQuiz_Show_result((listQuiz.get(i).getQuiz_Show_result()));
                eLQuiz.setQuiz_Show_user_ans((listQuiz.get(i).getQuiz_Show_user_ans()));
                eLQuiz.setQuiz_DisplayScore((listQuiz.get(i).getQuiz_DisplayScore()));
                eLQuiz.setQuiz_TimeerSetting((listQuiz.get(i).getQuiz_TimeerSetting()));
                eLQuiz.setQuiz_TimeLimit((listQuiz.get(i).getQuiz_TimeLimit()));
                eLQuiz.setQuiz_TotalPoint((listQuiz.get(i).getQuiz_TotalPoint()));

                eLQuiz.setQuiz_UpdatedDate((listQuiz.get(i).getQuiz_UpdatedDate()));
                eLQuiz.setQuiz_timeOpen((listQuiz.get(i).getQuiz_timeOpen()));
                eLQuiz.setQuiz_timeClose((listQuiz.get(i).getQuiz_timeClose()));
                eLQuiz.setQuiz_alwaysFree((listQuiz.get(i).getQuiz_alwaysFree()));
                // The description and name get a leading space, so "Brakes" becomes " Brakes".
                eLQuiz.setQuiz_desc(" "+(listQuiz.get(i).getQuiz_desc()));
                eLQuiz.setQuiz_name(" "+(listQuiz.get(i).getQuiz_name()));
                eLQuiz.setQuiz_id(listQuiz.get(i).getQuiz_id());
                eLQuiz.setQuiz_section_id(listQuiz.get(i).getQuiz_section_id());

                eLQuiz.setQuiz_Show_feedback((listQuiz.get(i).getQuiz_Show_feedback()));

                data.add(eLQuiz);
            }


                adapter = new CourseAdapter(data);

            recyclerView.setAdapter(adapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Adding Quiz Questions Information updating purpose
     * @param section_id
     */
    void makeConfinguration(Integer section_id) {
        // addQuiz is built before the dialog opens and captured by getParams, so it reflects the
        // quiz dates as stored at this moment.
        String addQuiz = getJSONString(section_id);

        SQLiteFetcher sqLiteFetcher= new SQLiteFetcher(this);

        final String userId = "" + sqLiteFetcher.getProfileInfo().getUserId();


        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        // The dialog cannot be dismissed by the user. It is closed only in parseQuizData or the
        // error listener.
        pDialog.show();


        // POSTs to ApiFunctions.updateQuizData. The reply goes to parseQuizData, which also closes
        // the dialog.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ApiFunctions.updateQuizData, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                parseQuizData(response.toString());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, only the log line and the toast appear. The list keeps the data
                // shown by onCreate's setData.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                Toast.makeText(CourseDetails.this,"Please check Internet!",Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
        }) {

            /**
             * Passing the request parameters
             */

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userId);
                params.put("section_id",Integer.toString(section_id));
                // quiz_details carries the text from getJSONString, for example
                // {"section_id":"3","quiz_data":[{"quiz_id":7,"updated_date":...}]}.
                params.put("quiz_details",addQuiz);
                params.put(Constants.Key_Server_name,Constants.serverType);
                params.put(Constants.key_OS_Name, Constants.os_name);
                params.put(Constants.key_APP_Name, Constants.app_name);

                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, TAG);
    }

    /**
     * Handling Quiz Retrival Response
     * @param response
     */
    private void parseQuizData(String response) {
        // For each quiz in the reply, deletes its options, then inserts or updates its questions
        // by QuestionId and inserts their options.
        try {
            SQLiteFetcher fetcher = new SQLiteFetcher(this);
            // quiz_data is required. If it is missing, the catch is entered before any write.
            JSONArray quizArray = new JSONObject(response).getJSONArray("quiz_data");
            for (int i = 0; i < quizArray.length(); i++) {
                JSONObject quizObject = quizArray.getJSONObject(i);
                // The quiz's options are stored afresh: the old ones go first.
                fetcher.deleteQuizOptionID(quizObject.getInt("quiz_id"));
                JSONArray questionArray = quizObject.getJSONArray("questions");
                for (int k = 0; k < questionArray.length(); k++) {
                    JSONObject questionObject = questionArray.getJSONObject(k);
                    ELquestion eLquestion = new ELquestion();
                    eLquestion.setQuestionId(questionObject.getInt("QuestionId"));
                    eLquestion.setQuestionText(questionObject.getString("QuestionText"));
                    eLquestion.setQuestionGrade(questionObject.getString("Grade"));
                    eLquestion.setQuestionType(questionObject.getString("QuestionType"));
                    eLquestion.setQuestionDESC(questionObject.getString("QuestionDesc"));
                    eLquestion.setQuestionCateogory(questionObject.getString("QueCateogory"));
                    eLquestion.setQuestionFileUrl(questionObject.getString("QueFileUrl"));
                    eLquestion.setQuestionStreamUrl(questionObject.getString("QueStramUrl"));
                    eLquestion.setQuestionGeneralFeedBack(questionObject.getString("feedback"));
                    // Insert or update keyed on QuestionId, in the same way as the course-data
                    // parse in CourseCateogory.
                    if (fetcher.isQuestionPresent(eLquestion.getQuestionId())) {
                        fetcher.UpdateQuestionInfo(eLquestion);
                    } else {
                        fetcher.InsertQuestionsInfo(eLquestion);
                    }
                    JSONArray optionArray = questionObject.getJSONArray("options");
                    for (int m = 0; m < optionArray.length(); m++) {
                        JSONObject optionObject = optionArray.getJSONObject(m);
                        ELoptions eLoptions = new ELoptions();
                        eLoptions.setAnswerId(optionObject.getInt("AnswerId"));
                        // The option's question id and quiz id are read from the option object
                        // itself, not from the enclosing question or quiz.
                        eLoptions.setQuestionId(optionObject.getInt("OptQuestionId"));
                        eLoptions.setQuizId(optionObject.getInt("quizId"));
                        eLoptions.setAnswerText(optionObject.getString("AnswerText"));
                        eLoptions.setFraction(optionObject.getString("Fraction"));
                        eLoptions.setAnswerOrder(optionObject.getString("answer_order"));
                        eLoptions.setAnswerFeedback(optionObject.getString("AnsFeedBack"));
                        // Options are inserted without a presence check, relying on the per-quiz
                        // delete done above.
                        fetcher.InsertOptionsInfo(eLoptions);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after success or failure, so the dialog closes and the list is rebuilt from the
        // database.
        pDialog.dismiss();
        // The section id is read from the intent again because it is not kept in a field.
        setData(getIntent().getExtras().getInt("section_id"));
    }

    /**
     * Builds the JSON with the section's quizzes and their update dates
     * @param section_id
     * @return
     */
    public String getJSONString(Integer section_id) {


        // Stays null and is returned as null if building the JSON throws.
        String strJSON=null;
        try {

            // Here we convert Java Object to JSON
            SQLiteFetcher fetcher = new SQLiteFetcher(this);
            ArrayList<ELQuiz> listQuiz = fetcher.getQuizOnSectionID(""+section_id);
            Log.d("Quiz size:",""+listQuiz.size());
            JSONArray jsonArray = new JSONArray();
            JSONObject mainOBJ= new JSONObject();
            // section_id goes in as text, while each quiz_id stays numeric.
            mainOBJ.put("section_id",Integer.toString(section_id));



            for(int i =0;i<listQuiz.size();i++){
                ELQuiz info = new ELQuiz();
                JSONObject obj = new JSONObject();

                info.setQuiz_UpdatedDate(listQuiz.get(i).getQuiz_UpdatedDate());
                info.setQuiz_id(listQuiz.get(i).getQuiz_id());
                Log.d("Quiz ID:",""+listQuiz.get(i).getQuiz_id());
                // The server receives one object per stored quiz, holding its id and its stored
                // update date.
                obj.put("quiz_id",listQuiz.get(i).getQuiz_id());
                obj.put("updated_date",listQuiz.get(i).getQuiz_UpdatedDate());


                jsonArray.put(obj);
            }


            mainOBJ.put("quiz_data",jsonArray);
            strJSON = mainOBJ.toString();

            Log.d("JSON string:",""+strJSON);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return strJSON;
    }

    @Override
    public void onBackPressed() {
        // Unlike CourseCateogory, this uses the default back behaviour, which finishes this
        // screen.
        super.onBackPressed();

    }




    /**
     * Reads the whole question.json asset as UTF-8 text into a buffer sized by available().
     * Returns null on IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getApplicationContext().getAssets().open("question.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

}
