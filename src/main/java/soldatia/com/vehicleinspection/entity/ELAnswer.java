/*
 * Carries one answer record: ids linking it to a test, an attempt and a question, start and end
 * times, an added marker and the answer text. Each value is stored and returned as given, with no
 * validation and no link checked between the ids.
 */
package soldatia.com.vehicleinspection.entity;

// class to hold answer which is given by user while he will attempt quiz or exam.
public class ELAnswer {

    /**
     * iId and ansQuestionId are boxed Integers that read null until set, so unboxing either one
     * before its setter runs throws NullPointerException.
     */
    Integer iId;
    String ansAnswerId;
    String ansTestId;
    String ansTestAttemptId;
    /**
     * Times are kept as strings, so any ordering or duration math needs the caller to parse them
     * first.
     */
    String ansstartTime;
    String ansEndTime;
    String ansTestAdded;
    Integer ansQuestionId;
    String ansAnswerText;

    public String getAnsAnswerId() {
        return ansAnswerId;
    }

    public void setAnsAnswerId(String ansAnswerId) {
        this.ansAnswerId = ansAnswerId;
    }


    /**
     * The accessor names follow the field name iId as written, which gives getiId and setiId.
     */
    public Integer getiId() {
        return iId;
    }

    public void setiId(Integer iId) {
        this.iId = iId;
    }

    public String getAnsTestId() {
        return ansTestId;
    }

    public void setAnsTestId(String ansTestId) {
        this.ansTestId = ansTestId;
    }

    public String getAnsTestAttemptId() {
        return ansTestAttemptId;
    }

    public void setAnsTestAttemptId(String ansTestAttemptId) {
        this.ansTestAttemptId = ansTestAttemptId;
    }

    public String getAnsstartTime() {
        return ansstartTime;
    }

    public void setAnsstartTime(String ansstartTime) {
        this.ansstartTime = ansstartTime;
    }

    public String getAnsEndTime() {
        return ansEndTime;
    }

    public void setAnsEndTime(String ansEndTime) {
        this.ansEndTime = ansEndTime;
    }

    public String getAnsTestAdded() {
        return ansTestAdded;
    }

    public void setAnsTestAdded(String ansTestAdded) {
        this.ansTestAdded = ansTestAdded;
    }

    public Integer getAnsQuestionId() {
        return ansQuestionId;
    }

    public void setAnsQuestionId(Integer ansQuestionId) {
        this.ansQuestionId = ansQuestionId;
    }

    public String getAnsAnswerText() {
        return ansAnswerText;
    }

    public void setAnsAnswerText(String ansAnswerText) {
        this.ansAnswerText = ansAnswerText;
    }
}
