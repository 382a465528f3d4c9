// Stand-in for the Baijia playback SDK: the whiteboard shapes of the playback room.
package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.models.roomresponse.LPResRoomModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomShapeListModel;

import java.util.List;

public interface ShapeVM {

    void destroy();

    void requestPageAllShape(String docId, int page);

    void start();

    interface LPShapeReceiverListener {

        void addShape(List<LPResRoomShapeListModel> shapes);

        void appendShape(List<LPResRoomShapeListModel> shapes);

        void updateShape(List<LPResRoomShapeListModel> shapes);

        void deleteShape(List<LPResRoomShapeListModel> shapes);

        /**
         * 清除全部图形：清空的 shape_del，或快进快退前的清除
         */
        void deleteAllShape(LPResRoomModel model);
    }
}
