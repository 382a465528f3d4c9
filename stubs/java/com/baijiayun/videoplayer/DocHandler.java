// Stand-in for the Baijia playback SDK: turns the room's document messages into the page list and the page shown.
package com.baijiayun.videoplayer;

import com.baijiayun.playback.bean.models.roomresponse.LPResRoomDocListModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;
import com.baijiayun.playback.util.LPKVOSubject;
import com.baijiayun.playback.viewmodel.impl.LPDocListViewModel.DocModel;

import java.util.ArrayList;
import java.util.List;

public class DocHandler {

    private final LPSDKContext sdkContext;
    private LPKVOSubject<List<DocModel>> docList;
    private LPKVOSubject<LPAnimChangeModel> docPageIndex;

    public DocHandler(LPSDKContext sdkContext, LPKVOSubject<List<DocModel>> docList, LPKVOSubject<LPAnimChangeModel> docPageIndex) {
        this.sdkContext = sdkContext;
        this.docList = docList;
        this.docPageIndex = docPageIndex;
    }

    /**
     * One DocModel a page: doc_all_res lists documents, doc_add adds one with its page_info
     * (at least one page), page_add adds a page to its document.
     */
    public void handleDocList(List<LPResRoomDocListModel> models) {
        if (docList == null) return;
        List<DocModel> pages = new ArrayList<>();
        for (LPResRoomDocListModel model : models) {
            if ("doc_all_res".equals(model.messageType)) {
                if (model.docList == null) continue;
                for (LPResRoomDocListModel.Doc doc : model.docList) {
                    addDoc(pages, doc);
                }
            } else if ("doc_add".equals(model.messageType)) {
                if (model.doc != null) {
                    addDoc(pages, model.doc);
                }
            } else if ("page_add".equals(model.messageType)) {
                addPage(pages, model.docId, model.pageId);
            }
        }
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).index = i;
        }
        docList.setParameter(pages);
    }

    public void handlePageChange(LPResRoomDocListModel model) {
        if (docPageIndex == null) return;
        docPageIndex.setParameter(new LPAnimChangeModel(model.docId, model.page, model.step));
    }

    public void release() {
        docList = null;
        docPageIndex = null;
    }

    private void addDoc(List<DocModel> pages, LPResRoomDocListModel.Doc doc) {
        LPResRoomDocListModel.PageInfo info = doc.pageInfo;
        int totalPages = info == null ? 1 : Math.max(1, info.totalPages);
        for (int page = 0; page < totalPages; page++) {
            DocModel model = new DocModel();
            model.docId = doc.id;
            model.name = doc.name;
            model.page = page;
            model.pageId = page;
            model.totalPage = totalPages;
            if (info != null) {
                model.url = info.url;
                model.width = info.width;
                model.height = info.height;
            }
            pages.add(model);
        }
    }

    private void addPage(List<DocModel> pages, String docId, int pageId) {
        DocModel last = null;
        for (DocModel model : pages) {
            if (model.docId != null && model.docId.equals(docId)) {
                last = model;
            }
        }
        if (last == null) return;
        DocModel model = new DocModel();
        model.docId = docId;
        model.name = last.name;
        model.page = last.page + 1;
        model.pageId = pageId;
        model.url = last.url;
        model.width = last.width;
        model.height = last.height;
        pages.add(pages.indexOf(last) + 1, model);
        for (DocModel page : pages) {
            if (docId.equals(page.docId)) {
                page.totalPage = model.page + 1;
            }
        }
    }
}
