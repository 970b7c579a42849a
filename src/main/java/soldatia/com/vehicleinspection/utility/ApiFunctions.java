/*
 * Builds web service endpoint URLs once, when the class loads. Each URL appends a fixed path to a
 * base URL, which is read from the api.server.url system property or falls back to a default.
 */
package soldatia.com.vehicleinspection.utility;

/**
 * Stores all the api of the web services.
 */
public class ApiFunctions {

    /**
     * Reassigning ServerURL later leaves the other URLs unchanged, because they were concatenated
     * from it during class initialization.
     */
    public static String ServerURL = System.getProperty("api.server.url", "https://lms.training-portal.example/api/api_gateway/");
    public static String LoginUrl = ServerURL +"/ws_login";
    public static String RegistrationUrl = ServerURL + "/ws_register_student";
    public static String ForgetPassUrl = ServerURL + "/ws_forgot_password";
    public static String ErrorUrl = ServerURL +"/ws_log_errors";
    public static String CourseData = ServerURL + "/ws_get_card_data";
    public static String ChangePassword = ServerURL + "/ws_change_password";
    public static String AboutUs = ServerURL +"/ws_get_aboutus";
    public static String UserResponse = ServerURL +"/ws_sync_flashcard_data";
    public static String goPremium = ServerURL +"/ws_go_premium";
    public static String updateQuizData = ServerURL +"/ws_get_quizes";
    /**
     * Fields are public, static and non-final, so any code can replace an endpoint at runtime.
     */
    public static String VehicleSync = ServerURL +"/ws_sync_customer_request";
    public static String VehicleTraining = ServerURL +"/ws_get_customer_request";
    public static String Glossary = ServerURL +"/ws_get_glossary";

}
