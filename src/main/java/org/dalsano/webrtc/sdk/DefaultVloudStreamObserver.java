/*
 * Forwards stream lifecycle, state, media, data and statistics callbacks to an optional delegate
 * that package code attaches or clears through setDelegate. The delegate starts as null, and every
 * forward checks it inside the lock, so events that arrive before a delegate is attached, or after
 * it is cleared, are dropped rather than queued. The shared private lock makes a swap wait for a
 * callback in progress and runs callbacks from different threads one at a time. Warnings are
 * filtered by code before any forwarding happens.
 */
package org.dalsano.webrtc.sdk;

import com.baijiayun.utils.LogUtil;

import org.dalsano.webrtc.sdk.bean.VloudStatsReport;

public class DefaultVloudStreamObserver extends VloudStreamObserver {
    private static final String TAG = "DefaultStreamObserver";
    /**
     * Null means no listener. setDelegate also accepts null, which detaches the current one.
     */
    private VloudStreamObserver delegate = null;
    private final Object lock = new Object();

    @Override
    public void onStreamCreated(VloudStream stream) {
        // The null check sits inside the same lock as setDelegate, so a delegate cannot be cleared
        // between the check and the call.
        synchronized (lock) {
            if (delegate != null) {
                delegate.onStreamCreated(stream);
            }
        }
    }

    @Override
    public void onStreamStarted(VloudStream stream) {
        synchronized (lock) {
            if (delegate != null) {
                delegate.onStreamStarted(stream);
            }
        }
    }

    @Override
    public void onStreamWarning(VloudStream stream, int warningCode, String warningMessage) {
        // A null stream drops the warning entirely, since the logging branch reads the stream's
        // label.
        if (null != stream) {
            // warning 2817 is forwarded to the delegate, 64769 is only logged
            if (warningCode == 2817) {
                synchronized (lock) {
                    if (delegate != null) {
                        delegate.onStreamWarning(stream, warningCode, warningMessage);
                    }
                }
            } else if (warningCode == 64769) {
                // Logged outside the lock. Any code other than the two checked here is neither
                // forwarded nor logged.
                LogUtil.w(TAG, "VldStream(" + stream.getLabel() + ") warning! code: " + warningCode + ", message: " + warningMessage);
            }
        }
    }

    @Override
    public void onStreamFailed(VloudStream stream, String message) {
        synchronized (lock) {
            if (delegate != null) {
                delegate.onStreamFailed(stream, message);
            }
        }
    }

    @Override
    public void onStreamMediaState(VloudStream stream, boolean audioMute, boolean videoMute) {
        synchronized (lock) {
            if (delegate != null) {
                delegate.onStreamMediaState(stream, audioMute, videoMute);
            }
        }
    }

    @Override
    public void onConnectionStateChanged(VloudStream stream, VloudStreamImp.ConnectionState newState) {
        synchronized (lock) {
            if (delegate != null) {
                delegate.onConnectionStateChanged(stream, newState);
            }
        }
    }

    @Override
    public void onStreamMessage(VloudStream stream, String msg) {
        synchronized (lock) {
            if (delegate != null) {
                delegate.onStreamMessage(stream, msg);
            }
        }
    }

    @Override
    public void onStatsReport(VloudStream stream, VloudStatsReport report) {
        synchronized (lock) {
            if (delegate != null) {
                delegate.onStatsReport(stream, report);
            }
        }
    }

    @Override
    public void onStreamNotice(VloudStream stream, String message) {
        synchronized (lock) {
            if (delegate != null) {
                delegate.onStreamNotice(stream, message);
            }
        }
    }

    @Override
    public void onStreamReady(VloudStream stream) {
        synchronized (lock) {
            if (null != delegate) {
                delegate.onStreamReady(stream);
            }
        }
    }

    @Override
    public void onStreamEvent(VloudStream stream, String event) {
        synchronized (lock) {
            if (delegate != null) {
                delegate.onStreamEvent(stream, event);
            }
        }
    }

    @Override
    public void onStreamStateChanged(VloudStream stream, VloudStreamImp.StreamState state) {
        synchronized (lock) {
            if (delegate != null) {
                delegate.onStreamStateChanged(stream, state);
            }
        }
    }

    @Override
    public void onFirstFrame(VloudStream stream) {
        synchronized (lock) {
            if (delegate != null) {
                delegate.onFirstFrame(stream);
            }
        }
    }


    @Override
    public void onStreamData(VloudStream stream, byte[] data) {
        // The array reference is handed on as received, so a delegate that keeps it shares the
        // caller's array.
        synchronized (lock) {
            if (delegate != null) {
                delegate.onStreamData(stream, data);
            }
        }
    }

    @Override
    public void onStreamActiveChanged(VloudStream stream, boolean state) {
        synchronized (lock) {
            if (delegate != null) {
                delegate.onStreamActiveChanged(stream, state);
            }
        }
    }

    /**
     * Assigning null detaches the delegate. The assignment waits for any forward that already
     * holds the lock.
     */
    void setDelegate(VloudStreamObserver observer) {
        synchronized (lock) {
            this.delegate = observer;
        }
    }
}
