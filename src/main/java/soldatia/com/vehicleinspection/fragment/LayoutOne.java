/*
 * Fragment that shows only the static layout_one view; newInstance ignores its context and returns
 * a fresh instance.
 */
package soldatia.com.vehicleinspection.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import soldatia.com.vehicleinspection.R;

public class LayoutOne extends Fragment {

    public static Fragment newInstance(Context context) {
        LayoutOne f = new LayoutOne();

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout's root layout parameters are not applied when it is
        // inflated.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.layout_one, null);

        return root;
    }
}
