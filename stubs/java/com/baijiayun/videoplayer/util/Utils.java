// Stand-in for the Baijia video player SDK: its small helpers.
package com.baijiayun.videoplayer.util;

import java.util.List;

public class Utils {

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }
}
