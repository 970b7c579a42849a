/*
 * Holds values that identify one set of attempt answers: quiz id, user id, an attempt id, and text
 * fields for sync type, status and mode, all passed through unchanged.
 */
package soldatia.com.vehicleinspection.entity;

// class to hold attempted answers json data.
public class ELQuizAttemptAnswersJSON {

    /**
     * The two ids are boxed Integers that read null until set, while AppAttemptedID is a string;
     * the capitalised field names map directly to accessor pairs such as getQuizID and setQuizID.
     */
    Integer QuizID;
    Integer UserID;
    String AppAttemptedID;
    String QuizSyncType;
    String QuizStatus;
    String QuizMode;

    public Integer getUserID() {
        return UserID;
    }

    public void setUserID(Integer userID) {
        UserID = userID;
    }

    public Integer getQuizID() {
        return QuizID;
    }

    public void setQuizID(Integer quizID) {
        QuizID = quizID;
    }

    public String getAppAttemptedID() {
        return AppAttemptedID;
    }

    public void setAppAttemptedID(String appAttemptedID) {
        AppAttemptedID = appAttemptedID;
    }

    public String getQuizSyncType() {
        return QuizSyncType;
    }

    public void setQuizSyncType(String quizSyncType) {
        QuizSyncType = quizSyncType;
    }

    public String getQuizStatus() {
        return QuizStatus;
    }

    public void setQuizStatus(String quizStatus) {
        QuizStatus = quizStatus;
    }

    public String getQuizMode() {
        return QuizMode;
    }

    public void setQuizMode(String quizMode) {
        QuizMode = quizMode;
    }
}
