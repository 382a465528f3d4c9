/*
 * Pages through a list of material texts with one selectable text view per page, serving
 * MeasureBidActivity. Each page asks the activity for the saved highlight styles at its index. In
 * correct or mock mode, every selection change is reported back to the activity, which caches it
 * by position. The text views are also kept in mSparseArray by position so code outside the
 * adapter can reach them.
 */
package com.mitevan.quizbank.common.measure.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureBidActivity;
import com.mitevan.quizbank.customui.shenlun.YGMaterialSelectableTextView;

import java.util.ArrayList;
import java.util.List;

public class MaterialPagerAdapter extends PagerAdapter {

    private ArrayList<String>       materials;
    private MeasureBidActivity      activity;
    /**
     * Holds the text view of each instantiated page. An entry is added only when the position has
     * none, so the first view created for that position is the one kept.
     */
    public  SparseArray<YGMaterialSelectableTextView> mSparseArray;

    public MaterialPagerAdapter(ArrayList<String> materials, MeasureBidActivity activity) {
        this.materials = materials;
        this.activity = activity;
        mSparseArray = new SparseArray<>();
    }

    @Override
    public int getCount() {
        return materials.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the inflated root view itself as the page key, so an identity
        // comparison is enough.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        String material = materials.get(position);
        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.item_measure_material, null);
        YGMaterialSelectableTextView tv = (YGMaterialSelectableTextView) contentView.findViewById(R.id.tv);
        List<YGMaterialSelectableTextView.SelectedBean> materialStyle = activity.getMaterialStyle(position);

        // 错题报告环节,没有答题权限 禁止操作
        if (activity.isCorrectReport() || !activity.canAnswer){
            tv.styleEnable(false);
        }

        // Saved styles are applied only in correct or mock mode; otherwise the page starts with an
        // empty selection list.
        tv.setSelectedList(activity, material, activity.isCorrect() || activity.isMock() ? materialStyle : new ArrayList<YGMaterialSelectableTextView.SelectedBean>());

        // The same condition guards the listener, so selections made outside correct or mock mode
        // are not cached by the activity.
        if (activity.isCorrect() || activity.isMock()){
            tv.setOnSelectedChangedListener(new YGMaterialSelectableTextView.OnSelectedChangedListener() {
                @Override
                public void selectedChanged(List<YGMaterialSelectableTextView.SelectedBean> list) {
                    activity.cachaMaterialStyle(position,list);
                }
            });
        }

        if (mSparseArray.get(position) == null) {
            mSparseArray.put(position, tv);
        }

        // The view added here is the object that destroyItem later removes from the container.
        container.addView(contentView);
        return contentView;
    }
}
