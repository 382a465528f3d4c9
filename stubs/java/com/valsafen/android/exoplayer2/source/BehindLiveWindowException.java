// Stand-in for the renamed ExoPlayer (com.valsafen.android.exoplayer2): the error of a live source that fell behind its window.
package com.valsafen.android.exoplayer2.source;

import java.io.IOException;

public final class BehindLiveWindowException extends IOException {
}
