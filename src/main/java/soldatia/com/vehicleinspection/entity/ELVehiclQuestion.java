/*
 * Holds one vehicle inspection question as two integer ids and the question text, read and written
 * through plain getters and setters.
 */
package soldatia.com.vehicleinspection.entity;

// class to hold vehicle inspection questions.
public class ELVehiclQuestion {

    /**
     * The two ids are kept separately, and nothing here relates VehicleQuestionId to VehicleQId;
     * both read null until set.
     */
    Integer VehicleQuestionId;
    Integer VehicleQId;
    String VehicleQuestionText;

    public Integer getVehicleQId() {
        return VehicleQId;
    }

    public void setVehicleQId(Integer vehicleQId) {
        VehicleQId = vehicleQId;
    }

    public Integer getVehicleQuestionId() {
        return VehicleQuestionId;
    }

    public void setVehicleQuestionId(Integer vehicleQuestionId) {
        VehicleQuestionId = vehicleQuestionId;
    }

    public String getVehicleQuestionText() {
        return VehicleQuestionText;
    }

    public void setVehicleQuestionText(String vehicleQuestionText) {
        VehicleQuestionText = vehicleQuestionText;
    }
}
