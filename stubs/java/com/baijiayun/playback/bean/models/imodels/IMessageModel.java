// Stand-in for the Baijia playback SDK: a chat message.
package com.baijiayun.playback.bean.models.imodels;

public interface IMessageModel {
}
