package com.mitevan.quizbank.iview;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.quizbank.common.tree.TreeRespBean;
import com.mitevan.quizbank.model.netdata.homepage.AssessmentM;
import com.mitevan.quizbank.model.netdata.homepage.PaperNoteM;
import com.mitevan.quizbank.model.netdata.homepage.PaperTodayM;

import java.util.ArrayList;

public interface IStudyIndexView extends IBaseView {
    void showUserInfo(AssessmentM assessment, String examCountDown);
    /**
     * The exam date arrives as a String, not as a number.
     */
    void showExamCountDown(String descExamName, String examDate);
    void showComments(boolean isShow);
    void showSYDWMock(String name);
    void showOpenclass(String name);
    void showMainView(boolean isShow);
    void stopLoadAndRefreshData();
    void showNotesName(PaperNoteM paperNoteM);
    void showMiniMoKao(PaperTodayM paperTodayM);
    /**
     * The tip status is an int, unlike the string values passed to the other show methods.
     */
    void showMockNewTip(int status);
    void showGuFen(String name);
    /**
     * Takes the same TreeRespBean list type as IEvaluationView.showHierarchys.
     */
    void showNoteHierarchy(ArrayList<TreeRespBean> allTreeJsonData);
}
