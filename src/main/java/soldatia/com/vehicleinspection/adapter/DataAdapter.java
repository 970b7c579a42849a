/*
 * Builds the rows of a quiz result list. Each bound row shows a question's number and text. For
 * fill-in-the-blanks questions it lists each typed answer. It then shows the quiz's options for
 * that question, read through SQLiteFetcher, as disabled radio buttons coloured against the answer
 * stored in the row's ResultDTO, followed by the question's explanation when there is one.
 * onCreateViewHolder inflates result_view_item, and ViewHolder finds the two containers that
 * onBindViewHolder then fills by adding child views at bind time.
 */
package soldatia.com.vehicleinspection.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import soldatia.com.vehicleinspection.R;
import soldatia.com.vehicleinspection.database.SQLiteFetcher;
import soldatia.com.vehicleinspection.entity.ELAnswer;
import soldatia.com.vehicleinspection.entity.ELoptions;
import soldatia.com.vehicleinspection.entity.ELquestion;
import soldatia.com.vehicleinspection.entity.ResultDTO;

import java.util.ArrayList;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

    private ArrayList<ResultDTO> resultDTOs;
    private Context context;
    /**
     * Kept as fields but rebuilt for each option in onBindViewHolder; after a bind they point to
     * the last option's group and button.
     */
    RadioGroup rdogrp;
    RadioButton rdoButton;


    public DataAdapter(Context context, ArrayList<ResultDTO> resultDTOs) {
        this.context = context;
        this.resultDTOs = resultDTOs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {


        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.result_view_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        try {
            // Every bind appends views to yourAnswerLayout and correctAnswerLayout without
            // clearing them; with recycling off, each holder is bound once, so views from an
            // earlier position never pile up.
            viewHolder.setIsRecyclable(false);
            viewHolder.count.setText(resultDTOs.get(position).getQuestionCount());
            viewHolder.question.setText(resultDTOs.get(position).getQuestionText());
            // Both fonts are loaded from assets on every bind: light for options and explanation
            // text, medium for the number, question and label.
            Typeface tp = Typeface.createFromAsset(context.getAssets(), "font/roboto_light.ttf");
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "font/roboto_medium.ttf");
            viewHolder.count.setTypeface(tf);
            viewHolder.question.setTypeface(tf);



            // The match ignores case, so "FILL_IN_THE_BLANKS" also takes this branch. It shows the
            // text typed in each blank, green when right and red otherwise; the expected text, the
            // options and the explanation follow as for the other types.
            if(resultDTOs.get(position).getQuestionType().compareToIgnoreCase("fill_in_the_blanks")==0){

                // isRightAnswer decides each blank's colour from the quiz id together with the
                // typed answer.
                SQLiteFetcher sqLiteFetcher = new SQLiteFetcher(context);

                ArrayList<ELAnswer> elAnswerList = resultDTOs.get(position).getElAnswers();
                for (ELAnswer elAnswer : elAnswerList) {
                    TextView typed = new TextView(context);
                    typed.setText(elAnswer.getAnsAnswerText());
                    typed.setTextColor(Color.parseColor(sqLiteFetcher.isRightAnswer(resultDTOs.get(position).getQuizId(), elAnswer) ? "#228B22" : "#ff6666"));
                    viewHolder.yourAnswerLayout.addView(typed);
                }

            }

            {

                //region Logic

                Integer CheckAnsID = 0;
                // Stays empty unless the question lookup below returns a row; an empty value keeps
                // the explanation block hidden.
                String GeneralFeedBack = "";

                SQLiteFetcher sqLiteFetcher = new SQLiteFetcher(context);
                ArrayList<ELAnswer> elAnswerList = resultDTOs.get(position).getElAnswers();

                Integer correctAnswerId = 0;


                // getQuestionListONQID takes a list of ids; here it holds only this row's
                // question.
                ArrayList<Integer> qidlist = new ArrayList<>();
                qidlist.add(resultDTOs.get(position).getQuestionId());



                // The option chosen in this attempt, checked below; "null" when none was chosen.
                // A typed answer carries its blank's id, which marks no choice.
                for (ELAnswer elAnswer : elAnswerList) {

                    elAnswer.getAnsQuestionId();
                    // Only an all-digit id counts, and fill-in-the-blanks rows never set one, so
                    // CheckAnsID stays 0 for them; with several matching answers the last one
                    // wins, e.g. ids "12" then "abc" leave 12. A digit string too large for an int
                    // throws, ending the bind in the catch below.
                    if (elAnswer.getAnsAnswerId().matches("\\d+") && resultDTOs.get(position).getQuestionType().compareToIgnoreCase("fill_in_the_blanks") != 0)
                        CheckAnsID = Integer.valueOf(elAnswer.getAnsAnswerId());

                }

                ArrayList<ELquestion> eLquestionList = sqLiteFetcher.getQuestionListONQID(qidlist);
                for (ELquestion eLquestion : eLquestionList) {

                    // If several rows come back, the last row's feedback is kept.
                    GeneralFeedBack = eLquestion.getQuestionGeneralFeedBack();
                }



                //endregion


                ArrayList<ELoptions> optionsList = sqLiteFetcher.getOptionsOnQuestionID("" + resultDTOs.get(position).getQuestionId(), resultDTOs.get(position).getQuizId());
                // Zero dp is zero pixels on every screen, so the groups get no margin.
                final int marginInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics());


                //region Adding Radio Buttons

                for (int k = 0; k < optionsList.size(); k++) {
                    // Each option gets its own RadioGroup holding one button, so the buttons are
                    // not mutually exclusive; which one is checked comes only from CheckAnsID.
                    rdogrp = new RadioGroup(context);
                    LinearLayout.LayoutParams btn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    btn.setMargins(marginInDp, marginInDp, marginInDp, marginInDp);

                    rdogrp.setLayoutParams(btn);


                    rdoButton = new RadioButton(context);
                    // creating layout parameters for radio button
                    Resources r = context.getResources();

                    RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT, 0);
                    // 15 dp of padding in pixels, e.g. 30 px at a density of 2.
                    int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, r.getDisplayMetrics());

                    rdoButton.setId(optionsList.get(k).getAnswerId());
                    rdoButton.setText(optionsList.get(k).getAnswerText());
                    correctAnswerId = optionsList.get(k).getQuestionId();

                    // the correct option is shown in green, a wrong choice in red
                    rdoButton.setChecked(optionsList.get(k).getAnswerId().equals(CheckAnsID));
                    // Fraction "1" marks the correct option, which is always green, even when
                    // checked; only a checked option with another fraction turns red. Example:
                    // options 5 (fraction "1") and 6 with CheckAnsID 6 show 5 in green and 6
                    // checked in red; with CheckAnsID 5, option 5 is checked and green and 6 keeps
                    // the default colour. With CheckAnsID 0, no option is checked unless one has
                    // answer id 0.
                    if (optionsList.get(k).getFraction().compareToIgnoreCase("1") == 0) {
                        correctAnswerId = optionsList.get(k).getAnswerId();
                        rdoButton.setTextColor(Color.parseColor("#228B22"));
                    } else if (rdoButton.isChecked()) {
                        rdoButton.setTextColor(Color.parseColor("#ff6666"));
                    }

                    rdoButton.setButtonDrawable(R.drawable.custom_checkbox);
                    rdoButton.setBackgroundResource(R.drawable.chkbtnselector);

                    // The one-argument setTextSize uses scaled pixels, so 14 follows the user's
                    // font size setting.
                    rdoButton.setTextSize(14);
                    rdoButton.setTypeface(tp);


                    rdoButton.setPadding(px, px, px, px);
                    rdoButton.setLayoutParams(rprms);

                    LinearLayout l = new LinearLayout(context);
                    l.setLayoutParams(rprms);
                    rdogrp.setBackgroundResource(R.drawable.border_bottom);
                    Log.d("Radio AnsID::", "" + optionsList.get(k).getAnswerId());
                    rdogrp.setPadding(20, 0, 20, 0);
                    rdogrp.addView(rdoButton);


                    if (rdogrp.getParent() != null) {

                        ((ViewGroup) rdogrp.getParent()).removeView(rdogrp);
                    }


                    viewHolder.yourAnswerLayout.addView(rdogrp);

                    // options are shown read-only
                    for (int m = 0; m < rdogrp.getChildCount(); m++) {
                        rdogrp.getChildAt(m).setEnabled(false);
                    }
                }
                //endregion
                if(!GeneralFeedBack.isEmpty() && GeneralFeedBack.compareToIgnoreCase("null")!=0) {
                    // Shown unless the feedback is empty or the literal text "null" in any case;
                    // the label goes in first, then the text.
                    TextView lbl = new TextView(context);
                    TextView ans = new TextView(context);
                    LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lbl.setTextColor(Color.parseColor("#000000"));
                    lbl.setTypeface(lbl.getTypeface(), Typeface.BOLD);
                    ans.setTextColor(Color.parseColor("#000000"));
                    lbl.setText("Explanation:");
                    lbl.setTypeface(tf);
                    ans.setText(GeneralFeedBack);
                    ans.setTypeface(tp);

                    lbl.setLayoutParams(par);
                    ans.setLayoutParams(par);

                    viewHolder.correctAnswerLayout.addView(lbl);
                    viewHolder.correctAnswerLayout.addView(ans);
                }
            }
        }
        catch (Exception ex )
        {
            // Any exception, such as a failed lookup or an unparsable id, ends the bind here with
            // a stack trace, leaving the row with only the views added before it.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return resultDTOs.size();
    }

    /**
     * Looks up the number and question text views and the two containers that onBindViewHolder
     * fills.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView count, question, your, answer;
        ImageView img_android;
        TextView txtyourAnswer, txtcorrectAnswer;
        TextView remark;
        LinearLayout yourAnswerLayout,correctAnswerLayout;



        public ViewHolder(View view) {
            super(view);

            count = (TextView) view.findViewById(R.id.txtQuestionCount);
            question = (TextView) view.findViewById(R.id.txtAnsQuestion);

            yourAnswerLayout = (LinearLayout) view.findViewById(R.id.llOptions1);
            correctAnswerLayout = (LinearLayout) view.findViewById(R.id.correctAnswer);


        }
    }
}
