/*
 * Checks whether an exam-paper file is already in its category folder and acts on the answer, and
 * lists that folder's files. isDownLoad resolves the folder through PathUtil and treats fileUrl as
 * a file name inside it. It returns true when the file is ready or still fresh and in progress,
 * and false when the caller should download it. A file still registered with DownloadUtil is
 * treated as stale after 200 seconds without modification.
 */
package com.mitevan.quizbank.util.download;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.mitevan.lib_basic.DownloadUtil;
import com.mitevan.lib_basic.EventMsg;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.quizbank.common.measure.activity.PaperListDownloadActivity;
import com.sobot.chat.utils.FileOpenHelper;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 试卷下载管理类
 */

public class PaperDownloadWatcher {

    /**
     * 判断该PDF文件是否已下载
     *
     * @param context Activity 上下文
     * @param fileUrl 文件的下载路径
     */
    public static boolean isDownLoad(Context context, boolean isJumpToWebView,
                                     String fileUrl, String category) {
        // An empty category uses the current login exam category; otherwise the name is mapped by
        // PathUtil.
        String path = "";
        if (TextUtils.isEmpty(category)) {
            path = PathUtil.getExamFilePath();
        } else {
            path = PathUtil.getExamFilePath(category);
        }

        if (!new File(path).exists()) {
            // mkdir creates only the last directory, so it fails when the parent folders are
            // missing.
            new File(path).mkdir();
        }

        File target = new File(path, fileUrl);
        if (target.exists()) {
            // The file exists but its URL is still registered as downloading, so it may be
            // incomplete.
            if (DownloadUtil.get().isExitUrl(fileUrl)) {
                ToastManager.showToast(context, "正在下载...");

                long lastModified = target.lastModified();

                // 200 * 1000 ms is 200 seconds. An older file is deleted and unregistered, and
                // false lets the caller start again. A newer one falls through and returns true.
                if (System.currentTimeMillis() - lastModified > 200 * 1000) {
                    target.delete();
                    DownloadUtil.get().removerLoadingPaper(fileUrl);
                    return false;
                }
            } else {
                // true opens the file with a PDF viewer intent. false posts an event and opens the
                // downloaded-papers list for this category.
                if (isJumpToWebView) {
                    try {
                        context.startActivity(FileOpenHelper.getPdfFileIntent(context, target));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "请安装PDF查看器", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    EventBus.getDefault().post(new EventMsg(26261));
                    Intent intent = new Intent(context, PaperListDownloadActivity.class);
                    intent.putExtra("category", category);
                    context.startActivity(intent);
                }
            }
            return true;
        } else {
            // Only a toast is shown here; the download itself is left to the caller, signalled by
            // false.
            ToastManager.showToast(context, "已加入下载队列");
            return false;
        }
    }


    /**
     * Returns the category folder's files, newest modification first, or null when the folder does
     * not exist or cannot be read. The list is fixed-size, so it can be sorted but not added to or
     * removed from.
     */
    public static List<File> getDownLoanBidPaperFiles(String category) {
        String path;
        if (TextUtils.isEmpty(category)) {
            path = PathUtil.getExamFilePath();
        } else {
            path = PathUtil.getExamFilePath(category);
        }

        File root = new File(path);

        if (root.exists()) {
            File[] files = root.listFiles();
            if (files == null) return null;
            List<File> fileList = Arrays.asList(files);
            Collections.sort(fileList, new Comparator<File>() {
                @Override
                public int compare(File file, File t1) {
                    return Long.compare(t1.lastModified(), file.lastModified());
                }
            });

            return fileList;
        }

        return null;
    }
}
