/*
 * Binds a list of sections to cards that show each section's name, icon and optional description.
 * Tapping a card opens the CourseCateogory screen for that section. The context used for fonts and
 * for starting that screen is taken from the item view when a view holder is built.
 * onBindViewHolder therefore relies on onCreateViewHolder having run first, which RecyclerView
 * does for every holder it binds.
 */
package soldatia.com.vehicleinspection.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import soldatia.com.vehicleinspection.CourseCateogory;
import soldatia.com.vehicleinspection.R;
import soldatia.com.vehicleinspection.entity.ELSection;

import java.util.ArrayList;

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.MyViewHolder> {
    private ArrayList<ELSection> dataSet;
    /**
     * Null until MyViewHolder's constructor sets it from the inflated view; each new holder sets
     * it again.
     */
    private Context context;


    /**
     * Keeps the list itself; getItemCount and each bind read it directly.
     */
    public SectionAdapter(ArrayList<ELSection> data) {
        this.dataSet = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_row, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {

        try {


            TextView txtSubject = holder.txtSubject;
            ImageView imgIcon = holder.imgIcon;
            TextView txtContaint = holder.txtContaint;
            CardView cardView = holder.cardView;

            txtSubject.setText(dataSet.get(listPosition).getSection_name());
            imgIcon.setImageBitmap(dataSet.get(listPosition).getSection_img());
            // A null or empty description hides the line; a reused card shows it again.
            if (TextUtils.isEmpty(dataSet.get(listPosition).getSection_desc())) {
                txtContaint.setVisibility(View.GONE);
            } else {
                txtContaint.setVisibility(View.VISIBLE);
                txtContaint.setText(dataSet.get(listPosition).getSection_desc());
            }

            // Fonts are read from assets again on every bind.
            Typeface tf_c = Typeface.createFromAsset(context.getAssets(), "font/roboto_light.ttf");
            Typeface tf_fn_family = Typeface.createFromAsset(context.getAssets(), "font/roboto_medium.ttf");

            txtContaint.setTypeface(tf_c);
            txtSubject.setTypeface(tf_fn_family);

            cardView.setBackgroundResource(R.drawable.section_border);
            // The listener reads the list when tapped, using the position captured at bind time,
            // so a list changed without a rebind opens whatever section is now at that index. An
            // exception thrown there is outside this try.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, CourseCateogory.class);
                    // The receiving screen reads these two extras under the keys "section_name"
                    // and "section_id".
                    in.putExtra("section_name", dataSet.get(listPosition).getSection_name());
                    in.putExtra("section_id", dataSet.get(listPosition).getSection_id());
                    context.startActivity(in);
                }
            });

        } catch (Exception e) {
            // A failure skips the rest of the bind, leaving the card partly filled.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtSubject,txtSubSubject;
        ImageView imgIcon;
        TextView txtContaint;
        CardView cardView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Sets the adapter-wide context that onBindViewHolder uses for fonts and for starting
            // activities.
            SectionAdapter.this.context = itemView.getContext();
            this.txtSubject = (TextView) itemView.findViewById(R.id.txtSubject);
            this.imgIcon = (ImageView) itemView.findViewById(R.id.imageIcon);
            this.txtContaint = (TextView) itemView.findViewById(R.id.txtContent);
            this.cardView = (CardView) itemView.findViewById(R.id.CourseCard);
        }
    }
}
