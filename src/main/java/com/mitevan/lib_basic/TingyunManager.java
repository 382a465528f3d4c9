/*
 * Starts NBSAppAgent monitoring with the configured license key and location service enabled,
 * using the application context.
 */
package com.mitevan.lib_basic;

import android.content.Context;

import com.mitevan.lib_basic.bean.LibBasicConfig;
import com.networkbench.agent.impl.NBSAppAgent;

public class TingyunManager {

    public static void init(Context context) {
        NBSAppAgent.setLicenseKey(LibBasicConfig.tyAppKey)
                .withLocationServiceEnabled(true).start(context.getApplicationContext());
    }
}
