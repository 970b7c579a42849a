package soldatia.com.vehicleinspection;

import android.support.v7.app.AppCompatActivity;

/**
 * activity class which extends the AppCompactActivity
 */

public class BaseActivity extends AppCompatActivity {
}
