/*
 * Adapts quiz data from SQLiteFetcher to an expandable list in which each group is a quiz category
 * within one section and each child is one quiz row. Both row kinds query the database on every
 * bind. A group header sums the "MASTERED" answer counts across the category's quizzes. A child
 * row shows per-quiz counts and percentage bars for new, don't-know, review and mastered cards.
 * For each quiz the counts come from the user's in-progress attempt if there is one, and otherwise
 * from the first completed attempt returned. Quizzes whose practice flag is "1" launch FlipNormal
 * or FlipReverse with quiz, section, breadcrumb and attempt extras; other quizzes send taps to
 * GoPremium.
 */
package soldatia.com.vehicleinspection.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import soldatia.com.vehicleinspection.FlipNormal;
import soldatia.com.vehicleinspection.FlipReverse;
import soldatia.com.vehicleinspection.GoPremium;
import soldatia.com.vehicleinspection.R;
import soldatia.com.vehicleinspection.database.SQLiteFetcher;
import soldatia.com.vehicleinspection.entity.ELQuiz;
import soldatia.com.vehicleinspection.entity.ELQuizAttempt;
import soldatia.com.vehicleinspection.entity.ELQuizMapping;
import soldatia.com.vehicleinspection.entity.ELSection;
import soldatia.com.vehicleinspection.entity.ElAnswerCount;
import soldatia.com.vehicleinspection.entity.ElCodeData;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

public class CustomExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Reassigned on every child bind, so it only ever refers to the title view of the row bound
     * most recently.
     */
    TextView expandedListTextView;
    private Context context;
    /**
     * One expand flag per group, indexed by group position. Only freshly inflated child rows read
     * it, to choose their starting expanded or collapsed state.
     */
    private boolean[] isSelected;
    /**
     * Section that scopes the quiz-name, section-name and in-progress-attempt queries. It is
     * turned into a string with ""+section_id where a query takes text.
     */
    private Integer section_id;
    /**
     * Group order. Each entry is also the key into both maps below, so every title must be present
     * in each map.
     */
    private List<String> expandableListTitle;
    /**
     * Card total per group title, shown in the group header as "N CARDS" and as the denominator of
     * "x/N Mastered".
     */
    private TreeMap<String, Integer> totalCards;
    /**
     * Child quizzes per group title. getChild and getChildrenCount look groups up here by title
     * rather than by position.
     */
    private TreeMap<String, List<ELQuiz>> expandableListDetail;

    private int rotationAngle = 0;

    /**
     * Stores the given collections by reference. isSelected is sized to the number of titles at
     * this moment, so the title list should not grow after construction.
     */
    public CustomExpandableListAdapter(Context context, List<String> expandableListTitle, TreeMap<String, List<ELQuiz>> expandableListDetail, TreeMap<String, Integer> totalCards, Integer section_id) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        this.totalCards = totalCards;
        isSelected = new boolean[expandableListTitle.size()];
        this.section_id = section_id;

        Arrays.fill(isSelected, Boolean.FALSE);
    }

    /**
     * Resolves a child in two steps: group position to title through expandableListTitle, then
     * title to quiz list through expandableListDetail.
     */
    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition)).get(expandedListPosition);
    }

    /**
     * Ids are child indexes, so they are unique only within one group; hasStableIds reports false
     * to match.
     */
    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        return expandedListPosition;
    }

    /**
     * Builds one quiz row. It shows the quiz name and card count, labels the legend from the code
     * table, and fills four count/percentage pairs from the chosen attempt. It also wires the
     * expand arrow, the lock icon and the two practice buttons.
     */
    @Override
    public View getChildView(final int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, final ViewGroup parent) {
        View v = convertView;

        final ELQuiz objELQuiz = (ELQuiz) getChild(listPosition, expandedListPosition);
        final ExpandableRelativeLayout finalExpandableLayout;
        final ImageView image;
        TextView practoceNormal;
        TextView practoceReverse;
        ImageView ImageViewLock;


        // A new fetcher is created on each bind, and every query below runs inside getView on the
        // UI thread, so the cost grows with each extra query added here.
        SQLiteFetcher db = new SQLiteFetcher(this.context);


        // Only freshly inflated rows take their starting expanded state from isSelected. A
        // recycled row keeps whatever expanded state and arrow rotation its previous quiz left
        // behind.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the root's layout params from row_second are not
            // applied.
            v = layoutInflater.inflate(R.layout.row_second, null);
            finalExpandableLayout = (ExpandableRelativeLayout) v.findViewById(R.id.expandableLayout);
            image = v.findViewById(R.id.imgIcon);

            finalExpandableLayout.setVisibility(View.VISIBLE);
            practoceNormal = v.findViewById(R.id.practoceNormal);
            practoceReverse = v.findViewById(R.id.practoceReverse);
            ImageViewLock = v.findViewById(R.id.ImageViewLock);

            if (isSelected[listPosition]) {
                finalExpandableLayout.expand();


            } else {
                finalExpandableLayout.collapse();
            }

        } else {
            finalExpandableLayout = (ExpandableRelativeLayout) convertView.findViewById(R.id.expandableLayout);
            image = convertView.findViewById(R.id.imgIcon);
            practoceNormal = convertView.findViewById(R.id.practoceNormal);
            practoceReverse = convertView.findViewById(R.id.practoceReverse);
            ImageViewLock = v.findViewById(R.id.ImageViewLock);
        }


        expandedListTextView = v.findViewById(R.id.textView2);


        String objectValue = objELQuiz.getQuiz_is_practice_test();
        final TextView txtCardsCount = v.findViewById(R.id.textView3);
        final TextView txtQuestonMastered = v.findViewById(R.id.textView4);
        final TextView txtDont = v.findViewById(R.id.txtDont);
        final TextView txtReview = v.findViewById(R.id.txtReview);
        final TextView txtMaster = v.findViewById(R.id.txtMaster);
        // Relabels the three legend texts from the code table by exact, case-sensitive code id.
        // Any other code ids are ignored. Answer ids further down are matched case-insensitively
        // instead.
        ArrayList<ElCodeData> arrayCodeName = db.getCourseDataInfo();

        for (int i = 0; i < arrayCodeName.size(); i++) {
            if (arrayCodeName.get(i).getCode_id().compareTo("DONTKNOW") == 0) {
                txtDont.setText(arrayCodeName.get(i).getCode_result_displayName());

            } else if (arrayCodeName.get(i).getCode_id().compareTo("NEEDREVIEW") == 0) {
                txtReview.setText(arrayCodeName.get(i).getCode_result_displayName());

            } else if (arrayCodeName.get(i).getCode_id().compareTo("MASTERED") == 0) {
                txtMaster.setText(arrayCodeName.get(i).getCode_result_displayName());

            }


        }


        final TextView txtNewPoint = v.findViewById(R.id.textPoint);
        final TextView txtDontPoint = v.findViewById(R.id.dontPoint);
        final TextView txtReviewPoint = v.findViewById(R.id.reviewPoint);
        final TextView txtMasterPoint = v.findViewById(R.id.masterPoint);
        final TextView txtTotalPoint = v.findViewById(R.id.totalPoint);
        final ProgressBar progressBarNew = v.findViewById(R.id.progressBarNew);
        final ProgressBar progressBardont = v.findViewById(R.id.progressBardont);
        final ProgressBar progressBarReviewing = v.findViewById(R.id.progressBarReviewing);
        final ProgressBar progressBarMaster = v.findViewById(R.id.progressBarMaster);


        SQLiteFetcher dbHelper = db;
        Integer quizIds = objELQuiz.getQuiz_id();
        // The quiz-to-question mapping supplies the question ids. Only the size of the loaded
        // question list is used below, as the quiz's total card count.
        ArrayList<ELQuizMapping> quizMappings = dbHelper.getQuizMappingList(quizIds);


        ArrayList<Integer> listQuestionIds = new ArrayList<>();


        for (ELQuizMapping objELQuizMapping : quizMappings) {
            listQuestionIds.add(objELQuizMapping.getQuestion_id());
        }


        ArrayList listQuestionAnswer = dbHelper.getQuestionListONQID(listQuestionIds);


        // %02d pads to at least two digits: 7 questions gives "07 CARDS", and 123 gives "123
        // CARDS".
        String TotalFlipCard = String.format("%02d", listQuestionAnswer.size()) + " " + "CARDS";


        String countQuestionMasterd = String.format("%02d", 0) + "/" + String.format("%02d", listQuestionAnswer.size()) + " " + "Mastered";


        // Every count, label and bar is reset to its default before any attempt data is applied. A
        // recycled row would otherwise keep the previous quiz's numbers whenever the branches
        // below set nothing.
        txtCardsCount.setText(TotalFlipCard);
        txtQuestonMastered.setText(countQuestionMasterd);
        txtNewPoint.setText("00");
        txtDontPoint.setText("00");
        txtReviewPoint.setText("00");
        txtMasterPoint.setText("00");
        txtTotalPoint.setText(String.format("%02d", listQuestionAnswer.size()));
        progressBarNew.setProgress(0);
        progressBardont.setProgress(0);
        progressBarReviewing.setProgress(0);
        progressBarMaster.setProgress(0);


        Integer totalQuestions = listQuestionAnswer.size();

        SQLiteFetcher dbHelpers = new SQLiteFetcher(this.context);
        // The user id comes from the stored profile. The in-progress lookup is scoped by section,
        // but the completed-attempt fallback below only takes user and quiz.
        Integer loginId = dbHelpers.getProfileInfo().getUserId();
        String InProgessRecentQuizAttemptId = "";
        ELQuizAttempt ObjElquizAttempt = dbHelpers.getInProgressAttempt(loginId, objELQuiz.getQuiz_id(), section_id);
        if (ObjElquizAttempt != null) {
            InProgessRecentQuizAttemptId = ObjElquizAttempt.getQuiz_AttemptId();
        }


        if (InProgessRecentQuizAttemptId.isEmpty()) {
            // No attempt in progress: fall back to the most recent completed attempt
            String SolvedRecentQuizAttemptId = "";
            if (InProgessRecentQuizAttemptId.isEmpty()) {
                ArrayList<ELQuizAttempt> CompletedQuizData = dbHelper.getQuizAttemptsBYQuizId(loginId, quizIds);

                // Element 0 of the completed list is used, so which attempt counts depends on the
                // order that query returns.
                if (CompletedQuizData.size() > 0) {
                    SolvedRecentQuizAttemptId = CompletedQuizData.get(0).getQuiz_AttemptId();
                }
                if (SolvedRecentQuizAttemptId.isEmpty()) {
                    // With no attempt at all, every question counts as new, while all four bars
                    // keep the zero set above.
                    txtNewPoint.setText("" + String.format("%02d", totalQuestions));
                } else {
                    Integer TotalAnserMarked = 0;
                    ArrayList<ElAnswerCount> CustomArrayAnswerCounts = dbHelper.getAnswerAndCount(SolvedRecentQuizAttemptId);
                    // Each of the three known answer ids sets its count text and bar and adds its
                    // count to TotalAnserMarked. Any other answer id is skipped, so its cards end
                    // up counted as new.
                    for (int i = 0; i < CustomArrayAnswerCounts.size(); i++) {

                        if (CustomArrayAnswerCounts.get(i).getAnserID().compareToIgnoreCase("MASTERED") == 0) {

                            //get master percentage
                            txtMasterPoint.setText("" + String.format("%02d", CustomArrayAnswerCounts.get(i).getCount())); //count of master


                            TotalAnserMarked = TotalAnserMarked + CustomArrayAnswerCounts.get(i).getCount();
                            // The expression is integer arithmetic and is only widened to double
                            // after the division, so the fraction is dropped. For example, 2
                            // mastered of 7 questions gives 200/7 = 28. Dividing by totalQuestions
                            // requires the quiz to have at least one question.
                            double count = 100 * CustomArrayAnswerCounts.get(i).getCount() / totalQuestions;
                            Log.d("Master Progress", "" + count);
                            progressBarMaster.setProgress((new Double(count)).intValue()); //progressBarMaster
                            // Replaces the "00/NN Mastered" default with the real mastered count,
                            // for example "03/10 Mastered".
                            countQuestionMasterd = String.format("%02d", CustomArrayAnswerCounts.get(i).getCount()) + "/" + String.format("%02d", listQuestionAnswer.size()) + " " + "Mastered";
                            txtQuestonMastered.setText(countQuestionMasterd);

                        } else if (CustomArrayAnswerCounts.get(i).getAnserID().compareToIgnoreCase("DONTKNOW") == 0) {

                            txtDontPoint.setText("" + String.format("%02d", CustomArrayAnswerCounts.get(i).getCount())); //count of dont know

                            TotalAnserMarked = TotalAnserMarked + CustomArrayAnswerCounts.get(i).getCount();
                            double count = 100 * CustomArrayAnswerCounts.get(i).getCount() / totalQuestions;
                            Log.d("dont Progress", "" + count);
                            progressBardont.setProgress((new Double(count)).intValue());//progressBardont

                        } else if (CustomArrayAnswerCounts.get(i).getAnserID().compareToIgnoreCase("NEEDREVIEW") == 0) {

                            txtReviewPoint.setText("" + String.format("%02d", CustomArrayAnswerCounts.get(i).getCount())); //count of review

                            TotalAnserMarked = TotalAnserMarked + CustomArrayAnswerCounts.get(i).getCount();
                            double count = 100 * CustomArrayAnswerCounts.get(i).getCount() / totalQuestions;
                            Log.d("review Progress", "" + count);
                            progressBarReviewing.setProgress((new Double(count)).intValue());//progressBarReviewing

                        }
                    }
                    // Whatever was not marked counts as new. For example, with 10 questions and 3
                    // mastered, 2 don't-know and 1 review, the bars read 30, 20 and 10, the marked
                    // total is 6, and new is 4 at 40%.
                    Integer newCount = totalQuestions - TotalAnserMarked;
                    double count = 100 * newCount / totalQuestions;
                    progressBarNew.setProgress((new Double(count)).intValue());//progressBarNew
                    txtNewPoint.setText("" + String.format("%02d", newCount));
                }
            }
        } else {

            // Same computation as the completed-attempt branch, but fed by the in-progress
            // attempt, which takes priority whenever it exists.
            Integer TotalAnserMarked = 0;
            ArrayList<ElAnswerCount> CustomArrayAnswerCounts = dbHelper.getAnswerAndCount(InProgessRecentQuizAttemptId);
            for (int i = 0; i < CustomArrayAnswerCounts.size(); i++) {

                if (CustomArrayAnswerCounts.get(i).getAnserID().compareToIgnoreCase("MASTERED") == 0) {

                    //get master percentage
                    txtMasterPoint.setText("" + String.format("%02d", CustomArrayAnswerCounts.get(i).getCount())); //count of master

                    TotalAnserMarked = TotalAnserMarked + CustomArrayAnswerCounts.get(i).getCount();
                    double count = 100 * CustomArrayAnswerCounts.get(i).getCount() / totalQuestions;
                    Log.d("Master Progress", "" + count);
                    progressBarMaster.setProgress((new Double(count)).intValue()); //progressBarMaster
                    countQuestionMasterd = String.format("%02d", CustomArrayAnswerCounts.get(i).getCount()) + "/" + String.format("%02d", listQuestionAnswer.size()) + " " + "Mastered";
                    txtQuestonMastered.setText(countQuestionMasterd);


                } else if (CustomArrayAnswerCounts.get(i).getAnserID().compareToIgnoreCase("DONTKNOW") == 0) {

                    txtDontPoint.setText("" + String.format("%02d", CustomArrayAnswerCounts.get(i).getCount())); //count of dont know

                    TotalAnserMarked = TotalAnserMarked + CustomArrayAnswerCounts.get(i).getCount();
                    double count = 100 * CustomArrayAnswerCounts.get(i).getCount() / totalQuestions;
                    Log.d("dont Progress", "" + count);
                    progressBardont.setProgress((new Double(count)).intValue());//progressBardont

                } else if (CustomArrayAnswerCounts.get(i).getAnserID().compareToIgnoreCase("NEEDREVIEW") == 0) {

                    txtReviewPoint.setText("" + String.format("%02d", CustomArrayAnswerCounts.get(i).getCount())); //count of review

                    TotalAnserMarked = TotalAnserMarked + CustomArrayAnswerCounts.get(i).getCount();
                    double count = 100 * CustomArrayAnswerCounts.get(i).getCount() / totalQuestions;
                    Log.d("review Progress", "" + count);
                    progressBarReviewing.setProgress((new Double(count)).intValue());//progressBarReviewing

                }

            }
            Integer newCount = totalQuestions - TotalAnserMarked;
            double count = 100 * newCount / totalQuestions;
            Log.d("new progress", "" + count);
            progressBarNew.setProgress((new Double(count)).intValue());//progressBarNew
            Log.d("answerCounts:", "" + CustomArrayAnswerCounts.size());
            // Logs the marked total: totalQuestions minus newCount equals TotalAnserMarked.
            Log.d("answerCounts:", "" + (totalQuestions - newCount));
            txtNewPoint.setText("" + String.format("%02d", newCount));

        }


        expandedListTextView.setText(objELQuiz.getQuiz_name());


        // The listener is reset on every bind, so it always toggles this row's current layout. The
        // rotation accumulates: 0, 180, 360 and so on, and the arrow flips direction on each tap.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalExpandableLayout.toggle();
                image.setRotation(image.getRotation() + 180f);

            }
        });


        Log.d("Is Practice Test:", "" + objectValue);

        // Practice flag "1" unlocks the row with blue buttons and a disabled lock. Any other value
        // shows the lock and grey buttons. Both button handlers check the flag again themselves,
        // so routing to GoPremium does not depend on the enabled state set here.
        if (objectValue.compareTo("1") == 0) {

            ImageViewLock.setImageResource(R.drawable.letter_1);
            practoceNormal.setEnabled(true);
            practoceReverse.setEnabled(true);
            ImageViewLock.setEnabled(false);

            practoceNormal.setTextColor(Color.parseColor("#1F50B1"));
            practoceNormal.setBackgroundResource(R.drawable.transfperant_btn);

            practoceReverse.setTextColor(Color.parseColor("#1F50B1"));
            practoceReverse.setBackgroundResource(R.drawable.transfperant_btn);

        } else {
            ImageViewLock.setImageResource(R.drawable.lock);
            ImageViewLock.setEnabled(true);
            practoceNormal.setTextColor(Color.parseColor("#767b84"));
            practoceNormal.setBackgroundResource(R.drawable.btn_grey);
            practoceReverse.setTextColor(Color.parseColor("#767b84"));
            practoceReverse.setBackgroundResource(R.drawable.btn_grey);

        }

        // When the flag is "1" the lock is disabled, and a disabled view does not perform clicks,
        // so this only opens GoPremium for locked rows.
        ImageViewLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, GoPremium.class);
                context.startActivity(in);

            }
        });


        // The quiz is fetched again by the captured positions at tap time, so the tap acts on
        // whatever quiz sits at that position when it happens.
        practoceNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ELQuiz data = (ELQuiz) getChild(listPosition, expandedListPosition);

                String nametxt = data.getQuiz_cateogory_name();
                String categoryName = "";

                String qun = data.getQuiz_is_practice_test();



                SQLiteFetcher db = new SQLiteFetcher(context);



                // The breadcrumb is "Section > Category", built from the first section row
                // returned. With no section row it starts with an empty name, giving " >
                // Category".
                ArrayList<ELSection> arrayName = db.getSectionName(""+section_id);
                for (ELSection objsection : arrayName) {
                    categoryName = objsection.getSection_name();
                    break;
                }
                categoryName = categoryName + " > " + nametxt;


                if (qun.compareTo("1") == 0) {

                    SQLiteFetcher db1 = new SQLiteFetcher(context);
                    Integer loginId = db1.getProfileInfo().getUserId();

                    // Normal mode looks up its own in-progress practice attempt. When there is
                    // none, an empty string is passed as QuizAttemptID.
                    ELQuizAttempt ObjElquizAttempt = db1.getInProgressAttemptPractice(loginId, data.getQuiz_id(), section_id);
                    String InProgessRecentQuizAttemptId = "";
                    if (ObjElquizAttempt != null) {
                        InProgessRecentQuizAttemptId = ObjElquizAttempt.getQuiz_AttemptId();
                    }


                    Intent intent = new Intent(context, FlipNormal.class);
                    intent.putExtra("quizId", data.getQuiz_id());
                    // The sectionId extra is the quiz's own section id, while the lookups above
                    // use the adapter's section_id.
                    intent.putExtra("sectionId", data.getQuiz_section_id());
                    intent.putExtra("mode", "normal");
                    intent.putExtra("cateogory", categoryName);
                    intent.putExtra("QuizAttemptID", InProgessRecentQuizAttemptId);
                    context.startActivity(intent);
                } else {
                    Intent i = new Intent(context, GoPremium.class);
                    context.startActivity(i);
                }
            }
        });


        // Mirrors the normal button but looks up the attempt with getInProgressAttemptQuiz, opens
        // FlipReverse and passes mode "reverse".
        practoceReverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ELQuiz data = (ELQuiz) getChild(listPosition, expandedListPosition);

                String nametxt = data.getQuiz_cateogory_name();
                String categoryName = "";

                String qun = data.getQuiz_is_practice_test();



                SQLiteFetcher db = new SQLiteFetcher(context);



                ArrayList<ELSection> arrayName = db.getSectionName(""+section_id);
                for (ELSection objsection : arrayName) {
                    categoryName = objsection.getSection_name();
                    break;
                }
                categoryName = categoryName + " > " + nametxt;

                if (qun.compareTo("1") == 0){

                    SQLiteFetcher db1 = new SQLiteFetcher(context);
                    Integer loginId = db1.getProfileInfo().getUserId();

                    ELQuizAttempt ObjElquizAttempt = db1.getInProgressAttemptQuiz(loginId, data.getQuiz_id(), section_id);
                    String InProgessRecentQuizAttemptId = "";
                    if (ObjElquizAttempt != null) {
                        InProgessRecentQuizAttemptId = ObjElquizAttempt.getQuiz_AttemptId();
                    }


                    Intent intent = new Intent(context, FlipReverse.class);
                    intent.putExtra("quizId", data.getQuiz_id());
                    intent.putExtra("sectionId", data.getQuiz_section_id());
                    intent.putExtra("mode", "reverse");
                    intent.putExtra("cateogory", categoryName);
                    intent.putExtra("QuizAttemptID", InProgessRecentQuizAttemptId);
                    context.startActivity(intent);


                } else {
                    Intent i = new Intent(context, GoPremium.class);
                    context.startActivity(i);
                }
            }
        });

        return v;
    }

    /**
     * The count comes from the title-keyed detail map, so it has to agree with the lists that
     * getChild indexes into.
     */
    @Override
    public int getChildrenCount(int listPosition) {
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition)).size();
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.expandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return this.expandableListTitle.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    /**
     * Builds a category header. It colours the card by expansion state, shows the category name
     * and card total, then replaces the mastered placeholder with the sum of MASTERED counts over
     * all quizzes in the category.
     */
    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View v = convertView;
        String listTitle = (String) getGroup(listPosition);

        SQLiteFetcher db = new SQLiteFetcher(this.context);
        // Quizzes in this category and section. The header text is taken from them, not from the
        // group title.
        ArrayList<ELQuiz> data = db.getQuiNameONCateogory(listTitle, "" + section_id);


        TextView txtTitle;
        TextView txtSubject;
        TextView txtContent;
        CardView card_view_outer;
        final ImageView myIndicator;

        // Both branches look up the same views; only a fresh row needs inflating first.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = layoutInflater.inflate(R.layout.row_first, null);
            txtTitle = v.findViewById(R.id.txtTitle);
            txtSubject = v.findViewById(R.id.txtSubject);
            txtContent = v.findViewById(R.id.txtContent);
            card_view_outer = v.findViewById(R.id.card_view_outer);
            myIndicator = v.findViewById(R.id.myIndicator);


        } else {
            txtTitle = v.findViewById(R.id.txtTitle);
            txtSubject = v.findViewById(R.id.txtSubject);
            txtContent = v.findViewById(R.id.txtContent);
            card_view_outer = v.findViewById(R.id.card_view_outer);
            myIndicator = v.findViewById(R.id.myIndicator);
        }


        // The expanded header uses the primary colour with white text and a white arrow. The
        // collapsed header uses a white card with coloured text.
        if (isExpanded) {
            card_view_outer.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            txtTitle.setTextColor(Color.parseColor("#FFFFFF"));
            txtSubject.setTextColor(Color.parseColor("#FFFFFF"));
            txtContent.setTextColor(Color.parseColor("#FFFFFF"));
            myIndicator.setImageResource(R.drawable.down_arrow_white_one);
        } else {
            card_view_outer.setCardBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            myIndicator.setImageResource(R.drawable.down_arrow);
            txtTitle.setTextColor(Color.parseColor("#1F50B1"));
            txtSubject.setTextColor(Color.parseColor("#000000"));
            txtContent.setTextColor(Color.parseColor("#000000"));


        }

        // CardView's setRadius takes pixels, so the corner size does not scale with screen
        // density.
        card_view_outer.setRadius(15);
        String categoryName = "";
        // Keeps the category name of the last quiz in the list. With no quizzes the title stays
        // empty.
        for (ELQuiz objELQuiz : data) {
            categoryName = objELQuiz.getQuiz_cateogory_name();
        }
        // Integer concatenation prints the number as is, so 30 gives "30 CARDS" and the
        // placeholder "0/30 Mastered".
        Integer totalcards = totalCards.get(listTitle);
        String TotalCardstxt = totalcards + " CARDS";
        String MasteredTxt = "0/" + totalcards + " Mastered";
        txtTitle.setText(categoryName);
        txtSubject.setText(TotalCardstxt);
        txtContent.setText(MasteredTxt);

        //get master count
        ArrayList<ELQuiz> data1 = db.getQuiNameONCateogory("" + listTitle, "" + section_id);

        Integer TotalAnserMarked = 0;


        // Each quiz picks its attempt by the same rule as the child rows: in-progress first,
        // otherwise the first completed attempt. Only MASTERED counts are summed. For example, a
        // quiz in progress with 4 mastered, one completed with 2 mastered and one never tried give
        // "6/30 Mastered".
        for (ELQuiz objELQuiz : data1) {


            Integer quizIds = objELQuiz.getQuiz_id();
            String InProgessRecentQuizAttemptId = "";
            Log.d("Quiz Name:", "" + objELQuiz.getQuiz_name());
            // The profile is read again for every quiz in the loop, adding one query per quiz.
            Integer loginId = db.getProfileInfo().getUserId();
            ELQuizAttempt ObjElquizAttempt = db.getInProgressAttempt(loginId, objELQuiz.getQuiz_id(), section_id);
            if (ObjElquizAttempt != null) {
                InProgessRecentQuizAttemptId = ObjElquizAttempt.getQuiz_AttemptId();
            }
            if (InProgessRecentQuizAttemptId.isEmpty()) {
                String SolvedRecentQuizAttemptId = "";
                if (InProgessRecentQuizAttemptId.isEmpty()) {
                    ArrayList<ELQuizAttempt> CompletedQuizData = db.getQuizAttemptsBYQuizId(loginId, quizIds);

                    if (CompletedQuizData.size() > 0) {
                        SolvedRecentQuizAttemptId = CompletedQuizData.get(0).getQuiz_AttemptId();
                    }
                    if (SolvedRecentQuizAttemptId.isEmpty()) {
                        // quiz never attempted, nothing to count
                    } else {
                        ArrayList<ElAnswerCount> CustomArrayAnswerCounts = db.getAnswerAndCount(SolvedRecentQuizAttemptId);
                        for (int i = 0; i < CustomArrayAnswerCounts.size(); i++) {

                            if (CustomArrayAnswerCounts.get(i).getAnserID().compareToIgnoreCase("MASTERED") == 0) {

                                TotalAnserMarked = TotalAnserMarked + CustomArrayAnswerCounts.get(i).getCount();

                            }

                        }
                    }
                }
            } else {

                ArrayList<ElAnswerCount> CustomArrayAnswerCounts = db.getAnswerAndCount(InProgessRecentQuizAttemptId);
                for (int i = 0; i < CustomArrayAnswerCounts.size(); i++) {

                    if (CustomArrayAnswerCounts.get(i).getAnserID().compareToIgnoreCase("MASTERED") == 0) {

                        TotalAnserMarked = TotalAnserMarked + CustomArrayAnswerCounts.get(i).getCount();

                    }

                }


            }
        }
        // Overwrites the "0/N" placeholder set above with the summed mastered count.
        txtContent.setText(TotalAnserMarked + "/" + totalcards + " Mastered");


        return v;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }
}
