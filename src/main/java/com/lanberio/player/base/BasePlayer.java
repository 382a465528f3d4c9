/*
 * BasePlayer is the shared base for players. It takes the SDK's callbacks for status codes,
 * slides, drawing, chat, PCM audio and YUV video frames, draws frames on GL surfaces or texture
 * views, and posts UI-bound events through mHandler.sendMessage2Main with codes that handleMessage
 * then dispatches to the registered listeners. Video runs in one of two modes. With a
 * VideoRenderViewBind set, initVideoPlay asks the binder for one GLFrameSurface per handle and
 * keeps it in allVideoGLSurfaceViews. Without one, handles are grouped by role in teacherVideoMap
 * and studentVideoMap, and frames are drawn on a single teacher view and a single student view.
 * The constructor must run on the main thread and starts a worker HandlerThread, init() registers
 * the instance with the SDK, and release() tears everything down in a fixed order.
 */
package com.lanberio.player.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.lanberio.analysis.AnalysisCollectUtils;
import com.lanberio.analysis.AvDownAnalysis;
import com.lanberio.bean.DrawPointBean;
import com.lanberio.bean.DrawTextBean;
import com.lanberio.bean.MessageBean;
import com.lanberio.callback.BaseCallbackNewAdded;
import com.lanberio.callback.ChatMsgRefreshCallback;
import com.lanberio.callback.DBCallback;
import com.lanberio.callback.DBHandlerCallback;
import com.lanberio.callback.EnterRoomResultCallback;
import com.lanberio.callback.FirstVideoFrameCallback;
import com.lanberio.callback.OpenglSupport;
import com.lanberio.callback.VideoCallback;
import com.lanberio.callback.VideoRenderViewBind;
import com.lanberio.common.DBYHelper;
import com.lanberio.live.DBYSDK;
import com.lanberio.media.player.AudioPlayer;
import com.lanberio.module.ChatModule;
import com.lanberio.module.QuickClickControl;
import com.lanberio.opengles.GLFrameRenderer;
import com.lanberio.opengles.GLFrameSurface;
import com.lanberio.opengles.video_textureview.HTextureView;
import com.lanberio.player.RoomInfoBean;
import com.lanberio.util.CommonUtils;
import com.lanberio.util.Constants;
import com.lanberio.util.ImageLoader;
import com.lanberio.util.PlayerUtils;
import com.lanberio.util.log.LogUtils;
import com.lanberio.util.thread_check.UIThreadCheck;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements both the SDK callback interface and the handler callback interface. Subclasses must
 * supply startDBYSuccess and may override getAsycallback to handle worker-thread messages.
 */
public abstract class BasePlayer implements DBCallback, DBHandlerCallback {

    /**
     * Created in the constructor and set to null by release(). Most SDK callbacks check it for
     * null first, so after release they stop posting to the main thread.
     */
    protected BaseHandler mHandler;
    /**
     * Returned by initVideoPlay, getVideoHandle and checkVideoCache when no handle applies. Real
     * handles start at 0 because videoCount starts at -1, so -1 never collides with one.
     */
    private static final int INVAULED_HANDLE = -1;

    // main-thread message codes
    private static final int INIT_PPT = 4;
    private static final int DRAWLINE = 5;
    private static final int UPDATE_DRAW = 6;
    private static final int CLEAN_PPT = 7;
    private static final int DRAW_TEXT = 8;
    private static final int STATUSCODE = 9;
    private static final int KICKOFF = 17;
    private static final int SHOW_SLIDE_SCROLL = 32;
    private static final int HANDLE_MESSAGE = 64;
    private static final int INIT_AUDIO_PCM = 82;
    /**
     * Also passed as the code to mBaseCallback.statusCode; the message's arg1 carries the result,
     * where 0 means success.
     */
    private static final int ENTER_ROOM_RESULT = 150;

    /**
     * These are SDK status codes matched in disposeStatucode, not main-thread message codes; code
     * 14, which lies between them, is ignored there.
     */
    private static final int APPS_NO_CLIENTONLINE = 13;
    private static final int APPS_NETWORK_VERY_BAD = 15;

    /**
     * Holds the wall-clock ms at which the last frame arrived for each handle. Frame callbacks
     * write it and destroyVideoPlayer removes the handle's entry; a ConcurrentHashMap lets other
     * threads read it while writes happen.
     */
    protected Map<Integer, Long> videoHandleUpdatesMap = new ConcurrentHashMap<>();
    /**
     * Receives one MessageBean per event from getLogInfo, appended while holding the instance
     * lock.
     */
    protected List<MessageBean> logMessageBeanList = new ArrayList<>();
    /**
     * Started in initThreadHandle and quit in clearrcyThread; mChildHandler is bound to its
     * looper.
     */
    protected HandlerThread mAsyThread;
    protected Handler mChildHandler;
    protected String mUuid;
    /**
     * Also copied into texture views when they are set, and decides whether each video frame
     * reports its playback media time.
     */
    protected boolean isLive = true;//直播或回放标志
    protected ChatModule chatModule;
    /**
     * Created on demand by initAudioPcm, fed by pushPcmData, and stopped and set to null by
     * destroyPcmPlayer.
     */
    AudioPlayer ap;
    protected RoomInfoBean roomInfoBean;
    protected AnalysisCollectUtils mAnalysisCollectUtils;
    /**
     * Both isSupportOpengles20 and isUseOpengl must be true, or the three-plane frame callback
     * drops every frame.
     */
    protected boolean isSupportOpengles20;
    protected boolean isUseOpengl = true;
    protected String logType = "TYPE_LIVE_PLAY : ";
    /**
     * Passed to AvDownAnalysis.sendMediaTime for each video frame when isLive is false.
     */
    protected String pathPreURL = Constants.PLAYBACK_URL;
    protected EnterRoomResultCallback enterRoomResultCallback;

    /**
     * Elapsed-realtime ms of the last chat refresh posted by notifyChatMsg2UI; starts at 0.
     */
    private long receiveChatLastTime = 0;
    private long receiveChatNow;
    /**
     * Wall-clock ms at which a status code was last passed to analytics; the 2-second throttle in
     * statusCode(int, String) compares against it.
     */
    private long logTimeLast = 0;
    /**
     * When non-null, video runs in bound mode: surfaces come from this binder per handle instead
     * of the fixed teacher and student views.
     */
    private VideoRenderViewBind videoRenderViewBind;
    protected ChatMsgRefreshCallback chatMsgRefreshCallback;
    protected int audioHandler = 0;
    protected PlayerViewListener mPlayerViewListener;
    protected boolean isOne2More = true;

    protected DBYSDK sdk;
    private BaseCallback mBaseCallback;
    private BaseCallbackNewAdded newAddedBaseCallback;
    /**
     * Fixed GL targets for normal mode. Each set*FrameSurface method creates the matching renderer
     * declared below.
     */
    protected GLFrameSurface teacherFrameSurface;
    protected GLFrameSurface studentFrameSurface;
    protected GLFrameSurface localVideoFrameSurface;

    /**
     * Null until the matching set*FrameSurface call. releaseMedia does a final release of the
     * teacher and student renderers and sets them back to null.
     */
    protected GLFrameRenderer renderer_teacher;
    protected GLFrameRenderer renderer_local_video;
    private GLFrameRenderer renderer_student;
    /**
     * When true, dealVideoTeacher and dealVideoStudent use the GL surface path even if a texture
     * view is set.
     */
    protected boolean useGLSurfaceView = false;



    protected VideoCallback videoCallback;

    /**
     * Fired at most once per handle until videoFirstFrame is cleared.
     */
    private FirstVideoFrameCallback firstVideoFrameCallback;
    protected Context mContext;



    /**
     * Used instead of the GL surface when set, unless useGLSurfaceView is true.
     */
    protected HTextureView teacherTextureView;
    protected HTextureView studentTextureView;

        /* ------------------------------- common  ----------------------------------- */

    private int appserrcount = 0;

    /**
     * Starts at -1 so that the first frame of any size counts as a change and triggers
     * setWidth_Height.
     */
    private int oldWidth_teacher = -1;
    private int oldHeight_teacher = -1;
    private int oldWidth_LocalVideo = -1;
    private int oldHeight_LocalVideo = -1;
    private int oldWidth_student = -1;
    private int oldHeight_student = -1;


    /**
     * Draws a teacher frame in normal mode. With no texture view, or when useGLSurfaceView forces
     * it, the frame goes to renderer_teacher and is dropped while the surface or renderer is
     * missing or the renderer has not finished initializing. Otherwise it goes to the texture
     * view's renderer. bufferA carries the single-buffer form used by the deprecated callback,
     * where Y, U and V are null.
     */
    private void dealVideoTeacher(ByteBuffer bufferY, ByteBuffer bufferU, ByteBuffer bufferV, int width, int height,ByteBuffer bufferA) {

        if (teacherTextureView == null || useGLSurfaceView){
            if (teacherFrameSurface == null) {
                return;
            }

            if (renderer_teacher == null) {
                return;
            }
            if (!renderer_teacher.isInitSuccess()) {
                return;
            }


            // The renderer is resized only when the frame size changes. For example, two 640x360
            // frames call setWidth_Height once, and a later switch to 1280x720 calls it again.
            if (oldWidth_teacher != width || oldHeight_teacher != height) {
                renderer_teacher.setWidth_Height(width, height);
                LogUtils.d(logType, "dealVideoTeacher width: " + width + ",height : " + height);
            }
            oldWidth_teacher = width;
            oldHeight_teacher = height;

            // Both update calls run on every frame: the size first, then the plane buffers.
            renderer_teacher.update(width, height);
            renderer_teacher.update(bufferY, bufferU, bufferV,bufferA);
        }else {
            // This path passes the size to the texture view renderer on every frame and does no
            // change check.
            if(teacherTextureView!= null && teacherTextureView.getRenderer()!= null){
                teacherTextureView.getRenderer().updateWidth_Height(width, height);
                teacherTextureView.getRenderer().addVideoByte(bufferY, bufferU, bufferV,bufferA);
            }
        }

    }

    /**
     * Draws the local camera preview. There is no texture-view branch, so frames are drawn only
     * after setLocalVideoFrameSurface has built renderer_local_video.
     */
    private void dealLocalCameraVideo(ByteBuffer bufferY, ByteBuffer bufferU, ByteBuffer bufferV, int width, int height,ByteBuffer bufferA) {
        if (localVideoFrameSurface == null) {
            return;
        }

        if (renderer_local_video == null) {
            return;
        }
        if (!renderer_local_video.isInitSuccess()) {
            return;
        }


        if (oldWidth_LocalVideo != width || oldHeight_LocalVideo != height) {
            renderer_local_video.setWidth_Height(width, height);
            LogUtils.d(logType, "dealLocalCameraVideo width: " + width + ",height : " + height);
        }
        oldWidth_LocalVideo = width;
        oldHeight_LocalVideo = height;

        renderer_local_video.update(width, height);
        renderer_local_video.update(bufferY, bufferU, bufferV,bufferA);
    }

    /**
     * Routes frames like dealVideoTeacher but to the student view. It is protected, so subclasses
     * can feed it directly.
     */
    protected void dealVideoStudent(ByteBuffer bufferY, ByteBuffer bufferU, ByteBuffer bufferV, int width, int height, ByteBuffer bufferA) {
        if (studentTextureView == null || useGLSurfaceView){
            if (studentFrameSurface == null) {
                return;
            }
            if (renderer_student == null) {
                return;
            }
            if (!renderer_student.isInitSuccess()) {
                return;
            }
            if (oldWidth_student != width || oldHeight_student != height) {
                renderer_student.setWidth_Height(width, height);
                LogUtils.d(logType, "dealVideoStudent width: " + width + ",height : " + height);
            }
            oldWidth_student = width;
            oldHeight_student = height;

            renderer_student.update(width, height);
            renderer_student.update(bufferY, bufferU, bufferV,bufferA);
        }else {
            if(studentTextureView != null && studentTextureView.getRenderer()!= null){
                studentTextureView.getRenderer().updateWidth_Height(width, height);
                studentTextureView.getRenderer().addVideoByte(bufferY, bufferU, bufferV,bufferA);
            }
        }

    }

    /**
     * Uses videoFirstFrame as a per-handle seen-set. The callback fires only when the handle has
     * no entry, so it fires once per handle until initVideoPlay, destroyVideoPlayer or
     * performShowVideoView clears the table. type is 1 for teacher and 2 for student.
     */
    private void dealReceiveVideoFirstFrame(int type, int handle){
        if (TextUtils.isEmpty(videoFirstFrame.get(handle))){
            videoFirstFrame.put(handle,"exist");
            if (firstVideoFrameCallback != null){
                firstVideoFrameCallback.receiveVideoFirstFrame(type, handle);
            }
        }
    }

    public boolean isUseGLSurfaceView() {
        return useGLSurfaceView;
    }

    /**
     * Read on every frame, so changing it switches the teacher and student drawing path from the
     * next frame on.
     */
    public void setUseGLSurfaceView(boolean useGLSurfaceView) {
        this.useGLSurfaceView = useGLSurfaceView;
    }

    /**
     * Hands the shared analytics collector to the two singletons; call this after
     * mAnalysisCollectUtils is built.
     */
    protected void initAnysis() {
        ImageLoader.getinstance().setAnalysisCollectUtils(mAnalysisCollectUtils);
        AvDownAnalysis.getInstance().setAnalysisCollectUtils(mAnalysisCollectUtils);
    }

    /**
     * Default worker-thread callback. Returning true marks every message as handled, so worker
     * messages do nothing unless a subclass returns its own callback from getAsycallback.
     */
    public class BaseAsyCalback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            return true;
        }
    }

    /**
     * Requires sdk and roomInfoBean to be set. Room id and uid are copied from the SDK into
     * roomInfoBean first because the builder reads them back from it. The collector is built only
     * once; later calls just refresh those room fields and hand the existing collector out again.
     */
    protected void initAnalysisCollectUtils() {
        String apiUid = sdk.getApiUid();
        roomInfoBean.setRoomId(sdk.getRoomId());
        roomInfoBean.setUid(sdk.getUid());
        if (mAnalysisCollectUtils == null) {
            mAnalysisCollectUtils = new AnalysisCollectUtils.Builder()
                    .setCourseStartTime(System.currentTimeMillis())
                    .setSysId(roomInfoBean.getUid())
                    .setRoomId(roomInfoBean.getRoomId())
                    .setRole(roomInfoBean.getRoleType())
                    .setLive(true)
                    .setCourseType(roomInfoBean.isRoomType1vN() ? "1vn" : "1v1")
                    .setApiId(apiUid)
                    .build();
        }
        initAnysis();
    }

    /**
     * Must be called on the main thread with a non-null surface, or an Exception is thrown. Each
     * call builds a new renderer_teacher. initFrameSurface runs before setRenderer because
     * GLSurfaceView accepts setEGLContextClientVersion only before a renderer is set.
     */
    public void setTeacherFrameSurface(GLFrameSurface surface) throws Exception {
        if (surface == null) {
            throw new Exception("surface can't be null");
        }
        if (!UIThreadCheck.isMainThread()) {
            throw new Exception("call this method on uithread");
        }

        this.teacherFrameSurface = surface;
        initFrameSurface(surface);

        renderer_teacher = new GLFrameRenderer(teacherFrameSurface, teacherFrameSurface.getResources().getDisplayMetrics());
        teacherFrameSurface.setRenderer(renderer_teacher);
        teacherFrameSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);//只有在绘制数据改变时才绘制view
    }

    /**
     * Applies the same checks and setup as setTeacherFrameSurface, for the student surface and
     * renderer_student.
     */
    public void setStudentFrameSurface(GLFrameSurface surface) throws Exception {
        if (surface == null) {
            throw new Exception("surface can't be null");
        }
        if (!UIThreadCheck.isMainThread()) {
            throw new Exception("call this method on uithread");
        }

        this.studentFrameSurface = surface;
        initFrameSurface(surface);

        renderer_student = new GLFrameRenderer(studentFrameSurface, studentFrameSurface.getResources().getDisplayMetrics());
        studentFrameSurface.setRenderer(renderer_student);
        studentFrameSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);//只有在绘制数据改变时才绘制view
    }

    /**
     * Applies the same checks and setup, creating renderer_local_video, through which
     * dealLocalCameraVideo draws.
     */
    public void setLocalVideoFrameSurface(GLFrameSurface surface) throws Exception {
        if (surface == null) {
            throw new Exception("surface can't be null");
        }
        if (!UIThreadCheck.isMainThread()) {
            throw new Exception("call this method on uithread");
        }

        this.localVideoFrameSurface = surface;

        initFrameSurface(surface);

        renderer_local_video = new GLFrameRenderer(localVideoFrameSurface, localVideoFrameSurface.getResources().getDisplayMetrics());
        localVideoFrameSurface.setRenderer(renderer_local_video);
        localVideoFrameSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);//只有在绘制数据改变时才绘制view
    }

    /**
     * The live flag is copied only once, here, so set isLive before calling. A null view throws
     * when setLive is called on it.
     */
    public void setTeacherTextureView(HTextureView teacherTextureView) {
        this.teacherTextureView = teacherTextureView;
        teacherTextureView.setLive(isLive);
    }

    public void setStudentTextureView(HTextureView studentTextureView) {
        this.studentTextureView = studentTextureView;
        studentTextureView.setLive(isLive);
    }

    /**
     * Called once, by initThreadHandle; subclasses override it to handle worker-thread messages.
     */
    protected BaseAsyCalback getAsycallback() {
        return new BaseAsyCalback();
    }

    protected void setLogType(String logType) {
        this.logType = logType;
    }

    protected boolean checkURLLegality(String apiURL) {
        boolean apiHttpsFlag = apiURL.contains("https");
        boolean apiHttpsCheckResult = DBYHelper.getInstance().isUseHttpsProtocol();

        boolean ssResult = apiHttpsFlag && apiHttpsCheckResult;
        boolean sfResult = !apiHttpsFlag && !apiHttpsCheckResult;


        if (ssResult || sfResult) {
            return true;
        }


        return false;
    }

    /**
     * Drops every pending worker message and its callbacks, then binds a new Handler to the same
     * looper and callback. After clearrcyThread has run, the thread and callback are gone, so no
     * new handler is made.
     */
    protected void clearEventsInQ() {
        if(mChildHandler !=null){
            mChildHandler.removeCallbacksAndMessages(null);
        }

        if (mAsyThread != null && mAsyCalback != null) {
            mChildHandler = new Handler(mAsyThread.getLooper(), mAsyCalback);
        }
    }

    /**
     * Only clears chat, through resetWhenPlayFinish; video maps and handles are kept.
     */
    protected void clearWhenStartEnterAnotherRoomWithSamePlayer() {
        resetWhenPlayFinish();
    }


    /**
     * Must run on the main thread, or an Exception is thrown. Creates the main-thread handler, the
     * bound-surface map and the chat module, then starts the worker thread. sdk stays null until
     * init().
     */
    protected BasePlayer(Context context) throws Exception {
        if (!UIThreadCheck.isMainThread()) {
            throw new Exception("call this method on uithread");
        }
        mHandler = new BaseHandler(this);
        mContext = context;
        allVideoGLSurfaceViews = new HashMap<>();
        chatModule = new ChatModule();
        initThreadHandle();
    }

    /**
     * Set by initThreadHandle and cleared by clearrcyThread; clearEventsInQ reuses it to rebuild
     * mChildHandler.
     */
    private BaseAsyCalback mAsyCalback;

    public void setNewAddedBaseCallback(BaseCallbackNewAdded newAddedBaseCallback) {
        this.newAddedBaseCallback = newAddedBaseCallback;
    }

    /**
     * Applies only to teacher and student renderers that already exist, so call it after the
     * matching set*FrameSurface. The local and bound renderers are not touched.
     */
    public void setOpenglSupport(OpenglSupport support) {
        if (renderer_student != null) {
            renderer_student.setOpenglSupport(support);
        }

        if (renderer_teacher != null) {
            renderer_teacher.setOpenglSupport(support);
        }
    }

    /**
     * Forwards the pause to each fixed GL surface; texture views and bound surfaces are not paused
     * here. Because initFrameSurface asks GLSurfaceView to preserve the EGL context, the context
     * may survive the pause.
     */
    public void pause() {
        if (teacherFrameSurface != null) {
            teacherFrameSurface.onPause();
        }
        if (studentFrameSurface != null) {
            studentFrameSurface.onPause();
        }
        if (localVideoFrameSurface != null) {
            localVideoFrameSurface.onPause();
        }
    }

    /**
     * Counterpart of pause. It resumes each fixed GL surface so GLSurfaceView restarts its render
     * thread.
     */
    public void recovery() {
        if (teacherFrameSurface != null) {
            teacherFrameSurface.onResume();
        }
        if (studentFrameSurface != null) {
            studentFrameSurface.onResume();
        }

        if (localVideoFrameSurface != null) {
            localVideoFrameSurface.onResume();
        }
    }

    /**
     * sendAsyThreadMessage and sendAsyThreadMessageDelay post to this thread through
     * mChildHandler; mAsyCalback is created before the handler because the handler is built with
     * it.
     */
    protected void initThreadHandle() {
        mAsyThread = new HandlerThread("javacallcpp");
        mAsyThread.start();
        mAsyCalback = getAsycallback();
        mChildHandler = new Handler(mAsyThread.getLooper(), mAsyCalback);
    }

    /**
     * 清理线程
     */
    private void clearrcyThread() {
        if (null != mAsyCalback) {
            mAsyCalback = null;
        }
        // On API 18 and later, quitSafely lets messages that are already due finish and drops
        // delayed ones; older versions fall back to quit, which drops all pending messages.
        if (null != mAsyThread) {
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
                mAsyThread.quitSafely();
            }else {
                mAsyThread.quit();
            }

            mAsyThread = null;
        }
        // Setting the handler to null turns later sendAsyThreadMessage and
        // sendAsyThreadMessageDelay calls into no-ops.
        if (null != mChildHandler) {
            mChildHandler.removeCallbacksAndMessages(null);
            mChildHandler = null;
        }
    }

    /**
     * Message.obtain takes a pooled message. The send is a no-op once clearrcyThread has set
     * mChildHandler to null.
     */
    protected void sendAsyThreadMessage(int what, int arg1, int arg2, Object obj) {
        if (mChildHandler != null) {
            Message message = Message.obtain();
            message.what = what;
            message.arg1 = arg1;
            message.arg2 = arg2;
            message.obj = obj;
            // only the latest message of each type is kept in the queue
            mChildHandler.removeMessages(what);
            mChildHandler.sendMessage(message);
        }
    }

    /**
     * Unlike sendAsyThreadMessage, this keeps pending messages with the same what, so repeated
     * calls queue several deliveries.
     */
    protected void sendAsyThreadMessageDelay(int what, int arg1, int arg2, Object obj, int delayMillis) {
        if (mChildHandler != null) {
            Message message = Message.obtain();
            message.what = what;
            message.arg1 = arg1;
            message.arg2 = arg2;
            message.obj = obj;
            mChildHandler.sendMessageDelayed(message, delayMillis);
        }
    }

    /**
     * Registers this object as the SDK callback. roomInfoBean must be set separately before
     * callbacks that read it, such as clientkickOff and initAudioPcm.
     */
    protected void init() {
        sdk = DBYSDK.getInstance();
        sdk.setCallback(this);
        sdk.setVersion(DBYHelper.packagename + "_" + DBYHelper.mVersionName, "_2.6.2.1");

        getLogInfo("normal", "init", "context");

        LogUtils.d(logType, "init " + ":" + "sdk");


    }

    /**
     * Resets only audioHandler; chat, video and threads are untouched.
     */
    public void clear() {
        this.audioHandler = 0;
    }

    /* ------------------------------- common  ----------------------------------- */

    @Override
    public void presentationSlideScroll(double offset) {
        // The offset travels as a boxed Double in obj and reaches mPlayerViewListener.pptScroll on
        // the main thread.
        if (mHandler != null) {
            mHandler.sendMessage2Main(SHOW_SLIDE_SCROLL, 0, 0, offset);

        }
    }

    @Override
    public void pptSlideChange(int slide) {
        // The slide index travels in arg1. On the main thread UPDATE_DRAW redraws that slide for
        // the mUuid stored by the last INIT_PPT.
        if (mHandler != null) {
            mHandler.sendMessage2Main(UPDATE_DRAW, slide, 0, null);
            getLogInfo("normal", "pptSlideChange", "pageID:" + slide);

        }
    }

    @Override
    public void destoryVideoRecord() {

    }

    @Override
    public String initRecordPcm() {
        return "";
    }

    @Override
    public void destroyRecordPcm() {

    }

    @Override
    public String initVideoRecord() {
        // Requires roomInfoBean to be set; returns its uid.
        return roomInfoBean.getUid();
    }

    @Override
    public void initRoomActivityPolicy(HashMap<String, String> activityMap) {
    }

    @Override
    public void drawText(DrawTextBean bean) {
        if (mHandler != null) {
            mHandler.sendMessage2Main(DRAW_TEXT, 0, 0, bean);
        }
    }

    /**
     * Maps a handle to a marker string; a handle with an entry has already reported its first
     * frame.
     */
    protected Hashtable<Integer, String> videoFirstFrame = new Hashtable<>();

    @Override
    public void requestStudentOpenCamera(String uid) {

    }

    @Override
    public void setMicAuditReqCallback(boolean success, int type) {

    }

    @Override
    public void clientCanChat(boolean isCanChat) {
    }

    @Override
    public void drawLine(HashMap<String, String> lineMap) {

        // The map is cloned so that removing LINECOLOR below leaves the caller's map intact.
        // Without LINECOLOR the line is red.
        if ((mHandler != null) && lineMap != null) {
            HashMap<String, String> copyLineMap = (HashMap<String, String>) lineMap.clone();

            int lineColor = Color.RED;
            if (copyLineMap.containsKey("LINECOLOR")) {
                // The colour arrives as hex with a "0x" prefix. For example, "0xFF0000" becomes
                // "#FF0000", which parseColor turns into opaque red. parseColor throws
                // IllegalArgumentException for a value it cannot parse.
                String color = copyLineMap.get("LINECOLOR").replace("0x", "");
                String valueOf = "#" + color;
                lineColor = Color.parseColor(valueOf);
                copyLineMap.remove("LINECOLOR");
            }

            // The remaining entries become the point list; the colour goes in arg1 and the points
            // in obj.
            ArrayList<DrawPointBean> beans = CommonUtils.getDrawPoints(copyLineMap);
            mHandler.sendMessage2Main(DRAWLINE, lineColor, 0, beans);

        }
    }

    @Override
    public void durationCallBack(long total) {

    }

    @Override
    public void clientkickOff() {
        // Posts KICKOFF so that mBaseCallback.kickoff runs on the main thread. The log line after
        // this block runs even when mHandler is gone and needs roomInfoBean to be set.
        if (mHandler != null) {
            mHandler.sendMessage2Main(KICKOFF, 0, 0, null);
            getLogInfo("normal", "clientkickOff");
        }

        LogUtils.d(logType, "clientkickOff_", "uid : ", mUuid, "roomId", roomInfoBean.getRoomId(), "userId", roomInfoBean.getUid());
    }

    @Override
    public void initPPT(String uid, int totalslide, int init_Index) {
        if (mHandler != null) {
            // totalslide goes in arg1, init_Index in arg2 and the uid in obj; handleMessage stores
            // the uid in mUuid.
            mHandler.sendMessage2Main(INIT_PPT, totalslide, init_Index, uid);
            getLogInfo("normal", "initPPT", "uuid:" + uid, "slideCount:" + totalslide, "pageID:" + init_Index);
        }
    }

    @Override
    public void presentationClean() {
        if (mHandler != null) {
            mHandler.sendMessage2Main(CLEAN_PPT, 0, 0, null);

        }
    }

    @Override
    public void presentationOff() {
    }

    /**
     * Runs the main-thread side of the posted codes. A null message is ignored, and codes without
     * a case fall to default and are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case KICKOFF:
                if (mBaseCallback != null) {
                    mBaseCallback.kickoff();
                }
                break;

            case CLEAN_PPT:
                if (mPlayerViewListener != null) {
                    mPlayerViewListener.presentationClean();
                }
                break;
            case INIT_PPT:
                // mUuid is kept for later UPDATE_DRAW messages, which carry only the slide index.
                mUuid = (String) msg.obj;
                LogUtils.d(logType, "mUuid:" + mUuid);
                if (mPlayerViewListener != null) {
                    // Existing drawings are cleared before the initial slide of the new document
                    // is loaded.
                    mPlayerViewListener.presentationClean();
                    mPlayerViewListener.refreshPPT(((String) msg.obj), msg.arg2, true);
                }
                if (mBaseCallback != null) {
                    // pptMessage receives the initial index first and the slide count second, the
                    // reverse of the message's arg order.
                    mBaseCallback.pptMessage(msg.arg2, msg.arg1);
                }

                break;
            case UPDATE_DRAW:
                if (mPlayerViewListener != null) {
                    mPlayerViewListener.presentationClean();
                    mPlayerViewListener.refreshPPT(mUuid, msg.arg1, false);
                }
                break;
            case DRAWLINE:
                if (mPlayerViewListener != null) {
                    mPlayerViewListener.presentationDrawLine(((ArrayList<DrawPointBean>) msg.obj), msg.arg1);
                }
                break;

            case HANDLE_MESSAGE:
                if (mBaseCallback != null) {
                    // obj is the chat bean list that showMessage built with
                    // PlayerUtils.getChatBeanArray.
                    mBaseCallback.handleContent(((ArrayList) msg.obj));
                }
                break;
            case STATUSCODE:
                disposeStatucode(msg.arg1);
                break;
            case DRAW_TEXT:
                if (mPlayerViewListener != null) {
                    mPlayerViewListener.presentationDrawText(((DrawTextBean) msg.obj));
                }
                break;
            case SHOW_SLIDE_SCROLL:
                if (mPlayerViewListener != null) {
                    mPlayerViewListener.pptScroll(((Double) msg.obj));
                }
                break;
            case ENTER_ROOM_RESULT:
                // When arg1 is 0 (success), startDBYSuccess and connected run. In every case the
                // status callback then gets the code as text, and enterRoomResultCallback hears
                // either success or enterRoomFailed with the arg1 value.
                if (msg.arg1 == 0) {
                    startDBYSuccess();
                }
                if (mBaseCallback != null) {
                    if (msg.arg1 == 0) {
                        mBaseCallback.connected();
                    }
                    mBaseCallback.statusCode(ENTER_ROOM_RESULT, "" + msg.arg1);
                }
                if (msg.arg1 == 0) {
                    if (enterRoomResultCallback != null) {
                        enterRoomResultCallback.enterRoomSuccess();
                    }
                } else {
                    if (enterRoomResultCallback != null) {
                        enterRoomResultCallback.enterRoomFailed(msg.arg1);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开启白板 处理成功后返回
     */
    protected abstract void startDBYSuccess();


    /**
     * Maps an SDK status code to mBaseCallback calls. Returns false and does nothing when
     * mBaseCallback is null, otherwise true. For example, 0 calls startDBYSuccess and reports
     * connected, 12 clears chat and drawings, -1 and the course-info codes report connectFail, 14
     * is ignored, and unknown codes go to statusCode with an empty message.
     */
    protected boolean disposeStatucode(int errorCode) {

        if (mBaseCallback == null) {
            return false;
        }

        switch (errorCode) {
            case 0:
                startDBYSuccess();
                mBaseCallback.connected();
                LogUtils.d(logType, "connect success roomId :" + roomInfoBean.getRoomId() + ",userId :" + roomInfoBean.getUid());
                break;
            // Codes 104 and 204 report the same timeout text through statusCode rather than
            // connectFail.
            case 104:
            case 204:
                mBaseCallback.statusCode(errorCode, "音视频链接超时");
                LogUtils.d(logType, "音视频读包超时code ：" + errorCode);
                break;
            case 12:
                mBaseCallback.handleClearChat();
                if (mPlayerViewListener != null) {
                    mPlayerViewListener.presentationClean();
                }
                LogUtils.d(logType, "APPS_RECONNECT ");
                break;
            case -1:
                mBaseCallback.connectFail("连接超时");
                LogUtils.d(logType, "connectFail 连接超时");
                break;
            // Each of these codes fails the connection with a message that includes the code; for
            // example, 902 produces a message ending in "(code=902)".
            case 302:
            case 10000:
            case 900:
            case 901:
            case 902:
            case 903:
                mBaseCallback.connectFail("获取课程信息失败(code=" + errorCode + ")");

                LogUtils.d(logType, "AUTHN " + errorCode);
                break;
            case 10001:
                mBaseCallback.connectFail("课程未开始");
                LogUtils.d(logType, "课程未开始");
                break;
            case 10003:
                mBaseCallback.connectFail("课程已结束");
                LogUtils.d(logType, "课程已结束");
                break;
            // Reported as a status with a message, not as a connection failure.
            case 300013:
                mBaseCallback.statusCode(errorCode, "URL协议与设置的协议不符,不能成功进入教室！");
                break;
            case APPS_NO_CLIENTONLINE:
                mBaseCallback.statusCode(errorCode, "");
                LogUtils.d(logType, "APPS_NO_CLIENTONLINE 没有收到online消息");
                break;
            case 14:
                break;
            case APPS_NETWORK_VERY_BAD:

                mBaseCallback.statusCode(errorCode, "net work is very bad");
                break;
            default:
                mBaseCallback.statusCode(errorCode, "");
                LogUtils.d(logType, "disposeStatucode " + errorCode);
                break;
        }
        return true;
    }

    /**
     * Codes in the list below are only logged. Every other code is posted as STATUSCODE and
     * handled on the main thread by disposeStatucode. Only the first three codes after start, or
     * after the last code 10, are recorded by getLogInfo. For example, codes 5, 6, 7 and 8 record
     * 5, 6 and 7. A following 10 is not recorded because the counter is already 3, but it resets
     * the counter and clears chat, so the next code is recorded again.
     */
    @Override
    public void statusCode(int code) {
        if (mHandler == null) {
            return;
        }
        switch (code) {
            // codes that are only logged, not forwarded to the main thread
            case 10:
            case 200:
            case 202:
            case 300:
            case 301:
            case 400:
            case 401:
            case 100019:
            case 100020:
            case 100021:
                LogUtils.d(logType, "code " + code);
                break;
            default:
                mHandler.sendMessage2Main(STATUSCODE, code, 0, null);
                break;
        }
        if (appserrcount < 3) {
            appserrcount++;
            getLogInfo("normal", "statusCode", "code:" + code);
        }
        if (10 == code) {
            appserrcount = 0;
            chatModule.clear();
        }
    }

    /**
     * Throttles UI refreshes to at most one per chatModule's refresh interval. With a 1000 ms
     * interval and a refresh at 5000 ms, a call at 5600 only stores its messages and a call at
     * 6000 posts a refresh of all messages. Stored messages appear at the next refresh that
     * passes. Uses elapsedRealtime, so wall-clock changes don't affect it. Needs mHandler to be
     * non-null.
     */
    protected void notifyChatMsg2UI() {
        receiveChatNow = SystemClock.elapsedRealtime();
        if (receiveChatNow - receiveChatLastTime >= chatModule.getChatMsgFreshTime()) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (chatMsgRefreshCallback != null) {
                        chatMsgRefreshCallback.refreshChatMsg(chatModule.getAllChatMsg());
                    }
                }
            });
            receiveChatLastTime = receiveChatNow;
        }
    }

    /**
     * Synchronized on the instance, the same lock getLogInfo uses.
     */
    protected synchronized void updateAllChatMsg(ArrayList allmsg) {

        chatModule.upateAllMsg(allmsg);

    }

    /**
     * Builds a MessageBean holding the log type, the method name and any arguments in order; with
     * no varargs the bean gets no argument list. The logType parameter hides the field of the same
     * name inside this method.
     */
    protected synchronized void getLogInfo(String logType, String methodName, String... argv) {
        MessageBean bean = new MessageBean();
        bean.setLogType(logType);
        bean.setMethodName(methodName);
        if ((argv != null) && argv.length > 0) {
            List<String> args = new ArrayList<>();
            for (int i = 0, len = argv.length; i < len; ++i) {
                args.add(i, argv[i]);
            }
            bean.setArgv(args);
        }

        if (logMessageBeanList != null) {
            logMessageBeanList.add(bean);
        }
    }



    /*---------------------------------------------message from sdk-------------------------------------------------------*/

    /**
     * 来自SDK的视频数据
     */
    @Override
    @Deprecated
    public void pushVideoDatabuffer(int handle, ByteBuffer buffer, int format, int width, int height) {
        // Single-buffer variant: the buffer is passed on as bufferA with null Y, U and V planes.
        // Unlike the three-plane version it has no OpenGL check and fires no first-frame callback.
        // In normal mode a handle found in neither role map is not drawn, but its arrival time is
        // still recorded.
        if (isUsedVideoViewBind()) {

            showVideo(1, handle);
            dealDynamicVideoRender(buffer, width, height, handle);
        } else {
            if (teacherVideoMap.containsValue(handle)) {
                showVideo(1, handle);
                dealVideoTeacher(buffer, width, height);
            } else if (studentVideoMap.containsValue(handle)) {
                showVideo(2, handle);
                dealVideoStudent(buffer, width, height);
            }
        }
        videoHandleUpdatesMap.put(handle, System.currentTimeMillis());
    }

    /**
     * The single buffer is forwarded as bufferA, with null Y, U and V planes.
     */
    protected void dealVideoTeacher(ByteBuffer bufferY,int width, int height) {
        dealVideoTeacher(null, null, null, width, height,bufferY);

    }

    protected void dealVideoStudent(ByteBuffer bufferY, int width, int height) {
        dealVideoStudent(null, null, null, width, height,bufferY);

    }

    /**
     * Three-plane form; bufferA is null.
     */
    protected void dealVideoTeacher(ByteBuffer bufferY, ByteBuffer bufferU, ByteBuffer bufferV, int width, int height) {
        dealVideoTeacher(bufferY, bufferU, bufferV, width, height, null);
    }

    protected void dealVideoStudent(ByteBuffer bufferY, ByteBuffer bufferU, ByteBuffer bufferV, int width, int height) {
        dealVideoStudent(bufferY, bufferU, bufferV, width, height, null);
    }

    /**
     * Reads ap once into a local, so the null check and the call use the same object even if
     * destroyPcmPlayer clears the field in between. Returns 0 when there is no player, otherwise
     * the result of addAudioData.
     */
    @Override
    public int pushPcmData(int handle, byte pcmdata[], int length) {
        int ret = 0;
        AudioPlayer player = ap;
        if (player != null) {
            ret = player.addAudioData(pcmdata);
        }
        return ret;
    }

    /**
     * Creates and starts the audio player only when none exists, so repeated calls reuse it;
     * always returns 0. Requires roomInfoBean for the log line. The uuid is posted to the main
     * thread as INIT_AUDIO_PCM.
     */
    @Override
    public int initAudioPcm(String uuid) {
        getLogInfo("normal", "initAudioPcm", "uid" + uuid);
        if (ap == null) {
            ap = new AudioPlayer();
            ap.startPlayer();
        }
        LogUtils.e(logType, "initAudioPcm", "uid : ", uuid, "roomId", roomInfoBean.getRoomId(), "userId", roomInfoBean.getUid());
        if (mHandler != null) {
            mHandler.sendMessage2Main(INIT_AUDIO_PCM, 0, 0, uuid);
        }

        return 0;
    }

    @Override
    public void pushVideoDatabuffer(int handle, ByteBuffer bufferY, ByteBuffer bufferU, ByteBuffer bufferV, int format, int width, int height) {
        // Frames are dropped without recording their time when OpenGL ES 2.0 is unsupported or was
        // turned off with setUseOpengl(false).
        if (!isSupportOpengles20 || !isUseOpengl){
            return;
        }
        // Bound mode routes by handle and fires no first-frame callback; only the normal-mode
        // paths below fire it. In playback (isLive false) every frame reports its media time.
        if (isUsedVideoViewBind()) {
            showVideo(1, handle);
            if (!isLive) {
                AvDownAnalysis.getInstance().sendMediaTime(false, pathPreURL, handle);//回放时长 音视频
            }
            dealDynamicVideoRender(bufferY, bufferU, bufferV, width, height, handle);
        } else {
            // The handle's owner is found by searching the map values, teacher first; a handle in
            // neither map is not drawn.
            if (teacherVideoMap.containsValue(handle)) {
                showVideo(1, handle);
                if (!isLive) {
                    AvDownAnalysis.getInstance().sendMediaTime(false, pathPreURL, handle);//回放时长 音视频
                }
                dealVideoTeacher(bufferY, bufferU, bufferV, width, height);
                dealReceiveVideoFirstFrame(1, handle);

            } else if (studentVideoMap.containsValue(handle)) {
                showVideo(2, handle);
                dealVideoStudent(bufferY, bufferU, bufferV, width, height);
                dealReceiveVideoFirstFrame(2, handle);
            }
        }
        // Recorded for every frame that passes the OpenGL check, including frames that no view
        // takes.
        videoHandleUpdatesMap.put(handle, System.currentTimeMillis());
    }

    /**
     * Local camera frames always go to the local surface, in either mode and without the OpenGL
     * check.
     */
    @Override
    public void pushLocalVideoDatabuffer(int handle, ByteBuffer bufferY, ByteBuffer bufferU, ByteBuffer bufferV, int format, int width, int height) {
        dealLocalCameraVideo(bufferY, bufferU, bufferV, width, height,null);
    }

    @Override
    public void totalTimeCallBack(long totalTime) {
    }

    @Override
    public void startTimestampCallBack(long startTimestamp) {
    }

    @Override
    public void playEndCallBack() {
    }

    @Override
    public void onlineUsers(int onliners) {
    }

    /**
     * Does nothing without videoCallback. Normal mode chooses the teacher or student view by type.
     * Bound mode finds the surface whose render handle matches and asks the binder to show it on
     * the calling thread; before the main-thread binding has run, the binder receives null.
     */
    private void showVideo(int type, int renderHandle) {
        if (videoCallback != null) {
            if (!isUsedVideoViewBind()) {
                showVideoWhenNormalWay(type);
            } else {
                if (videoRenderViewBind != null) {
                    GLFrameSurface videoGLFrameSurfaceByHandle = getVideoGLFrameSurfaceByHandle(renderHandle);
                    videoRenderViewBind.showBindVideo(videoGLFrameSurfaceByHandle);
                }
            }
        }
    }

    // type 1: teacher, type 2: student
    private void showVideoWhenNormalWay(int type) {
        // A set GL surface decides the path before the texture view is considered. Any type other
        // than 1 is treated as student here.
        boolean showSurfaceView;
        if (type == 1) {
            showSurfaceView = teacherFrameSurface != null;
        } else {
            showSurfaceView = studentFrameSurface != null;
        }


        if (showSurfaceView) {
            showVideoWhenNormalWayWithGLSurfaceView(type);
        } else {
            showVideoWhenNormalWayWithGLTextureView(type);
        }
    }

    /**
     * Returns early when the view is already visible or absent, so the show callback fires only
     * while the view is hidden. Because this runs for each frame, every frame that arrives while
     * the view is hidden posts another runnable.
     */
    private void showVideoWhenNormalWayWithGLTextureView(int type) {
        if (type == 1) {
            if ((teacherTextureView != null) && (teacherTextureView.getVisibility() == View.VISIBLE)) {
                return;
            }
        }

        if (type == 1) {
            if (teacherTextureView == null) {
                return;
            }
        }


        if (type == 2) {
            if ((studentTextureView != null) && (studentTextureView.getVisibility() == View.VISIBLE)) {
                return;
            }
        }

        if (type == 2) {
            if (studentTextureView == null) {
                return;
            }
        }

        performShowVideoView(type);
    }

    /**
     * Applies the same rules as the texture-view version, checked against the GL surfaces.
     * Visibility is not changed here; showing the view is left to videoCallback.
     */
    private void showVideoWhenNormalWayWithGLSurfaceView(int type) {
        if (type == 1) {
            if ((teacherFrameSurface != null) && (teacherFrameSurface.getVisibility() == View.VISIBLE)) {
                return;
            }
        }

        if (type == 1) {
            if (teacherFrameSurface == null) {
                return;
            }
        }


        if (type == 2) {
            if ((studentFrameSurface != null) && (studentFrameSurface.getVisibility() == View.VISIBLE)) {
                return;
            }
        }

        if (type == 2) {
            if (studentFrameSurface == null) {
                return;
            }
        }

        performShowVideoView(type);
    }

    /**
     * Runs on the main thread. Clearing videoFirstFrame first makes every handle report its first
     * frame again once the view is shown.
     */
    private void performShowVideoView(final int type) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    videoFirstFrame.clear();
                    if (videoCallback != null) {
                        videoCallback.showvideo(type);
                    }
                }
            });
        }
    }

    /**
     * Makes the teacher (1) or student (2) GL surface visible on the main thread if it is not
     * already; other types do nothing. The field is checked again inside the runnable because it
     * may change before the post runs. Needs mHandler to be non-null when a post is needed.
     */
    protected void initRender(int type) {
        if (type == 1) {
            if (teacherFrameSurface != null && teacherFrameSurface.getVisibility() != View.VISIBLE) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (teacherFrameSurface != null) {
                            teacherFrameSurface.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } else if (type == 2) {
            if (studentFrameSurface != null && studentFrameSurface.getVisibility() != View.VISIBLE) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (studentFrameSurface != null) {
                            studentFrameSurface.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Without this callback, showVideo does nothing, and that includes the bound-mode
     * showBindVideo call.
     */
    public void setVideoCallback(VideoCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    /**
     * Forwards to the view listener only if one is set; otherwise the values are dropped.
     */
    public void setBeforePpt(int beforePptFile, int beforePptSlide) {
        if (mPlayerViewListener != null) {
            mPlayerViewListener.setBeforePpt(beforePptFile, beforePptSlide);
        }
    }

    /**
     * With a chat refresh callback set, messages build up in chatModule (cleared first when clear
     * is true) and notifyChatMsg2UI throttles the UI refresh. Without one, the parsed list is
     * posted as HANDLE_MESSAGE for mBaseCallback.handleContent, and the clear flag has no effect.
     * Nothing happens once mHandler is gone.
     */
    @Override
    public void showMessage(final ArrayList<HashMap<String, byte[]>> listMap, boolean clear) {
        if (mHandler != null) {
            if (chatMsgRefreshCallback != null) {
                if (clear) {
                    chatModule.clear();
                }
                updateAllChatMsg(PlayerUtils.getChatBeanArray(listMap));
                notifyChatMsg2UI();
            } else {
                mHandler.sendMessage2Main(HANDLE_MESSAGE, 0, 0, PlayerUtils.getChatBeanArray(listMap));
            }
        }
    }

    @Override
    public void clientOnline(String uuid, String name, int role) {

    }

    @Override
    public void clientBroadcast(HashMap<String, String> map) {
    }


    /**
     * 其他人下台
     */
    @Override
    public void clientDownHand(String userid) {
    }

    /**
     * 客户登出
     */
    @Override
    public void clientOffline(String uuid) {
    }

    /**
     * Accepts only values strictly between 0 and 51000 ms: 300 is applied, while 0 or 60000 is
     * ignored. The target is a static field, so the value holds for every QuickClickControl use in
     * the process.
     */
    public void setMaxDiffTimeBetweenClicks(long maxDiffTime) {
        if (maxDiffTime > 0 && maxDiffTime < 51000L) {
            QuickClickControl.MAX_DIFF_TIME_BETWEEN_CLICKS = maxDiffTime;
        }
    }

    @Override
    public void teacherStatus(boolean teacher_status, String userId) {
    }

    protected void setPlayerViewListener(PlayerViewListener listener) {
        mPlayerViewListener = listener;
    }

    protected void setBasecallback(BaseCallback callback) {
        mBaseCallback = callback;
    }

    /**
     * Delegates to the SDK; returns null until init() has set sdk.
     */
    public Object getUserInfoByUid(String uuid, int type) {
        if (sdk != null) {
            return sdk.getUserInfoByUid(uuid, type);
        }
        return null;
    }

    /**
     * Clears chat only; video state is left as it is.
     */
    protected void resetWhenPlayFinish() {
        if (chatModule != null) {
            chatModule.clear();
        }
    }

    /**
     * Teardown order: media and renderers, chat, the SDK's static line info, the main handler, the
     * view listener, the worker thread, the texture views, and finally the analytics singleton.
     * Afterwards, SDK callbacks that check mHandler stop posting to the main thread.
     */
    protected void release() {
        releaseMedia();
        if (chatModule != null) {
            chatModule.clear();
        }
        DBYSDK.tempLineInfo.clear();

        if (mHandler != null) {
            // Pending main-thread messages and runnables are removed before destory, so none of
            // them runs after teardown.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.destory();
            mHandler = null;
        }

        setPlayerViewListener(null);
        if (null != mPlayerViewListener) {
            mPlayerViewListener = null;
        }

        clearrcyThread();
        if (teacherTextureView != null){
            teacherTextureView.release();
        }

        if (studentTextureView != null){
            studentTextureView.release();
        }
        AvDownAnalysis.getInstance().release();
    }

    /**
     * Stops the audio player, though the field keeps the object. Empties both role maps so old
     * handles no longer route frames, and does a final release of the teacher, student and every
     * bound renderer. The bound map itself keeps its entries.
     */
    protected void releaseMedia() {
        if (ap != null) {
            ap.stopPlayer();
        }

        teacherVideoMap.clear();
        studentVideoMap.clear();

        if (renderer_teacher != null) {
            renderer_teacher.releaseFinal();
            renderer_teacher = null;
        }

        if (renderer_student != null) {
            renderer_student.releaseFinal();
            renderer_student = null;
        }

        if (allVideoGLSurfaceViews != null){
            for (GLFrameSurface surface : allVideoGLSurfaceViews.values()) {
                surface.getOpenGLRender().releaseFinal();
            }
        }

    }

    public ChatModule getChatModule() {
        return chatModule;
    }


    /**
     * Stops the player and drops it, so the next initAudioPcm creates a fresh one; pushPcmData
     * returns 0 in between.
     */
    @Override
    public void destroyPcmPlayer(int handle) {
        getLogInfo("normal", "destroyPcmPlayer", "handle:" + handle);
        LogUtils.e(logType, "AudioPlayer destroyPcmPlayer :" + System.currentTimeMillis() + ",handle : " + handle);
        if (ap != null) {
            ap.stopPlayer();
            ap = null;
        }
    }

    /**
     * Setting a callback switches showMessage to the buffered, throttled path.
     */
    public void setChatMsgRefreshCallback(ChatMsgRefreshCallback chatMsgRefreshCallback) {
        this.chatMsgRefreshCallback = chatMsgRefreshCallback;
    }

    public void setChatMsgMaxCountLimit(int maxLimit) {
        chatModule.setChatMsgCountLimit(maxLimit);
    }

    /**
     * notifyChatMsg2UI compares elapsed time against this interval.
     */
    public void setChatMsgFreshTime(long freshTimeInterval) {
        chatModule.setChatMsgFreshTime(freshTimeInterval);
    }

    /**
     * Normal-mode maps from user id to handle, one per role; destroyVideoPlayer and releaseMedia
     * remove entries.
     */
    protected HashMap<String, Integer> teacherVideoMap = new HashMap<>();
    /**
     * Last handle handed out. It is incremented before use, so the first new handle is 0, and
     * handles are not reused within an instance.
     */
    protected int videoCount = -1;
    protected HashMap<String, Integer> studentVideoMap = new HashMap<>();
    /**
     * Bound-mode map from handle to surface, created in the constructor; each access here locks on
     * the map itself.
     */
    protected HashMap<Integer, GLFrameSurface> allVideoGLSurfaceViews;

    protected void dealDynamicVideoRender(ByteBuffer bufferA, int width, int height, int handle) {
        dealDynamicVideoRender(null, null, null, width, height, bufferA, handle);
    }

    protected void dealDynamicVideoRender(ByteBuffer bufferY, ByteBuffer bufferU, ByteBuffer bufferV, int width, int height, int handle) {
        dealDynamicVideoRender(bufferY, bufferU, bufferV, width, height, null, handle);
    }

    /**
     * Draws a frame on the bound surface for the handle. The frame is dropped when no surface is
     * registered yet, as between initVideoPlay and its main-thread binding, or when the renderer
     * has not finished initializing. The lookup runs under the map's lock and the drawing outside
     * it. The size lives in the surface's RenderInfo, and unlike the fixed views, both
     * setWidth_Height and update(width, height) run only on a size change.
     */
    private void dealDynamicVideoRender(ByteBuffer bufferY, ByteBuffer bufferU, ByteBuffer bufferV, int width, int height, ByteBuffer bufferA, int handle) {
        GLFrameSurface glFrameSurface;
        synchronized (allVideoGLSurfaceViews) {
            glFrameSurface = allVideoGLSurfaceViews.get(handle);
        }
        if (glFrameSurface == null) {
            return;
        }
        GLFrameRenderer openGLRender = glFrameSurface.getOpenGLRender();
        if (!openGLRender.isInitSuccess()) {
            return;
        }

        GLFrameSurface.RenderInfo renderInfo = glFrameSurface.getRenderInfo();

        if (renderInfo.width != width || renderInfo.height != height) {
            openGLRender.setWidth_Height(width, height);
            renderInfo.width =width;
            renderInfo.height =height;
            openGLRender.update(width, height);
        }
        openGLRender.update(bufferY, bufferU, bufferV,bufferA);

    }

    /**
     * Checked for each frame and each handle call, so setting or clearing the binder after handles
     * exist changes how those handles are routed.
     */
    protected boolean isUsedVideoViewBind() {
        return videoRenderViewBind != null;
    }

    /**
     * Switches video between bound and normal mode; routing follows isUsedVideoViewBind.
     */
    public void setVideoRenderViewBind(VideoRenderViewBind videoRenderViewBind) {
        this.videoRenderViewBind = videoRenderViewBind;
    }



    /**
     * Handles the code as statusCode(int) does, then passes it to analytics at most once per 2000
     * ms of wall-clock time. After a code is collected at time T, a code at T+1500 is skipped and
     * one at T+2100 is collected.
     */
    @Override
    public void statusCode(int code, String msg) {
        statusCode(code);
        long statusInfoTimeNow = System.currentTimeMillis();
        if (statusInfoTimeNow - logTimeLast >= 2000) {
            logTimeLast = statusInfoTimeNow;
            AnalysisCollectUtils analysisCollectUtils = mAnalysisCollectUtils;
            if (analysisCollectUtils != null) {
                analysisCollectUtils.collectCodeStatusInfo(code, msg);
            }
        }
    }

    /**
     * Scans linearly by RenderInfo.renderHandle. initDynamicBindingView sets that equal to the map
     * key, so the result matches a direct lookup. Returns null until the handle's main-thread
     * binding has run.
     */
    public GLFrameSurface getVideoGLFrameSurfaceByHandle(int handle) {
        GLFrameSurface result = null;
        synchronized (allVideoGLSurfaceViews) {
            for (int integer : allVideoGLSurfaceViews.keySet()) {
                GLFrameSurface glFrameSurface = allVideoGLSurfaceViews.get(integer);
                if (handle == glFrameSurface.getRenderInfo().renderHandle){
                    result = glFrameSurface ;
                    break;
                }
            }
        }
        return result;

    }

    /**
     * Returns the key of the first bound surface whose RenderInfo uid equals uid, or
     * INVAULED_HANDLE for an empty uid or no match. This keeps one handle per uid in bound mode.
     */
    private int getVideoHandle(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return INVAULED_HANDLE;
        }

        int resulthandle = INVAULED_HANDLE;
        synchronized (allVideoGLSurfaceViews) {
            for (int integer : allVideoGLSurfaceViews.keySet()) {
                GLFrameSurface glFrameSurface = allVideoGLSurfaceViews.get(integer);
                if (uid.equals(glFrameSurface.getRenderInfo().uid)) {
                    resulthandle = integer;
                    LogUtils.d(logType,"VideoPlayer initVideoPlay  cache uid: "+ glFrameSurface.getRenderInfo().uid + ",roleType :"+ glFrameSurface.getRenderInfo().roleType);
                    break;
                }
            }
        }

        return resulthandle;

    }

    /**
     * Returns a render handle for uuid. A uuid already known in the current mode gets its existing
     * handle back. Otherwise videoCount is advanced and returned even when sdk is null, though
     * nothing is then registered. The role comes from the SDK, using the id taken out by getUid.
     * In bound mode the surface is bound later on the main thread; in normal mode only roles 1 and
     * 2 are recorded, so a handle for any other role routes no frames.
     */
    @Override
    public int initVideoPlay(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return INVAULED_HANDLE;
        }
        boolean useNewRender = isUsedVideoViewBind();
        int uidExistResultHandle  = checkVideoCache(useNewRender, uuid);
        // A cached uuid also clears videoFirstFrame, so first-frame callbacks fire again for the
        // restarted stream.
        if (uidExistResultHandle != INVAULED_HANDLE) {
            videoFirstFrame.clear();
            return uidExistResultHandle;
        } else {
            videoCount++;
            if (sdk != null) {
                int roleType = sdk.getRoleByUid(getUid(uuid), isLive);

                videoFirstFrame.clear();

                if (useNewRender) {
                    // Copied into a final local because videoCount may advance again before the
                    // runnable runs.
                    final int renderHandle = videoCount;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            GLFrameSurface glFrameSurface = null;
                            if (videoRenderViewBind != null) {
                                glFrameSurface = videoRenderViewBind.bindVideoView(uuid, renderHandle, roleType);
                            } else {
                                glFrameSurface = null;
                            }

                            // A binder that returns null makes this runnable throw on the main
                            // thread.
                            if (null == glFrameSurface){
                                throw new IllegalArgumentException("bindVideoView get null");
                            }
                            // The surface is fully configured before it enters the map, so frame
                            // callbacks never find it without a renderer.
                            initDynamicBindingView(glFrameSurface, renderHandle, uuid, roleType);
                            if (allVideoGLSurfaceViews != null){
                                synchronized (allVideoGLSurfaceViews) {
                                    allVideoGLSurfaceViews.put(renderHandle,glFrameSurface);
                                }
                            }

                            LogUtils.d(logType,"VideoPlayer initVideoPlay role : "+ roleType + ",handle : "+renderHandle + ",uid:"+uuid);
                        }
                    });
                } else {
                    videoFirstFrame.clear();
                    if (roleType == 1) {
                        teacherVideoMap.put(uuid, videoCount);
                        showVideo(1, videoCount);
                        LogUtils.d(logType,"VideoPlayer initVideoPlay teacher new : "+  videoCount + ",uid:"+uuid);
                    } else if (roleType == 2) {
                        studentVideoMap.put(uuid, videoCount);
                        showVideo(2, videoCount);
                        LogUtils.d(logType,"VideoPlayer initVideoPlay student new : "+  videoCount + ",uid:"+uuid);
                    }
                }
            }
            return videoCount;
        }
    }

    /**
     * Prepares a bound surface the same way as the fixed ones and stores its handle, uid and role
     * in RenderInfo, which the handle and uid lookups read later. It runs on the main thread from
     * initVideoPlay's post.
     */
    private void initDynamicBindingView(GLFrameSurface surfaceView, int renderHandle, String uid, int roleType) {
        initFrameSurface(surfaceView);
        GLFrameRenderer openGLRender = new GLFrameRenderer(surfaceView, surfaceView.getResources().getDisplayMetrics());
        surfaceView.setRenderer(openGLRender);
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        surfaceView.setRenderInfo(new GLFrameSurface.RenderInfo(renderHandle,uid,roleType));
        surfaceView.setOpenGLRender(openGLRender);
    }

    /**
     * Puts the surface on top and marks it as a media overlay, requests an OpenGL ES 2 context
     * that is kept across pause, and makes the surface transparent. This must run before
     * setRenderer, since GLSurfaceView accepts setEGLContextClientVersion only before a renderer
     * is set.
     */
    private void initFrameSurface(GLFrameSurface surfaceView) {
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setPreserveEGLContextOnPause(true);
        surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    /**
     * Extracts the user id from a stream id. Without "-", the input is returned unchanged. If it
     * contains "video" and splits into at least three parts on "-", the second part is used; if it
     * has no "video" and at least two parts, the first is used. For example, "u1-cam" gives "u1",
     * "a-u2-video" gives "u2", and "u3-video" has "video" but only two parts, so it is returned
     * whole. A null uuid throws.
     */
    private String getUid(String uuid) {
        if (!uuid.contains("-")) {
            return uuid;
        }

        String uid = uuid;
        String[] split = uuid.split("-");
        if (split != null) {
            if (uuid.contains("video")) {
                if (split.length >= 3) {
                    uid = split[1];
                }
            } else {
                if (split.length >= 2) {
                    uid = split[0];
                }
            }
        }

        return uid;
    }



    /**
     * Bound mode hides the surface through the binder, removes it from the map and does a final
     * release of its renderer; for an unknown handle, hideBindVideo receives null. Normal mode
     * removes the first user id mapped to the handle and calls release, not releaseFinal, on the
     * shared role renderer, which stays assigned. Both modes clear videoFirstFrame and the
     * handle's update time.
     */
    @Override
    public void destroyVideoPlayer(int handle) {
        if(isUsedVideoViewBind()){
            videoFirstFrame.clear();
            videoHandleUpdatesMap.remove(handle);
            if (videoRenderViewBind != null) {
                videoRenderViewBind.hideBindVideo(allVideoGLSurfaceViews.get(handle));
            }
            if (allVideoGLSurfaceViews != null){
                GLFrameSurface removedSurface;
                synchronized (allVideoGLSurfaceViews) {
                    removedSurface = allVideoGLSurfaceViews.remove(handle);
                }
                if (removedSurface != null) {
                    removedSurface.getOpenGLRender().releaseFinal();
                }
            }

        }else {
            videoFirstFrame.clear();
            videoHandleUpdatesMap.remove(handle);
            if (teacherVideoMap != null && teacherVideoMap.containsValue(handle)) {
                Iterator<String> iterator = teacherVideoMap.keySet().iterator();
                while (iterator.hasNext()) {
                    // The Integer from the map is unboxed before ==, so values are compared, not
                    // references.
                    if (teacherVideoMap.get(iterator.next()) == handle) {
                        iterator.remove();
                        break;
                    }

                }
                if (renderer_teacher != null) {
                    renderer_teacher.release();
                }

            }

            if (studentVideoMap != null && studentVideoMap.containsValue(handle)) {
                Iterator<String> iterator = studentVideoMap.keySet().iterator();
                while (iterator.hasNext()) {
                    if (studentVideoMap.get(iterator.next()) == handle) {
                        iterator.remove();
                        break;
                    }

                }

                if (renderer_student != null) {
                    renderer_student.release();
                }
            }

        }

        getLogInfo("normal", "destroyVideoPlayer", "handle:" + handle);
        LogUtils.d(logType, "destroyVideoPlayer : " + handle);
    }

    public void setEnterRoomResultCallback(EnterRoomResultCallback enterRoomResultCallback) {
        this.enterRoomResultCallback = enterRoomResultCallback;
    }

    public void setFirstVideoFrameCallback(FirstVideoFrameCallback firstVideoFrameCallback) {
        this.firstVideoFrameCallback = firstVideoFrameCallback;
    }

    /**
     * Bound mode searches the surfaces by uid; normal mode checks the teacher map before the
     * student map. Returns INVAULED_HANDLE when nothing matches.
     */
    private int checkVideoCache(boolean useNewRender, String uuid) {
        if (useNewRender){
            return getVideoHandle(uuid);
        }else {
            if (teacherVideoMap.containsKey(uuid)) {
            LogUtils.d(logType,"VideoPlayer initVideoPlay teacher  cache : "+  String.valueOf(teacherVideoMap.get(uuid)));
            return teacherVideoMap.get(uuid);
        } else {
            if (studentVideoMap.containsKey(uuid)) {
                LogUtils.d(logType,"VideoPlayer initVideoPlay student cache : "+  String.valueOf(studentVideoMap.get(uuid)));
                return studentVideoMap.get(uuid);
            }
        }
        }
        return INVAULED_HANDLE;
    }

    /**
     * Needed before callbacks and setup that read roomInfoBean, such as initVideoRecord,
     * clientkickOff, initAudioPcm and initAnalysisCollectUtils.
     */
    public void setRoomInfoBean(RoomInfoBean roomInfoBean) {
        this.roomInfoBean = roomInfoBean;
    }

    /**
     * Read on each frame, so turning it off stops drawing remote three-plane frames from the next
     * frame on; the single-buffer and local camera callbacks do not check it.
     */
    public void setUseOpengl(boolean isUseOpengl) {
        this.isUseOpengl = isUseOpengl;
        LogUtils.d(logType,"setOpenglSupport : "+ this.isUseOpengl);
    }
}
