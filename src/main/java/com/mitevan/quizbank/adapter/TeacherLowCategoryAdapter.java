/*
 * Binds CategoryBean items to rows that show the category name and a divider line. On each bind
 * the divider is first made visible and then hidden only when the position equals the data list's
 * size.
 */
package com.mitevan.quizbank.adapter;

import android.content.Context;

import com.mitevan.lib_basic.YGBaseAdapter;
import com.mitevan.lib_basic.bean.CategoryBean;
import com.mitevan.quizbank.R;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class TeacherLowCategoryAdapter extends YGBaseAdapter<CategoryBean> {

    public TeacherLowCategoryAdapter(Context context, List<CategoryBean> datas) {
        super(context, R.layout.item_teacher_low_category, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CategoryBean bean, int position) {

        holder.setText(R.id.tv_teacher_category,bean.getName());

        List<CategoryBean> datas = getDatas();
        // Reset to visible first because a recycled row may have had its divider hidden; with 5
        // items, only position 5 hides it.
        holder.setVisible(R.id.v_line,true);

        if (datas.size() == position) {
            holder.setVisible(R.id.v_line,false);
        }
    }

}
