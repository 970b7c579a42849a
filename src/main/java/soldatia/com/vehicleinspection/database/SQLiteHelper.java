/*
 * Defines the local SQLite schema as table and column name constants plus one CREATE TABLE
 * statement per table, and manages the database file behind it. As a SQLiteOpenHelper, it runs
 * every CREATE statement in onCreate, and onUpgrade adds the section display-order column when the
 * stored schema is version 6 or 7. Separately, a prepackaged database can be copied from the app's
 * assets into the databases directory: openDataBase does this only when no file exists, and
 * deleteDb wipes the directory and copies again. The copy and path helpers read a static Context
 * that only the constructor sets, so an instance must be constructed before any of them runs.
 */
package soldatia.com.vehicleinspection.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * Subclassing SQLiteOpenHelper means the file is opened, created or upgraded only when
 * getWritableDB or getReadableDB is first called, not when the object is built.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    //--------------- DATABASE start	---------------------------//
    private static final String DATABASE_NAME = "flashcardapp.db";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file and calls
     * onUpgrade when the stored one is lower, so raising it needs a matching branch in onUpgrade.
     */
    private static final int DATABASE_VERSION = 8;
    /**
     * Static and shared by every instance: each constructor call replaces it, and the static
     * getDatabasePath reads it, so that method throws NullPointerException if no instance has been
     * constructed yet.
     */
    static Context ctx;
    //--------------- DATABASE END	---------------------------//


    //----------------FOR COPY DATABASE IN ASSSETS	FOLDER--------------//
    private static final String Asset_NAME = "quiz.db";
    /**
     * Declared as Object but only ever used in string concatenation, where its text is appended;
     * dataDir + "/databases/" + "flashcardapp.db" gives the target file path.
     */
    private static final Object DB_PATH_SUFFIX = "/databases/";

    //--------------------------------------------------------    //

    //---------------TABLES START------------------------------//
    public static final String TABLE_QUIZ = "Quiz";
    /**
     * The table behind this constant is named QuizData, so raw SQL must use the constant's value,
     * not its Java name.
     */
    public static final String TABLE_QuizAttempt = "QuizData";
    public static final String TABLE_SECTION = "Section";
    public static final String TABLE_Quiz_Question_mapping = "Quiz_Que";
    public static final String TABLE_AboutUs = "About";
    public static final String TABLE_ErrorLog = "ErrorLog";
    public static final String TABLE_code_data = "Code_data";
    public static final String TABLE_PROFILE = "user_profile";
    public static final String TABLE_Glossary = "glossary";
    /**
     * The primary key of the glossary table is g_id; the separate glossary_id column
     * (glossary_QId) holds a plain integer.
     */
    public static final String glossary_ID = "g_id";
    public static final String glossary_text = "glossary_text";
    public static final String glossary_description = "glossary_description";
    public static final String glossary_dateAdded = "glossary_dateAdded";
    public static final String glossary_datemodified = "glossary_datemodified";
    public static final String glossary_status = "glossary_status";
    public static final String glossary_keyword = "glossary_keyword";
    public static final String glossary_QId = "glossary_id";




    /**
     * Quiz_id is an ordinary integer column; the table's autoincrement key is QUIZ_qid, named _id.
     */
    public static final String QUIZ_id = "Quiz_id";
    public static final String QUIZ_SectionId = "Quiz_sectionId";
    public static final String QUIZ_NAME = "quiz_name";
    public static final String QUIZ_DESC = "quiz_DESC";
    public static final String QUIZ_alwaysFrees = "Quiz_alwaysFree";
    public static final String Quiz_time_Open = "Quiz_timeOpen";
    public static final String Quiz_time_Close = "Quiz_time_close";
    public static final String Quiz_updated_date = "Quiz_updated_Date";
    public static final String Quiz_total_point = "Quiz_total_point";

    public static final String Quiz_time_limit = "Quiz_time_limit";
    public static final String Quiz_timer_setting = "Quiz_timer_setting";
    public static final String Quiz_display_score = "Quiz_display_score";
    public static final String Quiz_show_feedback = "Quiz_show_feedback";
    public static final String Quiz_show_user_ans = "Quiz_show_user_ans";
    public static final String Quiz_show_result = "Quiz_show_result";
    public static final String Quiz_is_practice_test = "Quiz_is_practice_test";
    public static final String Quiz_category_id = "quiz_category_id";
    public static final String Quiz_category_name = "quiz_category_name";
    public static final String Quiz_Default_is_practice_test = "default_is_practice_test";
    public static final String Quiz_instant_feedback_quiz = "Quiz_instant_feedback_quiz";
    public static final String Quiz_Display_order = "quiz_display_order";
    /**
     * _id is the column name Android's CursorAdapter looks for, and most tables here use it for
     * their primary key.
     */
    public static final String QUIZ_qid = "_id";


    /**
     * Section rows carry both an autoincrement _id and a separate integer section_id.
     */
    public static final String SECTION_Pid = "_id";
    public static final String SECTION_id = "section_id";
    public static final String SECTION_NAME = "section_name";
    public static final String SECTION_DESC = "section_DESC";
    public static final String SECTION_IS_Free = "section_ISFree";
    public static final String SECTION_Price = "section_Price";
    public static final String SECTION_FileUrl = "section_fileUrl";
    public static final String SECTION_FileSize = "fileSize";
    public static final String SECTION_FileName = "fileName";
    public static final String SECTION_Date = "sectionDate";
    public static final String SECTION_SubTitle = "sectionTitle";
    /**
     * This is the column that onUpgrade adds to databases stored at schema version 6 or 7.
     */
    public static final String SECTION_Display_order = "Section_display_order";


    public static final String ErrorLog_ID = "_id";
    public static final String ErrorLog_ErrorTitle = "ErrorTitle";
    public static final String ErrorLog_ErrorDesc = "ErrorDesc";
    public static final String ErrorLog_SyncStatus = "SyncStatus";

    public static final String QuizAttempt_ID = "_id";
    public static final String QuizAttempt_userId = "userId";
    public static final String QuizAttempt_quizId = "quizId";
    /**
     * Attempt identifiers are stored as text, and the matching TestAttemptId columns in the answer
     * and temp tables are text as well.
     */
    public static final String QuizAttempt_QuizAttemptId = "QuizAttemptId";
    public static final String QuizAttempt_Status = "Status";
    public static final String QuizAttempt_SyncStatus = "SyncStatus";//for sync with server or not
    public static final String QuizAttempt_DateAdded = "DateAdded";
    public static final String QuizAttempt_Is_practice_attempt = "Is_practice_attempt";
    public static final String QuizAttempt_time = "quizTime";
    public static final String QuizAttempt_sectionId = "sectionId";

    public static final String Quiz_Question_mapping_Pid = "_id";
    public static final String Quiz_Question_mapping_quiz_id = "quiz_id";
    public static final String Quiz_Question_mapping_que_id = "que_id";
    public static final String Quiz_Question_grade = "grade";
    public static final String Quiz_Question_Display_order = "display_order";

    /**
     * About uses _pid rather than _id for its autoincrement key, unlike most tables here.
     */
    public static final String AboutUs_Pid = "_pid";
    public static final String AboutUs_id = "aid";
    public static final String AboutUs_subject = "about_subject";
    public static final String AboutUs_content = "about_content";
    public static final String AboutUs_date = "about_date";

    public static final String profile_id = "_id";
    public static final String profile_userId = "user_id";
    public static final String profile_fname = "userName";
    public static final String profile_Lastname = "LastName";
    public static final String profile_Email = "Email";
    public static final String profile_Phone = "Phone";
    public static final String profile_status = "status";
    public static final String profile_timezone = "timeZone";
    public static final String profile_Pic = "ProfilePic";

    public static final String TABLE_QuizAttemptAnswers = "QuizAttemptAnswers";
    public static final String QuizAttemptAnswers_ID = "_id";
    public static final String QuizAttemptAnswers_QuestionId = "QuestionId";
    public static final String QuizAttemptAnswers_AnswerId = "AnswerId";
    public static final String QuizAttemptAnswers_AnswerText = "AnswerText";
    public static final String QuizAttemptAnswers_TestID = "TestId";
    public static final String QuizAttemptAnswers_TestAttemptID = "TestAttemptId";
    public static final String QuizAttemptAnswers_startTime = "startTime";
    public static final String QuizAttemptAnswers_endTime = "endTime";
    public static final String QuizAttemptAnswers_TestDateAdded = "TestDateAdded";

    /**
     * Temp_Test has the same answer columns as QuizAttemptAnswers, plus two integer position
     * columns.
     */
    public static final String TABLE_Temp_Test = "Temp_Test";
    public static final String TEMP_ID = "Temp_id";
    public static final String TEMP_Test_QuestionId = "TEMP_QuestionId";
    public static final String TEMP_Test_AnswerId = "TEMP_AnswerId";
    public static final String TEMP_Test_AnswerText = "TEMP_AnswerText";
    public static final String TEMP_TestId = "TEMP_TestId";
    public static final String TEMP_TestAttemptId = "Temp_TestAttemptId";
    public static final String TEMP_start_Time = "TEMP_start_time";
    public static final String TEMP_end_Time = "TEMP_end_time";
    public static final String TEMP_TestAttemptAnswers_DateAdded = "TEMP_DateAdded";
    public static final String TEMP_TestAnswers_CurrQuestionPos = "TEMP_CurrQuestionPos";
    public static final String TEMP_TestAnswers_QuestionPostion = "TEMP_QuestionPos";

    public static final String TABLE_QuizQuestions = "QuizQuestions";
    public static final String QuizQuestions_ID = "_id";
    public static final String QuizQuestions_QuestionId = "QuestionId";
    public static final String QuizQuestions_QuestionText = "QuestionText";
    public static final String QuizQuestions_Grade = "Grade";
    public static final String QuizQuestion_Type = "QuestionType";
    public static final String QuizQuestion_Desc = "QuestionDesc";
    public static final String QuizQuestion_thumb_FileUrl = "QueFileUrl";
    public static final String QuizQuestion_thumb_StreamUrl = "QueStramUrl";
    public static final String QuizQuestion_thumb_FileName = "QueFileName";
    public static final String QuizQuestion_thumb_FileSize = "QueFileSize";
    public static final String QuizQuestion_Cateogory = "QueCateogory";
    public static final String QuizQuestion_General_feedback = "feedback";


    public static final String TABLE_QuizOptions = "QuizOptions";
    public static final String QuizOptions_ID = "_id";
    public static final String QuizOptions_AnswerId = "AnswerId";
    /**
     * The column value is OptQuestionId, not QuestionId, so joins with QuizQuestions can name both
     * columns without qualifying them.
     */
    public static final String QuizOptions_QuestionId = "OptQuestionId";
    public static final String QuizOptions_AnswerText = "AnswerText";
    public static final String QuizOptions_Fraction = "Fraction";
    public static final String QuizOptions_Answer_order = "answer_order";
    public static final String QuizOptions_thumb_FileUrl = "OptFileUrl";
    public static final String QuizOptions_thumb_StreamUrl = "OptStramUrl";
    public static final String QuizOptions_thumb_FileName = "OptFileName";
    public static final String QuizOptions_thumb_FileSize = "OptFileSize";
    public static final String QuizOptions_Answer_feedback = "AnsFeedBack";
    public static final String QuizOptions_Quiz_id = "quizId";


    public static final String TABLE_BundleData = "BundleData";
    public static final String Bundle_id = "bundle_id";
    public static final String Bundle_name = "bundle_name";
    public static final String Bundle_price = "price";
    public static final String Bundle_bid = "_id";



    public static final String code_data_Pid = "_id";
    public static final String code_data_id = "code_id";
    public static final String code_data_answer_display_name = "answer_display_name";
    public static final String code_data_result_display_name = "result_display_name";

    public static final String TABLE_VehicleQuestion = "VehicleQuestions";
    public static final String Vehicle_ID = "ve_id";
    public static final String Vehicle_QuestionId = "VeQuestionId";
    public static final String Vehicle_QuestionText = "VeQuestionText";

    public static final String TABLE_Vehicl_Sync = "vehicleSync";
    /**
     * The constant is named for an answer id, but its column is named VTitle, and the CREATE
     * statement makes it text.
     */
    public static final String VSync_AnsId = "VTitle";
    public static final String Vsync_ID = "_id";
    public static final String Vsync_AnsText = "Vsync_AnsText";
    public static final String Vsync_userId = "VSyncUserId";
    public static final String Vsync_status = "VSyncStatus";
    public static final String Vsync_email = "VSynEmail";

    public static final String TABLE_VehicleOptions = "VehicleOptions";
    public static final String VehicleOpt_ID = "v_id";
    public static final String VehicleAns_QuestionId = "VehicleOptQuestionId";
    public static final String Vehicle_AnswerId = "VehicleAnswerId";
    public static final String Vehicle_AnswerText = "VehicleAnswerText";



    /**
     * Every statement uses "if not exists", so running it against a file that already has the
     * table leaves that table and its rows as they are.
     */
    private static final String CREATE_QUIZ = "create table if not exists " + TABLE_QUIZ
            + "(" + QUIZ_qid + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + QUIZ_id + " Integer,"
            + QUIZ_SectionId + " Integer,"
            + QUIZ_NAME + " text,"
            + QUIZ_DESC + " text, "
            + QUIZ_alwaysFrees + " text, "
            + Quiz_time_Open + " text, "
            + Quiz_time_Close + " text, "
            + Quiz_updated_date + " text, "
            + Quiz_total_point + " text, "
            + Quiz_time_limit + " Integer, "
            + Quiz_timer_setting + " text, "
            + Quiz_display_score + " text, "
            + Quiz_show_feedback + " Integer, "
            + Quiz_show_user_ans + " Integer, "
            + Quiz_show_result + " Integer, "
            + Quiz_instant_feedback_quiz + " text, "
            + Quiz_is_practice_test + " Integer, "
            + Quiz_category_id + " Integer, "
            + Quiz_category_name + " text, "
            + Quiz_Default_is_practice_test + " text, "
            + Quiz_Display_order + " Integer"
            + ");";

    /**
     * Unlike the other tables, _id here is a plain INTEGER with no PRIMARY KEY, so SQLite neither
     * assigns it nor keeps it unique; inserts must supply it.
     */
    private static final String CREATE_QuizOptions = "create table if not exists " + TABLE_QuizOptions
            + "(" + QuizOptions_ID + " INTEGER,"
            + QuizOptions_AnswerId + " integer,"
            + QuizOptions_QuestionId + " integer,"
            + QuizOptions_AnswerText + " text,"
            + QuizOptions_Fraction + " integer,"
            + QuizOptions_Answer_order + " integer,"
            + QuizOptions_thumb_FileUrl + " text,"
            + QuizOptions_thumb_StreamUrl + " text,"
            + QuizOptions_thumb_FileName + " text,"
            + QuizOptions_thumb_FileSize + " integer,"
            + QuizOptions_Answer_feedback + " text,"
            + QuizOptions_Quiz_id + " integer"
            + ");";

    private static final String CREATE_QuizQuestions = "create table if not exists " + TABLE_QuizQuestions
            + "(" + QuizQuestions_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + QuizQuestions_QuestionId + " Integer,"
            + QuizQuestions_QuestionText + " text,"
            + QuizQuestions_Grade + " text,"
            + QuizQuestion_Type + " text, "
            + QuizQuestion_Desc + " text, "
            + QuizQuestion_Cateogory + " text, "
            + QuizQuestion_thumb_FileUrl + " text, "
            + QuizQuestion_thumb_StreamUrl + " text, "
            + QuizQuestion_thumb_FileName + " text, "
            + QuizQuestion_thumb_FileSize + " Integer, "
            + QuizQuestion_General_feedback + " text"
            + ");";

    /**
     * AnswerId is text here, although QuizOptions stores AnswerId as an integer.
     */
    private static final String CREATE_QuizAttemptAnswers = "create table if not exists " + TABLE_QuizAttemptAnswers
            + "(" + QuizAttemptAnswers_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + QuizAttemptAnswers_QuestionId + " Integer,"
            + QuizAttemptAnswers_AnswerId + " text,"
            + QuizAttemptAnswers_AnswerText + " text,"
            + QuizAttemptAnswers_TestID + " integer,"
            + QuizAttemptAnswers_TestAttemptID + " text,"
            + QuizAttemptAnswers_startTime + " datetime,"
            + QuizAttemptAnswers_endTime + " datetime,"
            + QuizAttemptAnswers_TestDateAdded + " datetime"
            + ");";

    /**
     * Creates the Temp_Test table. The column order here differs from the order of the constants
     * above, which matters only to code that reads columns by index.
     */
    private static final String CREATE_Temp_QuizQuestions = "create table if not exists " + TABLE_Temp_Test
            + "(" + TEMP_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + TEMP_Test_QuestionId + " Integer,"
            + TEMP_Test_AnswerText + " text,"
            + TEMP_Test_AnswerId + " text,"
            + TEMP_TestAnswers_CurrQuestionPos + " integer, "
            + TEMP_TestId + " integer, "
            + TEMP_TestAttemptId + " text, "
            + TEMP_start_Time + " datetime, "
            + TEMP_end_Time + " datetime, "
            + TEMP_TestAttemptAnswers_DateAdded + " datetime, "
            + TEMP_TestAnswers_QuestionPostion + " integer"
            + ");";

    /**
     * Builds the user_profile table; the first-name column is named userName.
     */
    private static final String CREATE_Profile = "create table if not exists " + TABLE_PROFILE
            + "(" + profile_id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + profile_userId + " Integer,"
            + profile_fname + " text,"
            + profile_Lastname + " text,"
            + profile_Email + " text, "
            + profile_Phone + " text, "
            + profile_status + " text, "
            + profile_timezone + " text, "
            + profile_Pic + " text"
            + ");";

    /**
     * Section_display_order is already part of the fresh schema, so installs created at version 8
     * never need the ALTER in onUpgrade.
     */
    private static final String CREATE_SECTION = "create table if not exists " + TABLE_SECTION
            + "(" + SECTION_Pid + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + SECTION_id + " Integer,"
            + SECTION_NAME + " text,"
            + SECTION_DESC + " text, "
            + SECTION_IS_Free + " Integer, "
            + SECTION_Price + " text, "
            + SECTION_FileUrl + " text, "
            + SECTION_FileSize + " Integer, "
            + SECTION_FileName + " text, "
            + SECTION_Date + " text, "
            + SECTION_SubTitle + " text, "
            + SECTION_Display_order + " Integer"
            + ");";

    /**
     * Quiz_Que links a quiz_id to a que_id, with a per-link grade and display_order, and has no
     * constraint against duplicate pairs.
     */
    private static final String CREATE_Quiz_mapping_que = "create table if not exists " + TABLE_Quiz_Question_mapping
            + "(" + Quiz_Question_mapping_Pid + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + Quiz_Question_mapping_quiz_id + " Integer,"
            + Quiz_Question_mapping_que_id + " Integer,"
            + Quiz_Question_grade + " text,"
            + Quiz_Question_Display_order + " Integer"
            + ");";

    /**
     * Builds the QuizData table, keyed by _id, with quizTime and the date stored as text.
     */
    private static final String CREATE_QuizAttempt = "create table if not exists " + TABLE_QuizAttempt
            + "(" + QuizAttempt_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + QuizAttempt_userId + " INTEGER, "
            + QuizAttempt_quizId + " INTEGER, "
            + QuizAttempt_sectionId + " Integer,"
            + QuizAttempt_QuizAttemptId + " text,"
            + QuizAttempt_Status + " text,"
            + QuizAttempt_SyncStatus + " text,"
            + QuizAttempt_DateAdded + " text, "
            + QuizAttempt_Is_practice_attempt + " text, "
            + QuizAttempt_time + " text"
            + ");";

    private static final String CREATE_AboutUs = "create table if not exists " + TABLE_AboutUs
            + "(" + AboutUs_Pid + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + AboutUs_id + " INTEGER, "
            + AboutUs_subject + " text,"
            + AboutUs_content + " text,"
            + AboutUs_date + " text"
            + ");";
    /**
     * The bundle price column is text, as is the section price column.
     */
    private static final String CREATE_BundleData = "create table if not exists " + TABLE_BundleData
            + "(" + Bundle_bid + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + Bundle_id + " INTEGER, "
            + Bundle_name + " text,"
            + Bundle_price + " text"
            + ");";
    /**
     * Rows inserted without a SyncStatus value get the literal 'R' from this default.
     */
    private static final String CREATE_ErrorLog = "create table if not exists " + TABLE_ErrorLog
            + "(" + ErrorLog_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + ErrorLog_ErrorTitle + " text,"
            + ErrorLog_ErrorDesc + " text,"
            + ErrorLog_SyncStatus + " text DEFAULT 'R'"
            + ");";

    private static final String CREATE_Code_data = "create table if not exists " + TABLE_code_data
            + "(" + code_data_Pid + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + code_data_id + " text,"
            + code_data_answer_display_name + " text,"
            + code_data_result_display_name + " text"
            + ");";

    /**
     * VehicleQuestions keys its rows by ve_id instead of _id.
     */
    private static final String CREATE_VehicleQuestions = "create table if not exists " + TABLE_VehicleQuestion
            + "(" + Vehicle_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + Vehicle_QuestionId + " Integer,"
            + Vehicle_QuestionText + " text"
            + ");";

    /**
     * As in ErrorLog, rows inserted without a status get 'R' by default.
     */
    private static final String CREATE_VehicleSync = "create table if not exists " + TABLE_Vehicl_Sync
            + "(" + Vsync_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + VSync_AnsId + " text,"
            + Vsync_AnsText + " text,"
            + Vsync_userId + " text,"
            + Vsync_email + " text,"
            + Vsync_status + " text DEFAULT 'R'"
            + ");";

    /**
     * VehicleOptions keys its rows by v_id; each option's question is held in
     * VehicleOptQuestionId.
     */
    private static final String CREATE_VehicleOption = "create table if not exists " + TABLE_VehicleOptions
            + "(" + VehicleOpt_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + Vehicle_AnswerId + " Integer,"
            + VehicleAns_QuestionId + " Integer,"
            + Vehicle_AnswerText + " text"
            + ");";

    /**
     * The glossary date columns are plain text, so any ordering by them is string ordering.
     */
    private static final String CREATE_Glossary ="create table if not exists "+TABLE_Glossary
            + "(" + glossary_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + glossary_text + " text, "
            + glossary_description + " text,"
            +glossary_dateAdded+" text,"
            +glossary_datemodified+" text,"
            +glossary_status+" text,"
            +glossary_QId+" INTEGER,"
            +glossary_keyword+" text"
            + ");";

    public SQLiteHelper(Context context) {

        // A null cursor factory means the default cursors are used; the file itself is not opened
        // here.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Writing the static field through this still changes it for every instance, including
        // ones made earlier with another Context.
        this.ctx = context;
    }

    // Method is called during creation of the database
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Called by SQLiteOpenHelper when the file has no stored version. Because each statement
        // is "if not exists", tables already present, for example in a copied asset, are kept, and
        // only the missing ones are created.
        db.execSQL(CREATE_QuizQuestions);
        db.execSQL(CREATE_QuizOptions);
        db.execSQL(CREATE_QuizAttemptAnswers);
        db.execSQL(CREATE_Temp_QuizQuestions);
        db.execSQL(CREATE_Profile);
        db.execSQL(CREATE_SECTION);
        db.execSQL(CREATE_QUIZ);
        db.execSQL(CREATE_Quiz_mapping_que);
        db.execSQL(CREATE_QuizAttempt);
        db.execSQL(CREATE_AboutUs);
        db.execSQL(CREATE_BundleData);
        db.execSQL(CREATE_ErrorLog);
        db.execSQL(CREATE_Code_data);
        db.execSQL(CREATE_VehicleQuestions);
        db.execSQL(CREATE_VehicleSync);
        db.execSQL(CREATE_VehicleOption);
        db.execSQL(CREATE_Glossary);
        Log.d("oncreate ", "helper");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each branch tests for one exact old version, so at most one ALTER runs. For example,
        // upgrading from 7 to 8 runs only the second branch. Any other old version leaves the
        // schema unchanged.
        if(oldVersion==6){
            // The "default 0" fills the new column with 0 in every existing section row, so
            // ordering by it keeps them all equal until they are updated.
            String ALTER_Section_Display_order = "ALTER TABLE " + TABLE_SECTION + " ADD COLUMN " + SECTION_Display_order + " Integer default 0 ";
            db.execSQL(ALTER_Section_Display_order);
        }
        // Version 7 is handled the same way as version 6, with the same column and default.
        if(oldVersion==7){
            String ALTER_Section_Display_order = "ALTER TABLE " + TABLE_SECTION + " ADD COLUMN " + SECTION_Display_order + " Integer default 0 ";
            db.execSQL(ALTER_Section_Display_order);
        }

    }

    /**
     * The asset is opened before anything is deleted, so a missing quiz.db throws and leaves the
     * databases directory untouched. The copy runs only when that directory existed, and a failed
     * copy is printed and thrown to the caller.
     */
    public void deleteDb() throws Exception {

        // Opening the asset only checks that it exists; CopyDataBaseFromAsset opens it again for
        // the real copy.
        InputStream myInput = ctx.getAssets().open(Asset_NAME);
        myInput.close();


        // This is the same directory that CopyDataBaseFromAsset writes into, built from the app's
        // data directory.
        File bpath = new File(ctx.getApplicationInfo().dataDir + DB_PATH_SUFFIX);
        if (bpath.exists()) {
            // File.delete removes a directory only when it is empty, so its files (the database and
            // its journal) go first. The copy below runs whatever it returns.
            for (File file : bpath.listFiles()) {
                file.delete();
            }
            // The directory is removed here and recreated by CopyDataBaseFromAsset, which makes it
            // again when it is missing.
            bpath.delete();
            Log.d("deleted", "Database deleted.");

            try {
                // Only the asset is written back, so rows stored locally since the last copy are
                // not carried over.
                CopyDataBaseFromAsset();
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }

    }

    /**
     * Copies the quiz.db asset into dataDir/databases/flashcardapp.db. FileOutputStream replaces
     * any existing file there, so callers must only run it when the existing contents may be
     * overwritten.
     */
    public void CopyDataBaseFromAsset() throws IOException {
        Log.d("In copy", "database");
        InputStream myInput;

        // The asset is opened before the output file is touched, so a missing asset throws before
        // any file is created or truncated.
        myInput = ctx.getAssets().open(Asset_NAME);

        String outFileName = getDatabasePath();
        File f = new File(ctx.getApplicationInfo().dataDir + DB_PATH_SUFFIX);
        // mkdir creates only the last path segment, which is enough because the app's data
        // directory already exists.
        if (!f.exists())
            f.mkdir();
        OutputStream myOutput = new FileOutputStream(outFileName);
        // The asset is moved in 1024-byte chunks. For example, a 2500-byte asset needs reads of
        // 1024, 1024 and 452 bytes, and the next read returns -1, which ends the loop.
        byte[] buffer = new byte[1024];
        int length;
        try {
            // The loop stops when read returns -1 at the end of the stream; a full buffer never
            // returns 0, so no data is skipped.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        } finally {
            // The finally block closes both streams whether or not the copy loop threw, and the
            // exception still reaches the caller.
            myOutput.close();
            myInput.close();
        }
    }

    /**
     * Builds the path by hand from the app's data directory. openDataBase instead asks
     * Context.getDatabasePath for the same file name, flashcardapp.db.
     */
    private static String getDatabasePath() {
        return ctx.getApplicationInfo().dataDir + DB_PATH_SUFFIX
                + DATABASE_NAME;
    }

    /**
     * Opens the file directly with SQLiteDatabase rather than through the helper, so onCreate and
     * onUpgrade are not run on this handle. An IOException from the copy is wrapped in an
     * unchecked RuntimeException.
     */
    public SQLiteDatabase openDataBase() throws SQLException {

        File dbFile = ctx.getDatabasePath(DATABASE_NAME);

        // The asset is copied only when the file is absent; an existing file, even an older one,
        // is opened as it is.
        if (!dbFile.exists()) {
            try {
                CopyDataBaseFromAsset();
                Log.d("Copying sucess ", "from Assets folder");
            } catch (IOException e) {
                throw new RuntimeException("Error creating source database", e);
            }
        }
        // CREATE_IF_NECESSARY would make an empty file, but the copy above has already ensured one
        // exists. NO_LOCALIZED_COLLATORS skips setting up the locale-aware LOCALIZED collator.
        // Each call returns a new handle that the caller must close.
        return SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
    }
    /**
     * The first call may create the file through onCreate, or migrate it through onUpgrade, before
     * returning the helper's cached handle.
     */
    public SQLiteDatabase getWritableDB() {
        return this.getWritableDatabase();
    }

    /**
     * SQLiteOpenHelper normally returns the same writable handle here, and falls back to a
     * read-only one only when the database cannot be opened for writing.
     */
    public SQLiteDatabase getReadableDB() {
        return this.getReadableDatabase();
    }
}
