/*
 * View callbacks for cached papers: attach a filled adapter, show the empty state, or toggle
 * delete.
 */
package com.mitevan.quizbank.common.measure.view;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.quizbank.common.measure.adapter.PaperCacheAdapter;

public interface IPaperCacheView extends IBaseView {

    void fullList(PaperCacheAdapter mPaperCacheAdapter);

    void emptyList();

    void notifyDeleteEnable(boolean enable);

}
