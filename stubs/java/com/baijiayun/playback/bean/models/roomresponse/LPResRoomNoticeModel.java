// Stand-in for the Baijia playback SDK: an announcement message.
package com.baijiayun.playback.bean.models.roomresponse;

public class LPResRoomNoticeModel extends LPResRoomModel {
}
