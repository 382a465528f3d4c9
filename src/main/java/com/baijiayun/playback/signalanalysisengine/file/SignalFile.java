/*
 * Loads a playback signal file, and optionally a separate user signal file, into per-type
 * selectors, then answers time-based queries from them. open reads each file's top-level JSON
 * array and passes every record to _dispatchSignals. That method offers the record to the
 * selectors in mSignalSelectors in list order until one claims it. After both files, each selector
 * gets onSelectionEnd and the isOpen subject turns true, which getObservableOfIsSignalFileOpen
 * emits. Query methods read from single selectors and, if called before open, only log an error
 * rather than fail. close clears the listed selectors and sets isOpen back to false.
 */
package com.baijiayun.playback.signalanalysisengine.file;

import android.util.Log;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.playback.signalanalysisengine.SAELogger;
import com.baijiayun.playback.signalanalysisengine.signal.CustomBroadCastSignalSelector;
import com.baijiayun.playback.signalanalysisengine.signal.DocSignalSelector;
import com.baijiayun.playback.signalanalysisengine.signal.MediaInfoSignalSelector;
import com.baijiayun.playback.signalanalysisengine.signal.NoticeSignalSelector;
import com.baijiayun.playback.signalanalysisengine.signal.PlayMediaBroadcastSignalSelector;
import com.baijiayun.playback.signalanalysisengine.signal.PresenterChangeSelector;
import com.baijiayun.playback.signalanalysisengine.signal.ShapeSignalSelector;
import com.baijiayun.playback.signalanalysisengine.signal.Signal;
import com.baijiayun.playback.signalanalysisengine.signal.SignalSelector;
import com.baijiayun.playback.signalanalysisengine.signal.ToolBoxSignalSelector;
import com.baijiayun.playback.signalanalysisengine.signal.UserSignalSelector;
import com.baijiayun.playback.util.LPKVOSubject;
import com.baijiayun.videoplayer.alilog.AliYunLogHelper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;

import io.reactivex.Flowable;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class SignalFile {

    private static final String TAG = "SignalFile";


    private File mSourceFile;
    private UserSignalSelector mUserSignalSelector = new UserSignalSelector();
    private DocSignalSelector mDocSignalSelector = new DocSignalSelector();
    private ShapeSignalSelector mShapeSignalSelector = new ShapeSignalSelector();
    private NoticeSignalSelector mNoticeSignalSelector = new NoticeSignalSelector();
    private PresenterChangeSelector mPresenterSignalSelector = new PresenterChangeSelector();
    private MediaInfoSignalSelector mMediaInfoSignalSelector = new MediaInfoSignalSelector();
    private PlayMediaBroadcastSignalSelector mPlayMediaBroadcastSignalSelector = new PlayMediaBroadcastSignalSelector();
    private ToolBoxSignalSelector mToolBoxSignalSelector = new ToolBoxSignalSelector();
    private CustomBroadCastSignalSelector customBroadCastSignalSelector = new CustomBroadCastSignalSelector();

    /**
     * Dispatch stops at the first selector whose doSelector returns true, so the order of this
     * list decides which selector claims a record. The user selector is appended at the end only
     * inside open.
     */
    private List<SignalSelector> mSignalSelectors = new ArrayList<>(Arrays.asList(
            mDocSignalSelector, mShapeSignalSelector, mNoticeSignalSelector,
            mPresenterSignalSelector, mMediaInfoSignalSelector, mPlayMediaBroadcastSignalSelector,
            mToolBoxSignalSelector,customBroadCastSignalSelector));
    /**
     * Selectors that getAllSingleSignals merges into one time slice; doc, shape and user selectors
     * are queried through their own methods instead.
     */
    private SignalSelector[] mSingleSignalSelectors = {mNoticeSignalSelector, mPresenterSignalSelector,
            mMediaInfoSignalSelector, mPlayMediaBroadcastSignalSelector, mToolBoxSignalSelector,customBroadCastSignalSelector};
    private File mUserFile;
    private LPKVOSubject<Boolean> isOpen = new LPKVOSubject<>(false);
    /**
     * Turns true as soon as any record carries offset_timestamp_ms and is not reset by close.
     */
    private boolean isSupportMs = false;
    private boolean isLoadUserSignal;

    public SignalFile(File sourceFile, File userSignalFile, boolean isLoadUserSignal) {
        this.mSourceFile = sourceFile;
        this.mUserFile = userSignalFile;
        this.isLoadUserSignal = isLoadUserSignal;
    }

    private void _dispatchSignals(JsonReader reader) throws IOException {
        JsonElement element = TypeAdapters.JSON_ELEMENT.read(reader);
        if (!(element instanceof JsonObject)) return;
        JsonObject object = (JsonObject) element;
        if (!object.has("message_type")) return;
        String messageType = object.get("message_type").getAsString();
        // wb 信令没有timestamp，转为-1
        int offset;
        // The offset_timestamp requirement below is bypassed for wb records, so they reach the
        // selectors with -1 instead of being dropped.
        if (messageType.equals("wb")) {
            offset = -1;
        } else {
            if (!object.has("offset_timestamp")) return;
            offset = object.get("offset_timestamp").getAsInt();
        }

        // Checked before dispatch, so a record that no selector claims still marks millisecond
        // support.
        if (!isSupportMs && object.has("offset_timestamp_ms"))
            isSupportMs = true;
        for (SignalSelector selector : mSignalSelectors) {
            if (selector.doSelector(messageType, offset, object))
                return;
        }
    }

    private void checkFileStatus() {
        //做日志检查
        if (!isOpen.getParameter()) {
            // The stack trace of a new Throwable records which caller queried too early; execution
            // continues and the query still runs against whatever the selectors hold.
            AliYunLogHelper.getInstance().addErrorLogs("信令文件还未打开 \n" + Log.getStackTraceString(new Throwable()));
        }
    }

    public void close() {
        isOpen.setParameter(false);
        SAELogger.log("close isOpen=false");
        for (SignalSelector selector : mSignalSelectors) {
            selector.clear();
        }
    }

    public List<? extends Signal> getAllDocs(int timeOffset) {
        checkFileStatus();
        // A new LinkedList is returned, so callers can add or remove items without altering the
        // selector's own list; getAllPageChange and getAllDocs() return the selector's result
        // directly.
        return new LinkedList<>(mDocSignalSelector.getAllDocs(timeOffset));
    }

    public List<? extends Signal> getAllPageChange() {
        checkFileStatus();
        return mDocSignalSelector.getAllPageChange();
    }

    public List<? extends Signal> getAllShapes(String fid, int page, int start, int end) {
        checkFileStatus();
        return new LinkedList<>(mShapeSignalSelector.getAllShapes(fid, page, start, end));
    }

    public List<? extends Signal> getAllShapesExcludeUselessShape(String fid, int page, int start, int end) {
        checkFileStatus();
        return new LinkedList<>(mShapeSignalSelector.getAllShapesExcludeUselessShape(fid, page, start, end));
    }

    public List<? extends Signal> getAllSingleSignals(int start, int end, boolean forceLoad) {
        checkFileStatus();
        List<Signal> signals = new LinkedList<>();
        for (SignalSelector selector : mSingleSignalSelectors) {
            List<? extends Signal> list = selector.slice(start, end, forceLoad);
            // Selectors that return null for the range are skipped, and the results are
            // concatenated in mSingleSignalSelectors order.
            if (list != null) {
                signals.addAll(list);
            }
        }
        return signals;
    }

    public List<? extends Signal> getAllUsers(int time) {
        checkFileStatus();
        return new LinkedList<>(mUserSignalSelector.getAllUsers(time));
    }

    public Signal getCurrentDoc(int time) {
        checkFileStatus();
        return mDocSignalSelector.getCurrentDoc(time);
    }

    public String getDocName(String fid) {
        checkFileStatus();
        return mDocSignalSelector.getDocName(fid);
    }

    /**
     * Unlike the other queries, this one does not log when the file is closed.
     */
    public String getFids() {
        return mDocSignalSelector.getFids();
    }

    public List<? extends Signal> getLastAnnouncement() {
        checkFileStatus();
        return mNoticeSignalSelector.getLastAnnouncement();
    }

    public Flowable<Boolean> getObservableOfIsSignalFileOpen() {
        // Only true values pass, so subscribers hear about opens but not about close.
        return isOpen.newObservableOfParameterChanged()
                .filter(booleas -> booleas);
    }

    public File getSourceFile() {
        return mSourceFile;

    }

    public boolean isOpen() {
        return isOpen.getParameter();
    }

    public boolean isSupportMs() {
        return isSupportMs;
    }

    public void open() throws IOException {
        // Open must not run twice without close, because the selectors would receive every record
        // again.
        if (isOpen()) {
            throw new IllegalStateException("已经打开了信令文件，需要再次打开请先关闭文件!");
        }

        // User signals are dispatched to a selector only when both the SDK-wide switch and the
        // constructor flag are on.
        if (BJYPlayerSDK.enablePlaybackUserSignal && isLoadUserSignal)
            mSignalSelectors.add(mUserSignalSelector);

        Gson gson = new Gson();
        // If the file cannot be opened or parsed, the IOException propagates and isOpen stays
        // false.
        JsonReader reader = gson.newJsonReader(new FileReader(mSourceFile));
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                _dispatchSignals(reader);
            }
            reader.endArray();
        } finally {
            reader.close();
        }

        // The user file is read whenever it was given, even if the user selector was not added;
        // its records then go to the other selectors.
        if (mUserFile != null) {
            JsonReader userSignalReader = gson.newJsonReader(new FileReader(mUserFile));
            try {
                userSignalReader.beginArray();
                while (userSignalReader.hasNext()) {
                    _dispatchSignals(userSignalReader);
                }
                userSignalReader.endArray();
            } finally {
                userSignalReader.close();
            }
        }
        // onSelectionEnd runs only after both files have been dispatched, so each selector
        // finishes with its complete data set.
        for (SignalSelector selector : mSignalSelectors) {
            selector.onSelectionEnd();
        }
        // Setting isOpen last means subscribers are notified only once every selector is ready to
        // query.
        isOpen.setParameter(true);
    }

    public List<? extends Signal> getAllDocs() {
        checkFileStatus();
        return mDocSignalSelector.getAllDocs();
    }

    public List<? extends Signal> getAllUsers(int start, int end, boolean forceLoad) {
        checkFileStatus();
        // Copied into a new LinkedList, so changing the result does not change the selector's
        // list.
        return new LinkedList<>(mUserSignalSelector.slice(start, end, forceLoad));
    }
}
