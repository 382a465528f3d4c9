/*
 * Downloads paper and report files, unpacks zip archives and opens PDFs. startDownload builds the
 * stored name by removing every "/" from params. It registers that name with DownloadUtil while
 * the transfer runs and posts EventBus messages for progress, success and failure. openPdf applies
 * the same naming rule, so it finds the file saved there. URLs that are empty or do not start with
 * "http" are not downloaded; they only produce a toast.
 */
package com.mitevan.lib_course.coursecenter.model;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.DownLoadEventMsg;
import com.mitevan.lib_basic.DownloadUtil;
import com.mitevan.lib_basic.EventMsg;
import com.mitevan.lib_basic.FileManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_course.lanberio.utils.FileUtil;
import com.sobot.chat.utils.FileOpenHelper;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 试卷下载类
 */

public class PaperDownload {

    /**
     * Holds the last progress value that was posted; because it is static, all downloads share it.
     */
    private static int mProgress;

    /**
     * 打开pdf文件
     *
     * @param context  Context
     * @param filePath filePath
     */
    public static void openPdf(Context context, String filePath,String params) {
        try {
            // Slashes are stripped from params exactly as in startDownload, so filePath plus this
            // name points to the downloaded file.
            String s = params.replace("/","");
            context.startActivity(FileOpenHelper.getPdfFileIntent(ContextUtil.getContext(),new File(filePath+s)));
        } catch (ActivityNotFoundException e) {
            // When no app can show PDFs the intent cannot be started, and a toast is shown
            // instead.
            Toast.makeText(ContextUtil.getContext(), "请安装PDF查看器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取pdf文件intent
     *
     * @param file File
     * @return Intent
     */
    private static Intent getPdfFileIntent(File file) {

        // Builds a view intent with the PDF MIME type for a file URI; the NEW_TASK flag allows it
        // to be started from a non-Activity context.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/pdf");

        return intent;
    }

    public static void startDownload(Activity activity, final String url, final String filePath, final String params) {
        // A position of -1 is carried in every progress message sent through this overload.
        startDownload(activity, url, filePath, params, -1);
    }

    public static void startDownload(final Activity activity, final String url, final String filePath,
                                     final String params, final int position) {
        final String fileName = params.replace("/", "");
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            DownloadUtil.get().putDownLoadingPaper(fileName);
            DownloadUtil.get().download(url, filePath, fileName, new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    // The name is removed from the loading set on both success and failure.
                    DownloadUtil.get().removerLoadingPaper(fileName);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any URL containing "zip" is unpacked into filePath on a separate
                            // thread, and the archive is then deleted even if unzipping throws.
                            // The success event is posted without waiting for that thread.
                            if (url.contains("zip")){
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            FileManager.unZip(filePath + fileName,filePath);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        FileUtil.deleteFile(filePath + fileName);
                                    }
                                }).start();
                            }
                            // 下载成功事件
                            EventBus.getDefault().post(new EventMsg(26246));
                        }
                    });
                }

                @Override
                public void onDownloading(int progress) {
                    // Progress is posted only when its tens digit changes: going from 37 to 41
                    // posts a message, but going from 41 to 45 does not.
                    if (mProgress / 10 != progress / 10) {
                        DownLoadEventMsg msg = new DownLoadEventMsg();
                        msg.setPosition(position);
                        msg.setProgress(progress);
                        EventBus.getDefault().post(msg);
                        mProgress = progress;
                    }
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    DownloadUtil.get().removerLoadingPaper(fileName);
                    // 下载失败事件
                    EventBus.getDefault().post(new EventMsg(26224));
                }
            });
        }
        else {
            // The toast text depends on whether the file name contains "报告".
            if (fileName!=null&&fileName.contains("报告")) {
                ToastManager.showToast(ContextUtil.getContext(), "该报告无法下载，请咨询客服");
            }else {
                ToastManager.showToast(ContextUtil.getContext(), "该试卷无法下载，请咨询客服");
            }
        }
    }
}
