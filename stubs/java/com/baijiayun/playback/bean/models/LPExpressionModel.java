// Stand-in for the Baijia playback SDK: a chat expression, its name and image url.
package com.baijiayun.playback.bean.models;

public class LPExpressionModel {

    public String name;
    public String url;
}
