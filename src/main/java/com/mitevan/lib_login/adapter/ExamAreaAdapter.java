/*
 * Adapter for a list of area names that highlights the area matching the user's saved exam. The
 * constructor loads the saved exam info for the category once; getView inflates or reuses a row
 * and hands it to setContent. setContent resets the style when a row moves to another index and
 * compares the exam name with the area; the first match goes through setItemSelect, which sets
 * mIsFirstSelect to stop further matching and reports the highlighted view to ExamChangeActivity's
 * model.
 */
package com.mitevan.lib_login.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitevan.lib_login.R;
import com.mitevan.lib_login.activity.ExamChangeActivity;
import com.mitevan.lib_login.model.business.ExamChangeModel;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.model.netdata.UserExamInfoModel;

public class ExamAreaAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mAreas;
    private String mExamCategory;
    private UserExamInfoModel mUserExamInfoModel;
    /**
     * Becomes true on the first highlight; after that no row is matched again, so only one area
     * gets auto-highlighted for the life of this adapter.
     */
    private boolean mIsFirstSelect;

    public ExamAreaAdapter(Context context, String[] areas, String examCategory) {
        mContext = context;
        mAreas = areas;
        mExamCategory = examCategory;
        // Read once here; a null result means no row is ever auto-highlighted.
        mUserExamInfoModel = LoginModel.getExamInfo(mExamCategory);
    }

    @Override
    public int getCount() {
        return mAreas == null ? 0 : mAreas.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the index itself, not the area string.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.exam_area_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.tvItem = (TextView) view.findViewById(R.id.examchange_area_tv);
            viewHolder.tvItem.setTextColor(Color.parseColor("#666666"));
            viewHolder.tvItem.setBackgroundResource(R.drawable.examchange_item_bg_shape);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        setContent(viewHolder, i);
        return view;
    }

    private void setContent(ViewHolder viewHolder, int i) {
        // Indexes past the array and null entries leave the row showing whatever it held before.
        if (mAreas != null && i < mAreas.length) {
            String area = mAreas[i];
            if (area == null) return;

            viewHolder.tvItem.setText(area);
            // A row reused for another area drops the style of the area it showed before.
            if (viewHolder.position != i) {
                viewHolder.position = i;
                viewHolder.tvItem.setTextColor(Color.parseColor("#666666"));
                viewHolder.tvItem.setBackgroundResource(R.drawable.examchange_item_bg_shape);
            }
            if (!mIsFirstSelect && mUserExamInfoModel != null) {
                String examName = mUserExamInfoModel.getName();      // 根据考试名匹配对应的地区
                if (examName == null) return;
                // A plain contains check would wrongly match here: an exam name containing "新疆兵团"
                // also contains "新疆", so both the "新疆兵团" and "新疆" areas would light up; these
                // rules tie each exam name to exactly one area.
                if (examName.contains("新疆")) {
                    // 新疆兵团与新疆区考、新疆事业单位考试分别匹配对应的地区
                    if (examName.contains("新疆兵团") && area.equals("新疆兵团")) {
                        setItemSelect(viewHolder);
                    } else if ((examName.contains("新疆区考") || examName.contains("新疆事业单位考试")) && area.equals("新疆")) {
                        setItemSelect(viewHolder);
                    }
                } else {
                    // 如果是普通考试名直接包含区域的话就设置选中
                    if (examName.contains(area)) {
                        setItemSelect(viewHolder);
                    } else {
                        // In the plain branch a non-matching row is reset to the normal style.
                        viewHolder.tvItem.setTextColor(Color.parseColor("#666666"));
                        viewHolder.tvItem.setBackgroundResource(R.drawable.examchange_item_bg_shape);
                    }
                }
            }

        }
    }

    //  设置地区选中状态样式
    private void setItemSelect(ViewHolder viewHolder) {
        // Set before styling so that all later getView calls skip the matching step.
        mIsFirstSelect = true;
        viewHolder.tvItem.setBackgroundResource(R.drawable.examchange_item_select_bg_shape);
        viewHolder.tvItem.setTextColor(Color.parseColor("#3AAD7f"));
        // Only an ExamChangeActivity host is told about the highlighted view; any other context
        // just gets the styling.
        if (mContext instanceof ExamChangeActivity) {
            ExamChangeModel examChangeModel = ((ExamChangeActivity) mContext).mExamChangeModel;
            if (examChangeModel != null) {
                examChangeModel.selectExamItem(viewHolder.tvItem);
            }
        }
    }

    class ViewHolder {
        TextView tvItem;    // 点击地区item
        /**
         * Starts at -1 so the first bind always counts as a change of index.
         */
        int position = -1;
    }
}
