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
     * All three arguments are ints, passed in the order unfinishedTaskNum, unread_message_num,
     * interview_comment_num.
     */
    void showVipRedPoint(int unfinishedTaskNum, int unread_message_num, int interview_comment_num);
    void showInterviewCommentTip(boolean isShow);
    /**
     * unratedClassNum is passed as a String, not as a number.
     */
    void showUnratedClass(String unratedClassNum);
}
