/*
 * Fetches one course report and shows its note, images, extension and plan through
 * IReportDetailView, then plays the report's audio on demand. The reply handler stores the audio
 * URL and plan image and measures the audio length on a background thread. A click on the play
 * area builds a local path under external storage, downloads the file once with DownloadAsyncTask
 * and then calls play. Playback state lives in offset, totalDuration and isPlaying, which the
 * countdown and completion callbacks update and getTimeStrBySecond formats. The context must be a
 * CourseReportDetailActivity, because play and the UI post cast it.
 */
package com.mitevan.lib_course.coursecenter.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ClickManager;
import com.mitevan.lib_basic.DownloadAsyncTask;
import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.MediaRecorderManager;
import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.activity.ScaleImageActivity;
import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.activity.CourseReportDetailActivity;
import com.mitevan.lib_course.coursecenter.iviews.IReportDetailView;
import com.mitevan.lib_course.coursecenter.netresp.ReportDetailResp;
import com.mitevan.lib_course.coursecenter.network.CApiConstants;
import com.mitevan.lib_course.coursecenter.network.CRequest;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportDetailModel extends BaseModel implements CApiConstants, View.OnClickListener {

    private Context mContex = null;
    private IReportDetailView iView = null;
    private CRequest mRequest = null;
    private MediaRecorderManager mMediaRecorderManager = null;
    private String playVoicePath = "";   // 语音地址
    /**
     * Audio length in seconds, set by the background probe or, if it is still zero, by the first
     * countdown tick.
     */
    private int totalDuration = 0;
    /**
     * Playback position in milliseconds, passed to startPlay so playback resumes there; it is
     * reset to zero when playback completes.
     */
    private int offset = 0;
    private StringBuilder sbFolder = null;
    /**
     * Local audio file name, derived once from playVoicePath and reused on every later click.
     */
    private String fileName = "";
    private File saveLoaclPath;
    private String plan_diagram;
    /**
     * Set while audio plays, so the background probe does not overwrite the running time label.
     */
    private boolean isPlaying = false;

    public ReportDetailModel(Context context, IReportDetailView view) {
        super(context, view);
        this.mContex = context;
        this.iView = view;
        mRequest = new CRequest(context, this);
        mMediaRecorderManager = new MediaRecorderManager(context);
    }

    private static final int HOUR_SECOND = 60 * 60;
    private static final int MINUTE_SECOND = 60;

    private void dealReportDetail(JSONObject response) {
        ReportDetailResp reportDetailResp = GsonManager.getModel(response.toString(), ReportDetailResp.class);

        if (reportDetailResp == null) {
            return;
        }

        if (reportDetailResp.getResponse_code() == 1) {
            playVoicePath = reportDetailResp.getAudio();

            // 获取音频总时长
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // prepare blocks while it loads the source, so it runs on this worker thread;
                    // on failure the player is released and no time is shown.
                    final MediaPlayer mp = new MediaPlayer();
                    try {
                        mp.setDataSource(playVoicePath);
                        mp.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mp.release();
                        return;
                    }

                    // getDuration gives milliseconds, and integer division keeps whole seconds;
                    // e.g. 95500 ms becomes 95.
                    totalDuration = mp.getDuration() / 1000;

                    // Views may only be touched on the UI thread, so the label update is posted
                    // there; the cast requires the context to be an Activity.
                    if (null != mContex) {
                        ((Activity) mContex).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != iView && !isPlaying) {
                                    iView.showVoiceTime(getTimeStrBySecond(totalDuration));
                                }
                            }
                        });
                    }

                    mp.release();
                }
            }).start();

            // 本节课内容
            String classNote = reportDetailResp.getCore_notes();
            iView.showClassNote(classNote);

            // 课堂图片
            final List<String> classImages = reportDetailResp.getClass_images();
            // The adapter stores each image URL as a tag on its ImageView, and this click handler
            // reads the tag back to open the full-size viewer.
            ClassImagesAdapter classImagesAdapter = new ClassImagesAdapter(mContext, classImages);
            classImagesAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    ImageView imageView = ((ViewHolder) holder).getView(R.id.iv_report);
                    String imgUrl = (String) imageView.getTag();
                    Intent intent = new Intent(mContext, ScaleImageActivity.class);
                    intent.putExtra("imgUrl", imgUrl);
                    mContext.startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            iView.showClassImagesAdapter(classImagesAdapter);

            // 课程延展
            String extendPackage = reportDetailResp.getExtend_package();
            iView.showExtendPackage(extendPackage);

            // 课程设计
            plan_diagram = reportDetailResp.getPlan_diagram();
            iView.showCoursePlan(plan_diagram);
        }
    }

    /**
     * 课堂图片适配器
     */
    public class ClassImagesAdapter extends CommonAdapter<String> {

        public ClassImagesAdapter(Context context, List<String> datas) {
            super(context, R.layout.item_report_expression, datas);
        }

        @Override
        protected void convert(ViewHolder holder, String s, int position) {
            // The URL is saved as the view tag, so the item click handler can read it from the
            // holder without indexing the list.
            ImageView imageView = holder.getView(R.id.iv_report);
            ImageManager.displayImage(mContext, s, imageView);
            holder.setTag(R.id.iv_report, s);
        }
    }

    /**
     * 获取课程报告详情
     *
     * @param reportId 报告 ID
     */
    public void getReportDetail(int reportId) {
        getData();
        mRequest.getReportDetail(reportId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_play_voice) {
            // Returns early when ClickManager reports the click as not allowed.
            if (!ClickManager.getInstance().clickable()) {
                return;
            }

            int lastPotintStr = 0;
            int lastSeparatorStr = 0;
            String folderPath = "";
            File folder = null;

            // 语音文件播放
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                ToastManager.showToast(mContext, "SD卡不可用") ;
                return;
            }

            // The folder path, external storage root plus quizbank/report/, is built once and kept
            // in sbFolder for later clicks.
            if (sbFolder == null) {
                sbFolder = new StringBuilder(Environment.getExternalStorageDirectory()
                        .getAbsolutePath()).append(File.separator).append("quizbank".concat(File.separator).concat("report").concat(File.separator));
            }

            // The name is the audio URL's last path segment without its extension, plus .amr; e.g.
            // a/b/voice.mp3 gives voice.amr. If the URL has no dot after the last slash, substring
            // throws and a millisecond timestamp name is used instead.
            if (TextUtils.isEmpty(fileName)) {
                lastSeparatorStr = playVoicePath.lastIndexOf("/");
                lastPotintStr = playVoicePath.lastIndexOf(".");

                try {
                    fileName = playVoicePath.substring(lastSeparatorStr + 1, lastPotintStr).concat(".amr");
                } catch (Exception e) {
                    fileName = System.currentTimeMillis() + ".amr";
                }
            }

            folderPath = sbFolder.toString();
            folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            // An existing file is played straight away; otherwise it is downloaded first, and play
            // runs when the download finishes.
            saveLoaclPath = new File(folder, fileName);
            if (saveLoaclPath.exists()) {
                play();
            } else {
                downloadAudio(mContext, playVoicePath, folderPath, saveLoaclPath.getAbsolutePath());
            }
        } else if (id == R.id.class_plan) {
            Intent intent = new Intent(mContext, ScaleImageActivity.class);
            intent.putExtra("imgUrl", plan_diagram);
            mContext.startActivity(intent);
        }
    }

    /**
     * Starts or resumes local playback from offset and keeps the time label and play_state icon in
     * step through two callbacks. The icon starts as stop when resuming from a non-zero offset,
     * and as report_play otherwise.
     */
    public void play() {
        isPlaying = true;
        final ImageView state = ((CourseReportDetailActivity) mContex).findViewById(R.id.play_state);
        if (0 == offset) {
            state.setImageResource(R.drawable.report_play);
        } else {
            state.setImageResource(R.drawable.stop);
        }
        mMediaRecorderManager.setPlayFilePath(saveLoaclPath.getAbsolutePath());
        mMediaRecorderManager.startPlay(offset, new MediaRecorderManager.IPlayCompleteCallback() {
                    @Override
                    public void onPlayComplete() {
                        isPlaying = false;
                        offset = 0;
                        iView.showVoiceTime(getTimeStrBySecond(totalDuration));
                        state.setImageResource(R.drawable.report_play);
                    }
                },
                new MediaRecorderManager.IPlayFileCountdownCallback() {
                    @Override
                    public void onPlayCountdown(int countdown) {
                        // If the background probe has not set a length, the remaining seconds of
                        // the first tick are taken as the total.
                        if (0 == offset && 0 == totalDuration) {
                            totalDuration = countdown;
                        }
                        // Elapsed seconds times 1000 gives the resume offset in milliseconds; e.g.
                        // a total of 60 with countdown 45 gives 15000.
                        offset = (totalDuration - countdown) * 1000;

                        state.setImageResource(R.drawable.report_play);
                        // The label shows remaining time over total, e.g. 00:45/01:00.
                        StringBuffer sb = new StringBuffer(getTimeStrBySecond(countdown)).append("/")
                                .append(getTimeStrBySecond(totalDuration));
                        iView.showVoiceTime(sb.toString());
                    }
                });
    }

    public void stop() {
        if (mMediaRecorderManager != null) {
            mMediaRecorderManager.stopPlay();
        }
    }

    /**
     * Formats seconds as mm:ss, or as hh:mm:ss once an hour is reached, zero-padding each part
     * below 10; zero or a negative value gives 00:00. E.g. 75 gives 01:15, and 3725 splits into 1
     * hour, 2 minutes and 5 seconds, giving 01:02:05.
     */
    public String getTimeStrBySecond(int second) {
        if (second <= 0) {
            return "00:00";
        }
        int hour = second / HOUR_SECOND;
        if (hour > 0) {
            second -= hour * HOUR_SECOND;
        }
        int minute = second / MINUTE_SECOND;
        if (minute > 0) {
            second -= minute * MINUTE_SECOND;
        }
        if (hour >= 1) {
            String minuteSecond = (minute >= 10 ? minute + "" : "0" + minute)
                    + ":"
                    + (second >= 10 ? second + "" : "0" + second);
            // Hours of 10 or more are not padded, so 36000 seconds gives 10:00:00.
            if (hour >= 10) {
                return hour + ":" + minuteSecond;
            }
            return "0" + hour + ":" + minuteSecond;
        } else {
            return ""
                    + (minute >= 10 ? minute + "" : "0" + minute)
                    + ":"
                    + (second >= 10 ? second + "" : "0" + second);
        }
    }

    @Override
    public void requestCompleted(JSONObject response, String tag) {
        hideLoading();

        // Only the report detail tag is parsed; any other tag only ends the loading state.
        switch (tag) {
            case "class_report_detail":
                dealReportDetail(response);
                break;

        }
    }

    @Override
    public void requestCompleted(JSONArray response, String tag) {
        hideLoading();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String tag) {
        hideLoading();

    }

    public void downloadAudio(Context mContext, String audioUrl, String folderPath, String loacalPath) {
        ProgressDialogManager.showProgressDialog(mContext);
        // The progress dialog stays up until the download finishes; play then reads saveLoaclPath,
        // which onClick sets before calling this method.
        DownloadAsyncTask downloadAsyncTask = new DownloadAsyncTask(audioUrl, loacalPath, new DownloadAsyncTask.FinishListener() {
            @Override
            public void onFinished() {
                ProgressDialogManager.closeProgressDialog();
                play();
            }
        }, null);
        downloadAsyncTask.execute();
    }
}
