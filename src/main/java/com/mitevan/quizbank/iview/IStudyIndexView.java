package com.mitevan.quizbank.iview;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.quizbank.common.tree.TreeRespBean;
import com.mitevan.quizbank.model.netdata.homepage.AssessmentM;
import com.mitevan.quizbank.model.netdata.homepage.PaperNoteM;
import com.mitevan.quizbank.model.netdata.homepage.PaperTodayM;

import java.util.ArrayList;

public interface IStudyIndexView extends IBaseView {
    void showUserInfo(AssessmentM assessment, String practiceSpeed);
    /**
     * The remaining days arrive as a String, not as a number.
     */
    void showExamCountDown(String descExamName, String days);
    void showComments(boolean isShow);
    void showSYDWMock(String colorTip);
    void showOpenclass(String colorTip);
    void showMainView(boolean isShow);
    void stopLoadAndRefreshData();
    void showNotesName(PaperNoteM paperNoteM);
    void showMiniMoKao(PaperTodayM paperTodayM);
    /**
     * The mock count is an int, unlike the string values passed to the other show methods.
     */
    void showMockNewTip(int mockTotalCount);
    void showGuFen(String yuCeScore);
    /**
     * Takes the same TreeRespBean list type as IEvaluationView.showHierarchys.
     */
    void showNoteHierarchy(ArrayList<TreeRespBean> allTreeJsonData);
}
