/*
 * Looks up a video's info by its id through a VideoInfoLoader, then either reports the video's
 * definition list or queues a download task in the inherited DownloadManager. A lazily created
 * singleton holds the loader and a deploy value, and initDownloadPartner must run before any
 * lookup; until then every lookup fails at once with "sdk未初始化". On a successful lookup a
 * definition index from 0 to 4 picks a play-info entry, its first CDN url is decoded into a
 * GetRequest, and a file name and key are built for addVideoTask. Results reach callers only
 * through the two listener interfaces.
 */
package com.baijiahulian.downloader.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.MimeTypeMap;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.downloader.DownloadClient;
import com.baijiahulian.downloader.request.GetRequest;
import com.baijiahulian.player.bean.CDNInfo;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.playerview.VideoInfoLoader;
import com.baijiahulian.player.utils.Utils;
import com.baijiayun.download.constant.VideoDefinition;

import java.util.List;
import java.util.UUID;

/**
 * function         视频下载管理类 继承普通的下载管理类
 *
 * @see DownloadManager
 **/
@Deprecated
public class VideoDownloadManager extends DownloadManager {

    /**
     * volatile is required by the double-checked locking in getInstance, so no thread can see the
     * reference before the constructor has finished.
     */
    public static volatile VideoDownloadManager mInstance = null;
    public final static int VIDEO_NOT_ENCRYPT = 0;
    public final static int VIDEO_ENCRYPT = 1;
    /**
     * Stays null until initDownloadPartner runs, and every lookup method checks it first.
     */
    private VideoInfoLoader infoLoader;//获取视频信息请求的信息
    /**
     * Passed unchanged to every loadVideoInfo call; the shorter init overloads set it to 2.
     */
    private int deploy;

    /**
     * The lock is taken only while the instance is still null, so later calls read the field
     * without synchronizing.
     */
    public static VideoDownloadManager getInstance() {
        if (mInstance == null) {
            synchronized (VideoDownloadManager.class) {
                if (mInstance == null) {
                    mInstance = new VideoDownloadManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * Ends in the three-argument overload with partner 0, deploy 2 and loader type 1.
     */
    public void initDownloadPartner() {
        initDownloadPartner(VIDEO_ENCRYPT);
    }

    /**
     * @param encryptVideoOrNot 视频是否加密（未使用）
     */
    public void initDownloadPartner(int encryptVideoOrNot) {
        initDownloadPartner(0, 2, 1);
    }

    @Deprecated
    public void initDownloadPartner(long partnerId) {
        initDownloadPartner(partnerId, 2, 1);
    }

    @Deprecated
    public void initDownloadPartner(long partnerId, int deploy) {
        initDownloadPartner(partnerId, deploy, 1);
    }

    /**
     * @param loaderType 视频源加载类型
     * @deprecated
     */
    @Deprecated
    public void initDownloadPartner(long partnerId, int deploy, int loaderType) {
        // Needs DownloadClient's context to be set already; the uuid is kept in private
        // preferences so the same value is used on later launches.
        SharedPreferences sharedPreferences = DownloadClient.getContext().getApplicationContext().getSharedPreferences("ixtavanCloud_video_player", Context.MODE_PRIVATE);
        String uuId = sharedPreferences.getString("uuid", null);
        // The first run creates a random uuid and writes it with apply, which saves it in the
        // background.
        if (uuId == null) {
            uuId = UUID.randomUUID().toString();
            sharedPreferences.edit().putString("uuid", uuId).apply();
        }
        // Each call replaces any earlier loader, so calling init again resets both the partner and
        // the deploy value.
        infoLoader = new VideoInfoLoader(partnerId, uuId, loaderType);
        // The loader is set to video type 1 before it is used.
        infoLoader.setVideoType(1);
        this.deploy = deploy;
    }

    /**
     * 获取指定视频的清晰度列表
     *
     * @param loaderType 视频源加载类型
     * @param videoId    视频id
     * @param listener   清晰度返回监听器
     */
    public void getVideoDefinitionById(int loaderType, final String videoId, final OnVideoDefinitionListener listener) {
        // The public form always looks up under partner 0.
        getVideoDefinitionById(0, loaderType, videoId, listener);
    }

    /**
     * 获取指定视频的清晰度列表
     *
     * @param loaderType 视频源加载类型
     * @param videoId    视频id
     * @param listener   清晰度返回监听器
     */
    private void getVideoDefinitionById(long partnerId, int loaderType, final String videoId, final OnVideoDefinitionListener listener) {
        // Without init there is nothing to load with, so the listener gets an error string and no
        // request is made.
        if (infoLoader == null) {
            if (listener != null)
                listener.onVideoDefinitionFailed("sdk未初始化");
            return;
        }
        // The lookup is asynchronous, so the listener is called later from the loader's callback
        // and not before this method returns.
        infoLoader.loadVideoInfo(loaderType, partnerId, deploy, videoId, new VideoInfoLoader.LoadCallback() {
            @Override
            public void onSuccess(Object o) {
                notifyDefinitionSuccess((VideoItem) o);
            }

            @Override
            public void onFailure(HttpException e) {
                if (listener != null)
                    listener.onVideoDefinitionFailed(e.getMessage());
            }

            public void notifyDefinitionSuccess(VideoItem info) {
                // A null item or a null definition list produces no callback at all, neither
                // success nor failure.
                if (listener != null && info != null && info.definition != null)
                    listener.onVideoDefinitionSuccess(info.definition);
            }
        });
    }

    //添加一个视频下载任务
    public void addDownloadVideoTask(String businessId, int videoEncrypt, String videoId, int videoDefinition, int videoBusinessType, OnVideoInfoGetListener listener) {
        // Each public overload passes partner 0, and the ones without a business name pass an
        // empty string.
        addDownloadVideoTask(businessId, 0, videoEncrypt, videoId, videoDefinition, videoBusinessType, "", listener);
    }

    //添加一个视频下载任务
    public void addDownloadVideoTask(String businessId, int videoEncrypt, String videoId, int videoDefinition, int videoBusinessType, String businessName, OnVideoInfoGetListener listener) {
        addDownloadVideoTask(businessId, 0, videoEncrypt, videoId, videoDefinition, videoBusinessType, businessName, listener);
    }

    //添加一个视频下载任务
    public void addDownloadVideoTask(String businessId, int videoEncrypt, String videoId, List<VideoDefinition> videoDefinitionList, int videoBusinessType, OnVideoInfoGetListener listener) {
        addDownloadVideoTask(businessId, 0, videoEncrypt, videoId, videoDefinitionList, videoBusinessType, "", listener);
    }

    //添加一个视频下载任务
    public void addDownloadVideoTask(String businessId, int videoEncrypt, String videoId, List<VideoDefinition> videoDefinitionList, int videoBusinessType, String businessName, OnVideoInfoGetListener listener) {
        addDownloadVideoTask(businessId, 0, videoEncrypt, videoId, videoDefinitionList, videoBusinessType, businessName, listener);
    }

    /**
     * 添加一个视频下载任务 使用videoId获取视频url
     *
     * @param id                   自定义唯一标识 计算文件名时使用 文件名为 id_videoEncrypt.扩展名
     * @param partnerId            partnerId
     * @param videoEncrypt         视频源加载类型
     * @param videoId              使用videoId获取视频信息以及对应清晰度url
     * @param videoDefinition      获取此清晰度的url
     * @param videoBusinessType    视频业务类型
     * @param videoBusinessName    视频业务名称
     * @param getVideoInfoListener 获取视频信息的监听器
     */
    private void addDownloadVideoTask(
            final String id,
            long partnerId,
            final int videoEncrypt,
            final String videoId,
            final int videoDefinition,
            final int videoBusinessType,
            final String videoBusinessName,
            final OnVideoInfoGetListener getVideoInfoListener) {
        // Failure code -999 marks a lookup attempted before init.
        if (infoLoader == null) {
            if (getVideoInfoListener != null)
                getVideoInfoListener.onVideoInfoGetFailed(new VideoNetExceptionBean(-999, "sdk未初始化"));
            return;
        }
        infoLoader.loadVideoInfo(videoEncrypt, partnerId, deploy, videoId, new VideoInfoLoader.LoadCallback() {

            @Override
            public void onSuccess(Object o) {
                startDownloadForDefinition((VideoItem) o);
            }

            @Override
            public void onFailure(HttpException e) {
                // The HttpException's code and message are copied into the bean handed to the
                // caller.
                VideoNetExceptionBean bean = new VideoNetExceptionBean(e.getCode(), e.getMessage());
                if (getVideoInfoListener != null)
                    getVideoInfoListener.onVideoInfoGetFailed(bean);
            }

            public void startDownloadForDefinition(VideoItem response) {
                // A null item returns quietly, and the listener gets neither success nor failure.
                if (response == null) return;
                // Checked first because getDownloadUrl reads the chosen entry without any null
                // check.
                if (hasThisDefinition(response, videoDefinition)) {
                    GetRequest request = new GetRequest(getDownloadUrl(response, videoDefinition));
                    // For example, id "c7", videoEncrypt 1 and a url ending in ".mp4" give the
                    // file name "c7_1.mp4".
                    String filePath = getUniqueFileName(id, videoEncrypt, request.getBaseUrl());
                    // The key is built from videoEncrypt and the definition, so 1 and 1 give
                    // "1_hd".
                    addVideoTask(filePath, getVideoDownloadKey(videoEncrypt, videoDefinition), request, null, videoEncrypt, videoDefinition, videoBusinessType, videoId, videoBusinessName);
                    // Success is reported only after the task has been handed to addVideoTask.
                    if (getVideoInfoListener != null)
                        getVideoInfoListener.onVideoInfoGetSuccess();
                } else {
                    // Code -998 means the item lacks the requested definition.
                    if (getVideoInfoListener != null)
                        getVideoInfoListener.onVideoInfoGetFailed(new VideoNetExceptionBean(-998, "无此清晰度视频"));
                }
            }
        });
    }

    /**
     * @param id                   自定义唯一标识 计算文件名时使用 文件名为 id_videoEncrypt.扩展名
     * @param partnerId            partnerId
     * @param videoEncrypt         视频源加载类型
     * @param videoId              使用videoId获取视频信息以及对应清晰度url
     * @param videoDefinitionList  按顺序取第一个存在的清晰度的url
     * @param videoBusinessType    视频业务类型
     * @param videoBusinessName    视频业务名称
     * @param getVideoInfoListener 获取视频信息的监听器
     */
    private void addDownloadVideoTask(final String id,
                                      long partnerId,
                                      final int videoEncrypt,
                                      final String videoId,
                                      final List<VideoDefinition> videoDefinitionList,
                                      final int videoBusinessType,
                                      final String videoBusinessName,
                                      final OnVideoInfoGetListener getVideoInfoListener) {
        if (infoLoader == null) {
            if (getVideoInfoListener != null)
                getVideoInfoListener.onVideoInfoGetFailed(new VideoNetExceptionBean(-999, "sdk未初始化"));
            return;
        }
        infoLoader.loadVideoInfo(videoEncrypt, partnerId, deploy, videoId, new VideoInfoLoader.LoadCallback() {
            @Override
            public void onSuccess(Object o) {
                startDownloadForFirstAvailable((VideoItem) o);
            }

            @Override
            public void onFailure(HttpException e) {
                VideoNetExceptionBean bean = new VideoNetExceptionBean(e.getCode(), e.getMessage());
                if (getVideoInfoListener != null)
                    getVideoInfoListener.onVideoInfoGetFailed(bean);
            }

            public void startDownloadForFirstAvailable(VideoItem response) {
                if (response == null) return;
                VideoDefinition videoDefinitionTemp = null;
                // List order is priority and each enum's ordinal is used as the index 0 to 4. For
                // example, a list whose ordinals are 4 then 1, for an item with no _1080p entry
                // but a high entry, picks ordinal 1.
                for (VideoDefinition videoDefinition : videoDefinitionList) {
                    if (hasThisDefinition(response, videoDefinition.ordinal())) {
                        videoDefinitionTemp = videoDefinition;
                        break;
                    }
                }
                // An empty list, or one where no definition matches, ends in the -998 failure.
                if (videoDefinitionTemp == null) {
                    if (getVideoInfoListener != null)
                        getVideoInfoListener.onVideoInfoGetFailed(new VideoNetExceptionBean(-998, "无此清晰度视频"));
                } else {
                    GetRequest request = new GetRequest(getDownloadUrl(response, videoDefinitionTemp.ordinal()));
                    String filePath = getUniqueFileName(id, videoEncrypt, request.getBaseUrl());
                    addVideoTask(filePath, getVideoDownloadKey(videoEncrypt, videoDefinitionTemp.ordinal()),
                            request, null, videoEncrypt, videoDefinitionTemp.ordinal(),
                            videoBusinessType, videoId, videoBusinessName);
                    if (getVideoInfoListener != null)
                        getVideoInfoListener.onVideoInfoGetSuccess();
                }
            }
        });
    }

    /**
     * Turns an index into a name suffix after the number and an underscore, so 2 with 3 gives
     * "2_720p". Any index outside 0 to 4 falls back to "low".
     */
    public String getVideoDownloadKey(long partnerId, int definitionIndex) {
        String videoDefinition = String.valueOf(partnerId) + "_";
        switch (definitionIndex) {
            case 0:
                videoDefinition += "low";
                break;
            case 1:
                videoDefinition += "hd";
                break;
            case 2:
                videoDefinition += "superhd";
                break;
            case 3:
                videoDefinition += "720p";
                break;
            case 4:
                videoDefinition += "1080p";
                break;
            default:
                videoDefinition += "low";
                break;
        }
        return videoDefinition;
    }

    /**
     * Expects the chosen entry to exist and its cdnList to hold at least one element; only the
     * first CDN is ever used.
     */
    public String getDownloadUrl(VideoItem info, int definitionIndex) {
        CDNInfo videoCDNInfo = null;
        switch (definitionIndex) {
            case 0:
                videoCDNInfo = info.playInfo.low.cdnList[0];
                break;
            case 1:
                videoCDNInfo = info.playInfo.high.cdnList[0];
                break;
            case 2:
                videoCDNInfo = info.playInfo.superHD.cdnList[0];
                break;
            case 3:
                videoCDNInfo = info.playInfo._720p.cdnList[0];
                break;
            case 4:
                videoCDNInfo = info.playInfo._1080p.cdnList[0];
                break;
            // Indexes outside 0 to 4 use the high entry. The task paths never reach this case,
            // because hasThisDefinition returns false for them.
            default:
                videoCDNInfo = info.playInfo.high.cdnList[0];
                break;
        }
        // The entry's enc_url is passed through Utils.decodeUrl to get the url used for the
        // request.
        return Utils.decodeUrl(videoCDNInfo.enc_url);
    }

    /**
     * A null playInfo or an index outside 0 to 4 gives false. Otherwise the result is just whether
     * the matching entry is non-null.
     */
    public boolean hasThisDefinition(VideoItem info, int definitionIndex) {
        if (info.playInfo == null) {
            return false;
        }
        switch (definitionIndex) {
            case 0:
                if (info.playInfo.low == null) {
                    return false;
                } else {
                    return true;
                }
            case 1:
                if (info.playInfo.high == null) {
                    return false;
                } else {
                    return true;
                }
            case 2:
                if (info.playInfo.superHD == null) {
                    return false;
                } else {
                    return true;
                }
            case 3:
                if (info.playInfo._720p == null) {
                    return false;
                } else {
                    return true;
                }
            case 4:
                if (info.playInfo._1080p == null) {
                    return false;
                } else {
                    return true;
                }
            default:
                return false;
        }
    }

    /**
     * Returns the loader set by init or by setInfoLoader.
     */
    public VideoInfoLoader getInfoLoader() {
        return infoLoader;
    }

    /**
     * Setting null here makes later lookups fail as if init had never run.
     */
    public void setInfoLoader(VideoInfoLoader infoLoader) {
        this.infoLoader = infoLoader;
    }

    public int getDeploy() {
        return deploy;
    }

    /**
     * Changes the deploy value used by every later lookup.
     */
    public void setDeploy(int deploy) {
        this.deploy = deploy;
    }

    //获取文件名称 业务id_videoEncrypt.扩展名
    private String getUniqueFileName(String businessId, int videoEncrypt, String url_string) {
        // The business id and the encrypt value joined by an underscore make the base name.
        String file_name = businessId + "_" + videoEncrypt;
        // MimeTypeMap returns an empty string when the url has no extension it can read, and then
        // the name ends in a bare dot, as in "c7_1.".
        String extension = MimeTypeMap.getFileExtensionFromUrl(url_string);
        file_name += "." + extension;
        return file_name;
    }

    /**
     * 获取清晰度列表的回调
     */
    public interface OnVideoDefinitionListener {
        /**
         * Gets the item's definition list as it was loaded.
         */
        void onVideoDefinitionSuccess(List<VideoItem.DefinitionItem> modes);

        /**
         * Gets either the init error text or the HttpException message.
         */
        void onVideoDefinitionFailed(String errorMsg);
    }

    /**
     * 获取视频信息成功以及失败的回调
     */
    public interface OnVideoInfoGetListener {
        /**
         * Called once the download task has been queued, and not when the download itself
         * finishes.
         */
        void onVideoInfoGetSuccess();

        /**
         * The bean holds either the HTTP failure's code or -999 or -998 from this class.
         */
        void onVideoInfoGetFailed(VideoNetExceptionBean videoNetExceptionBean);
    }
}
