// Stand-in for the Tingyun performance agent: no monitoring service is there, start does nothing.
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {

    private final String mLicenseKey;
    private boolean mLocationServiceEnabled;

    private NBSAppAgent(String licenseKey) {
        mLicenseKey = licenseKey;
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent(licenseKey);
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        mLocationServiceEnabled = enabled;
        return this;
    }

    public void start(Context context) {
    }
}
