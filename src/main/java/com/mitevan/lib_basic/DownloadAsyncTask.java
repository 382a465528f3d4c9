/*
 * Downloads one URL to a local file on the AsyncTask background thread and reports the outcome on
 * the main thread. doInBackground creates missing parent folders and streams the response body
 * into the file. It returns true only when the server answers 200 and the copy finishes.
 * onPostExecute then calls the finish listener on success, or the fail listener otherwise.
 */
package com.mitevan.lib_basic;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把url下载到本地路径，完成后在主线程回调
 */
public class DownloadAsyncTask extends AsyncTask<Void, Void, Boolean> {

    private String mUrl;
    private String mLocalPath;
    private FinishListener mFinishListener;
    private FinishListener mFailListener;

    public interface FinishListener {
        void onFinished();
    }

    /**
     * @param finishListener 下载成功的回调
     * @param failListener   下载失败的回调，可为null
     */
    public DownloadAsyncTask(String url, String localPath, FinishListener finishListener,
                             FinishListener failListener) {
        mUrl = url;
        mLocalPath = localPath;
        mFinishListener = finishListener;
        mFailListener = failListener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        File file = new File(mLocalPath);
        HttpURLConnection connection = null;
        try {
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 counts as failure and returns before the file is opened,
            // so an existing file at that path is left untouched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream is = connection.getInputStream();
            OutputStream os = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }
            } finally {
                // Both streams are closed even when a read or write throws; the IOException then
                // reaches the catch below.
                is.close();
                os.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // 半截的文件不留，下次重新下载
            file.delete();
            return false;
        } finally {
            // Runs on every path, including the early non-200 return and the failure path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // A null finish listener makes success silent, just as a null fail listener makes failure
        // silent.
        if (success) {
            if (mFinishListener != null) {
                mFinishListener.onFinished();
            }
        } else if (mFailListener != null) {
            mFailListener.onFinished();
        }
    }
}
