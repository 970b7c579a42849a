/*
 * Stand-in for the app's training-portal server (utility/ApiFunctions.ServerURL), which cannot be
 * had here. It runs on the JDK's own HTTP server, bound to 127.0.0.1, and answers every endpoint
 * of ApiFunctions under /api/api_gateway/ (the app builds paths with a double slash, e.g.
 * /api/api_gateway//ws_login; both forms are accepted). Requests are form-encoded POSTs
 * (UTF-8); replies are JSON (application/json; charset=UTF-8, HTTP 200) with exactly the field
 * names and value types the app's parsers read.
 *
 * Served: ws_login, ws_register_student, ws_forgot_password, ws_change_password, ws_go_premium
 * (accounts, kept in memory), ws_get_card_data, ws_get_quizes, ws_get_aboutus, ws_get_glossary,
 * ws_get_customer_request (content from the data file, filtered by what the request sends), and
 * ws_sync_flashcard_data, ws_sync_customer_request, ws_log_errors (uploads, recorded in the
 * Store). Each handler below documents its request fields and reply shape.
 *
 * Content and the seed accounts come from a JSON data file: the path in the system property
 * trainingserver.data, default stubs/server/data.json relative to the working directory.
 *
 * Start it from a test:   TrainingServer server = TrainingServer.start(0);   // 0 = a free port
 *                         ... server.baseUrl() ... server.store() ...  server.stop();
 * or from a shell (port defaults to 8080; runs until killed):
 *   javac -d /tmp/srv -cp gson-2.10.1.jar $(find stubs/server -name '*.java')
 *   java -cp /tmp/srv:gson-2.10.1.jar trainingserver.TrainingServer 8080
 */
package trainingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TrainingServer {

    private static final String PREFIX = "/api/api_gateway";

    /** Fields ws_register_student stores (password is handled separately). */
    private static final String[] REGISTRATION_FIELDS = {
            "first_name", "last_name", "user_name", "email", "phone", "gender", "country", "state",
            "city", "zip_code", "dob"};

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;

    private TrainingServer(HttpServer server, ExecutorService executor, Store store) {
        this.server = server;
        this.executor = executor;
        this.store = store;
    }

    /** Starts a server on 127.0.0.1 with a fresh store read from the data file; port 0 picks a free port. */
    public static TrainingServer start(int port) throws IOException {
        Store store = new Store(Paths.get(System.getProperty("trainingserver.data", "stubs/server/data.json")));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "training-server");
            thread.setDaemon(true);
            return thread;
        });
        final TrainingServer training = new TrainingServer(http, executor, store);
        http.createContext("/", exchange -> training.handle(exchange));
        http.setExecutor(executor);
        http.start();
        return training;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for ApiFunctions.ServerURL, e.g. http://127.0.0.1:8080/api/api_gateway/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + PREFIX + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        TrainingServer training = start(port);
        System.out.println(training.baseUrl());
    }

    // ---- HTTP ---------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        JsonObject reply;
        try {
            String path = exchange.getRequestURI().getPath();
            String endpoint = "";
            if (path.startsWith(PREFIX + "/")) {
                endpoint = path.substring(PREFIX.length()).replaceAll("^/+", "").replaceAll("/+$", "");
            }
            Map<String, String> params = new LinkedHashMap<String, String>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            reply = route(endpoint, params);
            if (reply == null) {
                code = 404;
                reply = failure("Unknown endpoint: " + path);
            }
        } catch (RuntimeException e) {
            code = 500;
            reply = failure("Server error: " + e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject route(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "ws_login": return login(p);
            case "ws_register_student": return register(p);
            case "ws_forgot_password": return forgotPassword(p);
            case "ws_change_password": return changePassword(p);
            case "ws_go_premium": return goPremium(p);
            case "ws_get_card_data": return cardData(p);
            case "ws_get_quizes": return quizzes(p);
            case "ws_get_aboutus": return aboutUs(p);
            case "ws_get_glossary": return glossary(p);
            case "ws_get_customer_request": return vehicleQuestions(p);
            case "ws_sync_flashcard_data": return syncAttempts(p);
            case "ws_sync_customer_request": return syncVehicleAnswer(p);
            case "ws_log_errors": return logError(p);
            default: return null;
        }
    }

    // ---- accounts -----------------------------------------------------------------------

    /*
     * ws_login (LoginScreen). Request: email, password (Base64 of the UTF-8 password; Android's
     * Base64.DEFAULT adds a trailing newline), os_version, imei_number, mac_address.
     * Reply on success: {"user_profile":{"user_id":1,"first_name":"...","last_name":"...",
     *   "email":"...","phone":"...","timezone":"...","status":"...","profile_picture":"..."}}
     * Reply on failure (no user_profile; every value is shown as a toast):
     *   {"message":"Invalid e-mail or password."}
     */
    private JsonObject login(Map<String, String> p) {
        String email = param(p, "email");
        String password = decodePassword(param(p, "password"));
        JsonObject reply = new JsonObject();
        if (email.isEmpty() || password == null || password.isEmpty()) {
            reply.addProperty("message", "E-mail and password are required.");
            return reply;
        }
        if (!store.checkPassword(email, password)) {
            reply.addProperty("message", "Invalid e-mail or password.");
            return reply;
        }
        Store.Account a = store.accountByEmail(email);
        JsonObject profile = new JsonObject();
        profile.addProperty("user_id", a.userId);
        profile.addProperty("first_name", a.firstName);
        profile.addProperty("last_name", a.lastName);
        profile.addProperty("email", a.email);
        profile.addProperty("phone", a.phone);
        profile.addProperty("timezone", a.timezone);
        profile.addProperty("status", a.status);
        profile.addProperty("profile_picture", a.profilePicture);
        reply.add("user_profile", profile);
        return reply;
    }

    /*
     * ws_register_student. Request: first_name, last_name, user_name, email, password (Base64 as
     * for login), phone, gender, country, state, city, zip_code, dob.
     * Reply: {"status":"true","message":"Registration successful. Please sign in."}
     *   or {"status":"false","message":"This e-mail is already registered."}
     *   or {"status":"false","message":"E-mail and password are required."}
     */
    private JsonObject register(Map<String, String> p) {
        String email = param(p, "email");
        String password = decodePassword(param(p, "password"));
        if (email.isEmpty() || password == null || password.isEmpty()) {
            return failure("E-mail and password are required.");
        }
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String key : REGISTRATION_FIELDS) {
            fields.put(key, param(p, key));
        }
        if (store.register(fields, password) == null) {
            return failure("This e-mail is already registered.");
        }
        return success("Registration successful. Please sign in.");
    }

    /*
     * ws_forgot_password. Request: email.
     * Reply: {"status":"true","message":"Password reset instructions have been sent to <email>."}
     *   or {"status":"false","message":"No account found for this e-mail."}
     */
    private JsonObject forgotPassword(Map<String, String> p) {
        String email = param(p, "email");
        if (email.isEmpty() || store.accountByEmail(email) == null) {
            return failure("No account found for this e-mail.");
        }
        store.recordPasswordReset(email);
        return success("Password reset instructions have been sent to " + email + ".");
    }

    /*
     * ws_change_password (fragment/ChangePassword). Request: email, current_password,
     * new_password, retype_new_password (the three passwords Base64 as for login).
     * Reply: {"status":"true","message":"Password changed successfully."}
     *   or {"status":"false","message":"..."} (unknown e-mail, wrong current password, empty or
     *   mismatching new password).
     */
    private JsonObject changePassword(Map<String, String> p) {
        String email = param(p, "email");
        String current = decodePassword(param(p, "current_password"));
        String fresh = decodePassword(param(p, "new_password"));
        String retype = p.containsKey("retype_new_password") ? decodePassword(param(p, "retype_new_password")) : fresh;
        if (email.isEmpty() || store.accountByEmail(email) == null) {
            return failure("No account found for this e-mail.");
        }
        if (current == null || !store.checkPassword(email, current)) {
            return failure("Current password is incorrect.");
        }
        if (fresh == null || fresh.isEmpty()) {
            return failure("New password is required.");
        }
        if (!fresh.equals(retype)) {
            return failure("New password and retyped password do not match.");
        }
        store.setPassword(email, fresh);
        return success("Password changed successfully.");
    }

    /*
     * ws_go_premium. Request: user_id, bundle_id (bundle_data.bundle_id from ws_get_card_data),
     * order_id (the store's purchase id). Marks the user premium: from then on ws_get_card_data
     * unlocks every quiz for that user.
     * Reply: {"status":"true","message":"Premium activated."}
     *   or {"status":"false","message":"..."} (unknown user, unknown bundle, missing order_id).
     */
    private JsonObject goPremium(Map<String, String> p) {
        int userId = intParam(p, "user_id", -1);
        int bundleId = intParam(p, "bundle_id", -1);
        String orderId = param(p, "order_id");
        if (store.accountById(userId) == null) {
            return failure("No account found for this user.");
        }
        if (bundleId != store.bundle().get("bundle_id").getAsInt()) {
            return failure("Unknown bundle.");
        }
        if (orderId.isEmpty()) {
            return failure("Missing order_id.");
        }
        store.activatePremium(userId, bundleId, orderId);
        return success("Premium activated.");
    }

    // ---- card data ------------------------------------------------------------------------

    /*
     * ws_get_card_data. Always: user_id (its premium flag decides the lock state: a premium user
     * gets is_practice_test "1" on every quiz and enable_premium_quiz_accessible 1 on every
     * section; an unknown user is treated as not premium). Three request shapes:
     *
     * 1. Full download (HomeFragment.makeCourseRequest; neither key below):
     *    {"update_flag":1,
     *     "bundle_data":{"bundle_id":1,"bundle_name":"...","bundle_price":"..."},
     *     "code_data":[{"code_id":"DONTKNOW","answer_display_name":"...","result_display_name":"..."}],
     *     "course_data":[SECTION + "quiz_data":[QUIZ + "questions":[QUESTION]]]}
     * 2. Incremental (HomeFragment.makeExistinctingSectionRequest): app_existing_section_id
     *    ("3,7,12"). {"deleted_sections":[ids the app has that the server no longer has],
     *     "course_data":[every SECTION; one the app has gets "enable_quiz_status":[{"<quiz id>":
     *     "1"|"0"}] (omitted for a premium user), one it lacks gets "quiz_data" as above]}
     * 3. One section (CourseCateogory): app_section_id, app_existing_quiz_id ("4,7,9"),
     *    app_quiz_date (UTC "yyyy-MM-dd HH:mm:ss", may be empty).
     *    {"deleted_quiz":[ids the app has that the section no longer holds],
     *     "course_data":[SECTION + "quiz_data":[QUIZ ...]]} (course_data is [] when the section is
     *    gone); quiz_data holds the quizzes the app lacks, those updated at or after app_quiz_date,
     *    and all of them when app_quiz_date is empty or the user went premium since then.
     *
     * SECTION: section_id (int), section_name, section_desc, is_free_course, section_price,
     *   image_url, image_name, image_size (int), sub_section_name, display_order (int),
     *   enable_premium_quiz_accessible (int 1|0).
     * QUIZ: quiz_id (int), section_id (int), quiz_name, quiz_description, always_open_quiz,
     *   time_open, time_close, quiz_updated_date, quiz_total_points, time_limit (minutes, "0" =
     *   untimed), timer_setting, display_score, show_feedback, show_user_ans, show_result,
     *   instant_feedback_quiz, is_practice_test ("1" open, "0" locked), quiz_category_id (int),
     *   quiz_category_name, display_order (int).
     * QUESTION: question_id (int), question_text (card front), queston_desc (card back),
     *   category, image_thumb, grade, question_type, general_feedback, display_order (int).
     */
    private JsonObject cardData(Map<String, String> p) {
        int userId = intParam(p, "user_id", -1);
        boolean premium = store.isPremium(userId);
        if (p.containsKey("app_section_id")) {
            return sectionRefresh(p, userId, premium);
        }
        JsonObject reply = new JsonObject();
        JsonArray course = new JsonArray();
        if (p.containsKey("app_existing_section_id")) {
            Set<Integer> appSections = idList(param(p, "app_existing_section_id"));
            Set<Integer> serverSections = new LinkedHashSet<Integer>();
            for (JsonObject section : store.sections()) {
                int sectionId = section.get("section_id").getAsInt();
                serverSections.add(sectionId);
                JsonObject s = sectionJson(section, premium);
                List<JsonObject> quizzes = store.quizzesOfSection(sectionId);
                if (!appSections.contains(sectionId)) {
                    s.add("quiz_data", cardQuizzes(quizzes, premium));
                } else if (!premium) {
                    JsonArray status = new JsonArray();
                    for (JsonObject quiz : quizzes) {
                        JsonObject entry = new JsonObject();
                        entry.addProperty(quiz.get("quiz_id").getAsString(), practiceFlag(quiz, false));
                        status.add(entry);
                    }
                    s.add("enable_quiz_status", status);
                }
                course.add(s);
            }
            reply.add("deleted_sections", missing(appSections, serverSections));
            reply.add("course_data", course);
            return reply;
        }
        for (JsonObject section : store.sections()) {
            JsonObject s = sectionJson(section, premium);
            s.add("quiz_data", cardQuizzes(store.quizzesOfSection(section.get("section_id").getAsInt()), premium));
            course.add(s);
        }
        JsonObject bundle = store.bundle();
        JsonObject bundleData = new JsonObject();
        bundleData.addProperty("bundle_id", bundle.get("bundle_id").getAsInt());
        bundleData.addProperty("bundle_name", text(bundle, "bundle_name"));
        bundleData.addProperty("bundle_price", text(bundle, "bundle_price"));
        JsonArray codeData = new JsonArray();
        for (JsonElement e : store.codeData()) {
            JsonObject code = e.getAsJsonObject();
            JsonObject c = new JsonObject();
            c.addProperty("code_id", text(code, "code_id"));
            c.addProperty("answer_display_name", text(code, "answer_display_name"));
            c.addProperty("result_display_name", text(code, "result_display_name"));
            codeData.add(c);
        }
        reply.addProperty("update_flag", 1);
        reply.add("bundle_data", bundleData);
        reply.add("code_data", codeData);
        reply.add("course_data", course);
        return reply;
    }

    private JsonObject sectionRefresh(Map<String, String> p, int userId, boolean premium) {
        int sectionId = intParam(p, "app_section_id", -1);
        Set<Integer> appQuizzes = idList(param(p, "app_existing_quiz_id"));
        Date since = parseUtc(param(p, "app_quiz_date"));
        Date premiumSince = parseUtc(store.premiumSince(userId));
        boolean sendAll = since == null || (premiumSince != null && !premiumSince.before(since));

        JsonObject section = store.section(sectionId);
        List<JsonObject> quizzes = section == null ? new ArrayList<JsonObject>() : store.quizzesOfSection(sectionId);
        Set<Integer> serverQuizzes = new LinkedHashSet<Integer>();
        List<JsonObject> changed = new ArrayList<JsonObject>();
        for (JsonObject quiz : quizzes) {
            int quizId = quiz.get("quiz_id").getAsInt();
            serverQuizzes.add(quizId);
            Date updated = parseUtc(text(quiz, "quiz_updated_date"));
            if (sendAll || !appQuizzes.contains(quizId) || updated == null || !updated.before(since)) {
                changed.add(quiz);
            }
        }
        JsonArray course = new JsonArray();
        if (section != null) {
            JsonObject s = sectionJson(section, premium);
            s.add("quiz_data", cardQuizzes(changed, premium));
            course.add(s);
        }
        JsonObject reply = new JsonObject();
        reply.add("deleted_quiz", missing(appQuizzes, serverQuizzes));
        reply.add("course_data", course);
        return reply;
    }

    private static JsonObject sectionJson(JsonObject section, boolean premium) {
        JsonObject s = new JsonObject();
        s.addProperty("section_id", section.get("section_id").getAsInt());
        s.addProperty("section_name", text(section, "section_name"));
        s.addProperty("section_desc", text(section, "section_desc"));
        s.addProperty("is_free_course", text(section, "is_free_course"));
        s.addProperty("section_price", text(section, "section_price"));
        s.addProperty("image_url", text(section, "image_url"));
        s.addProperty("image_name", text(section, "image_name"));
        s.addProperty("image_size", section.has("image_size") ? section.get("image_size").getAsInt() : 0);
        s.addProperty("sub_section_name", text(section, "sub_section_name"));
        s.addProperty("display_order", section.get("display_order").getAsInt());
        s.addProperty("enable_premium_quiz_accessible", premium ? 1 : 0);
        return s;
    }

    private static JsonArray cardQuizzes(List<JsonObject> quizzes, boolean premium) {
        JsonArray result = new JsonArray();
        for (JsonObject quiz : quizzes) {
            JsonObject q = quizJson(quiz, premium);
            JsonArray questions = new JsonArray();
            for (JsonObject question : questionsOf(quiz)) {
                JsonObject c = new JsonObject();
                c.addProperty("question_id", question.get("question_id").getAsInt());
                c.addProperty("question_text", text(question, "question_text"));
                c.addProperty("category", question.has("category") ? text(question, "category") : text(quiz, "quiz_category_name"));
                c.addProperty("queston_desc", text(question, "queston_desc"));
                c.addProperty("image_thumb", text(question, "image_thumb"));
                c.addProperty("grade", text(question, "grade"));
                c.addProperty("question_type", text(question, "question_type"));
                c.addProperty("general_feedback", text(question, "general_feedback"));
                c.addProperty("display_order", question.get("display_order").getAsInt());
                questions.add(c);
            }
            q.add("questions", questions);
            result.add(q);
        }
        return result;
    }

    /** The quiz fields shared by ws_get_card_data and ws_get_quizes (without questions). */
    private static JsonObject quizJson(JsonObject quiz, boolean premium) {
        double points = 0;
        for (JsonObject question : questionsOf(quiz)) {
            points += Double.parseDouble(text(question, "grade"));
        }
        JsonObject q = new JsonObject();
        q.addProperty("quiz_id", quiz.get("quiz_id").getAsInt());
        q.addProperty("section_id", quiz.get("section_id").getAsInt());
        q.addProperty("quiz_name", text(quiz, "quiz_name"));
        q.addProperty("quiz_description", text(quiz, "quiz_description"));
        q.addProperty("always_open_quiz", text(quiz, "always_open_quiz"));
        q.addProperty("time_open", text(quiz, "time_open"));
        q.addProperty("time_close", text(quiz, "time_close"));
        q.addProperty("quiz_updated_date", text(quiz, "quiz_updated_date"));
        q.addProperty("quiz_total_points", points == Math.rint(points) ? String.valueOf((long) points) : String.valueOf(points));
        q.addProperty("time_limit", text(quiz, "time_limit"));
        q.addProperty("timer_setting", text(quiz, "timer_setting"));
        q.addProperty("display_score", text(quiz, "display_score"));
        q.addProperty("show_feedback", text(quiz, "show_feedback"));
        q.addProperty("show_user_ans", text(quiz, "show_user_ans"));
        q.addProperty("show_result", text(quiz, "show_result"));
        q.addProperty("instant_feedback_quiz", text(quiz, "instant_feedback_quiz"));
        q.addProperty("is_practice_test", practiceFlag(quiz, premium));
        q.addProperty("quiz_category_id", quiz.get("quiz_category_id").getAsInt());
        q.addProperty("quiz_category_name", text(quiz, "quiz_category_name"));
        q.addProperty("display_order", quiz.get("display_order").getAsInt());
        return q;
    }

    /** "1" opens the quiz, "0" locks it; a premium user gets every quiz open. */
    private static String practiceFlag(JsonObject quiz, boolean premium) {
        return premium ? "1" : text(quiz, "is_practice_test");
    }

    private static List<JsonObject> questionsOf(JsonObject quiz) {
        List<JsonObject> result = new ArrayList<JsonObject>();
        for (JsonElement e : quiz.getAsJsonArray("questions")) {
            result.add(e.getAsJsonObject());
        }
        result.sort((a, b) -> a.get("display_order").getAsInt() - b.get("display_order").getAsInt());
        return result;
    }

    // ---- tests (quizzes with options) -----------------------------------------------------

    /*
     * ws_get_quizes (CourseDetails.makeConfinguration). Request: user_id, section_id,
     * quiz_details = {"section_id":"1","quiz_data":[{"quiz_id":101,"updated_date":"..."}]}.
     * Replies with each quiz asked for that the section still holds, its questions (in display
     * order) and each question's options; asked-for quizzes the section no longer holds are
     * listed in deleted_quiz. Reply:
     * {"status":"true",
     *  "section_id":1,
     *  "deleted_quiz":[104],
     *  "quiz_data":[
     *    {<the QUIZ fields of ws_get_card_data, same names and types: "quiz_id":101 (int),
     *      "section_id":1 (int), "quiz_name", ..., "time_limit":"10" (minutes as text, "0" =
     *      untimed; it goes to setQuiz_TimeLimit, which QuizMode and TestScreen read), ...,
     *      "is_practice_test":"1"|"0" (for this user), "quiz_category_id" (int), ...,
     *      "display_order" (int)>,
     *     "questions":[
     *       {"QuestionId":1001 (int),       -> ELquestion.setQuestionId, column QuestionId
     *        "QuestionText":"...",          -> setQuestionText, QuestionText
     *        "Grade":"1",                   -> setQuestionGrade, Grade (also the mapping grade)
     *        "QuestionType":"multi_choice", -> setQuestionType, QuestionType: one of
     *                                          "multi_choice", "true_false", "fill_in_the_blanks"
     *        "QuestionDesc":"...",          -> setQuestionDESC, QuestionDesc
     *        "QueCateogory":"...",          -> setQuestionCateogory, QueCateogory
     *        "QueFileUrl":"",               -> setQuestionFileUrl, QueFileUrl
     *        "QueStramUrl":"",              -> setQuestionStreamUrl, QueStramUrl
     *        "feedback":"...",              -> setQuestionGeneralFeedBack, feedback
     *        "display_order":1 (int),       -> ELQuizMapping.setQuestionDisplayOrder
     *        "options":[
     *          {"AnswerId":10011 (int),     -> ELoptions.setAnswerId, column AnswerId
     *           "OptQuestionId":1001 (int), -> setQuestionId, OptQuestionId
     *           "quizId":101 (int),         -> setQuizId, quizId
     *           "AnswerText":"...",         -> setAnswerText, AnswerText (for a fill-in question:
     *                                          the expected text of that blank)
     *           "Fraction":"1",             -> setFraction, Fraction: "1" correct, "0" otherwise
     *           "answer_order":"1",         -> setAnswerOrder, answer_order
     *           "AnsFeedBack":"..."}]}]}]}  -> setAnswerFeedback, AnsFeedBack
     * Bad or missing quiz_details: {"status":"false","message":"..."}.
     */
    private JsonObject quizzes(Map<String, String> p) {
        int userId = intParam(p, "user_id", -1);
        boolean premium = store.isPremium(userId);
        JsonObject details;
        try {
            details = JsonParser.parseString(param(p, "quiz_details")).getAsJsonObject();
        } catch (RuntimeException e) {
            return failure("quiz_details is missing or not valid JSON.");
        }
        int sectionId = intParam(p, "section_id", details.has("section_id") ? details.get("section_id").getAsInt() : -1);
        Set<Integer> asked = new LinkedHashSet<Integer>();
        if (details.has("quiz_data")) {
            for (JsonElement e : details.getAsJsonArray("quiz_data")) {
                asked.add(e.getAsJsonObject().get("quiz_id").getAsInt());
            }
        }
        List<JsonObject> sectionQuizzes = store.section(sectionId) == null
                ? new ArrayList<JsonObject>() : store.quizzesOfSection(sectionId);
        Set<Integer> held = new LinkedHashSet<Integer>();
        JsonArray quizData = new JsonArray();
        for (JsonObject quiz : sectionQuizzes) {
            int quizId = quiz.get("quiz_id").getAsInt();
            held.add(quizId);
            if (asked.contains(quizId)) {
                quizData.add(testQuiz(quiz, premium));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "true");
        reply.addProperty("section_id", sectionId);
        reply.add("deleted_quiz", missing(asked, held));
        reply.add("quiz_data", quizData);
        return reply;
    }

    private static JsonObject testQuiz(JsonObject quiz, boolean premium) {
        JsonObject q = quizJson(quiz, premium);
        int quizId = quiz.get("quiz_id").getAsInt();
        JsonArray questions = new JsonArray();
        for (JsonObject question : questionsOf(quiz)) {
            int questionId = question.get("question_id").getAsInt();
            JsonObject t = new JsonObject();
            t.addProperty("QuestionId", questionId);
            t.addProperty("QuestionText", text(question, "question_text"));
            t.addProperty("Grade", text(question, "grade"));
            t.addProperty("QuestionType", text(question, "question_type"));
            t.addProperty("QuestionDesc", text(question, "queston_desc"));
            t.addProperty("QueCateogory", question.has("category") ? text(question, "category") : text(quiz, "quiz_category_name"));
            t.addProperty("QueFileUrl", text(question, "image_thumb"));
            t.addProperty("QueStramUrl", text(question, "image_thumb"));
            t.addProperty("feedback", text(question, "general_feedback"));
            t.addProperty("display_order", question.get("display_order").getAsInt());
            JsonArray options = new JsonArray();
            for (JsonElement e : question.getAsJsonArray("options")) {
                JsonObject option = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("AnswerId", option.get("answer_id").getAsInt());
                o.addProperty("OptQuestionId", questionId);
                o.addProperty("quizId", quizId);
                o.addProperty("AnswerText", text(option, "answer_text"));
                o.addProperty("Fraction", text(option, "fraction"));
                o.addProperty("answer_order", text(option, "answer_order"));
                o.addProperty("AnsFeedBack", text(option, "feedback"));
                options.add(o);
            }
            t.add("options", options);
            questions.add(t);
        }
        q.add("questions", questions);
        return q;
    }

    // ---- other content --------------------------------------------------------------------

    /*
     * ws_get_aboutus (fragment/AboutUs). Request: sub ("news").
     * Reply: {"content":[{"faq_id":1 (int),"faq_subject":"...","faq_content":"...",
     *   "date_added":"yyyy-MM-dd HH:mm:ss"}]}; any other sub: {"WSR1031":"<message>"}.
     */
    private JsonObject aboutUs(Map<String, String> p) {
        JsonObject reply = new JsonObject();
        if (!"news".equals(param(p, "sub"))) {
            reply.addProperty("WSR1031", "No content for sub '" + param(p, "sub") + "'.");
            return reply;
        }
        JsonArray content = new JsonArray();
        for (JsonElement e : store.about()) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject c = new JsonObject();
            c.addProperty("faq_id", entry.get("faq_id").getAsInt());
            c.addProperty("faq_subject", text(entry, "faq_subject"));
            c.addProperty("faq_content", text(entry, "faq_content"));
            c.addProperty("date_added", text(entry, "date_added"));
            content.add(c);
        }
        reply.add("content", content);
        return reply;
    }

    /*
     * ws_get_glossary (SyncQuiz.MakeGlossaryRequest). Request: keyword ("glossary" for all
     * entries, otherwise one keyword), date_modified (UTC "yyyy-MM-dd HH:mm:ss", the newest
     * date the app holds; empty for all).
     * Reply: {"glossary_data":[{"glossary_id":1 (int),"keyword":"...","glossary_text":"...",
     *   "glossary_description":"...","status":"Active","date_modified":"...","date_added":"..."}]}
     * holding the entries added or modified after date_modified. The entries' dates are server
     * time (America/New_York, which the app's "EST" means), "yyyy-MM-dd HH:mm:ss", or "" for none.
     */
    private JsonObject glossary(Map<String, String> p) {
        String keyword = param(p, "keyword");
        Date since = parseUtc(param(p, "date_modified"));
        JsonArray data = new JsonArray();
        for (JsonElement e : store.glossary()) {
            JsonObject entry = e.getAsJsonObject();
            if (!keyword.isEmpty() && !keyword.equalsIgnoreCase("glossary")
                    && !keyword.equalsIgnoreCase(text(entry, "keyword"))) {
                continue;
            }
            Date added = parseServerTime(text(entry, "date_added"));
            Date modified = parseServerTime(text(entry, "date_modified"));
            Date latest = modified == null || (added != null && added.after(modified)) ? added : modified;
            if (since != null && latest != null && !latest.after(since)) {
                continue;
            }
            JsonObject g = new JsonObject();
            g.addProperty("glossary_id", entry.get("glossary_id").getAsInt());
            g.addProperty("keyword", text(entry, "keyword"));
            g.addProperty("glossary_text", text(entry, "glossary_text"));
            g.addProperty("glossary_description", text(entry, "glossary_description"));
            g.addProperty("status", text(entry, "status"));
            g.addProperty("date_modified", text(entry, "date_modified"));
            g.addProperty("date_added", text(entry, "date_added"));
            data.add(g);
        }
        JsonObject reply = new JsonObject();
        reply.add("glossary_data", data);
        return reply;
    }

    /*
     * ws_get_customer_request (VehicleDriving, SyncQuiz.RequestVehicle). Request: sub ("news").
     * Reply: {"questions":[{"question_id":1 (int),"question_text":"...",
     *   "answer":[{"AnswerID":401 (int),"AnswerText":"..."}]}]};
     * any other sub: {"WSR1031":"<message>"}.
     */
    private JsonObject vehicleQuestions(Map<String, String> p) {
        JsonObject reply = new JsonObject();
        if (!"news".equals(param(p, "sub"))) {
            reply.addProperty("WSR1031", "No questions for sub '" + param(p, "sub") + "'.");
            return reply;
        }
        JsonArray questions = new JsonArray();
        for (JsonElement e : store.vehicleQuestions()) {
            JsonObject question = e.getAsJsonObject();
            JsonObject q = new JsonObject();
            q.addProperty("question_id", question.get("question_id").getAsInt());
            q.addProperty("question_text", text(question, "question_text"));
            JsonArray answers = new JsonArray();
            for (JsonElement a : question.getAsJsonArray("answer")) {
                JsonObject answer = new JsonObject();
                answer.addProperty("AnswerID", a.getAsJsonObject().get("AnswerID").getAsInt());
                answer.addProperty("AnswerText", text(a.getAsJsonObject(), "AnswerText"));
                answers.add(answer);
            }
            q.add("answer", answers);
            questions.add(q);
        }
        reply.add("questions", questions);
        return reply;
    }

    // ---- uploads --------------------------------------------------------------------------

    /*
     * ws_sync_flashcard_data (SyncQuiz). Request: quiz_data = {"QuizData":{"<attempt id>":
     *   {"QuizID":101,"UserID":1,"AppAttemptedID":"...","QuizSyncType":"...","QuizStatus":"...",
     *    "QuizMode":"...","QuizAttemptedData":{"<question id>":{...}}}}}, where an answer is
     *   {"QuestionID","Answer","AnswerText","StartTime","EndTime"} (all attempts) or
     *   {"AnswerID","AnswerText","StartTime","EndTime"} (one attempt).
     * Each attempt is recorded (a repeated attempt id replaces the earlier upload).
     * Reply, one entry per attempt id: {"<attempt id>":{"status":"true","message":"Attempt saved."}}
     *   or {"<attempt id>":{"status":"false","message":"..."}} (unknown user, malformed attempt).
     * Bad or missing quiz_data: {"status":"false","message":"..."}.
     */
    private JsonObject syncAttempts(Map<String, String> p) {
        JsonObject quizData;
        try {
            quizData = JsonParser.parseString(param(p, "quiz_data")).getAsJsonObject().getAsJsonObject("QuizData");
        } catch (RuntimeException e) {
            quizData = null;
        }
        if (quizData == null) {
            return failure("quiz_data is missing or not valid JSON.");
        }
        JsonObject reply = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : quizData.entrySet()) {
            String attemptId = entry.getKey();
            JsonObject result;
            try {
                JsonObject a = entry.getValue().getAsJsonObject();
                int userId = a.get("UserID").getAsInt();
                if (store.accountById(userId) == null) {
                    result = failure("Unknown user.");
                } else {
                    Map<Integer, Store.Answer> answers = new LinkedHashMap<Integer, Store.Answer>();
                    JsonObject attempted = a.has("QuizAttemptedData") ? a.getAsJsonObject("QuizAttemptedData") : new JsonObject();
                    for (Map.Entry<String, JsonElement> answer : attempted.entrySet()) {
                        JsonObject v = answer.getValue().getAsJsonObject();
                        int questionId = v.has("QuestionID") ? v.get("QuestionID").getAsInt() : Integer.parseInt(answer.getKey());
                        String answerId = v.has("Answer") ? text(v, "Answer") : text(v, "AnswerID");
                        answers.put(questionId, new Store.Answer(questionId, answerId, text(v, "AnswerText"),
                                text(v, "StartTime"), text(v, "EndTime")));
                    }
                    store.recordAttempt(new Store.Attempt(attemptId, a.get("QuizID").getAsInt(), userId,
                            text(a, "QuizSyncType"), text(a, "QuizStatus"), text(a, "QuizMode"), answers));
                    result = success("Attempt saved.");
                }
            } catch (RuntimeException e) {
                result = failure("Attempt is not valid: " + e.getMessage());
            }
            reply.add(attemptId, result);
        }
        return reply;
    }

    /*
     * ws_sync_customer_request (VehicleDriving, SyncQuiz). Request: sync_customer_data =
     *   {"sync_customer_data":{"user_id":1,"email":"...","answer_id":401,"answer_selected":"..."}}.
     * Reply: {"status":"true","message":"Request received."}
     *   or {"status":"false","message":"..."} (malformed, unknown user, unknown answer).
     */
    private JsonObject syncVehicleAnswer(Map<String, String> p) {
        JsonObject data;
        try {
            JsonObject root = JsonParser.parseString(param(p, "sync_customer_data")).getAsJsonObject();
            data = root.has("sync_customer_data") ? root.getAsJsonObject("sync_customer_data") : root;
        } catch (RuntimeException e) {
            return failure("sync_customer_data is missing or not valid JSON.");
        }
        int userId = data.has("user_id") ? data.get("user_id").getAsInt() : -1;
        int answerId = data.has("answer_id") ? data.get("answer_id").getAsInt() : -1;
        if (store.accountById(userId) == null) {
            return failure("Unknown user.");
        }
        if (store.vehicleOption(answerId) == null) {
            return failure("Unknown answer.");
        }
        store.recordVehicleAnswer(userId, text(data, "email"), answerId, text(data, "answer_selected"));
        return success("Request received.");
    }

    /*
     * ws_log_errors (SyncQuiz.SyncErrorLogToServer). Request: user_details (user id),
     * error_type, error_message.
     * Reply: {"status":200,"message":"Error message logged."} (status is a number)
     *   or {"status":400,"message":"error_type or error_message is required."}
     */
    private JsonObject logError(Map<String, String> p) {
        JsonObject reply = new JsonObject();
        if (param(p, "error_type").isEmpty() && param(p, "error_message").isEmpty()) {
            reply.addProperty("status", 400);
            reply.addProperty("message", "error_type or error_message is required.");
            return reply;
        }
        store.recordError(param(p, "user_details"), param(p, "error_type"), param(p, "error_message"));
        reply.addProperty("status", 200);
        reply.addProperty("message", "Error message logged.");
        return reply;
    }

    // ---- helpers --------------------------------------------------------------------------

    private static JsonObject success(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "true");
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject failure(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "false");
        reply.addProperty("message", message);
        return reply;
    }

    private static String param(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value.trim();
    }

    private static int intParam(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(param(p, key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** "3,7,12" -> {3, 7, 12}; blanks and non-numbers are skipped. */
    private static Set<Integer> idList(String text) {
        Set<Integer> ids = new LinkedHashSet<Integer>();
        for (String part : text.split(",")) {
            try {
                ids.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException e) {
                // skipped
            }
        }
        return ids;
    }

    /** The ids of the first set missing from the second, as a JSON array of numbers. */
    private static JsonArray missing(Set<Integer> ids, Set<Integer> present) {
        JsonArray result = new JsonArray();
        for (Integer id : ids) {
            if (!present.contains(id)) {
                result.add(id);
            }
        }
        return result;
    }

    /** Base64 (with or without line breaks) to the UTF-8 text, or null when it is not Base64. */
    private static String decodePassword(String encoded) {
        try {
            return new String(Base64.getMimeDecoder().decode(encoded), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A UTC "yyyy-MM-dd HH:mm:ss" date (hour 24 accepted, as Android's "kk" writes it), or null. */
    private static Date parseUtc(String text) {
        return parseDate(text, "UTC");
    }

    /** A server-time (America/New_York) "yyyy-MM-dd HH:mm:ss" date, or null. */
    private static Date parseServerTime(String text) {
        return parseDate(text, "America/New_York");
    }

    private static Date parseDate(String text, String zone) {
        if (text == null || text.trim().isEmpty() || text.trim().equalsIgnoreCase("null")) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(zone));
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
