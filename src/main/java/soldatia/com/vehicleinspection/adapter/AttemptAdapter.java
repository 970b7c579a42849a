/*
 * Shows one row per ELAttemptedData with its date, mode and score, and makes each row open
 * ReviewActivity for that attempt. The list is held as given, and row positions index it directly.
 */
package soldatia.com.vehicleinspection.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import soldatia.com.vehicleinspection.R;
import soldatia.com.vehicleinspection.ReviewActivity;
import soldatia.com.vehicleinspection.entity.ELAttemptedData;

import java.util.ArrayList;

/**
 * Lists a quiz's finished test attempts: date, mode and score. Tapping a row opens its review.
 */
public class AttemptAdapter extends RecyclerView.Adapter<AttemptAdapter.MyViewHolder> {
    private ArrayList<ELAttemptedData> dataSet;

    public AttemptAdapter(ArrayList<ELAttemptedData> data) {
        this.dataSet = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attempt_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int listPosition) {
        // final so the click listener can capture the attempt bound to this position.
        final ELAttemptedData attempt = dataSet.get(listPosition);
        holder.txtDate.setText(attempt.getAttemptDate());
        holder.txtMode.setText(attempt.getAttemptMode());
        // Score and total are joined with a slash, so 7 out of 10 shows as "7/10".
        holder.txtScore.setText(attempt.getAttemptScore() + "/" + attempt.getAttemptTotalScore());
        // A new listener is set on every bind, so a recycled row opens the attempt it now shows,
        // not the one it was first built for.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras carry the attempt id under "QuizAttemptID" and the quiz and section
                // ids under "quizId" and "sectionId"; renaming a key here breaks the hand-off
                // unless the review screen is changed with it.
                Intent in = new Intent(v.getContext(), ReviewActivity.class);
                in.putExtra("QuizAttemptID", attempt.getAttemptID());
                in.putExtra("quizId", attempt.getQuizID());
                in.putExtra("sectionId", attempt.getSectionID());
                v.getContext().startActivity(in);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Finds the three text views once per row view, so each bind only sets text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtDate, txtMode, txtScore;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.txtDate = (TextView) itemView.findViewById(R.id.attemptDate);
            this.txtMode = (TextView) itemView.findViewById(R.id.attemptMode);
            this.txtScore = (TextView) itemView.findViewById(R.id.attemptScore);
        }
    }
}
