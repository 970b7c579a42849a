/*
 * Signs a user in: the email and password are checked locally, then posted with the device's API
 * level, IMEI and Wi-Fi MAC address through the app-wide Volley queue. A reply holding
 * user_profile is saved through SQLiteFetcher and the user moves on to HomeActivity; any other
 * JSON reply is shown as one toast per key. On Android M and later the screen asks for external
 * storage read and write access when it is created and again on each restart until both are
 * granted. Back asks for confirmation, then sends the task to the background.
 */
package soldatia.com.vehicleinspection;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import soldatia.com.vehicleinspection.database.SQLiteFetcher;
import soldatia.com.vehicleinspection.entity.ELUserInfo;
import soldatia.com.vehicleinspection.utility.ApiFunctions;
import soldatia.com.vehicleinspection.utility.Constants;
import soldatia.com.vehicleinspection.utility.Util;
import soldatia.com.vehicleinspection.utility.Validator;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginScreen extends AppCompatActivity {
    private EditText Email;
    private EditText editTextPassword;
    /**
     * Volley tag that this screen's login request is queued under.
     */
    public static final String TAG = "LoginScreen";

    TextView newUser;
    TextView forgotPassword;
    /**
     * Starts empty and is refilled from the field on every sign-in attempt; the request's
     * getParams reads it when the body is built.
     */
    String email = "";
    private String password;
    private String username;
    /**
     * Form field names of the login POST body built in getParams.
     */
    public static final String KEY_USERNAME = "email";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_OSVERSION = "os_version";
    public static final String KEY_IMEI = "imei_number";
    public static final String KEY_MACADDRESS = "mac_address";
    Button btnSignIN;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);


        Email = (EditText) findViewById(R.id.email_id);
        editTextPassword = (EditText) findViewById(R.id.etPassword);
        btnSignIN = (Button) findViewById(R.id.login);
        newUser = (TextView) findViewById(R.id.new_user);
        forgotPassword = (TextView) findViewById(R.id.forgot_password);

        //Request for permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission()) {
                requestPermission();
            }
        }


        btnSignIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userLogin();
            }
        });

        newUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginScreen.this, RegistrationFrame.class);
                startActivity(intent);
            }
        });

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginScreen.this, ForgetPassword.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Returns the hardware address of the interface named wlan0 as colon-separated upper-case hex,
     * e.g. bytes 0A, 1B and FF give "0A:1B:FF". Only the first wlan0 match is used. A wlan0
     * without an address gives an empty string; no wlan0 at all, or any exception, gives the fixed
     * fallback below.
     */
    public static String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // For a byte argument %02X prints the unsigned value, so a byte of -1 prints
                    // as FF rather than with a sign.
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    // Drops the colon left after the last byte.
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
        }
        return "02:00:00:00:00:00";
    }

    /**
     * Reads the device id through the "phone" service name, which is the telephony service, and
     * the same read follows whichever way the permission check goes. A null, empty or literal
     * "null" id and any thrown exception, such as a SecurityException, all return the string
     * "null", so callers never receive null.
     */
    public String getIMEI() {
        try {

            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                String deviceId = ((TelephonyManager)this.getSystemService("phone")).getDeviceId();
                if (deviceId == null || deviceId.compareTo("null")==0 || deviceId.isEmpty()){
                    return "null";
                }
                return deviceId;

            }
            else {
                String deviceId = ((TelephonyManager)this.getSystemService("phone")).getDeviceId();
                if (deviceId == null || deviceId.compareTo("null")==0 || deviceId.isEmpty()){
                    return "null";
                }
                return deviceId;

            }
        }catch (Exception e){
            return "null";

        }
    }
        /**
         * Same pattern for the subscriber id; a null id throws on toString, and the catch turns
         * that into "null" as well.
         */
        public String getIMSI() {
        try {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                String subscriberId = ((TelephonyManager)this.getSystemService("phone")).getSubscriberId().toString();
                if (subscriberId == null || subscriberId.compareTo("null") == 0 || subscriberId.isEmpty()){
                    return "null";

                }
                    return subscriberId;
            } else {
                    String subscriberId = ((TelephonyManager)this.getSystemService("phone")).getSubscriberId().toString();
                if (subscriberId == null || subscriberId.compareTo("null") == 0 || subscriberId.isEmpty()){
                    return "null";

                }
                    return subscriberId;


            }
        } catch (Exception e) {
            return "null";
        }
    }


            /**
             * Same pattern for the line-1 number, with three phone permissions in the check; a
             * blank or missing number and any exception all give "null".
             */
            public String getPhone() {
                try {
                    if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        String line1Number = ((TelephonyManager)this.getSystemService("phone")).getLine1Number();
                        if (line1Number != null && line1Number.compareTo("null") != 0 && !line1Number.isEmpty()) {
                            return line1Number;
                        } else {
                            return "null";
                        }
                    } else {
                        String line1Number = ((TelephonyManager)this.getSystemService("phone")).getLine1Number();

                        if (line1Number != null && line1Number.compareTo("null") != 0 && !line1Number.isEmpty()) {
                            return line1Number;
                        } else {
                            return "null";
                        }
                    }
                } catch (Exception e) {
                    return "null";
                }
            }


    private void userLogin() {
        // Both fields are trimmed, so surrounding spaces never reach validation or the server.
        email = Email.getText().toString().trim();
        password = editTextPassword.getText().toString().trim();

        // Validation shows its own alert when it fails, so nothing else happens here when it
        // returns false.
        if (VallidationCredentials()) {
            if (Util.isConnectingToInternet(this)) {
                int currentapiVersion = Build.VERSION.SDK_INT;
                // Device details are gathered once here, before the request is built, and captured
                // by getParams below.
                String MACAddress = getMacAddr();
                String IMEIAddress = getIMEI();

                // The dialog is dismissed in both the response and the error listener, so it
                // closes whatever the outcome.
                final ProgressDialog pDialog = new ProgressDialog(this);
                pDialog.setMessage("Verifying Data...");
                pDialog.show();

                final StringRequest loginRequest = new StringRequest(Request.Method.POST, ApiFunctions.LoginUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // The keyboard is hidden before the reply is handled; with no focused view
                        // a null token is passed.
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                null == getCurrentFocus() ? null : getCurrentFocus()
                                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        try {
                            Log.d("Response", response.toString() + "");
                            JSONObject job = new JSONObject(response.toString());
                            // Success is judged only by the presence of the user_profile key; any
                            // other body is treated as a set of messages.
                            if (job.has("user_profile")) {
                                Log.d("has profile::", job.has("user_profile") + "");
                                JSONObject profile = job.getJSONObject("user_profile");
                                ELUserInfo userInfo = new ELUserInfo();
                                // getInt and getString throw JSONException when a field is
                                // missing, which lands in the catch below with the username or
                                // password alert, and nothing is stored.
                                userInfo.setUserId(profile.getInt("user_id"));
                                userInfo.setUserName(profile.getString("first_name"));
                                userInfo.setLastName(profile.getString("last_name"));
                                userInfo.setEmail(profile.getString("email"));
                                userInfo.setPhoneNumber(profile.getString("phone"));
                                userInfo.setTimeZone(profile.getString("timezone"));
                                userInfo.setStatus(profile.getString("status"));
                                userInfo.setProfilePic(profile.getString("profile_picture"));
                                Log.d("email", email + "");
                                // The profile is saved before HomeActivity starts; ImageSlider's
                                // IsProfilePresent check later uses the stored profile to pick
                                // HomeActivity over this screen, and finish keeps Back from
                                // returning here.
                                SQLiteFetcher sql = new SQLiteFetcher(LoginScreen.this);
                                Log.d("Insert record:", sql.InsertProfileInfo(userInfo) + "");
                                Intent intent = new Intent(LoginScreen.this, HomeActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                JSONObject obj = new JSONObject(response.toString());

                                // Every key gets its own toast with its value as the text, so a
                                // body with two keys gives two toasts in turn.
                                Iterator<?> keys = obj.keys();

                                while (keys.hasNext()) {
                                    String key = (String) keys.next();

                                    Log.i("TAG", "key:" + key + "--Value::" + obj.optString(key));
                                    String errormsg = obj.optString(key);
                                    Toast.makeText(LoginScreen.this, errormsg, Toast.LENGTH_LONG).show();
                                }

                            }
                        } catch (JSONException e) {
                            // A body that is not JSON at all also ends up here.
                            Util.alert("", "Please check username or Password!", LoginScreen.this);

                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, including server error statuses and timeouts, shows
                        // the same internet message.
                        Toast.makeText(LoginScreen.this, "Please check Internet!", Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        Map<String, String> data = new HashMap<>();
                        try {

                            // Base64.DEFAULT wraps lines and ends the output with a newline, so
                            // the password "abcdef" is sent as "YWJjZGVm" followed by a newline.
                            String encodedPassword = Base64.encodeToString(password.getBytes("UTF-8"), Base64.DEFAULT);
                            data.put(KEY_USERNAME, email);
                            data.put(KEY_PASSWORD, encodedPassword);
                            data.put(KEY_OSVERSION, Integer.toString(currentapiVersion));
                            data.put(KEY_IMEI, IMEIAddress);
                            data.put(KEY_MACADDRESS, MACAddress);
                            data.put(Constants.Key_Server_name, Constants.serverType);
                            data.put(Constants.key_OS_Name, Constants.os_name);
                            data.put(Constants.key_APP_Name, Constants.app_name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("EMAIL:" + email, "OS version:" + currentapiVersion + " IMEI " + IMEIAddress + " MAC:" + MACAddress);
                        return data;
                    }

                };

                // The request is queued under TAG on the app-wide queue; the listeners above run
                // once Volley delivers the result.
                AppController.getInstance().addToRequestQueue(loginRequest, TAG);

            } else {
                Util.alert("", "No Internet Connection", this);
            }
        }
    }

    /**
     * Handles a reply already read as a string in the same way as the inline response listener; a
     * null reply gets a plain alert instead.
     */
    private void parseLogin(String response) {

        if (response != null)

        {
            try {
                JSONObject job = new JSONObject(response);
                if (job.has("user_profile")) {
                    Log.d("has profile::", job.has("user_profile") + "");
                    JSONObject profile = job.getJSONObject("user_profile");
                    ELUserInfo userInfo = new ELUserInfo();
                    userInfo.setUserId(profile.getInt("user_id"));
                    userInfo.setUserName(profile.getString("first_name"));
                    userInfo.setLastName(profile.getString("last_name"));
                    userInfo.setEmail(profile.getString("email"));
                    userInfo.setPhoneNumber(profile.getString("phone"));
                    userInfo.setTimeZone(profile.getString("timezone"));
                    userInfo.setStatus(profile.getString("status"));
                    userInfo.setProfilePic(profile.getString("profile_picture"));

                    SQLiteFetcher sql = new SQLiteFetcher(LoginScreen.this);
                    sql.InsertProfileInfo(userInfo);
                    startActivity(new Intent(LoginScreen.this, HomeActivity.class));

                    finish();
                } else {
                    JSONObject obj = new JSONObject(response.toString());

                    Iterator<?> keys = obj.keys();

                    while (keys.hasNext()) {
                        String key = (String) keys.next();

                        Log.i("TAG", "key:" + key + "--Value::" + obj.optString(key));
                        String errormsg = obj.optString(key);
                        Toast.makeText(LoginScreen.this, errormsg, Toast.LENGTH_LONG).show();
                    }

                }
            } catch (JSONException e) {
                Util.alert("", "Please check username or Password!", LoginScreen.this);

                e.printStackTrace();

            }
        } else {
            Util.alert("", "Else ", this);
        }
    }

    private void openProfile() {
        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK starts HomeActivity in a fresh task with every earlier
        // activity removed, so Back cannot reach the login screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);

    }

    /**
     * The email is checked first and the password only when the email passes, so at most one alert
     * shows per attempt. A valid email with the five-character password "abc12" fails the length
     * rule.
     */
    private Boolean VallidationCredentials() {

        Boolean value = true;

        Boolean isEmailValid = Validator.IsEmail(email);
        if (isEmailValid == false) {
            Util.alert("", getString(R.string.email_validation), this);

            value = false;
        } else if (password.length() < 6) {
            Util.alert("", getString(R.string.password_validation), this);
            value = false;
        }
        return value;

    }


    /**
     * Request code that the storage requests send and onRequestPermissionsResult matches.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    private void requestPermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);

        // Both storage permissions are asked for in one request under PERMISSION_REQUEST_CODE, so
        // the answer arrives in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);

    }

    private boolean checkPermission() {

        int result = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // True only when both read and write storage access are granted.
        return result1 == PackageManager.PERMISSION_GRANTED &&
                result == PackageManager.PERMISSION_GRANTED;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permission, @NonNull int[] grantResult){


        switch (requestCode){

            case PERMISSION_REQUEST_CODE:
                // A request cut short (say by a rotation) answers with empty arrays.
                if (permission.length == 0) {
                    break;
                }
                String firstPermission = permission[0];
                // When both are already granted, nothing more is done.
                if(!checkPermission() && !checkPermission()){
                    // With no rationale to show, as after the user picks "don't ask again", the
                    // app details settings screen opens so storage can be granted by hand;
                    // onRestart checks again when the user comes back.
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,firstPermission);
                    if(!showRationale){

                        Toast.makeText(this, "Please give storage permission", Toast.LENGTH_LONG).show();
                        Intent settingsIntent = new Intent();
                        settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri packageUri = Uri.fromParts("package", this.getPackageName(), null);
                        settingsIntent.setData(packageUri);
                        this.startActivity(settingsIntent);


                    }else if(android.Manifest.permission.READ_EXTERNAL_STORAGE.equals(firstPermission)){
                        // When the read permission was refused but can still be explained, both
                        // permissions are asked for again, so the answer returns to this method.
                        this.showRationale(firstPermission, "Permission Denied");
                        Toast.makeText(this, "Please give storage permission", Toast.LENGTH_LONG).show();

                    }

                }

        }

    }



    private void showRationale(String permission, String title) {
        // Asks for the same two storage permissions under the same request code, so the result is
        // handled by onRequestPermissionsResult again.
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }



    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-checks whenever the screen comes back into view, such as on return from the settings
        // screen opened above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!checkPermission()) {
                requestPermission();
            }
        }

    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.title_alert));
        // setCancelable(false) means the dialog can only be closed through its buttons.
        builder.setMessage("Are you sure you want to exit?").setCancelable(
                false).setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // moveTaskToBack keeps this activity alive in the background instead of
                        // finishing it.
                        moveTaskToBack(true);
                    }
                });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();


    }
}
