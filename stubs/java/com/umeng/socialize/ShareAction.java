// Stand-in for the Umeng share SDK: the board lists the platforms, and a share reports an error because the service is not there.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private Object mMedia;
    private UMShareListener mListener;
    private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
    private ShareBoardlistener mBoardListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mMedia = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mMedia = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    /**
     * In this stub, share only calls onStart and then onError on the calling thread, and no
     * platform or media is used; the SDK's share hands the media to the chosen platform's app. If
     * no callback is set, nothing happens.
     */
    public void share() {
        if (mListener == null) {
            return;
        }
        mListener.onStart(mPlatform);
        mListener.onError(mPlatform, new Throwable(UMShareAPI.NOT_AVAILABLE));
    }

    /**
     * Shows the platforms of the display list; a click hands the platform to the board callback.
     */
    public void open() {
        String[] words = new String[mDisplayList.length];
        for (int i = 0; i < mDisplayList.length; i++) {
            words[i] = mDisplayList[i].getShowWord();
        }
        new AlertDialog.Builder(mActivity)
                .setTitle("分享到")
                .setItems(words, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mBoardListener == null) {
                            return;
                        }
                        SnsPlatform snsPlatform = new SnsPlatform();
                        snsPlatform.mPlatform = mDisplayList[which];
                        snsPlatform.mShowWord = mDisplayList[which].getShowWord();
                        mBoardListener.onclick(snsPlatform, mDisplayList[which]);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
