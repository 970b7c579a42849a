/*
 * Clicks through the three-page intro with its single button: two clicks turn the pages, the
 * third, labelled t_btn, leaves, to LoginScreen without a stored profile or to HomeActivity with
 * one.
 */
package soldatia.com.vehicleinspection;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageSliderTest {

    private Intent stepThroughIntro() {
        ImageSlider slider = Robolectric.buildActivity(ImageSlider.class).setup().get();
        ViewPager pager = (ViewPager) slider.findViewById(R.id.viewPager);
        Button button = (Button) slider.findViewById(R.id.btn1);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) slider.findViewById(R.id.SliderDots)).getChildCount());
        for (int page = 1; page <= 2; page++) {
            button.performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(slider.getString(R.string.t_btn), button.getText().toString());
        button.performClick();
        return shadowOf(slider).getNextStartedActivity();
    }

    @Test
    public void introEndsOnLoginWithoutProfile() {
        assertEquals(LoginScreen.class.getName(), stepThroughIntro().getComponent().getClassName());
    }

    @Test
    public void introEndsOnHomeWithStoredProfile() {
        // The class does not extend ServerTestBase, so the static helper is called directly to
        // store the profile.
        ServerTestBase.storeDemoProfile();
        assertEquals(HomeActivity.class.getName(), stepThroughIntro().getComponent().getClassName());
    }
}
