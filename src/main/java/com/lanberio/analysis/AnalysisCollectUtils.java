/*
 * Collects classroom viewing statistics and error events, and posts them as JSON to a data-center
 * endpoint from its own background HandlerThread. Callers on other threads record pause, resume,
 * seek and position updates into shared fields and a range list. A repeating message (every 30 s
 * for live, every 60 s for playback, first scheduled by start()) makes SendCallback copy and clear
 * that list under the instance lock, turn it into "range" entries, post them, and schedule itself
 * again. One-off events such as stutter, media load, PPT and native status codes are queued as
 * messages carrying arg1, arg2 and obj, and posted from the same thread. stop() drops pending
 * messages and ends the thread, after which new sends are ignored.
 */
package com.lanberio.analysis;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.lanberio.analysis.bean.TimeRange;
import com.lanberio.common.DBYHelper;
import com.lanberio.util.Constants;
import com.lanberio.util.OkhttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//状态数据
public class AnalysisCollectUtils {
    private String os = "android";
    private String platform = "native";
    private String client;
    private String clientVer;
    private long startTime;
    private String sid;
    /**
     * Shared between the caller thread (seek, doLiveAnalysis) and the send thread. It is changed
     * only under the instance lock, and each report moves its contents into inRangeList and
     * empties it.
     */
    private volatile List<TimeRange> rangeList = new ArrayList<TimeRange>();
    /**
     * Rebuilt by initNormalProperty before every send and only touched on the send thread, so no
     * fields from the previous event carry over.
     */
    private JSONObject mJsonObject;
    private boolean isPause = false;
    /**
     * 0 means no seek has happened since the last playback report, so the next seek must first
     * record the played "continue" span.
     */
    private int seekCount = 0;
    /**
     * Playback position at the last playback report, which is where the next "continue" range
     * starts.
     */
    private long oldCurrentTime = 0;//上一次的时间戳
    private long currentTime = 0;//当前时间戳
    private long pauseCurrentTime = 0;
    private long resumeCurrentTime = 0;
    private long courseStartTime = 0;
    private long courseLocalStartTime = 0;
    /**
     * Limits doLiveAnalysis to one "continue" range per live report period; sendLiveAnalysis
     * resets it to 0.
     */
    private int backCount = 0;
    private Handler sendHandler;
    private HandlerThread sendHandlerThread;
    private SendCallback mCallback;
    /**
     * Incremented by each live resume and each live report, so 0 means neither has happened yet.
     */
    private volatile int first = 0;
    private String sysId;
    /**
     * Offset from courseStartTime up to which the last live report reached.
     */
    private long liveTime = 0;
    /**
     * Pause timestamps, recorded only while shouldPause is set. sendLiveAnalysis uses them as end
     * times for middle ranges and clears them every report.
     */
    private List<Long> puaseList = new ArrayList<Long>();
    private boolean shouldPause = false;
    private float playSpeed;

    private String apiId;
    private String roomId;
    private int role;
    private int live;
    private String courseType;

    private boolean isFirstSend = false;
    /**
     * Added to local clock readings so that the moment start() ran maps to courseStartTime.
     * Example: start() at local 5,000 with courseStartTime 1,000 gives -4,000, so a pause at local
     * 8,000 becomes 4,000, three seconds after course start.
     */
    private long mTimeDiff;

    /**
     * Delays in milliseconds: status codes are batched 1 s later, and playback and live reports
     * repeat every 60 s and 30 s.
     */
    private final int STATUSCODE_DIFF_TIME = 1000;
    private final int PlAY_DIFF_TIME = 60000;
    private final int LIVE_PlAY_DIFF_TIME = 30000;
    /**
     * Message "what" codes that SendCallback.handleMessage routes to the matching send method.
     */
    private static final int AVSTUTTER = 666;
    private static final int LIVE = 222;
    private static final int PLAYBACK = 333;
    private static final int NATIVE_STATUS = 444;
    private static final int PPT_LOAD_FAIL = 555;
    private static final int PPT_LOAD_TIME = 556;
    private static final int AVSTUTTER_TIME = 665;
    private static final int MEDIALOADFAILED = 668;
    private static final int MEDIALOAD_TIME = 667;

    private static final String PPT_FAIL = "pptfail";
    private static final String PPT_LOAD = "pptloadtime";

    /**
     * Pending native status info keyed by error code, so a repeated code replaces its pending
     * info. Access is guarded by the map's own monitor because producer and sender run on
     * different threads.
     */
    private HashMap<Integer,String> mStatusCodeInfoMap = new HashMap<>();

    /**
     * Reached through Builder. It starts the send thread right away, so each instance owns a live
     * thread until stop().
     */
    AnalysisCollectUtils(String sysId, String api, String roomId, int role, int live, String courseType,long courseStartTime) {
        this.sysId = sysId;
        this.apiId = api;
        this.roomId = roomId;
        this.role = role;
        this.live = live;
        this.courseType = courseType;

        os = "android";
        platform = "native";
        client = DBYHelper.packagename;
        clientVer = DBYHelper.mVersionName;
        sid = UUIDUtils.getUUID();
        this.courseStartTime = courseStartTime;
        startTime = System.currentTimeMillis();

        initHandlerThread();
    }

    private void initHandlerThread() {
        sendHandlerThread = new HandlerThread("sendThread");
        sendHandlerThread.start();
        mCallback = new SendCallback();
        // Binding the Handler to the thread's looper makes every handleMessage call run on
        // sendThread instead of the caller's thread.
        sendHandler = new Handler(sendHandlerThread.getLooper(), mCallback);
    }

    /**
     * Must be called after construction for periodic reports to run. The first report fires one
     * full interval later, and a live value other than 0 or 1 schedules nothing.
     */
    public void start() {
        courseLocalStartTime = System.currentTimeMillis();
        mTimeDiff = courseStartTime - courseLocalStartTime;
        // Stays true until the first live report clears it; until then doLiveAnalysis does not add
        // its "continue" range.
        isFirstSend = true;
        if (live == 1) {
            sendAnalysisMessageDelayed(LIVE,0,0,null,LIVE_PlAY_DIFF_TIME);
        }else if (live == 0){
            sendAnalysisMessageDelayed(PLAYBACK,0,0,null,PlAY_DIFF_TIME);
        }
    }

    /**
     * Removing all messages first stops the LIVE and PLAYBACK loops, because their rescheduling
     * call returns early once sendHandler is null.
     */
    public void stop() {
        if (mCallback != null) {
            mCallback = null;
        }
        if (sendHandler != null) {
            sendHandler.removeCallbacksAndMessages(null);
            sendHandler = null;
        }

        if (sendHandlerThread != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                sendHandlerThread.quitSafely();
            } else {
                sendHandlerThread.quit();
            }
            sendHandlerThread = null;
        }
    }

    public void setPlaySpeed(float playSpeed) {
        this.playSpeed = playSpeed;
    }

    public void pause() {
        isPause = true;
        pauseCurrentTime = System.currentTimeMillis();
        // Set by doLiveAnalysis and cleared by each playback report, so pause times are kept only
        // while a live resume range is open.
        if (shouldPause) {
            puaseList.add(pauseCurrentTime);
        }
    }

    public void resume() {
        isPause = false;
        resumeCurrentTime = System.currentTimeMillis();
        // Only live mode builds ranges on resume; playback ranges come from seek and
        // setCurrentTime.
        if (live == 1) {
            doLiveAnalysis();
        }
    }

    /**
     * The first seek after a report closes the played span from oldCurrentTime to oldPosition as
     * "continue". Each seek then adds a "seek" range starting at newPosition, whose end the
     * playback report recomputes. Example: last report at 10,000 and a seek from 25,000 to 40,000
     * give (10,000, 25,000, continue) and (40,000, currentTime, seek).
     */
    public void seek(long oldPosition, long newPosition) {
        synchronized (this) {
            if (seekCount == 0) {
                TimeRange timeRange1 = new TimeRange(oldCurrentTime, oldPosition, "continue");
                seekCount++;
                rangeList.add(timeRange1);
            }

            TimeRange timeRange2 = new TimeRange(newPosition, currentTime, "seek");
            rangeList.add(timeRange2);
        }
    }

    /**
     * Latest playback position. The send thread reads it without a lock as the end of the last
     * range and the start of the next report.
     */
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Runs only on sendThread. inRangeList is a reused buffer holding the ranges taken from
     * rangeList for the report being built.
     */
    private class SendCallback implements Handler.Callback {
        public String url = Constants.DATA_CENTER_URL + "collect";
        List<TimeRange> inRangeList = new ArrayList<TimeRange>();

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case NATIVE_STATUS:
                    sendNativeCodeStatus();
                    break;
                case PLAYBACK:
                    sendPlaybackAnalysis();
                    sendAnalysisMessageDelayed(PLAYBACK,0,0,null,PlAY_DIFF_TIME);
                    break;
                case LIVE:
                    sendLiveAnalysis();
                    sendAnalysisMessageDelayed(LIVE,0,0,null,LIVE_PlAY_DIFF_TIME);
                    break;
                case PPT_LOAD_FAIL:
                    // PPT messages carry the value in arg1, the page number in arg2 and the docId
                    // in obj.
                    send_PPTEvent(PPT_FAIL,msg.arg1,msg.arg2,(String)msg.obj);
                    break;
                case PPT_LOAD_TIME:
                    send_PPTEvent(PPT_LOAD,msg.arg1,msg.arg2, (String) msg.obj);
                    break;
                case AVSTUTTER:
                    // Media messages post arg2 as "value" and obj as "info"; arg1 is not read
                    // here.
                    sendAVstutter("stutter",msg.arg2, (JSONObject) msg.obj);
                    break;
                case MEDIALOADFAILED:
                    sendAVstutter("medialoadfailed",msg.arg2, (JSONObject) msg.obj);
                    break;
                case AVSTUTTER_TIME:
                    sendAVstutter("stuttertime",msg.arg2, (JSONObject) msg.obj);
                    break;
                case MEDIALOAD_TIME:
                    sendAVstutter("medialoadtime",msg.arg2, (JSONObject) msg.obj);
                    break;
                default:
                    break;
            }
            return false;
        }

        /**
         * Adds the event type, value and a docId/pageNumber object to the common properties, then
         * posts them to the collect-event endpoint. A JSONException is printed and the event is
         * dropped.
         */
        private void send_PPTEvent(final String event, int value,  int pageNumber, final String docId) {
            if(!initNormalProperty()) return;
            final String MDiaLoadURL = Constants.DATA_CENTER_URL + "collect-event";

            try {
                JSONObject mInnerObject = new JSONObject();
                mInnerObject.put("docId", docId);
                mInnerObject.put("pageNumber",pageNumber);

                mJsonObject.put("type", event);
                mJsonObject.put("value", value);
                mJsonObject.put("info", mInnerObject);
                OkhttpUtils.getInstance().postJson(MDiaLoadURL, mJsonObject.toString(),new DefaultCallback());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private void sendAVstutter(final String event, int value, JSONObject mInnerObject) {
            if(!initNormalProperty()) return;
            final String MDiaLoadURL = Constants.DATA_CENTER_URL + "collect-event";

            try {
                mJsonObject.put("type", event);
                mJsonObject.put("value", value);
                mJsonObject.put("info", mInnerObject);
                OkhttpUtils.getInstance().postJson(MDiaLoadURL, mJsonObject.toString(),new DefaultCallback());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Posts one pending status code per message. Because each collectCodeStatusInfo call
         * schedules one message, the map drains one entry at a time, in HashMap order rather than
         * insertion order. On an empty map, next() throws, the exception is caught, and nothing is
         * sent.
         */
        private void sendNativeCodeStatus() {
            if(!initNormalProperty()) return;
            final String StatusCodeURL = Constants.DATA_CENTER_URL + "collect-event/error";
            boolean catchException = false;

            try {
                synchronized (mStatusCodeInfoMap) {
                    int num = mStatusCodeInfoMap.keySet().iterator().next();
                    // The stored info must parse as a JSON object. Otherwise the exception skips
                    // remove(), so the entry stays in the map and is picked up by a later message.
                    JSONObject mInnerObject = new JSONObject(mStatusCodeInfoMap.get(num));

                    mJsonObject.put("errorType", num+"");
                    mJsonObject.put("info", mInnerObject);
                    mStatusCodeInfoMap.remove(num);
                }
            }catch (Exception e){
                catchException = true;
            }
            if(catchException) return;

            OkhttpUtils.getInstance().postJson(StatusCodeURL, mJsonObject.toString(), new OkhttpUtils.ResultCallback() {
                @Override
                public void onSuccess(Object response) {

                }

                @Override
                public void onFail(Exception e) {

                }
            });
        }

        /**
         * Builds the live report. The first range is sent as recorded, and the last one ends at
         * the current course-clock time. Each middle range ends at the next stored pause
         * timestamp, and only while pause timestamps remain; otherwise its object stays empty and
         * is dropped at the length check.
         */
        private void sendLiveAnalysis() {
            if(!initNormalProperty()) return;
            try {
                // reset counters and snapshot the collected ranges
                synchronized (AnalysisCollectUtils.this) {
                    backCount = 0;
                    first++;
                    isFirstSend = false;
                    inRangeList.clear();
                    inRangeList.addAll(rangeList);
                    rangeList.clear();
                }
                // 2. handle range
                if (inRangeList != null && inRangeList.size() > 0) {
                    JSONArray rangeArray = new JSONArray();
                    int rangeSize = inRangeList.size();
                    int mIndex = 0;
                    for (int i = 0; i <= rangeSize - 1; i++) {
                        JSONObject mInnerObject = new JSONObject();
                        if(i==0){
                            mInnerObject.put("from", inRangeList.get(i).getFrom());
                            mInnerObject.put("to", inRangeList.get(i).getTo());
                            mInnerObject.put("type", inRangeList.get(i).getType());
                        }else if(i == rangeSize - 1){
                            mInnerObject.put("from", inRangeList.get(i).getFrom());
                            mInnerObject.put("to", System.currentTimeMillis()+mTimeDiff);
                            mInnerObject.put("type", inRangeList.get(i).getType());
                        }else {
                            if (puaseList.size() > 1) {
                                if (mIndex < puaseList.size() - 1) {
                                    mInnerObject.put("from", inRangeList.get(i).getFrom());
                                    mInnerObject.put("to", puaseList.get(mIndex+1));
                                    mInnerObject.put("type", inRangeList.get(i).getType());
                                    mIndex++;
                                }
                            }
                        }
                        if(mInnerObject.length()>0){
                            rangeArray.put(mInnerObject);
                        }
                    }


                    // Moves liveTime to the elapsed course time now, so a later report with no
                    // events continues from this point.
                    liveTime = System.currentTimeMillis() + mTimeDiff - courseStartTime;
                    mJsonObject.put("range", rangeArray);
                } else {
                    JSONArray rangeArray = new JSONArray();

                    JSONObject mInnerObject = new JSONObject();
                    mInnerObject.put("from", courseStartTime + liveTime);
                    liveTime += LIVE_PlAY_DIFF_TIME;
                    mInnerObject.put("to", courseStartTime + liveTime);
                    String type = liveTime <= LIVE_PlAY_DIFF_TIME ? "seek" : "continue";
                    mInnerObject.put("type", type);

                    rangeArray.put(mInnerObject);

                    mJsonObject.put("range", rangeArray);
                }

                puaseList.clear();

                // 3. send message
                if (isPause) {
                    return;
                }

                OkhttpUtils.getInstance().postJson(url, mJsonObject.toString(), new OkhttpUtils.ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {

                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Positions are offsets added to courseStartTime. A "continue" entry starts at the
         * previous entry's end, or at oldCurrentTime for the first entry. A "seek" entry runs to
         * the next entry's start, or to currentTime if it is last. Example: oldCurrentTime 10,000,
         * ranges (10,000, 25,000, continue) and (40,000, x, seek), currentTime 70,000 give
         * cs+10,000..cs+25,000 and cs+40,000..cs+70,000.
         */
        private void sendPlaybackAnalysis() {
            if(!initNormalProperty()) return;

            try {
                // reset the seek counter and snapshot the collected ranges
                synchronized (AnalysisCollectUtils.this) {
                    seekCount = 0;
                    inRangeList.clear();
                    inRangeList.addAll(rangeList);
                    rangeList.clear();
                }

                // 判断是否开始记录暂停的日志
                shouldPause = false;

                // 2. handle inRangeList
                if (inRangeList.size() > 0) {
                    JSONArray rangeArray = new JSONArray();
                    int rangeSize = inRangeList.size();
                    for (int i = 0; i <= rangeSize - 1; i++) {
                        JSONObject mInnerObject = new JSONObject();
                        if(inRangeList.get(i).getType().equals("continue")){
                            if(i==0){
                                mInnerObject.put("from", courseStartTime + oldCurrentTime);
                            }else{
                                mInnerObject.put("from", courseStartTime + inRangeList.get(i-1).getTo());
                            }
                            mInnerObject.put("to", courseStartTime + inRangeList.get(i).getTo());
                            mInnerObject.put("type", inRangeList.get(i).getType());
                        }else {
                            if(i == rangeSize - 1){
                                mInnerObject.put("from", courseStartTime + inRangeList.get(i).getFrom());
                                mInnerObject.put("to", courseStartTime + currentTime);
                                mInnerObject.put("type",inRangeList.get(i).getType());
                            }else {
                                mInnerObject.put("from",courseStartTime + inRangeList.get(i).getFrom());
                                mInnerObject.put("to",courseStartTime + inRangeList.get(i+1).getFrom());
                                mInnerObject.put("type",inRangeList.get(i).getType());
                            }
                        }

                        rangeArray.put(mInnerObject);
                    }

                    mJsonObject.put("range", rangeArray);
                } else {
                    JSONArray rangeArray = new JSONArray();

                    JSONObject mInnerObject = new JSONObject();
                    mInnerObject.put("from", courseStartTime + oldCurrentTime);
                    mInnerObject.put("to", courseStartTime + currentTime);
                    mInnerObject.put("type", "continue");

                    rangeArray.put(mInnerObject);

                    mJsonObject.put("range", rangeArray);
                }

                // The next report starts where this one ended, even when the post below is skipped
                // because of pause.
                oldCurrentTime = currentTime;
                seekCount = 0;

                // 3. send link
                if (isPause) {
                    return;
                }

                OkhttpUtils.getInstance().postJson(url, mJsonObject.toString(), new OkhttpUtils.ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        String message = "onFail: " + response;
                    }

                    @Override
                    public void onFail(Exception e) {
                        String message = "onFail: "+e.getLocalizedMessage();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Fills a fresh object with the session, room and client fields shared by every endpoint.
         * It returns false if any put throws, and callers then skip the send.
         */
        private boolean initNormalProperty(){
            mJsonObject = new JSONObject();
            try {
                mJsonObject.put("sessionId", sid);
                mJsonObject.put("systemId", sysId);
                mJsonObject.put("apiId", apiId);
                mJsonObject.put("roomId", roomId);
                mJsonObject.put("role", role);
                mJsonObject.put("live", live);
                mJsonObject.put("courseType", courseType);

                mJsonObject.put("os", os);
                mJsonObject.put("platform", platform);
                mJsonObject.put("client", client);
                mJsonObject.put("clientVer", clientVer);
                mJsonObject.put("startTime", startTime);
            }catch (Exception e){
                return false;
            }
            return true;
        }

        private class DefaultCallback implements OkhttpUtils.ResultCallback {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onFail(Exception e) {

            }
        }
    }

    /**
     * Called on resume in live mode. Before any resume or report, it adds a "seek" range from
     * course start to the pause moment. After the first report, and once per period, it adds a
     * "continue" range from the last reported liveTime to the pause. It always opens a "seek"
     * range at the resume moment with end 0, which sendLiveAnalysis replaces.
     */
    private void doLiveAnalysis(){
        synchronized (this) {
            if (first == 0) {
                TimeRange tr = new TimeRange(courseStartTime, pauseCurrentTime+ mTimeDiff, "seek");
                rangeList.add(tr);
                shouldPause = true;
            }
            if(!isFirstSend && first!=0 && backCount==0) {
                TimeRange pauseRange = new TimeRange(courseStartTime+liveTime, pauseCurrentTime + mTimeDiff, "continue");
                backCount++;
                rangeList.add(pauseRange);
                shouldPause = true;
            }
            TimeRange range = new TimeRange(resumeCurrentTime + mTimeDiff, 0, "seek");
            rangeList.add(range);
            first++;
        }
    }

    private void sendAnalysisMessage(int messageCode,int arg1,int arg2,Object obj){
        sendAnalysisMessageDelayed(messageCode,arg1,arg2,obj,0);
    }

    /**
     * A delay of 0 or less sends at once. After stop() this does nothing, because sendHandler is
     * null.
     */
    private void sendAnalysisMessageDelayed(int messageCode,int arg1,int arg2,Object obj,int delayTime){
        if(sendHandler==null) return;
        Message msg = Message.obtain();
        msg.what = messageCode;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        if(delayTime>0) {
            sendHandler.sendMessageDelayed(msg,delayTime);
        }else {
            sendHandler.sendMessage(msg);
        }
    }

    //音视语评数据收集
    public void sendStutterEvent(int stutter, int isVideo, JSONObject infoObject){
        // stutter 0 selects AVSTUTTER and any other value selects AVSTUTTER_TIME. The posted value
        // is isVideo, carried in arg2.
        int eventCode = stutter == 0 ? AVSTUTTER : AVSTUTTER_TIME;
        sendAnalysisMessage(eventCode,stutter,isVideo,infoObject);
    }

    public void sendMediaLoadEvent(int type,int timeCost,JSONObject infoObject){
        // type 0 reports a load time and any other value a load failure; timeCost becomes the
        // posted value.
        int eventCode = type == 0 ? MEDIALOAD_TIME : MEDIALOADFAILED;
        sendAnalysisMessage(eventCode,0,timeCost,infoObject);
    }

    public void sendPPTFail(String docId,String pageNumber,int position){
        // pageNumber must be a decimal integer string; otherwise Integer.valueOf throws
        // NumberFormatException on the caller's thread. position becomes the posted value.
        sendAnalysisMessage(PPT_LOAD_FAIL,position,Integer.valueOf(pageNumber),docId);
    }

    public void sendPPTLoadTime(String docId,String pageNumber,int time){
        sendAnalysisMessage(PPT_LOAD_TIME,time,Integer.valueOf(pageNumber),docId);
    }

    /**
     * Each call stores the info and schedules one send 1 s later, which removes exactly one map
     * entry.
     */
    public void collectCodeStatusInfo(int ErrorCode, String StatusCodeInfo) {
        if (mStatusCodeInfoMap != null) {
            synchronized (mStatusCodeInfoMap) {
                mStatusCodeInfoMap.put(ErrorCode, StatusCodeInfo);
            }
            sendAnalysisMessageDelayed(NATIVE_STATUS,0,0,null,STATUSCODE_DIFF_TIME);
        }
    }

    /**
     * Fields left unset become null or 0. setLive stores only 1 or 0, so a built instance always
     * matches one of start()'s branches.
     */
    public static class Builder {
        private String sysId;
        private String apiId;
        private String roomId;
        private int role;
        private int live;
        private String courseType;

        private long courseStartTime;

        public Builder() {

        }

        public Builder setSysId(String sysId) {
            this.sysId = sysId;
            return this;
        }

        public Builder setApiId(String apiId) {
            this.apiId = apiId;
            return this;
        }

        public Builder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setRole(int role) {
            this.role = role;
            return this;
        }

        public Builder setLive(boolean live) {
            if (live) {
                this.live = 1;
            } else {
                this.live = 0;
            }
            return this;
        }

        public Builder setCourseType(String courseType) {
            this.courseType = courseType;
            return this;
        }

        public Builder setCourseStartTime(long courseStartTime) {
            this.courseStartTime = courseStartTime;
            return this;
        }

        public AnalysisCollectUtils build() {
            return new AnalysisCollectUtils(sysId, apiId, roomId, role, live, courseType,courseStartTime);
        }
    }
}
