// Stand-in for the Baijia playback SDK: an answer end message.
package com.baijiayun.playback.bean.models;

public class LPAnswerEndModel {
}
