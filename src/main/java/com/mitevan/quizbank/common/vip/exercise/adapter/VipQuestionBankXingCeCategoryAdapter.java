/*
 * Fills a grid with one cell per xingce category. Each cell shows a locked or unlocked look, a
 * colored icon chosen by the category's parent id, and the type name, split onto two lines when it
 * is long. Cells are recycled through a ViewHolder kept in the view's tag, and getItem and
 * getItemId both return the position itself.
 */
package com.mitevan.quizbank.common.vip.exercise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.vip.exercise.netdata.VipQuestionBankResp;

import java.util.ArrayList;

public class VipQuestionBankXingCeCategoryAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<VipQuestionBankResp.XingCeBean> mItemList;

    /**
     * The list reference is stored as given, not copied, so changes made to it show up on the next
     * rebind.
     */
    public VipQuestionBankXingCeCategoryAdapter(Context mContext, ArrayList<VipQuestionBankResp.XingCeBean> mItemList) {
        this.mContext = mContext;
        this.mItemList = mItemList;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vip_qb_xing_ce_gv_item, null);
            viewHolder = new ViewHolder();
            viewHolder.itemBackground = (RelativeLayout) convertView.findViewById(R.id.vip_qb_xing_ce_gv_item_bg);
            viewHolder.ivIsUnLocked = (ImageView) convertView.findViewById(R.id.vip_qb_xing_ce_gv_item_is_unlocked_iv);
            viewHolder.ivQuestionType = (ImageView) convertView.findViewById(R.id.vip_qb_xing_ce_gv_item_question_type_iv);
            viewHolder.tvQuestionType = (TextView) convertView.findViewById(R.id.vip_qb_xing_ce_gv_item_question_type_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The position must be valid for mItemList and the bean must be non-null.
        VipQuestionBankResp.XingCeBean questionBankCommonBean = mItemList.get(position);
        // Unlocked cells hide the lock icon and use an opaque white background; locked cells show
        // the lock over the gray background at half opacity. Both branches set all three
        // properties, so a recycled cell never keeps the other state.
        if (questionBankCommonBean.isUnlocked()) {
            viewHolder.ivIsUnLocked.setVisibility(View.GONE);
            viewHolder.itemBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            viewHolder.itemBackground.setAlpha(1f);
        } else {
            viewHolder.ivIsUnLocked.setVisibility(View.VISIBLE);
            viewHolder.itemBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.vip_question_bank_gv_gray));
            viewHolder.itemBackground.setAlpha(0.5f);
        }

        // Parent ids 1 and 2 share the yellow icon, 3 gets blue and 4 gets purple.
        switch (questionBankCommonBean.getParent_id()) {
            case MATERIAL_ANALYSIS:
            case QUANTITY_RELATION:
                viewHolder.ivQuestionType.setImageResource(R.drawable.vip_qb_xing_ce_yellow);
                break;
            case JUDGE_INFERENCE:
                viewHolder.ivQuestionType.setImageResource(R.drawable.vip_qb_xing_ce_blue);
                break;
            case SPEAK_UNDERSTAND_EXPRESSION:
                viewHolder.ivQuestionType.setImageResource(R.drawable.vip_qb_xing_ce_purple);
                break;
        }

        // 类型名称超过 7 个字时换行显示
        String questionType = questionBankCommonBean.getType_name();
        // length counts UTF-16 units, one per common Chinese character. A 10-character name
        // becomes its first 7 characters, a newline, then the last 3, while a name of 7 or fewer
        // characters is shown unchanged. Only one break is ever inserted, so a 15-character name
        // keeps 8 characters on its second line.
        int length = questionType.length();
        if (length > 7) {
            questionType = questionType.substring(0, 7) + "\n" + questionType.substring(7, length);
        }
        viewHolder.tvQuestionType.setText(questionType);

        return convertView;
    }

    /**
     * 材料分析
     */
    private static final int MATERIAL_ANALYSIS = 1;

    /**
     * 数量关系
     */
    private static final int QUANTITY_RELATION = 2;

    /**
     * 判断推理
     */
    private static final int JUDGE_INFERENCE = 3;

    /**
     * 言语理解与表达
     */
    private static final int SPEAK_UNDERSTAND_EXPRESSION = 4;

    /**
     * Holds the four views found once per inflated cell.
     */
    class ViewHolder {
        RelativeLayout itemBackground;
        ImageView ivIsUnLocked;
        ImageView ivQuestionType;
        TextView tvQuestionType;
    }
}
