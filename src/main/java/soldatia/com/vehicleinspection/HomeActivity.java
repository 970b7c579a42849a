/*
 * Hosts the home pages in the single container R.id.container_body, which two fragment managers
 * share: the support manager for most pages and the framework manager for the notification page.
 * Each show method first removes whatever the other manager holds in the container, then replaces
 * it with its own page, so only one page is drawn there at a time. A fresh launch starts on
 * HomeFragment; after a recreation the managers restore the page that was showing.
 */
package soldatia.com.vehicleinspection;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import soldatia.com.vehicleinspection.fragment.AboutUs;
import soldatia.com.vehicleinspection.fragment.ChangePassword;
import soldatia.com.vehicleinspection.fragment.HomeFragment;
import soldatia.com.vehicleinspection.fragment.NotificationFragment;
import soldatia.com.vehicleinspection.fragment.VehicleDriving;

/**
 * Home screen: a toolbar, the page container R.id.container_body (HomeFragment first) and the
 * bottom navigation that opens the other home pages in that container.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Returning true marks the tapped item as selected; an id not listed returns
                // false, and the selection stays where it was.
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        // Each tap builds a new page instance, so a page opened again starts from
                        // a fresh state.
                        showPage(new HomeFragment());
                        return true;
                    case R.id.navigation_vehicle:
                        showPage(new VehicleDriving());
                        return true;
                    case R.id.navigation_about:
                        showPage(new AboutUs());
                        return true;
                    case R.id.navigation_password:
                        showPage(new ChangePassword());
                        return true;
                    case R.id.navigation_notification:
                        showNotifications();
                        return true;
                }
                return false;
            }
        });
        // After a recreation the saved state already puts a page in the container, and replacing
        // it here would throw away the restored one.
        if (savedInstanceState == null) {
            showPage(new HomeFragment());
        }
    }

    /**
     * Shows a support-library page, first removing the notification page, which lives in the
     * framework's own fragment manager.
     */
    private void showPage(Fragment fragment) {
        // A framework fragment found here can only be the notification page, because
        // showNotifications is the only path that adds one.
        android.app.Fragment notification = getFragmentManager().findFragmentById(R.id.container_body);
        if (notification != null) {
            getFragmentManager().beginTransaction().remove(notification).commit();
        }
        // commit() is carried out later on the main thread, so the new page is not yet in the
        // container when this method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
    }

    /**
     * NotificationFragment is a framework fragment: the support page leaves the container and the
     * framework manager shows it.
     */
    private void showNotifications() {
        // Mirror of showPage: the support page is removed first so that it does not stay drawn
        // together with the notification page.
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.container_body);
        if (page != null) {
            getSupportFragmentManager().beginTransaction().remove(page).commit();
        }
        getFragmentManager().beginTransaction().replace(R.id.container_body, new NotificationFragment()).commit();
    }
}
