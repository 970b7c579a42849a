/*
 * Hosts the registration steps as fragments swapped into one frame container. A fresh start resets
 * the step index and tag, then loads the first fragment. getHomeFragment picks the fragment from
 * navItemIndex and updates CURRENT_TAG, and loadHomeFragment then uses that tag for the
 * transaction. Both values are static, so they are shared across instances of this activity.
 * Pressing back asks for confirmation before leaving for LoginScreen.
 */
package soldatia.com.vehicleinspection;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;

import soldatia.com.vehicleinspection.fragment.ConfigureFragment;
import soldatia.com.vehicleinspection.fragment.PersonalFragment;

public class RegistrationFrame extends AppCompatActivity {

    /**
     * Step index read by getHomeFragment: 0 gives the personal step, 1 the configure step, and any
     * other value the personal step.
     */
    public static int navItemIndex = 0;
    Button previous,next;

    // tags used to attach the fragments
    private static final String TAG_PERSONAL = "personal";
    private static final String TAG_PROFESSION = "profession";
    private static final String TAG_CONFIGURE = "configure";
    /**
     * Static, so it outlives a single activity instance; onCreate resets it on a fresh start.
     */
    public static String CURRENT_TAG = TAG_PERSONAL;

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_frame);

        mHandler = new Handler();
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only when there is no saved state, which avoids stacking a duplicate.
        if (savedInstanceState == null) {
            navItemIndex = 0;
            CURRENT_TAG = TAG_PERSONAL;
            loadHomeFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog is not cancelable, so back or an outside tap cannot dismiss it; the user must
        // choose Yes or No.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Alert!");
        alertDialogBuilder
                .setMessage("Are you sure you want to quit registration?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, close
                        // current activity
                        Intent intent=new Intent(RegistrationFrame.this,LoginScreen.class);
                        // Yes opens LoginScreen and finishes this activity, so registration does
                        // not stay behind it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }
    private void loadHomeFragment() {
        // update the main content by replacing fragments
        Bundle bundle = new Bundle();
        // Every step fragment receives these same placeholder values, each a single space, and a
        // CurrentFlag of 1.
        bundle.putString("firstName"," ");
        bundle.putString("LastName"," ");
        bundle.putString("email"," ");
        bundle.putInt("CurrentFlag", 1);
        // This call must come before replace because it sets CURRENT_TAG, which is then used as
        // the fragment's tag.
        Fragment fragment = getHomeFragment();
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction =
                getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame, fragment, CURRENT_TAG);

        // commitAllowingStateLoss does not throw if state has already been saved, but then the
        // change can be lost when the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }


    private Fragment getHomeFragment() {
        switch (navItemIndex) {
            case 0:
                PersonalFragment personalFragment = new PersonalFragment();
                Log.d("Fragment","Personal Fragment");
                CURRENT_TAG = TAG_PERSONAL;
                return personalFragment;
            case 1:
                ConfigureFragment configureFragment = new ConfigureFragment();
                Log.d("Fragment","Configure Fragment");
                CURRENT_TAG = TAG_CONFIGURE;
                return configureFragment;
            // This branch does not update CURRENT_TAG, so the fragment is tagged with whatever
            // value the tag held before.
            default:
                return new PersonalFragment();
        }

    }

}
