/*
 * Plain data holder for one quiz question: its text, type, grade, category, description, general
 * feedback, display position and any attached file or stream. It has only getters and setters with
 * no checks. The fields are package-private, so classes in the same package can also read and
 * write them directly.
 */
package soldatia.com.vehicleinspection.entity;

public class ELquestion {
/**
 * The grade is held as text, not a number, so any scoring code must parse it.
 */
String QuestionGrade,QuestionType,QuestionDESC,QuestionCateogory;
/**
 * File name and size are strings, so a size is whatever text the source supplied, with no unit
 * fixed here.
 */
String QuestionFileUrl,QuestionStreamUrl,QuestionFileName,QuestionFileSize;
/**
 * These Integer wrappers stay null until set, so QuestionDisplayOrder must be null-checked before
 * unboxing or comparing it.
 */
Integer QuestionId,QuestionDisplayOrder;
String QuestionText,QuestionGeneralFeedBack;

    public Integer getQuestionDisplayOrder() {
        return QuestionDisplayOrder;
    }

    /**
     * Stores the value as given; nothing here keeps display orders unique or contiguous.
     */
    public void setQuestionDisplayOrder(Integer questionDisplayOrder) {
        QuestionDisplayOrder = questionDisplayOrder;
    }

    public String getQuestionGeneralFeedBack() {
        return QuestionGeneralFeedBack;
    }

    public void setQuestionGeneralFeedBack(String questionGeneralFeedBack) {
        QuestionGeneralFeedBack = questionGeneralFeedBack;
    }

    public Integer getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(Integer questionId) {
        QuestionId = questionId;
    }

    public String getQuestionText() {
        return QuestionText;
    }

    public void setQuestionText(String questionText) {
        QuestionText = questionText;
    }

    public String getQuestionGrade() {
        return QuestionGrade;
    }

    public void setQuestionGrade(String questionGrade) {
        QuestionGrade = questionGrade;
    }

    public String getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(String questionType) {
        QuestionType = questionType;
    }

    public String getQuestionDESC() {
        return QuestionDESC;
    }

    public void setQuestionDESC(String questionDESC) {
        QuestionDESC = questionDESC;
    }

    public String getQuestionCateogory() {
        return QuestionCateogory;
    }

    public void setQuestionCateogory(String questionCateogory) {
        QuestionCateogory = questionCateogory;
    }

    public String getQuestionFileUrl() {
        return QuestionFileUrl;
    }

    public void setQuestionFileUrl(String questionFileUrl) {
        QuestionFileUrl = questionFileUrl;
    }

    public String getQuestionStreamUrl() {
        return QuestionStreamUrl;
    }

    public void setQuestionStreamUrl(String questionStreamUrl) {
        QuestionStreamUrl = questionStreamUrl;
    }

    public String getQuestionFileName() {
        return QuestionFileName;
    }

    public void setQuestionFileName(String questionFileName) {
        QuestionFileName = questionFileName;
    }

    public String getQuestionFileSize() {
        return QuestionFileSize;
    }

    public void setQuestionFileSize(String questionFileSize) {
        QuestionFileSize = questionFileSize;
    }



}
