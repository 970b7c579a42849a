/*
 * Runs the second step of a sign-up form. It receives the first step's fields as string arguments
 * and shows country, state, city, zip, gender and birth-date inputs. It then either posts
 * everything to the registration endpoint or hands it all back to PersonalFragment. The country
 * spinner is filled from a bundled JSON asset that maps each country to its states, and picking a
 * country rebuilds the state spinner from that map. Both spinners hold a placeholder title at
 * index 0, which validation treats as no selection. Field values live in member strings that the
 * button handlers refresh from the views before validating or forwarding them.
 */
package soldatia.com.vehicleinspection.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import soldatia.com.vehicleinspection.AppController;
import soldatia.com.vehicleinspection.LoginScreen;
import soldatia.com.vehicleinspection.R;
import soldatia.com.vehicleinspection.RegistrationFrame;
import soldatia.com.vehicleinspection.utility.ApiFunctions;
import soldatia.com.vehicleinspection.utility.Constants;
import soldatia.com.vehicleinspection.utility.Util;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigureFragment extends Fragment {

    /**
     * Registration requests are queued under this tag, which is RegistrationFrame's simple class
     * name.
     */
    public static final String TAG = RegistrationFrame.class.getSimpleName();
    Spinner state, country_name;
    EditText City, zip, mobile_number;
    TextView txtDob;
    ImageView imgDob;
    Button btnNext, btnPrevious;
    DatePickerDialog datePickerDialog;
    Integer ms1 = 0;
    RadioButton rdoMale, rdoFeMale;
    RadioGroup radioSex;
    /**
     * Maps a country name to its state names. jsonParsing fills it from the asset, and the country
     * listener reads it and sorts each looked-up list in place.
     */
    Map<String, ArrayList<String>> country_state = new HashMap<String, ArrayList<String>>();

     int CuttentFlag;

    /**
     * These mirror the form fields. The first-step values arrive as arguments and are only passed
     * on; the button handlers refresh the others from the views.
     */
    String firstName = "";
    String lastName = "";
    String userName = "";
    String email = "";
    String password = "";
    String Confirm_password = "";
    String ZipCode = "";
    String mobileNumber ="";
    String gender ="";
    String CountryTitle ="";
    String StateTitle = "";
    String city_name = "";
    String date_of_birth = "";
    String currentProfession = "";
    String currentCompany = "";


    public ConfigureFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_configure, container, false);
        btnNext = (Button)view.findViewById(R.id.send);
        btnPrevious = (Button)view.findViewById(R.id.confiPrev);
        country_name = (Spinner)view.findViewById(R.id.country);
        state = (Spinner)view.findViewById(R.id.state);
        imgDob = (ImageView)view.findViewById(R.id.icon_DOB);
        txtDob = (TextView)view.findViewById(R.id.dob);
        City = (EditText)view.findViewById(R.id.City);
        zip = (EditText)view.findViewById(R.id.zip);
        rdoMale = (RadioButton)view.findViewById(R.id.radioMale);
        rdoFeMale = (RadioButton)view.findViewById(R.id.radioFemale);

        // The arguments bundle must exist, and gender, CountryTitle and StateTitle must be
        // non-null, because they are dereferenced below with equals and isEmpty. The keys match
        // the ones the Previous handler writes.
        Bundle bundle = getArguments();
        firstName = this.getArguments().getString("firstName");
        lastName = this.getArguments().getString("LastName");
        email = this.getArguments().getString("email");
        userName = this.getArguments().getString("user_Name");
        password = this.getArguments().getString("password");
        Confirm_password = this.getArguments().getString("Confirm_password");
        mobileNumber = this.getArguments().getString("MobileNumber");
        Log.d("Second Page : ", firstName+" , "+lastName+" , "+email+" , "+userName+" , "+ZipCode+" "+mobileNumber);
        gender= this.getArguments().getString("gender");
        CountryTitle = this.getArguments().getString("CountryTitle");
        StateTitle = this.getArguments().getString("StateTitle");
        city_name = this.getArguments().getString("city");
        ZipCode = this.getArguments().getString("ZipCode");
        date_of_birth = this.getArguments().getString("date_of_birth");
        Log.d("Second Page : " ,gender+" , "+CountryTitle+" , "+StateTitle+" , "+city_name+" , "+ZipCode+date_of_birth);


        City.setText(city_name);
        txtDob.setText(date_of_birth);
        zip.setText(ZipCode);

        // Fills country_state and the country spinner, reselecting the passed country, before the
        // selection listener below is attached.
        jsonParsing(CountryTitle);

        radioSex = (RadioGroup) view.findViewById(R.id.radioSex);
        radioSex.setBackgroundColor(Color.parseColor("#32845B"));

        rdoMale.setButtonDrawable(R.drawable.custom_radio);
        rdoMale.setBackgroundResource(R.drawable.custom_radio);

        rdoFeMale.setButtonDrawable(R.drawable.custom_radio);
        rdoFeMale.setBackgroundResource(R.drawable.custom_radio);

        // Any gender other than exactly "Male", including an empty string, checks Female.
        if(gender.equals("Male")){
            rdoMale.setChecked(true);
        }else{
            rdoFeMale.setChecked(true);
        }

        // Rebuilds the state spinner each time the country changes. The saved StateTitle is
        // reselected only if the new country's list contains it; otherwise the placeholder at
        // index 0 stays selected.
        country_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String country = country_name.getSelectedItem().toString();

                if(country_state.containsKey(country)){

                    Set<String> key = country_state.keySet();
                    ArrayList<String> list = new ArrayList<String>();
                    // list now refers to the list stored in the map, so the sort below reorders
                    // the stored list itself.
                    list = country_state.get(country);


                    for(String item : list){
                        Log.d("StateName:",""+item);
                    }
                    Collections.sort(list);

                    // Puts the placeholder first, then the sorted states, e.g. [state title,
                    // "Alpha", "Beta"]; validation rejects the title entry.
                    ArrayList<String> ListNew = new ArrayList<String>();
                    ListNew.add(getString(R.string.state_title));
                    for (String data : list) {
                        ListNew.add(data);
                    }
                    ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, ListNew);
                    state.setPrompt(" ");
                    state.setAdapter(stateAdapter);

                    if(!StateTitle.isEmpty() && ListNew.contains(StateTitle)){

                        int spinnerPosition = stateAdapter.getPosition(StateTitle);
                        state.setSelection(spinnerPosition);
                    }

                }else {
                    // A country missing from the map, such as the placeholder, gets a state
                    // spinner holding only the placeholder, so a real state can be picked only
                    // after a country from the asset.
                    ArrayList<String> ListNew = new ArrayList<String>();
                    ListNew.add(getString(R.string.state_title));
                    ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, ListNew);
                    state.setPrompt(" ");
                    state.setAdapter(stateAdapter);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Tapping a radio re-applies the same custom drawable as both its button and its
        // background.
        rdoMale.setOnClickListener(new RadioButton.OnClickListener() {
            public void onClick(View v) {
                rdoMale.setButtonDrawable(R.drawable.custom_radio);
                rdoMale.setBackgroundResource(R.drawable.custom_radio);
            }
        });

        rdoFeMale.setOnClickListener(new RadioButton.OnClickListener() {
            public void onClick(View v) {
                rdoFeMale.setButtonDrawable(R.drawable.custom_radio);
                rdoFeMale.setBackgroundResource(R.drawable.custom_radio);
            }
        });
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If no radio is checked, neither case matches and gender keeps its previous
                // value.
                int selectedId = radioSex.getCheckedRadioButtonId();
                switch (selectedId) {
                    case R.id.radioMale:
                        gender = "Male";
                        break;
                    case R.id.radioFemale:
                        gender = "Female";
                        break;
                }

                CountryTitle = country_name.getSelectedItem().toString().trim();
                StateTitle = state.getSelectedItem().toString().trim();
                city_name = City.getText().toString().trim();
                date_of_birth = txtDob.getText().toString();
                ZipCode = zip.getText().toString().trim();

                // Sends every field back under the same keys that onCreateView reads, so both
                // steps can restore their inputs when the user moves back and forth.
                PersonalFragment personalFragment = new PersonalFragment();
                Bundle bundle = new Bundle();
                bundle.putString("firstName",firstName);
                bundle.putString("LastName",lastName);
                bundle.putString("user_Name",userName);
                bundle.putString("email",email);
                bundle.putString("password",password);
                bundle.putString("Confirm_password",Confirm_password);
                bundle.putString("MobileNumber",mobileNumber);
                bundle.putString("gender",gender);
                bundle.putString("CountryTitle",CountryTitle);
                bundle.putString("StateTitle",StateTitle);
                bundle.putString("city",city_name);
                bundle.putString("ZipCode",ZipCode);
                bundle.putString("date_of_birth",date_of_birth);
                personalFragment.setArguments(bundle);

                FragmentManager mFragmentManager11 = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction11 = mFragmentManager11.beginTransaction();
                mFragmentTransaction11.replace(R.id.frame, personalFragment);
                // commitAllowingStateLoss lets the swap go ahead even after the activity's state
                // has been saved, though the change may then be lost on restore.
                mFragmentTransaction11.commitAllowingStateLoss();

            }
        });



        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The members are refreshed first because ValidationCredentials reads the members,
                // not the views.
                CountryTitle = country_name.getSelectedItem().toString().trim();
                StateTitle = state.getSelectedItem().toString().trim();
                city_name = City.getText().toString().trim();
                date_of_birth = txtDob.getText().toString();
                ZipCode = zip.getText().toString().trim();


                if(ValidationCredentials()){

                    Log.d("After Validation" , "ConfigureFragment");

                    // Gender is read from the radio group only after validation passes; with no
                    // radio checked it keeps the value received in the arguments.
                    int selectedId = radioSex.getCheckedRadioButtonId();
                    switch (selectedId) {
                        case R.id.radioMale:
                            gender = "Male";
                            break;
                        case R.id.radioFemale:
                            gender = "Female";
                            break;
                    }
                    // The first-step fields go out unchanged, as received in the arguments.
                    makeRegistrationRequest(firstName, lastName, userName, email, password, mobileNumber, gender, CountryTitle, StateTitle, city_name, ZipCode, date_of_birth);
                }
            }
        });


        imgDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog opens on today's date; Calendar.MONTH is 0-based, which is what
                // DatePickerDialog expects.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                //of month
                // date picker dialog
                datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is 0-based, so picking 5 March 1990 gives
                                // "5/3/1990", which the "dd/MM/yyyy" parser in getValidDob still
                                // accepts.
                                txtDob.setText(dayOfMonth + "/" + (monthOfYear + 1)+ "/" + year);
                                ms1 = year;
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });

        // Opens the same picker as the icon when the date text itself is tapped.
        txtDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                //of month
                // date picker dialog
                datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                txtDob.setText(dayOfMonth + "/" + (monthOfYear + 1)+ "/" + year);
                                ms1 = year;
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });
        return view;
    }

    /**
     * Expects a top-level "Countries" array whose entries each carry a "CountryName" and a
     * "States" array of objects with "StateName". A JSONException is only logged, and the country
     * adapter is then not set.
     */
    public void jsonParsing(String CountryTitle){
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            JSONArray m_jArry = obj.getJSONArray("Countries");
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                String continent = jo_inside.getString("CountryName");
                ArrayList<String> country_list = new ArrayList<String>();
                JSONArray countryArray = jo_inside.getJSONArray("States");
                for (int j =0 ; j<countryArray.length(); j++){
                    JSONObject countryObj = countryArray.getJSONObject(j);
                    String countryName = countryObj.getString("StateName");
                    country_list.add(countryName);
                }
                // If a CountryName appears twice, the later entry's states replace the earlier
                // ones.
                country_state.put(continent, country_list);
            }

            // Show continents and countries (Test)
            java.util.Set<String> keys = country_state.keySet();

            // HashMap key order is arbitrary, so the names are collected and sorted before
            // display.
            ArrayList<String> list = new ArrayList<String>();

            for (String continent:keys) {
                System.out.println("\nContinent name : " + continent);
                list.add(continent);
            }
            Collections.sort(list);
            ArrayList<String> ListNew = new ArrayList<String>();
            // The placeholder sits at index 0, ahead of the sorted names.
            ListNew.add(getString(R.string.country_title));
            for (String country : list) {
                ListNew.add(country);
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, ListNew);
            country_name.setPrompt(" ");
            country_name.setAdapter(adapter);

            // An empty or unknown country leaves the placeholder selected.
            if(!CountryTitle.isEmpty() && ListNew.contains(CountryTitle)){
                int spinnerPosition = adapter.getPosition(CountryTitle);
                country_name.setSelection(spinnerPosition);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole asset into one UTF-8 string, sizing the buffer from available(). Returns
     * null on IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("Contries.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
    /**
     * Runs the checks in order and stops at the first failure with an alert. Returns true only
     * when every check passes, and it reads the member strings rather than the views.
     */
    private Boolean ValidationCredentials() {

        if(CountryTitle.equals(getString(R.string.country_title))) {
            Util.alert("", "Please select the Country!", getActivity());
            return false;
        }

        if(StateTitle.equals(getString(R.string.state_title))) {
            Util.alert("", "Please select the State!", getActivity());
            return false;
        }
        // "ab" is rejected and "Abc" is accepted.
        if(city_name.length() < 3) {
            Util.alert("", "Enter Valid City Name!", getActivity());
            return false;
        }

        // The trimmed zip must be exactly 6 characters, so "12345" and "1234567" both fail; the
        // characters themselves are not checked.
        if(ZipCode.length() != 6) {
            Util.alert("", "Enter Valid ZipCode!", getActivity());
            return false;
        }
        if(date_of_birth.isEmpty()) {
            Util.alert("", "Please Select date!", getActivity());
            return false;
        }else if(getValidDob()){
            return false;
        }
        return true;
    }

    /**
     * Returns true when date_of_birth is out of range, after alerting, and false when it is in
     * range. Both bounds are exclusive: "1/1/1940" is rejected and "2/1/1940" passes. Today is
     * formatted and reparsed to drop the time of day, so a date equal to today is rejected.
     */
    public boolean getValidDob(){
        // Only index 1 is used, as the lower-bound year.
        String[]  NAMESDOB= { "passdate", "1940"};
        try {
            String oldstring=NAMESDOB[1];
            String minDate = "1/1/"+oldstring;
            String todaysDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
            Log.d("Today Date::",""+todaysDate);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date strDate = sdf.parse(date_of_birth);
            Date enteredDate = sdf.parse(todaysDate);
            Date minRangeDate = sdf.parse(minDate);
            Log.d("Range Date::",""+minRangeDate);
            Log.d("Today Date::",""+enteredDate);
            if(!strDate.after(minRangeDate)){

                Util.alert("", "Date should be greate than " + minDate, getActivity());

                return true;
            }else if(!strDate.before(enteredDate)){

                Util.alert("", "Date should be less than current date", getActivity());
                return true;
            }
            return false;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void makeRegistrationRequest(final String firstName, final String lastName,final String userName,final String email,
                                         final String password, final String phone, final String gender, final String country, final String state, final String city, String zip, String date_of_birth) {
        // Without a connection it alerts and returns before any dialog or request is created.
        if (!Util.isConnectingToInternet(getActivity())) {
            Util.alert("", "No Internet Connection", getActivity());
            return;
        }
        // The progress dialog is dismissed in both the success and error callbacks.
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");
        pDialog.show();
        StringRequest registrationRequest = new StringRequest(Request.Method.POST, ApiFunctions.RegistrationUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                parseRegistration(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, including an error status from the server, shows this same
                // toast.
                Toast.makeText(getActivity(), "Please check Internet!", Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the POST body, so the field values are read at
                // send time. If encoding throws, the map goes out without a "password" entry.
                Map<String, String> params = new HashMap<>();
                try {
                    // The password goes Base64 encoded, as at login.
                    params.put("password", Base64.encodeToString(password.getBytes("UTF-8"), Base64.DEFAULT));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.put("first_name", firstName);
                params.put("last_name", lastName);
                params.put("user_name", userName);
                params.put("email", email);
                params.put("phone", phone);
                params.put("gender", gender);
                params.put("country", country);
                params.put("state", state);
                params.put("city", city);
                params.put("zip_code", zip);
                params.put("dob", date_of_birth);
                // Adds the fixed server, OS and app identifiers from Constants alongside the form
                // fields.
                params.put(Constants.Key_Server_name, Constants.serverType);
                params.put(Constants.key_OS_Name, Constants.os_name);
                params.put(Constants.key_APP_Name, Constants.app_name);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(registrationRequest, TAG);
    }

    /**
     * Shows the server's message. On status "true" the account exists and LoginScreen opens;
     * otherwise this step stays for a correction.
     */
    private void parseRegistration(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            Toast.makeText(getActivity(), jObj.optString("message"), Toast.LENGTH_LONG).show();
            // The match ignores case, so "TRUE" also counts. A missing status gives "" and the
            // user stays on this step.
            if (jObj.optString("status").compareToIgnoreCase("true") == 0) {
                Intent intent = new Intent(getActivity(), LoginScreen.class);
                // Clears activities above LoginScreen and finishes the current one, so this
                // sign-up screen is not left on the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A response that is not JSON gets a generic toast after the stack trace is logged.
            Toast.makeText(getActivity(), "Error while Working:", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
