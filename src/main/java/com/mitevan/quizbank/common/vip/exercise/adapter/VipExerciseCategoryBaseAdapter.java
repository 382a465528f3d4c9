/*
 * Base adapter for list views of category level entries. It keeps the context and the shared list,
 * reports the list size as the item count, and leaves row building to subclasses. Subclasses can
 * call setStateListDrawable to give a row a background that switches when the row is selected.
 */
package com.mitevan.quizbank.common.vip.exercise.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.vip.exercise.netdata.VipExerciseCategoryResp;

import java.util.List;

/**
 * VIP 习题-> 分类中的适配器基类
 */
public abstract class VipExerciseCategoryBaseAdapter extends BaseAdapter {

    public Context mContext;
    public List<VipExerciseCategoryResp.LevelBean> mList;

    public VipExerciseCategoryBaseAdapter(Context context, List<VipExerciseCategoryResp.LevelBean> list) {

        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the host view shows no rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself rather than the list entry, so code that needs the bean must
        // index mList directly.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    public void setStateListDrawable(View rl, Drawable drawable) {

        StateListDrawable stateListDrawable = new StateListDrawable();
        // The selected state is added first because StateListDrawable uses the first entry that
        // matches; the empty state set below matches every state, so adding it first would hide
        // the selected drawable.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawable);
        stateListDrawable.addState(new int[]{},
                ContextCompat.getDrawable(mContext, R.drawable.vip_exercise_category_level_default_item_shape));
        rl.setBackground(stateListDrawable);
    }
}
