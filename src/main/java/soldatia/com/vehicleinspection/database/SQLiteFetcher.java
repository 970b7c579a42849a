/*
 * Reads and writes the app's local SQLite tables: sections, quizzes, questions, options, question
 * mappings, glossary, about text, bundles, code data, the user profile, an error log, vehicle
 * questions, vehicle options and vehicle sync rows. Most methods open a handle through the helper
 * into the shared database field, run one insert, update, delete or query, and close the handle
 * before returning, so no connection outlives a call. Query methods walk their cursor from first
 * to last and turn each row into an entity through a cursorTo helper that finds columns by name;
 * lookups that return one object keep the last row they visit. Quiz attempts sit in QuizData,
 * flagged by Status, SyncStatus and Is_practice_attempt. Their answers sit in QuizAttemptAnswers,
 * and per-position answers sit in Temp_Test. getTestScore scores an attempt by reading its answers
 * and checking each one against QuizOptions.
 */
package soldatia.com.vehicleinspection.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import soldatia.com.vehicleinspection.entity.ELAboutUs;
import soldatia.com.vehicleinspection.entity.ELAnswer;
import soldatia.com.vehicleinspection.entity.ELError;
import soldatia.com.vehicleinspection.entity.ELGlosary;
import soldatia.com.vehicleinspection.entity.ELQuiz;
import soldatia.com.vehicleinspection.entity.ELQuizAttempt;
import soldatia.com.vehicleinspection.entity.ELQuizMapping;
import soldatia.com.vehicleinspection.entity.ELSection;
import soldatia.com.vehicleinspection.entity.ELTempAnswer;
import soldatia.com.vehicleinspection.entity.ELUserInfo;
import soldatia.com.vehicleinspection.entity.ELVehiclQuestion;
import soldatia.com.vehicleinspection.entity.ELVehicleOption;
import soldatia.com.vehicleinspection.entity.ELoptions;
import soldatia.com.vehicleinspection.entity.ELquestion;
import soldatia.com.vehicleinspection.entity.ElAnswerCount;
import soldatia.com.vehicleinspection.entity.ElBundleData;
import soldatia.com.vehicleinspection.entity.ElCodeData;
import soldatia.com.vehicleinspection.entity.ElVehicleSync;

import java.util.ArrayList;

public class SQLiteFetcher {

	// Database fields
	private SQLiteDatabase database;
	/**
	 * Created once per fetcher. The database field next to it is reassigned by almost every
	 * method: each method opens a handle through this helper, keeps it in the field and closes it
	 * before returning. getTestScore calls getQuizAttemptAnswers and then getFractionByAnswerID
	 * once per answer. It relies on each of those calls finishing and closing its handle before
	 * the next one opens the field again.
	 */
	private SQLiteHelper dbHelper;
	/**
	 * The projection arrays name the columns each query asks for. The cursorTo helpers look
	 * columns up by name, so the order inside an array does not matter, but every name a helper
	 * reads has to be in the array passed with its query. This one is the ErrorLog projection:
	 * getErrorList passes it and cursorToError reads it.
	 */
	private String[] allColumns = { "_id", "ErrorTitle", "ErrorDesc",
			"SyncStatus" };
	/**
	 * Projection for QuizQuestions, passed by getQuestionList and isQuestionPresent and read by
	 * cursorToQuestiosInfo. getQuestionListONQID does not use it; it selects every column with
	 * SELECT *.
	 */
	private String[] QuetionsColumns = { "_id", "QuestionId", "QuestionText",
			"Grade", "QuestionType", "QuestionDesc", "QueCateogory", "QueCateogory",
			"QueFileUrl", "QueStramUrl", "QueFileName", "QueFileSize", "feedback" };
	/**
	 * Projection for user_profile, passed by getProfileInfo and IsProfilePresent; cursorToUserInfo
	 * reads each of its names except _id into an ELUserInfo.
	 */
	private String[] ProfileColumns = { "_id", "user_id", "userName",
			"LastName", "Email", "Phone", "timeZone", "status", "ProfilePic" };

	/**
	 * Projection for vehicleSync. InsertVehicleSync writes the sync answer id into VTitle, and
	 * cursorToVehicleSync reads VTitle back as an int into the same answer id, so the column
	 * carries that id in both directions. VSyncStatus decides whether getVehicleSynList returns a
	 * row.
	 */
	private String[] VehicleSyncColumns = { "_id", "VTitle", "VSyncUserId",
			"VSynEmail", "Vsync_AnsText", "VSyncStatus" };

	/**
	 * Projections for the two vehicle tables, keyed by ve_id and v_id rather than _id;
	 * getVehicleQuestionList sorts on ve_id.
	 */
	private String[] VehiclQuestionColumns = { "ve_id", "VeQuestionId",
			"VeQuestionText" };

	private String[] VehiclOptionColumns = { "v_id", "VehicleAnswerId",
			"VehicleOptQuestionId", "VehicleAnswerText" };

	/**
	 * Projection for QuizData attempt rows, shared by every attempt lookup. The lookups filter on
	 * two string columns. Status holds values such as 'incomplete' or 'C'. Is_practice_attempt
	 * holds the mode, such as 'normal', 'reverse' or the mode string passed to
	 * getInProgressTestAttempt.
	 */
	private String[] QuizAttemptColumns = { "_id", "userId", "quizId",
			"sectionId", "QuizAttemptId", "Status", "DateAdded", "SyncStatus",
			"quizTime", "Is_practice_attempt" };

	/**
	 * Projection for Quiz_Que, which links a quiz to its questions; display_order sets the order
	 * that getQuizMappingList returns them in.
	 */
	private String[] QuizMappingColumns = { "_id", "quiz_id", "que_id",
			"grade", "display_order" };

	private String[] CodeDataColumns = { "_id", "code_id",
			"answer_display_name", "result_display_name" };

	private String[] BundleColumns = { "_id", "bundle_id", "bundle_name",
			"price" };
	/**
	 * Glossary projection, with no _id. glossary_id identifies a row for isGLossaryIdPresent and
	 * UpdateGlossaryInfo, and glossary_status must read 'active' for getGlossaryList to return the
	 * row.
	 */
	private String[] GlossaryColumns = { "glossary_text",
			"glossary_description", "glossary_dateAdded",
			"glossary_datemodified", "glossary_status", "glossary_id",
			"glossary_keyword" };

	/**
	 * About projection; getAboutList sorts by aid, and cursorToAboutUs reads aid as the about id.
	 */
	private String[] AboutColumns = { "_pid", "aid", "about_subject",
			"about_content", "about_date" };

	/**
	 * Quiz projection used by every quiz query. Only InsertQuizInfo and UpdateQuizInfoBYQuizId
	 * write default_is_practice_test; the other quiz updates change Quiz_is_practice_test alone.
	 */
	private String[] QuizColumns = { "_id", "Quiz_id", "Quiz_sectionId",
			"quiz_name", "quiz_DESC", "Quiz_alwaysFree", "Quiz_timeOpen",
			"Quiz_time_close", "Quiz_updated_Date", "Quiz_total_point",
			"Quiz_time_limit", "Quiz_timer_setting", "Quiz_display_score",
			"Quiz_show_feedback", "Quiz_show_user_ans", "Quiz_show_result",
			"Quiz_instant_feedback_quiz", "Quiz_is_practice_test",
			"quiz_category_id", "quiz_category_name",
			"default_is_practice_test", "quiz_display_order" };
	/**
	 * QuizOptions projection. Fraction comes back as a string, and isRightAnswer compares it with
	 * "1"; quizId ties each option to its quiz for deleteQuizOptionID and the per-quiz lookups.
	 */
	private String[] OptionsColumns = { "_id", "_id", "AnswerId",
			"OptQuestionId", "AnswerText", "Fraction", "answer_order",
			"OptFileUrl", "OptStramUrl", "OptFileName", "OptFileSize",
			"AnsFeedBack", "quizId" };

	/**
	 * Section projection; getSectionList sorts by Section_display_order, and the id lookups filter
	 * on section_id rather than _id.
	 */
	private String[] SectionColumns = { "_id", "section_id", "section_name",
			"section_DESC", "section_ISFree", "section_Price",
			"section_fileUrl", "fileSize", "fileName", "sectionDate",
			"sectionTitle", "Section_display_order" };

	/**
	 * QuizAttemptAnswers projection. TestAttemptId groups one attempt's answers, and QuestionId
	 * picks one question within it.
	 */
	private String[] AnswerColumns = { "_id", "QuestionId", "AnswerId",
			"AnswerText", "TestId", "TestAttemptId", "startTime", "endTime",
			"TestDateAdded" };

	/**
	 * Temp_Test projection with two position columns. getTempAnswerOnQuestionId matches
	 * TEMP_CurrQuestionPos. getTempAnswerByPosition, getTempAnswerBYAnswerId and
	 * UpdateTempAttemptAnswer match TEMP_QuestionPos.
	 */
	private String[] TempAnswerColumns = { "Temp_id", "Temp_TestAttemptId",
			"TEMP_TestId", "TEMP_QuestionId", "TEMP_AnswerId",
			"TEMP_AnswerText", "TEMP_start_time", "TEMP_end_time",
			"TEMP_DateAdded", "TEMP_CurrQuestionPos", "TEMP_QuestionPos" };

	/**
	 * Only builds the helper. No database is opened until a method runs, so a fetcher holds no
	 * connection between calls.
	 */
	public SQLiteFetcher(Context context) {
		dbHelper = new SQLiteHelper(context);
	}

	/**
	 * Deletes only the Quiz rows that match both the section and the quiz. The section id is bound
	 * as an argument, while the quiz id is spliced into the SQL in quotes. For example, ("3", 12)
	 * removes rows whose Quiz_sectionId is 3 and whose Quiz_id is '12'. Returns the number of rows
	 * removed, which is 0 when nothing matches.
	 */
	public int deleteQuizBYID(String section_id, Integer quiz_id) {
		int rowsDeleted = 0;
		database = dbHelper.getWritableDB();
		rowsDeleted = database.delete("Quiz", "Quiz_sectionId=? AND Quiz_id='"
				+ quiz_id + "'", new String[] { String.valueOf(section_id) });

		database.close();
		return rowsDeleted;
	}

	/**
	 * Removes every Quiz_Que mapping of one quiz, and deleteQuizOptionID does the same for
	 * QuizOptions. Together they clear what InsertQuizMappingInfo and InsertOptionsInfo stored for
	 * that quiz. A null id is spliced in as 'null' and matches only rows holding that text.
	 */
	public int deleteQuizMappingID(Integer quizId) {
		int rowsDeleted = 0;
		database = dbHelper.getWritableDB();
		rowsDeleted = database.delete("Quiz_Que", "quiz_id='" + quizId + "'", null);

		database.close();
		return rowsDeleted;
	}

	public int deleteQuizOptionID(Integer quizId) {
		int rowsDeleted = 0;
		database = dbHelper.getWritableDB();
		rowsDeleted = database.delete("QuizOptions", "quizId='" + quizId + "'", null);

		database.close();
		return rowsDeleted;
	}

	/**
	 * Removes the Section rows with this section_id and returns how many went; the section's
	 * quizzes in Quiz are not touched here.
	 */
	public int deleteSectionOnID(Integer sectionId) {
		int rowsDeleted = 0;
		database = dbHelper.getWritableDB();
		rowsDeleted = database.delete("Section", "section_id='" + sectionId + "'",
				null);

		database.close();
		return rowsDeleted;
	}

	/**
	 * Each deleteAll method empties one whole table by passing a null where clause, which deletes
	 * every row. They return nothing, so the number of rows removed is not reported.
	 */
	public void deleteAllQuestionInfo() {

		database = dbHelper.getWritableDB();
		database.delete("QuizQuestions", null, null);
		database.close();
	}

	public void deleteAllGlossaryInfo() {
		database = dbHelper.getWritableDB();
		database.delete("glossary", null, null);
		database.close();
	}

	public void deleteAllVehicleOptionInfo() {
		database = dbHelper.getWritableDB();
		database.delete("VehicleOptions", null, null);
		database.close();
	}

	public void deleteAllVehicleQuestionInfo() {
		database = dbHelper.getWritableDB();
		database.delete("VehicleQuestions", null, null);
		database.close();
	}

	public void deleteAllAboutInfo() {
		database = dbHelper.getWritableDB();
		database.delete("About", null, null);
		database.close();
	}

	public void deleteAllOptionInfo() {

		database = dbHelper.getWritableDB();
		database.delete("QuizOptions", null, null);
		database.close();
	}

	public void deleteAllSectionInfo() {

		database = dbHelper.getWritableDB();
		database.delete("Section", null, null);
		database.close();
	}

	public void deleteAllQuizInfo() {

		database = dbHelper.getWritableDB();
		database.delete("Quiz", null, null);
		database.close();
	}

	public void deleteAllAnswerInfo() {

		database = dbHelper.getWritableDB();
		database.delete("QuizAttemptAnswers", null, null);
		database.close();
	}

	/**
	 * Clears the profile table. InsertProfileInfo appends without checking for an existing row,
	 * and getProfileInfo keeps the last row it visits, so clearing first leaves a single profile
	 * to read.
	 */
	public void deleteProfileInfo() {

		database = dbHelper.getWritableDB();
		database.delete("user_profile", null, null);
		database.close();
	}

	public void deleteBundleInfo() {
		database = dbHelper.getWritableDB();
		database.delete("BundleData", null, null);
		database.close();
	}

	public void deleteCodeData() {
		database = dbHelper.getWritableDB();
		database.delete("Code_data", null, null);
		database.close();
	}

	public void deleteMappingInfo() {

		database = dbHelper.getWritableDB();
		database.delete("Quiz_Que", null, null);
		database.close();
	}

	/**
	 * Reports whether any Quiz row carries this Quiz_id, by counting the rows in the cursor; the
	 * column list has no effect on the count. getCount fills the cursor, and 0 rows gives false.
	 */
	public Boolean isQuizPresent(Integer quizId) {
		Boolean result = false;
		database = dbHelper.getWritableDB();
		dbHelper.getReadableDB();
		Cursor cursor = database.query("Quiz", QuizColumns,
				"Quiz_id = " + "'" + quizId + "'",
				null, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				result = true;
			} else {
				result = false;
			}
		}

		cursor.close();
		database.close();

		return result;
	}

	/**
	 * Same count-based check as isQuizPresent, on Section.section_id.
	 */
	public Boolean isSectionPresent(Integer sectionId) {
		Boolean result = false;
		database = dbHelper.getWritableDB();
		dbHelper.getReadableDB();
		Cursor cursor = database
				.query("Section", SectionColumns,
						"section_id = " + "'"
								+ sectionId + "'", null, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				result = true;
			} else {
				result = false;
			}
		}

		cursor.close();
		database.close();

		return result;
	}

	/**
	 * Same count-based check on glossary_id, used to choose between UpdateGlossaryInfo and
	 * InsertGlossaryInfo for a given id.
	 */
	public Boolean isGLossaryIdPresent(Integer glossaryId) {
		Boolean result = false;
		database = dbHelper.getWritableDB();
		dbHelper.getReadableDB();
		Cursor cursor = database.query("glossary",
				GlossaryColumns, "glossary_id = "
						+ "'" + glossaryId + "'", null, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				result = true;
			} else {
				result = false;
			}
		}

		cursor.close();
		database.close();

		return result;
	}

	/**
	 * Sets only sectionDate for the matching section and returns the number of rows changed.
	 * UpdateSectionInfo leaves sectionDate alone, so after a section is inserted this is the only
	 * update that changes it.
	 */
	public long UpdateQuizSectionInfo(String sectionId, String date) {

		ContentValues values = new ContentValues();

		values.put("sectionDate", date);

		database = dbHelper.getWritableDB();

		long result;

		result = database.update("Section", values, "section_id=?",
				new String[] { String.valueOf(sectionId) });
		Log.d("Record Updated::", "" + result);

		database.close();
		return result;

	}

	/**
	 * Compares section_id unquoted with the Integer and sorts by _id; every row with that id is
	 * returned. A null id builds 'section_id = null', which SQL never treats as true, so the list
	 * comes back empty.
	 */
	public ArrayList<ELSection> getSectionInfoById(Integer sectionId) {
		ArrayList<ELSection> lItems = new ArrayList<ELSection>();
		database = dbHelper.getWritableDB();

		ELSection item = null;

		Cursor cursor = database.query("Section",
				SectionColumns, "section_id = "
						+ sectionId, null, null, null,
				"_id");

		if (cursor != null) {

			// On an empty cursor moveToFirst leaves the position after the last row, so
			// isAfterLast is true at once and nothing is added. Every list query below walks its
			// cursor with the same first, isAfterLast, moveToNext steps.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				item = cursorToSectionInfo(cursor);
				lItems.add(item);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return lItems;
	}

	/**
	 * Rewrites every column of the QuizQuestions rows whose QuestionId matches the object's own
	 * id, and writes QuestionId back unchanged. Returns the count changed; 0 means no row has that
	 * id yet, which isQuestionPresent and InsertQuestionsInfo cover.
	 */
	public long UpdateQuestionInfo(ELquestion info) {

		ContentValues values = new ContentValues();

		values.put("QuestionId", info.getQuestionId());
		values.put("QuestionText", info.getQuestionText());
		values.put("Grade", info.getQuestionGrade());
		values.put("QuestionType", info.getQuestionType());
		values.put("QuestionDesc", info.getQuestionDESC());
		values.put("QueCateogory",
				info.getQuestionCateogory());

		values.put("QueFileUrl", info.getQuestionFileUrl());
		values.put("QueStramUrl",
				info.getQuestionStreamUrl());
		values.put("QueFileName", info.getQuestionFileName());
		values.put("QueFileSize", info.getQuestionFileSize());
		values.put("feedback",
				info.getQuestionGeneralFeedBack());

		database = dbHelper.getWritableDB();

		long result;

		result = database.update("QuizQuestions", values,
				"QuestionId" + "=" + "'" + info.getQuestionId()
						+ "'", null);

		Log.d("Record Updated::", "" + result);

		database.close();
		return result;

	}

	/**
	 * Sets Quiz_is_practice_test on every quiz of one section and leaves default_is_practice_test
	 * as stored. Returns the number of quizzes changed; for example, a section with four quizzes
	 * returns 4.
	 */
	public long UpdateQuizInfo(Integer testStatus, Integer sectionId) {

		ContentValues values = new ContentValues();

		values.put("Quiz_is_practice_test", testStatus);

		database = dbHelper.getWritableDB();

		long result;
		database = dbHelper.getWritableDB();
		result = database.update("Quiz", values,
				"Quiz_sectionId" + "=" + "'" + sectionId + "'",
				null);

		Log.d("Record Updated::", "" + result);

		database.close();
		return result;

	}

	/**
	 * Sets both Quiz_is_practice_test and default_is_practice_test for one quiz, so the stored
	 * default follows the new value. UpdateQuizInfo and UpdateISPracticeTest change only the
	 * current value.
	 */
	public long UpdateQuizInfoBYQuizId(Integer testStatus, Integer quizId) {

		ContentValues values = new ContentValues();

		values.put("Quiz_is_practice_test", testStatus);
		values.put("default_is_practice_test", testStatus);

		database = dbHelper.getWritableDB();

		long result;
		database = dbHelper.getWritableDB();
		result = database.update("Quiz", values,
				"Quiz_id" + "=" + "'" + quizId + "'", null);

		Log.d("Record Updated::", "" + result);

		database.close();
		return result;

	}

	/**
	 * Overwrites a quiz's row from the ELQuiz, matched by its Quiz_id, including the current
	 * Quiz_is_practice_test. default_is_practice_test is not among the values written, so it keeps
	 * whatever InsertQuizInfo or UpdateQuizInfoBYQuizId last stored.
	 */
	public long UpdateQuizDataInfo(ELQuiz info) {

		ContentValues values = new ContentValues();

		values.put("Quiz_id", info.getQuiz_id());
		values.put("Quiz_sectionId", info.getQuiz_section_id());
		values.put("quiz_name", info.getQuiz_name());
		values.put("quiz_DESC", info.getQuiz_desc());
		values.put("Quiz_alwaysFree", info.getQuiz_alwaysFree());
		values.put("Quiz_timeOpen", info.getQuiz_timeOpen());
		values.put("Quiz_time_close", info.getQuiz_timeClose());
		values.put("Quiz_updated_Date", info.getQuiz_UpdatedDate());
		values.put("Quiz_total_point", info.getQuiz_TotalPoint());
		values.put("Quiz_time_limit", info.getQuiz_TimeLimit());
		values.put("Quiz_timer_setting", info.getQuiz_TimeerSetting());
		values.put("Quiz_display_score",
				info.getQuiz_DisplayScore());

		values.put("Quiz_show_feedback",
				info.getQuiz_Show_feedback());
		values.put("Quiz_show_user_ans",
				info.getQuiz_Show_user_ans());
		values.put("Quiz_show_result", info.getQuiz_Show_result());
		values.put("Quiz_instant_feedback_quiz",
				info.getQuiz_instace_feedback_quiz());
		values.put("Quiz_is_practice_test",
				info.getQuiz_is_practice_test());
		values.put("quiz_category_id",
				info.getQuiz_cateogory_id());
		values.put("quiz_category_name",
				info.getQuiz_cateogory_name());

		values.put("quiz_display_order",
				info.getQuiz_displayOrder());

		database = dbHelper.getWritableDB();

		long result;
		database = dbHelper.getWritableDB();
		result = database.update("Quiz", values,
				"Quiz_id" + "=" + "'" + info.getQuiz_id() + "'",
				null);

		Log.d("Record Updated::", "" + result);

		database.close();
		return result;

	}

	/**
	 * Overwrites a section's row from the ELSection, matched by section_id. sectionDate is not
	 * written here; UpdateQuizSectionInfo is the method that changes it.
	 */
	public long UpdateSectionInfo(ELSection info) {

		ContentValues values = new ContentValues();

		values.put("section_id", info.getSection_id());
		values.put("section_name", info.getSection_name());
		values.put("section_DESC", info.getSection_desc());
		values.put("section_ISFree", info.getSection_is_free());
		values.put("section_Price", info.getSection_price());

		values.put("section_fileUrl", info.getSection_url());
		values.put("fileName",
				info.getSection_image_name());

		values.put("fileSize",
				info.getSection_image_size());
		values.put("sectionTitle", info.getSubSectionTitle());
		values.put("Section_display_order",
				info.getSectionDisplayOrder());

		database = dbHelper.getWritableDB();

		long result;
		database = dbHelper.getWritableDB();
		result = database.update("Section", values,
				"section_id" + "=" + "'"
						+ info.getSection_id() + "'", null);

		Log.d("Record Updated::", "" + result);

		database.close();
		return result;

	}

	/**
	 * Overwrites the glossary row with the object's glossary_id and returns the count changed. The
	 * dates written here are the values that getMaxdateAdded and getMaxdateupdated later take the
	 * maximum of.
	 */
	public long UpdateGlossaryInfo(ELGlosary info) {

		ContentValues values = new ContentValues();

		values.put("glossary_text", info.getGlossaryText());
		values.put("glossary_description",
				info.getGlossaryDescription());
		values.put("glossary_dateAdded",
				info.getGlossaryDateAdded());
		values.put("glossary_datemodified",
				info.getGlossaryDateModifieda());

		values.put("glossary_status", info.getGlossaryStatus());

		values.put("glossary_status", info.getGlossaryStatus());
		values.put("glossary_id", info.getGlossaryId());

		values.put("glossary_keyword",
				info.getGlossaryKeyword());

		database = dbHelper.getWritableDB();

		long result;
		database = dbHelper.getWritableDB();
		result = database.update("glossary", values,
				"glossary_id" + "=" + "'"
						+ info.getGlossaryId() + "'", null);

		Log.d("glossary Updated::", "" + result);

		database.close();
		return result;

	}

	/**
	 * Appends a question row without checking for duplicates. Returns the new row id, or -1 when
	 * the insert fails, as SQLiteDatabase.insert does.
	 */
	public long InsertQuestionsInfo(ELquestion info) {

		ContentValues values = new ContentValues();

		values.put("QuestionId", info.getQuestionId());
		values.put("QuestionText", info.getQuestionText());
		values.put("Grade", info.getQuestionGrade());
		values.put("QuestionType", info.getQuestionType());
		values.put("QuestionDesc", info.getQuestionDESC());
		values.put("QueCateogory",
				info.getQuestionCateogory());
		values.put("QueFileUrl", info.getQuestionFileUrl());
		values.put("QueStramUrl",
				info.getQuestionStreamUrl());
		values.put("QueFileName", info.getQuestionFileName());
		values.put("QueFileSize", info.getQuestionFileSize());
		values.put("feedback",
				info.getQuestionGeneralFeedBack());

		database = dbHelper.getWritableDB();

		long result;

		result = database.insert("QuizQuestions", null, values);

		database.close();
		return result;
	}

	/**
	 * Appends a glossary row and logs the new row id, which is -1 on failure. Calling it twice
	 * with the same glossary_id gives two rows, both returned by getGlossaryOnText for that text.
	 */
	public long InsertGlossaryInfo(ELGlosary info) {

		ContentValues values = new ContentValues();

		values.put("glossary_text", info.getGlossaryText());
		values.put("glossary_description",
				info.getGlossaryDescription());
		values.put("glossary_dateAdded",
				info.getGlossaryDateAdded());
		values.put("glossary_datemodified",
				info.getGlossaryDateModifieda());
		values.put("glossary_status", info.getGlossaryStatus());

		values.put("glossary_status", info.getGlossaryStatus());
		values.put("glossary_id", info.getGlossaryId());

		values.put("glossary_keyword",
				info.getGlossaryKeyword());

		database = dbHelper.getWritableDB();

		long result;
		result = database.insert("glossary", null, values);

		Log.d("glossary added::", "" + result);

		database.close();
		return result;
	}

	/**
	 * Deletes one ErrorLog row by bound _id. A null id is bound as the text "null" by
	 * String.valueOf.
	 */
	public void deleteErrorLogOnID(String id) {

		database = dbHelper.getWritableDB();
		database.delete("ErrorLog", "_id=?",
				new String[] { String.valueOf(id) });
		database.close();

	}

	/**
	 * Splices a comma-separated id list into an IN clause. For example, status "S" with ids "3,7"
	 * builds "Update ErrorLog SET SyncStatus = 'S' where _id IN (3,7)". SQLite accepts an empty
	 * list, so an empty ids string updates no rows.
	 */
	public void UpdateSyncStatusErrorOnIDs(String status, String ids) {
		int id = 0;
		database = dbHelper.getWritableDB();
		String selectQuery = "Update ErrorLog SET SyncStatus = '" + status
				+ "' where _id IN (" + ids + ")";
		Cursor cursor = database.rawQuery(selectQuery, null);

		if (cursor != null) {
			// rawQuery only prepares the statement; it runs when the cursor is first filled, and
			// moveToFirst is what fills it here, so this call is what applies the update. An
			// UPDATE yields no rows, so the loop body does not run.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				id = cursor.getInt(0);
				cursor.moveToNext();
			}

		}
		cursor.close();
		database.close();

	}

	/**
	 * Writes only the title and description. _id and SyncStatus are not set here, and getErrorList
	 * returns the row only while its SyncStatus reads 'R'.
	 */
	public long InsertError(String title, String desc) {
		ContentValues values = new ContentValues();

		values.put("ErrorTitle", title);
		values.put("ErrorDesc", desc);
		database = dbHelper.getWritableDB();

		long result;
		result = database.insert("ErrorLog", null, values);
		database.close();
		return result;

	}

	/**
	 * Appends one vehicle option linked to its question through VehicleOptQuestionId, which
	 * getVehicleOptionsOnQuestionID later filters on.
	 */
	public long InsertVehicleOptionsInfo(ELVehicleOption info) {

		ContentValues values = new ContentValues();
		values.put("VehicleAnswerId",
				info.getVehicleOptionAnswerId());
		values.put("VehicleOptQuestionId", info.getVehicleOptionQId());
		values.put("VehicleAnswerText",
				info.getVehicleOptionQuestionText());
		database = dbHelper.getWritableDB();

		long result;

		result = database.insert("VehicleOptions", null,
				values);

		database.close();
		return result;

	}

	/**
	 * Appends one vehicle question. getVehicleQuestionList returns questions in ve_id order, which
	 * is the order they were inserted when ve_id is the row key.
	 */
	public long InsertVehicleQuestionsInfo(ELVehiclQuestion info) {

		ContentValues values = new ContentValues();
		values.put("VeQuestionId",
				info.getVehicleQuestionId());
		values.put("VeQuestionText",
				info.getVehicleQuestionText());

		database = dbHelper.getWritableDB();

		long result;

		result = database.insert("VehicleQuestions", null,
				values);

		database.close();
		return result;

	}

	/**
	 * Queues a vehicle answer for syncing; the answer id goes into VTitle. VSyncStatus is not set
	 * here, and getVehicleSynList returns only rows whose status is 'R'.
	 */
	public long InsertVehicleSync(ElVehicleSync info) {
		ContentValues values = new ContentValues();

		values.put("VTitle", info.getvSyncAnswerId());
		values.put("Vsync_AnsText", info.getvSyncAnswerText());
		values.put("VSyncUserId", info.getvSyncUserId());
		values.put("VSynEmail", info.getvSyncEmail());

		database = dbHelper.getWritableDB();

		long result;
		result = database.insert("vehicleSync", null, values);
		database.close();
		return result;

	}

	/**
	 * Returns the ErrorLog rows whose SyncStatus is 'R', in whatever order SQLite yields, since no
	 * sort is given.
	 */
	public ArrayList<ELError> getErrorList() {
		ArrayList<ELError> lError = new ArrayList<ELError>();
		database = dbHelper.getWritableDB();

		ELError Error = null;

		Cursor cursor = database.query("ErrorLog",
				allColumns, "SyncStatus = 'R'", null, null,
				null, null);

		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Error = new ELError();
				Error = cursorToError(cursor);
				lError.add(Error);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return lError;
	}

	/**
	 * Returns only glossary rows whose status is exactly 'active'. getGlossaryOnText applies no
	 * status filter.
	 */
	public ArrayList<ELGlosary> getGlossaryList() {
		ArrayList<ELGlosary> lItems = new ArrayList<ELGlosary>();
		database = dbHelper.getWritableDB();

		ELGlosary item = null;

		Cursor cursor = database.query("glossary",
				GlossaryColumns, "glossary_status = 'active'",
				null, null, null, null);

		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				item = new ELGlosary();
				item = cursorToGlossary(cursor);
				lItems.add(item);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return lItems;
	}

	/**
	 * Returns the vehicleSync rows still marked 'R'. UpdateSyncStatusVehicleOnIDs moves rows out
	 * of that state, and deleteVehicleSync removes them.
	 */
	public ArrayList<ElVehicleSync> getVehicleSynList() {
		ArrayList<ElVehicleSync> lItems = new ArrayList<ElVehicleSync>();
		database = dbHelper.getWritableDB();

		ElVehicleSync item = null;

		Cursor cursor = database.query("vehicleSync",
				VehicleSyncColumns, "VSyncStatus = 'R'", null,
				null, null, null);

		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				item = new ElVehicleSync();
				item = cursorToVehicleSync(cursor);
				lItems.add(item);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return lItems;
	}

	/**
	 * Lists every vehicle question sorted by ve_id.
	 */
	public ArrayList<ELVehiclQuestion> getVehicleQuestionList() {
		ArrayList<ELVehiclQuestion> lItems = new ArrayList<ELVehiclQuestion>();
		database = dbHelper.getWritableDB();

		ELVehiclQuestion item = null;

		Cursor cursor = database.query("VehicleQuestions",
				VehiclQuestionColumns, null, null, null, null,
				"ve_id");
		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				item = new ELVehiclQuestion();
				item = cursorToVehicleQuestiosInfo(cursor);
				lItems.add(item);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return lItems;
	}

	/**
	 * Removes one vehicleSync row by bound _id.
	 */
	public void deleteVehicleSync(String id) {

		database = dbHelper.getWritableDB();
		database.delete("vehicleSync", "_id=?",
				new String[] { String.valueOf(id) });
		database.close();

	}

	/**
	 * Integer.parseInt runs before the database opens, so null or non-numeric text such as "4a"
	 * throws NumberFormatException and no query runs. A valid id is compared unquoted with
	 * VehicleOptQuestionId.
	 */
	public ArrayList<ELVehicleOption> getVehicleOptionsOnQuestionID(
			String questionId) {
		ArrayList<ELVehicleOption> lQuestion = new ArrayList<ELVehicleOption>();
		Integer qid = Integer.parseInt(questionId);
		database = dbHelper.getWritableDB();
		ELVehicleOption option = null;
		Cursor cursor = database.query("VehicleOptions",
				VehiclOptionColumns, "VehicleOptQuestionId = "
						+ qid, null, null, null, null);

		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				option = new ELVehicleOption();
				option = cursorToVehicleOptionInfo(cursor);
				lQuestion.add(option);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return lQuestion;
	}

	/**
	 * Reads the cursor's current row without moving it. All four columns are read as strings, _id
	 * included, so the error id arrives as text.
	 */
	public ELError cursorToError(Cursor cursor) {
		ELError error = new ELError();

		int id = cursor.getColumnIndex("_id");
		int title = cursor.getColumnIndex("ErrorTitle");
		int desc = cursor.getColumnIndex("ErrorDesc");
		int syncStatus = cursor.getColumnIndex("SyncStatus");
		error.setId(cursor.getString(id));
		error.setTitle(cursor.getString(title));
		error.setDesc(cursor.getString(desc));
		error.setSyncStatus(cursor.getString(syncStatus));

		return error;
	}

	/**
	 * glossary_id is read with getInt and the other six columns as strings.
	 */
	public ELGlosary cursorToGlossary(Cursor cursor) {
		ELGlosary glossary = new ELGlosary();

		int text = cursor.getColumnIndex("glossary_text");
		int description = cursor.getColumnIndex("glossary_description");
		int dateAdded = cursor.getColumnIndex("glossary_dateAdded");
		int dateModified = cursor.getColumnIndex("glossary_datemodified");
		int status = cursor.getColumnIndex("glossary_status");

		int glossaryId = cursor.getColumnIndex("glossary_id");

		int keyword = cursor.getColumnIndex("glossary_keyword");

		glossary.setGlossaryText(cursor.getString(text));
		glossary.setGlossaryDescription(cursor.getString(description));
		glossary.setGlossaryDateAdded(cursor.getString(dateAdded));
		glossary.setGlossaryDateModifieda(cursor.getString(dateModified));
		glossary.setGlossaryStatus(cursor.getString(status));

		glossary.setGlossaryId(cursor.getInt(glossaryId));

		glossary.setGlossaryKeyword(cursor.getString(keyword));

		return glossary;
	}

	/**
	 * v_id becomes the option's own id and VehicleAnswerId its answer id; both are read as ints,
	 * and only the answer text is read as a string.
	 */
	public ELVehicleOption cursorToVehicleOptionInfo(Cursor cursor) {
		ELVehicleOption option = new ELVehicleOption();

		int index = cursor.getColumnIndex("v_id");
		int index1 = cursor.getColumnIndex("VehicleAnswerId");
		int index2 = cursor.getColumnIndex("VehicleOptQuestionId");
		int index3 = cursor.getColumnIndex("VehicleAnswerText");

		option.setVehicleOId(cursor.getInt(index));
		option.setVehicleOptionAnswerId(cursor.getInt(index1));
		option.setVehicleOptionQId(cursor.getInt(index2));
		option.setVehicleOptionQuestionText(cursor.getString(index3));

		return option;
	}

	public ELVehiclQuestion cursorToVehicleQuestiosInfo(Cursor cursor) {
		ELVehiclQuestion question = new ELVehiclQuestion();

		int index = cursor.getColumnIndex("ve_id");
		int index1 = cursor.getColumnIndex("VeQuestionId");

		int index2 = cursor.getColumnIndex("VeQuestionText");

		question.setVehicleQuestionId(cursor.getInt(index1));
		question.setVehicleQuestionText(cursor.getString(index2));

		return question;
	}

	/**
	 * VTitle is read as an int into the answer id, mirroring InsertVehicleSync, and VSyncStatus
	 * goes into the answer status.
	 */
	public ElVehicleSync cursorToVehicleSync(Cursor cursor) {
		ElVehicleSync sync = new ElVehicleSync();

		int index = cursor.getColumnIndex("_id");
		int index1 = cursor.getColumnIndex("VTitle");
		int index2 = cursor.getColumnIndex("Vsync_AnsText");
		int index3 = cursor.getColumnIndex("VSyncUserId");
		int index4 = cursor.getColumnIndex("VSynEmail");
		int index5 = cursor.getColumnIndex("VSyncStatus");
		sync.setvSyncId(cursor.getInt(index));
		sync.setvSyncAnswerId(cursor.getInt(index1));
		sync.setvSyncAnswerText(cursor.getString(index2));
		sync.setvSyncUserId(cursor.getInt(index3));
		sync.setvSyncEmail(cursor.getString(index4));
		sync.setvSyncAnswerStatus(cursor.getString(index5));

		return sync;
	}

	/**
	 * Appends one option. Its quizId column is what deleteQuizOptionID, getOptionsOnQuestionID and
	 * the fraction lookups filter on, so the same answer id can appear once per quiz.
	 */
	public long InsertOptionsInfo(ELoptions info) {

		ContentValues values = new ContentValues();
		values.put("AnswerId", info.getAnswerId());
		values.put("OptQuestionId", info.getQuestionId());
		values.put("AnswerText", info.getAnswerText());
		values.put("Fraction", info.getFraction());
		values.put("answer_order", info.getAnswerOrder());
		values.put("OptFileUrl", info.getAnswerFileUrl());
		values.put("OptStramUrl", info.getAnswerStreamUrl());
		values.put("OptFileName", info.getAnswerFileName());
		values.put("OptFileSize", info.getAnswerFileSize());
		values.put("AnsFeedBack", info.getAnswerFeedback());
		values.put("quizId", info.getQuizId());

		database = dbHelper.getWritableDB();

		long result;

		result = database.insert("QuizOptions", null, values);

		database.close();
		return result;

	}

	/**
	 * Appends one Code_data row, which getCourseDataInfo returns in _id order.
	 */
	public long InsertCodeData(ElCodeData info) {

		ContentValues values = new ContentValues();
		values.put("code_id", info.getCode_id());
		values.put("answer_display_name",
				info.getCode_answer_displayName());
		values.put("result_display_name",
				info.getCode_result_displayName());

		database = dbHelper.getWritableDB();

		long result;

		result = database.insert("Code_data", null, values);

		database.close();
		return result;

	}

	/**
	 * Does for vehicleSync what UpdateSyncStatusErrorOnIDs does for ErrorLog. The ids string is
	 * spliced into IN (...), and moveToFirst is what runs the rawQuery update.
	 */
	public void UpdateSyncStatusVehicleOnIDs(String status, String ids) {
		int id = 0;
		database = dbHelper.getWritableDB();
		String selectQuery = "Update vehicleSync SET VSyncStatus = '" + status
				+ "' where _id IN (" + ids + ")";
		Cursor cursor = database.rawQuery(selectQuery, null);

		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				id = cursor.getInt(0);
				cursor.moveToNext();
			}

		}
		cursor.close();
		database.close();

	}

	/**
	 * Looks an attempt up by bound QuizAttemptId and returns the last matching row the cursor
	 * visits, or null when none matches.
	 */
	public ELQuizAttempt getSurveyAttemptOnID(String id) {

		ELQuizAttempt item = null;
		database = dbHelper.getWritableDB();
		Cursor cursor = database
				.query("QuizData",
						QuizAttemptColumns, "QuizAttemptId = ?",
						new String[] { String.valueOf(id) }, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				item = cursorToQuizAttempt(cursor);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return item;
	}

	/**
	 * Exact match on glossary_text through a bound argument. Case and spacing must agree, and
	 * every row with that text is returned whatever its status.
	 */
	public ArrayList<ELGlosary> getGlossaryOnText(String text) {
		ArrayList<ELGlosary> lItems = new ArrayList<ELGlosary>();

		ELGlosary item = null;
		database = dbHelper.getWritableDB();
		Cursor cursor = database.query("glossary",
				GlossaryColumns, "glossary_text = ?",
				new String[] { String.valueOf(text) }, null, null, null);
		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				item = cursorToGlossary(cursor);
				lItems.add(item);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();

		return lItems;
	}

	/**
	 * Finds this user's incomplete attempt of the quiz in 'normal' mode. There is no ORDER BY, so
	 * when several rows match, the one kept is whichever the cursor visits last; null is returned
	 * when none match.
	 */
	public ELQuizAttempt getInProgressAttemptPractice(Integer userId,
			Integer quiId, Integer sectionId) {
		ELQuizAttempt item = null;
		database = dbHelper.getWritableDB();
		Cursor cursor = database
				.query("QuizData",
						QuizAttemptColumns,
						"sectionId = '" + sectionId
								+ "'" + " AND " + "quizId"
								+ "='" + quiId + "'" + " AND "
								+ "userId" + "='"
								+ userId + "'" + " AND "
								+ "Status"
								+ "='incomplete'" + " AND "
								+ "Is_practice_attempt"
								+ "='normal'", null, null,
						null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				item = cursorToQuizAttempt(cursor);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return item;
	}

	/**
	 * Matches incomplete attempts in any mode. The orderBy text is placed after ORDER BY, so its
	 * LIMIT 1 goes with it and at most one row comes back: the highest _id. For example,
	 * incomplete rows with _id 4 and 9 return the one with 9.
	 */
	public ELQuizAttempt getInProgressAttempt(Integer userId, Integer quiId,
			Integer sectionId) {
		ELQuizAttempt item = null;
		database = dbHelper.getWritableDB();
		Cursor cursor = database.query(
				"QuizData",
				QuizAttemptColumns,
				"sectionId = '" + sectionId + "'"
						+ " AND " + "quizId" + "='"
						+ quiId + "'" + " AND " + "userId" + "='" + userId
						+ "'" + " AND " + "Status"
						+ "='incomplete'", null, null,
				null, " _id DESC LIMIT 1");
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				item = cursorToQuizAttempt(cursor);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return item;
	}

	/**
	 * Same filter as getInProgressAttemptPractice, but for attempts in 'reverse' mode, and equally
	 * without a sort.
	 */
	public ELQuizAttempt getInProgressAttemptQuiz(Integer userId, Integer quiId,
			Integer sectionId) {
		ELQuizAttempt item = null;
		database = dbHelper.getWritableDB();
		Cursor cursor = database
				.query("QuizData",
						QuizAttemptColumns,
						"sectionId = '" + sectionId
						+ "'" + " AND " + "quizId"
						+ "='" + quiId + "'" + " AND "
						+ "userId" + "='"
						+ userId + "'" + " AND "
						+ "Status"
						+ "='incomplete'" + " AND "
						+ "Is_practice_attempt"
						+ "='reverse'", null, null,
						null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				item = cursorToQuizAttempt(cursor);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return item;
	}

	/**
	 * The user's incomplete test attempt of the quiz in one of TestScreen's modes, "practice" or
	 * "quiz" (the flash-card lookups above match "normal" and "reverse"). The newest wins; null
	 * when there is none.
	 */
	public ELQuizAttempt getInProgressTestAttempt(Integer userId, Integer quiId,
			Integer sectionId, String mode) {
		ELQuizAttempt item = null;
		database = dbHelper.getWritableDB();
		// The four values are bound in order to the four question marks, with mode last. A null
		// Integer becomes the text "null" and matches only rows storing that text.
		Cursor cursor = database.query("QuizData", QuizAttemptColumns,
				"sectionId = ? AND quizId = ? AND userId = ? AND Status = 'incomplete' AND Is_practice_attempt = ?",
				new String[] { String.valueOf(sectionId), String.valueOf(quiId), String.valueOf(userId), mode },
				null, null, "_id DESC LIMIT 1");
		// moveToFirst returns false on an empty result and item stays null. LIMIT 1 leaves at most
		// one row, so no loop is needed.
		if (cursor.moveToFirst()) {
			item = cursorToQuizAttempt(cursor);
		}
		cursor.close();
		database.close();
		return item;
	}

	/**
	 * Appends one quiz-to-question link with its grade and display order; getQuizMappingList later
	 * sorts on display_order.
	 */
	public long InsertQuizMappingInfo(ELQuizMapping info) {

		ContentValues values = new ContentValues();
		values.put("quiz_id", info.getQuiz_id());
		values.put("que_id", info.getQuestion_id());
		values.put("grade", info.getQuestion_grade());
		values.put("display_order",
				info.getQuestionDisplayOrder());
		database = dbHelper.getWritableDB();

		long result;

		result = database.insert("Quiz_Que", null, values);

		database.close();
		return result;

	}

	/**
	 * Appends one About row; getAboutList sorts on aid, not on insertion order.
	 */
	public long InsertAboutInfo(ELAboutUs info) {

		ContentValues values = new ContentValues();
		values.put("aid", info.getAbout_id());
		values.put("about_subject", info.getAbout_subject());
		values.put("about_content", info.getAbout_content());
		values.put("about_date", info.getAbout_date());
		database = dbHelper.getWritableDB();

		long result;

		result = database.insert("About", null, values);

		database.close();
		return result;

	}

	/**
	 * Every attempt field comes from the caller, including Status and SyncStatus. userId is stored
	 * from a String, but cursorToQuizAttempt reads it back with getInt, so numeric text such as
	 * "42" returns as 42.
	 */
	public long InsertQuizAttemptInfo(Integer sectionId, String userId,
			Integer quizId, String attemptId, String status, String DateAdded,
			String is_practice_test, String SyncStatus, String quiz_time) {

		ContentValues values = new ContentValues();

		values.put("userId", userId);
		values.put("quizId", quizId);
		values.put("sectionId", sectionId);
		values.put("QuizAttemptId", attemptId);

		values.put("Status", status);
		values.put("DateAdded", DateAdded);
		values.put("Is_practice_attempt", is_practice_test);
		values.put("SyncStatus", SyncStatus);
		values.put("quizTime", quiz_time);

		database = dbHelper.getWritableDB();

		long result;

		result = database.insert("QuizData", null, values);

		database.close();
		return result;

	}

	/**
	 * A bulk update: every QuizData row whose Status equals oldStatus gets newStatus, across all
	 * users and quizzes. For example, ("incomplete", "C") marks every unfinished attempt as C.
	 * Returns the number of rows changed.
	 */
	public long UpdateSurveyCurrentStatusFlag(String oldStatus, String newStatus) {
		ContentValues values = new ContentValues();
		values.put("Status", newStatus);

		database = dbHelper.getWritableDB();

		long result;
		result = database.update("QuizData", values, "Status=?",
				new String[] { String.valueOf(oldStatus) });

		database.close();
		return result;

	}

	/**
	 * Sets Status on the rows with this QuizAttemptId; all rows sharing the id change together.
	 */
	public long UpdateQuizCurrentStatusFlag(String attempId, String status) {
		ContentValues values = new ContentValues();
		values.put("Status", status);

		database = dbHelper.getWritableDB();

		long result;
		result = database.update("QuizData", values, "QuizAttemptId=?",
				new String[] { String.valueOf(attempId) });

		Log.d("Record Updated::", "" + result);

		database.close();
		return result;

	}

	/**
	 * Stores the attempt's elapsed or remaining quiz time string, matched by QuizAttemptId; the
	 * time format is whatever the caller passes.
	 */
	public long UpdateQuizTime(String attempId, String quiz_time) {
		ContentValues values = new ContentValues();
		values.put("quizTime", quiz_time);

		database = dbHelper.getWritableDB();

		long result;
		result = database.update("QuizData", values, "QuizAttemptId=?",
				new String[] { String.valueOf(attempId) });

		Log.d("Record Updated::", "" + result);

		database.close();
		return result;

	}

	/**
	 * Sets SyncStatus for one attempt id. A SyncStatus other than 'incomplete' drops a finished
	 * attempt out of getAllQuizAttempts.
	 */
	public long UpdateQuizSyncStatusFlag(String attempId, String status) {
		ContentValues values = new ContentValues();
		values.put("SyncStatus", status);

		database = dbHelper.getWritableDB();

		long result;
		result = database.update("QuizData", values, "QuizAttemptId=?",
				new String[] { String.valueOf(attempId) });

		database.close();
		return result;

	}

	/**
	 * Returns only attempts whose Status is exactly 'C', unsorted.
	 */
	public ArrayList<ELQuizAttempt> getQuizAttempts() {

		ArrayList<ELQuizAttempt> lItems = new ArrayList<ELQuizAttempt>();
		database = dbHelper.getWritableDB();

		Cursor cursor = database.query("QuizData",
				QuizAttemptColumns, "Status = 'C'", null, null, null, null);
		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ELQuizAttempt item = cursorToQuizAttempt(cursor);
				lItems.add(item);

				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return lItems;

	}

	/**
	 * Lists every About row sorted by aid.
	 */
	public ArrayList<ELAboutUs> getAboutList() {

		ArrayList<ELAboutUs> lItems = new ArrayList<ELAboutUs>();
		database = dbHelper.getWritableDB();

		Cursor cursor = database.query("About", AboutColumns,
				null, null, null, null,
				"aid");
		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ELAboutUs item = cursorToAboutUs(cursor);
				lItems.add(item);

				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return lItems;

	}

	/**
	 * Returns this user's attempts of one quiz that are not 'incomplete', newest first by _id.
	 */
	public ArrayList<ELQuizAttempt> getQuizAttemptsBYQuizId(Integer userId,
			Integer quizId) {

		ArrayList<ELQuizAttempt> lItems = new ArrayList<ELQuizAttempt>();
		database = dbHelper.getWritableDB();

		Cursor cursor = database.query("QuizData",
				QuizAttemptColumns, "Status"
						+ " != 'incomplete'" + " AND "
						+ "quizId" + "='" + quizId + "'"
						+ " AND " + "userId" + "='"
						+ userId + "'", null, null,
				null, "_id desc");
		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ELQuizAttempt item = cursorToQuizAttempt(cursor);
				lItems.add(item);

				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return lItems;

	}

	/**
	 * True when at least one QuizData row carries this attempt id, judged by the cursor's row
	 * count.
	 */
	public Boolean IsQuizAttemptPresent(String attemptId) {
		Boolean result = false;
		database = dbHelper.getWritableDB();
		Cursor cursor = database.query("QuizData", QuizAttemptColumns,
				"QuizAttemptId = ?", new String[] { String.valueOf(attemptId) },
				null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				result = true;
			} else {
				result = false;
			}
		}

		cursor.close();
		database.close();

		return result;
	}

	/**
	 * True when user_profile holds any row at all; no user id is checked.
	 */
	public Boolean IsProfilePresent() {
		Boolean result = false;
		database = dbHelper.getWritableDB();
		Cursor cursor = database.query("user_profile", ProfileColumns, null,
				null, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				result = true;
			} else {
				result = false;
			}
		}

		cursor.close();
		database.close();

		return result;
	}

	/**
	 * Uses its own local handle from getWritableDatabase instead of the shared field. An aggregate
	 * query always yields one row, so getCount is 1. With no qualifying rows MAX gives SQL NULL,
	 * getString returns null, and "" + null produces the text "null". Rows holding the literal
	 * text 'null' are filtered out first. For text values MAX uses character order, so "9" ranks
	 * above "10".
	 */
	public String getMaxdateAdded() {
		String maxDate = "";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query("glossary",
				new String[] { "MAX(glossary_dateAdded)" },
				"glossary_dateAdded !='null'", null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			maxDate = "" + cursor.getString(0);
		}
		cursor.close();
		db.close();
		return maxDate;
	}

	/**
	 * Same as getMaxdateAdded for glossary_datemodified: one aggregate row, and the text "null"
	 * when no date qualifies.
	 */
	public String getMaxdateupdated() {
		String maxDate = "";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query("glossary",
				new String[] { "MAX(glossary_datemodified )" },
				"glossary_datemodified !='null'", null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			maxDate = "" + cursor.getString(0);
		}
		cursor.close();
		db.close();
		return maxDate;
	}

	/**
	 * True when the glossary table has any row.
	 */
	public Boolean IsGlossaryPresent() {
		Boolean result = false;
		database = dbHelper.getWritableDB();
		Cursor cursor = database.query("glossary", GlossaryColumns, null,
				null, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				result = true;
			} else {
				result = false;
			}
		}

		cursor.close();
		database.close();

		return result;
	}

	/**
	 * True when the Section table has any row.
	 */
	public Boolean IsSectionPresent() {
		Boolean result = false;
		database = dbHelper.getWritableDB();
		Cursor cursor = database.query("Section", SectionColumns, null,
				null, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				result = true;
			} else {
				result = false;
			}
		}

		cursor.close();
		database.close();

		return result;
	}

	/**
	 * Appends a profile row without removing earlier ones; deleteProfileInfo is the separate step
	 * that clears the table.
	 */
	public long InsertProfileInfo(ELUserInfo info) {

		ContentValues values = new ContentValues();
		values.put("user_id", info.getUserId());
		values.put("userName", info.getUserName());
		values.put("LastName", info.getLastName());
		values.put("Email", info.getEmail());
		values.put("Phone", info.getPhoneNumber());
		values.put("status", info.getStatus());
		values.put("timeZone", info.getTimeZone());
		values.put("ProfilePic", info.getProfilePic());

		database = dbHelper.getWritableDB();

		long result;

		result = database.insert("user_profile", null, values);

		database.close();
		return result;

	}

	/**
	 * Sets Quiz_is_practice_test on every quiz row, since no where clause is given, and returns
	 * how many rows changed.
	 */
	public long UpdateALLQuizStatus(Integer testStatus) {

		ContentValues values = new ContentValues();

		values.put("Quiz_is_practice_test", testStatus);

		database = dbHelper.getWritableDB();

		long result;
		result = database.update("Quiz", values, null, null);

		Log.d("Record Updated::", "" + result);

		database.close();
		return result;

	}

	/**
	 * Appends a section, including sectionDate, the one column UpdateSectionInfo never writes.
	 */
	public long InsertSectionInfo(ELSection info) {

		ContentValues values = new ContentValues();

		values.put("section_id", info.getSection_id());
		values.put("section_name", info.getSection_name());
		values.put("section_DESC", info.getSection_desc());
		values.put("section_ISFree", info.getSection_is_free());
		values.put("section_Price", info.getSection_price());
		values.put("section_fileUrl", info.getSection_url());
		values.put("fileName", info.getSection_image_name());
		values.put("fileSize", info.getSection_image_size());
		values.put("sectionDate", info.getSection_date());
		values.put("sectionTitle", info.getSubSectionTitle());
		values.put("Section_display_order",
				info.getSectionDisplayOrder());

		database = dbHelper.getWritableDB();

		long result;

		result = database.insert("Section", null, values);

		database.close();
		return result;

	}

	/**
	 * Appends one BundleData row; getBundleList returns them in _id order.
	 */
	public long InsertBundleInfo(ElBundleData info) {

		ContentValues values = new ContentValues();
		values.put("bundle_id", info.getId());
		values.put("bundle_name", info.getName());
		values.put("price", info.getPrice());

		database = dbHelper.getWritableDB();

		long result;

		result = database.insert("BundleData", null, values);

		database.close();
		return result;

	}

	/**
	 * Appends a quiz with all its columns, including default_is_practice_test, which
	 * UpdateQuizDataInfo later leaves unchanged.
	 */
	public long InsertQuizInfo(ELQuiz info) {

		ContentValues values = new ContentValues();

		values.put("Quiz_id", info.getQuiz_id());
		values.put("Quiz_sectionId", info.getQuiz_section_id());
		values.put("quiz_name", info.getQuiz_name());
		values.put("quiz_DESC", info.getQuiz_desc());
		values.put("Quiz_alwaysFree", info.getQuiz_alwaysFree());
		values.put("Quiz_timeOpen", info.getQuiz_timeOpen());
		values.put("Quiz_time_close", info.getQuiz_timeClose());
		values.put("Quiz_updated_Date", info.getQuiz_UpdatedDate());
		values.put("Quiz_total_point", info.getQuiz_TotalPoint());
		values.put("Quiz_time_limit", info.getQuiz_TimeLimit());
		values.put("Quiz_timer_setting", info.getQuiz_TimeerSetting());
		values.put("Quiz_display_score", info.getQuiz_DisplayScore());
		values.put("Quiz_show_feedback", info.getQuiz_Show_feedback());
		values.put("Quiz_show_user_ans", info.getQuiz_Show_user_ans());
		values.put("Quiz_show_result", info.getQuiz_Show_result());
		values.put("Quiz_instant_feedback_quiz",
				info.getQuiz_instace_feedback_quiz());
		values.put("Quiz_is_practice_test",
				info.getQuiz_is_practice_test());
		values.put("quiz_category_id", info.getQuiz_cateogory_id());
		values.put("quiz_category_name", info.getQuiz_cateogory_name());
		values.put("default_is_practice_test",
				info.getQuiz_default_is_pracetice_test());
		values.put("quiz_display_order", info.getQuiz_displayOrder());

		database = dbHelper.getWritableDB();

		long result;

		result = database.insert("Quiz", null, values);

		database.close();
		return result;

	}

	/**
	 * Appends one answer row and stores end_time a second time as TestDateAdded. Saving the same
	 * question again adds a second row unless deleteTestAttemptAnswersOnAID or
	 * UpdateTestAttemptAnswer is used first.
	 */
	public long InsertQuizAttemptAnswer(Integer que_id, String ans_id,
			String ans_text, String test_id, String attempt_id,
			String start_time, String end_time) {

		ContentValues values = new ContentValues();
		values.put("QuestionId", que_id);
		values.put("AnswerId", ans_id);
		values.put("AnswerText", ans_text);
		values.put("TestId", test_id);
		values.put("TestAttemptId", attempt_id);
		values.put("startTime", start_time);
		values.put("endTime", end_time);
		values.put("TestDateAdded", end_time);

		database = dbHelper.getWritableDB();

		long result;

		result = database.insert("QuizAttemptAnswers", null, values);

		database.close();
		return result;

	}

	/**
	 * Appends one Temp_Test row. curr_pos goes to TEMP_CurrQuestionPos and que_pos to
	 * TEMP_QuestionPos, and end_time is also stored as TEMP_DateAdded.
	 */
	public long InsertTempAnswer(Integer que_id, String ans_id,
			String ans_text, Integer curr_pos, String test_id,
			String attempt_id, String start_time, String end_time,
			Integer que_pos) {

		ContentValues values = new ContentValues();
		values.put("TEMP_QuestionId", que_id);
		values.put("TEMP_AnswerText", ans_text);
		values.put("TEMP_AnswerId", ans_id);
		values.put("TEMP_CurrQuestionPos", curr_pos);
		values.put("TEMP_TestId", test_id);
		values.put("Temp_TestAttemptId", attempt_id);
		values.put("TEMP_start_time", start_time);
		values.put("TEMP_end_time", end_time);
		values.put("TEMP_DateAdded", end_time);
		values.put("TEMP_QuestionPos", que_pos);

		database = dbHelper.getWritableDB();

		long result;

		result = database.insert("Temp_Test", null, values);

		database.close();
		return result;

	}

	/**
	 * The question id is parsed first, so non-numeric text throws before the database opens. It is
	 * then compared unquoted, while quizId is quoted, so only options of that question within that
	 * quiz are returned.
	 */
	public ArrayList<ELoptions> getOptionsOnQuestionID(String id,
			Integer quizId) {
		ArrayList<ELoptions> lItems = new ArrayList<ELoptions>();
		Integer qid = Integer.parseInt(id);

		ELoptions option = null;
		database = dbHelper.getWritableDB();
		Cursor cursor = database.query("QuizOptions", OptionsColumns,
				"OptQuestionId = " + qid + " AND quizId='" + quizId + "'",
				null, null, null, null);
		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				option = cursorToOptionInfo(cursor);
				lItems.add(option);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();

		return lItems;
	}

	/**
	 * Parses the section id, then returns every quiz in that section, unsorted.
	 */
	public ArrayList<ELQuiz> getQuizOnSectionID(String id) {
		ArrayList<ELQuiz> lItems = new ArrayList<ELQuiz>();
		Integer sectionId = Integer.parseInt(id);

		database = dbHelper.getWritableDB();
		Cursor cursor = database.query("Quiz", QuizColumns,
				"Quiz_sectionId = " + sectionId, null, null, null, null);
		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ELQuiz item = cursorToQuizInfo(cursor);
				lItems.add(item);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();

		return lItems;
	}

	/**
	 * Parses the section id first. With GROUP BY, each returned row's other columns come from one
	 * row of its group chosen by SQLite, so each ELQuiz stands for its whole category rather than
	 * a chosen quiz.
	 */
	public ArrayList<ELQuiz> getQuizOnCateogoryID(String id) {
		ArrayList<ELQuiz> lItems = new ArrayList<ELQuiz>();
		Integer sectionId = Integer.parseInt(id);

		database = dbHelper.getWritableDB();
		// one row per category, ordered by display order
		Cursor cursor = database.query("Quiz", QuizColumns,
				"Quiz_sectionId = " + sectionId, null, "quiz_category_id",
				null, "quiz_display_order");
		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ELQuiz item = cursorToQuizInfo(cursor);
				lItems.add(item);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();

		return lItems;
	}

	/**
	 * Groups the section's quizzes by category like getQuizOnCateogoryID but without a sort, so
	 * the categories come back in SQLite's grouping order.
	 */
	public ArrayList<ELQuiz> getQuizInfoOnID(String id, String categoryId) {
		ArrayList<ELQuiz> lItems = new ArrayList<ELQuiz>();
		Integer sectionId = Integer.parseInt(id);

		database = dbHelper.getWritableDB();
		Cursor cursor = database.query("Quiz", QuizColumns,
				"Quiz_sectionId = " + sectionId, null, "quiz_category_id",
				null, null);
		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ELQuiz item = cursorToQuizInfo(cursor);
				lItems.add(item);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();

		return lItems;
	}

	/**
	 * Parses the category id into the SQL and binds the section id, returning every quiz in that
	 * category and section.
	 */
	public ArrayList<ELQuiz> getQuiNameONCateogory(String id,
			String sectionId) {
		ArrayList<ELQuiz> lItems = new ArrayList<ELQuiz>();
		Integer categoryId = Integer.parseInt(id);

		database = dbHelper.getWritableDB();
		Cursor cursor = database.query("Quiz", QuizColumns,
				"quiz_category_id = " + categoryId + " AND Quiz_sectionId=?",
				new String[] { String.valueOf(sectionId) }, null, null, null);
		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ELQuiz item = cursorToQuizInfo(cursor);
				lItems.add(item);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();

		return lItems;
	}

	/**
	 * Every stored question, sorted by _id.
	 */
	public ArrayList<ELquestion> getQuestionList() {
		ArrayList<ELquestion> lItems = new ArrayList<ELquestion>();
		database = dbHelper.getWritableDB();

		Cursor cursor = database.query("QuizQuestions", QuetionsColumns,
				null, null, null, null, "_id");
		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ELquestion item = cursorToQuestiosInfo(cursor);
				lItems.add(item);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return lItems;
	}

	/**
	 * Every section, sorted by Section_display_order.
	 */
	public ArrayList<ELSection> getSectionList() {
		ArrayList<ELSection> lItems = new ArrayList<ELSection>();
		database = dbHelper.getWritableDB();

		Cursor cursor = database.query("Section", SectionColumns, null,
				null, null, null, "Section_display_order");
		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ELSection item = cursorToSectionInfo(cursor);
				lItems.add(item);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return lItems;
	}

	/**
	 * Sections whose section_id equals the bound text; SQLite compares it with the column's
	 * values, and every match is returned.
	 */
	public ArrayList<ELSection> getSectionName(String sectionId) {
		ArrayList<ELSection> lItems = new ArrayList<ELSection>();
		database = dbHelper.getWritableDB();

		Cursor cursor = database.query("Section", SectionColumns,
				"section_id=?", new String[] { String.valueOf(sectionId) },
				null, null, null);
		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ELSection item = cursorToSectionInfo(cursor);
				lItems.add(item);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return lItems;
	}

	/**
	 * Every bundle, sorted by _id.
	 */
	public ArrayList<ElBundleData> getBundleList() {
		ArrayList<ElBundleData> lItems = new ArrayList<ElBundleData>();
		database = dbHelper.getWritableDB();

		Cursor cursor = database.query("BundleData", BundleColumns, null,
				null, null, null, "_id");
		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ElBundleData item = cursorToBundleInfo(cursor);
				lItems.add(item);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return lItems;
	}

	/**
	 * The quiz's question links sorted by display_order. A null quizId builds 'quiz_id = null',
	 * which matches nothing and gives an empty list.
	 */
	public ArrayList<ELQuizMapping> getQuizMappingList(Integer quizId) {
		ArrayList<ELQuizMapping> lItems = new ArrayList<ELQuizMapping>();
		database = dbHelper.getWritableDB();

		Cursor cursor = database.query("Quiz_Que", QuizMappingColumns,
				"quiz_id = " + quizId, null, null, null, "display_order");
		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ELQuizMapping item = cursorToQuizMappingInfo(cursor);
				lItems.add(item);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return lItems;
	}

	// builds "?,?,...,?" with len placeholders for an IN clause
	String makePlaceholders(int len) {
		// len 3 gives a builder sized 5 and the text "?,?,?", and len 1 gives "?". Zero or less
		// throws, so an empty id list fails here instead of reaching the query.
		if (len < 1) {
			throw new RuntimeException("No placeholders");
		}
		StringBuilder sb = new StringBuilder(len * 2 - 1);
		sb.append("?");
		for (int i = 1; i < len; i++) {
			sb.append(",?");
		}
		return sb.toString();
	}

	/**
	 * Starts from a new ELUserInfo, so an empty table returns that unfilled object rather than
	 * null. With several profile rows, the last one visited wins.
	 */
	public ELUserInfo getProfileInfo() {
		ELUserInfo item = new ELUserInfo();
		database = dbHelper.getWritableDB();

		Cursor cursor = database.query("user_profile", ProfileColumns, null,
				null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				item = cursorToUserInfo(cursor);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return item;
	}

	/**
	 * Every Code_data row, sorted by _id.
	 */
	public ArrayList<ElCodeData> getCourseDataInfo() {
		ArrayList<ElCodeData> lItems = new ArrayList<ElCodeData>();
		database = dbHelper.getWritableDB();

		Cursor cursor = database.query("Code_data", CodeDataColumns, null,
				null, null, null, "_id");
		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ElCodeData item = cursorToCourseDataInfo(cursor);
				lItems.add(item);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return lItems;
	}

	public ELUserInfo getQuestionInfoOnID() {
		ELUserInfo item = new ELUserInfo();
		database = dbHelper.getWritableDB();

		Cursor cursor = database.query("QuizQuestions", ProfileColumns, null,
				null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				item = cursorToUserInfo(cursor);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return item;
	}

	/**
	 * Turns each id into a bound string argument. For example, [5, 9] becomes "... IN (?,?)" with
	 * {"5", "9"}. Rows come back in SQLite's order, not the list's, and a repeated id still
	 * matches its question once. A null element throws on toString, and an empty list throws in
	 * makePlaceholders.
	 */
	public ArrayList<ELquestion> getQuestionListONQID(ArrayList<Integer> ids) {
		ArrayList<ELquestion> lItems = new ArrayList<ELquestion>();
		database = dbHelper.getWritableDB();

		String[] args = new String[ids.size()];
		for (int i = 0; i < ids.size(); i++) {
			args[i] = ids.get(i).toString();
		}
		String query = " SELECT * FROM QuizQuestions WHERE QuestionId  IN ("
				+ makePlaceholders(ids.size()) + ")";
		Cursor cursor = database.rawQuery(query, args);
		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ELquestion item = cursorToQuestiosInfo(cursor);
				lItems.add(item);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return lItems;
	}

	/**
	 * Returns the last quiz the cursor visits in the section, or an unfilled ELQuiz when the
	 * section has none.
	 */
	public ELQuiz getQuizInfo(Integer sectionId) {
		ELQuiz item = new ELQuiz();
		database = dbHelper.getWritableDB();

		Cursor cursor = database.query("Quiz", QuizColumns,
				"Quiz_sectionId = " + sectionId, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				item = cursorToQuizInfo(cursor);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return item;
	}

	/**
	 * Looks up one question's link within a quiz and returns the last match, or an unfilled
	 * ELQuizMapping when none exists.
	 */
	public ELQuizMapping getQuizMappingBYQuestionId(Integer quizId,
			Integer questionId) {
		ELQuizMapping item = new ELQuizMapping();
		database = dbHelper.getWritableDB();

		Cursor cursor = database.query("Quiz_Que", QuizMappingColumns,
				"quiz_id = " + quizId + " AND que_id='" + questionId + "'",
				null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				item = cursorToQuizMappingInfo(cursor);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return item;
	}

	/**
	 * Any exception inside the block is printed and swallowed. The method then returns whatever
	 * item held at that point: the unfilled ELAnswer if the failure came before the first row,
	 * otherwise the last row read.
	 */
	public ELAnswer getAnswerIdByAttemptID1(String attemptId,
			Integer questionId) {
		ELAnswer item = new ELAnswer();
		try {
			database = dbHelper.getWritableDB();

			Cursor cursor = database.query("QuizAttemptAnswers",
					AnswerColumns, "TestAttemptId = ? AND QuestionId='"
							+ questionId + "'",
					new String[] { String.valueOf(attemptId) }, null, null,
					null);
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					item = cursorToAnswerInfo(cursor);
					cursor.moveToNext();
				}
			}
			cursor.close();
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * Returns every answer saved for one question within one attempt, as a list, where
	 * getAnswerIdByAttemptID1 keeps only one.
	 */
	public ArrayList<ELAnswer> getAnswerIdByAttemptID(String attemptId,
			Integer questionId) {
		ArrayList<ELAnswer> lItems = new ArrayList<ELAnswer>();
		database = dbHelper.getWritableDB();

		Cursor cursor = database.query("QuizAttemptAnswers", AnswerColumns,
				"TestAttemptId=? AND QuestionId='" + questionId + "'",
				new String[] { String.valueOf(attemptId) }, null, null,
				"TestAttemptId");
		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ELAnswer item = cursorToAnswerInfo(cursor);
				lItems.add(item);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return lItems;
	}

	/**
	 * Matches by quiz and answer id, not by question. It returns the last matching option, or a
	 * new ELoptions when none matches; isRightAnswer then compares that object's fraction with
	 * "1".
	 */
	public ELoptions getFractionByAnswerID(Integer quizId, Integer answerId) {
		ELoptions item = new ELoptions();
		database = dbHelper.getWritableDB();

		Cursor cursor = database.query("QuizOptions", OptionsColumns,
				"quizId = " + quizId + " AND AnswerId='" + answerId + "'",
				null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				item = cursorToOptionInfo(cursor);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return item;
	}

	/**
	 * A test answer is right when its option has Fraction "1"; a typed (fill-in) answer must also
	 * be the option's text, ignoring case. An answer id that is no number ("null": nothing was
	 * chosen) is wrong.
	 */
	public boolean isRightAnswer(Integer quizId, ELAnswer answer) {
		// "12" passes the digit check, while null, "", "null", "-1" and " 3" are all wrong
		// answers. A digit string beyond int range, such as "3000000000", still passes here and
		// makes Integer.valueOf throw NumberFormatException.
		if (answer.getAnsAnswerId() == null || !answer.getAnsAnswerId().matches("\\d+")) {
			return false;
		}
		ELoptions option = getFractionByAnswerID(quizId, Integer.valueOf(answer.getAnsAnswerId()));
		String text = answer.getAnsAnswerText();
		// Putting "1" first keeps a null fraction from throwing. A chosen option with no typed
		// text is judged by its fraction alone. Typed text " Brake " against option text "brake"
		// with fraction "1" is right, and against fraction "0" is wrong.
		return "1".equals(option.getFraction())
				&& (text == null || text.trim().equalsIgnoreCase(option.getAnswerText()));
	}

	/**
	 * A test attempt's score: how many of its answers are right.
	 */
	public int getTestScore(String attemptId, Integer quizId) {
		int score = 0;
		// Each answer costs its own database open and close through getFractionByAnswerID. The
		// answer list is fully read and its handle closed before the loop starts. Three answers,
		// two of them right, give 2.
		for (ELAnswer answer : getQuizAttemptAnswers(attemptId)) {
			if (isRightAnswer(quizId, answer)) {
				score++;
			}
		}
		return score;
	}

	/**
	 * Fraction is compared as quoted text, so passing 1 finds the option stored with Fraction '1'
	 * for that question in that quiz. The last match wins, and an unfilled ELoptions comes back
	 * when none matches.
	 */
	public ELoptions getCorrectAnswerIdByFraction(Integer quizId,
			Integer questionId, Integer fraction) {
		ELoptions item = new ELoptions();
		database = dbHelper.getWritableDB();

		Cursor cursor = database.query("QuizOptions", OptionsColumns,
				"quizId = " + quizId + " AND OptQuestionId='" + questionId
						+ "' AND Fraction='" + fraction + "'", null, null,
				null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				item = cursorToOptionInfo(cursor);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return item;
	}

	/**
	 * Returns the quiz that matches both section and quiz id, or an unfilled ELQuiz when none
	 * does.
	 */
	public ELQuiz getQuizInfoBYQuizId(Integer quizId, Integer sectionId) {
		ELQuiz item = new ELQuiz();
		database = dbHelper.getWritableDB();

		Cursor cursor = database.query("Quiz", QuizColumns,
				"Quiz_sectionId = " + sectionId + " AND Quiz_id='" + quizId
						+ "'", null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				item = cursorToQuizInfo(cursor);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return item;
	}

	/**
	 * Every saved answer across all attempts, sorted by _id.
	 */
	public ArrayList<ELAnswer> getAnswerInfo() {
		ArrayList<ELAnswer> lItems = new ArrayList<ELAnswer>();
		database = dbHelper.getWritableDB();

		Cursor cursor = database.query("QuizAttemptAnswers", AnswerColumns,
				null, null, null, null, "_id");
		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ELAnswer item = cursorToAnswerInfo(cursor);
				lItems.add(item);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return lItems;
	}

	/**
	 * Finished attempts, whose Status is anything but 'incomplete', that still carry SyncStatus
	 * 'incomplete'. UpdateQuizSyncStatusFlag takes an attempt out of this list by changing its
	 * SyncStatus.
	 */
	public ArrayList<ELQuizAttempt> getAllQuizAttempts() {

		ArrayList<ELQuizAttempt> lItems = new ArrayList<ELQuizAttempt>();
		database = dbHelper.getWritableDB();

		Cursor cursor = database.query("QuizData",
				QuizAttemptColumns, "Status"
						+ " != 'incomplete'" + " and "
						+ "SyncStatus"
						+ " = 'incomplete'", null, null, null, null);
		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ELQuizAttempt item = cursorToQuizAttempt(cursor);
				lItems.add(item);

				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return lItems;

	}

	/**
	 * Every finished attempt whatever its SyncStatus, across all users and quizzes.
	 */
	public ArrayList<ELQuizAttempt> getQuizAttemptsData() {

		ArrayList<ELQuizAttempt> lItems = new ArrayList<ELQuizAttempt>();
		database = dbHelper.getWritableDB();

		Cursor cursor = database.query("QuizData",
				QuizAttemptColumns, "Status"
				+ " != 'incomplete'", null, null, null, null);
		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ELQuizAttempt item = cursorToQuizAttempt(cursor);
				lItems.add(item);

				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return lItems;

	}

	/**
	 * Every answer of one attempt, unsorted; getTestScore scores an attempt by walking this list.
	 */
	public ArrayList<ELAnswer> getQuizAttemptAnswers(String attemptId) {

		ArrayList<ELAnswer> lItems = new ArrayList<ELAnswer>();
		database = dbHelper.getWritableDB();

		Cursor cursor = database.query("QuizAttemptAnswers",
				AnswerColumns, "TestAttemptId = ?",
				new String[] { String.valueOf(attemptId) }, null, null, null);
		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ELAnswer item = cursorToAnswerInfo(cursor);
				lItems.add(item);

				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return lItems;

	}

	/**
	 * Counts the attempt's answers per AnswerId. For example, answers A, A and B give the rows (2,
	 * A) and (1, B); the query sets no order between groups. Column 0 is the count and column 1
	 * the answer id.
	 */
	public ArrayList<ElAnswerCount> getAnswerAndCount(String attempt_id) {

		database = dbHelper.getWritableDB();
		database = dbHelper.getWritableDB();

		String Query = " SELECT count(*) as all_counts,"
				+ "AnswerId" + " FROM "
				+ "QuizAttemptAnswers" + " WHERE "
				+ "TestAttemptId" + " = ?"
				+ " group by " + "AnswerId";

		Log.d("Query::", "" + Query);
		Cursor cursor = database.rawQuery(Query,
				new String[] { String.valueOf(attempt_id) });

		ArrayList<ElAnswerCount> items = new ArrayList<ElAnswerCount>();

		Log.d("cursor Count()::", "" + cursor.getCount());

		if (cursor.getCount() > 0) {

			for (int i = 0; i < cursor.getCount(); i++) {
				// The cursor starts before the first row, so the first moveToNext lands on row 0,
				// and the loop reads each of the getCount rows exactly once.
				cursor.moveToNext();
				ElAnswerCount item = new ElAnswerCount();
				item.setCount(cursor.getInt(0));
				item.setAnserID(cursor.getString(1));
				Log.d("answer count::", "" + cursor.getInt(0));
				Log.d("answer code::", "" + cursor.getString(1));

				items.add(item);
			}
		}
		cursor.close();
		database.close();
		return items;

	}

	public ELquestion cursorToQuestiosInfo(Cursor cursor) {

		ELquestion questions = new ELquestion();

		// Every column read below must be present in the cursor, because getColumnIndex returns -1
		// for an absent name.
		int id = cursor.getColumnIndex("_id");
		int questionId = cursor.getColumnIndex("QuestionId");
		int text = cursor.getColumnIndex("QuestionText");
		int grade = cursor.getColumnIndex("Grade");
		int questionType = cursor.getColumnIndex("QuestionType");
		int desc = cursor.getColumnIndex("QuestionDesc");
		int cateogory = cursor.getColumnIndex("QueCateogory");
		int file_url = cursor.getColumnIndex("QueFileUrl");
		int stream_url = cursor.getColumnIndex("QueStramUrl");
		int file_name = cursor.getColumnIndex("QueFileName");
		int file_size = cursor.getColumnIndex("QueFileSize");
		int feedBack = cursor.getColumnIndex("feedback");

		// QuestionId is read as an int; grade, file size and the other fields as strings, so
		// numeric grades arrive as text.
		questions.setQuestionId(cursor.getInt(questionId));
		questions.setQuestionText(cursor.getString(text));
		questions.setQuestionGrade(cursor.getString(grade));
		questions.setQuestionType(cursor.getString(questionType));
		questions.setQuestionDESC(cursor.getString(desc));
		questions.setQuestionCateogory(cursor.getString(cateogory));
		questions.setQuestionFileUrl(cursor.getString(file_url));
		questions.setQuestionStreamUrl(cursor.getString(stream_url));
		questions.setQuestionFileName(cursor.getString(file_name));
		questions.setQuestionFileSize(cursor.getString(file_size));
		questions.setQuestionGeneralFeedBack(cursor.getString(feedBack));

		return questions;
	}

	/**
	 * fileSize and Section_display_order are read as ints; the free flag and price stay strings.
	 */
	public ELSection cursorToSectionInfo(Cursor cursor) {

		ELSection sections = new ELSection();

		int id = cursor.getColumnIndex("_id");
		int section_id = cursor.getColumnIndex("section_id");
		int section_name = cursor.getColumnIndex("section_name");
		int section_desc = cursor.getColumnIndex("section_DESC");
		int is_free = cursor.getColumnIndex("section_ISFree");
		int price = cursor.getColumnIndex("section_Price");
		int file_url = cursor.getColumnIndex("section_fileUrl");
		int file_name = cursor.getColumnIndex("fileName");
		int file_size = cursor.getColumnIndex("fileSize");
		int section_date = cursor.getColumnIndex("sectionDate");
		int section_title = cursor.getColumnIndex("sectionTitle");

		int display_order = cursor.getColumnIndex("Section_display_order");

		sections.setSection_id(cursor.getInt(section_id));
		sections.setSection_name(cursor.getString(section_name));
		sections.setSection_desc(cursor.getString(section_desc));
		sections.setSection_is_free(cursor.getString(is_free));
		sections.setSection_price(cursor.getString(price));
		sections.setSection_url(cursor.getString(file_url));
		sections.setSection_image_name(cursor.getString(file_name));
		sections.setSection_image_size(cursor.getInt(file_size));
		sections.setSection_date(cursor.getString(section_date));
		sections.setSubSectionTitle(cursor.getString(section_title));

		sections.setSectionDisplayOrder(cursor.getInt(display_order));

		return sections;
	}

	/**
	 * userId, quizId and sectionId are read as ints; Status, SyncStatus, mode and quizTime as
	 * strings, matching the text values the lookups filter on.
	 */
	public ELQuizAttempt cursorToQuizAttempt(Cursor cursor) {

		ELQuizAttempt quiz_attempt = new ELQuizAttempt();

		int id = cursor.getColumnIndex("_id");
		int userId = cursor.getColumnIndex("userId");
		int sectionId = cursor.getColumnIndex("sectionId");
		int quizId = cursor.getColumnIndex("quizId");
		int attemptId = cursor.getColumnIndex("QuizAttemptId");
		int status = cursor.getColumnIndex("Status");
		int syncStatus = cursor.getColumnIndex("SyncStatus");
		int dateAdded = cursor.getColumnIndex("DateAdded");
		int is_practice_test = cursor.getColumnIndex("Is_practice_attempt");
		int quiz_time = cursor.getColumnIndex("quizTime");

		quiz_attempt.setUserId(cursor.getInt(userId));
		quiz_attempt.setQuizId(cursor.getInt(quizId));
		quiz_attempt.setSectionId(cursor.getInt(sectionId));

		quiz_attempt.setQuiz_AttemptId(cursor.getString(attemptId));
		quiz_attempt.setStatus(cursor.getString(status));
		quiz_attempt.setSyncstatus(cursor.getString(syncStatus));
		quiz_attempt.setDateAdded(cursor.getString(dateAdded));
		quiz_attempt.setIs_practice_test(cursor.getString(is_practice_test));
		quiz_attempt.setQuizTime(cursor.getString(quiz_time));

		return quiz_attempt;

	}

	/**
	 * aid is read as an int into the about id; subject, content and date are strings.
	 */
	public ELAboutUs cursorToAboutUs(Cursor cursor) {

		ELAboutUs about = new ELAboutUs();

		int id = cursor.getColumnIndex("aid");
		int About_subject = cursor.getColumnIndex("about_subject");
		int content = cursor.getColumnIndex("about_content");

		int date_added = cursor.getColumnIndex("about_date");

		about.setAbout_id(cursor.getInt(id));
		about.setAbout_subject(cursor.getString(About_subject));
		about.setAbout_content(cursor.getString(content));
		about.setAbout_date(cursor.getString(date_added));

		return about;

	}

	/**
	 * bundle_id is read as an int into the bundle's id, and price stays a string.
	 */
	public ElBundleData cursorToBundleInfo(Cursor cursor) {

		ElBundleData bundle = new ElBundleData();

		int id = cursor.getColumnIndex("_id");
		int Bundle_id = cursor.getColumnIndex("bundle_id");
		int Bundle_name = cursor.getColumnIndex("bundle_name");
		int bundel_price = cursor.getColumnIndex("price");

		bundle.setId(cursor.getInt(Bundle_id));
		bundle.setName(cursor.getString(Bundle_name));

		bundle.setPrice(cursor.getString(bundel_price));

		return bundle;

	}

	/**
	 * quiz_id, que_id and display_order are read as ints; grade stays a string.
	 */
	public ELQuizMapping cursorToQuizMappingInfo(Cursor cursor) {

		ELQuizMapping mapping = new ELQuizMapping();

		int id = cursor.getColumnIndex("_id");
		int quiz_id = cursor.getColumnIndex("quiz_id");
		int question_id = cursor.getColumnIndex("que_id");
		int grade = cursor.getColumnIndex("grade");

		int display_order = cursor
				.getColumnIndex("display_order");

		mapping.setQuiz_id(cursor.getInt(quiz_id));
		mapping.setQuestion_id(cursor.getInt(question_id));
		mapping.setQuestion_grade(cursor.getString(grade));
		mapping.setQuestionDisplayOrder(cursor.getInt(display_order));

		return mapping;

	}

	/**
	 * AnswerId is read as a string, so a stored "null" reaches isRightAnswer intact, where it
	 * fails the digit check.
	 */
	public ELAnswer cursorToAnswerInfo(Cursor cursor) {

		ELAnswer answer = new ELAnswer();

		int Id = cursor.getColumnIndex("_id");
		int questionId = cursor.getColumnIndex("QuestionId");
		int answerId = cursor.getColumnIndex("AnswerId");
		int answerTxt = cursor.getColumnIndex("AnswerText");
		int testId = cursor.getColumnIndex("TestId");
		int TestAttemptId = cursor.getColumnIndex("TestAttemptId");
		int start_time = cursor.getColumnIndex("startTime");
		int end_time = cursor.getColumnIndex("endTime");
		int isDatedAdded = cursor.getColumnIndex("TestDateAdded");

		answer.setiId(cursor.getInt(Id));
		answer.setAnsQuestionId(cursor.getInt(questionId));
		answer.setAnsAnswerId(cursor.getString(answerId));
		answer.setAnsAnswerText(cursor.getString(answerTxt));
		answer.setAnsTestId(cursor.getString(testId));
		answer.setAnsTestAttemptId(cursor.getString(TestAttemptId));
		answer.setAnsstartTime(cursor.getString(start_time));
		answer.setAnsEndTime(cursor.getString(end_time));
		answer.setAnsTestAdded(cursor.getString(isDatedAdded));

		return answer;

	}

	/**
	 * TEMP_AnswerId is read with getInt even though InsertTempAnswer stores a String; text that is
	 * not a number, such as "null", comes back as 0.
	 */
	public ELTempAnswer cursorToTempInfo(Cursor cursor) {

		ELTempAnswer answer = new ELTempAnswer();

		int Id = cursor.getColumnIndex("Temp_id");
		int questionId = cursor.getColumnIndex("TEMP_QuestionId");
		int answerTxt = cursor.getColumnIndex("TEMP_AnswerText");

		int answerId = cursor.getColumnIndex("TEMP_AnswerId");
		int curr_pos = cursor.getColumnIndex("TEMP_CurrQuestionPos");

		int testId = cursor.getColumnIndex("TEMP_TestId");
		int TestAttemptId = cursor.getColumnIndex("Temp_TestAttemptId");
		int start_time = cursor.getColumnIndex("TEMP_start_time");
		int end_time = cursor.getColumnIndex("TEMP_end_time");
		int isDatedAdded = cursor.getColumnIndex("TEMP_DateAdded");
		int que_pos = cursor
				.getColumnIndex("TEMP_QuestionPos");

		answer.setTempQuestionId(cursor.getInt(questionId));
		answer.setTempAnswerText(cursor.getString(answerTxt));
		answer.setTempAnswerId(cursor.getInt(answerId));
		answer.setTempCurrentPos(cursor.getInt(curr_pos));
		answer.setTempTestId(cursor.getString(testId));
		answer.setTempTestAttemptId(cursor.getString(TestAttemptId));
		answer.setTempstartTime(cursor.getString(start_time));
		answer.setTempEndTime(cursor.getString(end_time));
		answer.setTempTestAdded(cursor.getString(isDatedAdded));
		answer.setTempQuestionPos(cursor.getInt(que_pos));
		return answer;

	}

	/**
	 * Fraction and answer_order are read as strings; question, answer and quiz ids as ints.
	 */
	public ELoptions cursorToOptionInfo(Cursor cursor) {

		ELoptions options = new ELoptions();

		int id = cursor.getColumnIndex("_id");
		int question_id = cursor.getColumnIndex("OptQuestionId");
		int answer_id = cursor.getColumnIndex("AnswerId");
		int text = cursor.getColumnIndex("AnswerText");
		int fraction_value = cursor.getColumnIndex("Fraction");
		int answer_order = cursor.getColumnIndex("answer_order");
		int file_url = cursor.getColumnIndex("OptFileUrl");
		int stream_url = cursor.getColumnIndex("OptStramUrl");
		int file_name = cursor.getColumnIndex("OptFileName");
		int file_size = cursor.getColumnIndex("OptFileSize");
		int answer_feedback = cursor.getColumnIndex("AnsFeedBack");
		int quiz_id = cursor.getColumnIndex("quizId");

		options.setQuestionId(cursor.getInt(question_id));
		options.setAnswerId(cursor.getInt(answer_id));
		options.setAnswerText(cursor.getString(text));
		options.setFraction(cursor.getString(fraction_value));
		options.setAnswerOrder(cursor.getString(answer_order));
		options.setAnswerFileUrl(cursor.getString(file_url));
		options.setAnswerStreamUrl(cursor.getString(stream_url));
		options.setAnswerFileName(cursor.getString(file_name));
		options.setAnswerFileSize(cursor.getString(file_size));
		options.setAnswerFeedback(cursor.getString(answer_feedback));
		options.setQuizId(cursor.getInt(quiz_id));

		return options;

	}

	/**
	 * user_id is read as an int and the other profile fields as strings.
	 */
	public ELUserInfo cursorToUserInfo(Cursor cursor) {

		ELUserInfo users_info = new ELUserInfo();

		int id = cursor.getColumnIndex("_id");
		int userId = cursor.getColumnIndex("user_id");
		int userName = cursor.getColumnIndex("userName");
		int lastName = cursor.getColumnIndex("LastName");
		int email = cursor.getColumnIndex("Email");
		int phone = cursor.getColumnIndex("Phone");
		int status = cursor.getColumnIndex("status");

		int time_zone = cursor.getColumnIndex("timeZone");

		int profile_pic = cursor.getColumnIndex("ProfilePic");

		users_info.setUserId(cursor.getInt(userId));
		users_info.setUserName(cursor.getString(userName));
		users_info.setLastName(cursor.getString(lastName));
		users_info.setEmail(cursor.getString(email));
		users_info.setPhoneNumber(cursor.getString(phone));
		users_info.setStatus(cursor.getString(status));
		users_info.setTimeZone(cursor.getString(time_zone));
		users_info.setProfilePic(cursor.getString(profile_pic));

		return users_info;

	}

	/**
	 * code_id is read as a string, unlike most ids in these helpers.
	 */
	public ElCodeData cursorToCourseDataInfo(Cursor cursor) {

		ElCodeData code_data = new ElCodeData();

		int id = cursor.getColumnIndex("_id");
		int code_id = cursor.getColumnIndex("code_id");
		int user_answer_display = cursor
				.getColumnIndex("answer_display_name");
		int result_answer = cursor
				.getColumnIndex("result_display_name");

		code_data.setCode_id(cursor.getString(code_id));
		code_data.setCode_answer_displayName(cursor
				.getString(user_answer_display));
		code_data.setCode_result_displayName(cursor.getString(result_answer));

		return code_data;

	}

	/**
	 * Quiz_is_practice_test is read as a string even where an update stored an Integer, so a
	 * stored 1 comes back as "1". Category id and display order are read as ints.
	 */
	public ELQuiz cursorToQuizInfo(Cursor cursor) {

		ELQuiz quiz = new ELQuiz();

		int id = cursor.getColumnIndex("_id");
		int quiz_id = cursor.getColumnIndex("Quiz_id");
		int section_id = cursor.getColumnIndex("Quiz_sectionId");
		int name = cursor.getColumnIndex("quiz_name");
		int desc = cursor.getColumnIndex("quiz_DESC");
		int alwaysFree = cursor.getColumnIndex("Quiz_alwaysFree");
		int time_open = cursor.getColumnIndex("Quiz_timeOpen");
		int time_close = cursor.getColumnIndex("Quiz_time_close");
		int updatedDate = cursor.getColumnIndex("Quiz_updated_Date");
		int total_points = cursor.getColumnIndex("Quiz_total_point");
		int time_limit = cursor.getColumnIndex("Quiz_time_limit");
		int timer_setting = cursor.getColumnIndex("Quiz_timer_setting");

		int display_Score = cursor.getColumnIndex("Quiz_display_score");
		int show_feedback = cursor.getColumnIndex("Quiz_show_feedback");
		int show_user_ans = cursor.getColumnIndex("Quiz_show_user_ans");
		int show_result = cursor.getColumnIndex("Quiz_show_result");
		int instace_feed_quiz = cursor
				.getColumnIndex("Quiz_instant_feedback_quiz");
		int practice_test = cursor.getColumnIndex("Quiz_is_practice_test");

		int cateogory_id = cursor.getColumnIndex("quiz_category_id");
		int cateogory_name = cursor
				.getColumnIndex("quiz_category_name");
		int default_is_pracetice = cursor
				.getColumnIndex("default_is_practice_test");

		int display_order = cursor
				.getColumnIndex("quiz_display_order");

		quiz.setQuiz_id(cursor.getInt(quiz_id));
		quiz.setQuiz_section_id(cursor.getInt(section_id));
		quiz.setQuiz_name(cursor.getString(name));
		quiz.setQuiz_desc(cursor.getString(desc));
		quiz.setQuiz_alwaysFree(cursor.getString(alwaysFree));
		quiz.setQuiz_timeOpen(cursor.getString(time_open));
		quiz.setQuiz_timeClose(cursor.getString(time_close));
		quiz.setQuiz_UpdatedDate(cursor.getString(updatedDate));
		quiz.setQuiz_TotalPoint(cursor.getString(total_points));
		quiz.setQuiz_TimeLimit(cursor.getString(time_limit));
		quiz.setQuiz_TimeerSetting(cursor.getString(timer_setting));
		quiz.setQuiz_DisplayScore(cursor.getString(display_Score));
		quiz.setQuiz_Show_feedback(cursor.getString(show_feedback));
		quiz.setQuiz_Show_user_ans(cursor.getString(show_user_ans));
		quiz.setQuiz_Show_result(cursor.getString(show_result));
		quiz.setQuiz_instace_feedback_quiz(cursor
				.getString(instace_feed_quiz));
		quiz.setQuiz_is_practice_test(cursor.getString(practice_test));

		quiz.setQuiz_cateogory_id(cursor.getInt(cateogory_id));
		quiz.setQuiz_cateogory_name(cursor.getString(cateogory_name));
		quiz.setQuiz_default_is_pracetice_test(cursor
				.getString(default_is_pracetice));

		quiz.setQuiz_displayOrder(cursor.getInt(display_order));

		return quiz;

	}

	/**
	 * Sets the current practice flag of one quiz from a string and leaves default_is_practice_test
	 * as stored, unlike UpdateQuizInfoBYQuizId.
	 */
	public long UpdateISPracticeTest(String status, Integer quiz_id) {

		ContentValues values = new ContentValues();

		values.put("Quiz_is_practice_test", status);

		database = dbHelper.getWritableDB();

		long result;
		result = database.update("Quiz", values,
				"Quiz_id" + "=" + "'" + quiz_id + "'", null);

		Log.d("Record Updated::", "" + result);

		database.close();
		return result;

	}

	/**
	 * Every quiz in the table, unsorted.
	 */
	public ArrayList<ELQuiz> getALLQuizInfo() {

		ArrayList<ELQuiz> lItems = new ArrayList<ELQuiz>();
		database = dbHelper.getWritableDB();

		Cursor cursor = database.query("Quiz", QuizColumns,
				null, null, null, null, null);
		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ELQuiz item = cursorToQuizInfo(cursor);
				lItems.add(item);

				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return lItems;

	}

	/**
	 * Filters on AnswerId, not on the question, using the parsed id; options sharing that answer
	 * id across quizzes are all returned.
	 */
	public ArrayList<ELoptions> getAnswerOnQuestionID(String id) {
		ArrayList<ELoptions> lItems = new ArrayList<ELoptions>();
		Integer qid = Integer.parseInt(id);

		ELoptions option = null;
		database = dbHelper.getWritableDB();
		Cursor cursor = database.query("QuizOptions",
				OptionsColumns, "AnswerId = " + qid, null, null,
				null, null);
		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				option = cursorToOptionInfo(cursor);
				lItems.add(option);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();

		return lItems;
	}

	/**
	 * Narrows Temp_Test to one question at one TEMP_CurrQuestionPos, in one test and one attempt.
	 * The attempt id is bound and the other three values are spliced in.
	 */
	public ArrayList<ELTempAnswer> getTempAnswerOnQuestionId(Integer curr_pos,
			String id, Integer testId, String attemptId) {
		ArrayList<ELTempAnswer> lItems = new ArrayList<ELTempAnswer>();
		Integer qid = Integer.parseInt(id);

		ELTempAnswer tempAnswer = null;
		database = dbHelper.getWritableDB();
		Cursor cursor = database
				.query("Temp_Test",
						TempAnswerColumns,
						"TEMP_QuestionId = " + qid + " AND "
								+ "TEMP_TestId" + "='" + testId
								+ "'" + " AND "
								+ "TEMP_CurrQuestionPos" + "='"
								+ curr_pos + "'" + " AND "
								+ "Temp_TestAttemptId=?",
						new String[] { String.valueOf(attemptId) }, null, null,
						null);
		if (cursor != null) {

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				tempAnswer = cursorToTempInfo(cursor);
				lItems.add(tempAnswer);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();

		return lItems;
	}

	/**
	 * Deletes one question's saved answers within one attempt and test and returns how many rows
	 * went.
	 */
	public int deleteTestAttemptAnswersOnAID(String test_attemp_id,
			Integer ques_id, Integer test_id) {
		int rowsDeleted = 0;
		database = dbHelper.getWritableDB();
		rowsDeleted = database.delete("QuizAttemptAnswers",
				"TestAttemptId=?"
						+ " AND " + "TestId" + "='" + test_id
						+ "'" + " AND " + "QuestionId" + "='"
						+ ques_id + "'",
				new String[] { String.valueOf(test_attemp_id) });

		database.close();
		return rowsDeleted;
	}

	/**
	 * Returns every answer row for one question in one attempt, each mapped through
	 * cursorToAnswerInfo.
	 */
	public ArrayList<ELAnswer> getSurveyAttemptAnswersBYAID(String aid,
			Integer qId) {
		ArrayList<ELAnswer> lItems = new ArrayList<ELAnswer>();
		ELAnswer ans = null;

		database = dbHelper.getWritableDB();
		Cursor cursor = database.query("QuizAttemptAnswers",
				AnswerColumns, "TestAttemptId = ?"
						+ " AND " + "QuestionId" + " ='"
						+ qId + "'", new String[] { String.valueOf(aid) },
				null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ans = cursorToAnswerInfo(cursor);
				lItems.add(ans);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return lItems;
	}

	/**
	 * Returns the Temp_Test rows of one attempt at one TEMP_QuestionPos, the same column
	 * UpdateTempAttemptAnswer matches on.
	 */
	public ArrayList<ELTempAnswer> getTempAnswerByPosition(String aid,
			Integer position) {
		ArrayList<ELTempAnswer> lItems = new ArrayList<ELTempAnswer>();
		ELTempAnswer ans = null;

		database = dbHelper.getWritableDB();
		Cursor cursor = database.query("Temp_Test",
				TempAnswerColumns,
				"Temp_TestAttemptId = ?"
						+ " AND " + "TEMP_QuestionPos" + " ='"
						+ position + "'", new String[] { String.valueOf(aid) },
				null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ans = cursorToTempInfo(cursor);
				lItems.add(ans);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return lItems;
	}
	
	/**
	 * Like getTempAnswerByPosition, but also matches TEMP_AnswerId, so it tells whether this
	 * particular answer was saved at that position.
	 */
	public ArrayList<ELTempAnswer> getTempAnswerBYAnswerId(String aid,
			Integer position,Integer answer_id) {
		ArrayList<ELTempAnswer> lItems = new ArrayList<ELTempAnswer>();
		ELTempAnswer ans = null;

		database = dbHelper.getWritableDB();
		Cursor cursor = database.query("Temp_Test",
				TempAnswerColumns,
				"Temp_TestAttemptId = ?"
						+ " AND " + "TEMP_QuestionPos" + " ='"
						+ position + "'"+" AND " + "TEMP_AnswerId" + " ='"
								+ answer_id + "'",
				new String[] { String.valueOf(aid) }, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ans = cursorToTempInfo(cursor);
				lItems.add(ans);
				cursor.moveToNext();
			}
		}
		cursor.close();
		database.close();
		return lItems;
	}

	/**
	 * Returns the number of Temp_Test rows for this attempt, question and test rather than a
	 * boolean, so 0 means none and 2 means two saved rows.
	 */
	public Integer isTestAttemptPresent(String attemptId, Integer qId,
			Integer testId) {

		Integer count = 0;
		database = dbHelper.getWritableDB();
		dbHelper.getReadableDB();
		Cursor cursor = database.query("Temp_Test",
				TempAnswerColumns, "Temp_TestAttemptId = ?"
						+ " AND "
						+ "TEMP_QuestionId" + " ='" + qId + "'"
						+ " AND " + "TEMP_TestId" + " ='"
						+ testId + "'",
				new String[] { String.valueOf(attemptId) }, null, null, null);

		if (cursor != null) {
			int rows = cursor.getCount();
			if (rows > 0) {
				count = rows;
			} else {
				count = 0;
			}

		}

		cursor.close();
		database.close();

		return count;

	}

	/**
	 * True when any QuizQuestions row has this QuestionId; compared in quotes against the column.
	 */
	public Boolean isQuestionPresent(Integer questionId) {
		Boolean result = false;
		database = dbHelper.getWritableDB();
		dbHelper.getReadableDB();
		Cursor cursor = database.query("QuizQuestions",
				QuetionsColumns, "QuestionId = " + "'"
						+ questionId + "'", null, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				result = true;
			} else {
				result = false;
			}
		}

		cursor.close();
		database.close();

		return result;
	}

	/**
	 * Finds rows by the old que_id within the attempt and can move them to new_que_id; passing the
	 * same id for both only refreshes the answer and times. TestId is not written, and the return
	 * value is the number of rows changed.
	 */
	public long UpdateTestAttemptAnswer(Integer que_id, String attempt_id,
			Integer new_que_id, String ans_id, String ans_text,
			String start_time, String end_time) {

		ContentValues values = new ContentValues();
		values.put("QuestionId", new_que_id);
		values.put("TestAttemptId", attempt_id);

		values.put("AnswerId", ans_id);
		values.put("AnswerText", ans_text);
		values.put("startTime", start_time);
		values.put("endTime", end_time);
		values.put("TestDateAdded", end_time);

		database = dbHelper.getWritableDB();

		long result;
		result = database.update("QuizAttemptAnswers",
				values, "TestAttemptId=?" + " AND "
						+ "QuestionId" + "=" + "'"
						+ que_id + "'",
				new String[] { String.valueOf(attempt_id) });

		database.close();
		return result;

	}

	/**
	 * Matches on attempt and TEMP_QuestionPos rather than on question id, so the row at a given
	 * position can be re-pointed to a different question. The position columns and TEMP_TestId
	 * keep their stored values.
	 */
	public long UpdateTempAttemptAnswer(Integer que_pos, String attempt_id,
			Integer que_id, String ans_id, String ans_text,
			String start_time, String end_time) {

		ContentValues values = new ContentValues();
		values.put("TEMP_QuestionId", que_id);
		values.put("Temp_TestAttemptId", attempt_id);

		values.put("TEMP_AnswerId", ans_id);
		values.put("TEMP_AnswerText", ans_text);
		values.put("TEMP_start_time", start_time);
		values.put("TEMP_end_time", end_time);
		values.put("TEMP_DateAdded", end_time);

		database = dbHelper.getWritableDB();

		long result;
		result = database.update("Temp_Test", values,
				"Temp_TestAttemptId=?" + " AND "
						+ "TEMP_QuestionPos" + "="
						+ "'" + que_pos + "'",
				new String[] { String.valueOf(attempt_id) });

		database.close();
		return result;

	}

}
