/*
 * Describes one quiz: its id, name and description, the section and category it belongs to, a
 * display position, open and close times, a point total, a time limit and a group of text flags
 * for score, feedback, user-answer and result display. Every value is stored as set and returned
 * unchanged. Flags, times and totals are strings, so callers must interpret them. Unlike most
 * classes in this package, all fields are private, so the accessors are the only way to reach
 * them.
 */
package soldatia.com.vehicleinspection.entity;

// class to hold quiz data.
public class ELQuiz {

    /**
     * The ids, section, category and display order are boxed Integers that read null until set;
     * unboxing an unset one throws NullPointerException.
     */
    private Integer quiz_id;
    private String quiz_name;
    /**
     * This flag is kept as text; the class does not define which strings mean true.
     */
    private String quiz_alwaysFree;
    /**
     * Open and close times are unparsed strings, so checking whether the quiz is open at a given
     * moment is left to the caller.
     */
    private String quiz_timeOpen;
    private String quiz_timeClose;
    private String quiz_UpdatedDate;
    /**
     * The point total and time limit are text, so any arithmetic, such as a countdown, first needs
     * Integer.parseInt or similar, which throws NumberFormatException on empty or non-numeric
     * values.
     */
    private String quiz_TotalPoint;
    private String quiz_TimeLimit;
    private String quiz_TimeerSetting;
    /**
     * These display flags are independent strings; setting one never changes another.
     */
    private String quiz_DisplayScore;
    private String quiz_Show_feedback;
    private String quiz_Show_user_ans;
    private String quiz_Show_result;
    private String quiz_instace_feedback_quiz;
    private Integer quiz_section_id;
    /**
     * The display order is a plain number with no uniqueness check here, so two quizzes may share
     * the same position.
     */
    private Integer quiz_displayOrder;
    /**
     * There are two separate practice-test flags, a default one and a current one; each has its
     * own getter and setter, and neither setter touches the other.
     */
    private String quiz_default_is_pracetice_test;
    private String quiz_is_practice_test;
    private Integer quiz_cateogory_id;
    private String quiz_cateogory_name;

    public Integer getQuiz_displayOrder() {
        return quiz_displayOrder;
    }

    public void setQuiz_displayOrder(Integer quiz_displayOrder) {
        this.quiz_displayOrder = quiz_displayOrder;
    }

    public String getQuiz_default_is_pracetice_test() {
        return quiz_default_is_pracetice_test;
    }

    public void setQuiz_default_is_pracetice_test(String quiz_default_is_pracetice_test) {
        this.quiz_default_is_pracetice_test = quiz_default_is_pracetice_test;
    }

    public Integer getQuiz_cateogory_id() {
        return quiz_cateogory_id;
    }

    public void setQuiz_cateogory_id(Integer quiz_cateogory_id) {
        this.quiz_cateogory_id = quiz_cateogory_id;
    }

    public String getQuiz_cateogory_name() {
        return quiz_cateogory_name;
    }

    public void setQuiz_cateogory_name(String quiz_cateogory_name) {
        this.quiz_cateogory_name = quiz_cateogory_name;
    }


    /**
     * Declared after some accessors, but it behaves like every other private field and starts as
     * null.
     */
    private String quiz_desc;

    public Integer getQuiz_id() {
        return quiz_id;
    }

    public void setQuiz_id(Integer quiz_id) {
        this.quiz_id = quiz_id;
    }

    public Integer getQuiz_section_id() {
        return quiz_section_id;
    }

    public void setQuiz_section_id(Integer quiz_section_id) {
        this.quiz_section_id = quiz_section_id;
    }

    public String getQuiz_name() {
        return quiz_name;
    }

    public void setQuiz_name(String quiz_name) {
        this.quiz_name = quiz_name;
    }

    public String getQuiz_desc() {
        return quiz_desc;
    }

    public void setQuiz_desc(String quiz_desc) {
        this.quiz_desc = quiz_desc;
    }

    public String getQuiz_alwaysFree() {
        return quiz_alwaysFree;
    }

    public void setQuiz_alwaysFree(String quiz_alwaysFree) {
        this.quiz_alwaysFree = quiz_alwaysFree;
    }

    public String getQuiz_timeOpen() {
        return quiz_timeOpen;
    }

    public void setQuiz_timeOpen(String quiz_timeOpen) {
        this.quiz_timeOpen = quiz_timeOpen;
    }

    public String getQuiz_timeClose() {
        return quiz_timeClose;
    }

    public void setQuiz_timeClose(String quiz_timeClose) {
        this.quiz_timeClose = quiz_timeClose;
    }

    public String getQuiz_UpdatedDate() {
        return quiz_UpdatedDate;
    }

    public void setQuiz_UpdatedDate(String quiz_UpdatedDate) {
        this.quiz_UpdatedDate = quiz_UpdatedDate;
    }

    public String getQuiz_TotalPoint() {
        return quiz_TotalPoint;
    }

    public void setQuiz_TotalPoint(String quiz_TotalPoint) {
        this.quiz_TotalPoint = quiz_TotalPoint;
    }

    public String getQuiz_TimeLimit() {
        return quiz_TimeLimit;
    }

    public void setQuiz_TimeLimit(String quiz_TimeLimit) {
        this.quiz_TimeLimit = quiz_TimeLimit;
    }

    public String getQuiz_TimeerSetting() {
        return quiz_TimeerSetting;
    }

    public void setQuiz_TimeerSetting(String quiz_TimeerSetting) {
        this.quiz_TimeerSetting = quiz_TimeerSetting;
    }

    public String getQuiz_DisplayScore() {
        return quiz_DisplayScore;
    }

    public void setQuiz_DisplayScore(String quiz_DisplayScore) {
        this.quiz_DisplayScore = quiz_DisplayScore;
    }

    public String getQuiz_Show_feedback() {
        return quiz_Show_feedback;
    }

    public void setQuiz_Show_feedback(String quiz_Show_feedback) {
        this.quiz_Show_feedback = quiz_Show_feedback;
    }

    public String getQuiz_Show_user_ans() {
        return quiz_Show_user_ans;
    }

    public void setQuiz_Show_user_ans(String quiz_Show_user_ans) {
        this.quiz_Show_user_ans = quiz_Show_user_ans;
    }

    public String getQuiz_Show_result() {
        return quiz_Show_result;
    }

    public void setQuiz_Show_result(String quiz_Show_result) {
        this.quiz_Show_result = quiz_Show_result;
    }

    public String getQuiz_instace_feedback_quiz() {
        return quiz_instace_feedback_quiz;
    }

    public void setQuiz_instace_feedback_quiz(String quiz_instace_feedback_quiz) {
        this.quiz_instace_feedback_quiz = quiz_instace_feedback_quiz;
    }

    public String getQuiz_is_practice_test() {
        return quiz_is_practice_test;
    }

    public void setQuiz_is_practice_test(String quiz_is_practice_test) {
        this.quiz_is_practice_test = quiz_is_practice_test;
    }
}
