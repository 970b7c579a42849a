/*
 * Holds a summary of one attempt: the quiz and section it belongs to, its id, date and mode, and
 * two scores. Values pass through the setters and getters unchanged.
 */
package soldatia.com.vehicleinspection.entity;

// class to hold attempt details.
public class ELAttemptedData {
    /**
     * Quiz and section ids are boxed Integers that start as null; the attempt id, by contrast, is
     * text.
     */
    Integer QuizID;
    Integer SectionID;
    String attemptID;
    /**
     * Both scores are strings, so comparing them as text puts "9" after "10" because '9' sorts
     * above '1'. Convert them to numbers before comparing or summing.
     */
    String attemptTotalScore;
    String attemptDate;
    String attemptMode;
    String attemptScore;

    public Integer getQuizID() {
        return QuizID;
    }

    public void setQuizID(Integer quizID) {
        QuizID = quizID;
    }

    public Integer getSectionID() {
        return SectionID;
    }

    public void setSectionID(Integer sectionID) {
        SectionID = sectionID;
    }

    public String getAttemptID() {
        return attemptID;
    }

    public void setAttemptID(String attemptID) {
        this.attemptID = attemptID;
    }

    public String getAttemptTotalScore() {
        return attemptTotalScore;
    }

    public void setAttemptTotalScore(String attemptTotalScore) {
        this.attemptTotalScore = attemptTotalScore;
    }

    public String getAttemptDate() {
        return attemptDate;
    }

    public void setAttemptDate(String attemptDate) {
        this.attemptDate = attemptDate;
    }

    public String getAttemptMode() {
        return attemptMode;
    }

    public void setAttemptMode(String attemptMode) {
        this.attemptMode = attemptMode;
    }

    public String getAttemptScore() {
        return attemptScore;
    }

    public void setAttemptScore(String attemptScore) {
        this.attemptScore = attemptScore;
    }
}
