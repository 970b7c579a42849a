/*
 * Shows a list of about/news entries kept in the local SQLite store and refreshes them from the
 * server. On create and on pull-to-refresh, when a connection is found, a POST is queued; its
 * reply is stored row by row in place of the old rows, and the list is then rebuilt from the
 * store. The list always reads from the local database, so the last stored entries still show with
 * no network. The swipe layout, recycler view and adapter fields are shared between the view setup
 * and the network callbacks.
 */
package soldatia.com.vehicleinspection.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import soldatia.com.vehicleinspection.AppController;
import soldatia.com.vehicleinspection.HomeActivity;
import soldatia.com.vehicleinspection.R;
import soldatia.com.vehicleinspection.adapter.AboutAdapter;
import soldatia.com.vehicleinspection.database.SQLiteFetcher;
import soldatia.com.vehicleinspection.entity.ELAboutUs;
import soldatia.com.vehicleinspection.utility.ApiFunctions;
import soldatia.com.vehicleinspection.utility.Constants;
import soldatia.com.vehicleinspection.utility.Util;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutUs extends Fragment {
    /**
     * Tag for the request queue, taken from HomeActivity's name, so requests from other screens
     * that use the same name share this tag.
     */
    private static String TAG = HomeActivity.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        mSwipeRefreshLayout = view.findViewById(R.id.swifeRefresh);
        // The reply comes back later through a callback, after the list below has already been
        // built from the stored rows.
        if (Util.isConnectingToInternet(getActivity())) {
            parseNews();
        }
        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#f44336"), Color.parseColor("#f44336"), Color.BLUE);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, the spinner is stopped at once, since no request is sent that
                // would stop it.
                if (Util.isConnectingToInternet(getActivity())) {
                    parseNews();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        if (Util.isConnectingToInternet(getActivity())) {
            parseNews();
        }
        // The list is first filled from what the database already holds; parseAbout later swaps in
        // a new adapter.
        mRecyclerView = view.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new AboutAdapter(getDataSet());
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    /**
     * Posts sub=news with the server, OS and app keys, and hands the body to parseAbout. A failed
     * request keeps the list, stops the spinner and says so.
     */
    private void parseNews() {
        StringRequest strRequest = new StringRequest(Request.Method.POST,
                ApiFunctions.AboutUs, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers this on the main thread, so parseAbout can touch the views
                // directly.
                parseAbout(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mSwipeRefreshLayout.setRefreshing(false);
                Toast.makeText(mSwipeRefreshLayout.getContext(), "Please check Internet!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<>();
                data.put("sub", "news");
                data.put(Constants.Key_Server_name, Constants.serverType);
                data.put(Constants.key_OS_Name, Constants.os_name);
                data.put(Constants.key_APP_Name, Constants.app_name);
                return data;
            }
        };
        AppController.getInstance().addToRequestQueue(strRequest, TAG);
    }

    private void parseAbout(String response) {
        if (response != null) {
            try {

                JSONObject rootObject = new JSONObject(response);
                // A body with the WSR1031 key is treated as an error: its value is shown, and the
                // stored rows, the list and the spinner are left as they are.
                if (rootObject.has("WSR1031")) {
                    String errormessage = rootObject.getString("WSR1031");
                    Toast.makeText(getActivity(), "Error: " + errormessage, Toast.LENGTH_SHORT).show();
                    new SQLiteFetcher(getActivity());

                } else {
                    try {

                        SQLiteFetcher db = new SQLiteFetcher(getActivity());
                        JSONObject all = new JSONObject(response);
                        // The content array is read before anything is deleted, so a body without
                        // it throws here, the old rows survive and the catch below rebuilds the
                        // list from them.
                        JSONArray jsonarray = all.getJSONArray("content");
                        // All old rows are removed before the new ones are inserted, so the store
                        // ends up holding only this reply's entries.
                        db.deleteAllAboutInfo();

                        // The list is rebuilt and the spinner stopped once every row is stored, also
                        // when the content array is empty.
                        for (int i = 0; i < jsonarray.length(); i++) {


                            ELAboutUs newsData = new ELAboutUs();
                            JSONObject obj = jsonarray.getJSONObject(i);
                            // Server fields named faq_* are mapped onto the about fields; a
                            // missing key throws JSONException partway through the loop.
                            newsData.setAbout_id(obj.getInt("faq_id"));
                            newsData.setAbout_subject(obj.getString("faq_subject"));
                            newsData.setAbout_content(obj.getString("faq_content"));
                            newsData.setAbout_date(obj.getString("date_added"));
                            db.InsertAboutInfo(newsData);
                        }
                        mAdapter = new AboutAdapter(getDataSet());
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.setAdapter(mAdapter);
                        mSwipeRefreshLayout.setRefreshing(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mAdapter = new AboutAdapter(getDataSet());
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.setAdapter(mAdapter);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds a new list by copying each stored row, turning each two-character sequence of a
     * backslash and n in the content into a real line break; stored text a, backslash, n, b
     * becomes a, newline, b.
     */
    private ArrayList<ELAboutUs> getDataSet() {
        ArrayList<ELAboutUs> results = new ArrayList<ELAboutUs>();
        SQLiteFetcher db = new SQLiteFetcher(getActivity());
        ArrayList<ELAboutUs> list = db.getAboutList();
        Log.d("News SIze", "" + list.size());
        for (int index = 0; index < list.size(); index++) {
            ELAboutUs obj = new ELAboutUs();
            obj.setAbout_id((list.get(index).getAbout_id()));
            obj.setAbout_subject((list.get(index).getAbout_subject()));
            obj.setAbout_content(((list.get(index).getAbout_content())).replace("\\n", "\n"));
            obj.setAbout_date((list.get(index).getAbout_date()));
            // Here index always equals the list's current size, so this simply appends in stored
            // order.
            results.add(index, obj);
        }
        return results;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
