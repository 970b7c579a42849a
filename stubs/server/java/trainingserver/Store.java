// Stand-in for the training-portal server's store (part of stubs/server): its accounts, content
// and the uploads it received.
package trainingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The stand-in server's state: accounts, content and recorded uploads.
 *
 * Accounts and content are seeded from the data file (see data.json) and then live in memory only.
 * Every method is synchronized, so the HTTP worker threads and a test can use one instance at the
 * same time. Content objects handed out are copies; the lists are snapshots.
 */
public class Store {

    /** One account. Passwords are kept in plain text: this is a test stand-in. */
    public static final class Account {
        public final int userId;
        public final String firstName;
        public final String lastName;
        public final String userName;
        public final String email;
        public final String phone;
        public final String timezone;
        public final String status;
        public final String profilePicture;
        public final String gender;
        public final String country;
        public final String state;
        public final String city;
        public final String zipCode;
        public final String dob;
        private String password;
        private boolean premium;
        private String premiumSince = "";

        Account(int userId, JsonObject o) {
            this.userId = userId;
            this.firstName = text(o, "first_name");
            this.lastName = text(o, "last_name");
            this.userName = text(o, "user_name");
            this.email = text(o, "email");
            this.phone = text(o, "phone");
            this.timezone = o.has("timezone") ? text(o, "timezone") : "UTC";
            this.status = o.has("status") ? text(o, "status") : "active";
            this.profilePicture = text(o, "profile_picture");
            this.gender = text(o, "gender");
            this.country = text(o, "country");
            this.state = text(o, "state");
            this.city = text(o, "city");
            this.zipCode = text(o, "zip_code");
            this.dob = text(o, "dob");
            this.password = text(o, "password");
        }
    }

    /** One flash-card or test attempt received by ws_sync_flashcard_data. */
    public static final class Attempt {
        public final String attemptId;
        public final int quizId;
        public final int userId;
        public final String syncType;
        public final String quizStatus;
        public final String quizMode;
        /** Answers by question id, in the order received. */
        public final Map<Integer, Answer> answers;

        Attempt(String attemptId, int quizId, int userId, String syncType, String quizStatus,
                String quizMode, Map<Integer, Answer> answers) {
            this.attemptId = attemptId;
            this.quizId = quizId;
            this.userId = userId;
            this.syncType = syncType;
            this.quizStatus = quizStatus;
            this.quizMode = quizMode;
            this.answers = Collections.unmodifiableMap(answers);
        }

        @Override
        public String toString() {
            return "Attempt " + attemptId + " quiz " + quizId + " user " + userId + " " + quizStatus
                    + " " + quizMode + " " + answers.size() + " answers";
        }
    }

    /** One answer of an attempt: the answer id is a code (MASTERED, ...) or an option id. */
    public static final class Answer {
        public final int questionId;
        public final String answerId;
        public final String answerText;
        public final String startTime;
        public final String endTime;

        Answer(int questionId, String answerId, String answerText, String startTime, String endTime) {
            this.questionId = questionId;
            this.answerId = answerId;
            this.answerText = answerText;
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }

    /** One vehicle-inspection answer received by ws_sync_customer_request. */
    public static final class VehicleAnswer {
        public final int userId;
        public final String email;
        public final int answerId;
        public final String answerSelected;

        VehicleAnswer(int userId, String email, int answerId, String answerSelected) {
            this.userId = userId;
            this.email = email;
            this.answerId = answerId;
            this.answerSelected = answerSelected;
        }
    }

    /** One entry received by ws_log_errors. */
    public static final class ErrorLog {
        public final String userDetails;
        public final String errorType;
        public final String errorMessage;

        ErrorLog(String userDetails, String errorType, String errorMessage) {
            this.userDetails = userDetails;
            this.errorType = errorType;
            this.errorMessage = errorMessage;
        }
    }

    /** One purchase received by ws_go_premium. */
    public static final class Purchase {
        public final int userId;
        public final int bundleId;
        public final String orderId;

        Purchase(int userId, int bundleId, String orderId) {
            this.userId = userId;
            this.bundleId = bundleId;
            this.orderId = orderId;
        }
    }

    private final List<Account> accounts = new ArrayList<Account>();
    private final List<JsonObject> sections = new ArrayList<JsonObject>();
    /** Quizzes of all sections, each with its section_id added; questions (with options) inside. */
    private final List<JsonObject> quizzes = new ArrayList<JsonObject>();
    private final JsonObject bundle;
    private final JsonArray codeData;
    private final JsonArray about;
    private final JsonArray glossary;
    private final JsonArray vehicleQuestions;

    private final Map<String, Attempt> attempts = new LinkedHashMap<String, Attempt>();
    private final List<VehicleAnswer> vehicleAnswers = new ArrayList<VehicleAnswer>();
    private final List<ErrorLog> errorLogs = new ArrayList<ErrorLog>();
    private final List<String> passwordResets = new ArrayList<String>();
    private final List<Purchase> purchases = new ArrayList<Purchase>();

    public Store(Path dataFile) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            accounts.add(new Account(o.get("user_id").getAsInt(), o));
        }
        for (JsonElement e : data.getAsJsonArray("sections")) {
            JsonObject section = e.getAsJsonObject().deepCopy();
            JsonArray sectionQuizzes = section.remove("quizzes").getAsJsonArray();
            int sectionId = section.get("section_id").getAsInt();
            for (JsonElement q : sectionQuizzes) {
                JsonObject quiz = q.getAsJsonObject();
                quiz.addProperty("section_id", sectionId);
                quizzes.add(quiz);
            }
            sections.add(section);
        }
        bundle = data.getAsJsonObject("bundle");
        codeData = data.getAsJsonArray("code_data");
        about = data.getAsJsonArray("about");
        glossary = data.getAsJsonArray("glossary");
        vehicleQuestions = data.getAsJsonArray("vehicle_questions");
    }

    // ---- accounts -------------------------------------------------------------------------

    public synchronized Account accountByEmail(String email) {
        for (Account a : accounts) {
            if (a.email.equalsIgnoreCase(email.trim())) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account accountById(int userId) {
        for (Account a : accounts) {
            if (a.userId == userId) {
                return a;
            }
        }
        return null;
    }

    /** True when the e-mail is registered and the password matches. */
    public synchronized boolean checkPassword(String email, String password) {
        Account a = accountByEmail(email);
        return a != null && a.password.equals(password);
    }

    /**
     * Adds an account from the registration fields (keys as posted, password already decoded).
     * Returns null when the e-mail is already registered.
     */
    public synchronized Account register(Map<String, String> fields, String password) {
        if (accountByEmail(fields.get("email")) != null) {
            return null;
        }
        int nextId = 1;
        for (Account a : accounts) {
            nextId = Math.max(nextId, a.userId + 1);
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            o.addProperty(field.getKey(), field.getValue().trim());
        }
        o.addProperty("password", password);
        o.addProperty("timezone", "UTC");
        o.addProperty("status", "active");
        o.addProperty("profile_picture", "");
        Account account = new Account(nextId, o);
        accounts.add(account);
        return account;
    }

    public synchronized void setPassword(String email, String password) {
        accountByEmail(email).password = password;
    }

    public synchronized void recordPasswordReset(String email) {
        passwordResets.add(email);
    }

    /** Marks the user premium (from now on) and records the purchase. */
    public synchronized void activatePremium(int userId, int bundleId, String orderId) {
        Account a = accountById(userId);
        if (!a.premium) {
            a.premium = true;
            a.premiumSince = nowUtc();
        }
        purchases.add(new Purchase(userId, bundleId, orderId));
    }

    /** When the user became premium (UTC, yyyy-MM-dd HH:mm:ss), or "" when not premium. */
    public synchronized String premiumSince(int userId) {
        Account a = accountById(userId);
        return a == null ? "" : a.premiumSince;
    }

    // ---- content --------------------------------------------------------------------------

    /** The sections, without their quizzes, in display order. */
    public synchronized List<JsonObject> sections() {
        List<JsonObject> result = new ArrayList<JsonObject>();
        for (JsonObject s : sections) {
            result.add(s.deepCopy());
        }
        Collections.sort(result, (a, b) -> a.get("display_order").getAsInt() - b.get("display_order").getAsInt());
        return result;
    }

    public synchronized JsonObject section(int sectionId) {
        for (JsonObject s : sections) {
            if (s.get("section_id").getAsInt() == sectionId) {
                return s.deepCopy();
            }
        }
        return null;
    }

    /** The section's quizzes in display order, each with its questions and their options. */
    public synchronized List<JsonObject> quizzesOfSection(int sectionId) {
        List<JsonObject> result = new ArrayList<JsonObject>();
        for (JsonObject q : quizzes) {
            if (q.get("section_id").getAsInt() == sectionId) {
                result.add(q.deepCopy());
            }
        }
        Collections.sort(result, (a, b) -> a.get("display_order").getAsInt() - b.get("display_order").getAsInt());
        return result;
    }

    public synchronized JsonObject bundle() {
        return bundle.deepCopy();
    }

    public synchronized JsonArray codeData() {
        return codeData.deepCopy();
    }

    public synchronized JsonArray about() {
        return about.deepCopy();
    }

    public synchronized JsonArray glossary() {
        return glossary.deepCopy();
    }

    public synchronized JsonArray vehicleQuestions() {
        return vehicleQuestions.deepCopy();
    }

    /** The vehicle question option with this AnswerID, or null. */
    public synchronized JsonObject vehicleOption(int answerId) {
        for (JsonElement q : vehicleQuestions) {
            for (JsonElement a : q.getAsJsonObject().getAsJsonArray("answer")) {
                if (a.getAsJsonObject().get("AnswerID").getAsInt() == answerId) {
                    return a.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }

    // ---- uploads --------------------------------------------------------------------------

    /** Records an attempt; a second upload with the same attempt id replaces the first. */
    public synchronized void recordAttempt(Attempt attempt) {
        attempts.put(attempt.attemptId, attempt);
    }

    public synchronized void recordVehicleAnswer(int userId, String email, int answerId, String answerSelected) {
        vehicleAnswers.add(new VehicleAnswer(userId, email, answerId, answerSelected));
    }

    public synchronized void recordError(String userDetails, String errorType, String errorMessage) {
        errorLogs.add(new ErrorLog(userDetails, errorType, errorMessage));
    }

    // ---- what a test may observe or change ------------------------------------------------

    /** Attempts received, by attempt id. */
    public synchronized Map<String, Attempt> attempts() {
        return new LinkedHashMap<String, Attempt>(attempts);
    }

    public synchronized List<VehicleAnswer> vehicleAnswers() {
        return new ArrayList<VehicleAnswer>(vehicleAnswers);
    }

    public synchronized List<ErrorLog> errorLogs() {
        return new ArrayList<ErrorLog>(errorLogs);
    }

    /** E-mails for which ws_forgot_password sent reset instructions. */
    public synchronized List<String> passwordResets() {
        return new ArrayList<String>(passwordResets);
    }

    public synchronized List<Purchase> purchases() {
        return new ArrayList<Purchase>(purchases);
    }

    public synchronized boolean isPremium(int userId) {
        Account a = accountById(userId);
        return a != null && a.premium;
    }

    /** The current password of the account, or null when the e-mail is not registered. */
    public synchronized String passwordOf(String email) {
        Account a = accountByEmail(email);
        return a == null ? null : a.password;
    }

    /** Drops a section and its quizzes, as if the portal had deleted it. */
    public synchronized boolean removeSection(int sectionId) {
        boolean removed = false;
        for (Iterator<JsonObject> it = sections.iterator(); it.hasNext(); ) {
            if (it.next().get("section_id").getAsInt() == sectionId) {
                it.remove();
                removed = true;
            }
        }
        for (Iterator<JsonObject> it = quizzes.iterator(); it.hasNext(); ) {
            if (it.next().get("section_id").getAsInt() == sectionId) {
                it.remove();
            }
        }
        return removed;
    }

    /** Adds a section with its quizzes (as section() and quizzesOfSection() give them), e.g. to undo removeSection. */
    public synchronized void addSection(JsonObject section, List<JsonObject> sectionQuizzes) {
        sections.add(section.deepCopy());
        for (JsonObject quiz : sectionQuizzes) {
            quizzes.add(quiz.deepCopy());
        }
    }

    /** Drops one quiz from its section, as if the portal had deleted it. */
    public synchronized boolean removeQuiz(int quizId) {
        for (Iterator<JsonObject> it = quizzes.iterator(); it.hasNext(); ) {
            if (it.next().get("quiz_id").getAsInt() == quizId) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    // ---- helpers --------------------------------------------------------------------------

    static String nowUtc() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
