// Stand-in for the Baijia playback SDK: an outline entry with the document page shown at its time.
package com.baijiayun.playback.bean.roomOutline;

public class RoomOutlineBean {

    public String title;
    public int time;
    public String docId;
    public String docName;
    public int page;
}
