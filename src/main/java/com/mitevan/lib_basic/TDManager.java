/*
 * Static wrappers over the `TCAgent` analytics library: `init` starts the agent, then `onEvent`
 * forwards each event with its id, label and string map.
 */
package com.mitevan.lib_basic;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

/**
 * TalkingData统计
 */
public class TDManager {

    public static void init(Context context) {
        // The given context is narrowed to the application context before it reaches the agent, so
        // an Activity can call this directly.
        TCAgent.init(context.getApplicationContext());
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, String> map) {
        TCAgent.onEvent(context, eventId, label, map);
    }
}
