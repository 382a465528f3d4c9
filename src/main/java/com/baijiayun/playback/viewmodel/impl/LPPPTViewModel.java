/*
 * Forwards the document list and the page position from a DocListVM to an LPPPTFragmentInterface
 * listener on the Android main thread. start subscribes to both streams and stop disposes them,
 * while destroy only calls stop. Nothing reaches the listener before start.
 */
package com.baijiayun.playback.viewmodel.impl;

import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.viewmodel.DocListVM;
import com.baijiayun.playback.viewmodel.PPTVM;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class LPPPTViewModel extends LPBaseViewModel implements PPTVM {

    private DocListVM mDocListViewModel;
    private LPPPTFragmentInterface mListener;
    private Disposable docListSubscription;
    private Disposable pageChangeSubscription;

    public LPPPTViewModel(LPPPTFragmentInterface listener, LPSDKContext context, DocListVM docListVM) {
        super(context);
        mDocListViewModel = docListVM;
        mListener = listener;
    }

    /**
     * With a null listener, updates are dropped without notice.
     */
    private void onDocListChanged(List list) throws Exception {
        if (mListener != null) {
            mListener.initDocList(list);
        }
    }

    private void onPageChanged(LPAnimChangeModel model) throws Exception {
        if (mListener != null) {
            // The maximum page is set only when the current user is missing or is neither teacher
            // nor assistant; updatePage runs for every user.
            if (getLPSDKContext().getCurrentUser() == null || !getLPSDKContext().isTeacherOrAssistant()) {
                mListener.setMaxPage(model.page);
            }
            mListener.updatePage(model, false);
        }
    }

    @Override
    public void destroy() {
        stop();
    }

    @Override
    public void start() {
        // Holds at most 1000 pending lists before the main thread takes them. An overflow error
        // goes to the empty error callback, which ends the stream without any visible error.
        docListSubscription = mDocListViewModel
                .getObservableOfDocListChanged()
                .onBackpressureBuffer(1000)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDocListChanged, e -> {
                });

        // Same 1000-item buffer for page changes, which are delivered on the main thread.
        pageChangeSubscription = mDocListViewModel
                .getObservableOfDocPageIndex()
                .onBackpressureBuffer(1000)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPageChanged);
    }

    @Override
    public void stop() {
        LPRxUtils.dispose(docListSubscription);
        LPRxUtils.dispose(pageChangeSubscription);
    }
}
