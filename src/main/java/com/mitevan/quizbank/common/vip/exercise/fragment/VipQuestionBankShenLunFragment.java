/*
 * Provides a question-bank page that only inflates a fixed layout; it takes no arguments and keeps
 * no state.
 */
package com.mitevan.quizbank.common.vip.exercise.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.vip.fragment.VipBaseFragment;

public class VipQuestionBankShenLunFragment extends VipBaseFragment {

    /**
     * No arguments are needed, so a plain constructor call is enough.
     */
    public static VipQuestionBankShenLunFragment newInstance(){
        return new VipQuestionBankShenLunFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R
                .layout.fragment_vip_question_bank_shen_lun, container, false);

        return view;
    }
}
