package com.mitevan.quizbank.common.mock.view;

import com.mitevan.quizbank.model.netdata.mock.MockPreResp;

import java.util.List;

/**
 * Does not extend IBaseView: MockPreModel also serves as a plain helper without a view.
 */
public interface IMockPreView {
    void showMockList(List<MockPreResp.MockListBean> list);
}
