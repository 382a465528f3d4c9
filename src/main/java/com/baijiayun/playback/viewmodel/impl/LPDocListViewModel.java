/*
 * Turns batches of document commands from the room server into the current document list and page
 * position for playback. Each batch is folded into a fresh per-batch list of whole-list, add and
 * delete commands, and only the batch's last page change is kept. A non-empty result replaces
 * listModels and is passed to DocHandler, followed by the page change. The two LPKVOSubject fields
 * are handed to DocHandler at construction, and the getters expose their current values and change
 * streams. Room outlines are converted through the SA engine and pushed through a separate
 * subject.
 */
package com.baijiayun.playback.viewmodel.impl;

import com.baijiayun.playback.bean.models.roomresponse.LPResRoomDocListModel;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineBean;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineListBean;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;
import com.baijiayun.playback.util.LPKVOSubject;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.viewmodel.DocListVM;
import com.baijiayun.videoplayer.DocHandler;
import com.baijiayun.videoplayer.log.BJLog;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LPDocListViewModel extends LPBaseViewModel implements DocListVM {

    /**
     * 文档列表数据源
     */
    private LPKVOSubject<List<DocModel>> mDocList = new LPKVOSubject<>(new ArrayList<>());

    /**
     * 用于观察文档页码改变的消息
     */
    private LPKVOSubject<LPAnimChangeModel> docPageIndex = new LPKVOSubject<>();

    private DocHandler mDocHandler;

    private Disposable docListSubscription;

    /**
     * Holds the last non-empty command list built from a batch. It starts empty and is only ever
     * replaced, never merged, so a batch that yields nothing leaves it unchanged.
     */
    private List<LPResRoomDocListModel> listModels = new ArrayList<>();

    private PublishSubject<List<RoomOutlineBean>> publishSubjectOfRoomOutline;

    public LPDocListViewModel(LPSDKContext context) {
        super(context);
        // DocHandler receives the same subject instances that getDocList and the observable
        // getters read from.
        mDocHandler = new DocHandler(context, mDocList, docPageIndex);
        initDocObservables();
        publishSubjectOfRoomOutline = PublishSubject.create();
    }

    private void onDocListReceived(List list) throws Exception {
        List<LPResRoomDocListModel> docList = list;
        // Built fresh for each batch, so doc_del only removes entries added earlier in the same
        // batch, and doc_all_res discards whatever that batch had collected before it.
        List<LPResRoomDocListModel> docListModels = Collections.synchronizedList(new ArrayList<LPResRoomDocListModel>());
        LPResRoomDocListModel pageChangeMessage = null;
        for (LPResRoomDocListModel msg : docList) {
            switch (msg.messageType) {
                case "doc_all_res":
                    // 全部文档命令
                    docListModels.clear();
                    docListModels.add(msg);
                    break;
                case "page_change":
                    // 页码切换命令
                    BJLog.d("page_change", "page_change docId=" + msg.docId + ", page=" + msg.page);
                    // Later page_change messages overwrite earlier ones; with page 1 and then page
                    // 3 in one batch, only page 3 is handled.
                    pageChangeMessage = msg;
                    break;
                case "doc_add":
                    // 创建单个文档
                case "page_add":
                    // 文档中增加一页
                    docListModels.add(msg);
                    break;
                case "doc_del":
                    // 删除单个文档
                    for (LPResRoomDocListModel item : docListModels) {
                        if (item.doc.id.equals(msg.docId)) {
                            docListModels.remove(item);
                            break;
                        }
                    }
                    break;
            }
        }
        // Within one batch, the document list goes to the handler before the page change does.
        if (docListModels.size() > 0) {
            listModels = docListModels;
            mDocHandler.handleDocList(docListModels);
        }
        if (pageChangeMessage != null) {
            mDocHandler.handlePageChange(pageChangeMessage);
        }
    }

    private void initDocObservables() {
        docListSubscription = getLPSDKContext().getRoomServer().getObservableOfDocList().subscribe(this::onDocListReceived);
    }

    /**
     * 结束各种监听拦截及相关操作
     */
    @Override
    public void destroy() {
        // Releases the handler first, then stops receiving commands and completes the outline
        // stream for its subscribers.
        mDocHandler.release();
        LPRxUtils.dispose(docListSubscription);
        publishSubjectOfRoomOutline.onComplete();
    }

    @Override
    public List<DocModel> getDocList() {
        return mDocList.getParameter();
    }

    @Override
    public List<LPResRoomDocListModel> getListModels() {
        return listModels;
    }

    @Override
    public Flowable<List<DocModel>> getObservableOfDocListChanged() {
        return mDocList.newObservableOfParameterChanged();
    }

    @Override
    public Flowable<LPAnimChangeModel> getObservableOfDocPageIndex() {
        // Suppresses consecutive emissions that share docId, page and step; for example, a
        // repeated step 0 on page 2 of the same document reaches subscribers only once.
        return docPageIndex.newObservableOfParameterChanged()
                .distinctUntilChanged((previous, current) -> (previous.docId.equals(current.docId) && previous.page == current.page && previous.step == current.step));
    }

    @Override
    public Observable<List<RoomOutlineBean>> getObservableOfRoomOutline() {
        return publishSubjectOfRoomOutline;
    }

    @Override
    public void handleRoomOutlineList(List<RoomOutlineListBean.RoomOutlineData> list) {
        // Each call emits one converted outline list, built by the context's SA engine from the
        // raw outline data.
        publishSubjectOfRoomOutline.onNext(getLPSDKContext().getSAEngine().getRoomOutlineList(list));
    }

    @Override
    public boolean isContainH5PPTDoc() {
        // Iterates over a copy of the current list, so changes to the held list during the loop do
        // not affect it.
        List<DocModel> docList = new ArrayList<>(mDocList.getParameter());
        for (DocModel docModel : docList) {
            if (docModel.isH5Doc) return true;
        }
        return false;
    }

    /**
     * Plain data holder for one document as listed; its fields are public and are set directly.
     */
    public static class DocModel {
        public String name;
        public int page;//文档当前页码
        public int pageId;//文档页码的 id
        public int totalPage;//文档总页数
        public String url;//文档地址
        public String number;
        public int width;
        public int height;
        public String docId;        //文档id
        public String pptUrl; //h5 ppt地址
        public boolean isH5Doc; //是否为h5课件
        public int index;           //用于控制显示的文档排序
    }
}
