/*
 * Plain holder for one link between a quiz and a question, with the question's grade and its
 * display order; it has no logic of its own.
 */
package soldatia.com.vehicleinspection.entity;

/**
 * Holder for one row of Quiz_Que: a question of a quiz with its grade and display order.
 */
public class ELQuizMapping {
    /**
     * Boxed Integers, so any of the three can be null until set, and unboxing a null one into an
     * int throws.
     */
    Integer quiz_id, question_id, questionDisplayOrder;
    String question_grade;

    public Integer getQuiz_id() {
        return quiz_id;
    }

    public void setQuiz_id(Integer quiz_id) {
        this.quiz_id = quiz_id;
    }

    public Integer getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(Integer question_id) {
        this.question_id = question_id;
    }

    public String getQuestion_grade() {
        return question_grade;
    }

    public void setQuestion_grade(String question_grade) {
        this.question_grade = question_grade;
    }

    public Integer getQuestionDisplayOrder() {
        return questionDisplayOrder;
    }

    public void setQuestionDisplayOrder(Integer questionDisplayOrder) {
        this.questionDisplayOrder = questionDisplayOrder;
    }
}
