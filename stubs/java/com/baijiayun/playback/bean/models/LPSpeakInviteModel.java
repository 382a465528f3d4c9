// Stand-in for the Baijia playback SDK: a speak invitation.
package com.baijiayun.playback.bean.models;

public class LPSpeakInviteModel {
}
