/*
 * Reuses the RecordCollectActivity list screen for interview teacher comments. It supplies its own
 * title, empty-list text and request name, and loads each page with mRequest.getInterviewComments
 * using the inherited mPage.
 */
package com.mitevan.quizbank.common.interview.activity;

import com.mitevan.quizbank.activity.RecordCollectActivity;

/**
 * 面试名师点评，按页加载；与面试收藏同样的列表
 */
public class InterviewCommentListActivity extends RecordCollectActivity {

    @Override
    protected String getPageTitle() {
        return "名师点评";
    }

    @Override
    protected String getNullText() {
        return "暂无点评";
    }

    @Override
    protected void getRecords() {
        mRequest.getInterviewComments(mPage);
    }

    @Override
    protected String getRequestName() {
        return "interview_comments";
    }
}
