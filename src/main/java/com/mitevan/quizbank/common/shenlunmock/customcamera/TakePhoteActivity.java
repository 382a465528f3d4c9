/*
 * Takes a photo of a handwritten answer with the system camera and returns its file path. onCreate
 * starts a capture intent that targets a new file in the cache directory, and saves that path
 * across recreation. onActivityResult keeps the file if the camera wrote into it, otherwise saves
 * the returned thumbnail as a JPEG, then either finishes at once or first shows CutPhotoDialog.
 * Each failure path finishes without setting a result.
 */
package com.mitevan.quizbank.common.shenlunmock.customcamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.mitevan.lib_basic.ProviderUtils;
import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.quizbank.common.shenlunmock.customcamera.dialog.CutPhotoDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照作答：用相机拍下手写的答案，存成图片后以结果 200 返回，extra "path" 是图片路径。
 * 相机把原图写进 mPath；只回传缩略图的相机，存下缩略图。
 * 拍完先提示裁剪须知（CutPhotoDialog，可设不再提示）。
 */
public class TakePhoteActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to ignore results from other requests.
     */
    private static final int REQUEST_CAPTURE = 1;

    /**
     * Target file for the photo; after a save from the thumbnail it points to that new file, and
     * it is null if saving failed.
     */
    private String mPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the camera was already launched, so only the target path is restored
        // and no second capture is started.
        if (savedInstanceState != null) {
            mPath = savedInstanceState.getString("path");
        } else {
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // No app can handle the capture intent, so the activity shows a toast and closes.
            if (capture.resolveActivity(getPackageManager()) == null) {
                ToastManager.showToast(this, "没有可用的相机");
                finish();
                return;
            }
            // The timestamp in the name gives each capture its own file in the app cache.
            File file = new File(getCacheDir(), "shenlun_photo_" + System.currentTimeMillis() + ".jpg");
            mPath = file.getAbsolutePath();
            // The camera app gets a FileProvider content URI, not a file path, and writes the
            // full-size photo there.
            capture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, ProviderUtils.getFileProviderName(this), file));
            // Lets the camera app write through that URI.
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(capture, REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the target path so a recreated activity can still find the photo when the result
        // arrives.
        outState.putString("path", mPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // The "data" extra holds the small bitmap some cameras return; it is null when the intent
        // or its extras are missing.
        Bitmap photo = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        // A file that exists with length above zero means the camera wrote the full photo into
        // mPath.
        boolean written = mPath != null && new File(mPath).length() > 0;
        // A cancelled capture, or one with neither a written file nor a thumbnail, ends silently.
        if (resultCode != RESULT_OK || (!written && photo == null)) {
            finish();
            return;
        }
        if (!written) {
            // Saving the thumbnail replaces mPath with the new file's path, or with null if the
            // write fails.
            mPath = savePhoto(photo);
        }
        if (mPath == null) {
            ToastManager.showToast(this, "照片保存失败，请重新拍照");
            finish();
            return;
        }

        // The preference flag skips the crop notice; otherwise the path is returned only after the
        // dialog's OK.
        if (SharedUtil.getBoolean(CutPhotoDialog.CUTPHOTODIALOGNOTIP)) {
            finishWithPhoto();
        } else {
            CutPhotoDialog dialog = new CutPhotoDialog(this);
            dialog.setListener(new CutPhotoDialog.OnCutPhotoClickCallback() {
                @Override
                public void okClick() {
                    finishWithPhoto();
                }
            });
            dialog.show();
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 90 in a new cache file; try-with-resources closes
     * the stream on both paths, and an IOException gives null.
     */
    private String savePhoto(Bitmap photo) {
        File file = new File(getCacheDir(), "shenlun_photo_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void finishWithPhoto() {
        Intent intent = new Intent();
        intent.putExtra("path", mPath);
        // Uses result code 200, not RESULT_OK, so callers must check for 200 to read the "path"
        // extra.
        setResult(200, intent);
        finish();
    }
}
