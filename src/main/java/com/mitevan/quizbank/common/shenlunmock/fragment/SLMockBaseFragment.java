/*
 * Shared string keys for subclasses; SLMockQuestionFragment uses ITEM_INDEX and ITEM_DATA as its
 * argument-bundle keys.
 */
package com.mitevan.quizbank.common.shenlunmock.fragment;

import com.mitevan.lib_basic.base.BaseFragment;

public class SLMockBaseFragment extends BaseFragment {

    public static final String ITEM_INDEX = "position";

    public static final String ITEM_DATA = "data_bean";

    public static final String LIST_LENGTH = "total_length";
}
