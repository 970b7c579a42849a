/*
 * Records one quiz attempt: its id, status, added date and practice flag, the user, quiz and
 * section it refers to, a time value and a sync status. Setters store each value as given and
 * getters return it unchanged.
 */
package soldatia.com.vehicleinspection.entity;

// class to hold attempted quiz data.
public class ELQuizAttempt {

    String quiz_AttemptId;
    String status;
    String dateAdded;
    String is_practice_test;
    /**
     * User, quiz and section ids are boxed Integers and stay null until set.
     */
    Integer userId;
    /**
     * The sync status is text with no fixed set of values here; the attempt id is also a string,
     * unlike the numeric quiz and section ids.
     */
    String Syncstatus;
    Integer quizId;
    Integer sectionId;
    String quizTime;

    public String getQuizTime() {
        return quizTime;
    }

    public void setQuizTime(String quizTime) {
        this.quizTime = quizTime;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public void setSectionId(Integer sectionId) {
        this.sectionId = sectionId;
    }

    public Integer getQuizId() {
        return quizId;
    }

    public void setQuizId(Integer quizId) {
        this.quizId = quizId;
    }

    public String getSyncstatus() {
        return Syncstatus;
    }

    public void setSyncstatus(String syncstatus) {
        Syncstatus = syncstatus;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getQuiz_AttemptId() {
        return quiz_AttemptId;
    }

    public void setQuiz_AttemptId(String quiz_AttemptId) {
        this.quiz_AttemptId = quiz_AttemptId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getIs_practice_test() {
        return is_practice_test;
    }

    public void setIs_practice_test(String is_practice_test) {
        this.is_practice_test = is_practice_test;
    }
}
