// Stand-in for the Baijia playback SDK: a presenter change message.
package com.baijiayun.playback.bean.models;

public class LPPresenterChangeModel {
}
