// Stand-in for the Umeng share SDK: platform keys are taken and kept, no platform is reached.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    private static final Map<String, String[]> sConfigs = new HashMap<>();

    public static void setSinaWeibo(String appId, String appSecret, String redirectUrl) {
        sConfigs.put("sina", new String[]{appId, appSecret, redirectUrl});
    }

    public static void setWeixin(String appId, String appSecret) {
        sConfigs.put("weixin", new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        sConfigs.put("qzone", new String[]{appId, appKey});
    }
}
