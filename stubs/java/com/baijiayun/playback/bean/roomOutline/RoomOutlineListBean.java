// Stand-in for the Baijia playback SDK: the class outline as the server lists it.
package com.baijiayun.playback.bean.roomOutline;

public class RoomOutlineListBean {

    public static class RoomOutlineData {
        public String title;
        /**
         * 大纲条目的时间（秒）
         */
        public int time;
    }
}
