/*
 * Holds an answer in progress: the question's position and id, the chosen answer id, a current
 * position, the answer text, test and attempt ids, and start, end and added times. Values are
 * stored and returned as set, with no checks linking positions to ids.
 */
package soldatia.com.vehicleinspection.entity;

public class ELTempAnswer {

    /**
     * Positions and ids are boxed Integers that start as null, so unboxing an unset one, for
     * example to index a list, throws NullPointerException.
     */
    Integer tempQuestionPos;
    Integer tempQuestionId;
    Integer tempAnswerId;
    Integer tempCurrentPos;
    /**
     * The answer text is kept alongside the answer id, and the class does not keep the two
     * consistent.
     */
    String tempAnswerText;
    String tempTestId;
    String tempTestAttemptId;
    /**
     * TempstartTime and TempTestAdded begin with a capital letter, unlike the other fields, but
     * getTempstartTime and getTempTestAdded still read them.
     */
    String TempstartTime;
    String tempEndTime;
    String TempTestAdded;

    public Integer getTempQuestionPos() {
        return tempQuestionPos;
    }

    public void setTempQuestionPos(Integer tempQuestionPos) {
        this.tempQuestionPos = tempQuestionPos;
    }

    public Integer getTempQuestionId() {
        return tempQuestionId;
    }

    public void setTempQuestionId(Integer tempQuestionId) {
        this.tempQuestionId = tempQuestionId;
    }

    public Integer getTempAnswerId() {
        return tempAnswerId;
    }

    public void setTempAnswerId(Integer tempAnswerId) {
        this.tempAnswerId = tempAnswerId;
    }

    public Integer getTempCurrentPos() {
        return tempCurrentPos;
    }

    public void setTempCurrentPos(Integer tempCurrentPos) {
        this.tempCurrentPos = tempCurrentPos;
    }

    public String getTempAnswerText() {
        return tempAnswerText;
    }

    public void setTempAnswerText(String tempAnswerText) {
        this.tempAnswerText = tempAnswerText;
    }

    public String getTempTestId() {
        return tempTestId;
    }

    public void setTempTestId(String tempTestId) {
        this.tempTestId = tempTestId;
    }

    public String getTempTestAttemptId() {
        return tempTestAttemptId;
    }

    public void setTempTestAttemptId(String tempTestAttemptId) {
        this.tempTestAttemptId = tempTestAttemptId;
    }

    public String getTempstartTime() {
        return TempstartTime;
    }

    public void setTempstartTime(String tempstartTime) {
        TempstartTime = tempstartTime;
    }

    public String getTempEndTime() {
        return tempEndTime;
    }

    public void setTempEndTime(String tempEndTime) {
        this.tempEndTime = tempEndTime;
    }

    public String getTempTestAdded() {
        return TempTestAdded;
    }

    public void setTempTestAdded(String tempTestAdded) {
        TempTestAdded = tempTestAdded;
    }
}
