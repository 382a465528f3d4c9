/*
 * Provides a base class for the fragments that show one exercise question each. It records the
 * host activity in onCreate and forwards done and right/wrong updates for an item position to the
 * model of a VipExerciseActivity host. For any other host, and before onCreate, those updates do
 * nothing. It also shows or hides the soft keyboard for mEtFirstEmpty, which subclasses are
 * expected to assign.
 */
package com.mitevan.quizbank.common.vip.exercise.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.YaoguoViewUtils;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseActivity;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseItemBean;
import com.mitevan.quizbank.common.vip.exercise.model.VipExerciseBaseModel;
import com.mitevan.quizbank.common.vip.fragment.VipBaseFragment;

public class VipExerciseBaseFragment extends VipBaseFragment {

    public Activity mActivity;
    /**
     * The field the keyboard helpers act on; it stays null unless a subclass sets it.
     */
    public EditText mEtFirstEmpty;
    public static final String ARGS_ITEM_BEAN = "item_bean";
    public static final String ARGS_POSITION = "position";
    public static final String ARGS_LIST_LENGTH = "list_length";

    private VipExerciseBaseModel getModel() {

        // Any host other than VipExerciseActivity yields no model, which turns all of the setters
        // below into no-ops.
        if (mActivity != null && mActivity instanceof VipExerciseActivity)
            return ((VipExerciseActivity) mActivity).mModel;

        return null;
    }

    public void hideSoftKeyBoard() {

        YaoguoViewUtils.hideSoftKeyboard(mActivity, mEtFirstEmpty);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    public void setIsDoneByPosition(int position, boolean isDone) {

        VipExerciseBaseModel model = getModel();

        if (model != null)
            model.setIsDoneByPosition(position, isDone);
    }

    public void setItemListByPosition(int position, boolean isDone, boolean isRight) {

        VipExerciseBaseModel model = getModel();

        if (model != null)
            model.setItemListByPosition(position, isDone, isRight);
    }

    public void setItemListByPosition(int position, VipExerciseItemBean bean) {

        VipExerciseBaseModel model = getModel();

        if (model != null)
            model.setItemListByPosition(position, bean);
    }

    public void setIsRightByPosition(int position, boolean isRight) {

        VipExerciseBaseModel model = getModel();

        if (model != null)
            model.setIsRightByPosition(position, isRight);
    }

    public void showSoftKeyBoard() {

        YaoguoViewUtils.getFocusAndShowSoftKeyboard(mActivity, mEtFirstEmpty);
    }
}
