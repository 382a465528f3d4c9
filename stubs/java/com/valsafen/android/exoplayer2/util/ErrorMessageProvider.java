// Stand-in for the renamed ExoPlayer (com.valsafen.android.exoplayer2): turns a playback error into an error code and text.
package com.valsafen.android.exoplayer2.util;

import android.util.Pair;

public interface ErrorMessageProvider<T extends Throwable> {

    Pair<Integer, String> getErrorMessage(T throwable);
}
