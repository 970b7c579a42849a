/*
 * Shows the first bundle stored in the local database and, on Buy, runs the store purchase for
 * that bundle's id. The string the purchase returns is posted as the order id with the user id and
 * bundle id to the premium endpoint. A reply whose "status" is "true" brings HomeActivity to the
 * front and closes this screen; a failed purchase shows the store's message instead.
 */
package soldatia.com.vehicleinspection;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import soldatia.com.vehicleinspection.database.SQLiteFetcher;
import soldatia.com.vehicleinspection.entity.ElBundleData;
import soldatia.com.vehicleinspection.util.IabException;
import soldatia.com.vehicleinspection.utility.ApiFunctions;
import soldatia.com.vehicleinspection.utility.Constants;
import soldatia.com.vehicleinspection.utility.Util;
import store.BillingStore;

/**
 * Offers the stored premium bundle. The store's purchase is reported to the server, which marks
 * the user premium; the home sync then unlocks the premium quizzes.
 */
public class GoPremium extends AppCompatActivity {

    /**
     * Volley tag set on every request this screen queues.
     */
    public static final String TAG = GoPremium.class.getSimpleName();
    /**
     * Set only when the stored list is non-empty; the click listener and getParams read it, and
     * both exist only in that case.
     */
    ElBundleData bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_premium);
        TextView bundleName = (TextView) findViewById(R.id.bundleName);
        TextView bundlePrice = (TextView) findViewById(R.id.bundlePrice);
        Button buy = (Button) findViewById(R.id.buy);

        // Only the first bundle is offered; with two bundles stored, the second is never shown.
        ArrayList<ElBundleData> bundles = new SQLiteFetcher(this).getBundleList();
        // With no bundle the Buy button is disabled and no listener is attached, so reportPurchase
        // can never run without a bundle.
        if (bundles.isEmpty()) {
            buy.setEnabled(false);
            return;
        }
        bundle = bundles.get(0);
        bundleName.setText(bundle.getName());
        bundlePrice.setText(bundle.getPrice());
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The bundle id goes to the store as text, so id 3 becomes "3"; the string the
                    // store returns is passed on as the order id.
                    reportPurchase(BillingStore.purchase("" + bundle.getId()));
                } catch (IabException e) {
                    // The exception's result supplies the message shown, and the screen stays open
                    // so Buy can be tapped again.
                    Toast.makeText(GoPremium.this, e.getResult().getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sends the completed purchase to the server; on its acceptance home opens, whose sync
     * unlocks the quizzes.
     */
    private void reportPurchase(final String orderId) {
        if (!Util.isConnectingToInternet(this)) {
            Util.alert("", "No Internet Connection", this);
            return;
        }
        // The user id is read from the stored profile once, before the request is built, and
        // turned into text for the form.
        final String userId = "" + new SQLiteFetcher(this).getProfileInfo().getUserId();
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, ApiFunctions.goPremium, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    Toast.makeText(GoPremium.this, jObj.optString("message"), Toast.LENGTH_LONG).show();
                    // The comparison ignores case, so "true" and "TRUE" both count; any other
                    // value, or a missing field read as "", leaves this screen open after its
                    // toast.
                    if (jObj.optString("status").compareToIgnoreCase("true") == 0) {
                        Intent intent = new Intent(GoPremium.this, HomeActivity.class);
                        // CLEAR_TOP closes every activity above an existing HomeActivity in the
                        // task, so Back does not lead back into this purchase flow.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    Toast.makeText(GoPremium.this, "Error while Working:", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley reports any failure here, including an HTTP error status or a timeout,
                // and all of them are shown as a connection problem.
                Toast.makeText(GoPremium.this, "Please check Internet!", Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields: the user, the bundle id re-read from the field, the order
                // id, and the app's fixed server, OS and app identifiers.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                params.put("bundle_id", "" + bundle.getId());
                params.put("order_id", orderId);
                params.put(Constants.Key_Server_name, Constants.serverType);
                params.put(Constants.key_OS_Name, Constants.os_name);
                params.put(Constants.key_APP_Name, Constants.app_name);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request, TAG);
    }
}
