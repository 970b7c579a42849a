/*
 * Holds one vehicle inspection option as three integer ids and a text value, each stored and
 * returned unchanged through its getter and setter.
 */
package soldatia.com.vehicleinspection.entity;

// class to hold vehicle inspection options.
public class ELVehicleOption {

    Integer VehicleOId;
    /**
     * All three ids are boxed Integers that read null until set. Compare them with equals rather
     * than ==, because == on Integer compares references, and values outside the small cached
     * range (for example 200 against 200) can differ.
     */
    Integer VehicleOptionQId;
    Integer VehicleOptionAnswerId;
    String VehicleOptionQuestionText;

    public Integer getVehicleOId() {
        return VehicleOId;
    }

    public void setVehicleOId(Integer vehicleOId) {
        VehicleOId = vehicleOId;
    }

    public Integer getVehicleOptionQId() {
        return VehicleOptionQId;
    }

    public void setVehicleOptionQId(Integer vehicleOptionQId) {
        VehicleOptionQId = vehicleOptionQId;
    }

    public Integer getVehicleOptionAnswerId() {
        return VehicleOptionAnswerId;
    }

    public void setVehicleOptionAnswerId(Integer vehicleOptionAnswerId) {
        VehicleOptionAnswerId = vehicleOptionAnswerId;
    }

    public String getVehicleOptionQuestionText() {
        return VehicleOptionQuestionText;
    }

    public void setVehicleOptionQuestionText(String vehicleOptionQuestionText) {
        VehicleOptionQuestionText = vehicleOptionQuestionText;
    }
}
