/*
 * Wraps a client observer so that connection, room, user, presence, message and stream callbacks
 * are forwarded to a replaceable delegate while one private monitor is held. Each forward and
 * setDelegate synchronize on the same lock. A delegate swap therefore waits for any callback
 * already running, no callback reads a half-changed reference, and callbacks fired from several
 * threads run one at a time. Some lifecycle, error and stream callbacks write a log line first,
 * outside the lock, so logging never waits on a slow delegate.
 */
package org.dalsano.webrtc.sdk;

import androidx.annotation.NonNull;

import com.baijiayun.utils.LogUtil;

import org.dalsano.webrtc.sdk.bean.RoomState;
import org.dalsano.webrtc.sdk.bean.UpdateUserInfo;
import org.dalsano.webrtc.sdk.bean.VloudPresence;
import org.dalsano.webrtc.sdk.bean.VloudRoomInfo;

/**
 * Only code in this package can create an instance or swap its target, because the constructor and
 * setDelegate are package-private; outside code sees an ordinary observer.
 */
public class DefaultVloudClientObserver extends VloudClientObserver {
    private static final String TAG = "DefaultClientObserver";
    /**
     * Not final because setDelegate replaces it, and read only inside the lock so the next
     * callback after a swap sees the new value. It must not be null: unlike the stream observer
     * wrapper, the forwards call it without a check.
     */
    private VloudClientObserver delegate;
    /**
     * A dedicated private object is used instead of this, so outside code that synchronizes on the
     * observer can neither block nor take part in forwarding.
     */
    private final Object lock;

    /**
     * The lock is final and set here, so any thread that later receives this object sees it fully
     * initialised before the first callback locks on it.
     */
    DefaultVloudClientObserver(@NonNull VloudClientObserver observer) {
        this.delegate = observer;
        lock = new Object();
    }

    @Override
    public void onUsersPage(String reqId, VloudClientImp.UsersPageInfo usersPageInfo) {
        synchronized (lock) {
            delegate.onUsersPage(reqId, usersPageInfo);
        }
    }

    @Override
    public void onReConnectFailed2() {
        // Logs before taking the lock, so the entry is written even while another callback is
        // holding it.
        LogUtil.d(TAG, "onReConnectFailed(): [] ");
        synchronized (lock) {
            delegate.onReConnectFailed2();
        }
    }

    @Override
    public void onPresenceJoined(VloudPresence presence, String roomId) {
        synchronized (lock) {
            delegate.onPresenceJoined(presence, roomId);
        }
    }

    @Override
    public void onError(int code, String errorMessage) {
        synchronized (lock) {
            delegate.onError(code, errorMessage);
        }
    }

    @Override
    public void onPresenceLeft(VloudPresence presence, String roomId) {
        synchronized (lock) {
            delegate.onPresenceLeft(presence, roomId);
        }
    }

    @Override
    public void onPresenceStatus(VloudPresence presence, String roomId) {
        synchronized (lock) {
            delegate.onPresenceStatus(presence, roomId);
        }
    }

    @Override
    public void onConnect2() {
        LogUtil.d(TAG, "onConnect(): [] ");
        synchronized (lock) {
            delegate.onConnect2();
        }
    }

    /**
     * Deprecated callbacks are still forwarded, so a delegate that overrides them keeps receiving
     * them.
     */
    @Override
    @Deprecated
    public void onRoomEntered(String user, String role, String content, boolean gaugeBar, boolean anonymous, boolean grant) {
        synchronized (lock) {
            delegate.onRoomEntered(user, role, content, gaugeBar, anonymous, grant);
        }
    }

    @Override
    public void onUserRejoined2(String userId, VloudClientImp.UserRejoinedInfo rejoinedInfo) {
        LogUtil.d(TAG, "onUserRejoined(): [roomId, info] ");
        synchronized (lock) {
            delegate.onUserRejoined2(userId, rejoinedInfo);
        }
    }

    @Override
    public void onConnectFailed2(int errCode, String errMsg) {
        // Connection failures log at warning level with the code and message included. Most other
        // logged callbacks log at debug level without their arguments; onTokenWillExpire2 is the
        // exception and adds its seconds value.
        LogUtil.w(TAG, "onConnectFailed(): [code, msg] " + errCode + " msg: " + errMsg);
        synchronized (lock) {
            delegate.onConnectFailed2(errCode, errMsg);
        }
    }

    @Override
    public void onRoomInfo(String roomId, VloudRoomInfo vloudRoomInfo) {
        synchronized (lock) {
            delegate.onRoomInfo(roomId, vloudRoomInfo);
        }
    }

    @Override
    public void onStreamPublished2(VloudStream stream) {
        LogUtil.d(TAG, "onStreamPublished(): [stream] ");
        synchronized (lock) {
            delegate.onStreamPublished2(stream);
        }
    }

    @Override
    public void onStreamDisconnect2(VloudStream stream) {
        LogUtil.d(TAG, "onStreamDisconnect(): [stream] ");
        synchronized (lock) {
            delegate.onStreamDisconnect2(stream);
        }
    }

    /**
     * Swaps the forwarding target under the lock. If a callback is running on another thread, the
     * swap waits for it to finish. A delegate may call this from inside its own callback, because
     * Java monitors are reentrant.
     */
    void setDelegate(@NonNull VloudClientObserver observer) {
        synchronized (lock) {
            this.delegate = observer;
        }
    }

    @Override
    public void onPeerAttribute(String s, String s1) {
        synchronized (lock) {
            delegate.onPeerAttribute(s, s1);
        }
    }

    @Override
    public void onUserJoined(String s, VloudUser vloudUser) {
        synchronized (lock) {
            delegate.onUserJoined(s, vloudUser);
        }
    }

    @Override
    public void onUserLeft(String s, VloudUser vloudUser) {
        synchronized (lock) {
            delegate.onUserLeft(s, vloudUser);
        }
    }

    @Override
    public void onStreamUnpublished2(VloudStream stream) {
        LogUtil.d(TAG, "onStreamUnpublished(): [stream] ");
        synchronized (lock) {
            delegate.onStreamUnpublished2(stream);
        }
    }

    @Override
    public void onMessageList(String s, VloudClientImp.MessageListInfo messageListInfo) {
        synchronized (lock) {
            delegate.onMessageList(s, messageListInfo);
        }
    }

    @Override
    public void onUserKicked(String s, VloudUser vloudUser) {
        synchronized (lock) {
            delegate.onUserKicked(s, vloudUser);
        }
    }

    @Override
    public void onPresencesReceived(VloudPresence[] presences, String roomId) {
        synchronized (lock) {
            delegate.onPresencesReceived(presences, roomId);
        }
    }

    @Override
    public void onUserInfoUpdated(String roomId, VloudUser user, UpdateUserInfo updateList) {
        synchronized (lock) {
            delegate.onUserInfoUpdated(roomId, user, updateList);
        }
    }

    @Override
    public void onPresenceChanged(VloudPresence presence, String roomId) {
        synchronized (lock) {
            delegate.onPresenceChanged(presence, roomId);
        }
    }


    @Override
    @Deprecated
    public void onUserAttributeChanged(String s, VloudUser vloudUser,
                                       String meta) {
        synchronized (lock) {
            delegate.onUserAttributeChanged(s, vloudUser, meta);
        }
    }

    @Override
    public void onRoomUpdated(String roomId, VloudRoomInfo roomInfo) {
        synchronized (lock) {
            delegate.onRoomUpdated(roomId, roomInfo);
        }
    }

    @Override
    public void onRoomError(String s) {
        LogUtil.d(TAG, "OnRoomError(): [error] ");
        synchronized (lock) {
            delegate.onRoomError(s);
        }
    }

    @Override
    public void onMessageReceived(String room, VloudClientImp.MessageInfo messageInfo) {
        synchronized (lock) {
            delegate.onMessageReceived(room, messageInfo);
        }
    }

    @Override
    public void onTokenWillExpire2(String roomId, int expire) {
        // The expire value is appended so the remaining seconds appear in the log before the
        // delegate reacts.
        LogUtil.d(TAG, "onTokenWillExpire(): [roomId, seconds] " + expire);
        synchronized (lock) {
            delegate.onTokenWillExpire2(roomId, expire);
        }
    }

    @Override
    public void onRoomReady(String roomId) {
        synchronized (lock) {
            delegate.onRoomReady(roomId);
        }
    }

    @Override
    public void onDisConnect() {
        LogUtil.d(TAG, "onDisConnect(): [] ");
        synchronized (lock) {
            delegate.onDisConnect();
        }
    }

    @Override
    public void onRoomClosed(String roomId) {
        LogUtil.d(TAG, "onRoomClosed(): [roomId] ");
        synchronized (lock) {
            delegate.onRoomClosed(roomId);
        }
    }

    @Override
    public void onPresenceRemoved(VloudPresence presence, String roomId) {
        synchronized (lock) {
            delegate.onPresenceRemoved(presence, roomId);
        }
    }

    @Override
    public void onRoomTokenWillExpire(String roomId) {
        LogUtil.d(TAG, "onTokenWillExpire(): [roomId] ");
        synchronized (lock) {
            delegate.onRoomTokenWillExpire(roomId);
        }
    }

    @Override
    public void onRoomLeft(String roomId) {
        synchronized (lock) {
            delegate.onRoomLeft(roomId);
        }
    }

    @Override
    public void onPresenceUpdated(VloudPresence presence, String roomId) {
        synchronized (lock) {
            delegate.onPresenceUpdated(presence, roomId);
        }
    }

    @Override
    public void onReConnect2() {
        LogUtil.d(TAG, "onReConnect(): [] ");
        synchronized (lock) {
            delegate.onReConnect2();
        }
    }

    @Override
    public void onPresenceAdded(VloudPresence presence, String roomId) {
        synchronized (lock) {
            delegate.onPresenceAdded(presence, roomId);
        }
    }

    @Override
    public void onMessageSent(String s, VloudClientImp.MessageInfo messageInfo) {
        synchronized (lock) {
            delegate.onMessageSent(s, messageInfo);
        }
    }

    @Override
    public void onStreamError(String s) {
        LogUtil.d(TAG, "OnStreamError(): [error] ");
        synchronized (lock) {
            delegate.onStreamError(s);
        }
    }

    @Override
    public void onRoomStateChanged(String roomId, RoomState state) {
        synchronized (lock) {
            delegate.onRoomStateChanged(roomId, state);
        }
    }

    @Override
    @Deprecated
    public void onUsersPageLoaded(String roomId, VloudUser[] users, int currentPage, int pageSize, int total) {
        synchronized (lock) {
            delegate.onUsersPageLoaded(roomId, users, currentPage, pageSize, total);
        }
    }

    @Override
    public void onServerResponse(int opcode, String responseId, int rCode, String msg) {
        synchronized (lock) {
            delegate.onServerResponse(opcode, responseId, rCode, msg);
        }
    }
}
