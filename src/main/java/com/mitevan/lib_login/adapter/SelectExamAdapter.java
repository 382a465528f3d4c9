/*
 * Binds a CategoryBean list into item_select_exam rows, showing each name and highlighting the
 * bean whose select flag is set.
 */
package com.mitevan.lib_login.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.mitevan.lib_basic.YGBaseAdapter;
import com.mitevan.lib_basic.bean.CategoryBean;
import com.mitevan.lib_login.R;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 选择 ${考试名} 的Adapter
 * <p> <br/>
 * Class: SelectExamAdapter
 */
public class SelectExamAdapter extends YGBaseAdapter<CategoryBean> {
    public SelectExamAdapter(Context context, List<CategoryBean> datas) {
        super(context, R.layout.item_select_exam, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CategoryBean bean, int position) {
        TextView tv_name = holder.getView(R.id.tv_name);
        boolean select = bean.isSelect();
        // The unselected style is applied first on every bind because recycled rows may still
        // carry the selected style from another bean.
        tv_name.setBackgroundResource(R.drawable.un_selec_exam_bg);
        tv_name.setTextColor(Color.parseColor("#333333"));
        if (select) {
            tv_name.setBackgroundResource(R.drawable.select_exam_bg);
            tv_name.setTextColor(Color.parseColor("#3AAD7F"));
        }
        tv_name.setText(bean.getName());
    }

}
