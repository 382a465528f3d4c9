// Stand-in for the Baijia playback SDK: the mock server's order to drop what was shown before a seek.
package com.baijiayun.playback.bean.models.roomresponse;

public class LPMockClearCacheModel extends LPResRoomModel {
}
