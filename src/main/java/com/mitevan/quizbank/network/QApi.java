/*
 * Lists the quiz bank endpoint addresses as constants inherited by QRequest. Each address is
 * passed to LoginParamBuilder.finalUrl before extra parameters are joined with "&". Not all
 * addresses share the same host, so moving one endpoint means editing only its own line.
 */
package com.mitevan.quizbank.network;

import com.mitevan.lib_basic.volley.ApiConstants;

/**
 * 题库接口地址，经 LoginParamBuilder.finalUrl 加上公共参数后再以 "&" 追加参数
 */
public interface QApi extends ApiConstants {

    /**
     * QRequest.getEntryData requests this together with getExamList, so the two are always fetched
     * as a pair.
     */
    String getEntryData = "http://api.studyhub.example/quizbank/get_entry_data";                  // 学习首页入口数据
    String getExamList = "http://api.studyhub.example/quizbank/get_exam_list";                    // 考试倒计时
    String getShenlunPaperList = "http://api.studyhub.example/shenlun/get_paper_list";            // 申论首页试卷
    String getPapersList = "http://api.studyhub.example/quizbank/get_papers_list";                // 新学习首页试卷
    String getBidPaperList = "http://api.studyhub.example/shenlun/get_area_papers";               // 地区申论试卷
    String getNotifications = "http://api.studyhub.example/quizbank/get_notifications";          // 系统通知
    String readNotification = "http://api.studyhub.example/quizbank/read_notification";          // 通知已读
    /**
     * Takes the map from ParamBuilder.getBookMock.
     */
    String bookMock = "http://api.studyhub.example/quizbank/book_mock";                           // 预约模考
    /**
     * QRequest.submitPaper uses this when mockId is 0 or less, and submitMockPaper otherwise.
     */
    String submitPaper = "http://api.studyhub.example/quizbank/submit_paper";                     // 交卷
    String submitMockPaper = "http://api.studyhub.example/mock/submit_paper";                     // 模考交卷
    /**
     * Fetched alone with no extra parameters.
     */
    String serverCurrentTime = "http://quizbank.example/common/server_current_time";              // 服务器时间
    /**
     * This endpoint and the mock practice detail below both report under the tag
     * get_shenlun_paper_detail.
     */
    String getShenlunPaperDetail = "http://api.studyhub.example/shenlun/get_paper_detail";        // 申论真题
    String getShenlunMockPracticePaperDetail = "http://api.studyhub.example/mock/get_shenlun_practice_paper"; // 申论模拟实战
    String getShenlunMockPaperDetail = "http://quizbank.example/shenlun/get_entire_paper";        // 申论模考整卷
    /**
     * This endpoint and the mock practice submit endpoint below report under the same tag,
     * submitBidAnswer.
     */
    String submitBidAnswer = "http://api.studyhub.example/shenlun/submit_answer";                 // 申论真题交卷
    String submitBidMockPracticeAnswer = "http://api.studyhub.example/mock/submit_shenlun_practice_answer"; // 模拟实战交卷
    String submitBidMockAnswer = "http://api.studyhub.example/shenlun/submit_mock_answer";        // 申论模考交卷
    String unLockReport = "http://api.studyhub.example/shenlun/unlock_intelligent";               // 批改解锁
    /**
     * This and the two report endpoints after it all report under get_correct_report, so callbacks
     * cannot tell them apart by tag.
     */
    String getCorrectReport = "http://api.studyhub.example/shenlun/get_correct_report";           // 申论报告
    String getMockPracticeCorrectReport = "http://api.studyhub.example/mock/get_shenlun_practice_report"; // 模拟实战报告
    String getMockCorrectReport = "http://api.studyhub.example/shenlun/get_mock_report";          // 申论模考报告
    String getPaperPdf = "http://api.studyhub.example/shenlun/get_paper_pdf";                     // 试卷 PDF
    String getMockPracticePaperPdf = "http://api.studyhub.example/mock/get_practice_paper_pdf";   // 模拟实战 PDF
    String getCompositionPdf = "http://api.studyhub.example/shenlun/get_composition_pdf";         // 范文 PDF
    /**
     * These four history endpoints are not called directly; one of them is passed as the api
     * argument of QRequest.getHistoryPapers.
     */
    String getHistoryPapers = "http://api.studyhub.example/quizbank/get_history_papers";          // 公务员笔试做题记录
    String getInstitutionHistoryPapers = "http://api.studyhub.example/institution/get_history_papers"; // 事业单位做题记录
    String getNewHistoryPapers = "http://api.studyhub.example/quizbank/get_new_history_papers";   // 新学习做题记录
    String getTeacherHistoryPapers = "http://quiz.example/jiaoshi/get_history_exercise";          // 教师做题记录
    String getInterviewHistory = "http://api.studyhub.example/interview/get_history_records";     // 面试记录
    /**
     * Passed as the api argument of QRequest.getNoteHierarchy, as is the institution endpoint
     * below.
     */
    String getNoteHierarchy = "http://api.studyhub.example/quizbank/get_note_hierarchy";        // 收藏、错题目录
    String getInstitutionNoteHierarchy = "http://api.studyhub.example/institution/get_note_hierarchy"; // 事业单位收藏、错题目录
    String getEntirePapers = "http://api.studyhub.example/institution/get_entire_papers";         // 事业单位整卷
    String getInterviewCollect = "http://api.studyhub.example/interview/get_collect_records";     // 面试收藏
    String getInterviewComments = "http://api.studyhub.example/interview/get_comment_records";    // 面试名师点评
    /**
     * Used by QRequest.postException with type and desc parameters.
     */
    String postException = "http://api.studyhub.example/common/post_exception";                   // 异常上报
}
