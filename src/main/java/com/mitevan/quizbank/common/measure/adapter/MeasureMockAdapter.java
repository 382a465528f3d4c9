/*
 * A state pager for a mock paper whose list mixes description pages (section headers) and question
 * pages. Building a description page stores its descPosition and category name in the adapter.
 * Question pages built afterwards use those values to derive their order and fill a missing
 * category, so the result depends on the order in which getItem is called. setPrimaryItem
 * remembers the current question fragment and tells it whether to show the uncertain-button guide,
 * and showUncertainGuide lets callers force the guide on that remembered fragment.
 */
package com.mitevan.quizbank.common.measure.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.common.measure.fragment.MeasureMockItemFragment;
import com.mitevan.quizbank.common.measure.fragment.MeasureMockTabDescFragment;
import com.mitevan.quizbank.common.measure.netdata.QuestionNewBean;

import java.util.List;

/**
 * 补充说明：备考模考Adapter
 */
public class MeasureMockAdapter extends FragmentStatePagerAdapter {

    public List<QuestionNewBean> mQuestions;
    public String mPaperName;
    public String mPaperType;

    /**
     * The last question fragment made primary. It stays null until a question page has been shown.
     */
    private Object currentObj;
    /**
     * Carried from the most recently built description page to the question pages built after it.
     */
    private int descPosition = 0;
    private String categoryName = "";

    public MeasureMockAdapter(FragmentManager fm, List<QuestionNewBean> questions,
                              String paperName, String paperType) {
        super(fm);

        this.mQuestions = questions;
        this.mPaperName = paperName;
        this.mPaperType = paperType;
    }

    @Override
    public int getCount() {
        if (mQuestions == null) {
            return 0;
        } else {
            return mQuestions.size();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // With a state adapter this makes every page be destroyed and rebuilt through getItem
        // after notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        QuestionNewBean question = mQuestions.get(position);
        if (question != null && question.isDesc()) {
            // evaluate、institution 试卷及 sydw 考试类别不显示引导
            boolean hasGuide = !"evaluate".equals(mPaperType) && !LoginModel.getExamCategory().contains("sydw");

            if ("institution".equals(mPaperType)) {
                hasGuide = false;
            }

            // Stored so that question pages built later can offset their order and inherit this
            // section's category.
            descPosition = question.getDescPosition();
            categoryName = question.getCategory_name();

            return MeasureMockTabDescFragment.newInstance(question.getCategory_name(),
                    question.getDescPosition(), hasGuide, mPaperType);
        } else {
            // An order of 0 counts as unset, so the order is assigned only once. With descPosition
            // 5, page 8 gets order 3. The shifted position is also what the fragment receives
            // below; on later rebuilds the order is already set, so the raw position is passed.
            if (question.getQuestionOrder() == 0) {
                if (descPosition != 0) {
                    position -= descPosition;
                }

                question.setQuestionOrder(position);
            }

            String category_name = question.getCategory_name();
            // A question with no category inherits the one from the last description page built.
            if (category_name == null || TextUtils.isEmpty(category_name)) {
                question.setCategory_name(categoryName);
            }
            // The question travels to the fragment as JSON rather than as an object reference.
            return MeasureMockItemFragment.newInstance(GsonManager.modelToString(question),
                    position, mPaperName, mPaperType);
        }
    }

    /**
     * 根据位置获取题目类型
     */
    public int getQuestionTypeByPosition(int position) {
        // A null list, a null entry and a negative type all give 0.
        if (mQuestions == null) {
            return 0;
        }

        QuestionNewBean question = mQuestions.get(position);
        if (question == null) {
            return 0;
        }

        int type = 0;
        if (question.getType() >= 0) {
            type = question.getType();
        }
        return type;
    }

    /**
     * 获取题目列表
     */
    public List<QuestionNewBean> getQuestions() {
        return mQuestions;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Only question fragments are tracked. The guide is requested on every page except
        // position 0.
        super.setPrimaryItem(container, position, object);
        if (object instanceof MeasureMockItemFragment) {
            currentObj = object;
            ((MeasureMockItemFragment) object).showUncertainGuide(position != 0);
        }
    }

    /**
     * 显示不确定按钮引导
     */
    public void showUncertainGuide() {
        // Does nothing until a question fragment has been made primary.
        if (currentObj instanceof MeasureMockItemFragment) {
            ((MeasureMockItemFragment) currentObj).showUncertainGuide(true);
        }
    }
}
