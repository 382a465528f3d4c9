// Stand-in for the vendor RTC engine (org.dalsano.webrtc.sdk): the client, with the room server kept in this process. Clients that join the same room id see each other join and leave, each other's published streams and their audio or video being turned on or off; every callback is delivered on one engine thread, as the native client would.
package org.dalsano.webrtc.sdk;

import android.os.Handler;
import android.os.HandlerThread;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dalsano.webrtc.sdk.bean.JoinConfig;
import org.dalsano.webrtc.sdk.bean.RoomState;
import org.dalsano.webrtc.sdk.bean.UpdateUserInfo;
import org.dalsano.webrtc.sdk.bean.VloudPresence;
import org.dalsano.webrtc.sdk.bean.VloudRoomInfo;

public class VloudClientImp extends VloudClient {
    public interface ConnectObserver {
        void onReConnectFailed2();

        void onError(int errCode, String errMsg);

        void onConnect2();

        void onConnectFailed2(int errCode, String errMsg);

        void onDisConnect();

        void onReConnect2();

        void onServerResponse(int opcode, String responseId, int rCode, String msg);
    }

    public interface ClientObserver {
        void onUsersPage(String reqId, UsersPageInfo usersPageInfo);

        void onPresenceJoined(VloudPresence presence, String roomId);

        void onPresenceLeft(VloudPresence presence, String roomId);

        void onPresenceStatus(VloudPresence presence, String attr);

        void onRoomEntered(String user, String role, String content, boolean gaugeBar, boolean anonymous, boolean grant);

        void onUserRejoined2(String userId, UserRejoinedInfo rejoinedInfo);

        void onRoomInfo(String roomId, VloudRoomInfo roomInfo);

        void onStreamPublished2(VloudStream stream);

        void onStreamDisconnect2(VloudStream stream);

        void onPeerAttribute(String s, String s1);

        void onUserJoined(String s, VloudUser vloudUser);

        void onUserLeft(String s, VloudUser vloudUser);

        void onStreamUnpublished2(VloudStream stream);

        void onMessageList(String s, MessageListInfo messageListInfo);

        void onUserKicked(String s, VloudUser vloudUser);

        void onPresencesReceived(VloudPresence[] presences, String roomId);

        void onUserInfoUpdated(String roomId, VloudUser user, UpdateUserInfo updateList);

        void onPresenceChanged(VloudPresence presence, String roomId);

        void onUserAttributeChanged(String room, VloudUser vloudUser, String message);

        void onRoomUpdated(String roomId, VloudRoomInfo roomInfo);

        void onRoomError(String s);

        void onMessageReceived(String room, MessageInfo messageInfo);

        void onTokenWillExpire2(String roomId, int expire);

        void onRoomReady(String roomId);

        void onRoomClosed(String roomId);

        void onPresenceRemoved(VloudPresence presence, String roomId);

        void onRoomTokenWillExpire(String roomId);

        void onRoomLeft(String roomId);

        void onPresenceUpdated(VloudPresence presence, String roomId);

        void onPresenceAdded(VloudPresence presence, String roomId);

        void onMessageSent(String s, MessageInfo messageInfo);

        void onStreamError(String s);

        void onRoomStateChanged(String roomId, RoomState state);

        void onUsersPageLoaded(String roomId, VloudUser[] users, int currentPage, int pageSize, int total);
    }

    public static class UsersPageInfo {
        public String roomId;
        public VloudUser[] users;
        public int pageIndex;
        public int pageCount;

        UsersPageInfo(String roomId, VloudUser[] users, int pageIndex, int pageCount) {
            this.roomId = roomId;
            this.users = users;
            this.pageIndex = pageIndex;
            this.pageCount = pageCount;
        }
    }

    public static class UserRejoinedInfo {
    }

    public static class MessageInfo {
    }

    public static class MessageListInfo {
    }

    /** A room on the stand-in server: its members in join order and the streams each publishes. */
    private static class Room {
        final String roomId;
        final long createTime = System.currentTimeMillis();
        final List<VloudClientImp> members = new ArrayList<>();

        Room(String roomId) {
            this.roomId = roomId;
        }
    }

    private static final Map<String, Room> rooms = new HashMap<>();
    private static Handler engineHandler;

    private final String serverUrl;
    private final VloudClientObserver observer;
    private final Map<String, VloudStreamImp> published = new LinkedHashMap<>();
    private final List<VloudStreamImp> subscribed = new ArrayList<>();
    private final List<String> sentMessages = new ArrayList<>();
    private VloudDevice device;
    private String token;
    private String userId;
    private Room room;
    private int timeoutMs;
    private int audioStreamType;

    /**
     * This stub stores the server URL but never contacts it. Rooms live in the static map shared
     * by every client in this process, whereas the engine connects to that server.
     */
    VloudClientImp(String serverUrl, VloudClientObserver observer) {
        this.serverUrl = serverUrl;
        this.observer = observer;
    }

    static synchronized void post(Runnable r) {
        if (engineHandler == null) {
            HandlerThread thread = new HandlerThread("vloud-engine");
            thread.start();
            engineHandler = new Handler(thread.getLooper());
        }
        engineHandler.post(r);
    }

    /** Native code reads the join settings through their getters, whatever their visibility. */
    private static String nativeGet(JoinConfig config, String getter) {
        try {
            Method m = JoinConfig.class.getDeclaredMethod(getter);
            m.setAccessible(true);
            return (String) m.invoke(config);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static VloudRoomInfo newRoomInfo(Room room, String uid) {
        try {
            Constructor<VloudRoomInfo> c = VloudRoomInfo.class.getDeclaredConstructor(String.class, String.class, String.class,
                    int.class, boolean.class, long.class, long.class, long.class, int.class, int.class, String.class, String.class,
                    boolean.class, boolean.class, boolean.class, boolean.class, boolean.class, boolean.class, boolean.class, String.class);
            c.setAccessible(true);
            String session = room.roomId + "-" + room.createTime;
            return c.newInstance(room.roomId, session, uid, room.members.size(), false, room.createTime, room.createTime, 0L, 0,
                    1, "", "", false, true, false, false, false, true, true, "");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user as another member sees them: with a fresh remote view of each stream they publish. */
    private VloudUser userSeenBy(VloudClientImp viewer) {
        List<VloudStream> views = new ArrayList<>();
        for (VloudStreamImp s : published.values()) {
            views.add(viewer.subscribe(s));
        }
        return new VloudUser(userId, views.toArray(new VloudStream[0]));
    }

    private VloudStreamImp subscribe(VloudStreamImp source) {
        VloudStreamImp view = VloudStreamImp.remoteView(source);
        subscribed.add(view);
        return view;
    }

    private VloudStreamImp findView(VloudStreamImp source) {
        for (VloudStreamImp view : subscribed) {
            if (view.getSource() == source) {
                return view;
            }
        }
        return null;
    }

    @Override
    void dispose() {
        post(new Runnable() {
            @Override
            public void run() {
                if (room != null) {
                    leave();
                }
            }
        });
    }

    @Override
    public void setDevice(VloudDevice device) {
        this.device = device;
    }

    /**
     * Here the retry count is ignored and the timeout is only stored, because no connection is
     * made that could time out. The engine applies both to its server connection.
     */
    @Override
    public void configureTimeout(boolean enable, int timeoutMs, int retryCount) {
        this.timeoutMs = enable ? timeoutMs : 0;
    }

    @Override
    public void joinRoom(final JoinConfig config, final String token) {
        this.token = token;
        post(new Runnable() {
            @Override
            public void run() {
                String roomId = nativeGet(config, "j");
                userId = nativeGet(config, "l");
                if (token == null || token.isEmpty()) {
                    observer.onConnectFailed2(401, "token is empty");
                    return;
                }
                Room r;
                synchronized (rooms) {
                    r = rooms.get(roomId);
                    if (r == null) {
                        r = new Room(roomId);
                        rooms.put(roomId, r);
                    }
                }
                room = r;
                observer.onConnect2();
                List<VloudUser> present = new ArrayList<>();
                for (VloudClientImp member : r.members) {
                    present.add(member.userSeenBy(VloudClientImp.this));
                }
                r.members.add(VloudClientImp.this);
                observer.onRoomUpdated(roomId, newRoomInfo(r, userId));
                observer.onUsersPage(roomId, new UsersPageInfo(roomId, present.toArray(new VloudUser[0]), 0, 1));
                for (VloudClientImp member : r.members) {
                    if (member != VloudClientImp.this) {
                        member.observer.onUserJoined(roomId, new VloudUser(userId, new VloudStream[0]));
                    }
                }
            }
        });
    }

    /** A stream's audio or video was turned on or off: the members that view it are told. */
    static void mediaStateChanged(final VloudStreamImp s, final boolean audio, final boolean video) {
        post(new Runnable() {
            @Override
            public void run() {
                Room r;
                synchronized (rooms) {
                    r = rooms.get(s.getRoomId());
                }
                if (r == null) {
                    return;
                }
                for (VloudClientImp member : r.members) {
                    VloudStreamImp view = member.findView(s);
                    if (view != null) {
                        view.mediaStateChanged(audio, video);
                    }
                }
            }
        });
    }

    private void leave() {
        for (VloudStreamImp s : new ArrayList<>(published.values())) {
            unpublish(s);
        }
        for (VloudStreamImp view : subscribed) {
            view.close();
        }
        subscribed.clear();
        Room r = room;
        room = null;
        r.members.remove(this);
        for (VloudClientImp member : r.members) {
            member.observer.onUserLeft(r.roomId, new VloudUser(userId, new VloudStream[0]));
        }
        if (r.members.isEmpty()) {
            synchronized (rooms) {
                rooms.remove(r.roomId);
            }
        }
        observer.onRoomLeft(r.roomId);
    }

    @Override
    public void leaveRoom() {
        post(new Runnable() {
            @Override
            public void run() {
                if (room != null) {
                    leave();
                }
            }
        });
    }

    /**
     * This stub ignores the delay and reports success or failure at once, based only on whether
     * this client is still in a room. The engine makes a new connection to its server instead.
     */
    @Override
    public void reconnect(String token, int delayMs) {
        this.token = token;
        post(new Runnable() {
            @Override
            public void run() {
                if (room != null) {
                    observer.onReConnect2();
                } else {
                    observer.onReConnectFailed2();
                }
            }
        });
    }

    @Override
    public void renewToken(String token) {
        this.token = token;
    }

    @Override
    public void addStream(final VloudStream stream) {
        post(new Runnable() {
            @Override
            public void run() {
                VloudStreamImp s = (VloudStreamImp) stream;
                if (room == null || s.isRemote()) {
                    return;
                }
                published.put(s.getLabel(), s);
                s.attach(userId, room.roomId);
                for (VloudClientImp member : room.members) {
                    if (member != VloudClientImp.this) {
                        member.observer.onStreamPublished2(member.subscribe(s));
                    }
                }
            }
        });
    }

    private void unpublish(VloudStreamImp s) {
        published.remove(s.getLabel());
        s.close();
        if (room == null) {
            return;
        }
        for (VloudClientImp member : room.members) {
            VloudStreamImp view = member.findView(s);
            if (view != null) {
                member.subscribed.remove(view);
                view.close();
                member.observer.onStreamUnpublished2(view);
            }
        }
    }

    @Override
    public void removeStream(final VloudStream stream) {
        post(new Runnable() {
            @Override
            public void run() {
                VloudStreamImp s = (VloudStreamImp) stream;
                if (s.isRemote()) {
                    subscribed.remove(s);
                    s.close();
                } else if (published.get(s.getLabel()) == s) {
                    unpublish(s);
                }
            }
        });
    }

    /**
     * In this stub every request gets an empty user list with the requested index and a page count
     * of 1, even when the room has members. The engine's server returns the room's users.
     */
    @Override
    public void requestUsersPage(final String roomId, final int pageIndex) {
        post(new Runnable() {
            @Override
            public void run() {
                observer.onUsersPage(roomId, new UsersPageInfo(roomId, new VloudUser[0], pageIndex, 1));
            }
        });
    }

    /**
     * Messages are only recorded here for getSentMessages, and no member gets onMessageReceived.
     * The engine passes them on to its server.
     */
    @Override
    public void sendMessage(String message) {
        synchronized (sentMessages) {
            sentMessages.add(message);
        }
    }

    /** The messages this client sent to the server, oldest first. */
    public List<String> getSentMessages() {
        synchronized (sentMessages) {
            return new ArrayList<>(sentMessages);
        }
    }

    @Override
    public void setAudioStreamType(int type) {
        audioStreamType = type;
    }
}
