/*
 * Supplies the shared HTTP clients and the file-name and file-removal helpers used by the download
 * task. getInstance lazily builds one OkHttpClient, which streams the video body, and
 * getRequestManager lazily builds one BJNetRequestManager, which fetches subtitles. getNetFileName
 * first tries the Content-Disposition header, then falls back to the last path segment of the URL,
 * and always adds a "bj_" prefix. deleteFile renames a file before deleting it.
 */
package com.baijiayun.download;

import android.text.TextUtils;

import com.baijiahulian.common.networkv2.BJNetRequestManager;
import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2.HttpLoggingInterceptor;
import com.baijiayun.BJYPlayerSDK;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class DownloadClient {
    private DownloadClient() {
    }

    private static OkHttpClient sInstance;
    private static volatile BJNetRequestManager requestManager;

    /**
     * The whole method is synchronized, so only the first call builds the client and every later
     * call returns that same instance. The log level is fixed from IS_DEVELOP_MODE at that first
     * call.
     */
    public static synchronized OkHttpClient getInstance() {
        if (sInstance == null) {
            HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(null);
            if (BJYPlayerSDK.IS_DEVELOP_MODE) {
                logInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            } else {
                logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            }
            sInstance = new OkHttpClient.Builder()
                    .addInterceptor(logInterceptor)
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .readTimeout(30000, TimeUnit.MILLISECONDS)
                    .writeTimeout(10000, TimeUnit.MILLISECONDS)
                    .build();
        }
        return sInstance;
    }

    public static BJNetRequestManager getRequestManager() {
        // Double-checked locking: the volatile field lets other threads see a fully built manager
        // without taking the lock after the first call.
        if (requestManager == null) {
            synchronized (DownloadClient.class) {
                if (requestManager == null) {
                    requestManager = new BJNetRequestManager(
                            new BJNetworkClient.Builder()
                                    .setEnableLog(BJYPlayerSDK.IS_DEVELOP_MODE)
                                    .setUnCheckCertificate(false).build());
                }
            }
        }
        return requestManager;
    }

    public static String getUrlFileName(String url) {
        int last = url.lastIndexOf('?');
        if (last > 1)
            return url.substring(url.lastIndexOf('/', last) + 1, last);
        else
            return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Takes the value after "filename=", up to its closing quote or the next ';', and strips the
     * quotes, so attachment; filename="v.mp4" gives v.mp4.
     */
    private static String getHeaderFileName(Response response) {
        String headerContentInfo = response.header("Content-Disposition");
        if (headerContentInfo != null) {
            int location = headerContentInfo.indexOf("filename=");
            if (location != -1) {
                String fileName = headerContentInfo.substring(location + 9);
                // A quoted value ends at its closing quote. An unquoted value ends at ';', or runs
                // to the end of the header when there is no ';'. The offset 9 is the length of
                // "filename=".
                int end = fileName.startsWith("\"") ? fileName.indexOf('"', 1) : fileName.indexOf(';');
                if (end != -1) fileName = fileName.substring(0, end);
                return fileName.replaceAll("\"", "");
            }
        }
        return null;
    }

    public static String getNetFileName(Response response, String url) {
        String fileName = getHeaderFileName(response);
        if (TextUtils.isEmpty(fileName))
            fileName = getUrlFileName(url);
        // When both the header and the URL give an empty name, this fallback keeps the result from
        // being just "bj_".
        fileName = TextUtils.isEmpty(fileName) ? "nofilename" : fileName;
        return "bj_" + fileName;
    }

    public static boolean deleteFile(String targetPath) {
        if (TextUtils.isEmpty(targetPath)) {
            // An empty path and a missing file both count as success, so callers can delete
            // unconditionally.
            return true;
        }
        File file = new File(targetPath);
        if (!file.exists()) {
            return true;
        }
        if (file.isFile()) {
            // The file gets the current milliseconds appended to its path and is deleted under
            // that new name. If the rename fails, the renamed file does not exist, so the result
            // is false. Directories also return false.
            File renamedFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(renamedFile);
            return renamedFile.delete();
        }
        return false;
    }

}
