/*
 * Holds one synced answer record: its own id, the answer id and user id it belongs to, the user's
 * email, the answer text and a status string. It has only getters and setters, and nothing is
 * checked.
 */
package soldatia.com.vehicleinspection.entity;

public class ElVehicleSync {
    /**
     * These are Integer wrappers, so ids stay null until set.
     */
    Integer vSyncId, vSyncAnswerId, vSyncUserId;
    String vSyncEmail, vSyncAnswerText, vSyncAnswerStatus;

    /**
     * Accessor names keep the field's lower-case v (getvSyncUserId), so anything that finds them
     * by name must use that exact casing.
     */
    public Integer getvSyncUserId() {
        return vSyncUserId;
    }

    public void setvSyncUserId(Integer vSyncUserId) {
        this.vSyncUserId = vSyncUserId;
    }

    public String getvSyncEmail() {
        return vSyncEmail;
    }

    public void setvSyncEmail(String vSyncEmail) {
        this.vSyncEmail = vSyncEmail;
    }

    public Integer getvSyncId() {
        return vSyncId;
    }

    public void setvSyncId(Integer vSyncId) {
        this.vSyncId = vSyncId;
    }

    public Integer getvSyncAnswerId() {
        return vSyncAnswerId;
    }

    public void setvSyncAnswerId(Integer vSyncAnswerId) {
        this.vSyncAnswerId = vSyncAnswerId;
    }

    public String getvSyncAnswerText() {
        return vSyncAnswerText;
    }

    public void setvSyncAnswerText(String vSyncAnswerText) {
        this.vSyncAnswerText = vSyncAnswerText;
    }

    public String getvSyncAnswerStatus() {
        return vSyncAnswerStatus;
    }

    public void setvSyncAnswerStatus(String vSyncAnswerStatus) {
        this.vSyncAnswerStatus = vSyncAnswerStatus;
    }

}
