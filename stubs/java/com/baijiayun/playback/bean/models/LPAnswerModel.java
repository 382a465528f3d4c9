// Stand-in for the Baijia playback SDK: an answer (quiz card) start message.
package com.baijiayun.playback.bean.models;

public class LPAnswerModel {
}
