/*
 * Singleton downloader that fetches a URL into saveDir/fileName on a new thread per call. It also
 * keeps a synchronized set of file names that callers mark as in progress. download reports
 * progress as a percentage while copying, then reports success with the saved File or failure with
 * the exception. All three callbacks run on that worker thread, so UI work must be posted back.
 * download never touches the set itself: callers add a name with putDownLoadingPaper, remove it
 * with removerLoadingPaper, and query it with isExitUrl.
 */
package com.mitevan.lib_basic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 文件下载。下载在后台线程进行，回调也在后台线程；正在下载的文件名另外登记，供列表判断状态
 */
public class DownloadUtil {

    private static DownloadUtil mInstance;

    /**
     * A synchronized wrapper, because worker threads and the UI can add, remove and query names at
     * the same time.
     */
    private final Set<String> mLoadingPapers = Collections.synchronizedSet(new HashSet<String>());

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        /**
         * @param progress 0~100
         */
        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }

    public static synchronized DownloadUtil get() {
        if (mInstance == null) {
            mInstance = new DownloadUtil();
        }
        return mInstance;
    }

    public void putDownLoadingPaper(String fileName) {
        mLoadingPapers.add(fileName);
    }

    public void removerLoadingPaper(String fileName) {
        mLoadingPapers.remove(fileName);
    }

    /**
     * 该文件是否正在下载
     */
    public boolean isExitUrl(String fileName) {
        return mLoadingPapers.contains(fileName);
    }

    /**
     * 下载url到saveDir目录下的fileName
     */
    public void download(final String url, final String saveDir, final String fileName,
                         final OnDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                File dir = new File(saveDir);
                File file = new File(dir, fileName);
                try {
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        // A non-200 status is turned into an IOException so it takes the failure
                        // path below, which deletes the file and calls onDownloadFailed.
                        throw new IOException("HTTP " + code);
                    }
                    // getContentLength returns -1 when the server sends no length, and progress is
                    // then never reported.
                    long total = connection.getContentLength();

                    InputStream is = connection.getInputStream();
                    OutputStream os = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        long sum = 0;
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            os.write(buf, 0, len);
                            sum += len;
                            if (total > 0) {
                                // The product is computed in long: 4,000,000 of 8,000,000 bytes
                                // gives 400,000,000 / 8,000,000 = 50.
                                listener.onDownloading((int) (sum * 100 / total));
                            }
                        }
                        os.flush();
                    } finally {
                        is.close();
                        os.close();
                    }
                    // Called after both streams are closed, so the file is complete when the
                    // listener sees it.
                    listener.onDownloadSuccess(file);
                } catch (IOException e) {
                    // 半截的文件不留，以免被当成已下载
                    file.delete();
                    listener.onDownloadFailed(e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
