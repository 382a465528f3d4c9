/*
 * Runs one VIP practice session. It requests questions for the current type id and turns each
 * server response, or for one type locally generated arithmetic, into the shared mItemList of
 * VipExerciseItemBean. The save methods record the user's answers into those beans, and submit
 * serialises them into a payload whose format depends on the type. requestCompleted is the single
 * entry for network results and dispatches on the request tag and mTypeId, so mTypeId must be set
 * before data is requested, and the submit listener stored by submit is the one its result
 * branches call. Two popups for day/night mode and text size work with VipExerciseActivity.
 */
package com.mitevan.quizbank.common.vip.exercise.model;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.StatusBarUtil;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.model.MeasureModel;
import com.mitevan.quizbank.common.vip.VipExerciseConstants;
import com.mitevan.quizbank.common.vip.assignment.netdata.VipLJGSResp;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseActivity;
import com.mitevan.quizbank.common.vip.exercise.bean.VipDYGJXXTQAnswerBean;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseAnswerOptionBean;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseItemBean;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseQuestionOptionBean;
import com.mitevan.quizbank.common.vip.exercise.bean.VipJFCAnswerContentBean;
import com.mitevan.quizbank.common.vip.exercise.bean.VipLJGSAnswerBean;
import com.mitevan.quizbank.common.vip.exercise.bean.VipTXJCXlAnswerContentBean;
import com.mitevan.quizbank.common.vip.exercise.bean.VipZSAnswerBean;
import com.mitevan.quizbank.common.vip.exercise.choice.VipExerciseChoiceAnswerBean;
import com.mitevan.quizbank.common.vip.exercise.choice.VipFYTLAnswerContentBean;
import com.mitevan.quizbank.common.vip.exercise.netdata.VipDYGJXXTQResp;
import com.mitevan.quizbank.common.vip.exercise.netdata.VipExerciseSubmitResp;
import com.mitevan.quizbank.common.vip.exercise.netdata.VipJFCExerciseResp;
import com.mitevan.quizbank.common.vip.exercise.netdata.VipSSExerciseResp;
import com.mitevan.quizbank.common.vip.exercise.netdata.VipTXJCXLExerciseResp;
import com.mitevan.quizbank.common.vip.exercise.netdata.VipZSResp;
import com.mitevan.quizbank.common.vip.exercise.view.IVipExerciseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 做练习 Model
 *
 */
public class VipExerciseModel extends VipExerciseBaseModel implements VipExerciseConstants {

    /**
     * View callbacks for progress, pager, material and network-error display; the context-only
     * constructor leaves this null, and showLoading is the only member here that checks for that
     * before calling it.
     */
    private IVipExerciseView mView;

    /**
     * Chooses the parser in requestCompleted, the payload shape in submit and the load path in
     * getDataWithProgressBar; getData assigns it.
     */
    public int mTypeId;
    /**
     * Directions text from the most recent successfully parsed load.
     */
    public String mQuestionDesc;
    /**
     * Stored by submit and invoked when a "submit_self_test" response or, for TYPE_LJGS, a
     * "submit" response is handled.
     */
    private OnSubmitListener mOnSubmitListener;

    // 测量风格选择框
    private PopupWindow mMeasureStylePop;
    /**
     * Day/night radio buttons in the style popup; showOtherIconPop resets their checked state from
     * the stored mode every time the popup is shown.
     */
    private RadioButton mDaytimeModeRb;
    private RadioButton mNightModeRb;
    /**
     * The text-size row opens the text-size popup when the host is VipExerciseActivity; the
     * feedback row is hidden for that host.
     */
    private LinearLayout mTextSizeLl;
    private LinearLayout mFeedbackLl;

    // 测量字号选择框
    private PopupWindow mMeasureTextSizePop;
    /**
     * Text-size options; showTextSizePop creates them afresh on each call and gives them day or
     * night backgrounds.
     */
    private TextView mSmallSizeTv;
    private TextView mMiddleSizeTv;
    private TextView mBigSizeTv;
    private TextView mTextSizeSubmitTv;

    /**
     * Reports the outcome of submit: isSuccess is true only for a response code of 1; on failure,
     * and for TYPE_LJGS in either case, selfTestId and fastest are 0.
     */
    public interface OnSubmitListener {
        void onComplete(boolean isSuccess, int selfTestId, int fastest);
    }

    public VipExerciseModel(Context context, IVipExerciseView view) {
        super(context);
        mView = view;
    }

    /**
     * Leaves mView null, so of the view calls in this class only those routed through showLoading
     * and the null check in requestEndedWithError account for the missing view.
     */
    public VipExerciseModel(Context context) {
        super(context);
    }

    /**
     * 获取自测数据
     *
     * @param typeId 试题类型ID
     * @param level 试题难易程度
     *
     */
    public void getData(int typeId, int level) {
        // The request is issued before mTypeId is stored; requestCompleted reads mTypeId to pick
        // the parser, so it must hold typeId by the time the response is handled. The level goes
        // only into the request; getSSExerciseItemBeanList reads the inherited mLevel instead.
        mVipRequest.setGetSelfTest(typeId, level);
        mTypeId = typeId;
    }

    @Override
    public void getDataWithProgressBar() {
        // Base handling runs first, then the type decides which request reloads the data;
        // requestEndedWithError also calls this as its retry.
        super.getDataWithProgressBar();
        // 类型 34 请求练习详情接口
        if (mTypeId == TYPE_LJGS) {
            // TYPE_LJGS loads by exercise id, and its result is parsed only by the
            // "exercise_detail" branch of requestCompleted; every other type re-requests the
            // self-test.
            mVipRequest.getExerciseDetail(mExerciseId);
        } else {
            getExerciseTestData(mTypeId, mLevel);
        }
    }

    private void getExerciseTestData(int typeId, int level) {
        // Shows the view's progress bar before requesting; unlike getData, this uses the inherited
        // mLevel and does not touch mTypeId.
        mView.showProgressBarLoading();
        mVipRequest.setGetSelfTest(typeId, level);
    }

    /**
     * Shows a loading indicator through mView, or, when there is no view, through the context if
     * it is a BaseActivity; with neither, nothing is shown.
     */
    private void showLoading() {
        if (mView == null) {
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).showLoading();
            }
        } else {
            mView.showLoading();
        }
    }

    /**
     * Parses the DYGJXXTQ response into one item per question holding its text, id, answer list
     * and level name as the question type. mItemList is replaced before the null check, so a
     * response that fails to parse leaves an empty list and the pager is not shown. This parser
     * does not look at response_code.
     */
    private void dealVipDYGJXXTQExerciseResp(JSONObject object) {
        mItemList = new ArrayList<>();
        VipDYGJXXTQResp vipDYGJXXTQResp = GsonManager.getModel(object, VipDYGJXXTQResp.class);
        if (vipDYGJXXTQResp == null) {
            return;
        }

        // The question list from the response is iterated directly, so it must be non-null once
        // the response parses.
        for (VipDYGJXXTQResp.QuestionsBean question : vipDYGJXXTQResp.getQuestions()) {
            VipExerciseItemBean itemBean = new VipExerciseItemBean();
            itemBean.setQuestion(question.getQuestion());
            itemBean.setQuestionId(question.getQuestion_id());
            itemBean.setAnswerList(question.getAnswers());
            itemBean.setQuestionType(question.getLevel_name());
            mItemList.add(itemBean);
        }

        mQuestionDesc = vipDYGJXXTQResp.getDirections();
        mSuggestTime = vipDYGJXXTQResp.getSuggest_time();
        // The pager is shown only after items, directions and suggested time are all in place.
        mView.showViewPager();
    }

    /**
     * Parses the TYPE_LJGS exercise detail: each question keeps its id, text and server answer,
     * which becomes the right answer saveVipLJGSAnswer compares against. The suggested time comes
     * from the response's duration. As with the parser above, an unparseable response leaves
     * mItemList empty.
     */
    private void dealVipExerciseLJGSResp(JSONObject object) {
        VipLJGSResp vipLJGSResp = GsonManager.getModel(object, VipLJGSResp.class);
        mItemList = new ArrayList<>();

        if (vipLJGSResp == null) {
            return;
        }
        List<VipLJGSResp.QuestionBean> questionBeanList = vipLJGSResp.getQuestion();
        for (int i = 0; i < questionBeanList.size(); i++) {
            VipLJGSResp.QuestionBean bean = questionBeanList.get(i);

            VipExerciseItemBean itemBean = new VipExerciseItemBean();
            itemBean.setQuestionId(bean.getQuestion_id());
            itemBean.setQuestion(bean.getQuestion());
            itemBean.setRightAnswer(bean.getAnswer());
            mItemList.add(itemBean);
        }

        mQuestionDesc = vipLJGSResp.getDirections();
        mSuggestTime = vipLJGSResp.getDuration();
        mView.showViewPager();
    }

    /**
     * JFC 自测数据处理
     *
     * @param object JSONObject
     */
    private void dealVipJFCExerciseResp(JSONObject object) {
        // Only a response whose response_code is 1 replaces directions, suggested time and items;
        // any other code, or a failed parse, returns without touching the view or the previous
        // items.
        VipJFCExerciseResp vipJFCExerciseResp = GsonManager.getModel(
                object,
                VipJFCExerciseResp.class
        );
        if (vipJFCExerciseResp == null) {
            return;
        }
        if (vipJFCExerciseResp.getResponse_code() == 1) {
            mQuestionDesc = vipJFCExerciseResp.getDirections();
            mSuggestTime = vipJFCExerciseResp.getSuggest_time();
            setJFCQuestionBeanToExerciseItemBean(vipJFCExerciseResp.getQuestions());
            mView.showViewPager();
        }
    }

    /**
     * 心算自测数据处理
     *
     * @param object JSONObject
     */
    private void dealVipSSExerciseResp(JSONObject object) {
        // For this type the server supplies only the directions; the ten questions and the
        // suggested time are generated locally from mLevel.
        VipSSExerciseResp vipSSExerciseResp = GsonManager.getModel(
                object,
                VipSSExerciseResp.class
        );
        if (vipSSExerciseResp == null) {
            return;
        }
        // A response_code other than 1 leaves directions and items as they were and shows nothing.
        if (vipSSExerciseResp.getResponse_code() == 1) {
            mQuestionDesc = vipSSExerciseResp.getDirections();
            getSSExerciseItemBeanList();
            mView.showViewPager();
        }
    }

    private void dealVipTXJCXLExerciseResp(JSONObject object) {
        // Unlike the other parsers, this one checks the raw object for null before parsing it.
        if (object == null) {
            return;
        }

        VipTXJCXLExerciseResp TXJCXLExerciseResp;
        TXJCXLExerciseResp = GsonManager.getModel(object, VipTXJCXLExerciseResp.class);
        if (TXJCXLExerciseResp == null) {
            return;
        }
        if (TXJCXLExerciseResp.getResponse_code() == 1) {
            mQuestionDesc = TXJCXLExerciseResp.getDirections();
            mSuggestTime = TXJCXLExerciseResp.getSuggest_time();
            setTXJCXLItemBean(TXJCXLExerciseResp.getQuestions());
            // This type shows the shared material and the radio group together with the pager, so
            // both are switched on before showViewPager.
            mView.showRadioGroup(true);
            mView.showMaterial(true);
            mView.showViewPager();
        }
    }

    /**
     * Flattens each question into one item per option: every item repeats the question id and
     * text, holds a single option and gets one blank, not-right answer placeholder. A question
     * with three options therefore yields three consecutive items, which submit later regroups by
     * question id, and saveZSUserAnswer grades only items shaped this way.
     */
    private void dealVipZSExerciseResp(JSONObject object) {
        mItemList = new ArrayList<>();
        VipZSResp vipZSResp;
        vipZSResp = GsonManager.getModel(object,VipZSResp.class);
        if (vipZSResp == null){
            return;
        }
        List<VipZSResp.QuestionsBean> questionsBeen =vipZSResp.getQuestions();
        for (int i =0;i<questionsBeen.size();i++) {
            List optionsBeenList =questionsBeen.get(i).getOptions();
            for (int j = 0; j <optionsBeenList.size() ; j++) {
                VipExerciseItemBean itemBean = new VipExerciseItemBean();
                itemBean.setQuestionId(questionsBeen.get(i).getQuestion_id());
                itemBean.setQuestion(questionsBeen.get(i).getQuestion());
                List optionList = new ArrayList<>();
                optionList.add(optionsBeenList.get(j));
                itemBean.setOptions(optionList);
                // The placeholder is what saveZSUserAnswer overwrites; submit sends it unchanged
                // when the user never answers that option.
                List<VipExerciseAnswerOptionBean> answerOptionBeen = new ArrayList<>();
                VipExerciseAnswerOptionBean answerOptionBean = new VipExerciseAnswerOptionBean();
                answerOptionBean.setRight(false);
                answerOptionBean.setAnswer("");
                answerOptionBeen.add(answerOptionBean);
                itemBean.setUserAnswerOptions(answerOptionBeen);
                mItemList.add(itemBean);
            }
        }
        mQuestionDesc = vipZSResp.getDirections();
        mSuggestTime = vipZSResp.getSuggest_time();
        mView.showViewPager();
    }

    /**
     * 处理 JFC 自测接口数据
     *
     * @param beanList List<VipJFCExerciseResp.QuestionBean>
     */
    private void setJFCQuestionBeanToExerciseItemBean(List<VipJFCExerciseResp.QuestionBean> beanList) {
        // A null or empty list returns before mItemList is replaced, so the previous items remain.
        if (beanList == null || beanList.size() <= 0) {
            return;
        }
        mItemList = new ArrayList<>();
        // Each question becomes one item holding two parallel lists indexed by option position:
        // option text with its right answer, and an empty user answer. saveJFCUserAnswer uses the
        // same index into both, which is why a null option is skipped in both lists together.
        for (VipJFCExerciseResp.QuestionBean item : beanList) {
            if (item == null) {
                continue;
            }
            VipExerciseItemBean itemBean = new VipExerciseItemBean();
            itemBean.setQuestionId(item.getQuestion_id());
            itemBean.setQuestion(item.getQuestion());

            List<VipJFCExerciseResp.QuestionBean.OptionBean> optionBeanList = item.getOptions();
            // A question without options is dropped entirely rather than added with empty lists.
            if (optionBeanList == null || optionBeanList.size() <= 0) {
                continue;
            }
            List<VipExerciseQuestionOptionBean> questionOptionBeanList = new ArrayList<>();
            List<VipExerciseAnswerOptionBean> answerOptionBeanList = new ArrayList<>();
            for (VipJFCExerciseResp.QuestionBean.OptionBean optionBean : optionBeanList) {
                if (optionBean == null) {
                    continue;
                }
                // question options
                VipExerciseQuestionOptionBean questionOptionBean = new VipExerciseQuestionOptionBean();
                questionOptionBean.setOption(optionBean.getOption());
                questionOptionBean.setAnswer(optionBean.getAnswer());
                questionOptionBeanList.add(questionOptionBean);

                // user answer
                answerOptionBeanList.add(new VipExerciseAnswerOptionBean());
            }
            itemBean.setOptions(questionOptionBeanList);
            itemBean.setUserAnswerOptions(answerOptionBeanList);
            mItemList.add(itemBean);
        }
    }

    /**
     * 处理 TXJCXL 数据
     *
     * @param beanList List<VipTXJCXLExerciseResp.QuestionBean>
     */
    private void setTXJCXLItemBean(List<VipTXJCXLExerciseResp.QuestionBean> beanList) {
        // Only the first question is used: its text becomes the shared material and its id is kept
        // in mQuestionId for submit. Each of its options becomes its own item, with the option as
        // the question text and the option's answer as the right answer, so saveCommonUserAnswer
        // can grade them one by one.
        if (beanList == null || beanList.size() == 0) {
            return;
        }
        VipTXJCXLExerciseResp.QuestionBean questionBean = beanList.get(0);
        if (questionBean == null) {
            return;
        }
        mItemList = new ArrayList<>();
        mMaterial = questionBean.getQuestion();
        mQuestionId = questionBean.getQuestion_id();
        List<VipTXJCXLExerciseResp.QuestionBean.OptionBean> optionBeanList = questionBean
                .getOptions();
        if (optionBeanList != null && optionBeanList.size() > 0) {
            // Null options are skipped, so item positions can differ from option positions in the
            // response.
            for (VipTXJCXLExerciseResp.QuestionBean.OptionBean item : optionBeanList) {
                if (item == null) {
                    continue;
                }
                VipExerciseItemBean bean = new VipExerciseItemBean();
                bean.setQuestion(item.getOption());
                bean.setRightAnswer(item.getAnswer());
                mItemList.add(bean);
            }
        }
    }

    /**
     * 获取心算自测数据
     *
     */
    private void getSSExerciseItemBeanList() {
        // Maps the level to operand digit counts, operation and suggested time: one is two-digit
        // plus or minus two-digit with 50, two is three-digit plus or minus three-digit with 80,
        // three is two-digit times one-digit with 50, four is two-digit times two-digit with 200,
        // five is three-digit divided by two-digit keeping one digit with 50, and six is
        // five-digit divided by three-digit keeping two digits with 200. Any other level leaves
        // mItemList and mSuggestTime unchanged.
        switch (mLevel) {
            case LEVEL_ONE:
                mSuggestTime = 50;
                getMathFormulaList(2, 2, "add_or_subtraction", 0);
                break;
            case LEVEL_TWO:
                mSuggestTime = 80;
                getMathFormulaList(3, 3, "add_or_subtraction", 0);
                break;
            case LEVEL_THREE:
                mSuggestTime = 50;
                getMathFormulaList(2, 1, "multiplication", 0);
                break;
            case LEVEL_FOUR:
                mSuggestTime = 200;
                getMathFormulaList(2, 2, "multiplication", 0);
                break;
            case LEVEL_FIVE:
                mSuggestTime = 50;
                getMathFormulaList(3, 2, "division", 1);
                break;
            case LEVEL_SIX:
                mSuggestTime = 200;
                getMathFormulaList(5, 3, "division", 2);
                break;
            default:
                break;
        }
    }

    /**
     * 生成加减乘除算式
     *
     * @param lenA 位数 a
     * @param lenB 位数 b
     * @param type 运算方式：multiplication-乘法, division-除法, add_or_subtraction-加减
     * @param scale 除法结果保留的位数
     *
     */
    private void getMathFormulaList(int lenA, int lenB, String type, int scale) {
        // Builds exactly ten items, replacing any earlier list. For each, a and b are random
        // numbers with the given digit counts and count holds the result; for example a=37, b=6
        // with multiplication gives the question "37 × 6 = " and right answer "222".
        mItemList = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            int a;
            int b;
            int count = 0;
            String symbol = "";

            a = getRandomNumber(lenA);
            b = getRandomNumber(lenB);

            if ("multiplication".equals(type)) {
                count = a * b;
                symbol = "×";
            } else if ("division".equals(type)) {
                // Integer division drops the remainder, e.g. 500 / 27 = 18; changRightAnswer then
                // keeps only the leading scale digits, so at level five the right answer is "1".
                count = a / b;
                symbol = "÷";
            } else if ("add_or_subtraction".equals(type)) {
                symbol = getAddOrSubtractSymbol();

                // These full-width plus and minus characters must match the ones
                // getAddOrSubtractSymbol returns, or count stays 0. Subtraction may go negative,
                // e.g. 12 − 45 gives the right answer "-33".
                if ("＋".equals(symbol)) {
                    count = a + b;
                } else if ("－".equals(symbol)) {
                    count = a - b;
                }
            }

            VipExerciseItemBean itemBean = new VipExerciseItemBean();
            itemBean.setQuestion(String.valueOf(a) + " " + symbol + " " + String.valueOf(b) + " = ");

            // 除法结果截取前几位作为正确答案
            String rightAnswer = "division".equals(type) ? changRightAnswer(count, scale)
                    : String.valueOf(count);
            // Items of this type carry no question id; grading happens through
            // saveCommonUserAnswer against this string.
            itemBean.setRightAnswer(rightAnswer);

            mItemList.add(itemBean);
        }
    }

    /**
     * 加减法符号
     *
     * @return String
     */
    private String getAddOrSubtractSymbol() {
        // getRandomNumber(2, 0) yields 0 or 1, which indexes the two full-width operator
        // characters.
        int index = getRandomNumber(2, 0);
        char[] operation = {'＋', '－'};
        return String.valueOf(operation[index]);
    }

    /**
     * 获取随机数
     *
     * @param len 位数
     * @return number
     */
    private int getRandomNumber(int len) {

        // Only 1, 2, 3 and 5 digits have ranges, which covers every count
        // getSSExerciseItemBeanList passes; e.g. 2 gives 10 to 99.
        int min = 0;
        int max = 0;

        switch (len) {
            case 1:
                min = 1;
                max = 9;
                break;
            case 2:
                min = 10;
                max = 99;
                break;
            case 3:
                min = 100;
                max = 999;
                break;
            case 5:
                min = 10000;
                max = 99999;
                break;
            default:
                break;
        }

        return getRandomNumber(max, min);
    }

    /**
     * 获取随机数
     *
     * @param max 最大值
     * @param min 最小值
     * @return int randomNumber
     */
    private int getRandomNumber(int max, int min) {
        // nextInt(max) gives 0 to max-1, the modulo folds that into 0 to max-min, and adding min
        // shifts it into range; e.g. max 99, min 10: nextInt gives 0..98, modulo 90 gives 0..89,
        // result 10..99.
        Random random = new Random();
        return random.nextInt(max) % (max - min + 1) + min;
    }

    /**
     * 截取除法结果的前几位
     *
     * @param num 除法结果
     * @param decimals 保留的位数
     */
    private String changRightAnswer(int num, int decimals) {
        // Keeps the first decimals characters of the quotient's decimal form, e.g. 200 with 2
        // gives "20"; a quotient with fewer digits than decimals yields an empty right answer.
        String str = String.valueOf(num);

        if (str.length() < decimals) {
            return "";
        }

        return str.substring(0, decimals);
    }

    /**
     * 收集 ZS 自测用户答案
     *
     */
    public void saveZSUserAnswer(String answer, int currentIndex) {
        // Only items holding exactly one option are graded, the shape dealVipZSExerciseResp
        // builds; the answer is compared with that option's answer and stored in the single
        // placeholder. An empty answer marks the item not done. currentIndex must be inside
        // mItemList.
        if (mItemList == null) {
            return;
        }
        VipExerciseItemBean vipExerciseItemBean = mItemList.get(currentIndex);
        if (vipExerciseItemBean.getOptions().size() == 1) {
            String rightAnswer = mItemList.get(currentIndex)
                    .getOptions().get(0).getAnswer();
            List<VipExerciseAnswerOptionBean> userAnswerOptions = vipExerciseItemBean
                    .getUserAnswerOptions();
            VipExerciseAnswerOptionBean optionBean = userAnswerOptions.get(0);
            optionBean.setAnswer(answer);
            if (rightAnswer.equals(answer)) {
                optionBean.setRight(true);
            } else {
                optionBean.setRight(false);
            }
            // Clearing and re-adding leaves the list holding only this updated entry.
            userAnswerOptions.clear();
            userAnswerOptions.add(optionBean);
            vipExerciseItemBean.setUserAnswerOptions(userAnswerOptions);
            if ("".equals(answer)) {
                vipExerciseItemBean.setDone(false);
            } else {
                vipExerciseItemBean.setDone(true);
            }
        }
    }

    /**
     * 收集 JFC 用户答案列表
     *
     * @param answer 用户答案
     * @param optionIndex  当前数据选项索引
     * @param currentIndex 当前试题索引
     */
    public void saveJFCUserAnswer(String answer, int optionIndex, int currentIndex) {

        // optionIndex selects the same position in the user answers and in the question options
        // built by setJFCQuestionBeanToExerciseItemBean. The answer is stored before any check on
        // the question options, so it is kept even when grading stops early.
        if (mItemList == null) {
            return;
        }

        VipExerciseItemBean vipExerciseItemBean = mItemList.get(currentIndex);
        if (vipExerciseItemBean == null) {
            return;
        }
        List<VipExerciseAnswerOptionBean> answerOptionBeanList
                = vipExerciseItemBean.getUserAnswerOptions();
        if (answerOptionBeanList == null || answerOptionBeanList.size() <= 0) {
            return;
        }
        VipExerciseAnswerOptionBean option = answerOptionBeanList.get(optionIndex);
        if (option == null) {
            return;
        }
        option.setAnswer(answer);

        List<VipExerciseQuestionOptionBean> questionOptionBeanList = vipExerciseItemBean
                .getOptions();
        if (questionOptionBeanList == null || questionOptionBeanList.size() <= 0) {
            return;
        }

        // 设置正误
        VipExerciseQuestionOptionBean answerBean = questionOptionBeanList.get(optionIndex);
        if (answerBean == null) {
            return;
        }
        String rightAnswer = answerBean.getAnswer();
        // A null or empty answer, or a missing right answer, counts as wrong without comparison.
        if (rightAnswer == null || rightAnswer.length() <= 0 || answer == null
                || answer.length() <= 0) {
            option.setRight(false);
        } else {
            if (rightAnswer.equals(answer)) {
                option.setRight(true);
            } else {
                option.setRight(false);
            }
        }

        // 检测是否全部完成
        for (VipExerciseAnswerOptionBean optionBean : answerOptionBeanList) {
            String optionAnswer = optionBean.getAnswer();
            if (optionAnswer != null && optionAnswer.length() > 0) {
                vipExerciseItemBean.setDone(true);
            } else {
                vipExerciseItemBean.setDone(false);
                break;
            }
        }
    }

    /**
     * 收集用户答案
     *
     * @param answer 用户答案
     * @param currentIndex 当前试题索引
     */
    public void saveCommonUserAnswer(String answer, int currentIndex) {
        // Grades against the item's own right answer: right only when both strings are non-empty
        // and equal, so a blank answer is wrong and not done, while a non-empty answer marks the
        // item done whether or not it matches.
        if (mItemList == null) {
            return;
        }

        VipExerciseItemBean vipExerciseItemBean = mItemList.get(currentIndex);
        if (vipExerciseItemBean == null) {
            return;
        }
        vipExerciseItemBean.setUserAnswer(answer);
        // 设置正误
        String rightAnswer = vipExerciseItemBean.getRightAnswer();
        if (rightAnswer != null && rightAnswer.length() > 0 && answer != null && answer
                .length() > 0) {
            if (rightAnswer.equals(answer)) {
                vipExerciseItemBean.setRight(true);
            } else {
                vipExerciseItemBean.setRight(false);
            }
        } else {
            vipExerciseItemBean.setRight(false);
        }
        // 检测是否已作答
        if (answer != null && answer.length() != 0) {
            vipExerciseItemBean.setDone(true);
        } else {
            vipExerciseItemBean.setDone(false);
        }

    }


    /**
     * 收集答案
     *
     * @param answer 答案
     * @param currentIndex 当前索引
     * @param isRight 是否正确
     */
    public void saveDYGJXXTQUserAnswer(String answer, int currentIndex, boolean isRight) {

        // Correctness comes from the caller rather than from a comparison here; only the done flag
        // is derived, false for a null or empty answer.
        if (mItemList == null) {
            return;
        }

        VipExerciseItemBean vipExerciseItemBean = mItemList.get(currentIndex);
        if (vipExerciseItemBean == null) {
            return;
        }
        vipExerciseItemBean.setUserAnswer(answer);
        vipExerciseItemBean.setRight(isRight);

        // 检测是否已作答
        if (answer == null || "".equals(answer)) {
            vipExerciseItemBean.setDone(false);
            return;
        }

        vipExerciseItemBean.setDone(true);
    }

    /**
     *
     * 提交自测答案
     *
     * @param onSubmitListener 自测提交监听
     */
    public void submit(OnSubmitListener onSubmitListener) {
        // Builds the answer payload for mTypeId and sends it; nothing is sent when no items were
        // loaded. The listener is stored before the switch so the result branches of
        // requestCompleted can report back.
        if (mItemList == null) {
            return;
        }
        mOnSubmitListener = onSubmitListener;

        switch (mTypeId) {

            case TYPE_SLTXPD:
            case TYPE_LBTXPD:
                // The stored user answer goes through MeasureModel.letterToNum to become an index
                // into the item's answer list, and the option text at that index is both compared
                // with the right answer and sent as the answer. When the list is missing or the
                // index is past its end, the entry carries only the question id.
                List<VipExerciseChoiceAnswerBean> sMAnswerContentList = new ArrayList<>();
                int size = mItemList.size();
                for (int i = 0; i < size; i++) {
                    VipExerciseItemBean bean = mItemList.get(i);
                    if (bean == null) {
                        continue;
                    }
                    VipExerciseChoiceAnswerBean answerContentBean
                            = new VipExerciseChoiceAnswerBean();
                    answerContentBean.setQuestionId(bean.getQuestionId());
                    int number = MeasureModel.letterToNum(bean.getUserAnswer());
                    List<String> answerOptions = bean.getAnswerList();
                    if (answerOptions != null && number < answerOptions.size()) {
                        String userAnswer = answerOptions.get(number);
                        String rightAnswer = bean.getRightAnswer();
                        if (userAnswer != null && userAnswer.equals(rightAnswer)) {
                            answerContentBean.setRight(true);
                        } else {
                            answerContentBean.setRight(false);
                        }
                        answerContentBean.setAnswer(userAnswer);
                    }
                    sMAnswerContentList.add(answerContentBean);
                }

                String contentJson = GsonManager.modelToString(sMAnswerContentList);
                showLoading();
                mVipRequest.submitExercise(mTypeId, contentJson, mDuration);
                break;

            case TYPE_CYJL:
            case TYPE_CYBX:
            case TYPE_XZYJTSXX:
            case TYPE_CYDP:
            case TYPE_TYTH:
            case TYPE_CYGSJJL:
                // These types send the answer and right flag already recorded on each item,
                // skipping null items.
                List<VipExerciseChoiceAnswerBean> answerContentList = new ArrayList<>();
                int listSize = mItemList.size();
                for (int index = 0; index < listSize; index++) {
                    VipExerciseItemBean bean = mItemList.get(index);
                    if (bean == null) {
                        continue;
                    }
                    VipExerciseChoiceAnswerBean answerContentBean
                            = new VipExerciseChoiceAnswerBean();
                    answerContentBean.setQuestionId(bean.getQuestionId());
                    answerContentBean.setRight(bean.isRight());
                    answerContentBean.setAnswer(bean.getUserAnswer());
                    answerContentList.add(answerContentBean);
                }

                String answerContentJson = GsonManager.modelToString(answerContentList);
                showLoading();
                mVipRequest.submitExercise(mTypeId, answerContentJson, mDuration);
                break;

            case TYPE_FYTL:
                // A null first item leaves fanyi unset while tuili still receives items 1 onward,
                // so position, not question id, decides the split.
                VipFYTLAnswerContentBean fytlAnswerBean = new VipFYTLAnswerContentBean();
                List<VipExerciseChoiceAnswerBean> tuiliList = new ArrayList<>();
                int fytlSize = mItemList.size();
                for (int i = 0; i < fytlSize; i++) {
                    VipExerciseItemBean bean = mItemList.get(i);
                    if (bean == null) {
                        continue;
                    }
                    VipExerciseChoiceAnswerBean answerContentBean
                            = new VipExerciseChoiceAnswerBean();
                    answerContentBean.setQuestionId(bean.getQuestionId());
                    answerContentBean.setRight(bean.isRight());
                    answerContentBean.setAnswer(bean.getUserAnswer());
                    // 第一题放入 fanyi，其余放入 tuili
                    if (i == 0) {
                        fytlAnswerBean.setFanyi(answerContentBean);
                    } else {
                        tuiliList.add(answerContentBean);
                    }
                }
                fytlAnswerBean.setTuili(tuiliList);

                String fytlContent = GsonManager.modelToString(fytlAnswerBean);
                showLoading();
                mVipRequest.submitExercise(mTypeId, fytlContent, mDuration);
                break;

            case TYPE_SS:
                // The arithmetic type sends only counts, how many items are right out of the
                // total, together with duration and level, not the individual answers.
                int rightSize = getExerciseRightNum();
                mView.showLoading();
                mVipRequest.submitExercise(mTypeId, mDuration, mLevel, rightSize,
                        mItemList.size());
                break;

            case TYPE_LJGS:
                if (mItemList.size() == 0) {
                    return;
                }

                List<VipLJGSAnswerBean> itemBeanList = new ArrayList<>();
                for (int i = 0; i < mItemList.size(); i++) {
                    VipExerciseItemBean bean = mItemList.get(i);
                    VipLJGSAnswerBean answerBean = new VipLJGSAnswerBean();
                    answerBean.setQuestion_id(bean.getQuestionId());
                    answerBean.setAnswer(bean.getUserAnswer());
                    answerBean.setIs_right(bean.isRight());
                    itemBeanList.add(answerBean);
                }

                // TYPE_LJGS posts a form body of exercise id, duration and the answers as JSON
                // through submit, and its reply is handled in the "submit" branch of
                // requestCompleted; no loading indicator is shown in this branch.
                Map<String, String> body = new HashMap<>();
                body.put("exercise_id", String.valueOf(mExerciseId));
                body.put("duration", String.valueOf(mDuration));
                body.put("answer_content", GsonManager.modelToString(itemBeanList));

                mVipRequest.submit(body);
                break;

            case TYPE_DYGJXXTQ:
                if (mItemList.size() <= 0) {
                    return;
                }
                List<VipDYGJXXTQAnswerBean> vipDYGJXXTQAnswerBeanList = new ArrayList<>();
                for (int i = 0; i < mItemList.size(); i++) {
                    VipDYGJXXTQAnswerBean itemBean = new VipDYGJXXTQAnswerBean();
                    VipExerciseItemBean bean = mItemList.get(i);
                    itemBean.setAnswer(bean.getUserAnswer());
                    itemBean.setIs_right(bean.isRight());
                    itemBean.setQuestion_id(bean.getQuestionId());
                    vipDYGJXXTQAnswerBeanList.add(itemBean);
                }
                String answerContent = GsonManager.modelToString(vipDYGJXXTQAnswerBeanList);
                // Sends each item's answer, caller-supplied right flag and question id, and is the
                // only payload here besides TYPE_JFC that also carries the level.
                mVipRequest.submitExercise(mTypeId, answerContent, mDuration, mLevel);
                break;

            case TYPE_TXJCXL:
                // All items answer the single question kept in mQuestionId, so they are wrapped as
                // options of one entry inside a one-element list.
                List<VipTXJCXlAnswerContentBean> answerContentBeanList = new ArrayList<>();
                VipTXJCXlAnswerContentBean txjcxlAnswerBean = new VipTXJCXlAnswerContentBean();
                txjcxlAnswerBean.setQuestion_id(mQuestionId);
                List<VipExerciseAnswerOptionBean> toAnswerBeanList = new ArrayList<>();
                for (VipExerciseItemBean item : mItemList) {
                    if (item == null) {
                        continue;
                    }
                    VipExerciseAnswerOptionBean bean = new VipExerciseAnswerOptionBean();
                    bean.setAnswer(item.getUserAnswer());
                    bean.setRight(item.isRight());
                    toAnswerBeanList.add(bean);
                }
                txjcxlAnswerBean.setOptions(toAnswerBeanList);
                answerContentBeanList.add(txjcxlAnswerBean);
                String answerJson = GsonManager.modelToString(answerContentBeanList);
                showLoading();
                mVipRequest.submitExercise(mTypeId, answerJson, mDuration);
                break;

            case TYPE_JFC:
                List<VipJFCAnswerContentBean> jfcAnswerContentBeanList = new ArrayList<>();

                for (VipExerciseItemBean item : mItemList) {
                    if (item == null) {
                        continue;
                    }
                    VipJFCAnswerContentBean contentBean = new VipJFCAnswerContentBean();
                    contentBean.setQuestionId(item.getQuestionId());

                    // Per-option answers and right flags are sent in the order they were built,
                    // matching the optionIndex saveJFCUserAnswer uses; an item whose user answer
                    // list is null is left out of the payload.
                    List<VipExerciseAnswerOptionBean> options = item.getUserAnswerOptions();
                    List<VipJFCAnswerContentBean.OptionsBean> optionsBeanList = new ArrayList<>();
                    if (options == null) {
                        continue;
                    }
                    for (VipExerciseAnswerOptionBean bean : options) {
                        if (bean == null) {
                            continue;
                        }
                        VipJFCAnswerContentBean.OptionsBean optionsBean
                                = new VipJFCAnswerContentBean.OptionsBean();
                        optionsBean.setAnswer(bean.getAnswer());
                        optionsBean.setRight(bean.isRight());
                        optionsBeanList.add(optionsBean);
                    }
                    contentBean.setOptions(optionsBeanList);
                    jfcAnswerContentBeanList.add(contentBean);
                }

                String jfcAnswerContent = GsonManager.modelToString(jfcAnswerContentBeanList);
                mView.showLoading();
                mVipRequest.submitExercise(mTypeId, jfcAnswerContent, mDuration, mLevel);
                break;

            case TYPE_ZS:
                List<VipZSAnswerBean> list = new ArrayList<>();
                List<VipExerciseAnswerOptionBean> optionList = new ArrayList<>();

                // Regroups the flattened items: a change of question id closes the open entry and
                // starts a new one with a fresh option list, while items with the same id append
                // their answers. Items with ids 7, 7, 9 give an entry for 7 with two answers and
                // one for 9 with one, which holds because dealVipZSExerciseResp keeps
                // same-question items adjacent.
                int currentId = 0;
                VipZSAnswerBean answerBean = null;
                for (int i = 0; i < mItemList.size(); i++) {
                    if (currentId != mItemList.get(i).getQuestionId()) {
                        currentId = mItemList.get(i).getQuestionId();
                        if (answerBean != null) {
                            answerBean.setList(optionList);
                            list.add(answerBean);
                        }
                        answerBean = new VipZSAnswerBean();
                        answerBean.setQuestion_id(currentId);
                        // 每道题使用独立的选项列表
                        optionList = new ArrayList<>();
                        optionList.addAll(mItemList.get(i).getUserAnswerOptions());
                    } else {
                        optionList.addAll(mItemList.get(i).getUserAnswerOptions());
                    }
                }
                // The last group is only closed here, after the loop.
                if (answerBean != null) {
                    answerBean.setList(optionList);
                    list.add(answerBean);
                }

                String content = GsonManager.modelToString(list);
                mVipRequest.submitExercise(mTypeId, content, mDuration);
                break;
            // A type id without a case sends nothing, and the stored listener is never called.
            default:
                break;
        }
    }

    /**
     * 获取正确答题数
     *
     * @return int size
     */
    private int getExerciseRightNum() {
        // Counts items flagged right, skipping nulls; the result is 0 for a null or empty list.
        int size = 0;

        if (mItemList != null && mItemList.size() > 0) {
            for (VipExerciseItemBean bean : mItemList) {
                if (bean == null) {
                    continue;
                }
                if (bean.isRight()) {
                    size++;
                }
            }
        }
        return size;
    }

    /**
     * 保存当前问题的答案
     *
     * @param currentIndex 当前问题索引
     * @param answer 用户答案
     */
    public void saveVipLJGSAnswer(int currentIndex, String answer) {
        // Grades against the right answer from the exercise detail. An empty string clears the
        // answer and marks the item not done and wrong; any other answer marks it done, and right
        // only on an exact match. Requires loaded items and an index within mItemList.
        VipExerciseItemBean item = mItemList.get(currentIndex);
        if ("".equals(answer)) {
            item.setUserAnswer("");
            item.setDone(false);
            item.setRight(false);
        } else {
            item.setUserAnswer(answer);
            item.setDone(true);
            if (item.getRightAnswer().equals(answer)) {
                item.setRight(true);
            } else {
                item.setRight(false);
            }
        }
    }

    /**
     * Builds the day/night and text-size popup once; showOtherIconPop calls it only while
     * mMeasureStylePop is null, so later shows reuse this popup and the listeners keep the
     * activity passed the first time.
     */
    private void initMeasureStylePop(final AppCompatActivity activity, View fromView) {
        mMeasureStylePop = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(activity).inflate(R.layout.measure_other_pop, null);
        mMeasureStylePop.setContentView(view);
        mMeasureStylePop.setOutsideTouchable(true);
        mMeasureStylePop.setTouchable(true);
        // An empty BitmapDrawable gives the window a background, which PopupWindow needs on older
        // Android releases for outside taps to dismiss it.
        mMeasureStylePop.setBackgroundDrawable(new BitmapDrawable(activity.getResources(),
                (Bitmap) null));
        mDaytimeModeRb = view.findViewById(R.id.daytime);
        mNightModeRb = view.findViewById(R.id.night);
        View lineView = view.findViewById(R.id.text_size_line);
        mTextSizeLl = view.findViewById(R.id.text_size_ll);
        mFeedbackLl = view.findViewById(R.id.feedback_ll);

        // 练习界面隐藏意见反馈
        if (activity instanceof VipExerciseActivity) {
            mFeedbackLl.setVisibility(View.GONE);
            // The divider line is hidden along with the feedback row.
            lineView.setVisibility(View.GONE);
        }

        // Only the daytime button has a listener: isChecked true means day mode, so night mode is
        // stored as its negation and the status bar gets the matching fixed color.
        mDaytimeModeRb.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mMeasureStylePop.dismiss();

                if (!isChecked) {
                    StatusBarUtil.setColor(activity, Color.parseColor("#1E1E29"), 0);
                } else {
                    StatusBarUtil.setColor(activity, Color.parseColor("#3AAD7f"), 0);
                }

                NightModeManager.changeNightModeStatus(activity, !isChecked);

                // VipExerciseActivity is told through dealNightModeView; other hosts only get the
                // stored mode and the status bar color.
                if (activity instanceof VipExerciseActivity) {
                    ((VipExerciseActivity) activity).dealNightModeView();
                }
            }
        });

        // The text-size popup is anchored to VipExerciseActivity's mParentView, so for any other
        // host this row only closes the style popup.
        mTextSizeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMeasureStylePop.dismiss();
                if (activity instanceof VipExerciseActivity) {
                    showTextSizePop(activity, ((VipExerciseActivity) activity).mParentView);
                }
            }
        });
    }

    /**
     * 显示日夜间模式与字号选项弹出框
     */
    public void showOtherIconPop(final AppCompatActivity activity, View fromView) {
        // The popup is built lazily on first use.
        if (mMeasureStylePop == null) {
            initMeasureStylePop(activity, fromView);
        }

        // 同步当前日夜间模式状态
        if (NightModeManager.isNightMode(activity)) {
            mDaytimeModeRb.setChecked(false);
            mNightModeRb.setChecked(true);
        } else {
            mDaytimeModeRb.setChecked(true);
            mNightModeRb.setChecked(false);
        }
        // Shown below fromView, offset 120 pixels right and 12 pixels down.
        mMeasureStylePop.showAsDropDown(fromView, 120, 12);
    }

    /**
     * Unlike the style popup, this one is rebuilt on every call, so its backgrounds match the mode
     * at the time it opens; it spans the full width and sits at the bottom, lifted by the
     * navigation bar height.
     */
    private void showTextSizePop(final AppCompatActivity activity, View fromView) {
        mMeasureTextSizePop = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(activity).inflate(R.layout.measure_change_textsize_pop,
                null);
        mMeasureTextSizePop.setContentView(view);
        mMeasureTextSizePop.setOutsideTouchable(true);
        mMeasureTextSizePop.setTouchable(true);
        mMeasureTextSizePop.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap)null));
        mSmallSizeTv = view.findViewById(R.id.small);
        mMiddleSizeTv = view.findViewById(R.id.middle);
        mBigSizeTv = view.findViewById(R.id.big);
        mTextSizeSubmitTv = view.findViewById(R.id.text_size_submit);

        // 根据模式设置 pop 背景
        if (NightModeManager.isNightMode(activity)) {
            mSmallSizeTv.setBackgroundResource(R.drawable.measure_text_size_pop_night_mode_selector);
            mMiddleSizeTv.setBackgroundResource(R.drawable.measure_text_size_pop_night_mode_selector);
            mBigSizeTv.setBackgroundResource(R.drawable.measure_text_size_pop_night_mode_selector);
            view.setBackgroundColor(ContextCompat.getColor(activity, R.color.measure_night_toolbar_bg));
        } else {
            mSmallSizeTv.setBackgroundResource(R.drawable.measure_text_size_pop_daytime_mode_selector);
            mMiddleSizeTv.setBackgroundResource(R.drawable.measure_text_size_pop_daytime_mode_selector);
            mBigSizeTv.setBackgroundResource(R.drawable.measure_text_size_pop_daytime_mode_selector);
            view.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        }

        // 标准
        mSmallSizeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each size button stores its level, refreshes the pages, then closes the popup;
                // the three levels are 1.0, 1.125 and 1.25.
                NightModeManager.setTextSizeLevel(activity, 1.0f);
                updateAdapter(activity);
                mMeasureTextSizePop.dismiss();
            }
        });

        // 大
        mMiddleSizeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NightModeManager.setTextSizeLevel(activity, 1.125f);
                updateAdapter(activity);
                mMeasureTextSizePop.dismiss();
            }
        });

        // 特大
        mBigSizeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NightModeManager.setTextSizeLevel(activity, 1.25f);
                updateAdapter(activity);
                mMeasureTextSizePop.dismiss();
            }
        });

        // 提交
        mTextSizeSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit button only closes the popup, since each size is applied as soon as
                // it is picked.
                mMeasureTextSizePop.dismiss();
            }
        });

        int height = getNavigationBarHeight(activity);
        mMeasureTextSizePop.showAtLocation(fromView, Gravity.BOTTOM, 0, height);
    }

    /**
     * Refreshes VipExerciseActivity's page adapter so the pages bind again after a size change;
     * other activities are left alone.
     */
    private void updateAdapter(Activity activity) {
        if (activity instanceof VipExerciseActivity) {
            ((VipExerciseActivity) activity).mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Looks up the platform's config_showNavigationBar flag and, when it exists and is true,
     * returns the platform navigation_bar_height dimension in pixels; otherwise 0, and the
     * text-size popup then sits at the very bottom.
     */
    public int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int mResourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (mResourceId > 0 && resources.getBoolean(mResourceId)) {
            return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
        }
        return 0;
    }

    @Override
    public void requestCompleted(JSONObject object, String tag) {
        super.requestCompleted(object, tag);

        // For "get_self_test", mTypeId picks the parser; types with no branch here, TYPE_LJGS
        // included, get no parsing from this tag.
        if ("get_self_test".equals(tag)) {
            if (TYPE_JFC == mTypeId) {
                dealVipJFCExerciseResp(object);
            } else if (TYPE_SS == mTypeId) {
                dealVipSSExerciseResp(object);
            } else if (mTypeId == TYPE_DYGJXXTQ) {
                dealVipDYGJXXTQExerciseResp(object);
            } else if (mTypeId == TYPE_TXJCXL) {
                dealVipTXJCXLExerciseResp(object);
            } else if (mTypeId == TYPE_ZS) {
                dealVipZSExerciseResp(object);
            }
        } else if ("submit_self_test".equals(tag)) {
            // A response code of 1 counts as success and passes the server's self-test id and
            // fastest value to the listener stored by submit; a failed parse or any other code
            // reports failure with zeros.
            VipExerciseSubmitResp response = GsonManager.getModel(object,
                    VipExerciseSubmitResp.class);
            if (response != null && response.getResponseCode() == 1) {
                mOnSubmitListener.onComplete(
                        true,
                        response.getSelfTestId(),
                        response.getFastest()
                );
            } else {
                mOnSubmitListener.onComplete(false, 0, 0);
            }
        } else if ("exercise_detail".equals(tag)) {
            // A null object returns without parsing or updating the view.
            if (object == null) {
                return;
            }
            if (TYPE_LJGS == mTypeId) {
                dealVipExerciseLJGSResp(object);
            }
        } else if ("submit".equals(tag)) {
            // Only TYPE_LJGS is handled for this tag, and success reports 0 for both numbers.
            if (TYPE_LJGS == mTypeId) {
                VipExerciseSubmitResp response = GsonManager.getModel(object,
                        VipExerciseSubmitResp.class);
                if (response != null && response.getResponseCode() == 1) {
                    mOnSubmitListener.onComplete(true, 0, 0);
                } else {
                    mOnSubmitListener.onComplete(false, 0, 0);
                }
            }
        }
    }

    @Override
    public void requestCompleted(JSONArray response, String tag) {
        // Array responses get only the base handling.
        super.requestCompleted(response, tag);
    }

    @Override
    public void requestEndedWithError(VolleyError error, String tag) {
        super.requestEndedWithError(error, tag);

        // Only a failed question load shows the network error view, and its refresh calls
        // getDataWithProgressBar to retry the load path for the current type. Other failures get
        // only the base handling, and nothing is shown when mView is null.
        if ("get_self_test".equals(tag)) {
            if (null == mView) {
                return;
            }

            mView.showNetworkError(new NetworkErrorViewListener() {
                @Override
                public void onRefresh() {
                    getDataWithProgressBar();
                }
            });
        }
    }

}
