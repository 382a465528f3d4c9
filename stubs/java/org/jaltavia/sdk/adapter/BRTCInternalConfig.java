// Stand-in for the vendor RTC SDK (org.jaltavia.sdk): the settings an adapter gets: server, app, room, user, token and media options.
package org.jaltavia.sdk.adapter;

import android.content.Context;

import org.jaltavia.sdk.model.input.BRTCConfig;

public class BRTCInternalConfig extends BRTCConfig {
    /** A room member; ids are numbers. */
    public static class User {
        private final int userId;

        public User(int userId) {
            this.userId = userId;
        }

        public int getUserId() {
            return userId;
        }
    }

    public Context context;
    public String serverUrl;
    public String appId;
    public String room;
    public User user;
    public String token;
    public String snifferAddress;
    public String extParams;
    public int timeout = 10;
    public int videoProfile;
    public int audioProfile;
    public int mediaType;
    public int sceneType;
    public int maxRetry;
    public int retryCount;
}
