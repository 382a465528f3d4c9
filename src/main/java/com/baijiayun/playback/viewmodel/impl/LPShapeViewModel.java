/*
 * Sorts each batch of whiteboard shape messages from the room server into append, add, update and
 * delete groups, then hands them to the listener given at construction. It also passes global
 * mock-clear-cache events on as delete-all calls. start subscribes to both streams and destroy
 * disposes them, so start must run before any shape reaches the listener. Shape batches are
 * handled on whichever thread the room server stream emits on, while the mock-clear handling is
 * moved to the Android main thread.
 */
package com.baijiayun.playback.viewmodel.impl;

import android.text.TextUtils;

import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomShapeListModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.viewmodel.ShapeVM;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 作用：数据层 - 白板涂鸦信息层
 */
public class LPShapeViewModel extends LPBaseViewModel implements ShapeVM {
    private Disposable subscriptionOfShapeList;
    private ShapeVM.LPShapeReceiverListener shapeReceiver;
    private static final String TAG = "LPShapeViewModel";
    private Disposable wbShapeMockClearSubscription;



    @Override
    public void destroy() {
        LPRxUtils.dispose(wbShapeMockClearSubscription);
        LPRxUtils.dispose(subscriptionOfShapeList);

    }

    public LPShapeViewModel(LPSDKContext context, LPShapeReceiverListener receiver) {
        super(context);
        shapeReceiver = receiver;
    }

    /**
     * Collapses one batch in arrival order so later messages cancel earlier ones, then calls the
     * listener in the fixed order append, add, update, delete, delete-all, skipping empty groups.
     * For example, append P, add Q, append R leaves only R to append and Q to add.
     */
    private void handleShapeList(List<LPResRoomShapeListModel> res) throws Exception {

        List<LPResRoomShapeListModel> addShapeList = new ArrayList<>();
        List<LPResRoomShapeListModel> appendShapeList = new ArrayList<>();
        List<LPResRoomShapeListModel> deleteShapeList = new ArrayList<>();
        List<LPResRoomShapeListModel> updateShapeList = new ArrayList<>();
        LPResRoomShapeListModel clearAllShapeRes = null;

        for (LPResRoomShapeListModel item : res) {
            switch (item.getMessageType()) {

                case "shape_add":
                    //移除append list中的老的图形
                    appendShapeList.clear();
                    addShapeList.add(item);
                    break;
                case "shape_append":
                    appendShapeList.add(item);
                    break;
                case "shape_del":
                    if (TextUtils.isEmpty(item.shapeId)) {//当shapeid为空字符串时，代表要删除所有图形
                        deleteShapeList.clear();
                        addShapeList.clear();
                        updateShapeList.clear();
                        appendShapeList.clear();
                        // Kept so deleteAllShape receives the message itself; messages after it in
                        // the same batch still fill the groups, and the delete-all call is made
                        // after those callbacks.
                        clearAllShapeRes = item;
                    } else {
                        // Matching a pending add to the delete message relies on the model's own
                        // equals.
                        addShapeList.remove(item);
                        //添加完接着删除的特殊guard
                        for (Iterator<LPResRoomShapeListModel> iterator = appendShapeList.iterator(); iterator.hasNext(); ) {
                            LPResRoomShapeListModel next = iterator.next();
                            // Pending appends are matched by the equals of their shape object, not
                            // by shapeId.
                            if (next.shape.equals(item.shape)) {
                                iterator.remove();
                            }
                        }
                        updateShapeList.remove(item);
                        deleteShapeList.add(item);
                    }
                    break;
                case "shape_update":
                    // Updates with a null or empty shapeList are dropped.
                    if (item.shapeList != null && item.shapeList.size() > 0) {
                        updateShapeList.add(item);
                    }
                    break;
                // One full-resource reply can put the same item into both the add and append
                // groups.
                case "shape_all_res":
                    if (item.shapeList != null && item.shapeList.size() > 0) {
                        addShapeList.add(item);
                    }
                    if (item.shapeAppendList != null && item.shapeAppendList.size() > 0) {
                        appendShapeList.add(item);
                    }
                    break;
                case "shape_laser":
                    item.shape.id = "laser";//转换为laser需要的id
                    item.shape.number = "laser_shape";//转换为laser需要的number
                    addShapeList.add(item);
                    break;
            }
        }

        if (!appendShapeList.isEmpty()) {
            shapeReceiver.appendShape(appendShapeList);
        }
        if (!addShapeList.isEmpty()) {
            shapeReceiver.addShape(addShapeList);
        }
        if (!updateShapeList.isEmpty()) {
            shapeReceiver.updateShape(updateShapeList);
        }
        if (!deleteShapeList.isEmpty()) {
            shapeReceiver.deleteShape(deleteShapeList);
        }
        if (clearAllShapeRes != null) {
            shapeReceiver.deleteAllShape(clearAllShapeRes);
        }
    }

    /**
     * Every global clear-cache event wipes the board through the same callback as an empty-id
     * delete.
     */
    private void onMockClearCache(LPMockClearCacheModel model) throws Exception {
        shapeReceiver.deleteAllShape(model);
    }

    @Override
    public void requestPageAllShape(String docId, int page) {
        getLPSDKContext().getRoomServer().requestShapeAll(docId, page);
    }

    @Override
    public void start() {
        // No observeOn here, so handleShapeList and the listener callbacks run on the emitting
        // thread.
        subscriptionOfShapeList = getLPSDKContext().getRoomServer().getObservableOfShapeList()
                .subscribe(this::handleShapeList);
        wbShapeMockClearSubscription = getLPSDKContext().getGlobalVM()
                .getPublishSubjectMockClearCache()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMockClearCache);
    }
}
