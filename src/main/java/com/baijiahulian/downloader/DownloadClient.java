/*
 * Provides one shared OkHttpClient, a stored Context and helpers for downloaded files.
 * getNetFileName takes the Content-Disposition filename or, failing that, the URL's last path
 * segment. It then strips any directory part, turns an empty, "." or ".." result into "nofilename"
 * and adds the "bj_" prefix. deleteFile removes a regular file by renaming it first.
 */
package com.baijiahulian.downloader;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Response;

@Deprecated
public class DownloadClient {

    private static OkHttpClient sInstance = null;
    private static Context context;

    private DownloadClient() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one client, which every later call
     * shares.
     */
    public synchronized static OkHttpClient getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpClient();
        }
        return sInstance;
    }

    public static void init(Context context) {
        DownloadClient.context = context;
    }

    /**
     * Returns null until init has been called.
     */
    public static Context getContext() {
        return context;
    }

    public static String getNetFileName(Response response, String url) {
        String fileName = getHeaderFileName(response);
        if (TextUtils.isEmpty(fileName)) {
            fileName = getUrlFileName(url);
        }
        fileName = lastPathSegment(fileName);
        if (TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
            fileName = "nofilename";
        }
        return "bj_" + fileName;
    }

    private static String lastPathSegment(String name) {
        if (name == null) return null;
        // Cuts at the later of either separator, so "../..\\x.apk" gives "x.apk", which keeps the
        // name inside the target folder.
        int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return cut >= 0 ? name.substring(cut + 1) : name;
    }

    private static String getHeaderFileName(Response response) {
        String dispositionHeader = response.header("Content-Disposition");
        if (dispositionHeader != null) {
            String patternStr = "filename=";
            int startIndex = dispositionHeader.indexOf(patternStr);
            if (startIndex != -1) {
                // Takes the value after "filename=", up to its closing quote or the next ';',
                // with quotes removed, so 'attachment; filename="x.zip"' gives x.zip.
                String value = dispositionHeader.substring(startIndex + patternStr.length(), dispositionHeader.length());
                int endIndex = value.startsWith("\"") ? value.indexOf('"', 1) : value.indexOf(';');
                if (endIndex != -1) value = value.substring(0, endIndex);
                return value.replaceAll("\"", "");
            }
        }
        return null;
    }

    private static String getUrlFileName(String url) {
        int index = url.lastIndexOf('?');
        if (index > 1) {
            return url.substring(url.lastIndexOf('/', index) + 1, index);
        } else {
            return url.substring(url.lastIndexOf('/') + 1);
        }
    }

    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) return true;

        File file = new File(filePath);
        if (!file.exists()) return true;
        if (file.isFile()) {
            // rename before deleting so the path can be reused right away
            File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(to);
            return to.delete();
        }
        // Existing paths that are not regular files, such as directories, are left alone and
        // reported as false.
        return false;
    }
}
