/*
 * Carries one question together with its answers: the question id, type and text, the quiz and
 * section ids, an attempt id, a question count and the list of answers. It has only getters and
 * setters, with no checks.
 */
package soldatia.com.vehicleinspection.entity;

import java.util.ArrayList;

public class ResultDTO {
    Integer QuestionId, quizId, sectionID;
    /**
     * testAttemptId and questionCount are strings, so a count must be parsed before any
     * arithmetic.
     */
    String QuestionType, QuestionText, testAttemptId,questionCount;
    /**
     * This stays null until setElAnswers is called, so callers that iterate it must check for
     * null.
     */
    ArrayList<ELAnswer> elAnswers;

    public String getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(String questionCount) {
        this.questionCount = questionCount;
    }

    public Integer getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(Integer questionId) {
        QuestionId = questionId;
    }

    /**
     * Returns the stored list itself, so any change the caller makes to it shows up in this
     * object.
     */
    public ArrayList<ELAnswer> getElAnswers() {
        return elAnswers;
    }

    public void setElAnswers(ArrayList<ELAnswer> elAnswers) {
        this.elAnswers = elAnswers;
    }

    public String getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(String questionType) {
        QuestionType = questionType;
    }

    public String getQuestionText() {
        return QuestionText;
    }

    public void setQuestionText(String questionText) {
        QuestionText = questionText;
    }

    public Integer getQuizId() {
        return quizId;
    }

    public void setQuizId(Integer quizId) {
        this.quizId = quizId;
    }

    public Integer getSectionID() {
        return sectionID;
    }

    public void setSectionID(Integer sectionID) {
        this.sectionID = sectionID;
    }

    public String getTestAttemptId() {
        return testAttemptId;
    }

    public void setTestAttemptId(String testAttemptId) {
        this.testAttemptId = testAttemptId;
    }

}
