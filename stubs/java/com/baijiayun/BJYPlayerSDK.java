// Stand-in for the BJY video player SDK: the builder hands its settings to the SDK's fields; there is no video engine.
package com.baijiayun;

import android.app.Application;

public class BJYPlayerSDK {

    public static String CUSTOM_DOMAIN = "";
    public static boolean IS_DEVELOP_MODE = false;
    public static boolean enablePlaybackUserSignal = false;
    public static boolean ENCRYPT = false;

    public static class Builder {

        private String mCustomDomain = "";
        private boolean mEncrypt;

        public Builder(Application application) {
        }

        public Builder setCustomDomain(String customDomain) {
            mCustomDomain = customDomain;
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            mEncrypt = encrypt;
            return this;
        }

        public void build() {
            CUSTOM_DOMAIN = mCustomDomain;
            ENCRYPT = mEncrypt;
        }
    }
}
