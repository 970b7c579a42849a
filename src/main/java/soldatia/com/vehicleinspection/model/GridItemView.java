/*
 * Inflates a grid cell layout into this frame. It then fills the cell's image and caption from a
 * bitmap and a string.
 */
package soldatia.com.vehicleinspection.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import soldatia.com.vehicleinspection.R;

public class GridItemView extends FrameLayout {

	private ImageView img;

	private TextView txt;

	public GridItemView(Context context) {
		super(context);

		LayoutInflater inflater = LayoutInflater.from(context);

		// Inflating with this frame as root attaches the layout as its child, so the view lookups
		// below can find the image and text views.
		inflater.inflate(R.layout.goto_item_list, this);

		img = (ImageView) getRootView().findViewById(R.id.img);

		txt = (TextView) getRootView().findViewById(R.id.text);

	}

	public void display(Bitmap item, String txt, boolean isZoomImage) {

		img.setImageBitmap(item);

		this.txt.setText(txt);

		display(isZoomImage);

	}

	public void display(boolean isZoomImage) {
	}
}
