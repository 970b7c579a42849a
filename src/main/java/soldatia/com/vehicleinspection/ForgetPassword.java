/*
 * Collects an e-mail address, checks its form and the connection, then posts it with the app's
 * server, OS and app identifiers to the password-reset endpoint through the shared Volley queue. A
 * progress dialog stays up for the request and is dismissed on both the reply path and the error
 * path. Whatever the server puts in its "message" field is shown as a long toast; nothing else in
 * the reply is read, and the screen stays open afterwards.
 */
package soldatia.com.vehicleinspection;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import soldatia.com.vehicleinspection.utility.ApiFunctions;
import soldatia.com.vehicleinspection.utility.Constants;
import soldatia.com.vehicleinspection.utility.Util;
import soldatia.com.vehicleinspection.utility.Validator;

/**
 * Forgot password: sends the e-mail to the server, which answers with a message that is shown.
 */
public class ForgetPassword extends AppCompatActivity {

    /**
     * Volley tag set on every request this screen queues.
     */
    public static final String TAG = ForgetPassword.class.getSimpleName();
    EditText Email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        Email = (EditText) findViewById(R.id.email_id);
        Button submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });
    }

    private void sendEmail() {
        final String email = Email.getText().toString().trim();
        // The checks run in order and each stops at its own alert: a malformed address never
        // reaches the connection check, and neither failure reaches the network.
        if (!Validator.IsEmail(email)) {
            Util.alert("", getString(R.string.email_validation), this);
            return;
        }
        if (!Util.isConnectingToInternet(this)) {
            Util.alert("", "No Internet Connection", this);
            return;
        }
        // A new dialog is built per call and captured by both listeners, so each tap dismisses its
        // own dialog.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, ApiFunctions.ForgetPassUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    // optString yields "" when the key is absent, which gives an empty toast; only
                    // a reply that is not a JSON object lands in the catch.
                    Toast.makeText(ForgetPassword.this, new JSONObject(response).optString("message"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    Toast.makeText(ForgetPassword.this, "Error while Working:", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley reports any failure here, including an HTTP error status or a timeout,
                // and all of them are shown as a connection problem.
                Toast.makeText(ForgetPassword.this, "Please check Internet!", Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put(Constants.Key_Server_name, Constants.serverType);
                params.put(Constants.key_OS_Name, Constants.os_name);
                params.put(Constants.key_APP_Name, Constants.app_name);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request, TAG);
    }
}
