/*
 * Supplies empty implementations of both the connect and client callback interfaces, so a listener
 * can override only the events it cares about and ignore the rest. The forwarding wrapper in this
 * package extends it and passes its callbacks on to a replaceable delegate.
 */
package org.dalsano.webrtc.sdk;

import org.dalsano.webrtc.sdk.bean.RoomState;
import org.dalsano.webrtc.sdk.bean.UpdateUserInfo;
import org.dalsano.webrtc.sdk.bean.VloudPresence;
import org.dalsano.webrtc.sdk.bean.VloudRoomInfo;

/**
 * Concrete rather than abstract, so it can also be used directly as a listener that ignores every
 * event.
 */
public class VloudClientObserver implements VloudClientImp.ConnectObserver, VloudClientImp.ClientObserver{
    @Override
    public void onUsersPage(String reqId, VloudClientImp.UsersPageInfo usersPageInfo) {

    }

    @Override
    public void onReConnectFailed2() {

    }

    @Override
    public void onPresenceJoined(VloudPresence presence, String roomId) {

    }

    @Override
    public void onError(int errCode, String errMsg) {

    }

    @Override
    public void onPresenceLeft(VloudPresence presence, String roomId) {

    }

    @Override
    public void onPresenceStatus(VloudPresence presence, String attr) {

    }

    @Override
    public void onConnect2() {

    }

    /**
     * Deprecated callbacks stay as empty overrides because the interfaces still declare them; this
     * class and its subclasses must keep implementing them to compile.
     */
    @Override
    @Deprecated
    public void onRoomEntered(String user, String role, String content, boolean gaugeBar, boolean anonymous, boolean grant) {

    }

    @Override
    public void onUserRejoined2(String userId, VloudClientImp.UserRejoinedInfo rejoinedInfo) {

    }

    @Override
    public void onConnectFailed2(int errCode, String errMsg) {

    }

    @Override
    public void onRoomInfo(String roomId, VloudRoomInfo roomInfo) {

    }

    @Override
    public void onStreamPublished2(VloudStream stream) {

    }

    @Override
    public void onStreamDisconnect2(VloudStream stream) {

    }

    @Override
    public void onPeerAttribute(String s, String s1) {

    }

    @Override
    public void onUserJoined(String s, VloudUser vloudUser) {

    }

    @Override
    public void onUserLeft(String s, VloudUser vloudUser) {

    }

    @Override
    public void onStreamUnpublished2(VloudStream stream) {

    }

    @Override
    public void onMessageList(String s, VloudClientImp.MessageListInfo messageListInfo) {

    }

    @Override
    public void onUserKicked(String s, VloudUser vloudUser) {

    }

    @Override
    public void onPresencesReceived(VloudPresence[] presences, String roomId) {

    }

    @Override
    public void onUserInfoUpdated(String roomId, VloudUser user, UpdateUserInfo updateList) {

    }

    @Override
    public void onPresenceChanged(VloudPresence presence, String roomId) {

    }

    @Override
    @Deprecated
    public void onUserAttributeChanged(String room, VloudUser vloudUser, String message) {

    }

    @Override
    public void onRoomUpdated(String roomId, VloudRoomInfo roomInfo) {

    }

    @Override
    public void onRoomError(String s) {

    }

    @Override
    public void onMessageReceived(String room, VloudClientImp.MessageInfo messageInfo) {

    }

    @Override
    public void onTokenWillExpire2(String roomId, int expire) {

    }

    @Override
    public void onRoomReady(String roomId) {

    }

    @Override
    public void onDisConnect() {

    }

    @Override
    public void onRoomClosed(String roomId) {

    }

    @Override
    public void onPresenceRemoved(VloudPresence presence, String roomId) {

    }

    @Override
    public void onRoomTokenWillExpire(String roomId) {

    }

    @Override
    public void onRoomLeft(String roomId) {

    }

    @Override
    public void onPresenceUpdated(VloudPresence presence, String roomId) {

    }

    /**
     * Connection lifecycle callbacks carry no arguments. The forwarding wrapper logs them before
     * passing them on.
     */
    @Override
    public void onReConnect2() {

    }

    @Override
    public void onPresenceAdded(VloudPresence presence, String roomId) {

    }

    @Override
    public void onMessageSent(String s, VloudClientImp.MessageInfo messageInfo) {

    }

    @Override
    public void onStreamError(String s) {

    }

    @Override
    public void onRoomStateChanged(String roomId, RoomState state) {

    }

    @Override
    @Deprecated
    public void onUsersPageLoaded(String roomId, VloudUser[] users, int currentPage, int pageSize, int total) {

    }

    @Override
    public void onServerResponse(int opcode, String responseId, int rCode, String msg) {

    }
}
