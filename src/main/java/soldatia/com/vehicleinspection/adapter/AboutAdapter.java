/*
 * Binds each ELAboutUs entry of the list it was given to one about_row layout, showing its
 * subject, content and date as the entry returns them. The adapter keeps the caller's list itself,
 * so the list's size and contents at bind time decide what is shown.
 */
package soldatia.com.vehicleinspection.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import soldatia.com.vehicleinspection.R;
import soldatia.com.vehicleinspection.entity.ELAboutUs;

import java.util.ArrayList;

/**
 * Lists the About entries: subject, content and date of each.
 */
public class AboutAdapter extends RecyclerView.Adapter<AboutAdapter.MyViewHolder> {
    /**
     * The same list object the constructor received; no copy is made.
     */
    private ArrayList<ELAboutUs> dataSet;

    public AboutAdapter(ArrayList<ELAboutUs> data) {
        this.dataSet = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout parameters apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.about_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int listPosition) {
        ELAboutUs about = dataSet.get(listPosition);
        holder.txtSubject.setText(about.getAbout_subject());
        holder.txtContent.setText(about.getAbout_content());
        holder.txtDate.setText(about.getAbout_date());
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Finds the three text views once per row view, so each bind only sets text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtSubject, txtContent, txtDate;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.txtSubject = (TextView) itemView.findViewById(R.id.subject);
            this.txtContent = (TextView) itemView.findViewById(R.id.content);
            this.txtDate = (TextView) itemView.findViewById(R.id.date);
        }
    }
}
