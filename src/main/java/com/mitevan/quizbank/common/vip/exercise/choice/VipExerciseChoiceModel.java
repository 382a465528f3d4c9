/*
 * Loads a self-test for mTypeId and mLevel and turns the response into two lists built in the same
 * loop: MeasureQuestionBean entries for the pager and VipExerciseItemBean entries in mItemList for
 * answer tracking. getData sends the request. requestCompleted parses with dealFYTLResp for
 * TYPE_FYTL and with dealResp for other types, then always passes the response to the parent. Both
 * parsers store the directions, suggested time and exercise name, then give the question list to
 * the view. removeRightAnswer later shrinks mItemList to the items not answered right.
 */
package com.mitevan.quizbank.common.vip.exercise.choice;

import android.content.Context;

import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.quizbank.common.measure.bean.MeasureQuestionBean;
import com.mitevan.quizbank.common.measure.model.MeasureModel;
import com.mitevan.quizbank.common.measure.view.IMeasureView;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseItemBean;
import com.mitevan.quizbank.common.vip.exercise.model.VipExerciseModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

class VipExerciseChoiceModel extends VipExerciseModel {

    /**
     * Set only by the two-argument constructor; both parsers call showViewPager on it.
     */
    private IMeasureView mView;

    VipExerciseChoiceModel(Context context) {
        super(context);
    }

    VipExerciseChoiceModel(Context context, IMeasureView view) {
        super(context);
        mView = view;
    }

    /**
     * 获取练习试卷名称
     *
     * @return String
     */
    public String getExercisePaperName() {
        // Returns "" until a parser has filled mTypeName; otherwise it appends "练习", so a type
        // name X gives "X练习".
        String paperName = "";
        if (mTypeName == null) {
            return paperName;
        }
        paperName += mTypeName + "练习";
        return paperName;
    }

    @Override
    public void getData() {
        // Only sends the request; parsing happens in requestCompleted when the tag is
        // "get_self_test".
        mVipRequest.setGetSelfTest(mTypeId, mLevel);
    }

    @Override
    public void requestCompleted(JSONObject response, String tag) {

        if ("get_self_test".equals(tag)) {
            if (mTypeId == TYPE_FYTL) {
                dealFYTLResp(response);
            } else {
                dealResp(response);
            }
        }
        // Runs for every tag, including after the parse above, so the parent sees the same
        // response.
        super.requestCompleted(response, tag);
    }

    private void dealResp(JSONObject response) {

        VipExerciseChoiceResp resp = GsonManager.getModel(
                response,
                VipExerciseChoiceResp.class
        );

        if (resp == null) {
            return;
        }

        // Any response code other than 1 is dropped silently, leaving mItemList, the fields and
        // the view as they were.
        if (resp.getResponseCode() != 1) {
            return;
        }

        // 给两个 list 设值
        List<MeasureQuestionBean> questionBean = new ArrayList<>();
        // mItemList is replaced before the null check on the questions, so a response with a null
        // question list leaves an empty mItemList and never reaches showViewPager.
        mItemList = new ArrayList<>();

        List<VipExerciseChoiceResp.QuestionBean> question = resp.getQuestions();
        if (question == null) {
            return;
        }
        int size = question.size();

        for (int i = 0; i < size; i++) {
            VipExerciseChoiceResp.QuestionBean content = question.get(i);
            if (content == null) {
                continue;
            }
            // Index is 0-based and order is 1-based, both from the loop counter. Amount is the
            // full response size, null entries included. Example: 3 questions give orders 1, 2, 3,
            // each with amount 3.
            MeasureQuestionBean bean = new MeasureQuestionBean();
            bean.setYgQuestionId(content.getQuestionId());
            bean.setYgQuestionIndex(i);
            bean.setYgQuestionOrder(i + 1);
            bean.setQuestion(content.getQuestion());
            bean.setOptions(content.getOptions());
            bean.setAnswer(content.getAnswer());
            bean.setYgQuestionAmount(size);
            bean.setQuestionType(1); // 选择题型
            questionBean.add(bean);

            // Each tracking item copies the id, options and right answer, and is added right after
            // its question bean, so both lists keep the same order.
            VipExerciseItemBean vipItem = new VipExerciseItemBean();
            vipItem.setQuestionId(content.getQuestionId());
            vipItem.setAnswerList(content.getOptions());
            vipItem.setRightAnswer(content.getAnswer());
            mItemList.add(vipItem);
        }

        mItemDirection = resp.getDirections();
        mSuggestTime = resp.getSuggest_time();
        mTypeName = resp.getExercise_name();

        mView.showViewPager(questionBean);
    }

    private void dealFYTLResp(JSONObject response) {

        VipFYTLResp resp = GsonManager.getModel(
                response,
                VipFYTLResp.class
        );

        if (resp == null) {
            return;
        }

        if (resp.getResponseCode() != 1) {
            return;
        }

        // 给两个 list 设值
        List<MeasureQuestionBean> questionBean = new ArrayList<>();
        mItemList = new ArrayList<>();

        List<VipFYTLResp.QuestionsBean> generalQuestion = resp.getQuestions();

        // A null or empty question list returns here, after mItemList was already reset to empty,
        // so the view is not updated.
        if (generalQuestion == null || generalQuestion.size() == 0) {
            return;
        }

        VipFYTLResp.QuestionsBean question = generalQuestion.get(0);
        if (question == null) {
            return;
        }

        // 只取第一组：1个翻译题，多个对应的推理题
        VipFYTLResp.QuestionBean fanyiQuestion = question.getFanyi();
        if (fanyiQuestion == null) {
            return;
        }
        List<VipFYTLResp.QuestionBean> tuiliQuestion = question.getTuili();
        if (tuiliQuestion == null) {
            return;
        }

        int size = tuiliQuestion.size();

        // 翻译题（Index:0, Order:1）组装并添加到 questionBean
        MeasureQuestionBean fanyiQDetails = new MeasureQuestionBean();
        fanyiQDetails.setYgQuestionId(fanyiQuestion.getQuestionId());
        fanyiQDetails.setYgQuestionIndex(0);
        fanyiQDetails.setYgQuestionOrder(1);
        fanyiQDetails.setQuestion(fanyiQuestion.getQuestion());
        fanyiQDetails.setOptions(fanyiQuestion.getOptions());
        fanyiQDetails.setAnswer(fanyiQuestion.getAnswer());
        // The amount counts the fanyi question plus every tuili one: 4 tuili questions give 5 on
        // every bean.
        fanyiQDetails.setYgQuestionAmount(size + 1); // 总题数包含翻译题
        fanyiQDetails.setQuestionType(1); // 统一选择题型
        questionBean.add(fanyiQDetails);

        // 翻译题 itemBean 组装并添加到 mItemList
        VipExerciseItemBean vipFYItem = new VipExerciseItemBean();
        // Unlike dealResp, FYTL tracking items store only the question id, not the options or
        // right answer.
        vipFYItem.setQuestionId(fanyiQuestion.getQuestionId());
        mItemList.add(vipFYItem);

        // 推理题共用的翻译 material
        String material = fanyiQuestion.getQuestion() + "\n【正确答案】\n";

        List<String> opField = fanyiQuestion.getOptions();
        String an = fanyiQuestion.getAnswer();
        // The material is built from the fanyi question text, then the right-answer header, then
        // the option chosen by the fanyi answer letter. If the options are null or letterToNum
        // gives an index outside them, the material ends at the header. Example: an index of 2
        // with options [p, q, r] appends r.
        int anINT = MeasureModel.letterToNum(an);

        if (opField != null) {

            if (anINT >= 0 && anINT < opField.size()) {
                material += opField.get(anINT);
            }
        }

        // 推理题（Index从 1 开始, Order从 2 开始）组装并添加到 questionBean
        for (int i = 0; i < size; i++) {

            VipFYTLResp.QuestionBean trContent = tuiliQuestion.get(i);
            if (trContent == null) {
                continue;
            }

            MeasureQuestionBean bean = new MeasureQuestionBean();
            bean.setYgQuestionId(trContent.getQuestionId());
            bean.setYgQuestionIndex(i + 1); // tuili 是 1~N
            bean.setYgQuestionOrder(i + 2); // tuili 是 2~N+1
            bean.setQuestion(trContent.getQuestion());
            bean.setOptions(trContent.getOptions());
            bean.setAnswer(trContent.getAnswer());
            bean.setYgQuestionAmount(size + 1);
            // Every tuili bean gets the same material string, so each tuili page carries the fanyi
            // text and its right option.
            bean.setMaterial(material);
            bean.setQuestionType(1); // 统一选择题型
            questionBean.add(bean);

            // 推理题 itemBean 组装并添加到 mItemList
            VipExerciseItemBean vipTRItem = new VipExerciseItemBean();
            vipTRItem.setQuestionId(trContent.getQuestionId());
            mItemList.add(vipTRItem);
        }

        mItemDirection = resp.getDirections();
        mSuggestTime = resp.getSuggest_time();
        mTypeName = resp.getExercise_name();

        mView.showViewPager(questionBean);
    }

    /**
     * Keeps only items that are non-null and not marked right, and removes the rest in place
     * through the iterator. Anything holding a reference to mItemList sees the shorter list.
     */
    void removeRightAnswer() {
        if (mItemList == null) {
            return;
        }

        Iterator<VipExerciseItemBean> it = mItemList.iterator();
        int order = 1;
        while (it.hasNext()) {
            VipExerciseItemBean itemBean = it.next();

            if (itemBean != null && !itemBean.isRight()) {
                itemBean.setQuestionOrder(order);

            } else {
                it.remove();
            }
            // The order counter also grows for removed items, so each kept item's order is its
            // 1-based position before pruning. Example: right, wrong, right, wrong keeps two
            // items, with orders 2 and 4.
            order++;
        }
    }
}
