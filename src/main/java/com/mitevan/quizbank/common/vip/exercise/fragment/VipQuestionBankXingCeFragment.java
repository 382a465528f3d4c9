/*
 * Lists question-bank categories in a grid and opens the exercise direction screen when an
 * unlocked category is tapped. newInstance stores the category list in the arguments; onCreate
 * reads it and creates a model bound to the host activity. onCreateView hands the list to the
 * model, then builds the grid adapter from the model's list. As a result, grid positions index
 * that list in every later lookup by position.
 */
package com.mitevan.quizbank.common.vip.exercise.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.ToastManager;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.vip.VipExerciseConstants;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseDirectionActivity;
import com.mitevan.quizbank.common.vip.exercise.activity.VipQuestionBankActivity;
import com.mitevan.quizbank.common.vip.exercise.adapter.VipQuestionBankXingCeCategoryAdapter;
import com.mitevan.quizbank.common.vip.exercise.model.VipQuestionBankXingCeModel;
import com.mitevan.quizbank.common.vip.exercise.netdata.VipQuestionBankResp;
import com.mitevan.quizbank.common.vip.fragment.VipBaseFragment;

import java.util.ArrayList;

public class VipQuestionBankXingCeFragment extends VipBaseFragment implements AdapterView.OnItemClickListener {

    private VipQuestionBankActivity mActivity;
    /**
     * Created per fragment in onCreate; owns the category list that the adapter and click handling
     * read.
     */
    private VipQuestionBankXingCeModel mModel;
    private View mView;
    private static final String ARGS_DATA = "args_data";
    private ArrayList<VipQuestionBankResp.XingCeBean> mList;

    public static VipQuestionBankXingCeFragment newInstance(ArrayList<VipQuestionBankResp
            .XingCeBean> list) {

        Bundle args = new Bundle();
        args.putParcelableArrayList(ARGS_DATA, list);

        VipQuestionBankXingCeFragment fragment = new VipQuestionBankXingCeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mList = bundle.getParcelableArrayList(ARGS_DATA);
        mActivity = (VipQuestionBankActivity) getActivity();
        mModel = new VipQuestionBankXingCeModel(mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout
                .fragment_vip_question_bank_xing_ce, container, false);
        // initData must run before initView, because the adapter reads mModel.mList only after
        // setItemBeanOrder has been given the received list.
        initData();
        initView();

        return mView;
    }

    private void initData() {
        mModel.setItemBeanOrder(mList);
    }

    private void initView() {
        GridView gridView = mView.findViewById(R.id
                .vip_qb_xing_ce_gv);
        VipQuestionBankXingCeCategoryAdapter adapter = new
                VipQuestionBankXingCeCategoryAdapter
                (mActivity, mModel.mList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int
            position, long id) {
        // Only clicks from the category grid are handled; this fragment registers itself as
        // listener on that grid alone.
        if (parent.getId() == R.id.vip_qb_xing_ce_gv) {
            boolean isUnlock = mModel.getIsUnLockedByPosition(
                    position);
            if (isUnlock) {
                // Type id and name come from the same grid position and are passed as extras
                // alongside the big-module type constant.
                int typeId = mModel.getTypeIdByPosition(position);
                String typeName = mModel.getTypeNameByPosition(position);
                Intent intent = new Intent(mActivity,
                        VipExerciseDirectionActivity.class);
                intent.putExtra("module_type", VipExerciseConstants.MODULE_TYPE_BIG);
                intent.putExtra("type_id", typeId);
                intent.putExtra("type_name", typeName);
                startActivity(intent);
                // The count is recorded after the screen is launched, and only for unlocked
                // categories.
                mModel.setUmengCount(typeId);
            } else {
                // Locked categories start nothing and only show a centered toast saying the
                // exercise is not yet open.
                ToastManager.showToastCenter(mActivity, "该练习尚未开通");
            }
        }
    }
}
