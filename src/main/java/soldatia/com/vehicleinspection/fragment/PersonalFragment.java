package soldatia.com.vehicleinspection.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import soldatia.com.vehicleinspection.R;
import soldatia.com.vehicleinspection.utility.Util;
import soldatia.com.vehicleinspection.utility.Validator;

/**
 * First registration step: name, user name, e-mail, password and mobile number. Its fields are
 * filled from its arguments, so the values come back when the user returns from step 2, and Next
 * hands them with step 2's own values to ConfigureFragment.
 */
public class PersonalFragment extends Fragment {

    EditText firstName, lastName, userName, email, password, confirmPassword, mobile;

    public PersonalFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        firstName = (EditText) view.findViewById(R.id.firstName);
        lastName = (EditText) view.findViewById(R.id.lastName);
        userName = (EditText) view.findViewById(R.id.userName);
        email = (EditText) view.findViewById(R.id.email);
        password = (EditText) view.findViewById(R.id.password);
        confirmPassword = (EditText) view.findViewById(R.id.confirmPassword);
        mobile = (EditText) view.findViewById(R.id.mobile);
        Button next = (Button) view.findViewById(R.id.next);

        firstName.setText(argument("firstName").trim());
        lastName.setText(argument("LastName").trim());
        userName.setText(argument("user_Name"));
        email.setText(argument("email").trim());
        password.setText(argument("password"));
        confirmPassword.setText(argument("Confirm_password"));
        mobile.setText(argument("MobileNumber"));

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidationCredentials()) {
                    openConfigure();
                }
            }
        });
        return view;
    }

    /**
     * The argument under the key, or "" when the caller did not send it.
     */
    private String argument(String key) {
        Bundle bundle = getArguments();
        String value = bundle == null ? null : bundle.getString(key);
        return value == null ? "" : value;
    }

    /**
     * The e-mail must be well formed, the password at least 6 characters and the confirmation the
     * same. The first failing check shows its alert.
     */
    private boolean ValidationCredentials() {
        String pass = password.getText().toString().trim();
        if (!Validator.IsEmail(email.getText().toString().trim())) {
            Util.alert("", getString(R.string.email_validation), getActivity());
            return false;
        } else if (pass.length() < 6) {
            Util.alert("", getString(R.string.password_validation), getActivity());
            return false;
        } else if (!pass.equals(confirmPassword.getText().toString().trim())) {
            Util.alert("", "Password does not matched", getActivity());
            return false;
        }
        return true;
    }

    /**
     * Replaces this step with ConfigureFragment, carrying every key that it reads; step 2's values
     * are those it handed back, or "" on the first visit.
     */
    private void openConfigure() {
        Bundle bundle = new Bundle();
        bundle.putString("firstName", firstName.getText().toString().trim());
        bundle.putString("LastName", lastName.getText().toString().trim());
        bundle.putString("user_Name", userName.getText().toString().trim());
        bundle.putString("email", email.getText().toString().trim());
        bundle.putString("password", password.getText().toString().trim());
        bundle.putString("Confirm_password", confirmPassword.getText().toString().trim());
        bundle.putString("MobileNumber", mobile.getText().toString().trim());
        bundle.putString("gender", argument("gender"));
        bundle.putString("CountryTitle", argument("CountryTitle"));
        bundle.putString("StateTitle", argument("StateTitle"));
        bundle.putString("city", argument("city"));
        bundle.putString("ZipCode", argument("ZipCode"));
        bundle.putString("date_of_birth", argument("date_of_birth"));
        ConfigureFragment configureFragment = new ConfigureFragment();
        configureFragment.setArguments(bundle);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame, configureFragment);
        transaction.commitAllowingStateLoss();
    }
}
