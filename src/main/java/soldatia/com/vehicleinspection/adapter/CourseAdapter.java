/*
 * Shows each ELQuiz of a section by name and description and routes a tap by the quiz's
 * practice-test flag: a quiz flagged "1" opens QuizMode with its quiz and section ids, while any
 * other value, null included, opens GoPremium. The flag is read at tap time from the quiz bound to
 * that row.
 */
package soldatia.com.vehicleinspection.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import soldatia.com.vehicleinspection.GoPremium;
import soldatia.com.vehicleinspection.QuizMode;
import soldatia.com.vehicleinspection.R;
import soldatia.com.vehicleinspection.entity.ELQuiz;

import java.util.ArrayList;

/**
 * Lists a section's quizzes (tests). Tapping a row opens QuizMode for that quiz, or GoPremium
 * when the quiz is locked.
 */
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.MyViewHolder> {
    /**
     * The caller's list, used as given; positions index it directly.
     */
    private ArrayList<ELQuiz> dataSet;

    public CourseAdapter(ArrayList<ELQuiz> data) {
        this.dataSet = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
        // final so the click listener can capture the quiz bound to this position.
        final ELQuiz quiz = dataSet.get(listPosition);
        holder.txtQuizName.setText(quiz.getQuiz_name());
        holder.txtQuizDescription.setText(quiz.getQuiz_desc());
        // Set again on every bind, so a recycled row acts for the quiz it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A locked quiz (anything but "1") is offered for purchase instead.
                if (!"1".equals(quiz.getQuiz_is_practice_test())) {
                    // GoPremium is started with no extras; that screen picks its bundle from the
                    // local database on its own.
                    v.getContext().startActivity(new Intent(v.getContext(), GoPremium.class));
                    return;
                }
                // QuizMode reads the extras "quizId" and "sectionId".
                Intent in = new Intent(v.getContext(), QuizMode.class);
                in.putExtra("quizId", quiz.getQuiz_id());
                in.putExtra("sectionId", quiz.getQuiz_section_id());
                v.getContext().startActivity(in);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Finds both text views once per row view, so each bind only sets text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtQuizName, txtQuizDescription;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.txtQuizName = (TextView) itemView.findViewById(R.id.quizName);
            this.txtQuizDescription = (TextView) itemView.findViewById(R.id.quizDescription);
        }
    }
}
