/*
 * Supplies empty implementations of every screen-track callback, so a subclass overrides only the
 * events it cares about.
 */
package org.dalsano.webrtc.sdk.screen;

/**
 * An instance goes to VloudScreenClientImp.registerObserver, which passes it to native code as is.
 */
public class VloudScreenClientObserver implements VloudScreenClientImp.ScreenVideoTrackObserver {
  @Override
  public void onStarted() {

  }

  @Override
  public void onStopped() {

  }

  @Override
  public void onError(int errorCode, String errorMsg) {

  }

  @Override
  public void onMuteChanged(boolean isMute) {

  }

  @Override
  public void onWarning(int warnCode, String warningMsg) {

  }

  @Override
  public void onFirstFrame() {

  }

  @Override
  public void onFrozen() {

  }

  @Override
  public void onRecovered() {

  }

  @Override
  public void onEnabledChanged(boolean isEnabled) {

  }

  @Override
  public void onIceConnectionStateChanged(VloudScreenClientImp.IceConnectionState iceConnectionState) {

  }
}
