// Stand-in for the Baijia playback SDK: a room message kept as its JSON.
package com.baijiayun.playback.bean.models;

import com.google.gson.JsonObject;

public class LPJsonModel {

    public JsonObject data;
}
