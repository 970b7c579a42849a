/*
 * Shows one section's quizzes in an expandable list grouped by quiz category, and refreshes the
 * local SQLite copy from the server first when the device is online. onCreate reads section_id and
 * quizId from the launching intent. When online, makeConfinguration posts the user id, the
 * section's stored date and the comma-joined ids of quizzes already stored. parseQuizData then
 * applies the deletions, quizzes, questions and quiz-question mappings in the reply, and setData
 * rebuilds the list. When offline, or when the request fails, setData builds the list from what
 * the database already holds. The section_id field ties these steps together and must be set
 * before any of them runs.
 */
package soldatia.com.vehicleinspection;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import soldatia.com.vehicleinspection.adapter.CustomExpandableListAdapter;
import soldatia.com.vehicleinspection.database.SQLiteFetcher;
import soldatia.com.vehicleinspection.entity.ELQuiz;
import soldatia.com.vehicleinspection.entity.ELQuizMapping;
import soldatia.com.vehicleinspection.entity.ELSection;
import soldatia.com.vehicleinspection.entity.ELquestion;
import soldatia.com.vehicleinspection.utility.ApiFunctions;
import soldatia.com.vehicleinspection.utility.Constants;
import soldatia.com.vehicleinspection.utility.Util;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * activity class with quiz cateogory details
 */
public class CourseCateogory extends AppCompatActivity {

    /**
     * Tags the course-data request when it is queued on AppController and labels its Volley error
     * log line.
     */
    public static final String TAG = "CourseCateogory";
    private ExpandableListView lv;
    ExpandableListView expandableListView;
    List<String> expandableListTitle;
    HashMap<String, List<String>> expandableListDetail;
    ExpandableListAdapter expandableListAdapter;
    TextView textTitle;
    private Toolbar mToolbar;
    private int lastPosition = -1;
    /**
     * Both start at 0 and are overwritten from the intent extras in onCreate. section_id keys
     * every database query and server parameter in this class, while quiz_id is only stored.
     */
    Integer quiz_id=0,section_id=0;
    /**
     * Created only in makeConfinguration, so it stays null on an offline launch; onDestroy checks
     * for that before dismissing.
     */
    ProgressDialog pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception in setup, such as a launch intent without extras, is only printed, and the
        // screen keeps whatever was set up before it.
        try {
            setContentView(R.layout.activity_course_cateogory);

            mToolbar = (Toolbar) findViewById(R.id.toolbar_category);
            expandableListView = (ExpandableListView) findViewById(R.id.mainList);

            SQLiteFetcher fetcher = new SQLiteFetcher(this);
            textTitle = (TextView) findViewById(R.id.quizName);

            // Bundle.getInt yields 0 for a missing key, so a launch without section_id ends up
            // querying section 0.
            section_id = getIntent().getExtras().getInt("section_id");
            getIntent().getExtras().getString("section_name");
            quiz_id = getIntent().getExtras().getInt("quizId");

            mToolbar.setNavigationIcon(R.drawable.back_arrow);

            // When online, the list is filled only once the server answers or fails. When offline,
            // setData fills it straight away from the database.
            if (Util.isConnectingToInternet(CourseCateogory.this)) {
                makeConfinguration();

            } else {
                setData(section_id);
            }

            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // The section's tests open from the toolbar's one item, "Tests".
            mToolbar.getMenu().add(R.string.tests).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // CourseDetails reads these two extras. The name sent is whatever the title
                    // shows at tap time, which is the database lookup below.
                    Intent intent = new Intent(CourseCateogory.this, CourseDetails.class);
                    intent.putExtra("section_id", section_id);
                    intent.putExtra("section_name", textTitle.getText().toString());
                    startActivity(intent);
                    return true;
                }
            });

            expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                @Override
                public void onGroupExpand(int groupPosition) {
                    Log.d("Click", groupPosition + "");
                }
            });

            expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

                @Override
                public void onGroupCollapse(int groupPosition) {

                }
            });

            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // Returning false reports the click as not handled, so a child tap does
                    // nothing beyond the list's default behaviour.
                    return false;
                }
            });



            // This runs after makeConfinguration has only queued its request, so the title comes
            // from the section row already stored. Only the first row is used, and with no match
            // the title keeps its layout text.
            Iterator<ELSection> sectionNames = fetcher.getSectionName(section_id+"").iterator();

            if (sectionNames.hasNext()) {
                ELSection d = sectionNames.next();
                textTitle.setText(d.getSection_name());
            }
        }catch (Exception e){
            e.printStackTrace();
        }



    }

    /**
     * Starts the server refresh. It reads the section's stored date, the user id and the known
     * quiz ids from the database, shows a blocking progress dialog and queues a POST. The reply is
     * handled by parseQuizData, and a failure falls back to setData.
     */
    void makeConfinguration() {
        try {

            SQLiteFetcher fetcher = new SQLiteFetcher(this);

            ArrayList<ELSection> sectionList = fetcher.getSectionInfoById(section_id);

            // Stored quizzes 4 and 9 give "4,9"; with no stored quizzes this is an empty string.
            String quizIds = makeCommaSeperated();

            // the date of the first stored section is sent to the server
            Iterator<ELSection> sections = sectionList.iterator();
            // If no section row is stored, the date parameter is sent empty.
            String section_date = sections.hasNext() ? sections.next().section_date : "";

        // userId and sectionDateSend are final copies so that the anonymous request subclass can
        // read them later in getParams.
        final String userId = "" + fetcher.getProfileInfo().getUserId();
            final String sectionDateSend = section_date;
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please wait...");
            // The dialog cannot be dismissed by the user. It is closed by the response or error
            // callbacks, or with the screen.
            pDialog.setCancelable(false);
            pDialog.show();


        // Volley sends the map from getParams as the form body of this POST to
        // ApiFunctions.CourseData.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ApiFunctions.CourseData, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Volley delivers this on the main thread, so the dialog is closed before the
                // parse and database writes run there.
                pDialog.dismiss();
                parseQuizData(response.toString());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // On failure the list is still built from local data, so the screen shows the
                // quizzes stored so far.
                setData(section_id);
                Toast.makeText(CourseCateogory.this,"Please check Internet!",Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
        }) {

            /**
             * Passing the request parameters
             */

            @Override
            protected Map<String, String> getParams() {
                // getParams is called by Volley when it sends the request, using the values
                // captured when makeConfinguration ran.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userId);
                params.put("app_section_id",Integer.toString(section_id));
                params.put("app_quiz_date",sectionDateSend);
                params.put("app_existing_quiz_id", quizIds);
                params.put(Constants.Key_Server_name,Constants.serverType);
                params.put(Constants.key_OS_Name, Constants.os_name);
                params.put(Constants.key_APP_Name, Constants.app_name);
                Log.d("quizIds::",""+quizIds);
                return params;
            }
        };

        // The callbacks run after makeConfinguration has returned, so nothing after this line can
        // rely on the reply.
        AppController.getInstance().addToRequestQueue(strReq, TAG);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Formats the current moment in UTC as yyyy-MM-dd HH:mm:ss. The result is nineteen characters
     * with no zone suffix, so the reader must assume UTC.
     */
    private String getUTCDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date();

        return sdf.format(date);
    }

    /**
     * Applies the server reply to the database in a fixed order: deleted quizzes first, then each
     * quiz_data block's quizzes, their questions and their mappings. setData is called at the end
     * whether or not parsing succeeded.
     */
    private void parseQuizData(String response) {
        try {
            SQLiteFetcher fetcher = new SQLiteFetcher(this);


            // A parse error or missing key stops the remaining writes, but writes already made
            // stay in the database.
            try {
                JSONObject jsonRootObject = new JSONObject(response.toString());
                Log.d("has deleted:", "" + jsonRootObject.has("deleted_quiz"));

                // deleted_quiz is optional. course_data below is required, and if it is missing
                // the inner catch is entered after the deletions.
                if (jsonRootObject.has("deleted_quiz")) {
                    //Get the instance of JSONArray that contains JSONObjects
                    JSONArray deletedArray = jsonRootObject.getJSONArray("deleted_quiz");
                    for (int i = 0; i < deletedArray.length(); i++) {
                        Integer Quiz_id = deletedArray.getInt(i);
                        Log.d("deleted QuizID", "inside" + Quiz_id);

                        // Removes the quiz's question mappings first, then its quiz row within
                        // this section.
                        fetcher.deleteQuizMappingID(Quiz_id);
                        fetcher.deleteQuizBYID("" + section_id, Quiz_id);

                    }
                }

                //Get the instance of JSONArray that contains JSONObjects
                JSONArray jsonArray = jsonRootObject.getJSONArray("course_data");

                //Iterate the jsonArray and store the quizzes and questions it contains
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Entries without quiz_data only log. Each entry that has it passes the
                    // section id and the current UTC time to UpdateQuizSectionInfo before its
                    // quizzes are stored.
                    if (jsonObject.has("quiz_data")) {

                        fetcher.UpdateQuizSectionInfo("" + section_id, getUTCDateTime());
                        JSONArray courseData_array = jsonObject.getJSONArray("quiz_data");

                            for (int t = 0; t < courseData_array.length(); t++) {
                                JSONObject quizobject = courseData_array.getJSONObject(t);


                                ELQuiz elQuizInfo = new ELQuiz();

                                elQuizInfo.setQuiz_id(quizobject.getInt("quiz_id"));
                                // quizID is used below for the presence check and for every
                                // mapping row of this quiz.
                                Integer quizID = quizobject.getInt("quiz_id");
                                quizobject.getInt("section_id");

                                elQuizInfo.setQuiz_id(quizobject.getInt("quiz_id"));
                                elQuizInfo.setQuiz_section_id(quizobject.getInt("section_id"));

                                elQuizInfo.setQuiz_name(quizobject.getString("quiz_name"));
                                elQuizInfo.setQuiz_desc(quizobject.getString("quiz_description"));
                                elQuizInfo.setQuiz_alwaysFree(quizobject.getString("always_open_quiz"));
                                elQuizInfo.setQuiz_timeOpen(quizobject.getString("time_open"));
                                elQuizInfo.setQuiz_timeClose(quizobject.getString("time_close"));

                                elQuizInfo.setQuiz_UpdatedDate(quizobject.getString("quiz_updated_date"));


                                elQuizInfo.setQuiz_TotalPoint(quizobject.getString("quiz_total_points"));
                                elQuizInfo.setQuiz_TimeLimit(quizobject.getString("time_limit"));
                                elQuizInfo.setQuiz_TimeerSetting(quizobject.getString("timer_setting"));
                                elQuizInfo.setQuiz_DisplayScore(quizobject.getString("display_score"));
                                elQuizInfo.setQuiz_Show_feedback(quizobject.getString("show_feedback"));
                                elQuizInfo.setQuiz_Show_user_ans(quizobject.getString("show_user_ans"));
                                elQuizInfo.setQuiz_Show_result(quizobject.getString("show_result"));
                                elQuizInfo.setQuiz_instace_feedback_quiz(quizobject.getString("instant_feedback_quiz"));
                                elQuizInfo.setQuiz_is_practice_test(quizobject.getString("is_practice_test"));

                                // The category id is what setData groups the list by.
                                elQuizInfo.setQuiz_cateogory_id(quizobject.getInt("quiz_category_id"));
                                elQuizInfo.setQuiz_cateogory_name(quizobject.getString("quiz_category_name"));

                                elQuizInfo.setQuiz_default_is_pracetice_test(quizobject.getString("is_practice_test"));
                                elQuizInfo.setQuiz_displayOrder(quizobject.getInt("display_order"));

                                // Insert or update keyed on the quiz id: a new id is inserted and
                                // a known one is updated.
                                if (!fetcher.isQuizPresent(quizID)) {
                                    fetcher.InsertQuizInfo(elQuizInfo);
                                } else {
                                    fetcher.UpdateQuizDataInfo(elQuizInfo);
                                }

                                // Mappings for this quiz are deleted before the question loop adds
                                // one per question, so the stored mappings follow this reply.
                                fetcher.deleteQuizMappingID(quizID);
                                JSONArray quesiontArray = quizobject.getJSONArray("questions");


                                for (int k = 0; k < quesiontArray.length(); k++) {

                                    JSONObject questionObject = quesiontArray.getJSONObject(k);
                                    ELquestion eLquestion = new ELquestion();
                                    eLquestion.setQuestionText(questionObject.getString("question_text"));
                                    eLquestion.setQuestionId(questionObject.getInt("question_id"));

                                    Integer questionId = questionObject.getInt("question_id");

                                    eLquestion.setQuestionCateogory(questionObject.getString("category"));
                                    eLquestion.setQuestionDESC(questionObject.getString("queston_desc"));
                                    eLquestion.setQuestionFileUrl(questionObject.getString("image_thumb"));
                                    // The file URL and the stream URL are both set from
                                    // image_thumb.
                                    eLquestion.setQuestionStreamUrl(questionObject.getString("image_thumb"));
                                    eLquestion.setQuestionStreamUrl(questionObject.getString("image_thumb"));
                                    eLquestion.setQuestionGrade(questionObject.getString("grade"));
                                    // The grade is kept both on the question and on its mapping
                                    // row to this quiz.
                                    String question_grade = questionObject.getString("grade");

                                    eLquestion.setQuestionType(questionObject.getString("question_type"));
                                    eLquestion.setQuestionGeneralFeedBack(questionObject.getString("general_feedback"));


                                    // Insert or update keyed on the question id, so a question
                                    // shared by several quizzes is stored as one row.
                                    if (!fetcher.isQuestionPresent(questionId)) {
                                        fetcher.InsertQuestionsInfo(eLquestion);
                                    } else {
                                        fetcher.UpdateQuestionInfo(eLquestion);
                                    }

                                    ELQuizMapping eLQuizMapping = new ELQuizMapping();
                                    eLQuizMapping.setQuiz_id(quizID);
                                    eLQuizMapping.setQuestion_id(questionId);
                                    eLQuizMapping.setQuestion_grade(question_grade);
                                    // The display order comes from the question object and is
                                    // stored on the mapping, so one question can have a different
                                    // order in each quiz.
                                    eLQuizMapping.setQuestionDisplayOrder(questionObject.getInt("display_order"));
                                    fetcher.InsertQuizMappingInfo(eLQuizMapping);
                                }
                            }
                    }else{
                        Log.d("No Data","Updated:");
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Runs even when the inner block failed, because that failure is caught before this
            // line.
            pDialog.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }


        // Runs after both catches, so the list is rebuilt from whatever the database now holds.
        setData(section_id);

    }

    /**
     * Joins the ids of the section's stored quizzes with commas, looked up category by category.
     * If two rows from getQuizOnCateogoryID share a category, that category's ids are appended
     * twice.
     */
    public String makeCommaSeperated(){
        StringBuilder builder = new StringBuilder();

        SQLiteFetcher fetcher = new SQLiteFetcher(this);
        ArrayList<ELQuiz> mainQuizList = fetcher.getQuizOnCateogoryID(""+section_id);
        for(int t=0;t<mainQuizList.size();t++){
            ArrayList<ELQuiz> listQuiz = fetcher.getQuiNameONCateogory("" + mainQuizList.get(t).getQuiz_cateogory_id(),""+section_id);
            for (ELQuiz item : listQuiz) {
                builder.append(item.getQuiz_id());
                builder.append(",");
            }
        }
        // Removes the trailing comma, so "4,9," becomes "4,9". An empty builder is left as an
        // empty string.
        if (builder.length() > 0) {
            builder = builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Builds the adapter from the database: one group per category id, holding that category's
     * quizzes and the total number of questions the database returns for their mappings.
     */
    private void setData(Integer section_id) {
        try {
            SQLiteFetcher fetcher = new SQLiteFetcher(this);
            ArrayList<ELQuiz> mainQuizList = fetcher.getQuizOnCateogoryID(""+section_id);

            expandableListTitle = new ArrayList<String>();
            // The keys are category ids as text, so the TreeMaps order the groups as strings: "10"
            // comes before "9".
            TreeMap<String, List<ELQuiz>> expandableListDetail = new TreeMap<String, List<ELQuiz>>();
            TreeMap<String, Integer> expandableqsListDetail = new TreeMap<String, Integer>();
            // A category that appears in several rows is computed again and put again, and the
            // later put replaces the earlier one.
            for(int t=0;t<mainQuizList.size();t++){
                ArrayList<ELQuiz> listQuiz = fetcher.getQuiNameONCateogory("" + mainQuizList.get(t).getQuiz_cateogory_id(),""+section_id);
                Integer questionCount = 0;



                List<ELQuiz> listQuizFetch = new ArrayList<ELQuiz>();

                for (ELQuiz item : listQuiz) {
                    listQuizFetch.add(item);
                    // Collects the quiz's mapped question ids and then counts the questions the
                    // database returns for them.
                    Iterator<ELQuizMapping> quizMappingIterator = fetcher.getQuizMappingList(item.getQuiz_id()).iterator();
                    ArrayList<Integer> mappingList = new ArrayList<Integer>();
                    while (quizMappingIterator.hasNext()) {
                        ELQuizMapping d = quizMappingIterator.next();
                        mappingList.add(d.getQuestion_id());
                    }

                    ArrayList<ELquestion> questionArrayList = fetcher.getQuestionListONQID(mappingList);

                    // questionCount adds up over all of the category's quizzes. For example,
                    // quizzes with 5 and 3 questions found give 8.
                    for (ELquestion ques : questionArrayList) {
                        questionCount += 1;
                    }


                }
                expandableListDetail.put("" + mainQuizList.get(t).getQuiz_cateogory_id(), listQuizFetch);
                expandableqsListDetail.put("" + mainQuizList.get(t).getQuiz_cateogory_id(), questionCount);
            }


            // The titles take the TreeMap's key order, which matches the order of the detail and
            // count maps given to the adapter.
            expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());

            expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail,expandableqsListDetail,section_id);
            expandableListView.setAdapter(expandableListAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Multiplies by the display density and rounds half up. 10 at density 1.5 gives (int) 15.5,
     * which is 15.
     */
    public int GetDipsFromPixel(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

    /**
     * Uses the same formula: 3 at density 2.75 gives (int) 8.75, which is 8.
     */
    public int GetPixelFromDips(float dips) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return  (int) (dips * scale + 0.5f);
    }


    /**
     * Does not call super, so this activity is not finished here. It opens HomeActivity with a
     * plain intent instead.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(CourseCateogory.this,HomeActivity.class);
        startActivity(intent);
    }

    /**
     * Closes the refresh dialog with the screen, so a reply that comes later finds it closed.
     */
    @Override
    protected void onDestroy() {
        // pDialog is null when no refresh was started.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }
}
