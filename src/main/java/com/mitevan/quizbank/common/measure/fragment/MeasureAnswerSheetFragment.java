/*
 * Shows a full-screen dialog that lists a practice paper's questions grouped by subject and marks
 * the ones that hold an answer. Tapping a number moves the activity's pager there, and the submit
 * button hands off to the model. The question list, the model and the pager are read straight from
 * the hosting MeasureActivity; in any other host it draws no groups and the submit button does
 * nothing. Answered state comes from the model's answer cache at question order minus one. As a
 * TimerListener it shows the time text pushed through tick, and when dismissed it clears the
 * activity's listener field.
 */
package com.mitevan.quizbank.common.measure.fragment;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.customui.ExpandableHeightGridView;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureActivity;
import com.mitevan.quizbank.common.measure.bean.MeasureQuestionBean;
import com.mitevan.quizbank.common.measure.model.MeasureModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 客观题练习的答题卡：按科目列出题号，已答的标出，点题号跳题，交卷
 */
public class MeasureAnswerSheetFragment extends DialogFragment implements MeasureActivity.TimerListener {

    private static final String ARGS_PAPER_NAME = "paper_name";
    /**
     * Stays null until onCreateView runs, and tick ignores calls while it is null.
     */
    private TextView mTvTimer;

    public static MeasureAnswerSheetFragment newInstance(String paperName) {
        Bundle args = new Bundle();
        args.putString(ARGS_PAPER_NAME, paperName);
        MeasureAnswerSheetFragment fragment = new MeasureAnswerSheetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen style has to be set before the dialog is created, which is why it is set
        // in onCreate.
        setStyle(STYLE_NORMAL, R.style.Measure_Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.measure_sheet_fragment, container);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.measure_sheet_title);
        // The navigation button only closes the sheet.
        toolbar.setNavigationIcon(R.drawable.scratch_paper_exit);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTvTimer = view.findViewById(R.id.measure_sheet_timer_tv);
        TextView tvPaperName = view.findViewById(R.id.measure_sheet_paper_name_tv);
        String paperName = getArguments().getString(ARGS_PAPER_NAME);
        // The paper name row is made visible only for a non-empty name; otherwise it keeps the
        // layout's visibility.
        if (paperName != null && paperName.length() > 0) {
            tvPaperName.setVisibility(View.VISIBLE);
            tvPaperName.setText(paperName);
        }

        LinearLayout sheetContainer = view.findViewById(R.id.measure_sheet_option_container);
        if (getActivity() instanceof MeasureActivity) {
            MeasureActivity activity = (MeasureActivity) getActivity();
            // If the pager adapter does not exist yet, no groups are drawn.
            if (activity.mAdapter != null) {
                showContent(inflater, sheetContainer, activity.mAdapter.getQuestions(), activity.mModel);
            }
        }

        Button submit = view.findViewById(R.id.measure_sheet_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // The window exists by onResume, so the size is set here; MATCH_PARENT in both directions
        // fills the screen.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
        super.onResume();
    }

    /**
     * 每个科目一组题号；没有科目时整卷一组
     */
    private void showContent(LayoutInflater inflater, LinearLayout container,
                             List<MeasureQuestionBean> questions, MeasureModel model) {
        if (questions == null) {
            return;
        }
        // Walks the list once. Each description page closes the current group and starts a new one
        // titled with its category. Questions before the first description page form an untitled
        // group. For [desc A, q1, q2, desc B, q3] the empty leading group is skipped and the
        // result is A: q1 q2 and B: q3.
        String category = "";
        List<MeasureQuestionBean> group = new ArrayList<>();
        for (MeasureQuestionBean bean : questions) {
            if (bean == null) {
                continue;
            }
            if (bean.isYgDesc()) {
                addGroup(inflater, container, category, group, model);
                category = bean.getCategory_name();
                group = new ArrayList<>();
            } else {
                group.add(bean);
            }
        }
        // Flushes the last group, since no description page follows it.
        addGroup(inflater, container, category, group, model);
    }

    private void addGroup(LayoutInflater inflater, LinearLayout container, String category,
                          final List<MeasureQuestionBean> group, final MeasureModel model) {
        // An empty group adds nothing. A null or empty category hides the title but still shows
        // the grid.
        if (group.size() == 0) {
            return;
        }
        View view = inflater.inflate(R.layout.measure_sheet_item, container, false);
        TextView tv = view.findViewById(R.id.measure_sheet_item_tv);
        if (category == null || category.length() == 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(category);
        }
        ExpandableHeightGridView gv = view.findViewById(R.id.measure_sheet_item_gv);
        gv.setAdapter(new SheetAdapter(group, model));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The group list is captured, so a grid position maps to that question's pager
                // index through getYgQuestionIndex.
                skip(group.get(position).getYgQuestionIndex());
            }
        });
        container.addView(view);
    }

    /**
     * Jumps without animation and then closes the sheet. In any other host it only closes.
     */
    private void skip(int index) {
        if (getActivity() instanceof MeasureActivity) {
            ((MeasureActivity) getActivity()).mViewPager.setCurrentItem(index, false);
        }
        dismiss();
    }

    private void submit() {
        if (!(getActivity() instanceof MeasureActivity)) {
            return;
        }
        final MeasureModel model = ((MeasureActivity) getActivity()).mModel;
        // Counts empty answers in the cache, leaving out subjective ones. Zero submits at once;
        // otherwise a dialog shows the count and only its positive button submits.
        int undone = model.getUnDoneQuestionNum();
        if (undone == 0) {
            model.submitPaperDone();
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setMessage("还有" + undone + "道题未答，要交卷吗？")
                .setNegativeButton(R.string.alert_answersheet_n, null)
                .setPositiveButton(R.string.alert_answersheet_p, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        model.submitPaperDone();
                    }
                }).show();
    }

    @Override
    public void tick(String time) {
        if (mTvTimer != null) {
            mTvTimer.setText(time);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Unhooks the sheet from the activity so time updates stop reaching it once it is gone.
        if (getActivity() instanceof MeasureActivity) {
            ((MeasureActivity) getActivity()).mTimerListener = null;
        }
    }

    /**
     * Grid adapter for one group. It reuses convertView and recolors every cell from the cache on
     * each getView.
     */
    private class SheetAdapter extends BaseAdapter {

        private List<MeasureQuestionBean> mQuestions;
        private MeasureModel mModel;

        SheetAdapter(List<MeasureQuestionBean> questions, MeasureModel model) {
            mQuestions = questions;
            mModel = model;
        }

        @Override
        public int getCount() {
            return mQuestions.size();
        }

        @Override
        public Object getItem(int position) {
            return mQuestions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.answer_sheet_item, parent, false);
            }
            ImageView ivBg = convertView.findViewById(R.id.answer_sheet_item_bg);
            TextView tvNum = convertView.findViewById(R.id.answer_sheet_item_tv);
            MeasureQuestionBean bean = mQuestions.get(position);
            tvNum.setText(String.valueOf(bean.getYgQuestionOrder()));
            // The number shown is the question order, and the cache index is that order minus one,
            // so question 5 reads entry 4.
            String answer = mModel.getUserAnswerByPosition(parent.getContext(), bean.getYgQuestionOrder() - 1);
            // Any non-empty answer counts as answered and gets the filled background with white
            // text. Anything else gets the outline with green text.
            if (answer.length() > 0) {
                ivBg.setImageResource(R.drawable.answer_sheet_selected);
                tvNum.setTextColor(Color.WHITE);
            } else {
                ivBg.setImageResource(R.drawable.answer_analysis_unselect);
                tvNum.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.green));
            }
            return convertView;
        }
    }
}
