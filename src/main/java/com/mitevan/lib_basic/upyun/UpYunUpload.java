package com.mitevan.lib_basic.upyun;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.mitevan.lib_basic.volley.BaseRequest;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the UpYun upload service: the file's bytes are PUT to the bucket's address plus the
 * save path, through the app's Volley queue (so the quizbank.server setting applies), and the file's
 * URL there is handed to the listener. An upload fails only when reading or sending the file fails.
 */
public class UpYunUpload extends AsyncTask<Void, Integer, String> {

    private final UpFinishListener mUpFinishListener;
    private final ProgressBar mProgressBar;
    private final TextView mTextView;
    private final String mLocalPath;
    private final String mUrl;

    /** The bucket's address; a placeholder host like the app's other hosts. */
    private static final String BUCKET = "http://v0.api.upyun.example/quizbank";

    public UpYunUpload(UpFinishListener upFinishListener, ProgressBar progressBar, TextView textView,
                       String localPath, String savePath) {
        this.mUpFinishListener = upFinishListener;
        this.mProgressBar = progressBar;
        this.mTextView = textView;
        this.mLocalPath = localPath;
        this.mUrl = BUCKET + savePath;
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
        try {
            File file = new File(mLocalPath);
            final byte[] bytes = new byte[(int) file.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                in.readFully(bytes);
            }
            RequestFuture<String> future = RequestFuture.newFuture();
            BaseRequest.getRequestQueue().add(new StringRequest(Request.Method.PUT, mUrl, future, future) {
                @Override
                public byte[] getBody() {
                    return bytes;
                }

                @Override
                public String getBodyContentType() {
                    return "image/jpeg";
                }
            });
            future.get(30, TimeUnit.SECONDS);
            return mUrl;
        } catch (Exception e) {
            return null;
        }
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
            mTextView.setText("上传失败");
        }
    }

    public interface UpFinishListener {

        void onUploadFinished(String localPath, String againPath);
    }
}
