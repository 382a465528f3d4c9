/*
 * Shows a full-screen answer-sheet dialog: a grid of exercise items with their done state, an
 * optional paper name, a live timer and a submit button. Items arrive through the arguments bundle
 * built by newInstance and are read in onCreate. onCreateView then styles the views for night or
 * day mode and fills the grid. Tapping a cell moves the host's pager to that item and closes the
 * sheet. Submitting is allowed only once every item is done; it hands off to the model and, on
 * success, opens the report screen and finishes the host activity.
 */
package com.mitevan.quizbank.common.vip.exercise.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureActivity;
import com.mitevan.quizbank.common.vip.VipExerciseConstants;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseActivity;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseReportActivity;
import com.mitevan.quizbank.common.vip.exercise.adapter.VipExerciseAnswerSheetAdapter;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseItemBean;
import com.mitevan.quizbank.common.vip.exercise.choice.VipExerciseChoiceActivity;
import com.mitevan.quizbank.common.vip.exercise.model.VipExerciseModel;

import java.util.ArrayList;

public class VipExerciseAnswerSheetFragment extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener, VipExerciseConstants, MeasureActivity.TimerListener {

    /**
     * Captured once in onCreate; every host-type check and Toast in this class goes through it
     * rather than calling getActivity() again.
     */
    public Activity mActivity;
    public TextView mTvTimer;
    public GridView mGv;
    public boolean mIsAnalysis;
    public ArrayList<VipExerciseItemBean> mList;
    /**
     * Optional model set from outside; when it is null, getModel falls back to the host
     * VipExerciseActivity's model.
     */
    public VipExerciseModel mModel;
    /**
     * Optional pager set from outside; when it is null, scroll falls back to the host activity.
     */
    public ViewPager mViewPager;
    public static final String ARGS_LIST = "list";
    public static final String ARGS_IS_ANALYSIS = "is_analysis";
    public static final String ARGS_PAPER_NAME = "paper_name";
    private Button mBtnSubmit;
    /**
     * Set only in showContent and only in non-analysis mode, so it stays false in analysis mode,
     * where the submit button is hidden anyway.
     */
    private boolean mIsAllDone;
    private View mView;
    private TextView mTvPaperName;
    private String mPaperName;

    /**
     * Index of the first item not yet done, or 0 if there is none.
     */
    private int getFirstUnDone() {

        // A null bean is skipped here, the same way showContent treats it as done. A fully done
        // list and a list whose first item is undone both return 0.
        if (mList == null)
            return 0;

        int length = mList.size();

        for (int i = 0; i < length; i++) {

            VipExerciseItemBean bean = mList.get(i);

            if (bean != null && !bean.isDone())
                return i;
        }

        return 0;
    }

    private void initView() {

        mBtnSubmit = (Button) mView.findViewById(R.id.vip_exercise_answer_sheet_submit);
        mGv = (GridView) mView.findViewById(R.id.vip_exercise_answer_sheet_gv);
        mTvTimer = (TextView) mView.findViewById(R.id.vip_exercise_sheet_timer_tv);
        mTvPaperName = (TextView) mView.findViewById(R.id.vip_sheet_paper_name_tv);
        RelativeLayout rl = (RelativeLayout) mView.findViewById(R.id.vip_exercise_rl);
        LinearLayout paperNameLl = (LinearLayout) mView.findViewById(R.id.vip_sheet_paper_name_ll);
        View line = mView.findViewById(R.id.vip_exercise_sheet_line);
        mGv.setOnItemClickListener(this);
        mBtnSubmit.setOnClickListener(this);

        // Night mode shows the separator line; day mode hides it.
        if (NightModeManager.isNightMode(getActivity())) {

            rl.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.measure_night_black_bg));
            paperNameLl.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.measure_night_black_bg));
            mGv.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.measure_night_black_bg));
            mTvTimer.setTextColor(ContextCompat.getColor(getActivity(), R.color.measure_night_black_green));
            line.setVisibility(View.VISIBLE);
        } else {

            rl.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_bg));
            paperNameLl.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            mGv.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_bg));
            mTvTimer.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            line.setVisibility(View.GONE);
        }
    }

    /**
     * Without a paper name, mPaperName is null in onCreate and showPaperName leaves the name view
     * as the layout defines it.
     */
    public static VipExerciseAnswerSheetFragment newInstance(ArrayList<VipExerciseItemBean> list,
                                                             boolean isAnalysis) {

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(ARGS_LIST, list);
        bundle.putBoolean(ARGS_IS_ANALYSIS, isAnalysis);
        VipExerciseAnswerSheetFragment fragment = new VipExerciseAnswerSheetFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showContent() {

        // The adapter is built before the done scan, so the grid shows the same done state the
        // submit check uses.
        setAdapter();

        if (!mIsAnalysis) {

            mIsAllDone = true;

            // A null bean is not treated as undone. In analysis mode this scan is skipped and the
            // button is hidden.
            for (VipExerciseItemBean bean : mList) {

                if (null != bean && !bean.isDone()) {

                    mIsAllDone = false;
                    break;
                }
            }

            if (mIsAllDone) {

                if (NightModeManager.isNightMode(getActivity())) {

                    mBtnSubmit.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.measure_night_black_green));
                    mBtnSubmit.setTextColor(ContextCompat.getColor(getActivity(), R.color.measure_night_black_bg));
                } else {

                    mBtnSubmit.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.themecolor));
                    mBtnSubmit.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                }
            } else
                mBtnSubmit.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.common_btn_grey));

            mBtnSubmit.setVisibility(View.VISIBLE);
        } else
            mBtnSubmit.setVisibility(View.GONE);
    }

    private void showPaperName() {

        if (mPaperName == null || mPaperName.length() == 0)
            return;

        mTvPaperName.setVisibility(View.VISIBLE);

        // Names over 20 characters keep their first 19 plus "...". For example, a 25-character
        // name shows as 22 characters.
        if (mPaperName.length() > 20)
            mPaperName = mPaperName.substring(0, 19) + "...";

        mTvPaperName.setText(mPaperName);
    }

    /**
     * Returns the explicitly set model if there is one. Otherwise it returns the host
     * VipExerciseActivity's model, or null for any other host.
     */
    public VipExerciseModel getModel() {

        VipExerciseModel model = null;

        if (mModel == null) {

            if (mActivity instanceof VipExerciseActivity)
                model = ((VipExerciseActivity) mActivity).mModel;
        } else
            model = mModel;

        return model;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.vip_exercise_answer_sheet_submit) {

            // If any item is undone, a toast is shown and nothing is submitted.
            if (mIsAllDone) {

                final VipExerciseModel model = getModel();

                // With no model available, the tap does nothing at all.
                if (model == null)
                    return;

                model.submit(new VipExerciseModel.OnSubmitListener() {

                    @Override
                    public void onComplete(boolean isSuccess, int selfTestId, int fastest) {

                        if (isSuccess) {

                            // The extras depend on the type. TYPE_LJGS passes only the exercise
                            // id. Every other type passes the self-test id, level and type name.
                            // TYPE_SS additionally passes the whole item list plus the suggested
                            // time, duration and fastest values from the callback.
                            Intent intent = new Intent(mActivity, VipExerciseReportActivity.class);

                            if (model.mTypeId == TYPE_LJGS) {

                                intent.putExtra("type_id", model.mTypeId);
                                intent.putExtra("exercise_id", model.mExerciseId);
                            } else {

                                intent.putExtra("type_id", model.mTypeId);
                                intent.putExtra("self_test_id", selfTestId);
                                intent.putExtra("level", model.mLevel);
                                intent.putExtra("type_name", model.mTypeName);

                                if (TYPE_SS == model.mTypeId) {

                                    intent.putExtra("analysis_list", mList);
                                    intent.putExtra("suggest_time", model.mSuggestTime);
                                    intent.putExtra("duration", model.mDuration);
                                    intent.putExtra("fastest", fastest);
                                }
                            }

                            // The report activity is started before the host is finished and the
                            // dialog dismissed, so the report opens in place of the exercise
                            // screen. On failure the sheet stays open and a toast is shown.
                            mActivity.startActivity(intent);
                            mActivity.finish();
                            dismiss();
                        } else
                            Toast.makeText(mActivity, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                });
            } else
                Toast.makeText(mActivity, "你还有题没有做完哦！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Arguments must be present, so the fragment has to be created through one of the
        // newInstance methods.
        mList = getArguments().getParcelableArrayList(ARGS_LIST);
        mIsAnalysis = getArguments().getBoolean(ARGS_IS_ANALYSIS);
        mPaperName = getArguments().getString(ARGS_PAPER_NAME);
        mActivity = getActivity();
        // The style is set in onCreate, before the dialog is built, so the full-screen theme takes
        // effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Measure_Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.vip_exercise_answer_sheet_fragment, container);
        Toolbar toolbar = (Toolbar) mView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.measure_sheet_title);

        if (NightModeManager.isNightMode(getActivity())) {

            toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.measure_night_toolbar_bg));
            toolbar.setTitleTextColor(ContextCompat.getColor(getActivity(), R.color.measure_night_black_green));
            toolbar.setNavigationIcon(R.drawable.scratch_paper_exit_night);
        } else {

            toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.themecolor));
            toolbar.setTitleTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            toolbar.setNavigationIcon(R.drawable.scratch_paper_exit);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        // initView must run first, because the other two steps use the views it looks up.
        initView();
        showPaperName();
        showContent();
        return mView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        super.onDismiss(dialog);

        // Clears the host's timer listener field for either of the two host types that own one, so
        // the closed sheet no longer sits in that field.
        if (mActivity instanceof VipExerciseChoiceActivity)
            ((VipExerciseChoiceActivity) mActivity).mTimerListener = null;
        else if (mActivity instanceof VipExerciseActivity)
            ((VipExerciseActivity) mActivity).mTimerListener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Ignores clicks from any other grid and positions outside the list.
        if (parent.getId() == R.id.vip_exercise_answer_sheet_gv
                && null != mList
                && position >= 0
                && position < mList.size()) {

            VipExerciseModel model = getModel();

            // For type 31, undone items can only be reached if they are the first undone one
            if (model != null && model.mTypeId == TYPE_SS) {

                VipExerciseItemBean bean = mList.get(position);

                // Under TYPE_SS, an undone item can be opened only if it is the first undone one.
                // Done items and null beans always go through. For example, if items 0 to 2 are
                // done, tapping undone item 4 is ignored, while tapping item 3 scrolls there.
                if (null != bean && !bean.isDone() && getFirstUnDone() != position)
                    return;
            }

            scroll(position);
            dismiss();
        }
    }

    @Override
    public void onResume() {

        // The dialog window is stretched to match its parent each time the fragment resumes, and
        // this happens before super.onResume().
        Window window = getDialog().getWindow();

        if (null != window) {

            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        super.onResume();
    }

    public void scroll(int position) {

        if (mViewPager == null) {

            // Hosts that are not VipExerciseActivity ignore the scroll when no pager was set.
            if (mActivity instanceof VipExerciseActivity)
                ((VipExerciseActivity) mActivity).scrollByPosition(position);
        } else
            mViewPager.setCurrentItem(position);
    }

    public void setAdapter() {

        // The type id falls back to 0 when no model is available. The first undone index is passed
        // to the adapter, matching the gating in onItemClick.
        VipExerciseAnswerSheetAdapter adapter = new VipExerciseAnswerSheetAdapter(mActivity, mList,
                mIsAnalysis, getModel() == null ? 0 : getModel().mTypeId, getFirstUnDone());
        mGv.setAdapter(adapter);
    }

    @Override
    public void tick(String time) {

        // Ticks can arrive before onCreateView has looked up the timer view, so they are dropped
        // until then.
        if (mTvTimer == null)
            return;

        mTvTimer.setText(time);
    }

    public static VipExerciseAnswerSheetFragment newInstance(ArrayList<VipExerciseItemBean> list,
                                                             boolean isAnalysis, String paperName) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(ARGS_LIST, list);
        bundle.putBoolean(ARGS_IS_ANALYSIS, isAnalysis);
        bundle.putString(ARGS_PAPER_NAME, paperName);
        VipExerciseAnswerSheetFragment fragment = new VipExerciseAnswerSheetFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
