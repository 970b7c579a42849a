/*
 * Runs a short intro slider: a ViewPager of adapter pages, a row of dots showing progress, and one
 * button whose label changes per page. Button presses and swipes both keep currentPageCount in
 * step, so a press always moves on from the page on screen. Pressing past the third page opens
 * HomeActivity when a profile is stored and LoginScreen otherwise, then closes the slider.
 */
package soldatia.com.vehicleinspection;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import soldatia.com.vehicleinspection.adapter.ViewPagerAdapter;
import soldatia.com.vehicleinspection.database.SQLiteFetcher;

public class ImageSlider extends FragmentActivity {
    private ViewPager _mViewPager;
    private ImageView[] dots;
    private int dotscount;
    private ViewPagerAdapter _adapter;
    private Button _btn1;

    private Button _btn2;
    int currentPageCount = 0;
    LinearLayout sliderDotspanel;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider);
        // The dot panel must be looked up before setUpView, which fills it with one dot per page.
        sliderDotspanel = (LinearLayout)findViewById(R.id.SliderDots);


        // Initializing the ViewPager Object
        setUpView();
        // setTab attaches the page listener to the pager that setUpView creates, so this order is
        // required.
        setTab();



    }

    private void setUpView() {
        _mViewPager = (ViewPager) findViewById(R.id.viewPager);
        _adapter = new ViewPagerAdapter(getApplicationContext(), getSupportFragmentManager());
        _mViewPager.setAdapter(_adapter);
        currentPageCount = 0;
        _mViewPager.setCurrentItem(0);
        dotscount = _adapter.getCount();
        dots = new ImageView[dotscount];

        for(int i = 0; i < dotscount; i++){

            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, so adjacent dots sit 16 pixels apart on any screen density.
            params.setMargins(8, 0, 8, 0);

            sliderDotspanel.addView(dots[i], params);

        }

        // Page 0 starts active; this needs the adapter to report at least one page, or the dots
        // array is empty.
        dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));

        initButton();
        _btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count goes up before the move, so a press on page 2 makes it 3, which the
                // check below sends on to the next screen.
                currentPageCount++;

                _mViewPager.setCurrentItem(currentPageCount);

                if (currentPageCount > 2) {
                    Intent intent;
                    SQLiteFetcher sql = new SQLiteFetcher(ImageSlider.this);
                    // The stored profile decides the target, so a user who has logged in before
                    // skips the login screen.
                    if (sql.IsProfilePresent())
                        intent = new Intent(ImageSlider.this, HomeActivity.class);
                    else
                        intent = new Intent(ImageSlider.this, LoginScreen.class);

                    startActivity(intent);

                    // finish removes the slider from the back stack, so Back from the next screen
                    // does not return here.
                    finish();
                }

            }
        });
    }


    private void setTab() {

        _mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only dots from the selected page onward are reset; earlier dots keep the active
                // image set when their pages were passed, so going from page 0 to 1 leaves dots 0
                // and 1 active, and going back to 0 clears dot 1.
                for(int i = position ; i < dotscount ; i++){
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));
                }

                dots[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
                // Swipes also come through here, so the button label and currentPageCount follow
                // the page the user swiped to.
                btnAction(position);

            }



            @Override
            public void onPageScrollStateChanged(int state) {


            }


        });
    }

    private void btnAction(int position) {
        // Only pages 0 to 2 change the label and count; any other position leaves both as they
        // were.
        switch (position) {
            case 0:
                setButton(_btn1, getString(R.string.f_btn), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                currentPageCount = 0;
                break;
            case 1:
                setButton(_btn1, getString(R.string.s_btn), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                currentPageCount = 1;
                break;
            case 2:
                setButton(_btn1, getString(R.string.t_btn), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                currentPageCount = 2;
                break;


        }

    }

    private void initButton() {
        _btn1 = (Button)findViewById(R.id.btn1);
        setButton(_btn1,getString(R.string.f_btn),ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void setButton(Button _btn, String msg, int width, int height) {
        _btn.setText(msg);
         // The mask keeps only the screen size class; small, normal and undefined sizes fall to
         // the default case.
         int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                // setTextSize takes scaled pixels, while setWidth and setHeight take raw pixels.
                _btn.setTextSize(20);
                _btn.setWidth(290);
                _btn.setHeight(60);
                break;

            case Configuration.SCREENLAYOUT_SIZE_XLARGE:

                _btn.setTextSize(28);
                _btn.setWidth(350);
                _btn.setHeight(60);
                // This cast needs the button's parent to be a RelativeLayout; the layout width of
                // 300 pixels is applied after the 350-pixel setWidth call.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) _btn.getLayoutParams();
                params.width = 300;
                _btn.setLayoutParams(params);
                break;

            default:
                _btn.setTextSize(20);
                _btn.setWidth(210);
                _btn.setHeight(60);

        }
    }


}
