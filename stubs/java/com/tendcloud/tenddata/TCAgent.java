// Stand-in for the TalkingData analytics SDK: no analytics service is there, events go nowhere.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class TCAgent {

    public static void init(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, String> map) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
