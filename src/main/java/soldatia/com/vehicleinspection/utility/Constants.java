package soldatia.com.vehicleinspection.utility;

/**
 * Stores all the constants required in the project.
 */
public class Constants {
    /**
     * Constants named key hold field names; from key_APP_Name to serverType, each key is followed
     * by the value sent under it.
     */
    public static String key_APP_Name = "app_name";                                                 // Application name
    public static String app_name = "CDLFlashCards";                                                // Application name value
    public static String key_OS_Name = "os_name";                                                   // OS name
    public static String os_name = "android";                                                       // OS name value
    public static String Key_Server_name = "app_server";                                            // Type of server
    public static String serverType = "live";                                                       // Type of server value
    /**
     * These two keys have no paired value here.
     */
    public static String Key_GlossaryID = "keyword";                                                // Glossary id key for selecting single glossary data
    public static String Key_GlossaryDate = "date_modified";                                        // Glossary date modified key for selecting single glossary data
}
