/*
 * Pushes locally stored quiz attempts, vehicle inspection answers and error log rows to the server
 * as Volley POST requests, and pulls glossary entries and vehicle questions down into the local
 * SQLite store through SQLiteFetcher. Each outgoing flow reads rows, builds a JSON or form
 * payload, queues a StringRequest on AppController's queue, and a matching parse method later
 * updates, deletes or re-flags those rows when the response arrives. A static lock serializes
 * building and queuing across every instance, but responses are handled afterwards, outside that
 * section. Vehicle and error rows are set to "P" before sending, set to "R" on any failure, and
 * deleted only on a confirmed success. Quiz attempts are flagged "Sync" per attempt id the server
 * confirms.
 */
package soldatia.com.vehicleinspection;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import soldatia.com.vehicleinspection.database.SQLiteFetcher;
import soldatia.com.vehicleinspection.entity.ELAnswer;
import soldatia.com.vehicleinspection.entity.ELError;
import soldatia.com.vehicleinspection.entity.ELGlosary;
import soldatia.com.vehicleinspection.entity.ELQuizAttempt;
import soldatia.com.vehicleinspection.entity.ELQuizAttemptAnswersJSON;
import soldatia.com.vehicleinspection.entity.ELQuizAttemptedData;
import soldatia.com.vehicleinspection.entity.ELQuizMapping;
import soldatia.com.vehicleinspection.entity.ELUserInfo;
import soldatia.com.vehicleinspection.entity.ELVehiclQuestion;
import soldatia.com.vehicleinspection.entity.ELVehicleOption;
import soldatia.com.vehicleinspection.entity.ELquestion;
import soldatia.com.vehicleinspection.entity.ElVehicleSync;
import soldatia.com.vehicleinspection.utility.ApiFunctions;
import soldatia.com.vehicleinspection.utility.Constants;
import soldatia.com.vehicleinspection.utility.Util;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Created around a Context that each method uses to open its own SQLiteFetcher and to check
 * connectivity; the class keeps no other state between calls.
 */
public class SyncQuiz {

    /**
     * Static, so every SyncQuiz instance shares one monitor. Java monitors are reentrant, which is
     * what lets SyncAllPendingQuiz call SyncManualAttemptToServer, and that in turn call
     * GenerateMultpleSurveyAttempt, while the lock is already held.
     */
    private static final Object syncAdapterLock = new Object();
    
    SQLiteFetcher fetcher;
    Context _context;

    public SyncQuiz(Context context) {
        fetcher = new SQLiteFetcher(context);
        this._context = context;
    }

    /**
     * Sends every stored quiz attempt in one request when at least one exists, then always queues
     * the vehicle question download, whether or not any attempts were found. Both requests only
     * get queued here, so their responses are processed after this method has released the lock.
     */
    public void SyncAllPendingQuiz(String manual) {
        synchronized (syncAdapterLock) {
            // The list is read here only to test for emptiness; GenerateMultpleSurveyAttempt reads
            // the attempts again to build the payload.
            ArrayList<ELQuizAttempt> elQuizAttempts = new SQLiteFetcher(_context).getAllQuizAttempts();
            Log.d("elQuizAttempts size :: ", "" + elQuizAttempts.size());
            if (elQuizAttempts.size() > 0) {
                SyncManualAttemptToServer();

            }

            RequestVehicle();
        }
    }

    /**
     * Returns the later of the glossary table's newest date_added and newest date_modified, in the
     * string form they are stored in. It returns an empty string when no glossary is stored or
     * when both values fail to parse. If one side is empty or the literal "null", the other side
     * is returned unparsed, even if it is empty itself.
     */
    public String findMaximumDate() {
        String getMaxDate = "";
        SQLiteFetcher sqLiteFetcher = new SQLiteFetcher(_context);
        if (sqLiteFetcher.IsGlossaryPresent()) {
            String glosaryDateAdded = sqLiteFetcher.getMaxdateAdded();
            String glossaryDateUpdated = sqLiteFetcher.getMaxdateupdated();
            if (glossaryDateUpdated.compareToIgnoreCase("null") == 0
                    || glossaryDateUpdated.isEmpty()) {
                getMaxDate = glosaryDateAdded;
            } else if (glosaryDateAdded.compareTo("null") == 0
                    || glosaryDateAdded.isEmpty()) {
                getMaxDate = glossaryDateUpdated;
            } else {
                // Uses the same "kk" hour pattern that parseGlossary writes with DateFormat, so
                // stored values parse back here.
                SimpleDateFormat mDate = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
                Date date1 = null, date2 = null;
                try {
                    date1 = mDate.parse(glosaryDateAdded);
                    date2 = mDate.parse(glossaryDateUpdated);
                    // When both instants are equal the date_modified string is returned.
                    getMaxDate = date1.getTime() > date2.getTime() ? glosaryDateAdded : glossaryDateUpdated;
                    Log.d("date1:", "" + getMaxDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return getMaxDate;
    }

    /**
     * Requests glossary changes only when the device is online; offline calls do nothing. Failures
     * are ignored by the empty error listener, so nothing is retried here, and a later call simply
     * sends the same date again.
     */
    public void MakeGlossaryRequest() {
        synchronized (syncAdapterLock) {
            if (Util.isConnectingToInternet(_context)) {
                // Computed before queuing and captured as final, because Volley calls getParams
                // later on its own thread. An empty string is sent when no glossary is stored yet.
                final String date_modified = findMaximumDate();
                StringRequest strReq = new StringRequest(Request.Method.POST,
                        ApiFunctions.Glossary, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        parseGlossary(response.toString());
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("keyword", "glossary");
                        map.put("date_modified", date_modified);
                        Log.d("parsms:", Constants.Key_GlossaryID + " date:" + date_modified);

                        // The server name, OS name and app name parameters accompany every request
                        // this class sends.
                        map.put(Constants.Key_Server_name, Constants.serverType);
                        map.put(Constants.key_OS_Name, Constants.os_name);
                        map.put(Constants.key_APP_Name, Constants.app_name);
                        return map;
                    }

                };
                AppController.getInstance().addToRequestQueue(strReq, "Glossary");
            }
        }
    }

    /**
     * Expects an object with a glossary_data array and upserts each entry by glossary_id, so
     * entries already stored are overwritten rather than duplicated. Any exception (missing key,
     * wrong type, unparsable date) stops the loop, and entries written before it stay in the
     * table. It takes the shared lock itself, because it runs from a Volley callback rather than
     * from inside a locked caller.
     */
    public void parseGlossary(String response) {
        synchronized (syncAdapterLock) {
            try {
                Log.d("glossary response:", "" + response);
                JSONObject object = new JSONObject(response);
                SQLiteFetcher fetcher = new SQLiteFetcher(_context);
                JSONArray result = object.getJSONArray("glossary_data");
                for (int i = 0; i < result.length(); i++) {
                    JSONObject glossaryObject = result.getJSONObject(i);
                    ELGlosary elGlosary = new ELGlosary();
                    elGlosary.setGlossaryId(glossaryObject.getInt("glossary_id"));
                    Integer glossaryId = glossaryObject.getInt("glossary_id");
                    elGlosary.setGlossaryKeyword(glossaryObject.getString("keyword"));
                    elGlosary.setGlossaryText(glossaryObject.getString("glossary_text"));
                    elGlosary.setGlossaryDescription(glossaryObject.getString("glossary_description"));
                    // Status is stored lower-cased whatever casing the server sends.
                    elGlosary.setGlossaryStatus(glossaryObject.getString("status").toLowerCase());
                    String getServerDateModified = glossaryObject.getString("date_modified");
                    // org.json getString yields the text "null" for a JSON null, so both that text
                    // and an empty value are stored as a null date.
                    if (getServerDateModified.compareToIgnoreCase("null") == 0 || getServerDateModified.isEmpty()) {
                        elGlosary.setGlossaryDateModifieda(null);
                    } else {
                        // Server time is EST; convert it to UTC before storing
                        String InputDbFormat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
                                .withZone(DateTimeZone.forTimeZone(TimeZone.getTimeZone("UTC")))
                                .print(DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
                                        .withZone(DateTimeZone.forTimeZone(TimeZone.getTimeZone("EST")))
                                        .parseDateTime(getServerDateModified));

                        // The UTC text is read back with the device's default zone and printed
                        // again in that same zone, so the wall-clock digits stay unchanged. Only
                        // the hour field switches to "kk", which prints midnight as 24. For
                        // example, at a five-hour offset a server time of 10:00:00 is stored as
                        // 15:00:00.
                        Date dateModifyDB = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(InputDbFormat);
                        elGlosary.setGlossaryDateModifieda((String) DateFormat.format("yyyy-MM-dd kk:mm:ss", dateModifyDB));
                    }
                    String getServerDateAdded = glossaryObject.getString("date_added");
                    if (getServerDateAdded.compareToIgnoreCase("null") == 0 || getServerDateAdded.isEmpty()) {
                        elGlosary.setGlossaryDateAdded(null);
                    } else {
                        // Same conversion as date_modified above: the value is read as EST wall
                        // time, written out as UTC, and then reformatted with the "kk" hour
                        // pattern.
                        String InputCreatedDbFormat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
                                .withZone(DateTimeZone.forTimeZone(TimeZone.getTimeZone("UTC")))
                                .print(DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
                                        .withZone(DateTimeZone.forTimeZone(TimeZone.getTimeZone("EST")))
                                        .parseDateTime(getServerDateAdded));
                        Date dateCreatesDB = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(InputCreatedDbFormat);
                        elGlosary.setGlossaryDateAdded((String) DateFormat.format("yyyy-MM-dd kk:mm:ss", dateCreatesDB));
                    }
                    // Upsert keyed on glossary_id: existing rows are updated and new ids are
                    // inserted.
                    if (fetcher.isGLossaryIdPresent(glossaryId)) {
                        fetcher.UpdateGlossaryInfo(elGlosary);
                    } else {
                        fetcher.InsertGlossaryInfo(elGlosary);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks every pending vehicle row "P" in one update, then sends one request per row. Rows are
     * only deleted or reset to "R" later, in parseVehicleLogResponse or in the request's error
     * listener.
     */
    public void SyncAllPendingVehicleList() {
        Log.d("VehicleList", "SyncAllPendingVehicleList");
        synchronized (syncAdapterLock) {
            SQLiteFetcher mSqLiteFetcher = new SQLiteFetcher(_context);
            mSqLiteFetcher.getProfileInfo();
            ArrayList<ElVehicleSync> elVehicleSyncs = mSqLiteFetcher.getVehicleSynList();
            // The flag is set before any request is queued, so a second pass can see these rows as
            // in flight. The IDs go to the fetcher as a single comma-joined string.
            mSqLiteFetcher.UpdateSyncStatusVehicleOnIDs("P", getVehicleListIds(elVehicleSyncs));
            for (int i = 0; i < elVehicleSyncs.size(); i++) {
                SyncVehicleLogToServer(elVehicleSyncs.get(i));
            }
        }
        Log.d("SyncSurvey", "SyncAllPendingError Finished");
    }

    /**
     * Joins the sync ids with commas and no trailing separator. For example, ids 4, 7 and 9 give
     * "4,7,9", and an empty list gives "".
     */
    private String getVehicleListIds(ArrayList<ElVehicleSync> elVehicleSyncs) {
        String getIds = "";
        for (int i = 0; i < elVehicleSyncs.size(); i++) {
            if (i == elVehicleSyncs.size() - 1) {
                getIds += elVehicleSyncs.get(i).getvSyncId();
            } else {
                getIds += elVehicleSyncs.get(i).getvSyncId() + ",";
            }
        }
        return getIds;
    }

    /**
     * Sends every stored attempt in one "AutoSync" payload. The payload is built even when
     * offline, but it is only sent when online. On a network error the attempts keep their flag
     * and are included again the next time this runs.
     */
    public void SyncManualAttemptToServer() {
        synchronized (syncAdapterLock) {
            SQLiteFetcher sqLiteFetcher = new SQLiteFetcher(_context);
            // GenerateMultpleSurveyAttempt takes the same lock again, which is allowed because the
            // monitor is reentrant.
            final String strjson = GenerateMultpleSurveyAttempt("AutoSync");
            if (Util.isConnectingToInternet(_context)) {
                Log.d("SyncAttempt", "AttemptID - ");
                StringRequest strReq = new StringRequest(Request.Method.POST,
                        ApiFunctions.UserResponse, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("Quiz sync Result", "" + response.toString());
                        // The server answers with one entry per app attempt id, which
                        // parseManualResponse uses to flag each confirmed attempt.
                        parseManualResponse(response.toString());
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("SyncAttempt Failed", "AttemptID - ");
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("quiz_data", strjson);
                        map.put(Constants.Key_Server_name, Constants.serverType);
                        map.put(Constants.key_OS_Name, Constants.os_name);
                        map.put(Constants.key_APP_Name, Constants.app_name);
                        Log.d("Request send", "AttemptID - ");
                        return map;
                    }

                };
                AppController.getInstance().addToRequestQueue(strReq, "SyncPendingSurvey");
            }
        }
    }


    /**
     * Downloads the vehicle question set with sub=news. The method takes no lock of its own; its
     * only caller here, SyncAllPendingQuiz, already holds it. On failure nothing happens, so the
     * stored questions stay as they are, because they are only deleted in parseVehicle.
     */
    private void RequestVehicle() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ApiFunctions.VehicleTraining, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                parseVehicle(response.toString());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                Map<String, String> map = new HashMap<String, String>();
                map.put("sub", "news");
                map.put(Constants.Key_Server_name, Constants.serverType);
                map.put(Constants.key_OS_Name, Constants.os_name);
                map.put(Constants.key_APP_Name, Constants.app_name);
                return map;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq,"RequestVehicle");
    }

    /**
     * A response containing the key "WSR1031" leaves the stored questions untouched. Any other
     * response first wipes all vehicle questions and options and then inserts the "questions"
     * array, each with its nested "answer" array. A JSON error partway through leaves the tables
     * only partly refilled, since the wipe has already happened.
     */
    private void parseVehicle(String response) {
        try {
            if (response != null) {
                JSONObject responseJson = new JSONObject(response);

                {

                    if (responseJson.has("WSR1031")) {
                        SQLiteFetcher sqLiteFetcher = new SQLiteFetcher(_context);
                    } else {
                        try {

                            SQLiteFetcher sqLiteFetcher = new SQLiteFetcher(_context);
                            // Questions and options are replaced as a whole, not merged, so a
                            // question the server drops disappears locally.
                            sqLiteFetcher.deleteAllVehicleQuestionInfo();
                            sqLiteFetcher.deleteAllVehicleOptionInfo();
                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray questions = jsonObj.getJSONArray("questions");
                            for (int i = 0; i < questions.length(); i++) {
                                JSONObject c = questions.getJSONObject(i);
                                ELVehiclQuestion elVehiclQuestion = new ELVehiclQuestion();
                                elVehiclQuestion.setVehicleQuestionText(c.getString("question_text"));
                                elVehiclQuestion.setVehicleQuestionId(c.getInt("question_id"));
                                Integer qId = c.getInt("question_id");
                                sqLiteFetcher.InsertVehicleQuestionsInfo(elVehiclQuestion);
                                Log.d("Vehicle Question Text:", "" + c.getString("question_text"));

                                JSONArray answerArray = c.getJSONArray("answer");
                                for (int j = 0; j < answerArray.length(); j++) {
                                    JSONObject ans = answerArray.getJSONObject(j);
                                    ELVehicleOption elVehicleOption = new ELVehicleOption();
                                    elVehicleOption.setVehicleOptionAnswerId(ans.getInt("AnswerID"));
                                    elVehicleOption.setVehicleOptionQuestionText(ans.getString("AnswerText"));
                                    // Each option is tied to its parent question through the
                                    // question_id read from the enclosing object.
                                    elVehicleOption.setVehicleOptionQId(qId);
                                    Log.d("Vehicle Answer Text:", "" + ans.getString("AnswerText"));

                                    sqLiteFetcher.InsertVehicleOptionsInfo(elVehicleOption);

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one vehicle row. The payload is built before the connectivity check, and when offline
     * nothing is queued, so the row keeps whatever flag the caller set. A network error resets the
     * row to "R" so that it can be picked up again.
     */
    public void SyncVehicleLogToServer(final ElVehicleSync vehicleSync) {
        final SQLiteFetcher sqLiteFetcher = new SQLiteFetcher(_context);
        final String strjson = getVehicleData(vehicleSync);

        if (Util.isConnectingToInternet(_context)) {
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    ApiFunctions.VehicleSync, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.d("Survey Result", "" + response.toString());
                    // The id is passed as text because the fetcher's status and delete calls take
                    // ids as strings, the same form getVehicleListIds joins.
                    parseVehicleLogResponse(response.toString(), vehicleSync.getvSyncId().toString());
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError er) {
                    sqLiteFetcher.UpdateSyncStatusVehicleOnIDs("R", vehicleSync.getvSyncId().toString());

                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("sync_customer_data", strjson);
                    map.put(Constants.Key_Server_name, Constants.serverType);
                    map.put(Constants.key_OS_Name, Constants.os_name);
                    map.put(Constants.key_APP_Name, Constants.app_name);
                    return map;
                }

            };
            AppController.getInstance().addToRequestQueue(strReq, "VehicleLogToServer");
        }

    }

    /**
     * Decides the outcome for one vehicle row. The row is deleted only when "status" equals "true"
     * in any case. A "WSR10012" key stores that message through InsertError and resets the row. A
     * missing or different status, a null response, or any parse exception also resets the row to
     * "R".
     */
    private void parseVehicleLogResponse(String response, String id) {
        SQLiteFetcher sqLiteFetcher;
        sqLiteFetcher = new SQLiteFetcher(_context);
        try {
            if (response != null) {
                JSONObject responseJson = new JSONObject(response);
                if (responseJson.has("WSR10012")) {
                    sqLiteFetcher.InsertError("WSR10012", responseJson.getString("WSR10012"));
                    sqLiteFetcher.UpdateSyncStatusVehicleOnIDs("R", id);

                } else {

                    if (responseJson.has("status")) {
                        String st = responseJson.optString("status");
                        if (st.compareToIgnoreCase("true") == 0) {
                            sqLiteFetcher.deleteVehicleSync(id);
                            Log.d("Response Sync ", "" + st);
                        } else {
                            sqLiteFetcher.UpdateSyncStatusVehicleOnIDs("R", id);
                        }
                    } else {
                        sqLiteFetcher.UpdateSyncStatusVehicleOnIDs("R", id);
                    }
                }

            } else {
                sqLiteFetcher.UpdateSyncStatusVehicleOnIDs("R", id);
            }

        } catch (Exception e) {
            e.printStackTrace();
            sqLiteFetcher.UpdateSyncStatusVehicleOnIDs("R", id);
        }
    }

    /**
     * Builds {"sync_customer_data": {user_id, email, answer_id, answer_selected}} from one row. It
     * returns null if building fails. The caller sends this string as a form field that is also
     * named sync_customer_data, so that name appears both as the field and inside the JSON.
     */
    public String getVehicleData(ElVehicleSync elVehicleSync) {
        synchronized (syncAdapterLock) {
            JSONObject json = null;
            String jsonString = null;
            try {
                json = new JSONObject();

                SQLiteFetcher sqLiteFetcher = new SQLiteFetcher(_context);
                json.put("user_id", elVehicleSync.getvSyncUserId());
                json.put("email", elVehicleSync.getvSyncEmail());
                json.put("answer_id", elVehicleSync.getvSyncAnswerId());
                json.put("answer_selected", elVehicleSync.getvSyncAnswerText());

                JSONObject main = new JSONObject();
                main.put("sync_customer_data", json);
                jsonString = main.toString();

                largeLog("JSON Generated", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return jsonString;
        }
    }


    /**
     * Loads the profile once and sends its user id with every pending error row, after marking all
     * those rows "P" in one update. It has the same mark-then-send order as
     * SyncAllPendingVehicleList.
     */
    public void SyncAllPendingErrorList() {
        Log.d("SyncSurvey", "SyncAllPendingError Running");
        synchronized (syncAdapterLock) {
            SQLiteFetcher mSqLiteFetcher = new SQLiteFetcher(_context);
            ELUserInfo elUserInfo = mSqLiteFetcher.getProfileInfo();
            ArrayList<ELError> elErrors = mSqLiteFetcher.getErrorList();
            mSqLiteFetcher.UpdateSyncStatusErrorOnIDs("P", getErrorListIds(elErrors));
            for (int i = 0; i < elErrors.size(); i++) {
                // String concatenation turns the Integer id into text; a null id would be sent as
                // "null".
                SyncErrorLogToServer(elErrors.get(i), "" + elUserInfo.getUserId());
            }
        }
        Log.d("SyncSurvey", "SyncAllPendingError Finished");
    }

    /**
     * Same comma joining as getVehicleListIds, using the error row ids.
     */
    private String getErrorListIds(ArrayList<ELError> elErrors) {
        String getIds = "";
        for (int i = 0; i < elErrors.size(); i++) {
            if (i == elErrors.size() - 1) {
                getIds += elErrors.get(i).getId();
            } else {
                getIds += elErrors.get(i).getId() + ",";
            }
        }
        return getIds;
    }

    /**
     * Posts one error row as form fields (user_details, error_type from the title, error_message
     * from the description) rather than as JSON. Offline calls queue nothing, and a network error
     * resets the row to "R".
     */
    public void SyncErrorLogToServer(final ELError error, final String userId) {
        final SQLiteFetcher sqLiteFetcher = new SQLiteFetcher(_context);

        if (Util.isConnectingToInternet(_context)) {
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    ApiFunctions.ErrorUrl, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.d("Survey Result", response.toString());
                    parseErrorLogResponse(response.toString(), error.getId().toString());
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError er) {
                    Log.d("Error Result", er.toString());
                    sqLiteFetcher.UpdateSyncStatusErrorOnIDs("R", error.getId().toString());

                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("user_details", userId);
                    map.put("error_type", error.getTitle());
                    map.put("error_message", error.getDesc());
                    map.put(Constants.Key_Server_name, Constants.serverType);
                    map.put(Constants.key_OS_Name, Constants.os_name);
                    map.put(Constants.key_APP_Name, Constants.app_name);
                    return map;
                }

            };
            AppController.getInstance().addToRequestQueue(strReq, "ErrorLog");
        }

    }

    /**
     * Deletes the error row only when "status" is 200 and "message" equals "Error message logged."
     * (ignoring case). If the status is 200 but the message text differs, the row is neither
     * deleted nor reset and keeps "P". A "WSR10012" key, a missing or other status, a missing
     * message, a null response, or an exception all set "R".
     */
    private void parseErrorLogResponse(String response, String id) {
        SQLiteFetcher sqLiteFetcher;
        sqLiteFetcher = new SQLiteFetcher(_context);
        try {
            if (response != null) {
                Log.d("ParseError:", "" + response);
                JSONObject responseJson = new JSONObject(response);
                if (responseJson.has("WSR10012")) {
                    sqLiteFetcher.InsertError("WSR10012", responseJson.getString("WSR10012"));
                    sqLiteFetcher.UpdateSyncStatusErrorOnIDs("R", id);

                } else {

                    if (responseJson.has("status")) {
                        // getInt accepts a number or a numeric string; any other value throws,
                        // which lands in the catch and resets the row.
                        int st = responseJson.getInt("status");
                        if (st == 200) {
                            if (responseJson.has("message")) {
                                String msg = responseJson.getString("message");
                                if (msg.compareToIgnoreCase("Error message logged.") == 0) {
                                    sqLiteFetcher.deleteErrorLogOnID(id);
                                }
                            } else {
                                sqLiteFetcher.UpdateSyncStatusErrorOnIDs("R", id);
                            }
                        } else {
                            sqLiteFetcher.UpdateSyncStatusErrorOnIDs("R", id);
                        }
                    } else {
                        sqLiteFetcher.UpdateSyncStatusErrorOnIDs("R", id);
                    }
                }

            } else {
                sqLiteFetcher.UpdateSyncStatusErrorOnIDs("R", id);
            }

        } catch (Exception e) {
            e.printStackTrace();
            sqLiteFetcher.UpdateSyncStatusErrorOnIDs("R", id);
        }
    }

    /**
     * Sends a single attempt identified by QuizAttemptId with the given sync type, using the same
     * endpoint and quiz_data field as SyncManualAttemptToServer. A network error is only logged,
     * so the attempt stays unflagged.
     */
    public void SyncQuizAttemptToServer(final Integer userID, final Integer quizID, final String QuizAttemptId, final String syncType) {
        synchronized (syncAdapterLock) {
            SQLiteFetcher sqLiteFetcher = new SQLiteFetcher(_context);
            // The questions come from the quizID argument, while the header fields come from the
            // stored attempt looked up by QuizAttemptId.
            final String strjson = SyncSurveyAttemptOnSurveyAttemptID(userID, quizID, QuizAttemptId, syncType);
            if (Util.isConnectingToInternet(_context)) {
                Log.d("SyncAttempt", "AttemptID - " + QuizAttemptId);
                StringRequest strReq = new StringRequest(Request.Method.POST,
                        ApiFunctions.UserResponse, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("Quiz sync Result", "" + response.toString());
                        parseResponse(response.toString());
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("SyncAttempt Failed", "AttemptID - " + QuizAttemptId);
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("quiz_data", strjson);
                        map.put(Constants.Key_Server_name, Constants.serverType);
                        map.put(Constants.key_OS_Name, Constants.os_name);
                        map.put(Constants.key_APP_Name, Constants.app_name);
                        return map;
                    }

                };
                AppController.getInstance().addToRequestQueue(strReq, "SyncPendingSurvey");
            }
        }
    }


    /**
     * Expects a root object whose keys are app attempt ids, each mapping to an object with
     * "status". Only the keys whose status is "true" (ignoring case) are flagged "Sync". For
     * example, {"A1":{"status":"true"},"A2":{"status":"false"}} flags only A1. A value that is not
     * an object throws and stops the loop, but flags already written for earlier keys remain.
     */
    public void parseResponse(String response) {
        try {

            JSONObject jsonRootObject = new JSONObject(response);

            Iterator iterator = jsonRootObject.keys();
            while (iterator.hasNext()) {

                String key = (String) iterator.next();
                // optString returns the nested object as JSON text, which is parsed again into its
                // own object on the next line.
                String value = jsonRootObject.optString(key);
                Log.d("Attempt ID Key::", "" + key);
                JSONObject jsonObject = new JSONObject(value);

                if (jsonObject.has("status")) {
                    String status = new JSONObject(value).optString("status");
                    Log.d("Status::", "" + status);

                    if (status.compareToIgnoreCase("true") == 0) {
                        SQLiteFetcher sqLiteFetcher = new SQLiteFetcher(_context);
                        sqLiteFetcher.UpdateQuizSyncStatusFlag(key, "Sync");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same per-key rules as parseResponse and additionally logs the value returned by
     * the flag update.
     */
    public void parseManualResponse(String response) {
        try {

             JSONObject jsonRootObject = new JSONObject(response);
             Log.d("Json Object", jsonRootObject.toString());

            Iterator iterator = jsonRootObject.keys();
            while (iterator.hasNext()) {

                String key = (String) iterator.next();
                String value = jsonRootObject.optString(key);
                Log.d("Attempt ID Key::", "" + key);
                JSONObject jsonObject = new JSONObject(value);

                 if (jsonObject.has("status")) {
                     String status = new JSONObject(value).optString("status");
                     Log.d("Status::", "" + status);

                     if (status.compareToIgnoreCase("true") == 0) {
                         SQLiteFetcher sqLiteFetcher = new SQLiteFetcher(_context);
                         Log.d("Updated record:", "" + sqLiteFetcher.UpdateQuizSyncStatusFlag(key, "Sync"));
                     }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds {"QuizData": {<app attempt id>: {QuizID, UserID, AppAttemptedID, QuizSyncType,
     * QuizStatus, QuizMode, QuizAttemptedData: {<question id>: {QuestionID, Answer, AnswerText,
     * StartTime, EndTime}}}}} for every attempt that getAllQuizAttempts returns. An attempt that
     * cannot be reloaded, or whose building throws, is left out while the rest are still sent.
     * With no attempts the result is {"QuizData":{}}.
     */
    public String GenerateMultpleSurveyAttempt(String syncType) {
        synchronized (syncAdapterLock) {
            String jsonString = null;
            SQLiteFetcher sqLiteFetcher = new SQLiteFetcher(_context);
            ArrayList<ELQuizAttempt> elQuizAttempts = sqLiteFetcher.getAllQuizAttempts();
            JSONObject jObjparent = new JSONObject();
            // attempts keyed by their app attempt id
            JSONObject jsonObjectMain = new JSONObject();
            JSONArray jarrayDataMain = new JSONArray();
            JSONArray mainArray = new JSONArray();
            ELQuizAttempt elSurveyAttemptonAttemptID = null;
            for (int i1 = 0; i1 < elQuizAttempts.size(); i1++) {

                ELQuizAttemptAnswersJSON elQuizAttemptAnswersJSON = null;
                elQuizAttempts.get(i1).getUserId();
                Integer ElQuizID = elQuizAttempts.get(i1).getQuizId();
                String ElAppAttemptedID = elQuizAttempts.get(i1).getQuiz_AttemptId();
                Log.d("QuizId", "" + ElQuizID);
                try {
                    JSONObject jObj = new JSONObject();
                    JSONObject quizAttemptData = new JSONObject();
                    JSONObject jsonObjectData = new JSONObject();
                    JSONArray jarrayData = new JSONArray();
                    // The attempt is reloaded by its app attempt id; when that lookup returns
                    // null, the attempt is skipped.
                    elSurveyAttemptonAttemptID = sqLiteFetcher.getSurveyAttemptOnID(ElAppAttemptedID);
                    if (elSurveyAttemptonAttemptID == null) {
                        continue;
                    }

                    JSONObject jObjectADD = new JSONObject();
                    elQuizAttemptAnswersJSON = new ELQuizAttemptAnswersJSON();
                    elQuizAttemptAnswersJSON.setQuizID(elSurveyAttemptonAttemptID.getQuizId());
                    elQuizAttemptAnswersJSON.setUserID(elSurveyAttemptonAttemptID.getUserId());
                    elQuizAttemptAnswersJSON.setAppAttemptedID(elSurveyAttemptonAttemptID.getQuiz_AttemptId());
                    elQuizAttemptAnswersJSON.setQuizStatus(elSurveyAttemptonAttemptID.getStatus());
                    elQuizAttemptAnswersJSON.setQuizMode(elSurveyAttemptonAttemptID.getIs_practice_test());

                    jObjectADD.put("QuizID", elSurveyAttemptonAttemptID.getQuizId());
                    jObjectADD.put("UserID", elSurveyAttemptonAttemptID.getUserId());
                    jObjectADD.put("AppAttemptedID", elSurveyAttemptonAttemptID.getQuiz_AttemptId());
                    jObjectADD.put("QuizSyncType", syncType);
                    jObjectADD.put("QuizStatus", elSurveyAttemptonAttemptID.getStatus());
                    jObjectADD.put("QuizMode", elSurveyAttemptonAttemptID.getIs_practice_test());

                    // The question list comes from the quiz-to-question mapping of this attempt's
                    // quiz, and each question's answers are then looked up by attempt id and
                    // question id.
                    ArrayList<ELQuizMapping> elQuizMappings = sqLiteFetcher.getQuizMappingList(ElQuizID);
                    Log.d("Multiple AttemptId ?:", "" + ElAppAttemptedID);
                    Log.d("elQuizMappings Size::", "" + elQuizMappings.size());
                    ArrayList<Integer> questionsIds = new ArrayList<Integer>();
                    for (ELQuizMapping mapping : elQuizMappings) {
                        questionsIds.add(mapping.getQuestion_id());
                        Log.d("Multiple Question ID::", "" + mapping.getQuestion_id());
                    }

                    ArrayList<ELquestion> elquestions = new ArrayList<ELquestion>();
                    elquestions = sqLiteFetcher.getQuestionListONQID(questionsIds);

                    for (int i = 0; i < elquestions.size(); i++) {

                        sqLiteFetcher.getQuizMappingBYQuestionId(ElQuizID, elquestions.get(i).getQuestionId()).getQuestion_grade();

                        Log.d("multiple choice:", "" + elquestions.get(i).getQuestionType());

                        ArrayList<ELAnswer> elAnswers = sqLiteFetcher.getAnswerIdByAttemptID(ElAppAttemptedID, elquestions.get(i).getQuestionId());
                        Log.d("elAnswer size:", "" + elAnswers.size());

                        String ansAnswerID = "";
                        Integer ansQuestionID = 0;
                        String ansAnswerText = "";
                        String startTime = "";
                        String EndTime = "";
                        ELQuizAttemptedData elQuizAttemptedData = new ELQuizAttemptedData();

                        JSONObject jObjAnswers = new JSONObject();

                        // the last stored answer of the question wins
                        for (ELAnswer elAnswer : elAnswers) {
                            ansAnswerID = elAnswer.getAnsAnswerId();
                            ansQuestionID = elAnswer.getAnsQuestionId();
                            ansAnswerText = elAnswer.getAnsAnswerText();
                            startTime = elAnswer.getAnsstartTime();
                            EndTime = elAnswer.getAnsEndTime();
                        }
                        // A question with no stored answer keeps question id 0 and is left out, so
                        // QuizAttemptedData only holds answered questions. For example, answers to
                        // questions 11 and 13 of a three-question quiz produce the keys "11" and
                        // "13".
                        if (ansQuestionID.compareTo(0) != 0) {
                            elQuizAttemptedData.setQuestionID(ansQuestionID);
                            elQuizAttemptedData.setAnswer(String.valueOf(ansAnswerID));
                            elQuizAttemptedData.setGradeObtained(String.valueOf(0.00));
                            elQuizAttemptedData.setStartTime(startTime);
                            elQuizAttemptedData.setEndTime(EndTime);
                            jObjAnswers.put("QuestionID", ansQuestionID);
                            jObjAnswers.put("Answer", ansAnswerID);
                            jObjAnswers.put("AnswerText", ansAnswerText);
                            jObjAnswers.put("StartTime", startTime);
                            jObjAnswers.put("EndTime", EndTime);
                            jsonObjectData.put(String.valueOf(ansQuestionID), jObjAnswers);
                        }
                    }
                    JSONObject jDataAray = new JSONObject();
                    jObjectADD.put("QuizAttemptedData", jsonObjectData);

                    // JSONObject.put replaces an existing key, so two attempts with the same app
                    // attempt id would leave only the later one in the payload.
                    jsonObjectMain.put(ElAppAttemptedID, jObjectADD);
                    mainArray.put(jDataAray);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // The whole map is wrapped under "QuizData", the same envelope that
                // SyncSurveyAttemptOnSurveyAttemptID produces for a single attempt.
                jObjparent.put("QuizData", jsonObjectMain);
                jsonString = jObjparent.toString();
                largeLog("JSON Generated", "" + jsonString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return jsonString;
        }
    }

    /**
     * Builds the same "QuizData" envelope as GenerateMultpleSurveyAttempt, but for one attempt. It
     * returns null when the attempt is not found or when building throws. Unanswered questions are
     * left out in the same way.
     */
    public String SyncSurveyAttemptOnSurveyAttemptID(Integer userID, Integer quizID, String QuizAttemptId, String syncType) {
        synchronized (syncAdapterLock) {
            JSONObject json = null;
            String jsonString = null;
            try {

                json = new JSONObject();
                JSONObject jObj = new JSONObject();
                JSONObject jsonObjectData = new JSONObject();
                JSONArray jarrayData = new JSONArray();
                SQLiteFetcher sqLiteFetcher = new SQLiteFetcher(_context);
                ELQuizAttempt elSurveyAttemptonAttemptID = sqLiteFetcher.getSurveyAttemptOnID(QuizAttemptId);
                if (elSurveyAttemptonAttemptID == null) {
                    return null;
                }
                JSONObject jSonObjQuizAttemptData = new JSONObject();

                ELQuizAttemptAnswersJSON elQuizAttemptAnswersJSON = new ELQuizAttemptAnswersJSON();

                elQuizAttemptAnswersJSON.setQuizID(elSurveyAttemptonAttemptID.getQuizId());
                elQuizAttemptAnswersJSON.setUserID(elSurveyAttemptonAttemptID.getUserId());
                elQuizAttemptAnswersJSON.setAppAttemptedID(elSurveyAttemptonAttemptID.getQuiz_AttemptId());
                elQuizAttemptAnswersJSON.setQuizStatus(elSurveyAttemptonAttemptID.getStatus());
                elQuizAttemptAnswersJSON.setQuizMode(elSurveyAttemptonAttemptID.getIs_practice_test());

                JSONObject jObjectADD = new JSONObject();

                jObjectADD.put("QuizID", elSurveyAttemptonAttemptID.getQuizId());
                jObjectADD.put("UserID", elSurveyAttemptonAttemptID.getUserId());
                jObjectADD.put("AppAttemptedID", elSurveyAttemptonAttemptID.getQuiz_AttemptId());
                jObjectADD.put("QuizSyncType", syncType);
                jObjectADD.put("QuizStatus", elSurveyAttemptonAttemptID.getStatus());
                jObjectADD.put("QuizMode", elSurveyAttemptonAttemptID.getIs_practice_test());

                ArrayList<ELQuizMapping> elQuizMappings = sqLiteFetcher.getQuizMappingList(quizID);
                Log.d("UserID ?:", "" + QuizAttemptId);
                ArrayList<Integer> questionsIds = new ArrayList<Integer>();
                for (ELQuizMapping mapping : elQuizMappings) {
                    questionsIds.add(mapping.getQuestion_id());
                    Log.d("Question ID::", "" + mapping.getQuestion_id());
                }
                ArrayList<ELquestion> elquestions = new ArrayList<ELquestion>();
                elquestions = sqLiteFetcher.getQuestionListONQID(questionsIds);

                for (int i = 0; i < elquestions.size(); i++) {

                    sqLiteFetcher.getQuizMappingBYQuestionId(quizID, elquestions.get(i).getQuestionId()).getQuestion_grade();

                    Log.d("multiple choice:", "" + elquestions.get(i).getQuestionType());

                    ArrayList<ELAnswer> elAnswers = sqLiteFetcher.getAnswerIdByAttemptID(QuizAttemptId, elquestions.get(i).getQuestionId());
                    Log.d("elAnswer size:", "" + elAnswers.size());

                    String ansAnswerID = "";
                    Integer ansQuestionID = 0;
                    ELQuizAttemptedData elQuizAttemptedData = new ELQuizAttemptedData();

                    JSONObject jObjAnswers = new JSONObject();
                    String ansAnswerText = "";
                    String startTime = "";
                    String EndTime = "";

                    // the last stored answer of the question wins
                    for (ELAnswer elAnswer : elAnswers) {
                        ansAnswerID = elAnswer.getAnsAnswerId();
                        ansQuestionID = elAnswer.getAnsQuestionId();
                        ansAnswerText = elAnswer.getAnsAnswerText();
                        startTime = elAnswer.getAnsstartTime();
                        EndTime = elAnswer.getAnsEndTime();
                    }

                    if (ansQuestionID.compareTo(0) != 0) {
                        elQuizAttemptedData.setQuestionID(ansQuestionID);
                        elQuizAttemptedData.setAnswer(String.valueOf(ansAnswerID));
                        elQuizAttemptedData.setGradeObtained(String.valueOf(0.00));
                        elQuizAttemptedData.setStartTime(startTime);
                        elQuizAttemptedData.setEndTime(EndTime);
                        // In this payload the answer id goes under "AnswerID" and no "QuestionID"
                        // field is included, whereas GenerateMultpleSurveyAttempt uses "Answer"
                        // plus "QuestionID". The question id is still present as the map key.
                        jObjAnswers.put("AnswerID", ansAnswerID);
                        jObjAnswers.put("AnswerText", ansAnswerText);
                        jObjAnswers.put("StartTime", startTime);
                        jObjAnswers.put("EndTime", EndTime);
                        jsonObjectData.put(String.valueOf(ansQuestionID), jObjAnswers);
                    }
                }
                JSONObject mainObjectData = new JSONObject();
                JSONObject jsonObjectMain = new JSONObject();
                JSONArray jarrayDataMain = new JSONArray();
                JSONArray mainJsonArray = new JSONArray();
                JSONArray mainJArrayData = new JSONArray();
                jObjectADD.put("QuizAttemptedData", jsonObjectData);
                // The entry is keyed by the QuizAttemptId argument, which is the key the server
                // echoes back to parseResponse.
                jSonObjQuizAttemptData.put(QuizAttemptId, jObjectADD);
                jsonObjectMain.put("QuizData", jSonObjQuizAttemptData);
                jarrayDataMain.put(jsonObjectMain);
                Gson gsonn = new Gson();
                jsonString = jsonObjectMain.toString();


                largeLog("JSON Generated", jsonString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return jsonString;
        }
    }

    /**
     * Logcat cuts off single entries that are very long, so the text is logged in recursive
     * 4000-character chunks. For example, 9500 characters are logged as 4000, 4000 and 1500.
     */
    public static void largeLog(String tag, String content) {
        if (content.length() > 4000) {
            Log.d(tag, content.substring(0, 4000));
            largeLog(tag, content.substring(4000));
        } else {
            Log.d(tag, content);
        }
    }


}
