/*
 * Supplies a grid with one GridItemView per bitmap, each showing its image, the caption at the
 * same index and whether that position is in selectedPositions.
 */
package soldatia.com.vehicleinspection.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import soldatia.com.vehicleinspection.model.GridItemView;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private  Context mContext;
    private Bitmap[] images;
    private String[] DataText;
    private Activity activity;
    /**
     * Starts empty and is never changed here; getView checks it on each call, so an added position
     * shows as selected the next time that cell is drawn.
     */
    public List<Integer> selectedPositions;

    public GridViewAdapter(Bitmap[] images,String[] Text, Activity activity) {
        this.images = images;
        this.DataText = Text;
        this.activity = activity;
        selectedPositions = new ArrayList<Integer>();
    }

    /**
     * The image array sets the count, so the caption array needs at least as many entries or
     * getView throws.
     */
    public int getCount() {
        return images.length;
    }

    public Object getItem(int position) {

        return images[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemView squareImageView;
        // A recycled cell is reused as a GridItemView and given this position's values through
        // display.
        if (convertView == null) {
            squareImageView = new GridItemView(activity);
        } else {
            squareImageView = (GridItemView) convertView;
        }
        // contains boxes the int position, so the match is by value.
        squareImageView.display(images[position],DataText[position],selectedPositions.contains(position));

        return squareImageView;
    }

}
