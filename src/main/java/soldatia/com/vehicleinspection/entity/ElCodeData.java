/*
 * Holds one code entry: its id plus two display names, one for the answer and one for the result.
 * All three are plain strings that start null.
 */
package soldatia.com.vehicleinspection.entity;

public class ElCodeData {
    /**
     * The id is a string, so codes are compared as text, not as numbers.
     */
    String code_id, code_answer_displayName, code_result_displayName;

    public String getCode_id() {
        return code_id;
    }

    public void setCode_id(String code_id) {
        this.code_id = code_id;
    }

    public String getCode_answer_displayName() {
        return code_answer_displayName;
    }

    public void setCode_answer_displayName(String code_answer_displayName) {
        this.code_answer_displayName = code_answer_displayName;
    }

    public String getCode_result_displayName() {
        return code_result_displayName;
    }

    public void setCode_result_displayName(String code_result_displayName) {
        this.code_result_displayName = code_result_displayName;
    }

}
