/*
 * Merges the countdown entries recorded by the product and group-buying delegates into one
 * position-keyed array, and drops those whose activity has ended. tickData calls disposalData
 * first, so each tick picks up rows bound since the previous one. The returned array maps adapter
 * positions to ProductM or GroupBuyingM items that are still counting down.
 */
package com.mitevan.lib_course.coursecenter.adapter;

import android.content.Context;

import androidx.collection.SparseArrayCompat;

import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_course.coursecenter.netresp.GroupBuyingM;
import com.mitevan.lib_course.coursecenter.netresp.ProductM;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;

import java.util.List;

/**
 * 用于记录有哪些条目需要倒计时
 * 目前只有拼团和课程可以倒计时
 */
public class YGCutDownMultiItemTypeAdapter<T> extends MultiItemTypeAdapter<T> {

    /**
     * Once view type 0 is a ProductCourseItemDelegate, this is that delegate's own array, not a
     * copy.
     */
    private SparseArrayCompat<Object> mCountDownArray;

    public YGCutDownMultiItemTypeAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    private void disposalData() {
        if (mCountDownArray == null) {
            mCountDownArray = new SparseArrayCompat<>();
        }

        // Taking the array by reference means that entries appended or removed here also change
        // the array of the product delegate.
        ItemViewDelegate itemViewDelegate = mItemViewDelegateManager.getItemViewDelegate(0);
        if (itemViewDelegate instanceof ProductCourseItemDelegate) {
            mCountDownArray = ((ProductCourseItemDelegate) itemViewDelegate).getCountDownArray();
        }

        itemViewDelegate = mItemViewDelegateManager.getItemViewDelegate(1);
        if (itemViewDelegate instanceof MyGroupBuyingItemDelegate) {
            SparseArrayCompat<Object> groupBuyingCountDownArray = ((MyGroupBuyingItemDelegate) itemViewDelegate).getCountDownArray();
            // append falls back to put for a key not above the last key, so a group-buying entry
            // replaces any product entry at the same position.
            for (int i = 0; i < groupBuyingCountDownArray.size(); i++) {
                int keyAt = groupBuyingCountDownArray.keyAt(i);
                Object groupBuying = groupBuyingCountDownArray.get(keyAt);
                mCountDownArray.append(keyAt, groupBuying);
            }
        }
    }

    public SparseArrayCompat<Object> tickData() {
        disposalData();

        if (mCountDownArray == null) {
            return null;
        }

        // 移除倒计时已结束的条目
        for (int i = 0; i < mCountDownArray.size(); i++) {
            int keyAt = mCountDownArray.keyAt(i);
            Object product = mCountDownArray.get(keyAt);
            String activityEndTime;
            if (product instanceof ProductM) {
                ProductM.Act act = ((ProductM) product).getAct();
                // A ProductM without an activity stays in the array, and so does any entry of
                // another type.
                if (act == null)
                    continue;
                activityEndTime = act.getActivityEndTime();
            } else if (product instanceof GroupBuyingM) {
                activityEndTime = ((GroupBuyingM) product).getActivityEndTime();
            } else {
                continue;
            }

            // Only the end time decides removal: a negative value such as -5 drops the entry,
            // while 0 keeps it.
            long endTime = Utils.getSecondsByDateMinusNow(activityEndTime);
            if (endTime < 0) {
                mCountDownArray.remove(keyAt);
                // Removing an entry lets the array compact on its next access, so i steps back to
                // check the entry that moves into slot i.
                i--;
            }
        }

        return mCountDownArray;
    }
}
