// Stand-in for the Baijia playback SDK: the document view that the PPT view model drives.
package com.baijiayun.playback.viewmodel.impl;

import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;

import java.util.List;

public interface LPPPTFragmentInterface {

    void initDocList(List<LPDocListViewModel.DocModel> docList);

    void setMaxPage(int maxPage);

    void updatePage(LPAnimChangeModel model, boolean isStudent);
}
