/*
 * Holds one question's result within an attempt (the question id, the answer given, the grade
 * obtained, and start and end times), all passed through unchanged.
 */
package soldatia.com.vehicleinspection.entity;

public class ELQuizAttemptedData {

    Integer QuestionID;
    String Answer;
    /**
     * The grade and both times are strings, so totals or durations require parsing them first.
     */
    String GradeObtained;
    String StartTime;
    String EndTime;

    public Integer getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(Integer questionID) {
        QuestionID = questionID;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public String getGradeObtained() {
        return GradeObtained;
    }

    public void setGradeObtained(String gradeObtained) {
        GradeObtained = gradeObtained;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }
}
