/*
 * Runs one resumable download of model.url into targetFolder/targetName on a background thread,
 * after fetching the model's subtitles. doInBackground sends a Range request from
 * model.downloadLength, checks the status code and lengths, then streams the body through
 * download() into ProgressRandomAccessFile. That file updates downloadLength and speed and
 * publishes progress at most every 200 ms. Each outcome is left in model.status and the exception
 * field, and onProgressUpdate routes it to the listener on the main thread. The URL is taken out
 * of availableCDN while requesting and appended back after streaming. setCancelSymbol marks
 * whether a cancel means Cancel rather than Pause.
 */
package com.baijiayun.download;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.baijiahulian.common.networkv2.BJNetCall;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.download.constant.TaskStatus;
import com.baijiayun.videoplayer.DownloadInternalListener;
import com.baijiayun.videoplayer.bean.SubtitleItem;
import com.baijiayun.videoplayer.log.BJLog;
import com.baijiayun.videoplayer.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;

/**
 * 断点续传下载任务，同时下载字幕文件
 */
public class DownloadFileAsyncTask extends AsyncTask<Void, DownloadModel, DownloadModel> {
    private static final String TAG = "DownloadFileAsyncTask";

    private static final int BUFFER_SIZE = 8192;

    private DownloadModel model;
    private DownloadInternalListener internalListener;
    //开始下载的时间，用于计算下载速度
    private long mPreviousTime;
    /**
     * onProgressUpdate reads this when it reports an Error, so every Error path sets it before
     * publishing.
     */
    private HttpException exception;

    private boolean isCancel = false;

    public DownloadFileAsyncTask(DownloadModel model, DownloadInternalListener listener) {
        super();
        this.model = model;
        this.internalListener = listener;
    }

    @Override
    public DownloadModel doInBackground(Void... params) {
        // This default means an Error published from any path carries a non-null exception.
        exception = new HttpException(new Exception("未知错误"));
        // Cancelled before starting: with isCancel set the status becomes Cancel. Otherwise only a
        // New task turns into Pause, and any other status is kept.
        if (isCancelled()) {
            if (isCancel)
                model.status = TaskStatus.Cancel;
            else {
                if (model.status == TaskStatus.New) {
                    model.status = TaskStatus.Pause;
                }
            }
            publishProgress(model);
            return model;
        }
        mPreviousTime = System.currentTimeMillis();
        // The resume offset. It is sent as "bytes=N-" and is also where writing starts.
        long currentLength = model.downloadLength;
        model.speed = 0;

        downloadSubtitleFiles();

        final Response response;
        try {
            Request request = new Request.Builder()
                    .url(model.url)
                    .header("RANGE", "bytes=" + currentLength + "-")
                    .build();
            response = DownloadClient.getInstance().newCall(request).execute();
            // A 200 answer carries the whole file, so writing starts again from offset 0.
            if (response.code() == 200) {
                currentLength = 0;
            }

            // totalLength is only taken from the response when writing from 0. On a resumed 206
            // response the earlier total is kept, because that body length covers only the
            // remainder. A value of -1 means the length is unknown, which is handled after
            // streaming.
            if (currentLength == 0 && response.body() != null) {
                model.totalLength = response.body().contentLength();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.model.status = TaskStatus.Error;
            exception = new HttpException(1000, e.getMessage());
            publishProgress(model);
            return model;
        } finally {
            // Runs whether the request succeeded or threw, so the URL is always removed here. Only
            // download() adds it back.
            model.availableCDN.remove(model.url);
        }
        int status = response.code();
        // Only 403, 404 and 5xx stop the task here. Other codes continue, and their body is
        // written to the file.
        if (status == 403 || status == 404 || status >= 500) {
            model.status = TaskStatus.Error;
            exception = new HttpException(status, "服务器内部错误");
            response.close();
            publishProgress(model);
            return model;  //返回403、404、500等，不继续下载
        }
        if (!TextUtils.isEmpty(model.targetFolder)) {
            File dir = new File(model.targetFolder);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {
            model.status = TaskStatus.Error;
            exception = new HttpException(new Exception("文件路径异常"));
            response.close();
            publishProgress(model);
            return model;
        }
        // Example: downloadLength 5000 with totalLength 4000 is an Error. 4000 with 4000 is
        // Finish, returned without publishing; onPostExecute reports it. An unknown total (-1)
        // skips both branches.
        if (model.totalLength >= 0 && currentLength > model.totalLength) {
            model.status = TaskStatus.Error;
            exception = new HttpException(new Exception("断点文件异常，需要删除后重新下载"));
            response.close();
            publishProgress(model);
            return model;
        } else if (currentLength == model.totalLength && currentLength > 0) {
            model.status = TaskStatus.Finish;
            response.close();
            return model;  //已完成
        }

        final File targetFile = new File(model.targetFolder, model.targetName);
        RandomAccessFile outputStream;
        try {
            // The position starts at the resume offset so downloadLength keeps counting from where
            // the file already ends.
            outputStream = new ProgressRandomAccessFile(targetFile, "rw", currentLength);
            outputStream.seek(currentLength);
        } catch (Exception e) {
            e.printStackTrace();
            model.status = TaskStatus.Error;
            exception = new HttpException(e);
            response.close();
            publishProgress(model);
            return model;
        }

        InputStream inputStream = response.body().byteStream();
        try {
            model.status = TaskStatus.Downloading;
            // Called on the background thread, unlike the callbacks that go through
            // publishProgress.
            internalListener.onModelUpdate(model);
            download(inputStream, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
            model.speed = 0;
            model.status = TaskStatus.Error;
            exception = new HttpException(1001, e.getMessage());
            publishProgress(model);
            return model;
        }

        // With an unknown length, the bytes actually received become the total.
        if (model.totalLength < 0 && !isCancelled()) {
            model.totalLength = model.downloadLength;
        }
        if (isCancelled()) {
            model.speed = 0;
            model.status = TaskStatus.Pause;
        } else if (targetFile.length() == model.totalLength && model.status == TaskStatus.Downloading) {
            model.speed = 0;
            model.status = TaskStatus.Finish;
        } else if (targetFile.length() != model.downloadLength) {
            model.speed = 0;
            model.status = TaskStatus.Error;
            String msg = "由于不明原因，文件保存有误";
            exception = new HttpException(new Exception(msg));
        }
        publishProgress(model);

        return model;
    }

    /**
     * Saves each http subtitle under targetFolder/subtitle/videoId/ and rewrites item.url to the
     * local path, so a rerun skips it as non-http. An IOException is logged and the loop moves on.
     * A response without a body returns at once, skipping the onModelUpdate at the end.
     */
    private void downloadSubtitleFiles() {
        if (Utils.isEmptyList(model.subtitleItems)) {
            return;
        }
        File dirs = new File(model.targetFolder + "/subtitle/" + model.videoId);
        dirs.mkdirs();
        for (SubtitleItem item : model.subtitleItems) {
            if (!item.url.startsWith("http")) {
                continue;
            }
            BJNetCall call;
            File targetFile = new File(dirs, DownloadClient.getUrlFileName(item.url));
            call = DownloadClient.getRequestManager().newDownloadCall(item.url, targetFile);
            call = DownloadClient.getRequestManager().newDownloadCall(item.url, targetFile, null);
            BufferedSink sink = null;
            try {
                BJResponse response = call.executeSync(this);
                if (response != null && response.getResponse() != null &&
                        response.getResponse().body() != null) {

                    if (response.isSuccessful()) {
                        sink = Okio.buffer(Okio.sink(targetFile));
                        sink.writeAll(response.getResponse().body().source());
                        item.url = targetFile.getAbsolutePath();
                    }
                } else {
                    return;
                }
            } catch (IOException ignore) {
                ignore.printStackTrace();
            } finally {
                Util.closeQuietly(sink);
            }
        }
        internalListener.onModelUpdate(model);
    }

    public final class ProgressRandomAccessFile extends RandomAccessFile {
        public long position = 0;
        //每200毫秒发送一次进度
        public long lastProgressTime;
        public long bytesWritten = 0;

        public ProgressRandomAccessFile(File file, String mode, long pos) throws FileNotFoundException {
            super(file, mode);
            position = pos;
            lastProgressTime = System.currentTimeMillis();
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            super.write(buffer, offset, count);
            position += count;
            bytesWritten += count;

            model.downloadLength = position;
            long currentTime = System.currentTimeMillis();
            // Speed is bytes from this run divided by whole seconds since the start, with a
            // minimum of 1. Example: 3,000,000 bytes after 2,500 ms gives spend 2, so 1,500,000
            // bytes per second.
            long spend = (currentTime - mPreviousTime) / 1000;
            if (spend == 0) {
                spend++;
            }
            model.speed = bytesWritten / spend;
            // Limits progress callbacks to one every 200 ms no matter how many 8 KB writes happen.
            if (System.currentTimeMillis() - lastProgressTime >= 200) {
                model.status = TaskStatus.Downloading;
                publishProgress(model);
                lastProgressTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Cancellation is checked between reads. Breaking out leaves a partial file whose length
     * matches downloadLength, so the next run can resume from there.
     */
    private void download(InputStream inputStream, RandomAccessFile outputStream) throws Exception {
        if (inputStream == null || outputStream == null) {
            return;
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        BufferedInputStream bis = new BufferedInputStream(inputStream, BUFFER_SIZE);
        int len = 0;
        try {
            while ((len = bis.read(buffer, 0, BUFFER_SIZE)) != -1) {
                if (isCancelled()) {
                    break;
                }
                outputStream.write(buffer, 0, len);
            }
        } finally {
            outputStream.close();
            bis.close();
            inputStream.close();
            // len stays 0 only when the first read fails. Otherwise the stream ended (-1) or
            // stopped after a read, and the URL goes back on the end of availableCDN.
            if (len > 0 || len == -1) {
                BJLog.e("download addLast " + model.availableCDN.size() + ", " + model.url);
                model.availableCDN.addLast(model.url);
            }
        }
    }

    // 任务取消时设为暂停状态
    @Override
    public void onCancelled(DownloadModel result) {
        super.onCancelled(result);
        if (result != null) {
            result.status = TaskStatus.Pause;
            onProgressUpdate(result);
        }
    }

    @Override
    public void onPostExecute(DownloadModel result) {
        super.onPostExecute(result);
        // Only Finish is reported here. Other outcomes were already delivered through progress
        // updates.
        if (internalListener != null && model.status == TaskStatus.Finish) {
            internalListener.onModelUpdate(model);
            internalListener.onFinish(result);
        }
    }

    public void setCancelSymbol(boolean isCancel) {
        this.isCancel = isCancel;
    }

    @Override
    public void onProgressUpdate(DownloadModel... values) {
        // A cancel flagged by setCancelSymbol delivers nothing further to the listener.
        if (isCancelled() && isCancel) {
            return;
        }
        super.onProgressUpdate(values);
        if (internalListener != null) {
            // Finish and Cancel fall to default and produce no callback here.
            switch (values[0].status) {
                case New:
                    internalListener.onModelUpdate(values[0]);
                    internalListener.onProgress(values[0]);
                    break;
                case Downloading:
                    internalListener.onProgress(values[0]);
                    break;
                case Error:
                    internalListener.onModelUpdate(values[0]);
                    internalListener.onError(values[0], exception);
                    break;
                case Pause:
                    internalListener.onModelUpdate(values[0]);
                    internalListener.onPaused(values[0]);
                    break;
                default:
                    break;
            }
        }
    }
}
