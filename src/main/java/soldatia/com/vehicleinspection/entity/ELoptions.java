/*
 * Plain data holder for one answer option of a quiz question: its text, feedback, fraction, order,
 * attached file or stream details, and the ids tying it to its question, quiz and itself. It has
 * only getters and setters with no checks, so every field starts null and keeps whatever a caller
 * sets.
 */
package soldatia.com.vehicleinspection.entity;

public class ELoptions {

    /**
     * Fraction, AnswerOrder and AnswerFileSize are held as strings, so callers that need numbers
     * must parse them and handle null or non-numeric text.
     */
    String AnswerFeedback, Fraction, AnswerOrder, AnswerFileUrl, AnswerStreamUrl, AnswerFileName, AnswerFileSize;
    /**
     * These are Integer wrappers, so an unset id is null, and unboxing one into an int throws
     * NullPointerException.
     */
    Integer QuestionId, AnswerId, QuizId;
    String AnswerText;

    public Integer getQuizId() {
        return QuizId;
    }

    /**
     * The fields are capitalised and differ from the parameter names, so plain assignment reaches
     * the field without this.
     */
    public void setQuizId(Integer quizId) {
        QuizId = quizId;
    }

    public String getAnswerFeedback() {
        return AnswerFeedback;
    }

    public void setAnswerFeedback(String answerFeedback) {
        AnswerFeedback = answerFeedback;
    }

    public String getFraction() {
        return Fraction;
    }

    public void setFraction(String fraction) {
        Fraction = fraction;
    }

    public String getAnswerOrder() {
        return AnswerOrder;
    }

    public void setAnswerOrder(String answerOrder) {
        AnswerOrder = answerOrder;
    }

    public String getAnswerFileUrl() {
        return AnswerFileUrl;
    }

    public void setAnswerFileUrl(String answerFileUrl) {
        AnswerFileUrl = answerFileUrl;
    }

    public String getAnswerStreamUrl() {
        return AnswerStreamUrl;
    }

    public void setAnswerStreamUrl(String answerStreamUrl) {
        AnswerStreamUrl = answerStreamUrl;
    }

    public String getAnswerFileName() {
        return AnswerFileName;
    }

    public void setAnswerFileName(String answerFileName) {
        AnswerFileName = answerFileName;
    }

    public String getAnswerFileSize() {
        return AnswerFileSize;
    }

    public void setAnswerFileSize(String answerFileSize) {
        AnswerFileSize = answerFileSize;
    }

    public Integer getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(Integer questionId) {
        QuestionId = questionId;
    }

    public Integer getAnswerId() {
        return AnswerId;
    }

    public void setAnswerId(Integer answerId) {
        AnswerId = answerId;
    }

    public String getAnswerText() {
        return AnswerText;
    }

    public void setAnswerText(String answerText) {
        AnswerText = answerText;
    }


}
