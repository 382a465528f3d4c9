/*
 * Java side of a native screen-sharing client. It keeps the native handle given at construction
 * and forwards joining, disconnecting and observer registration to native methods. Renderers are
 * tracked in an identity map from each renderer to the native sink handle made for it, so each
 * renderer is wrapped and attached once, and its sink is detached and freed when it is removed.
 * release() drops the held native reference, then detaches and frees every remaining sink. The
 * observer interface and the ICE state enum carry native callbacks back into Java.
 */
package org.dalsano.webrtc.sdk.screen;

import com.baijiayun.CalledByNative;
import com.baijiayun.JniCommon;
import com.baijiayun.VideoSink;
import com.baijiayun.utils.LogUtil;

import java.util.IdentityHashMap;

import org.dalsano.webrtc.sdk.VloudViewRenderer;
import org.dalsano.webrtc.sdk.bean.VloudStreamConfig;

public class VloudScreenClientImp extends VloudScreenClient {

  public interface ScreenVideoTrackObserver {
    @CalledByNative("ScreenVideoTrackObserver")
    void onStarted();

    @CalledByNative("ScreenVideoTrackObserver")
    void onStopped();

    @CalledByNative("ScreenVideoTrackObserver")
    void onError(int errorCode, String errorMsg);

    @CalledByNative("ScreenVideoTrackObserver")
    void onMuteChanged(boolean isMute);

    @CalledByNative("ScreenVideoTrackObserver")
    void onWarning(int code, String warningMsg);

    @CalledByNative("ScreenVideoTrackObserver")
    void onFirstFrame();

    @CalledByNative("ScreenVideoTrackObserver")
    void onFrozen();

    @CalledByNative("ScreenVideoTrackObserver")
    void onRecovered();

    @CalledByNative("ScreenVideoTrackObserver")
    void onEnabledChanged(boolean isEnabled);

    @CalledByNative("ScreenVideoTrackObserver")
    void onIceConnectionStateChanged(VloudScreenClientImp.IceConnectionState iceConnectionState);
  }

  public static enum IceConnectionState {
    Inited,
    Connecting,
    Failed,
    Disconnected,
    Connected,
    Closed;

    /**
     * There is no range check: the index must be 0..5, and any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    @CalledByNative("IceConnectionState")
    static VloudScreenClientImp.IceConnectionState fromIndex(int index) {
      return values()[index];
    }
  }

  /**
   * Keyed by object identity, so two renderers that are equal() still get separate sinks. Each
   * value is a native sink handle held until the renderer is removed or the map is cleared.
   */
  private final IdentityHashMap<VideoSink, Long> renderSinks = new IdentityHashMap<>();
  private static final String TAG = "DefaultSCObserver";
  private long nativeClient;
  private long nativeRef;

  @CalledByNative
  VloudScreenClientImp(long nativeClient) {
    this.nativeClient = nativeClient;
  }

  @CalledByNative
  private void release() {
    // Zeroed after release so a second release() call does not release the same reference twice.
    if (nativeRef != 0) {
      JniCommon.nativeReleaseRef(nativeRef);
      nativeRef = 0;
    }
    clearRenders();
  }

  private void clearRenders() {
    LogUtil.d(
        "DefaultSCObserver",
        "clearRender(): [] " + this + "  " + nativeClient);
    // Each sink is detached before it is freed, in the same order removeRender2 uses.
    for (Long sink : this.renderSinks.values()) {
      if (sink != null) {
        nativeRemoveSink(sink);
        nativeFreeSink(sink);
      }
    }

    // Emptied so that a later removeRender2 finds no handle to free a second time.
    this.renderSinks.clear();
  }

  @Override
  public void addRender2(VloudViewRenderer renderer) {
    LogUtil.d(
            "DefaultSCObserver",
            "addRender(): [renderer] "
                    + this
                    + "  "
                    + nativeClient
                    + "  "
                    + renderSinks.size());
    if (renderer == null) {
      throw new IllegalArgumentException("The VideoSink is not allowed to be null");
    }
    // Renderers already in the map are skipped, so a renderer is never wrapped twice. The handle
    // is stored before nativeAddSink runs.
    if (!this.renderSinks.containsKey(renderer)) {
      long sink = nativeWrapSink(renderer);
      this.renderSinks.put(renderer, sink);
      nativeAddSink(sink);
    }
  }

  @Override
  public void joinChannel(String roomId, String streamId, String oaName,
                          VloudStreamConfig config, int uid) {
    nativeJoinChannel(roomId, streamId, oaName, config, uid);
  }

  @Override
  public void disconnect() {
    nativeDisconnect();
  }

  @Override
  public void registerObserver(VloudScreenClientObserver observer) {
    nativeRegisterObserver(observer);
  }

  @Override
  public void removeRender2(VloudViewRenderer renderer) {
    LogUtil.d(
            "DefaultSCObserver",
            "removeRender(): [renderer] "
                    + this
                    + "  "
                    + nativeClient
                    + "  "
                    + renderSinks.size());
    // The map entry is removed first, so repeating the call, or calling it for a renderer that was
    // never added, makes no native calls.
    Long sink = this.renderSinks.remove(renderer);
    if (sink != null) {
      nativeRemoveSink(sink);
      nativeFreeSink(sink);
    }
  }

  @CalledByNative
  long getNativeClient() {
    return nativeClient;
  }

  @CalledByNative
  void setNativeRef(long nativeRef) {
    this.nativeRef = nativeRef;
  }

  native private static long nativeWrapSink(VideoSink sink);

  native private static void nativeFreeSink(long sink);

  private native void nativeJoinChannel(String appId, String userId,
      String token, VloudStreamConfig config,int uid);

  private native void nativeLeaveRoom();

  private native void nativeCloseScreen();

  private native void nativeDisconnect();

  private native void nativeAddSink(long sink);

  private native void nativeRegisterObserver(VloudScreenClientObserver observer);

  private native void nativeRemoveSink(long sink);
}
