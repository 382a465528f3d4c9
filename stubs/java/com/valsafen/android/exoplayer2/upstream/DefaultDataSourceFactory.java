// Stand-in for the renamed ExoPlayer (com.valsafen.android.exoplayer2): keeps the context and user agent that sources are read with.
package com.valsafen.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory {

    private final Context context;
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
