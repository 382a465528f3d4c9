package com.mitevan.quizbank.iview;

import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.mitevan.lib_basic.base.IBaseView;

/**
 * Unlike the other list views, the adapter and click listener here are plain Android widget types.
 */
public interface IStudyRecordView extends IBaseView {
    void showHeadView();
    void onLoadFinish();
    void showXListView();
    void showIvNull();
    void setAdapter(BaseAdapter baseAdapter);
    void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener);
    /**
     * All three arguments are ints, passed in the order guide, vipCount, comment_disappear_time.
     */
    void showVipRedPoint(int guide, int vipCount, int comment_disappear_time);
    void showInterviewCommentTip(boolean isShow);
    /**
     * permissionCheckCout is passed as a String, not as a number.
     */
    void showUnratedClass(String permissionCheckCout);
}
