/*
 * Lets the signed-in user change their password. The email comes from the stored profile when the
 * view is built. A click trims the three inputs into fields, checks their lengths and that the new
 * ones match, and, when online, posts them Base64-encoded with the server, OS and app keys while a
 * progress dialog shows. The reply is read as JSON: success shows a message and swaps the page for
 * the home screen, and anything else shows each value of the reply as a toast.
 */
package soldatia.com.vehicleinspection.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import soldatia.com.vehicleinspection.AppController;
import soldatia.com.vehicleinspection.HomeActivity;
import soldatia.com.vehicleinspection.R;
import soldatia.com.vehicleinspection.database.SQLiteFetcher;
import soldatia.com.vehicleinspection.utility.ApiFunctions;
import soldatia.com.vehicleinspection.utility.Constants;
import soldatia.com.vehicleinspection.utility.Util;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ChangePassword extends Fragment {
    public static final String TAG = HomeActivity.class.getSimpleName();
    ShowHidePasswordEditText currentPassword, newPassword, retypePassword;
    Button btnSubmit;
    /**
     * These are filled by changePassword on each click and read later by getParams, so they hold
     * the values typed before the most recent click.
     */
    String email ="";
    String currentPass ="";
    String newPass ="";
    String retypePass ="";
    String userEmail ="";

    /**
     * Keys under which the email and the three encoded passwords are put into the POST body.
     */
    public static final String KEY_Email = "email";
    public static final String KEY_Currentpass = "current_password";
    public static final String KEY_NewPass = "new_password";
    public static final String KEY_RetypePass = "retype_new_password";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        currentPassword = (ShowHidePasswordEditText) view.findViewById(R.id.currentPassword);
        newPassword = (ShowHidePasswordEditText) view.findViewById(R.id.newPassword);
        retypePassword = (ShowHidePasswordEditText) view.findViewById(R.id.retypePassword);
        btnSubmit = (Button) view.findViewById(R.id.submit);


        // With no stored profile, userEmail stays empty and that empty value is sent. Appending ""
        // turns a null email into the text null.
        SQLiteFetcher db = new SQLiteFetcher(getActivity());
        if (db.IsProfilePresent()) {
            userEmail = db.getProfileInfo().getEmail() + "";


        }


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the email read when the view was created, not the profile as it is at click
                // time.
                changePassword(userEmail);
            }
        });
        return view;
    }


    private void changePassword(String email) {
        this.email = email;
        // The inputs are trimmed, so leading and trailing spaces are neither counted for length
        // nor sent.
        currentPass = currentPassword.getText().toString().trim();
        newPass = newPassword.getText().toString().trim();
        retypePass = retypePassword.getText().toString().trim();
        // Validation runs before the connection check, so bad input gets its alert even when
        // offline.
        if (VallidationCredentials()) {
            if ((Util.isConnectingToInternet(getActivity()))) {
                final ProgressDialog pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage("Verifying Data...");
                pDialog.show();
                StringRequest signupphoneRequest = new StringRequest(Request.Method.POST, ApiFunctions.ChangePassword, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A reply for a page that has gone has nothing to show or open.
                        if (getActivity() == null) {
                            return;
                        }
                        // The dialog is dismissed before parsing, so a reply that opens the home
                        // screen does so with the dialog already gone.
                        pDialog.dismiss();

                        parseForgot(response.toString());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A reply for a page that has gone has nothing to show or open.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "Please check Internet!",
                                Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Volley calls getParams when it builds the body, so it reads the fields
                        // as they are at that moment rather than a copy taken at click time.
                        Map<String, String> params = new HashMap<>();
                        try {
                            // Each password's UTF-8 bytes are Base64-encoded; with the DEFAULT
                            // flag the encoded text ends in a line feed, which is sent as part of
                            // the value.
                            String currentPass1 = Base64.encodeToString(currentPass.getBytes("UTF-8"), Base64.DEFAULT);
                            String newPass1 = Base64.encodeToString(newPass.getBytes("UTF-8"), Base64.DEFAULT);
                            String retypePass1 = Base64.encodeToString(retypePass.getBytes("UTF-8"), Base64.DEFAULT);

                            params.put(KEY_Email, email);
                            params.put(KEY_Currentpass, currentPass1);
                            params.put(KEY_NewPass, newPass1);
                            params.put(KEY_RetypePass, retypePass1);
                            params.put(Constants.Key_Server_name, Constants.serverType);
                            params.put(Constants.key_OS_Name, Constants.os_name);
                            params.put(Constants.key_APP_Name, Constants.app_name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return params;
                    }
                };
                AppController.getInstance().addToRequestQueue(signupphoneRequest, TAG);

            } else {
                Util.alert("", "No Internet Connection", getActivity());
            }

        }
    }

    private Boolean VallidationCredentials() {

        // The checks run in this order and stop at the first failure: a five-character current
        // password gets the current-password alert even if the new ones also differ.
        if (currentPass.length() < 6) {
            Util.alert("", "Current password is incorrect", getActivity());
            return false;

        } else if (newPass.length() < 6) {
            Util.alert("", "New Password  is incorrect", getActivity());
            return false;

        } else if (!newPass.equals(retypePass)) {
            Util.alert("", "Password does not matched", getActivity());
            return false;
        }


        return true;
    }

    //--------------------Task For JSON DATA Parsing-------
    private void parseForgot(String result) {
        try {
            JSONObject jObj = new JSONObject(result);


            // Only a status of true, in any case, counts as success; a JSON boolean true also
            // reads as the text true through optString.
            if (jObj.has("status")) {
                JSONObject jsonRootObject = new JSONObject(result);
                String status = jsonRootObject.optString("status");
                Log.d("Status:", "" + status);
                boolean boolstatus = jObj.has("message");
                Log.d("Message:", "" + boolstatus);
                if (status.compareToIgnoreCase("true") == 0) {
                    // Uses the server's message if one is given, otherwise a fixed text; either
                    // way the home screen then replaces this page in container_body.
                    if (jObj.has("message")) {
                        String message = jsonRootObject.optString("message");
                        Toast.makeText(getActivity(), "" + message, Toast.LENGTH_LONG).show();
                        HomeFragment fragment = new HomeFragment();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.container_body, fragment);
                        // commitAllowingStateLoss lets the swap go through even after the activity
                        // has saved its state, where commit would throw.
                        ft.commitAllowingStateLoss();
                    } else {

                        Toast.makeText(getActivity(), "Your Password has been Changes Succcessfully!", Toast.LENGTH_LONG).show();
                        HomeFragment fragment = new HomeFragment();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.container_body, fragment);
                        ft.commitAllowingStateLoss();

                    }
                } else {
                    JSONObject jsonkeyObject = new JSONObject(result);
                    // Every key's value is toasted, status included:
                    // {"status":"false","message":"x"} shows false and x, in the order the key
                    // iterator returns them.
                    Iterator<String> iter = jsonkeyObject.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        Log.i("TAG", "key:" + key + "--Value::" + jsonkeyObject.optString(key));
                        String value = jsonkeyObject.optString(key);
                        Toast.makeText(getActivity(), value, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // A reply without a status key is shown the same way, one toast per key.
                JSONObject jsonkeyObject = new JSONObject(result);
                Iterator<String> iter = jsonkeyObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    Log.i("TAG", "key:" + key + "--Value::" + jsonkeyObject.optString(key));
                    String value = jsonkeyObject.optString(key);
                    Toast.makeText(getActivity(), value, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // A body that is not a JSON object lands here and shows a generic error toast.
            e.printStackTrace();
            Toast.makeText(getActivity(), "Error while Working:", Toast.LENGTH_LONG).show();
        }
    }
}
