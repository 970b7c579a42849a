/*
 * Shows one vehicle question with radio-button answers and sends the chosen answer to the server.
 * Questions and their answer options are read from the local SQLite store. When none are stored
 * and the device is online, RequestVehicle downloads them, parseVehicle replaces the stored
 * tables, and a delayed Runnable reloads the screen from the database. getOptions builds one
 * RadioGroup whose button ids are the answer ids. SubmitCode reads the checked button, adds the
 * user's profile data, and either posts the result through MakeRequest or stores it for a later
 * sync. Every submit path ends by replacing the container with HomeFragment.
 */
package soldatia.com.vehicleinspection.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import soldatia.com.vehicleinspection.AppController;
import soldatia.com.vehicleinspection.HomeActivity;
import soldatia.com.vehicleinspection.R;
import soldatia.com.vehicleinspection.database.SQLiteFetcher;
import soldatia.com.vehicleinspection.entity.ELUserInfo;
import soldatia.com.vehicleinspection.entity.ELVehiclQuestion;
import soldatia.com.vehicleinspection.entity.ELVehicleOption;
import soldatia.com.vehicleinspection.entity.ElVehicleSync;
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

public class VehicleDriving extends Fragment {


	TextView txtQuestion;
	/**
	 * Index into QuestionList of the question on screen. Nothing in this class advances it, so
	 * only the first stored question is shown and answered.
	 */
	Integer currentQuestionPos = 0, CurrentQuestionFlagTemp = 0;
	Integer QuestionPos = 0;
	RadioGroup rdogrp;
	RadioButton rdoButton;
	Button btnSubmit;
	Integer questionId = 0;
	/**
	 * Request tag for the sync POST. It takes HomeActivity's simple name, not this class's.
	 */
	private static String TAG = HomeActivity.class.getSimpleName();
	/**
	 * RadioButtons in creation order. Index j matches Options.get(j), which SubmitCode and the
	 * checked-change listener rely on when they loop up to Options.size().
	 */
	ArrayList<View> OptionsControls = new ArrayList<View>();
	SwipeRefreshLayout mSwipeRefreshLayout;
	LinearLayout option;
	/**
	 * Options of the displayed question, reloaded by each getOptions call.
	 */
	ArrayList<ELVehicleOption> Options;
	ArrayList<ELVehiclQuestion> QuestionList;


	private RecyclerView mRecyclerView;
	private RecyclerView.Adapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;

	/**
	 * Assigned in parseVehicle just before runnable is posted. run() dereferences it, so runnable
	 * must not run before that assignment.
	 */
	private Handler handler;
	/**
	 * Shown by SubmitCode and cancelled by whichever completion path runs: the offline branch, the
	 * response listener or the error listener.
	 */
	ProgressDialog pDialog;
	/**
	 * Static, so SyncSurveyAttemptOnSurveyAttemptID runs one call at a time across all instances
	 * of this fragment.
	 */
	private static final Object syncAdapterLock = new Object();

	public VehicleDriving() {
		// Required empty public constructor
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View root = inflater.inflate(
				R.layout.fragment_vehicle_driving, container, false);
		txtQuestion = (TextView) root.findViewById(R.id.txtquestion);
		btnSubmit = (Button) root.findViewById(R.id.submit);
		option = (LinearLayout) root.findViewById(R.id.llOptions);

		SQLiteFetcher dbQuestion = new SQLiteFetcher(getActivity());
        QuestionList = dbQuestion.getVehicleQuestionList();
		// With no stored questions, the submit button gets no click listener until the download
		// below reloads the screen.
		if(QuestionList.size()>0)
        {

			txtQuestion.setText(QuestionList.get(currentQuestionPos).getVehicleQuestionText());
			questionId = QuestionList.get(currentQuestionPos).getVehicleQuestionId();

			// getOptions must run before the listener can fire, because Validation reads rdogrp,
			// which getOptions creates.
			getOptions(Integer.toString(questionId));
			btnSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					SubmitCode();
				}
			});

		}
		else if (Util.isConnectingToInternet(getActivity())) {
			// The download fills the database and then posts runnable, which repeats the setup
			// above.
			RequestVehicle();
		}


		return root;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Collects the chosen answer and the user profile into an ElVehicleSync. Example: the user
	 * checks the option whose answer id is 7, so that button's id is 7 and answerId becomes 7,
	 * with the button's label as answerText. With no options at all, Validation passes and
	 * answerId stays 0 with an empty text.
	 */
	private void SubmitCode() {
		if (Validation()) {
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			// The dialog is not cancelable, so the user waits until a completion path cancels it.
			pDialog.show();
			Integer answerId=0;
			String answerText="";
			Integer questionId=0;
			// Every button is tested. A RadioGroup allows only one checked child, so at most one
			// match sets the answer.
			for (int j = 0; j < Options.size(); j++) {
				RadioButton rdo = (RadioButton) OptionsControls.get(j);
				questionId = QuestionList.get(currentQuestionPos).getVehicleQuestionId();

					if (rdo.isChecked()) {
						answerId = rdo.getId();
						answerText = (String)rdo.getText();
					}

			}
			SQLiteFetcher db=new SQLiteFetcher(getActivity());
			ELUserInfo Userinfo = db.getProfileInfo();
			Integer userId = Userinfo.getUserId();
			String email = Userinfo.getEmail();

			ElVehicleSync vSync = new ElVehicleSync();
			vSync.setvSyncEmail(email);
			vSync.setvSyncUserId(userId);
			vSync.setvSyncAnswerId(answerId);
			vSync.setvSyncAnswerText(answerText);


			if (Util.isConnectingToInternet(getActivity())) {
				// MakeRequest cancels pDialog and navigates away in its own callbacks.
				MakeRequest(vSync);
			}
			else
			{
				// Offline: keep the answer locally for a later sync
				db.InsertVehicleSync(vSync);
				pDialog.cancel();
				Toast.makeText(
						getActivity(),
						"Thank you. We will get back to you shortly.",
						Toast.LENGTH_LONG).show();
				Fragment fragment = null;
				fragment = new HomeFragment();
				android.support.v4.app.FragmentManager fragmentManager = getActivity()
						.getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				transaction.replace(R.id.container_body, fragment);
				// commitAllowingStateLoss lets the swap proceed even if the activity's state has
				// already been saved.
				transaction.commitAllowingStateLoss();

			}

		}
	}

	/**
	 * Posts the answer as a form field holding the JSON built by
	 * SyncSurveyAttemptOnSurveyAttemptID. The answer is stored locally for a later sync in three
	 * cases: the server's status is anything but true (case ignored), the body is not JSON, or the
	 * request fails. A reply without a status key is logged but not stored. Every path shows the
	 * same toast and returns to HomeFragment.
	 */
	private void MakeRequest(final ElVehicleSync vSync) {

		final String jsonData = SyncSurveyAttemptOnSurveyAttemptID(vSync);
        StringRequest req = new StringRequest(Request.Method.POST,ApiFunctions.VehicleSync,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.cancel();
                        try {

							JSONObject jObj = new JSONObject(response.toString());
							if (jObj.has("status")) {

								String status = jObj.getString("status");
								// Example: "TRUE" or "true" counts as success and nothing is
								// stored. "false" stores the answer.
								if (status.compareToIgnoreCase("true") == 0) {

									Log.d("Status::", "" + status);
								}
								else
								{
									Log.d("Status::", "" + status);
									SQLiteFetcher db = new SQLiteFetcher(getActivity());
									db.InsertVehicleSync(vSync);
								}
							}
							Log.d("Response:", "" + response.toString());
							Toast.makeText(
									getActivity(),
									"Thank you. We will get back to you shortly.",
									Toast.LENGTH_LONG).show();
							Fragment fragment = null;
							fragment = new HomeFragment();
							android.support.v4.app.FragmentManager fragmentManager = getActivity()
									.getSupportFragmentManager();
							FragmentTransaction transaction = fragmentManager
									.beginTransaction();
							transaction.replace(R.id.container_body, fragment);
							transaction.commitAllowingStateLoss();
                        } catch (Exception e) {
                            // Reached when the body is not JSON or a later step throws. The answer
                            // is kept locally.
                            e.printStackTrace();
							SQLiteFetcher db = new SQLiteFetcher(getActivity());
							db.InsertVehicleSync(vSync);
							Toast.makeText(
									getActivity(),
									"Thank you. We will get back to you shortly.",
									Toast.LENGTH_LONG).show();
							Fragment fragment = null;
							fragment = new HomeFragment();
							android.support.v4.app.FragmentManager fragmentManager = getActivity()
									.getSupportFragmentManager();
							FragmentTransaction transaction = fragmentManager
									.beginTransaction();
							transaction.replace(R.id.container_body, fragment);
							transaction.commitAllowingStateLoss();

                        }
                    }
                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Timeouts and HTTP errors land here. The answer is kept locally, exactly
                        // as in the offline branch.
                        pDialog.cancel();
						SQLiteFetcher db = new SQLiteFetcher(getActivity());
						db.InsertVehicleSync(vSync);
						Toast.makeText(
								getActivity(),
								"Thank you. We will get back to you shortly.",
								Toast.LENGTH_LONG).show();
						Fragment fragment = null;
						fragment = new HomeFragment();
						android.support.v4.app.FragmentManager fragmentManager = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction transaction = fragmentManager
								.beginTransaction();
						transaction.replace(R.id.container_body, fragment);
						transaction.commitAllowingStateLoss();

                    }

                }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
				// jsonData wraps the answer under its own sync_customer_data key, so this field's
				// value is {"sync_customer_data":{...}}. It is null if building the JSON threw.
				params.put("sync_customer_data", jsonData);
                params.put(Constants.Key_Server_name, Constants.serverType);
                params.put(Constants.key_OS_Name, Constants.os_name);
                params.put(Constants.key_APP_Name, Constants.app_name);
                return params;
            }

        };
        AppController.getInstance().addToRequestQueue(req, TAG);

	}

	/**
	 * Reloads the questions that parseVehicle has just stored, then shows the first one the same
	 * way onCreateView does. If the list is still empty and the device is online, it calls
	 * RequestVehicle again.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Drops any further pending posts of this Runnable on handler.
			handler.removeCallbacks(runnable);
			SQLiteFetcher dbQuestion = new SQLiteFetcher(getActivity());
			QuestionList = dbQuestion.getVehicleQuestionList();
			if(QuestionList.size()>0)
			{

				txtQuestion.setText(QuestionList.get(currentQuestionPos).getVehicleQuestionText());
				questionId = QuestionList.get(currentQuestionPos).getVehicleQuestionId();

				getOptions(Integer.toString(questionId));
				btnSubmit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						SubmitCode();
					}
				});

			}
			else if (Util.isConnectingToInternet(getActivity())) {
				RequestVehicle();
			}
		}
	};
	/**
	 * Fetches questions with their answers and hands the body straight to parseVehicle. A failed
	 * request is ignored, which leaves the screen without a question.
	 */
	private void RequestVehicle() {


		StringRequest req = new StringRequest(Request.Method.POST,
				ApiFunctions.VehicleTraining,
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						parseVehicle(response.toString());

					}

				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}

		}

		) {

			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();

				// Sends sub=news along with the server, OS and app constants.
				params.put("sub", "news");
				params.put(Constants.Key_Server_name, Constants.serverType);
				params.put(Constants.key_OS_Name, Constants.os_name);
				params.put(Constants.key_APP_Name, Constants.app_name);
				return params;
			}
		};

		AppController.getInstance().addToRequestQueue(req,
				"RequestVehicle");
	}

	/**
	 * Replaces the stored questions and options with the downloaded ones. A response that carries
	 * the WSR1031 key changes nothing. Otherwise both tables are emptied first. If parsing then
	 * fails part way, the rows inserted so far stay and the reload Runnable is not posted.
	 */
	private void parseVehicle(String response) {
		if (response != null) {
			try {
				JSONObject jObj = new JSONObject(response);

				if (jObj.has("WSR1031")) {
					SQLiteFetcher db = new SQLiteFetcher(
							getActivity());


				}
				else
				{
					try {
						JSONObject cObj = new JSONObject(response);
						SQLiteFetcher db = new SQLiteFetcher(
								getActivity());
						// Deleting before inserting keeps a repeated download from duplicating
						// rows.
						db.deleteAllVehicleQuestionInfo();
						db.deleteAllVehicleOptionInfo();
						JSONArray QuestionArray = cObj.getJSONArray("questions");
						for (int i = 0; i < QuestionArray.length(); i++) {
							JSONObject c = QuestionArray.getJSONObject(i);

							ELVehiclQuestion vq = new ELVehiclQuestion();
							vq.setVehicleQuestionText(c.getString("question_text"));
							vq.setVehicleQuestionId(c.getInt("question_id"));
							// Each option row is linked to its question through this id, which
							// getVehicleOptionsOnQuestionID later filters on.
							Integer quesId = c.getInt("question_id");
							db.InsertVehicleQuestionsInfo(vq);
							Log.d("Vehicle Question Text:", "" + c.getString("question_text"));

							JSONArray AnswerArray = c.getJSONArray("answer");

							for (int j = 0; j < AnswerArray.length(); j++) {

								JSONObject d = AnswerArray.getJSONObject(j);

									ELVehicleOption vo = new ELVehicleOption();
									vo.setVehicleOptionAnswerId(d.getInt("AnswerID"));
									vo.setVehicleOptionQuestionText(d.getString("AnswerText"));
									vo.setVehicleOptionQId(quesId);
									Log.d("Vehicle Answer Text:", "" + d.getString("AnswerText"));
									db.InsertVehicleOptionsInfo(vo);

							}
						}
                        handler = new Handler();
                        // Response callbacks run on the main thread, so this Handler posts the
                        // reload to a later pass of that looper after 100 ms.
                        handler.postDelayed(runnable, 100);

					} catch (JSONException e) {
						e.printStackTrace();

					}
				}

			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}




		}

    }

	/**
	 * Builds {"sync_customer_data":{"user_id","email","answer_id","answer_selected"}} from vSync
	 * and returns it as a string, or null if building it throws.
	 */
	public String SyncSurveyAttemptOnSurveyAttemptID(ElVehicleSync vSync) {
		synchronized (syncAdapterLock) {

			JSONObject cObjMain = new JSONObject();

			try {
				cObjMain = new JSONObject();

				JSONObject cObj = new JSONObject();
				SQLiteFetcher db = new SQLiteFetcher(getActivity());
				JSONObject CObjSyncCustomerData = new JSONObject();

				CObjSyncCustomerData.put("user_id", vSync.getvSyncUserId());
				CObjSyncCustomerData.put("email", vSync.getvSyncEmail());
				CObjSyncCustomerData.put("answer_id", vSync.getvSyncAnswerId());
				CObjSyncCustomerData.put("answer_selected", vSync.getvSyncAnswerText());

				cObj.put("sync_customer_data", CObjSyncCustomerData);
				return cObj.toString();

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return null;
		}
	}

	/**
	 * Fails only when the group has options and none is checked, in which case it shows an alert.
	 * A group with no children passes, so a question without options can be submitted. rdogrp is
	 * created in getOptions, which must have run first.
	 */
	private boolean Validation() {
		boolean flag = true;
		if (rdogrp.getChildCount() > 0) {
			if (rdogrp != null) {
				if (rdogrp.getCheckedRadioButtonId() == -1) {
					Util.alert("", "Check at least one option", getActivity());

					flag = false;

				} else {
					flag = true;
				}
			}
		} else {
			flag = true;
		}

		return flag;
	}

	/**
	 * Builds a new RadioGroup from the question's stored options and adds it to the llOptions
	 * layout. Each button's view id is its answer id, which is how SubmitCode recovers the answer.
	 */
	private void getOptions(String QuestionID) {
		try {
			SQLiteFetcher db = new SQLiteFetcher(getActivity());
			Options = db.getVehicleOptionsOnQuestionID(QuestionID);


			// 0 dp converts to 0 px on any density, so the group has no margins.
			int paddingDp = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 0, getActivity().getResources()
							.getDisplayMetrics());

			rdogrp = new RadioGroup(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			param.setMargins(paddingDp, paddingDp, paddingDp, paddingDp);

			rdogrp.setLayoutParams(param);
			for (int i = 0; i < Options.size(); i++) {
				rdoButton = new RadioButton(getActivity());

				Resources r =
						getActivity().getResources();
				android.widget.RadioGroup.LayoutParams paramsRdo = new
						android.widget.RadioGroup.LayoutParams(
						android.widget.RadioGroup.LayoutParams.MATCH_PARENT,
						android.widget.RadioGroup.LayoutParams.WRAP_CONTENT, 0);


				// 15 dp in pixels. For example, at a display density of 2.0 this gives 30 px of
				// padding on each side.
				int px = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 15, r.getDisplayMetrics());

				// The view id carries the answer id, which SubmitCode reads back with getId().
				rdoButton.setId(Options.get(i).getVehicleOptionAnswerId());

				rdoButton.setText(Options.get(i).getVehicleOptionQuestionText());
				rdoButton.setButtonDrawable(R.drawable.custom_checkbox);
				rdoButton.setBackgroundResource(R.drawable.chkbtnselector);
				int screenSize=0;
				screenSize = getResources().getConfiguration().screenLayout&
						Configuration.SCREENLAYOUT_SIZE_MASK;
				// Larger text only on extra-large screens
				switch(screenSize) {
					// 25 sp on extra-large screens. Normal and all other sizes use 14 sp.
					case Configuration.SCREENLAYOUT_SIZE_XLARGE:
						rdoButton.setTextSize(25);
						break;
					case Configuration.SCREENLAYOUT_SIZE_NORMAL:

						rdoButton.setTextSize(14);
						break;
					default:

						rdoButton.setTextSize(14);
						break;


				}
				// The font is loaded from assets again for each button.
				Typeface typefaceEdittext = Typeface.createFromAsset(getActivity().getAssets(), "font/"+ "roboto_light.ttf");
				rdoButton.setTypeface(typefaceEdittext);
				rdoButton.setPadding(px, px, px, px);


				rdoButton.setLayoutParams(paramsRdo);
				rdoButton
						.setBackgroundResource(R.drawable.border_bottom);
				rdogrp.addView(rdoButton);

				// Adding a view that already has a parent throws, so the group is detached first.
				// Each pass re-adds the same group, so it appears in llOptions once.
				if (rdogrp.getParent() != null)
					((ViewGroup) rdogrp.getParent()).removeView(rdogrp);

				option.addView(rdogrp);
				OptionsControls.add(rdoButton);
			}
			rdogrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Resets every button to black text and the bottom-border background, so no
					// earlier highlight remains.
					RadioButton rb = (RadioButton) group.findViewById(checkedId);
					if (rb.isChecked()) {

						for (int j = 0; j < Options.size(); j++) {
							RadioButton rdo = (RadioButton) OptionsControls
									.get(j);
							rdo.setTextColor(Color.parseColor("#000000"));
							rdo.setBackgroundResource(R.drawable.border_bottom);
						}
						Integer idChecked = rb.getId();

					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
