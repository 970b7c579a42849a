/*
 * Loads course sections for the home screen, syncing them from a server into the local SQLite
 * store through SQLiteFetcher before listing them in a RecyclerView. onCreateView picks one of
 * three paths. Offline, it builds the list from the database at once. Online with sections already
 * stored, it posts the stored section ids and applies the reply as changes in
 * parseExistingCourseData. Online with none stored, it fetches everything and rebuilds the tables
 * in parseCourseData. Both parse methods start DownloadImage tasks for section images, then
 * dismiss the shared pDialog and call setGridData, which reads sections back, attaches a disk
 * image or a default drawable to each, and schedules a SyncService start when online.
 */
package soldatia.com.vehicleinspection.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

import soldatia.com.vehicleinspection.AppController;
import soldatia.com.vehicleinspection.HomeActivity;
import soldatia.com.vehicleinspection.R;
import soldatia.com.vehicleinspection.SyncService;
import soldatia.com.vehicleinspection.adapter.SectionAdapter;
import soldatia.com.vehicleinspection.database.SQLiteFetcher;
import soldatia.com.vehicleinspection.entity.ELQuiz;
import soldatia.com.vehicleinspection.entity.ELQuizMapping;
import soldatia.com.vehicleinspection.entity.ELSection;
import soldatia.com.vehicleinspection.entity.ELquestion;
import soldatia.com.vehicleinspection.entity.ElBundleData;
import soldatia.com.vehicleinspection.entity.ElCodeData;
import soldatia.com.vehicleinspection.utility.ApiFunctions;
import soldatia.com.vehicleinspection.utility.Constants;
import soldatia.com.vehicleinspection.utility.Util;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    /**
     * Holds the simple name of HomeActivity, not of this fragment; it tags both Volley requests in
     * the queue and the VolleyLog error lines.
     */
    public static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Created on the main thread in onCreateView and replaced by a fresh Handler on every online
     * call to setGridData; both runnables read this field when they run, so they remove callbacks
     * from whichever Handler it holds at that moment.
     */
    private Handler handler;
    /**
     * The RecyclerView with id courses; setGridData gives it layoutManager and a new
     * SectionAdapter on every call.
     */
    RecyclerView gridView;
    ExpandableListAdapter expandableListAdapter;
    ExpandableListView expandableListView;
    List<String> expandableListTitle;

    /**
     * Shared progress dialog, created by whichever request path runs; both parse methods and both
     * error listeners dismiss it, so it must exist and be showing before a request is queued.
     */
    ProgressDialog pDialog;

    /**
     * Built once in onCreateView and attached again each time setGridData rebuilds the list.
     */
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Posted 100 ms after the view is created; its only effect is to clear its own pending
     * postings from the handler.
     */
    Runnable runnable_parse = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(runnable_parse);
        }
    };

    /**
     * Posted by setGridData with a 100 ms delay; it starts SyncService only if the device is
     * online when it actually runs.
     */
    Runnable runnable = new Runnable() { //The Runnable getting executed on TimeOut
        @Override
        public void run() {
            // Clears any other pending postings of this runnable on the current handler before
            // acting, so a run does not leave a duplicate queued behind it.
            handler.removeCallbacks(runnable);

            try {
                // Connectivity is checked again here because the check in setGridData was made
                // before the delay.
                if (Util.isConnectingToInternet(getActivity())) {
                    getActivity().startService(new Intent(getActivity(), SyncService.class));
                }
            }catch( Exception e){
                e.printStackTrace();
            }


        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Setup is wrapped so that any exception here is printed and the inflated view is still
        // returned, possibly with an empty list.
        try{
            gridView = (RecyclerView) view.findViewById(R.id.courses);
            layoutManager = new LinearLayoutManager(getActivity());

            // Built inside onCreateView, so it binds to the main thread's looper and the posted
            // runnables run on the UI thread.
            handler = new Handler();
            handler.postDelayed(runnable_parse, 100);

            SQLiteFetcher sqLiteFetcher = new SQLiteFetcher(getActivity());
            // Three paths: online with stored sections asks for changes only, online without them
            // asks for the full data, offline shows the database as it is.
            if (Util.isConnectingToInternet(getActivity())) {
                if(sqLiteFetcher.IsSectionPresent()){

                    // The dialog is made here because makeExistinctingSectionRequest does not
                    // create one, while its listeners and parseExistingCourseData dismiss it.
                    pDialog = new ProgressDialog(getActivity());
                    pDialog.setMessage("Please wait...");
                    pDialog.setCancelable(false);
                    pDialog.show();
                    // The numeric user id becomes a string by concatenation with an empty string,
                    // and the second argument is the stored section ids joined by commas.
                    makeExistinctingSectionRequest("" + sqLiteFetcher.getProfileInfo().getUserId(),makeCommaSeperated());
                }else{
                    String user_id = "" + sqLiteFetcher.getProfileInfo().getUserId();
                    // makeCourseRequest creates and shows its own progress dialog, so none is made
                    // on this branch.
                    makeCourseRequest(user_id);
                    Log.d("userId", "" + user_id);
                }

            }else
            {
                // No dialog is shown on the offline path; setGridData reads only the local tables
                // and disk images.
                setGridData();
            }

        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return  view;

    }


    /**
     * Reads the whole asset file into one UTF-8 string. The buffer is sized from available() and
     * filled by a single read(); an IOException is printed and yields null instead of a string.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = getActivity().getAssets().open("glossarydata.json");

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

    /**
     * Joins the stored section ids into one string for the change request. Worked example: ids 3,
     * 7 and 12 give the builder "3,7,12," and the substring drops the last character, leaving
     * "3,7,12".
     */
    public String makeCommaSeperated(){
        String result = "";
        try{
            StringBuilder devCommSepar = new StringBuilder();

            SQLiteFetcher sqLiteFetcher = new SQLiteFetcher(getActivity());
            ArrayList<ELSection> sectionList = sqLiteFetcher.getSectionList();
            for(int i=0;i<sectionList.size();i++){
                devCommSepar.append(""+ sectionList.get(i).getSection_id() + ",");
            }

            // With no stored sections the builder stays empty, substring is skipped, and the
            // result is the empty string; the same empty result is returned if reading the
            // sections throws.
            if (devCommSepar.length() > 0) {
                result = devCommSepar.substring(0, devCommSepar.length() - 1);
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Posts to ApiFunctions.CourseData with the user id and the stored section ids so the server
     * can reply with only deletions and changes. A reply goes to parseExistingCourseData; a
     * failure builds the list from local data, shows a toast and dismisses the dialog. The caller
     * must have created pDialog, since this method does not.
     */
    private void makeExistinctingSectionRequest(final String user_id, final String section_id) {
        try {
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    ApiFunctions.CourseData, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // A reply to a page that has gone (the screen turned or closed) fills nothing.
                    if (getActivity() == null) {
                        return;
                    }
                    parseExistingCourseData(response.toString());
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A reply to a page that has gone (the screen turned or closed) fills nothing.
                    if (getActivity() == null) {
                        return;
                    }
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    setGridData();
                    Toast.makeText(getActivity(), "Please check Internet!", Toast.LENGTH_SHORT).show();
                    pDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", user_id);
                    params.put("app_existing_section_id", section_id);
                    params.put(Constants.Key_Server_name, Constants.serverType);
                    params.put(Constants.key_OS_Name, Constants.os_name);
                    params.put(Constants.key_APP_Name, Constants.app_name);
                    return params;
                }

            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq, TAG);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Formats the current time with pattern yyyy-MM-dd HH:mm:ss on a 24-hour clock, with the
     * formatter forced to UTC so the stamp does not depend on the device's time zone.
     */
    private String getUTCDateTime()
    {
        String retDate = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        retDate =simpleDateFormat.format(new Date());
        return  retDate;
    }

    /**
     * Applies an incremental reply to the local store. Sections listed in deleted_sections lose
     * their quizzes, mappings and own row. Each entry in course_data is updated or inserted, its
     * missing image is downloaded, and each of its quizzes is replaced together with its question
     * mappings. Any JSON or number error stops the rest of the parse at the catch, but the dialog
     * is still dismissed and the list rebuilt from what was written.
     */
    private void parseExistingCourseData(String response){
        SQLiteFetcher sqLiteFetcher = new SQLiteFetcher(getActivity());
        try {
            JSONObject jsonObject = new JSONObject(response.toString());

            if (jsonObject.has("deleted_sections")) {
                // deleted_sections holds bare integer section ids, each read with getInt.
                JSONArray jsonArray = jsonObject.getJSONArray("deleted_sections");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Integer sectionID = jsonArray.getInt(i);
                    // Quizzes are found by the section id passed as a string; each quiz's mapping
                    // rows go first, by quiz id, then the quiz row for that section and id.
                    ArrayList<ELQuiz> quizList = sqLiteFetcher.getQuizOnSectionID("" + sectionID);
                    for (int qi = 0; qi < quizList.size(); qi++) {
                        Integer quizID = quizList.get(qi).getQuiz_id();
                        Integer quizSectionID = quizList.get(qi).getQuiz_section_id();

                        //start delete from db of specific section
                        sqLiteFetcher.deleteQuizMappingID(quizID);
                        sqLiteFetcher.deleteQuizBYID(""+sectionID, quizID);
                        //end
                    }
                    // The section row is removed only after every quiz under it has been deleted.
                    sqLiteFetcher.deleteSectionOnID(sectionID);
                }
            }

            if (jsonObject.has("course_data")) {
                JSONArray jsonArray = jsonObject.getJSONArray("course_data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject sectionObject = jsonArray.getJSONObject(i);
                    ELSection eLSection = new ELSection();
                    // Each of these keys is required: getInt and getString throw JSONException on
                    // a missing key, which abandons this and every later section in the reply.
                    eLSection.setSection_id(sectionObject.getInt("section_id"));
                    eLSection.setSection_name(sectionObject.getString("section_name"));
                    eLSection.setSection_desc(sectionObject.getString("section_desc"));
                    eLSection.setSection_is_free(sectionObject.getString("is_free_course"));
                    eLSection.setSection_price(sectionObject.getString("section_price"));
                    eLSection.setSection_url(sectionObject.getString("image_url"));
                    eLSection.setSection_image_name(sectionObject.getString("image_name"));
                    eLSection.setSection_image_size(sectionObject.getInt("image_size"));
                    eLSection.setSubSectionTitle(sectionObject.getString("sub_section_name"));
                    eLSection.setSectionDisplayOrder(sectionObject.getInt("display_order"));

                    String utcDate = "";
                    Integer Section_id = sectionObject.getInt("section_id");

                    try{
                        // The stored date is the local parse time in UTC, not a value from the
                        // server; a formatting failure leaves it as the empty string.
                        utcDate = getUTCDateTime();
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    eLSection.setSection_date(utcDate);

                    // A value of exactly 1 marks every quiz in the section through UpdateQuizInfo;
                    // this call comes before the section row is written, and for a section already
                    // stored it runs again in the update branch below.
                    Integer enablePremiumQuizAccessible = sectionObject.getInt("enable_premium_quiz_accessible");
                    if(enablePremiumQuizAccessible.compareTo(1) == 0){
                        sqLiteFetcher.UpdateQuizInfo(enablePremiumQuizAccessible,Section_id);
                    }



                    boolean isStoragePermissionReady = true;
                    // From API 23 (M) on, storage access is granted at run time, so both read and
                    // write grants are checked; below that the manifest grant is taken as given.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        isStoragePermissionReady = checkPermission();

                    } else {
                        isStoragePermissionReady = true;
                    }

                    if (isStoragePermissionReady) {

                        File root = Environment.getExternalStorageDirectory();
                        File dir = new File(root.getAbsolutePath() + "/CDLFlashcard");
                        if (!dir.exists()) {
                            dir.mkdir();
                            Log.d("Create", "Directory");
                        }
                        File imgCheck = new File(root.getAbsolutePath() + "/CDLFlashcard/" + sectionObject.getString("image_name"));
                        long fileSize = imgCheck.length();
                        // A download starts only when no file of that name is on disk; a file that
                        // exists, even a short one, is left alone here, and setGridData later
                        // compares its size.
                        if(!imgCheck.exists()){
                            imgCheck.delete();
                            Log.d("delete", "file");
                            Bitmap bmp = null;
                            Integer _section_id = 0;
                            String section_url = sectionObject.getString("image_url");
                            String section_image_name = sectionObject.getString("image_name");
                            Integer section_image_size = sectionObject.getInt("image_size");
                            if (!section_url.isEmpty() && section_url != null) {
                                // The download runs on a background thread, so the section row
                                // below is written without waiting and the first list build may
                                // show the default image.
                                new DownloadImage().execute(section_url, section_image_name);
                            }

                        }
                    }

                    // This overload tests one section id, unlike the no-argument IsSectionPresent
                    // used in onCreateView.
                    if(sqLiteFetcher.isSectionPresent(Section_id)){
                        sqLiteFetcher.UpdateSectionInfo(eLSection);
                        if(enablePremiumQuizAccessible.compareTo(1) == 0){
                            sqLiteFetcher.UpdateQuizInfo(enablePremiumQuizAccessible,Section_id);
                        }else
                        {
                            // Each object in enable_quiz_status maps quiz ids to status values;
                            // for example {"15":"1"} calls UpdateQuizInfoBYQuizId with status 1
                            // and quiz id 15. A key or value that is not a number throws
                            // NumberFormatException and ends the whole parse at the outer catch.
                            if (sectionObject.has("enable_quiz_status")) {
                                JSONArray enableStatusJsonArray = sectionObject.getJSONArray("enable_quiz_status");
                                for (int j = 0; j < enableStatusJsonArray.length(); j++) {
                                    JSONObject quizObject = enableStatusJsonArray.getJSONObject(j);
                                    Iterator it = quizObject.keys();
                                    while (it.hasNext()) {
                                        String key = (String)it.next();
                                        long updatedRows = sqLiteFetcher.UpdateQuizInfoBYQuizId(Integer.valueOf(Integer.parseInt(quizObject.optString(key))),Integer.valueOf(Integer.parseInt(key)));
                                        Log.i("TAG","key:"+key+"--updateId::"+updatedRows);
                                    }
                                }

                            }
                        }

                    }else
                    {
                        // A section new to the store is inserted as is; enable_quiz_status is read
                        // only for sections that were already present.
                        sqLiteFetcher.InsertSectionInfo(eLSection);
                    }

                    if (sectionObject.has("quiz_data")) {
                        JSONArray quizJsonArray = sectionObject.getJSONArray("quiz_data");
                        for (int j = 0; j < quizJsonArray.length(); j++) {

                            JSONObject quizObject = quizJsonArray.getJSONObject(j);
                            ELQuiz eLQuiz = new ELQuiz();

                            Integer _quiz_id = quizObject.getInt("quiz_id");
                            // The stored row for this section and quiz id is deleted before
                            // InsertQuizInfo, so a quiz sent again replaces its old row instead of
                            // adding a second one.
                            sqLiteFetcher.deleteQuizBYID(Integer.toString(quizObject.getInt("section_id")), _quiz_id);
                            eLQuiz.setQuiz_id(quizObject.getInt("quiz_id"));
                            eLQuiz.setQuiz_section_id(quizObject.getInt("section_id"));
                            eLQuiz.setQuiz_name(quizObject.getString("quiz_name"));
                            eLQuiz.setQuiz_desc(quizObject.getString("quiz_description"));
                            eLQuiz.setQuiz_alwaysFree(quizObject.getString("always_open_quiz"));
                            eLQuiz.setQuiz_timeOpen(quizObject.getString("time_open"));
                            eLQuiz.setQuiz_timeClose(quizObject.getString("time_close"));
                            eLQuiz.setQuiz_UpdatedDate(quizObject.getString("quiz_updated_date"));
                            eLQuiz.setQuiz_TotalPoint(quizObject.getString("quiz_total_points"));
                            eLQuiz.setQuiz_TimeLimit(quizObject.getString("time_limit"));
                            eLQuiz.setQuiz_TimeerSetting(quizObject.getString("timer_setting"));
                            eLQuiz.setQuiz_DisplayScore(quizObject.getString("display_score"));
                            eLQuiz.setQuiz_Show_feedback(quizObject.getString("show_feedback"));
                            eLQuiz.setQuiz_Show_user_ans(quizObject.getString("show_user_ans"));
                            eLQuiz.setQuiz_Show_result(quizObject.getString("show_result"));
                            eLQuiz.setQuiz_instace_feedback_quiz(quizObject.getString("instant_feedback_quiz"));
                            eLQuiz.setQuiz_is_practice_test(quizObject.getString("is_practice_test"));
                            eLQuiz.setQuiz_cateogory_id(quizObject.getInt("quiz_category_id"));
                            eLQuiz.setQuiz_cateogory_name(quizObject.getString("quiz_category_name"));
                            eLQuiz.setQuiz_default_is_pracetice_test(quizObject.getString("is_practice_test"));
                            eLQuiz.setQuiz_displayOrder(quizObject.getInt("display_order"));

                            sqLiteFetcher.InsertQuizInfo(eLQuiz);
                            // Clearing the quiz's mappings before the loop makes its mapping rows
                            // match exactly the questions in this reply.
                            sqLiteFetcher.deleteQuizMappingID(_quiz_id);
                            // Unlike quiz_data, questions is required for every quiz; a missing
                            // array throws and ends the parse.
                            JSONArray questionJsonArray = quizObject.getJSONArray("questions");
                            for (int k = 0; k < questionJsonArray.length(); k++) {
                                JSONObject questionObject = questionJsonArray.getJSONObject(k);
                                ELquestion eLquestion = new ELquestion();
                                eLquestion.setQuestionText(questionObject.getString("question_text"));
                                eLquestion.setQuestionId(questionObject.getInt("question_id"));
                                Integer _question_id = questionObject.getInt("question_id");
                                eLquestion.setQuestionCateogory(questionObject.getString("category"));
                                eLquestion.setQuestionDESC(questionObject.getString("queston_desc"));
                                // Both the file URL and the stream URL take the image_thumb value.
                                eLquestion.setQuestionFileUrl(questionObject.getString("image_thumb"));
                                eLquestion.setQuestionStreamUrl(questionObject.getString("image_thumb"));
                                eLquestion.setQuestionStreamUrl(questionObject.getString("image_thumb"));
                                eLquestion.setQuestionGrade(questionObject.getString("grade"));
                                String questionGrade = questionObject.getString("grade");
                                eLquestion.setQuestionType(questionObject.getString("question_type"));

                                eLquestion.setQuestionGeneralFeedBack(questionObject.getString("general_feedback"));
                                // Questions are kept by their own id, so a question already stored
                                // is updated in place and a new one inserted; the mapping below
                                // ties it to this quiz with its grade and display order.
                                if (sqLiteFetcher.isQuestionPresent(_question_id)) {
                                    sqLiteFetcher.UpdateQuestionInfo(eLquestion);
                                } else {
                                    sqLiteFetcher.InsertQuestionsInfo(eLquestion);
                                }

                                ELQuizMapping eLQuizMapping = new ELQuizMapping();
                                eLQuizMapping.setQuiz_id(_quiz_id);
                                eLQuizMapping.setQuestion_id(_question_id);
                                eLQuizMapping.setQuestion_grade(questionGrade);
                                eLQuizMapping.setQuestionDisplayOrder(questionObject.getInt("display_order"));
                                sqLiteFetcher.InsertQuizMappingInfo(eLQuizMapping);
                            }
                        }
                    }else
                    {
                        // A section sent without quiz_data keeps the quizzes already stored for
                        // it.
                        Log.d("No Data", "Updated:");
                    }


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dismissal and the rebuild come after the catch, so they run whether the parse finished
        // or stopped partway.
        pDialog.dismiss();
        setGridData();
    }

    /**
     * Fetches the full course data for a user from the same endpoint, without the existing-section
     * list. It creates and shows the progress dialog itself before queuing, and parseCourseData or
     * the error listener dismisses it.
     */
    private void makeCourseRequest(final String user_id) {
        //start progress dialog
        try {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait…");
            pDialog.setCancelable(false);
            pDialog.show();
            //end progress dialog
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    ApiFunctions.CourseData, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // A reply to a page that has gone (the screen turned or closed) fills nothing.
                    if (getActivity() == null) {
                        return;
                    }
                    Log.d("Response:", "" + response.toString());
                    parseCourseData(response.toString());
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A reply to a page that has gone (the screen turned or closed) fills nothing.
                    if (getActivity() == null) {
                        return;
                    }
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    setGridData();
                    Toast.makeText(getActivity(), "Please check Internet!", Toast.LENGTH_SHORT).show();
                    // The grid is still built from local data.
                    pDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", user_id);
                    params.put(Constants.Key_Server_name, Constants.serverType);
                    params.put(Constants.key_OS_Name, Constants.os_name);
                    params.put(Constants.key_APP_Name, Constants.app_name);
                    return params;
                }

            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq, TAG);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Replaces the whole local store when an update is called for. With sections already stored,
     * the reply's update_flag decides, and a missing flag counts as 0; with an empty store the
     * update always happens. An update clears seven tables and the image folder, then inserts
     * bundle, code, section, quiz, question and mapping rows afresh. When no update is due the
     * tables stay as they are and the list is rebuilt from them.
     */
    private void parseCourseData(String response) {
        SQLiteFetcher sqLiteFetcher = new SQLiteFetcher(getActivity());
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            Integer isUpdate = 0;
            if (sqLiteFetcher.IsSectionPresent()) {
                if (jsonObject.has("update_flag")) {
                    isUpdate = jsonObject.getInt("update_flag");
                }
            } else {
                isUpdate = 1;
            }
            // Any non-zero flag counts as an update, for example 2 as well as 1; only 0 leaves the
            // store untouched.
            if (isUpdate.compareTo(0) != 0) {
                sqLiteFetcher.deleteAllQuestionInfo();
                sqLiteFetcher.deleteAllOptionInfo();
                sqLiteFetcher.deleteAllSectionInfo();
                sqLiteFetcher.deleteAllQuizInfo();
                sqLiteFetcher.deleteMappingInfo();
                sqLiteFetcher.deleteBundleInfo();
                sqLiteFetcher.deleteCodeData();

                boolean isStoragePermissionReady = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    isStoragePermissionReady = checkPermission();
                } else {
                    isStoragePermissionReady = true;
                }

                // Every entry directly in the image folder is deleted, so each section image is
                // downloaded again below.
                if (isStoragePermissionReady) {
                    File myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/CDLFlashcard/");
                    if (myDir.isDirectory()) {
                        String[] children = myDir.list();
                        for (int i = 0; i < children.length; i++) {
                            new File(myDir, children[i]).delete();
                        }
                    }

                }

                // bundle_data is optional and holds one object, stored as a single bundle row.
                if (jsonObject.has("bundle_data")) {
                    ElBundleData elBundleData = new ElBundleData();
                    JSONObject elBundl;
                    elBundl = jsonObject.getJSONObject("bundle_data");

                    elBundleData.setId(elBundl.getInt("bundle_id"));
                    elBundleData.setName(elBundl.getString("bundle_name"));
                    elBundleData.setPrice(elBundl.getString("bundle_price"));
                    sqLiteFetcher.InsertBundleInfo(elBundleData);
                }
                // code_data is optional; each of its entries becomes one code row with its answer
                // and result display names.
                if (jsonObject.has("code_data")) {
                    JSONArray cdata = jsonObject.getJSONArray("code_data");
                    for (int i = 0; i < cdata.length(); i++) {
                        JSONObject jsonObject1 = cdata.getJSONObject(i);
                        ElCodeData elCodeData = new ElCodeData();
                        elCodeData.setCode_id(jsonObject1.getString("code_id"));
                        elCodeData.setCode_answer_displayName(jsonObject1.getString("answer_display_name"));
                        elCodeData.setCode_result_displayName(jsonObject1.getString("result_display_name"));
                        sqLiteFetcher.InsertCodeData(elCodeData);
                    }
                }
                // course_data is required here: if it is missing, the exception reaches the catch
                // after the tables were cleared, so the list then shows no sections.
                JSONArray jsonArray = jsonObject.getJSONArray("course_data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject sectionObject = jsonArray.getJSONObject(i);
                    ELSection eLSection = new ELSection();
                    eLSection.setSection_id(sectionObject.getInt("section_id"));
                    eLSection.setSection_name(sectionObject.getString("section_name"));
                    eLSection.setSection_desc(sectionObject.getString("section_desc"));
                    eLSection.setSection_is_free(sectionObject.getString("is_free_course"));
                    eLSection.setSection_price(sectionObject.getString("section_price"));
                    eLSection.setSection_url(sectionObject.getString("image_url"));
                    eLSection.setSection_image_name(sectionObject.getString("image_name"));
                    eLSection.setSection_image_size(sectionObject.getInt("image_size"));
                    eLSection.setSubSectionTitle(sectionObject.getString("sub_section_name"));
                    eLSection.setSectionDisplayOrder(sectionObject.getInt("display_order"));


                    // The permission result was computed once before the loop and is reused for
                    // every section.
                    if (isStoragePermissionReady) {
                        File root = Environment.getExternalStorageDirectory();
                        File dir = new File(root.getAbsolutePath() + "/CDLFlashcard");
                        if (!dir.exists()) {
                            dir.mkdir();
                        }

                        // No existence check is made here because the folder was just emptied;
                        // downloading needs only connectivity, checked again for each section.
                        if(Util.isConnectingToInternet(getActivity())){
                            Bitmap bmp = null;
                            Integer _section_id = 0;
                            String section_url = sectionObject.getString("image_url");
                            String section_image_name = sectionObject.getString("image_name");
                            Integer section_image_size = sectionObject.getInt("image_size");
                            if (!section_url.isEmpty() && section_url != null) {
                                new DownloadImage().execute(section_url, section_image_name);
                            }
                        }

                    }

                    Integer Section_id = sectionObject.getInt("section_id");
                    String utcDate = "";

                    try{
                        utcDate = getUTCDateTime();
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    eLSection.setSection_date(utcDate);
                    // A plain insert is enough because the section table was cleared above.
                    sqLiteFetcher.InsertSectionInfo(eLSection);
                    // quiz_data is required for every section on this path, unlike the incremental
                    // path where it is optional.
                    JSONArray quizJsonArray = sectionObject.getJSONArray("quiz_data");
                    for (int j = 0; j < quizJsonArray.length(); j++) {

                        JSONObject quizObject = quizJsonArray.getJSONObject(j);
                        ELQuiz eLQuiz = new ELQuiz();
                        eLQuiz.setQuiz_id(quizObject.getInt("quiz_id"));
                        Integer _quiz_id = quizObject.getInt("quiz_id");
                        eLQuiz.setQuiz_section_id(quizObject.getInt("section_id"));
                        eLQuiz.setQuiz_name(quizObject.getString("quiz_name"));
                        eLQuiz.setQuiz_desc(quizObject.getString("quiz_description"));
                        eLQuiz.setQuiz_alwaysFree(quizObject.getString("always_open_quiz"));
                        eLQuiz.setQuiz_timeOpen(quizObject.getString("time_open"));
                        eLQuiz.setQuiz_timeClose(quizObject.getString("time_close"));
                        eLQuiz.setQuiz_UpdatedDate(quizObject.getString("quiz_updated_date"));
                        eLQuiz.setQuiz_TotalPoint(quizObject.getString("quiz_total_points"));
                        eLQuiz.setQuiz_TimeLimit(quizObject.getString("time_limit"));
                        eLQuiz.setQuiz_TimeerSetting(quizObject.getString("timer_setting"));
                        eLQuiz.setQuiz_DisplayScore(quizObject.getString("display_score"));
                        eLQuiz.setQuiz_Show_feedback(quizObject.getString("show_feedback"));
                        eLQuiz.setQuiz_Show_user_ans(quizObject.getString("show_user_ans"));
                        eLQuiz.setQuiz_Show_result(quizObject.getString("show_result"));
                        eLQuiz.setQuiz_instace_feedback_quiz(quizObject.getString("instant_feedback_quiz"));
                        eLQuiz.setQuiz_is_practice_test(quizObject.getString("is_practice_test"));
                        eLQuiz.setQuiz_cateogory_id(quizObject.getInt("quiz_category_id"));
                        eLQuiz.setQuiz_cateogory_name(quizObject.getString("quiz_category_name"));
                        eLQuiz.setQuiz_default_is_pracetice_test(quizObject.getString("is_practice_test"));
                        eLQuiz.setQuiz_displayOrder(quizObject.getInt("display_order"));

                        sqLiteFetcher.InsertQuizInfo(eLQuiz);
                        JSONArray questionJsonArray = quizObject.getJSONArray("questions");
                        for (int k = 0; k < questionJsonArray.length(); k++) {
                            JSONObject questionObject = questionJsonArray.getJSONObject(k);
                            ELquestion eLquestion = new ELquestion();
                            eLquestion.setQuestionText(questionObject.getString("question_text"));
                            eLquestion.setQuestionId(questionObject.getInt("question_id"));
                            Integer _question_id = questionObject.getInt("question_id");
                            eLquestion.setQuestionCateogory(questionObject.getString("category"));
                            eLquestion.setQuestionDESC(questionObject.getString("queston_desc"));
                            eLquestion.setQuestionFileUrl(questionObject.getString("image_thumb"));
                            eLquestion.setQuestionStreamUrl(questionObject.getString("image_thumb"));
                            eLquestion.setQuestionStreamUrl(questionObject.getString("image_thumb"));
                            eLquestion.setQuestionGrade(questionObject.getString("grade"));
                            String questionGrade = questionObject.getString("grade");
                            eLquestion.setQuestionType(questionObject.getString("question_type"));

                            eLquestion.setQuestionGeneralFeedBack(questionObject.getString("general_feedback"));
                            // A question already inserted for an earlier quiz is not inserted
                            // again, but each quiz still gets its own mapping; question 9 in
                            // quizzes 4 and 5 gives one question row and the mappings (4, 9) and
                            // (5, 9).
                            if (!sqLiteFetcher.isQuestionPresent(_question_id)) {
                                sqLiteFetcher.InsertQuestionsInfo(eLquestion);
                            }
                            ELQuizMapping eLQuizMapping = new ELQuizMapping();
                            eLQuizMapping.setQuiz_id(_quiz_id);
                            eLQuizMapping.setQuestion_id(_question_id);
                            eLQuizMapping.setQuestion_grade(questionGrade);
                            eLQuizMapping.setQuestionDisplayOrder(questionObject.getInt("display_order"));
                            sqLiteFetcher.InsertQuizMappingInfo(eLQuizMapping);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pDialog.dismiss();
        setGridData();
    }

    /**
     * Returns true only when both the read and the write external-storage permissions are granted;
     * it never asks the user, so a missing grant just makes callers skip disk images.
     */
    private boolean checkPermission() {
        int readPermissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE);

        int writePermissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (readPermissionCheck == PackageManager.PERMISSION_GRANTED && writePermissionCheck == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void parseData() {

    }


    /**
     * Rebuilds the section list from the database and, when online, schedules the SyncService
     * start. Each row copies the section's fields and gets a bitmap: the disk image when it exists
     * and is large enough, otherwise a default drawable, with a fresh download started where
     * possible. Called at the end of both parse methods, from both error listeners and from the
     * offline path.
     */
    private void setGridData() {


        if (Util.isConnectingToInternet(getActivity())) {
            //Call Service here.
            handler = new Handler();
            // Each online call queues the runnable again on a new main-thread handler, so the
            // service start comes about 100 ms after each rebuild.
            handler.postDelayed(runnable, 100); //time set
        }
        // Only result reaches the adapter; bitmaps, maintitle, subtitle and section_ids are filled
        // in parallel by the same index.
        final ArrayList<ELSection> result = new ArrayList<ELSection>();
        SQLiteFetcher sqLiteFetcher = new SQLiteFetcher(getActivity());
        ArrayList<ELSection> sectionList = sqLiteFetcher.getSectionList();
        Bitmap bitmaps[] = new Bitmap[sectionList.size()];
        final String[] maintitle = new String[sectionList.size()];
        final String[] subtitle = new String[sectionList.size()];
        final int[] section_ids = new int[sectionList.size()];
        for (int i = 0; i < sectionList.size(); i++) {

            // The copy carries id, name, description, price, free flag, URL, sub-section title and
            // image; image name, image size, date and display order are not passed to the adapter.
            ELSection eLSection = new ELSection();
            eLSection.setSection_id(sectionList.get(i).getSection_id());
            eLSection.setSection_name(sectionList.get(i).getSection_name());
            eLSection.setSection_desc(sectionList.get(i).getSection_desc());
            eLSection.setSection_price(sectionList.get(i).getSection_price());
            eLSection.setSection_is_free(sectionList.get(i).getSection_is_free());
            eLSection.setSection_url(sectionList.get(i).getSection_url());
            boolean isStoragePermissionReady = true;
            // The permission check is repeated for every row of the list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                isStoragePermissionReady = checkPermission();
            }

            eLSection.setSubSectionTitle(sectionList.get(i).getSubSectionTitle());
            Log.d("Sub Section Text:", "" + sectionList.get(i).getSubSectionTitle());
            if (isStoragePermissionReady) {
                File root = Environment.getExternalStorageDirectory();
                // An image name must be non-empty and not the literal text null in any letter
                // case, which is what a JSON null becomes when read with getString.
                if (!sectionList.get(i).getSection_image_name().isEmpty()  && sectionList.get(i).getSection_image_name().compareToIgnoreCase("null")!=0) {
                    File imgFile = new File(root.getAbsolutePath() + "/CDLFlashcard/" + sectionList.get(i).getSection_image_name());
                    long fileSize = imgFile.length();
                    Log.d("file exist:", "" + imgFile.exists() + " File Size::" + fileSize);
                    Log.d("file name:","" + sectionList.get(i).getSection_image_name());
                    // A file counts only when it is at least image_size bytes; a 12000-byte file
                    // for an image_size of 20480 fails this test and falls through to the default
                    // image and a new download.
                    if (imgFile.exists() && fileSize>=sectionList.get(i).getSection_image_size()) {
                        // BitmapFactory returns null for a file it cannot decode, in which case
                        // the row's image and the array entry are null.
                        Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                        eLSection.setSection_img(bitmap);
                        bitmaps[i] = bitmap;
                        Log.d("SD image:", "File");
                    } else {
                        Log.d("drawable image:", "File");
                        // Online, the image is downloaded again over any short file; the current
                        // rebuild still uses the default drawable, since the download finishes
                        // later.
                        if(Util.isConnectingToInternet(getActivity())){
                            Bitmap bmp = null;
                            Integer _section_id = 0;
                            String section_url = sectionList.get(i).getSection_url();
                            String section_image_name = sectionList.get(i).getSection_image_name();
                            if (!section_url.isEmpty() && section_url != null) {
                                new DownloadImage().execute(section_url, section_image_name);
                            }
                        }
                        // Every index, first or later, gets the same default drawable.
                        if (i == 0) {
                            bitmaps[i] = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_image_default);
                            eLSection.setSection_img(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_image_default));
                        } else if (i == 1) {
                            bitmaps[i] = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_image_default);
                            eLSection.setSection_img(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_image_default));

                        } else if (i == 2) {
                            bitmaps[i] = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_image_default);
                            eLSection.setSection_img(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_image_default));
                        } else {
                            bitmaps[i] = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_image_default);
                            eLSection.setSection_img(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_image_default));
                        }
                    }
                } else {

                    // Rows with no usable image name get the default drawable and no download is
                    // tried.
                    Log.d("Set image", "from app:" + sectionList.get(i).getSection_image_name());
                    if (i == 0) {
                        bitmaps[i] = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_image_default);
                        eLSection.setSection_img(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_image_default));
                    } else if (i == 1) {
                        bitmaps[i] = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_image_default);
                        eLSection.setSection_img(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_image_default));

                    } else if (i == 2) {
                        bitmaps[i] = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_image_default);
                        eLSection.setSection_img(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_image_default));
                    } else {
                        bitmaps[i] = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_image_default);
                        eLSection.setSection_img(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_image_default));
                    }

                }

            } else {
                // Without storage permission no file is read and every row shows the default
                // drawable.
                if (i == 0) {
                    bitmaps[i] = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_image_default);
                    eLSection.setSection_img(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_image_default));
                } else if (i == 1) {
                    bitmaps[i] = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_image_default);
                    eLSection.setSection_img(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_image_default));

                } else if (i == 2) {
                    bitmaps[i] = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_image_default);
                    eLSection.setSection_img(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_image_default));
                } else {
                    bitmaps[i] = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_image_default);
                    eLSection.setSection_img(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.no_image_default));
                }
            }

            maintitle[i] = sectionList.get(i).getSection_name();
            subtitle[i] = sectionList.get(i).getSection_desc();
            section_ids[i] = sectionList.get(i).getSection_id();
            result.add(eLSection);
        }

        // Each call replaces the adapter with a new one built from this pass's result list.
        gridView.setLayoutManager(layoutManager);

        SectionAdapter sectionAdapter = new SectionAdapter(result);

        gridView.setAdapter(sectionAdapter);


    }

    public void MakeLocalRequest() {
    }

    /**
     * Returns a folder of the given name under the app-specific external Pictures directory,
     * creating it when it is missing. The error line is logged whenever the folder was absent,
     * before mkdir runs, and the result of mkdir is not checked.
     */
    public File getPrivateAlbumStorageDir(Context context, String albumName) {
        // Get the directory for the app's private pictures directory.
        File file = new File(context.getExternalFilesDir(
                Environment.DIRECTORY_PICTURES), albumName);
        if (!file.exists()) {
            Log.e("", "Directory not created");
            file.mkdir();

        }
        return file;
    }

    /**
     * Writable only in the MEDIA_MOUNTED state; every other state returns false.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Readable when mounted either read-write or read-only.
     */
    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }


    /**
     * Downloads one image on a background thread. The arguments are the URL and then the file
     * name; the same bytes go to a file in the shared image folder and to a copy in the app's
     * private mydir directory.
     */
    class DownloadImage extends AsyncTask<String, String, String> {
        /**
         * Filled from the second argument inside doInBackground and used for both output files.
         */
        String urlFileName = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            System.out.println("Async thread>>>>>" + Thread.currentThread().getId() + " Start Time>>>> " + new Date().getTime());
        }

        @Override
        protected String doInBackground(String... sUrl) {
            System.out.println("Back Ground thread>>>>>" + Thread.currentThread().getId() + " Start Time>>>> " + new Date().getTime());
            try {
                URL url = new URL(sUrl[0]);
                urlFileName = sUrl[1];
                System.out.println("Back urlFileName image >>>>>" + urlFileName);

                // This connection is used only to read the content length; the bytes are read
                // through url.openStream(), which opens a separate connection.
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = connection.getContentLength();
                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                File root = Environment.getExternalStorageDirectory();
                File dir = new File(root.getAbsolutePath() + "/CDLFlashcard/");
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File file = new File(dir, urlFileName);
                // The name must resolve inside the folder; a name of "../a.png" resolves outside
                // it, so an IOException is thrown, caught below, and nothing is written.
                if (!isInsideDir(dir, file)) {
                    throw new IOException("Invalid image name: " + urlFileName);
                }
                OutputStream output = new FileOutputStream(file);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                // The private copy path is built from the activity, so the download needs the
                // fragment still attached at this point.
                File privateRootDir = getActivity().getDir("mydir", Context.MODE_PRIVATE);

                File myPath = new File(privateRootDir, urlFileName);
                // The shared file's stream is already open here, so it is closed before throwing.
                if (!isInsideDir(privateRootDir, myPath)) {
                    output.close();
                    throw new IOException("Invalid image name: " + urlFileName);
                }

                FileOutputStream toFileWriter = new FileOutputStream(myPath);
                // Each chunk of up to 1024 bytes is written to both files in the same order, so
                // the two copies match byte for byte.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                    toFileWriter.write(data, 0, count);
                }

                output.flush();
                output.close();
                toFileWriter.close();
                input.close();

            } catch (Exception e) {

            }
            System.out.println("Back Ground thread>>>>>" + Thread.currentThread().getId() + " End Time>>>> " + new Date().getTime());
            // Returns null on every path, so onPostExecute always receives null as its result.
            return null;
        }

        /**
         * Compares canonical paths, which resolve ".." and links; the trailing separator keeps a
         * sibling such as a folder named CDLFlashcard2 from matching the prefix of CDLFlashcard.
         */
        private boolean isInsideDir(File baseDir, File target) throws IOException {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread and only logs; it does not refresh the list, so a new image
            // appears on the next setGridData call.
            super.onPostExecute(result);
            System.out.println("download succesfuly " + result);
        }
    }




}
