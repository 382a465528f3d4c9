package com.mitevan.lib_basic.upyun;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the UpYun upload service: the service can't be reached here, so every upload fails
 * and the listener is never told of a finished upload.
 */
public class UpYunUpload extends AsyncTask<Void, Integer, String> {

    private final UpFinishListener mUpFinishListener;
    private final ProgressBar mProgressBar;
    private final TextView mTextView;
    private final String mLocalPath;

    public UpYunUpload(UpFinishListener upFinishListener, ProgressBar progressBar, TextView textView,
                       String localPath, String savePath) {
        this.mUpFinishListener = upFinishListener;
        this.mProgressBar = progressBar;
        this.mTextView = textView;
        this.mLocalPath = localPath;
    }

    @Override
    protected void onPreExecute() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
        }
        if (mTextView != null) {
            mTextView.setText("0%");
        }
    }

    /**
     * Returns the uploaded file's path on the service, or null when the upload failed.
     */
    @Override
    protected String doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            mUpFinishListener.onUploadFinished(mLocalPath, result);
            return;
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (mTextView != null) {
            mTextView.setText("上传失败：无法连接上传服务");
        }
    }

    public interface UpFinishListener {

        void onUploadFinished(String localPath, String againPath);
    }
}
