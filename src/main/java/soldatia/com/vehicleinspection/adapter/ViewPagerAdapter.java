/*
 * Supplies a pager with three fixed pages, creating LayoutOne, LayoutTwo and LayoutThree for
 * positions 0, 1 and 2, each given the context passed in.
 */
package soldatia.com.vehicleinspection.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import soldatia.com.vehicleinspection.fragment.LayoutOne;
import soldatia.com.vehicleinspection.fragment.LayoutThree;
import soldatia.com.vehicleinspection.fragment.LayoutTwo;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private Context _context;
    /**
     * Public and mutable; getCount returns it, and any position above 2 gets the blank Fragment
     * from getItem.
     */
    public  static int totalPage = 3;

    public ViewPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        _context = context;
    }

    @Override
    public Fragment getItem(int position) {

        // Returned unchanged for any position outside 0 to 2, giving an empty page.
        Fragment f = new Fragment();

        switch (position) {
            case 0:
                f = LayoutOne.newInstance(_context);
                break;

            case 1:
                f = LayoutTwo.newInstance(_context);

                break;

            case 2:
                f = LayoutThree.newInstance(_context);
                break;

        }

        return f;
    }

    @Override
    public int getCount() {

        return totalPage;
    }

}
