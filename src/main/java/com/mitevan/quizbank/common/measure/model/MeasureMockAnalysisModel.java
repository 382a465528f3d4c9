/*
 * Builds the question and answer lists for two analysis screens. MeasureAnalysisActivity covers
 * folder, vip, search and plain papers, and MeasureMockAnalysisActivity covers mock-style papers.
 * getData picks a request by paper type, requestCompleted dispatches each response by its tag, and
 * the deal and show methods turn the parsed data into a pager list that is pushed to the activity
 * through showTabLayout and showViewPager. In categorized lists each category opens with a
 * description page, and the question list and mAnswers stay aligned index by index, with a blank
 * answer at every description page. mSize, mOffset and the tab positions are all derived from
 * these lists, and in folder mode each page is appended and mOffset becomes the offset of the next
 * page.
 */
package com.mitevan.quizbank.common.measure.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.common.measure.activity.MeasureAnalysisActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureMockAnalysisActivity;
import com.mitevan.quizbank.common.measure.bean.MeasureAnalysisBean;
import com.mitevan.quizbank.common.measure.bean.MeasureAnswerBean;
import com.mitevan.quizbank.common.measure.bean.MeasureCategoryBean;
import com.mitevan.quizbank.common.measure.bean.MeasureQuestionBean;
import com.mitevan.quizbank.common.measure.bean.MeasureTabBean;
import com.mitevan.quizbank.common.measure.netdata.MaterialNewBean;
import com.mitevan.quizbank.common.measure.netdata.MeasureDeleteErrorResp;
import com.mitevan.quizbank.common.measure.netdata.MeasureHistoryResp;
import com.mitevan.quizbank.common.measure.netdata.MeasureMockReportResp;
import com.mitevan.quizbank.common.measure.netdata.MeasureNewEntireResp;
import com.mitevan.quizbank.common.measure.netdata.QuestionNewBean;
import com.mitevan.quizbank.common.measure.network.MeasureParamBuilder;
import com.mitevan.quizbank.common.measure.view.IMeasureBaseView;
import com.mitevan.quizbank.common.teachercategory.TeacherCategoryHelp;
import com.mitevan.quizbank.common.vip.assignment.netdata.VipAssignmentResp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class MeasureMockAnalysisModel extends MeasureModel {

    /**
     * Report of the finished mock. It is not assigned in this class, yet isAllRight reads it and
     * dealAllMockAnalysis takes its all-right flag and answer list from it, so it must be set
     * before the mock analysis response is handled.
     */
    public MeasureMockReportResp mMeasureMockReportResp;

    /**
     * Answers for the pager currently built, one per item and in the same order as mQuestions or
     * allQuestionItems, with a blank MeasureAnswerBean at each description page.
     */
    private List<MeasureAnswerBean> mAnswers; // 用于做题解析答案

    /**
     * Last parsed mock analysis response, kept after dealAllMockAnalysis with its categories,
     * questions, materials, notes and paper name.
     */
    public MeasureNewEntireResp measureNewEntireResp;

    /**
     * Items shown in MeasureAnalysisActivity's pager; isDescPage, isCollected, setCollected and
     * getCurQuestionId index into it by pager position.
     */
    public List<MeasureQuestionBean> mQuestions;

    /**
     * In folder mode this is the number of questions loaded so far, and so the offset of the next
     * page. A negative value makes getData(int) do nothing, and a non-zero value marks a follow-up
     * page.
     */
    public int mOffset;

    /**
     * Count returned by getSize and handed to the adapter. It is the server total in folder mode
     * and otherwise the number of pager items, description pages included.
     */
    public int mSize;

    /**
     * Selects the wrong-answers-only builders: showErrorOnly or dealErrorData for
     * MeasureAnalysisActivity, and dealErrorQuestion for the mock screen.
     */
    public boolean mIsErrorOnly;

    /**
     * When set, and the paper is neither error-only nor from a folder, showContent builds the full
     * categorized list with showAll.
     */
    public boolean mIsFromSearch;

    // 下一次作业的id、类型和状态
    public int mNextExerciseId = 0;
    public int mNextExerciseType = 0;
    /**
     * Filled by dealVipHomeWorkExerciseResp from the first exercise whose status is 0. Status is
     * only ever assigned 0 there, so -1 remains only while no such exercise has been found.
     */
    public int mNextExerciseStatus = -1;

    public int mSkipPaper;
    /**
     * Passed twice, as the second and third argument, to each mock exercise request in
     * getMockPaperExercise.
     */
    public int analysis;
    /**
     * Source data for the MeasureAnalysisActivity builders. In folder mode it is replaced by each
     * page received, so it holds only the latest page.
     */
    public MeasureAnalysisBean mAnalysisBean;
    /**
     * True from a folder page request until its response is accepted; deleteQuestion checks it so
     * that no prefetch is issued while a page is pending.
     */
    public boolean mLoadingData;
    /**
     * Optional view callback. With the one-argument constructor it stays null, and then the folder
     * branch of getData and all of requestCompleted return early.
     */
    private IMeasureBaseView mIMeasureBaseView;

    /**
     * Items of the mock pager built by dealCategorys: a description page per category followed by
     * that category's questions, aligned with mAnswers. isDescMockPage and getCurMockQuestionId
     * read from it.
     */
    private List<QuestionNewBean> allQuestionItems;

    /**
     * Returns the adapter's live question list, or null when the context is another activity or
     * the adapter has not been created yet.
     */
    @Override
    public List<MeasureQuestionBean> getAdapterQuestions() {

        if (!(mContext instanceof MeasureAnalysisActivity)) {
            return null;
        }

        if (((MeasureAnalysisActivity) mContext).mAdapter == null) { return null; }

        return ((MeasureAnalysisActivity) mContext).mAdapter.getQuestions();
    }

    /**
     * Same lookup as getAdapterQuestions, but returns the adapter's answer list.
     */
    public List<MeasureAnswerBean> getAdapterAnswers() {

        if (!(mContext instanceof MeasureAnalysisActivity)) {
            return null;
        }

        if (((MeasureAnalysisActivity) mContext).mAdapter == null) { return null; }

        return ((MeasureAnalysisActivity) mContext).mAdapter.getAnswers();
    }

    // ==========================以下新的模考卷=========================
    /**
     * 获取新的答案
     */
    public List<MeasureAnswerBean> getAdapterMockAnswers() {
        // Null unless the context is MeasureMockAnalysisActivity and its adapter already exists;
        // otherwise returns the adapter's own answer list.
        if (!(mContext instanceof MeasureMockAnalysisActivity)) {
            return null;
        }

        if (((MeasureMockAnalysisActivity) mContext).mAdapter == null) { return null; }

        return ((MeasureMockAnalysisActivity) mContext).mAdapter.getAnswers();
    }


    /**
     * 获取新的问题
     */
    public List<QuestionNewBean> getAdapterMockQuestions() {
        // Mirrors getAdapterMockAnswers for the adapter's question list, so both return null in
        // the same cases.
        if (!(mContext instanceof MeasureMockAnalysisActivity)) {
            return null;
        }

        if (((MeasureMockAnalysisActivity) mContext).mAdapter == null) { return null; }

        return ((MeasureMockAnalysisActivity) mContext).mAdapter.getQuestions();
    }

    // ==========================以上新的模考卷=========================


    public boolean isAllRight() {

        // A missing report or answer list counts as all right. Null entries are skipped, and the
        // first wrong answer returns false.
        if (mMeasureMockReportResp == null) { return true; }

        List<MeasureAnswerBean> answers = mMeasureMockReportResp.getAnswers();

        if (answers == null) { return true; }

        for (MeasureAnswerBean item : answers) {

            if (item == null) { continue; }

            if (!item.is_right()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Leaves mIMeasureBaseView null, so getData's folder branch and requestCompleted return early.
     */
    public MeasureMockAnalysisModel(Context context) {
        super(context);
    }

    /**
     * Keeps the view callback that shows and hides the loading states and the network error view.
     */
    public MeasureMockAnalysisModel(Context context, IMeasureBaseView measureBaseView) {
        super(context);
        mIMeasureBaseView = measureBaseView;
    }

    /**
     * Chooses the load path by paper type. Folder collections start paging from offset 0, and vip
     * requests the exercise list but shows the held analysis right away. Mock-style types fetch
     * the full mock analysis, and any other type is shown from mAnalysisBean as it is.
     */
    @Override
    public void getData() {

        // 我的收藏和我的错题详解
        if (mIsFromFolder && ("collect".equals(mPaperType)
                || "error".equals(mPaperType))) {

            if (mIMeasureBaseView == null) {
                return;
            }

            // Shown before the first page request; requestCompleted hides it for every response
            // tag.
            mIMeasureBaseView.showProgressBarLoading();

            getData(0);
        }
        // vip 作业
        else if ("vip".equals(mPaperType)) {
            // The vip exercise list only feeds the next-exercise fields; showContent displays the
            // analysis without waiting for that list.
            mRequest.getVipExercises(0, -1, -1);
            showContent();
        }
        // 模考类试卷
        else if ("mock".equals(mPaperType)
                || "institution".equals(mPaperType)
                || "xingce".equals(mPaperType)
                || "5".equals(mPaperType)
                || "6".equals(mPaperType)
                || "7".equals(mPaperType)
                || "common".equals(mPaperType)) {

            // 获取模考全部试题解析
            getMockPaperExercise();
        } else {

            // Other types show whatever mAnalysisBean already holds.
            showContent();
        }
    }

    /**
     * 获取模考全部试题解析
     */
    public void getMockPaperExercise() {

        // Picks the endpoint in priority order. The new_study exam category and then a teacher
        // category both use the newer request with mMockId, institution papers come next, and
        // everything else uses the older request, which takes no mock id.
        mIMeasureBaseView.showLoading();

        // 目前新的模考卷
        if ("new_study".equals(LoginModel.getExamCategory())) {
            mRequest.getNewMockPaperExercise(mPaperId, analysis, analysis, mMockId);

        } else if (TeacherCategoryHelp.isTeacherCategory()) {
            mRequest.getNewMockPaperExercise(mPaperId, analysis, analysis, mMockId);
        } else if ("institution".equals(mPaperType)) {
            mRequest.getInstitutionMockPaperExercise(mPaperId, analysis, analysis, mMockId);
        } else {
            // 旧的模考卷
            mRequest.getMockPaperExercise(mPaperId, analysis, analysis);
        }
    }

    /**
     * 如果从文件夹得到请求（我的收藏、我的错题）
     */
    public void getData(int offset) {

        // The guard reads mOffset, not the offset argument, so a negative mOffset stops every
        // folder request, retries included.
        if (mOffset < 0) {
            return;
        }

        // Cleared in dealCollectErrorQuestions once a page is accepted; while it is true,
        // deleteQuestion skips its prefetch.
        mLoadingData = true;
        // Only follow-up pages show the loading toast; the first page relies on the progress bar
        // shown by getData().
        if (mOffset != 0) {
            ToastManager.showToast(mContext, "正在加载中");
        }
        mRequest.getCollectErrorQuestions(mHierarchyId, mPaperType, offset);
    }

    @Override
    public void requestCompleted(JSONObject response, String tag) {

        // Without a view callback no response is processed at all, the vip and mock ones included.
        if (mIMeasureBaseView == null) {
            return;
        }

        // Hidden for every tag, since any response ends the wait begun by a folder request.
        mIMeasureBaseView.hideProgressBarLoading();

        switch (tag) {
            case "collect_error_questions":
                dealCollectErrorQuestions(response);
                break;
            case "delete_error_question":
                // Only the error folder reacts. On success, the item at the activity's
                // mCurPosition is removed from both lists, and then the adapter total and the menu
                // are refreshed.
                if (mIsFromFolder && "error".equals(mPaperType)) {
                    MeasureDeleteErrorResp resp =
                            GsonManager.getModel(response, MeasureDeleteErrorResp.class);
                    if (resp == null || resp.getResponse_code() != 1) {
                        ToastManager.showToast(mContext, "删除失败");
                    } else {
                        ToastManager.showToast(mContext, "删除成功");
                        deleteQuestion(((MeasureAnalysisActivity) mContext).mCurPosition);
                        updateView();
                    }
                }
                break;
            case "collect_question":
                // In the collect folder, un-collecting removes the question from the list, which
                // is why setCollected leaves the local flag alone there; in other modes this
                // response is ignored.
                if (mIsFromFolder && "collect".equals(mPaperType)) {
                    if (response == null || response.optInt("response_code") != 1) {
                        ToastManager.showToast(mContext, "取消失败，请重试");
                    } else {
                        ToastManager.showToast(mContext, "取消收藏");
                        deleteQuestion(((MeasureAnalysisActivity) mContext).mCurPosition);
                        updateView();
                    }
                }
                break;
            case "vip_exercise":
                dealVipHomeWorkExerciseResp(response);
                break;

            case "mock_paper_exercise_analysis":
                dealAllMockAnalysis(response);
                break;
            default:
                break;
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error, String tag) {

        // The superclass handles the error first; this method then adds the retry view and the
        // delete-failure toast.
        super.requestEndedWithError(error, tag);

        if ("collect_error_questions".equals(tag)) {
            if (mIMeasureBaseView == null) {
                return;
            }

            mIMeasureBaseView.showNetworkError(new NetworkErrorViewListener() {
                @Override
                public void onRefresh() {

                    // 从文件夹点进来
                    if (mIsFromFolder
                            && ("collect".equals(mPaperType) || "error".equals(
                            mPaperType))) {
                        // Retries at the current mOffset, so questions already loaded are kept and
                        // the new page is appended to them.
                        getData(mOffset);
                    } else {
                        // Outside the folder case the whole load restarts by paper type.
                        getData();
                    }
                }
            });

        } else if (mIsFromFolder && "error".equals(mPaperType)) {
            if ("delete_error_question".equals(tag)) {
                ToastManager.showToast(mContext, "删除失败");
            }
        }
    }

    /**
     * 处理我的收藏、我的错题的数据
     */
    private void dealCollectErrorQuestions(JSONObject response) {
        // Any result other than response_code 1 returns before content is shown or mLoadingData is
        // cleared.
        MeasureHistoryResp resp = GsonManager.getModel(response, MeasureHistoryResp.class);
        if (resp == null || resp.getResponse_code() != 1) { return; }

        // Each page replaces mAnalysisBean. showContent then appends it through
        // showErrorFolderData, or rebuilds from it when mIsErrorOnly is set.
        mAnalysisBean = new MeasureAnalysisBean();
        mAnalysisBean.setQuestions(resp.getQuestions());
        mAnalysisBean.setAnswers(resp.getAnswers());
        // mSize takes the server total, not the count loaded, so deleteQuestion can compare it
        // with mOffset to tell whether more pages remain.
        mSize = resp.getTotal();
        showContent();
        mLoadingData = false;
        // Refreshes the menu once the page is in place.
        if (mContext instanceof MeasureAnalysisActivity) {
            Utils.updateMenu((MeasureAnalysisActivity) mContext);
        }
    }

    private void dealAllMockAnalysis(JSONObject response) {
        // Only the mock screen can show this layout, so the whole parse is skipped for any other
        // context.
        if (!(mContext instanceof MeasureMockAnalysisActivity)) { return; }
        measureNewEntireResp = JSON.parseObject(response.toString(), MeasureNewEntireResp.class);
        if (measureNewEntireResp != null) {
            if (measureNewEntireResp.getResponse_code() == 1) {
                boolean is_all_right = mMeasureMockReportResp.isAll_right();

                // mTabs and allQuestionItems are rebuilt from scratch for each response.
                mTabs = new ArrayList<>();
                allQuestionItems = new ArrayList<>();
                //所有分类
                List<MeasureTabBean> categorys = measureNewEntireResp.getCategorys();
                //所有问题
                List<QuestionNewBean> all_questions = measureNewEntireResp.getQuestions();
                //所有材料
                List<MaterialNewBean> all_materials = measureNewEntireResp.getMaterials();
                //按分类划分的问题
                List<List<QuestionNewBean>> categorys_questions = new ArrayList<>();
                //某个分类的问题
                List<QuestionNewBean> one_category_questions = null;
                //最终显示的所有答案
                mAnswers = new ArrayList<>();
                //所有答案
                List<MeasureAnswerBean> answers = mMeasureMockReportResp.getAnswers();
                //按分类划分的答案
                List<List<MeasureAnswerBean>> categorys_answers = new ArrayList<>();
                //某个分类的答案
                List<MeasureAnswerBean> one_category_answers = null;
                //按分类顺序排列的所有问题
                List<QuestionNewBean> mAllQuestions = new ArrayList<>();

                //给每个问题设置分类
                for (MeasureTabBean category : categorys) {
                    // Orders questions by the category list. For each category, the matching
                    // questions are moved out of all_questions in server order, given the category
                    // name and the shared notes, and appended to mAllQuestions. A question whose
                    // category matches none stays behind and is not shown. Example: categories [B,
                    // A] with questions a1, b1, a2 give mAllQuestions b1, a1, a2.
                    for (Iterator<QuestionNewBean> iterator = all_questions.iterator();
                         iterator.hasNext(); ) {
                        QuestionNewBean questionNewBean = iterator.next();
                        if (category.getId() == questionNewBean.getCategory()) {
                            questionNewBean.setCategory_name(category.getName());
                            questionNewBean.setAllNotes(measureNewEntireResp.getNotes());
                            mAllQuestions.add(questionNewBean);
                            iterator.remove();
                        }
                    }
                }
                // Both builders number the questions, match answers, group them by category and
                // attach materials. They differ only in whether correct answers are dropped from
                // the groups.
                if (mIsErrorOnly) {
                    dealErrorQuestion(is_all_right, categorys, mAllQuestions, all_materials,
                            categorys_questions, one_category_questions, answers,
                            categorys_answers,
                            one_category_answers);
                } else {
                    dealAllQuestion(is_all_right, categorys, mAllQuestions, all_materials,
                            categorys_questions, one_category_questions, answers,
                            categorys_answers,
                            one_category_answers);
                }
                // Indexes run over pager items, description pages included, while the amount is
                // the number of real questions in category order.
                allQuestionItems = setMockQuestionOrderIndex(allQuestionItems,
                        mAllQuestions.size());
                // The categories double as tabs; dealCategorys has already stored each one's start
                // position in the pager.
                mTabs.addAll(categorys);
                ((MeasureMockAnalysisActivity) mContext).showTabLayout(mTabs);
                mPaperName = measureNewEntireResp.getName();
                // mSize counts pager items, description pages included.
                mSize = allQuestionItems.size();
                mIMeasureBaseView.hideLoading();
                ((MeasureMockAnalysisActivity) mContext).showViewPager(allQuestionItems, mAnswers);
            }
        }
    }

    /**
     * 某些做对的题不显示
     *
     * @param is_all_right             是否全对模考
     * @param categorys                所有分类
     * @param all_questions            所有问题
     * @param all_materials            所有材料
     * @param categorys_questions      将所有问题分类
     * @param one_category_questions   某个分类的所有问题
     * @param answers                  所有答案
     * @param categorys_answers        将答案分类
     * @param one_category_answers     某个分类的所有答案
     */
    private void dealErrorQuestion(boolean is_all_right, List<MeasureTabBean> categorys,
                                   List<QuestionNewBean> all_questions,
                                   List<MaterialNewBean> all_materials,
                                   List<List<QuestionNewBean>> categorys_questions,
                                   List<QuestionNewBean> one_category_questions,
                                   List<MeasureAnswerBean> answers,
                                   List<List<MeasureAnswerBean>> categorys_answers,
                                   List<MeasureAnswerBean> one_category_answers) {
        //对每个问题设置在全部问题中的位置
        for (int i = 0; i < all_questions.size(); i++) {
            // Order numbers count every question, right or wrong, so a wrong question keeps its
            // number from the full paper. With three questions where only the second is wrong, the
            // one shown is numbered 2.
            QuestionNewBean questionNewBean = all_questions.get(i);
            questionNewBean.setQuestionOrder(i + 1);
            //获取对应答案
            MeasureAnswerBean answer = new MeasureAnswerBean();
            // Takes the first answer with the same id and removes it, so each answer is used once
            // and later searches get shorter. When nothing matches, an empty MeasureAnswerBean
            // stands in.
            for (Iterator<MeasureAnswerBean> iterator = answers.iterator();
                 iterator.hasNext();
                    ) {
                MeasureAnswerBean answerBean = iterator.next();
                if (answerBean.getId() == questionNewBean.getId()) {
                    answer = answerBean;
                    iterator.remove();
                    break;
                }
            }
            // The first question opens the first group. Like every later question, it joins only
            // if its answer is wrong, so a group can end up empty.
            if (i == 0) {
                one_category_questions = new ArrayList<>();
                one_category_answers = new ArrayList<>();
                if (!answer.is_right()) {
                    one_category_questions.add(questionNewBean);
                    one_category_answers.add(answer);
                }

            } else {
                QuestionNewBean last_question = all_questions.get(i - 1);
                //切换分类，更换另一个集合
                if (questionNewBean.getCategory() != last_question.getCategory()) {
                    categorys_questions.add(one_category_questions);
                    one_category_questions = new ArrayList<>();
                    categorys_answers.add(one_category_answers);
                    one_category_answers = new ArrayList<>();
                }
                if (!answer.is_right()) {
                    one_category_questions.add(questionNewBean);
                    one_category_answers.add(answer);
                }
            }
            // The last open group is added at the final question, the first one included.
            if (i == all_questions.size() - 1) {
                categorys_questions.add(one_category_questions);
                categorys_answers.add(one_category_answers);
            }
            // 给材料问题设置材料
            for (MaterialNewBean material : all_materials) {
                if (questionNewBean.getMaterial() == material.getId()) {
                    questionNewBean.setMaterial_content(material.getMaterial());
                }
            }
            //如果是主观问题
            if (!TextUtils.isEmpty(questionNewBean.getSubjective_material())) {
                // Subjective material, when present, replaces any material text set just above.
                questionNewBean.setMaterial_content(questionNewBean.getSubjective_material());
            }
        }
        // Groups are paired with categories by position, so the groups must follow the category
        // order built in dealAllMockAnalysis.
        dealCategorys(categorys, categorys_questions, categorys_answers);
    }


    /**
     * 显示全部的题
     */
    private void dealAllQuestion(boolean is_all_right, List<MeasureTabBean> categorys,
                                 List<QuestionNewBean> all_questions,
                                 List<MaterialNewBean> all_materials,
                                 List<List<QuestionNewBean>> categorys_questions,
                                 List<QuestionNewBean> one_category_questions,
                                 List<MeasureAnswerBean> answers,
                                 List<List<MeasureAnswerBean>> categorys_answers,
                                 List<MeasureAnswerBean> one_category_answers) {
        //对每个问题设置在全部问题中的位置
        for (int i = 0; i < all_questions.size(); i++) {
            QuestionNewBean questionNewBean = all_questions.get(i);
            // Same steps as dealErrorQuestion, except that every question and its answer joins its
            // group, so no group is empty. Example: categories A, A, B give groups [q1, q2] and
            // [q3], with the answers in the same order.
            questionNewBean.setQuestionOrder(i + 1);
            //获取对应答案
            MeasureAnswerBean answer = new MeasureAnswerBean();
            for (Iterator<MeasureAnswerBean> iterator = answers.iterator();
                 iterator.hasNext();
                    ) {
                MeasureAnswerBean answerBean = iterator.next();
                if (answerBean.getId() == questionNewBean.getId()) {
                    answer = answerBean;
                    iterator.remove();
                    break;
                }
            }
            if (i == 0) {
                one_category_questions = new ArrayList<>();
                one_category_answers = new ArrayList<>();
                one_category_questions.add(questionNewBean);
                one_category_answers.add(answer);
            } else {
                QuestionNewBean last_question = all_questions.get(i - 1);
                //切换分类，更换另一个集合
                if (questionNewBean.getCategory() != last_question.getCategory()) {
                    categorys_questions.add(one_category_questions);
                    one_category_questions = new ArrayList<>();
                    categorys_answers.add(one_category_answers);
                    one_category_answers = new ArrayList<>();
                }
                one_category_questions.add(questionNewBean);
                one_category_answers.add(answer);
            }
            // The last question closes the final open group; with a single question, that is the
            // group opened at i == 0.
            if (i == all_questions.size() - 1) {
                categorys_questions.add(one_category_questions);
                categorys_answers.add(one_category_answers);
            }
            // 给材料问题设置材料
            for (MaterialNewBean material : all_materials) {
                if (questionNewBean.getMaterial() == material.getId()) {
                    questionNewBean.setMaterial_content(material.getMaterial());
                }
            }
            //如果是主观问题
            if (!TextUtils.isEmpty(questionNewBean.getSubjective_material())) {
                questionNewBean.setMaterial_content(questionNewBean.getSubjective_material());
            }
        }
        dealCategorys(categorys, categorys_questions, categorys_answers);
    }

    /**
     * 为每个分类生成描述页，并汇总问题和答案
     *
     * @param categorys 所有分类的bean集合
     */
    private void dealCategorys(List<MeasureTabBean> categorys,
                               List<List<QuestionNewBean>> categorys_questions,
                               List<List<MeasureAnswerBean>> categorys_answers) {
        // For each category, appends a description page and then its group, which keeps
        // allQuestionItems and mAnswers the same length. Example: A with two questions and B with
        // one give items [descA, a1, a2, descB, b1] and answers [blank, ans1, ans2, blank, ans3],
        // with A's position 0 and B's position 3.
        for (int i = 0, length_i = categorys.size(); i < length_i; i++) {
            MeasureTabBean category = categorys.get(i);
            List<QuestionNewBean> category_questions = categorys_questions.get(i);
            if (category_questions.size() > 0) {
                QuestionNewBean question = category_questions.get(0);
                //查看是否有对应
                if (category.getId() == question.getCategory()) {
                    question.setCategory_name(category.getName());
                    // The position is the index its description page is about to take.
                    category.setPosition(allQuestionItems.size());
                    QuestionNewBean questionNewBean = new QuestionNewBean();
                    // 不带有问题数，只显示标题
                    questionNewBean.setDesc(true);
                    questionNewBean.setCategory_name(category.getName());
                    // descPosition records the category's index in categorys.
                    questionNewBean.setDescPosition(i);
                    allQuestionItems.add(questionNewBean);
                    allQuestionItems.addAll(category_questions);
                    //设置答案
                    //设置一个描述题
                    MeasureAnswerBean answerBean = new MeasureAnswerBean();
                    mAnswers.add(answerBean);
                    mAnswers.addAll(categorys_answers.get(i));
                }
            } else {
                // 该分类没有要显示的问题，只显示全对的描述页
                category.setPosition(allQuestionItems.size());
                QuestionNewBean questionNewBean = new QuestionNewBean();
                questionNewBean.setDesc(true);
                questionNewBean.setCategory_name(category.getName());
                questionNewBean.setDescPosition(i);
                questionNewBean.setYgAllRight(true);
                allQuestionItems.add(questionNewBean);
                allQuestionItems.addAll(category_questions);
                MeasureAnswerBean answerBean = new MeasureAnswerBean();
                mAnswers.add(answerBean);
                mAnswers.addAll(categorys_answers.get(i));
            }
        }
    }

    /**
     * 只显示做错的题
     */
    private void dealRightQuestion(List<QuestionNewBean> questions,
                                   List<MeasureAnswerBean> answers) {
        // Pairs questions and answers by list position, so questions needs an entry at every
        // answer index. The filtered lists go straight to the mock pager without touching
        // allQuestionItems or mAnswers.
        List<QuestionNewBean> wrongQuestions = new ArrayList<>();
        List<MeasureAnswerBean> wrongAnswers = new ArrayList<>();
        for (int i = 0, len = answers.size(); i < len; i++) {
            if (!answers.get(i).is_right()) {
                wrongQuestions.add(questions.get(i));
                wrongAnswers.add(answers.get(i));
            }
        }
        ((MeasureMockAnalysisActivity) mContext).showViewPager(wrongQuestions, wrongAnswers);
    }

    // 删除指定位置的题
    private void deleteQuestion(int position) {

        // Returns unchanged on empty lists or on a position beyond either list, so both lists
        // always lose the same index and stay aligned.
        if (mQuestions == null || mQuestions.size() == 0 || mAnswers == null || mAnswers.size()
                == 0) {
            return;
        }

        if (position >= mQuestions.size() || position >= mAnswers.size()) {
            return;
        }

        mQuestions.remove(position);
        mAnswers.remove(position);
        // mSize is the server total, so it drops by one, while mOffset is reset to the count still
        // loaded.
        mSize--;
        mOffset = mQuestions.size();

        // Prefetches the next page when the removed item sat near the end of the loaded list, no
        // load is in flight, and more items remain. Example: with 20 of 50 loaded, deleting
        // position 17 leaves 19 items and mSize 49. Since 17 equals 19 - 2, a request for offset
        // 19 is sent.
        if (position == mOffset - 2 && !mLoadingData
                && mOffset != mSize) {
            getData(mOffset);
        }
    }

    /**
     * 将所有做错了的问题都选出来，并显示
     */
    private void showErrorOnly() {

        if (mAnalysisBean == null) {
            return;
        }

        if (!(mContext instanceof MeasureAnalysisActivity)) {
            return;
        }

        mTabs = new ArrayList<>();

        List<MeasureQuestionBean> questions = new ArrayList<>();

        mAnswers = new ArrayList<>();

        // 显示分类类型
        List<MeasureCategoryBean> categorys = mAnalysisBean.getCategorys();
        // Without categories the list is flat: every question is numbered, then only the wrong
        // ones are kept. With categories, each category becomes a tab with a description page.
        if (categorys == null || mAnalysisBean.getCategorys()
                .size() == 0) {
            // When no answer is wrong, the method returns before showViewPager is called.
            List<Integer> indexes = getWrongIndex(mAnalysisBean.getAnswers());
            if (indexes == null || indexes.size() == 0) {
                return;
            }

            List<MeasureQuestionBean> questionList = mAnalysisBean.getQuestions();
            if (questionList == null) {
                return;
            }

            // 先给所有问题设置全局的题号
            int len = questionList.size();
            int orderInAll = 0;
            // Every non-null question is numbered from 1 and given the full count as its amount
            // before filtering, so a wrong question shows its place in the whole paper.
            for (int i = 0; i < len; i++) {
                MeasureQuestionBean question = questionList.get(i);
                if (question == null) {
                    continue;
                }

                question.setYgQuestionOrder(++orderInAll);
                question.setYgQuestionAmount(len);
                questionList.set(i, question);
            }

            // Wrong indexes are positions in the answer list applied to the question list, so the
            // two lists are expected to line up; indexes outside the question list are dropped.
            for (int index : indexes) {

                if (index >= 0 && index < questionList.size()) {
                    questions.add(questionList.get(index));
                }
            }

            int questionIndex = 0;
            for (MeasureQuestionBean question : questions) {
                if (question == null) {
                    continue;
                }

                question.setYgQuestionIndex(questionIndex);
                questionIndex++;
            }

            // getOnlyWrongAnswers keeps the same non-null wrong answers, in the same order, as
            // getWrongIndex, so these answers line up with the selected questions.
            mAnswers = getOnlyWrongAnswers(mAnalysisBean.getAnswers());
        } else {

            int questionSize = 0;
            int orderSize = 0;
            int len = mAnalysisBean.getCategorys()
                    .size();
            // 计算出每个科目的总题数
            for (int i = 0; i < len; i++) {

                MeasureCategoryBean category = mAnalysisBean.getCategorys()
                        .get(i);
                if (category == null) {
                    continue;
                }

                // questionSize counts only categories that have both lists, which are the same
                // ones the next loop shows.
                if (category.getQuestions() != null && category.getAnswers() != null) {
                    questionSize += category.getQuestions()
                            .size();
                }
            }

            for (int i = 0; i < len; i++) {

                MeasureCategoryBean category = mAnalysisBean.getCategorys()
                        .get(i);
                if (category == null) {
                    continue;
                }

                List<MeasureQuestionBean> questionList = category.getQuestions();
                if (questionList == null) {
                    continue;
                }

                List<MeasureAnswerBean> answerList
                        = category.getAnswers();
                if (answerList == null) {
                    continue;
                }

                MeasureTabBean tab = new MeasureTabBean();
                tab.setName(category.getName());
                // The tab points at the description page about to be appended.
                tab.setPosition(questions.size());
                mTabs.add(tab);

                MeasureQuestionBean questionCategory = new MeasureQuestionBean();

                List<Integer> indexes
                        = getWrongIndex(answerList);

                // 当前分类答案全对了
                if (indexes == null || indexes.size() == 0) {
                    // An all-right category shows a bare description page without the category
                    // name. orderSize still advances by its question count, so the next category's
                    // numbers continue from the full paper.
                    questionCategory.setYgAllRight(true);
                    questionCategory.setYgDescPosition(i);
                    questionCategory.setYgDesc(true);
                    questions.add(questionCategory);

                    orderSize += questionList.size();
                    mAnswers.add(new MeasureAnswerBean());
                } else {
                    questionCategory.setYgDesc(true);
                    questionCategory.setCategory_name(category.getName());
                    questionCategory.setYgDescPosition(i);
                    questions.add(questionCategory);

                    int orderLen = questionList.size();
                    // Numbers every question in the category, right ones included, before the
                    // wrong ones are chosen.
                    for (int j = 0; j < orderLen; j++) {
                        MeasureQuestionBean question = questionList.get(j);
                        if (question == null) {
                            continue;
                        }

                        question.setYgQuestionOrder(++orderSize);
                        questionList.set(j, question);
                    }

                    List<MeasureQuestionBean> tempQuestions = new ArrayList<>();

                    for (int index : indexes) {

                        if (index >= 0 && index < questionList.size()) {
                            tempQuestions.add(questionList.get(index));
                        }
                    }

                    questions.addAll(tempQuestions);

                    mAnswers.add(new MeasureAnswerBean());
                    List<MeasureAnswerBean> onlyWrongAnswers
                            = getOnlyWrongAnswers(answerList);
                    mAnswers.addAll(onlyWrongAnswers);
                }
            }

            // Example: category A has 3 questions with the second wrong, and category B has 2, all
            // right. questions becomes [descA, A2, descB], the tabs sit at 0 and 2, and A2 keeps
            // order 2. Every item gets an index from 0 to 2 and an amount of 5.
            questions = setQuestionIndex(questions, questionSize);
            ((MeasureAnalysisActivity) mContext).showTabLayout(mTabs);
        }

        // mSize counts description pages too.
        mSize = questions.size();
        mQuestions = questions;
        ((MeasureAnalysisActivity) mContext).showViewPager(questions, mAnswers);
    }

    /**
     * Null input gives an empty list. Null entries are skipped, and the wrong answers keep their
     * order.
     */
    private List<MeasureAnswerBean> getOnlyWrongAnswers(List<MeasureAnswerBean> answers) {
        List<MeasureAnswerBean> wrongAnswers = new ArrayList<>();
        if (answers == null) {
            return wrongAnswers;
        }

        for (MeasureAnswerBean answer : answers) {
            if (answer == null) {
                continue;
            }

            if (!answer.is_right()) {
                wrongAnswers.add(answer);
            }
        }

        return wrongAnswers;
    }

    public boolean isShowAnother() {
        return ("auto".equals(mPaperType) || "note".equals(mPaperType));
    }

    // 处理联创作业结果
    private void dealVipHomeWorkExerciseResp(JSONObject response) {
        // Scans exercises in order and stops at the first whose status is 0. When none qualifies
        // or the response fails, the three fields keep their earlier values.
        if (response == null) { return; }
        VipAssignmentResp resp
                = GsonManager.getModel(response, VipAssignmentResp.class);
        if (resp != null && resp.getResponse_code() == 1) {
            List<VipAssignmentResp.ExercisesBean> exercises = resp.getExercises();
            if (exercises == null || exercises.size() == 0) { return; }
            for (VipAssignmentResp.ExercisesBean bean : exercises) {
                if (bean == null) { continue; }
                if (bean.getStatus() == 0) {
                    mNextExerciseType = bean.getExercise_type();
                    mNextExerciseId = bean.getExercise_id();
                    mNextExerciseStatus = bean.getStatus();
                    break;
                }
            }
        }
    }

    /**
     * 将所有错误答案对应的题目索引记录下来
     */
    private List<Integer> getWrongAnswersIndex(List<MeasureAnswerBean> answers) {
        // Unlike getWrongIndex, which returns positions in the given list, this returns each wrong
        // answer's stored ygQuestionIndex, so on a sublist it still addresses the full lists.
        List<Integer> indexes = new ArrayList<>();
        if (answers == null || answers.size() == 0) { return indexes; }
        for (int i = 0, answersLen = answers.size(); i < answersLen; i++) {
            MeasureAnswerBean answer = answers.get(i);
            if (answer == null) { continue; }
            if (!answer.is_right()) {
                indexes.add(answer.getYgQuestionIndex());
            }
        }
        return indexes;
    }

    private void showErrorFolderData() {
        // Appends the latest page to mQuestions and mAnswers, creating both lists on the first
        // page.
        if (mAnalysisBean == null) {
            return;
        }

        if (!(mContext instanceof MeasureAnalysisActivity)) {
            return;
        }

        if (mAnalysisBean.getQuestions() == null) {
            return;
        }

        if (mQuestions == null) {
            mQuestions = new ArrayList<>();
        }
        mQuestions.addAll(mAnalysisBean.getQuestions());

        if (mAnalysisBean.getAnswers() == null) {
            return;
        }

        if (mAnswers == null) {
            mAnswers = new ArrayList<>();
        }
        mAnswers.addAll(mAnalysisBean.getAnswers());

        // The first page names the paper and creates the pager; later pages only notify the
        // existing adapter that the shared lists grew.
        if (mOffset == 0) {
            if (mPaperName != null && mPaperName.length() > 0) {
                mPaperName += "-知识点专项练习";
            }

            ((MeasureAnalysisActivity) mContext).showViewPager(mQuestions, mAnswers);
        } else {
            ((MeasureAnalysisActivity) mContext).mAdapter.notifyDataSetChanged();
        }
        // mOffset becomes the loaded count, which getData(int) and deleteQuestion use as the
        // offset of the next page.
        mOffset = mQuestions.size();
    }

    /**
     * 是否是习题描述页
     */
    public boolean isDescPage(int position) {

        // False for out-of-range positions and for null items.
        if (mQuestions != null && position >= 0 && position < mQuestions.size()) {
            MeasureQuestionBean question = mQuestions.get(position);
            return question != null && question.isYgDesc();
        }

        return false;
    }

    private List<MeasureQuestionBean> setQuestionIndex(List<MeasureQuestionBean> questions,
                                                       int total) {
        // The index is the pager position, description pages included, while total is the caller's
        // count of real questions. Null items are skipped but still take up a position.
        if (questions == null) {
            return new ArrayList<>();
        }

        int len = questions.size();
        for (int i = 0; i < len; i++) {
            MeasureQuestionBean question = questions.get(i);
            if (question == null) {
                continue;
            }

            question.setYgQuestionIndex(i);
            question.setYgQuestionAmount(total);
            questions.set(i, question);
        }

        return questions;
    }

    /**
     * 显示全部试题的类型
     */
    private void showAll() {

        if (mAnalysisBean == null) {
            return;
        }

        if (!(mContext instanceof MeasureAnalysisActivity)) {
            return;
        }

        mTabs = new ArrayList<>();

        List<MeasureQuestionBean> questions = new ArrayList<>();

        mAnswers = new ArrayList<>();

        // 显示分类类型
        List<MeasureCategoryBean> categorys = mAnalysisBean.getCategorys();
        // Without categories, the analysis lists are used directly and numbered in place. With
        // categories, a tab and a description page precede each category, and numbering runs on
        // across categories.
        if (categorys == null || mAnalysisBean.getCategorys()
                .size() == 0) {
            // questions and mAnswers become the analysis bean's own lists, so the numbering below
            // is written into them.
            questions = mAnalysisBean.getQuestions();
            if (questions == null) {
                return;
            }

            // 先给所有问题设置全局的题号
            int len = questions.size();
            int order = 0;
            for (int i = 0; i < len; i++) {
                MeasureQuestionBean question = questions.get(i);
                if (question == null) {
                    continue;
                }

                question.setYgQuestionOrder(++order);
                question.setYgQuestionAmount(len);
                // Order counts only non-null items, while the index is the raw position. Example:
                // [q, null, q] gives orders 1 and 2 at indexes 0 and 2.
                question.setYgQuestionIndex(i);
                questions.set(i, question);
            }

            mAnswers = mAnalysisBean.getAnswers();
        } else {
            int questionOrder = 0;
            int len = mAnalysisBean.getCategorys()
                    .size();
            for (int i = 0; i < len; i++) {

                MeasureCategoryBean category = mAnalysisBean.getCategorys()
                        .get(i);

                if (category == null) {
                    continue;
                }

                List<MeasureQuestionBean> questionList = category.getQuestions();
                if (questionList == null) {
                    continue;
                }

                List<MeasureAnswerBean> answerList
                        = category.getAnswers();
                if (answerList == null) {
                    continue;
                }

                MeasureTabBean tab = new MeasureTabBean();
                tab.setName(category.getName());
                tab.setPosition(questions.size());
                mTabs.add(tab);

                MeasureQuestionBean questionCategory = new MeasureQuestionBean();
                questionCategory.setYgDesc(true);
                questionCategory.setCategory_name(category.getName());
                questionCategory.setYgDescPosition(i);
                questions.add(questionCategory);

                // 分类描述页对应一个空答案
                MeasureAnswerBean answerCategory = new MeasureAnswerBean();
                // Each category's answers follow one blank answer for its description page,
                // matching the items appended to questions.
                mAnswers.add(answerCategory);
                mAnswers.addAll(answerList);

                int orderLen = questionList.size();
                for (int j = 0; j < orderLen; j++) {
                    MeasureQuestionBean question = questionList.get(j);
                    if (question == null) {
                        continue;
                    }

                    question.setYgQuestionOrder(++questionOrder);
                    questionList.set(j, question);
                }

                questions.addAll(questionList);
            }

            // 给题目赋值全局的索引
            questions = setQuestionIndex(questions, questions.size() - len);
            ((MeasureAnalysisActivity) mContext).showTabLayout(mTabs);
        }

        // mSize counts description pages too. The amount given to each item is questions.size()
        // minus the category count. For example, two categories of 3 and 2 questions give 7 items
        // and an amount of 5, which equals the real question count when every category added its
        // description page.
        mSize = questions.size();
        mQuestions = questions;
        ((MeasureAnalysisActivity) mContext).showViewPager(questions, mAnswers);
    }

    /**
     * 显示试题
     */
    public void showContent() {

        // Only MeasureAnalysisActivity is served. The checks run in priority order, so error-only
        // wins over folder mode, and folder mode wins over vip and search.
        if (!(mContext instanceof MeasureAnalysisActivity)) {
            return;
        }

        if (mIsErrorOnly) {

            // 模考和vip作业只显示错题
            if ("mock".equals(mPaperType) || "vip".equals(
                    mPaperType)) {
                // Mock and vip use showErrorOnly, which works from the analysis bean's categories;
                // other types use dealErrorData, which works from its tabs.
                showErrorOnly();
            } else {
                dealErrorData();
            }
        } else if (mIsFromFolder) {
            showErrorFolderData();
        } else if ("vip".equals(mPaperType) || mIsFromSearch) {
            showAll();
        } else {
            if (mAnalysisBean == null) {
                return;
            }

            // The plain case shows the bean's lists and tabs exactly as received.
            mQuestions = mAnalysisBean.getQuestions();
            mAnswers = mAnalysisBean.getAnswers();
            mTabs = mAnalysisBean.getTabs();

            mSize = mQuestions == null ? 0 : mQuestions.size();

            ((MeasureAnalysisActivity) mContext).showTabLayout(mTabs);
            ((MeasureAnalysisActivity) mContext).showViewPager(mQuestions, mAnswers);
        }
    }

    /**
     * 收藏或取消收藏当前试题
     */
    public void setCollected(int position, boolean isCollect) {

        // Needs a valid position, a non-null item and a non-zero question id before anything is
        // sent.
        if (mQuestions == null || position < 0 || position >= mQuestions.size()) {
            return;
        }

        MeasureQuestionBean question = mQuestions.get(position);
        if (question == null) {
            return;
        }

        int questionId = question.getYgQuestionId();
        if (questionId == 0) {
            return;
        }

        // 从收藏文件夹进入的，不修改本地收藏状态
        if (mIsFromFolder && "collect".equals(mPaperType)) {
            mRequest.collectQuestion(MeasureParamBuilder.collectQuestion(
                    questionId, isCollect));
        } else {
            // Outside the collect folder, the local flag changes before the request is sent, and
            // the menu is rebuilt so that isCollected reads the new state.
            question.setIs_collected(isCollect);
            mRequest.collectQuestion(MeasureParamBuilder.collectQuestion(
                    questionId, isCollect));
            if (mContext instanceof MeasureAnalysisActivity) {
                ((MeasureAnalysisActivity) mContext).invalidateOptionsMenu();
            }
        }
    }

    /**
     * 删除当前的题
     */
    public void deleteErrorQuestion(int questionId) {
        mRequest.deleteErrorQuestion(MeasureParamBuilder.deleteErrorQuestion(
                questionId));
    }

    /**
     * 显示错题
     */
    private void dealErrorData() {
        // Needs both lists. With no tabs, it filters a flat list the way showErrorOnly does, but
        // without renumbering the orders.
        if (mAnalysisBean == null ||
                mAnalysisBean.getQuestions() == null ||
                mAnalysisBean.getAnswers() == null) { return; }

        mQuestions = new ArrayList<>();
        mAnswers = new ArrayList<>();
        mTabs = mAnalysisBean.getTabs();
        List<MeasureQuestionBean> beans = mAnalysisBean.getQuestions();
        List<MeasureAnswerBean> answers = mAnalysisBean.getAnswers();
        if (mTabs == null || mTabs.size() == 0) {
            List<Integer> indexes = getWrongIndex(answers);
            if (indexes == null || indexes.size() == 0) { return; }
            for (int index : indexes) {
                if (index >= 0 && index < beans.size()) {
                    mQuestions.add(beans.get(index));
                }
            }
            int i = 0;
            for (MeasureQuestionBean bean : mQuestions) {
                if (bean == null) { continue; }
                bean.setYgQuestionIndex(i);
                i++;
            }

            mAnswers = getOnlyWrongAnswers(answers);
        } else {
            // Each tab's position marks its description page in the full lists, so consecutive
            // positions bound one category. Example: tabs at 0 and 4 with 7 answers give the
            // ranges [0, 4) and [4, 7). The first call (0, 0) does nothing, the second handles the
            // first category, and the last tab adds the final range.
            int totalAnswers = answers.size();
            int totalLengthRecord = mTabs.size();
            int lastTruePosition = 0;
            for (int i = 0; i < totalLengthRecord; i++) {
                MeasureTabBean tabBean = mTabs.get(i);
                if (tabBean == null) { continue; }
                int curTrueStartPosition = tabBean.getPosition();
                getOnlyWrongQuestions(lastTruePosition, curTrueStartPosition, answers, beans);
                if (i == totalLengthRecord - 1 && curTrueStartPosition < totalAnswers) {
                    getOnlyWrongQuestions(curTrueStartPosition, totalAnswers, answers, beans);
                }
                lastTruePosition = curTrueStartPosition;
            }
            // The amount is the full question count less one description page per tab.
            // setTabsIndex then moves each tab to its description page's new position in the
            // filtered list.
            mQuestions = setQuestionIndex(mQuestions, beans.size() - totalLengthRecord);
            setTabsIndex();
            ((MeasureAnalysisActivity) mContext).showTabLayout(mTabs);
        }

        mSize = mQuestions.size();
        ((MeasureAnalysisActivity) mContext).showViewPager(mQuestions, mAnswers);
    }

    /**
     * The k-th description page in mQuestions gives its position to the k-th tab, so the filtered
     * list must not hold more description pages than there are tabs.
     */
    private void setTabsIndex() {
        if (mQuestions == null || mTabs == null) { return; }
        int tabIndex = 0;
        for (int questionIndex = 0; questionIndex < mQuestions.size(); questionIndex++) {
            MeasureQuestionBean bean = mQuestions.get(questionIndex);
            if (bean == null) { continue; }
            if (bean.isYgDesc()) {
                MeasureTabBean tabBean = mTabs.get(tabIndex);
                if (tabBean == null) { continue; }
                tabBean.setPosition(questionIndex);
                mTabs.set(tabIndex, tabBean);
                tabIndex++;
            }
        }
    }

    /**
     * Handles one category range, where arrayFirstPosition is its description page and the
     * questions run up to arrayLastPosition, exclusive. An empty or reversed range returns at
     * once.
     */
    private void getOnlyWrongQuestions(int arrayFirstPosition,
                                       int arrayLastPosition,
                                       List<MeasureAnswerBean> answers,
                                       List<MeasureQuestionBean> beans) {
        if (answers == null || beans == null || arrayFirstPosition >= arrayLastPosition) {
            return;
        }
        // Skips the description page's own answer; the wrong indexes come back as full-list
        // indexes through ygQuestionIndex.
        List<MeasureAnswerBean> tempList = answers.subList(arrayFirstPosition + 1, arrayLastPosition);
        List<Integer> wrongIndex = getWrongAnswersIndex(tempList);

        MeasureQuestionBean bean = beans.get(arrayFirstPosition);
        if (bean == null) { return; }
        //若对应答案全对，生成只有描述的分类
        if (wrongIndex == null || wrongIndex.size() == 0) {
            bean.setYgAllRight(true);
            mQuestions.add(bean);
            // The description page always gets a new blank answer rather than its own, which keeps
            // mAnswers aligned with mQuestions.
            mAnswers.add(new MeasureAnswerBean());
        } else {
            mQuestions.add(bean);
            mAnswers.add(new MeasureAnswerBean());
            List<MeasureQuestionBean> tempQuestions = new ArrayList<>();
            List<MeasureAnswerBean> tempAnswerBeans = new ArrayList<>();

            for (int index : wrongIndex) {
                if (index >= 0 && index < beans.size()) {
                    tempQuestions.add(beans.get(index));
                    tempAnswerBeans.add(answers.get(index));
                }
            }

            mQuestions.addAll(tempQuestions);
            mAnswers.addAll(tempAnswerBeans);

        }
    }

    /**
     * 将所有的错误答案记录下来
     */
    private List<Integer> getWrongIndex(List<MeasureAnswerBean> answers) {
        // Returns positions in the given list; null entries are skipped but still counted.
        // Example: [right, null, wrong] gives [2].
        List<Integer> indexes = new ArrayList<>();
        if (answers == null || answers.size() == 0) { return indexes; }

        int totalPosition = answers.size();
        for (int i = 0; i < totalPosition; i++) {
            MeasureAnswerBean answer = answers.get(i);
            if (answer == null) { continue; }
            if (!answer.is_right()) {
                indexes.add(i);
            }
        }
        return indexes;
    }

    public boolean isCollected(int position) {

        // Returns false when the position is past the end or the item is null.
        if (mQuestions != null && position < mQuestions.size()) {
            MeasureQuestionBean question = mQuestions.get(position);
            if (question != null) {
                return question.is_collected();
            }
        }

        return false;
    }

    public String getPaperName() {
        // A null name yields an empty string, with no paper type appended.
        if (mPaperName == null) {
            return "";
        }
        return mPaperName + getPaperType();
    }

    public int getSize() {
        return mSize;
    }


    private void updateView() {
        // Pushes mSize as the adapter total and redraws whichever analysis activity is the
        // context; any other context is left alone.
        if (mContext instanceof MeasureAnalysisActivity) {
            ((MeasureAnalysisActivity) mContext).mAdapter.setTotalNum(mSize);
            ((MeasureAnalysisActivity) mContext).mAdapter.notifyDataSetChanged();
            ((MeasureAnalysisActivity) mContext).invalidateOptionsMenu();
        } else if (mContext instanceof MeasureMockAnalysisActivity) {
            ((MeasureMockAnalysisActivity) mContext).mAdapter.setTotalNum(mSize);
            ((MeasureMockAnalysisActivity) mContext).mAdapter.notifyDataSetChanged();
            ((MeasureMockAnalysisActivity) mContext).invalidateOptionsMenu();
        }
    }


    public boolean isDescMockPage(int currentItem) {
        // Position 0 always counts as a description page, even before allQuestionItems exists,
        // matching the first item that dealCategorys adds.
        if (currentItem == 0) { return true; }
        if (allQuestionItems != null && currentItem >= 0 && currentItem < allQuestionItems.size()) {
            QuestionNewBean question = allQuestionItems.get(currentItem);
            return question != null && question.isDesc();
        }
        return false;
    }

    private List<QuestionNewBean> setMockQuestionOrderIndex(List<QuestionNewBean> questions,
                                                            int total) {
        // Same scheme as setQuestionIndex, applied to mock items: the index is the pager position
        // and the amount is the real question count. Example: [descA, a1, a2, descB, b1] with
        // total 3 gives b1 index 4 and amount 3.
        if (questions == null) {
            return new ArrayList<>();
        }

        int len = questions.size();
        for (int i = 0; i < len; i++) {
            QuestionNewBean question = questions.get(i);
            if (question == null) {
                continue;
            }

            question.setQuestionIndex(i);
            question.setQuestionAmount(total);
            questions.set(i, question);
        }
        return questions;
    }

    public int getCurQuestionId(int position) {

        // Returns 0 for out-of-range positions or null items.
        if (mQuestions != null && position >= 0 && position < mQuestions.size()) {
            MeasureQuestionBean question = mQuestions.get(position);
            if (question == null) {
                return 0;
            }

            return question.getYgQuestionId();
        }

        return 0;
    }

    public int getCurMockQuestionId(int position) {
        // Reads from allQuestionItems, so positions include description pages; out-of-range
        // positions or null items give 0.
        if (allQuestionItems != null && position >= 0 && position < allQuestionItems.size()) {
            QuestionNewBean questionNew = allQuestionItems.get(position);
            if (questionNew == null) { return 0; }
            return questionNew.getId();
        }
        return 0;
    }
}
