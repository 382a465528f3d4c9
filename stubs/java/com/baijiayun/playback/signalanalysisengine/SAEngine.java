// Stand-in for the Baijia playback SDK: the signal analysis engine; it hands the events of an open SignalFile (and of the chat's MsgSignalFile) to the mock room server by playing time.
package com.baijiayun.playback.signalanalysisengine;

import com.baijiayun.playback.bean.roomOutline.RoomOutlineBean;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineListBean;
import com.baijiayun.playback.mockserver.LPWSServer;
import com.baijiayun.playback.signalanalysisengine.file.MsgSignalFile;
import com.baijiayun.playback.signalanalysisengine.file.SignalFile;
import com.baijiayun.playback.signalanalysisengine.signal.DocSignal;
import com.baijiayun.playback.signalanalysisengine.signal.Signal;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Times are the signals' offset_timestamp, in seconds. At time t the room has every signal whose
 * offset is at most t; going on from t1 to t2 hands over the signals after t1 up to t2.
 */
public class SAEngine {

    private static final String KEY_DOC_LIST = "doc_list";
    private static final String KEY_SHAPE_LIST = "shape_list";
    private static final String KEY_USER_LIST = "user_list";
    private static final String KEY_MESSAGE_LIST = "message_list";
    private static final String KEY_CLEAR_CACHE = "mock_clear_cache";
    private static final String KEY_NOTICE = "notice_res";
    private static final String KEY_NOTICE_CHANGE = "notice_change";

    private final SignalFile signalFile;
    private final MsgSignalFile msgSignalFile;
    private LPWSServer server;

    private boolean started;
    private int currentTime = -1;
    private int docCount = -1;
    private Signal pageChange;

    /**
     * @param msgSignalFile the chat, or null when the class has none
     */
    public SAEngine(SignalFile signalFile, MsgSignalFile msgSignalFile) {
        this.signalFile = signalFile;
        this.msgSignalFile = msgSignalFile;
    }

    public void setServer(LPWSServer server) {
        this.server = server;
    }

    public SignalFile getSignalFile() {
        return signalFile;
    }

    /**
     * The player reached time. The first time, and any time earlier than the last, is a seek.
     */
    public void onPlayingTimeChanged(int time) {
        if (!started || time < currentTime) {
            seek(time);
            return;
        }
        if (time == currentTime) return;
        int last = currentTime;
        currentTime = time;
        for (Signal signal : signalFile.getAllSingleSignals(last + 1, time + 1, false)) {
            send(signal.getMessageType(), signal.getSignal());
        }
        sendDocList(false);
        DocSignal doc = (DocSignal) signalFile.getCurrentDoc(time);
        if (doc != null) {
            sendSignals(KEY_SHAPE_LIST, signalFile.getAllShapes(doc.getDocId(), doc.getPage(), last + 1, time + 1), false);
        }
        List<? extends Signal> users = signalFile.getAllUsers(last + 1, time + 1, false);
        for (Signal user : users) {
            if (user.getOffsetTimeStamp() > last) {
                sendSignals(KEY_USER_LIST, users, true);
                break;
            }
        }
        if (msgSignalFile != null) {
            sendSignals(KEY_MESSAGE_LIST, msgSignalFile.getAllMessages(last + 1, time + 1), false);
        }
    }

    /**
     * Jumps to time: the room drops what it shows, then gets the documents, the shapes of the page
     * shown, the users and the last chat messages at that time.
     */
    public void seek(int time) {
        started = true;
        currentTime = time;
        JsonObject clear = new JsonObject();
        clear.addProperty("message_type", KEY_CLEAR_CACHE);
        send(KEY_CLEAR_CACHE, clear);
        // restarts the forward searches of the single signals
        signalFile.getAllSingleSignals(time + 1, time + 1, true);
        sendDocList(true);
        if (pageChange != null) {
            queryShapes(((DocSignal) pageChange).getDocId(), ((DocSignal) pageChange).getPage());
        }
        queryAllUsers();
        if (msgSignalFile != null) {
            sendSignals(KEY_MESSAGE_LIST, msgSignalFile.getSeekMessages(Integer.MIN_VALUE, time + 1), false);
        }
    }

    /**
     * The last announcement up to now, not one from later in the class.
     */
    public void queryAnnouncement() {
        Signal last = null;
        for (Signal signal : signalFile.getAllSingleSignals(Integer.MIN_VALUE, currentTime + 1, true)) {
            if (KEY_NOTICE.equals(signal.getMessageType()) || KEY_NOTICE_CHANGE.equals(signal.getMessageType())) {
                last = signal;
            }
        }
        if (last != null) {
            send(KEY_NOTICE, last.getSignal());
        }
    }

    /**
     * The shapes of a page up to now, without those cleared or deleted.
     */
    public void queryShapes(String docId, int page) {
        sendSignals(KEY_SHAPE_LIST, signalFile.getAllShapesExcludeUselessShape(docId, page, Integer.MIN_VALUE, currentTime + 1), true);
    }

    /**
     * The user count and every user in and out up to now.
     */
    public void queryAllUsers() {
        sendSignals(KEY_USER_LIST, signalFile.getAllUsers(Integer.MIN_VALUE, currentTime + 1, true), true);
    }

    /**
     * Each outline entry with the document page shown at its time.
     */
    public List<RoomOutlineBean> getRoomOutlineList(List<RoomOutlineListBean.RoomOutlineData> list) {
        List<RoomOutlineBean> outline = new ArrayList<>();
        if (list == null) return outline;
        for (RoomOutlineListBean.RoomOutlineData data : list) {
            RoomOutlineBean bean = new RoomOutlineBean();
            bean.title = data.title;
            bean.time = data.time;
            DocSignal doc = (DocSignal) signalFile.getCurrentDoc(data.time);
            if (doc != null) {
                bean.docId = doc.getDocId();
                bean.page = doc.getPage();
                bean.docName = signalFile.getDocName(doc.getDocId());
            }
            outline.add(bean);
        }
        return outline;
    }

    /**
     * The documents up to now in time order, then the page shown; sent when either changed, or
     * always.
     */
    private void sendDocList(boolean always) {
        List<Signal> docs = new ArrayList<>();
        for (Signal doc : signalFile.getAllDocs()) {
            if (doc.getOffsetTimeStamp() <= currentTime && !docs.contains(doc)) {
                docs.add(doc);
            }
        }
        Collections.sort(docs, (o1, o2) -> Integer.compare(o1.getOffsetTimeStamp(), o2.getOffsetTimeStamp()));
        Signal current = signalFile.getCurrentDoc(currentTime);
        if (current != null && current.getOffsetTimeStamp() > currentTime) {
            current = null;
        }
        if (!always && docs.size() == docCount && current == pageChange) return;
        docCount = docs.size();
        pageChange = current;
        if (current != null) {
            docs.add(current);
        }
        sendSignals(KEY_DOC_LIST, docs, true);
    }

    private void sendSignals(String key, List<? extends Signal> signals, boolean evenEmpty) {
        if (signals.isEmpty() && !evenEmpty) return;
        JsonArray array = new JsonArray();
        for (Signal signal : signals) {
            JsonObject json = signal.getSignal();
            if ("user_out".equals(signal.getMessageType()) && !json.has("user") && json.has("user_id")) {
                // the online list removes users by their model, so user_out gets one with the id
                json = json.deepCopy();
                JsonObject user = new JsonObject();
                user.add("id", json.get("user_id"));
                json.add("user", user);
            }
            array.add(json);
        }
        send(key, array);
    }

    private void send(String key, JsonElement message) {
        if (server != null) {
            server.sendMessage(key, message);
        }
    }
}
