/*
 * Builds the grid cells of an answer sheet, one per VipExerciseItemBean, each showing a question
 * number, a background image for its state and an uncertain marker. getView reuses or inflates a
 * cell and hands it to setContent. setContent gets the number through showOrder, then picks the
 * background and text color from three inputs: whether the sheet is in analysis mode, the item's
 * right or done flag, and the night-mode setting, which NightModeManager reports again on every
 * bind. The type and first-undone position passed to the longer constructor only affect undone
 * cells; the shorter constructor leaves both at 0.
 */
package com.mitevan.quizbank.common.vip.exercise.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.vip.VipExerciseConstants;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseItemBean;

import java.util.ArrayList;

public class VipExerciseAnswerSheetAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<VipExerciseItemBean> mList;
    /**
     * Protected, so subclasses can read it; when true, every cell is colored by right or wrong and
     * the done flag is not consulted.
     */
    protected boolean mIsAnalysis;
    private int mType;
    /**
     * A 0-based index into mList, not a question number; when mType is TYPE_SS, the undone cell at
     * this index gets the light unselected style.
     */
    private int mFirstUnDone;

    /**
     * Leaves mType and mFirstUnDone at Java's default of 0.
     */
    public VipExerciseAnswerSheetAdapter(
            Context context,
            ArrayList<VipExerciseItemBean> list,
            boolean analysis
    ) {

        mContext = context;
        mList = list;
        mIsAnalysis = analysis;
    }

    public VipExerciseAnswerSheetAdapter(
            Context context,
            ArrayList<VipExerciseItemBean> list,
            boolean analysis,
            int type,
            int firstUnDone
    ) {

        mContext = context;
        mList = list;
        mIsAnalysis = analysis;
        mType = type;
        mFirstUnDone = firstUnDone;
    }

    @Override
    public int getCount() {
        // A null list yields an empty sheet rather than an exception.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the bean, so callers that need the data must index the
        // list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isUncertain(int position) {
        boolean isUncertain = false;
        // Out-of-range positions and null beans both count as not uncertain.
        if (mList != null && position < mList.size()) {
            VipExerciseItemBean bean = mList.get(position);
            isUncertain = bean != null && bean.isUncertain();
        }

        return isUncertain;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // The view is inflated only when no recycled cell is offered; the holder stored as its tag
        // spares the three findViewById lookups on every later bind.
        if (null == convertView) {
            // Passing parent with attachToRoot false lets the root's layout params be built for
            // the grid while leaving attachment to the adapter view.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.answer_sheet_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.ivBg = (ImageView) convertView
                    .findViewById(R.id.answer_sheet_item_bg);
            viewHolder.tvNum = (TextView) convertView
                    .findViewById(R.id.answer_sheet_item_tv);
            viewHolder.ivUncertain = (ImageView) convertView.findViewById(R.id.answer_sheet_uncertain_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        setContent(viewHolder, position);

        return convertView;
    }

    /**
     * Public, so subclasses can render the number differently; the int here is the number to
     * display, not the list index.
     */
    public void showOrder(ViewHolder viewHolder, int position) {
        viewHolder.tvNum.setText(String.valueOf(position));
    }

    private void setContent(ViewHolder viewHolder, int position) {

        // A position past the list end or a null bean returns before any view is touched.
        if (mList != null && position < mList.size()) {
            VipExerciseItemBean answersheetData = mList.get(position);
            if (null == answersheetData) {
                return;
            }

            // A positive questionOrder from the bean wins; otherwise the number is the 1-based
            // position, e.g. index 4 with order 0 shows "5".
            int questionOrder;
            if (answersheetData.getQuestionOrder() > 0) {
                questionOrder = answersheetData.getQuestionOrder();
                showOrder(viewHolder, answersheetData.getQuestionOrder());
            } else {
                questionOrder = position + 1;
                showOrder(viewHolder, questionOrder);
            }

            // Indexed by position, not by question order. Each cell takes its uncertain flag from
            // its own bean.
            if (isUncertain(position)) {
               viewHolder.ivUncertain.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivUncertain.setVisibility(View.GONE);
            }

            boolean isNightMode = NightModeManager.isNightMode(mContext);

            // In analysis mode the background separates right from wrong; night mode swaps in
            // night drawables and the dark text color on top of them.
            if (mIsAnalysis) {
                if (isNightMode) { // 夜间模式
                    viewHolder.tvNum.setTextColor(ContextCompat.getColor(mContext,
                            R.color.measure_night_black_bg));
                    // 答案(正确／错误)
                    if (answersheetData.isRight()) {
                        viewHolder.ivBg
                                .setImageResource(R.drawable.answer_sheet_selected_night);
                    } else {
                        viewHolder.ivBg
                                .setImageResource(R.drawable.measure_analysis_wrong_night);
                    }
                } else { // 白天模式
                    viewHolder.tvNum.setTextColor(Color.WHITE);
                    // 答案(正确／错误)
                    if (answersheetData.isRight()) {
                        viewHolder.ivBg
                                .setImageResource(R.drawable.measure_analysis_right);
                    } else {
                        viewHolder.ivBg
                                .setImageResource(R.drawable.measure_analysis_wrong);
                    }
                }
            } else {
                // Outside analysis mode, answered cells get one selected style whatever mType is.
                if (answersheetData.isDone()) { // 回答过
                    if (isNightMode) {
                        viewHolder.ivBg
                                .setImageResource(R.drawable.answer_sheet_selected_night);
                        viewHolder.tvNum.setTextColor(ContextCompat.getColor(mContext,
                                R.color.measure_night_black_bg));
                    } else {
                        viewHolder.ivBg
                                .setImageResource(R.drawable.answer_sheet_selected);
                        viewHolder.tvNum.setTextColor(Color.WHITE);
                    }

                } else {
                    // For TYPE_SS, only the cell whose index equals mFirstUnDone gets the
                    // unselected style with dark text; every other undone cell gets the undone
                    // drawable with white text. Any other type gives all undone cells the
                    // unselected style.
                    if (mType == VipExerciseConstants.TYPE_SS) {
                        if (mFirstUnDone == position) {
                            viewHolder.ivBg
                                    .setImageResource(R.drawable.answer_analysis_unselect);
                            if (isNightMode) {
                                viewHolder.tvNum.setTextColor(ContextCompat.getColor(mContext,
                                        R.color.measure_light_black));
                            } else {
                                viewHolder.tvNum.setTextColor(ContextCompat.getColor(mContext,
                                        R.color.measure_analysis_all_accuracy));
                            }
                        } else {
                            viewHolder.ivBg
                                    .setImageResource(R.drawable.vip_exercise_answer_sheet_undone);
                            viewHolder.tvNum.setTextColor(Color.WHITE);
                        }

                    } else {
                        viewHolder.ivBg
                                .setImageResource(R.drawable.answer_analysis_unselect);
                        if (isNightMode) {
                            viewHolder.tvNum.setTextColor(ContextCompat.getColor(mContext,
                                    R.color.measure_light_black));
                        } else {
                            viewHolder.tvNum.setTextColor(ContextCompat.getColor(mContext,
                                    R.color.measure_analysis_all_accuracy));
                        }
                    }
                }
            }
        }
    }

    /**
     * A non-static inner class, so creating one needs an adapter instance; the protected
     * constructor and public tvNum let subclasses build holders and write the number themselves.
     */
    public class ViewHolder {
        ImageView ivBg;
        public TextView tvNum;
        ImageView ivUncertain;

        protected ViewHolder() {
        }
    }
}
