// Stand-in for the Baijia playback SDK: a media publish message.
package com.baijiayun.playback.bean.models;

public class LPMediaModel {
}
