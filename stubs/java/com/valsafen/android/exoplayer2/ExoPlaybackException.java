// Stand-in for the renamed ExoPlayer (com.valsafen.android.exoplayer2): a playback error with its type and its source cause (getSourceException()).
package com.valsafen.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    /** 0 is the source error type. */
    public final int type;

    public ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    public Exception getSourceException() {
        return getCause() instanceof Exception ? (Exception) getCause() : null;
    }
}
