/*
 * Holds a user's profile: numeric id, name, last name, email, phone number, status, time zone and
 * profile picture value. Fields are public and can also be reached through getters and setters
 * that read and write them directly.
 */
package soldatia.com.vehicleinspection.entity;

public class ELUserInfo {

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * userId is a primitive int, so a new instance reports 0 rather than null, and the int getter
     * cannot signal an unset id.
     */
    public  int userId;
    public  String UserName;
    public  String LastName;
    public  String Email;
    public  String PhoneNumber;
    public  String Status;
    public  String TimeZone;
    /**
     * ProfilePic is stored as a plain string, unlike the Bitmap field in ELSection.
     */
    public  String ProfilePic;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getTimeZone() {
        return TimeZone;
    }

    public void setTimeZone(String timeZone) {
        TimeZone = timeZone;
    }

    public String getProfilePic() {
        return ProfilePic;
    }

    public void setProfilePic(String profilePic) {
        ProfilePic = profilePic;
    }
}
