// Stand-in for the renamed ExoPlayer (com.valsafen.android.exoplayer2): a playback error with its type (c) and its source cause (e()).
package com.valsafen.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    /** 0 is the source error type. */
    public final int c;

    public ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.c = type;
    }

    public Exception e() {
        return getCause() instanceof Exception ? (Exception) getCause() : null;
    }
}
