/*
 * Holds the publish settings for one media stream: identity, audio and video flags, codecs,
 * bandwidths, frame rate, the list of video layers and audio option strings. Getters marked
 * @CalledByNative expose these settings to native code. Instances come from the nested Builder,
 * whose build() sorts the layers by pixel area, derives the video bandwidth from their per-layer
 * values and logs the result before calling the private constructor, which is itself marked
 * @CalledByNative. After construction the outer setters can still change most values, and the
 * codec setters map free-form names onto a fixed set. The small enums turn native integer indexes
 * back into Java constants.
 */
package org.dalsano.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;
import com.baijiayun.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VloudStreamConfig {



  /**
   * Fixed at construction. Later addVideoInfo calls grow videoInfos but leave this count
   * unchanged.
   */
  private final int videoStreamCount;
  private VideoStreamType videoStreamType;
  private boolean audioProcessing;
  private boolean audioNack;
  private boolean audioRedundancy;
  /**
   * Builder.build always supplies NONE; only setVideoLevel changes it afterwards.
   */
  private VideoLevel videoLevel;
  /**
   * The empty default is always overwritten by the constructor argument, which Builder.build never
   * passes as null.
   */
  private String analysis = "";
  private VloudDegradationPreference degradationPreference;

  public void setAudioProcessing(boolean audioProcessing) {
    this.audioProcessing = audioProcessing;
  }

  public void setAudioRedundancy(boolean audioRedundancy) {
    this.audioRedundancy = audioRedundancy;
  }

  public void setDegradationPreference(VloudDegradationPreference degradationPreference) {
    this.degradationPreference = degradationPreference;
  }

  /**
   * Changes only the stream-level frame rate. The per-layer fps values in videoInfos are not
   * touched.
   */
  public void setFps(int fps) {
    this.fps = fps;
  }

  public enum VloudDegradationPreference {
    DISABLED,
    MAINTAIN_FRAMERATE,
    MAINTAIN_RESOLUTION,
    BALANCED;

    /**
     * Maps a native index to a constant. Any index outside 0..3, such as -1 or 7, falls back to
     * BALANCED instead of throwing.
     */
    @CalledByNative("VloudDegradationPreference")
    static VloudDegradationPreference fromIndex(int index) {
      if (index < DISABLED.ordinal() || index > BALANCED.ordinal()) {
        return values()[BALANCED.ordinal()];
      }
      return values()[index];
    }
  }

  public enum VideoLevel {
    MAIN,
    MID,
    LOW,
    TINY,
    NONE;

    /**
     * There is no range check: the index must be 0..4 (MAIN..NONE), and anything else throws
     * ArrayIndexOutOfBoundsException.
     */
    @CalledByNative("VideoLevel")
    static VideoLevel fromIndex(int index) {
      return values()[index];
    }
  }

  /**
   * Takes videoStreamCount separately instead of deriving it from videoInfos; Builder.build passes
   * videoInfoArray.length, so the two agree at construction.
   */
  @CalledByNative
  private VloudStreamConfig(
      String streamId,
      boolean hasVideo,
      boolean hasAudio,
      boolean videoEnable,
      boolean audioEnable,
      String audioCodec,
      String videoCodec,
      int fps,
      int audioBandWidth,
      int videoBandWidth,
      VideoInfo[] videoInfos,
      int videoStreamCount,
      VideoStreamType videoStreamType,
      boolean audioProcessing,
      boolean audioNack,
      boolean audioRedundancy,
      VideoLevel videoLevel,
      String analysis,
      Map<String, String> audioOptions,
      VloudDegradationPreference degradationPreference) {
    this.streamId = streamId;
    this.hasVideo = hasVideo;
    this.hasAudio = hasAudio;
    this.videoEnable = videoEnable;
    this.audioEnable = audioEnable;
    this.audioCodec = audioCodec;
    this.videoCodec = videoCodec;
    this.audioBandWidth = audioBandWidth;
    this.videoBandWidth = videoBandWidth;
    this.fps = fps;
    this.videoStreamCount = videoStreamCount;
    this.videoStreamType = videoStreamType;
    this.audioProcessing = audioProcessing;
    this.audioNack = audioNack;
    this.audioRedundancy = audioRedundancy;
    this.videoLevel = videoLevel;
    this.analysis = analysis;
    // The array is copied into a new ArrayList, so later addVideoInfo calls append to this
    // config's own list.
    this.videoInfos = new ArrayList<>(Arrays.asList(videoInfos));
    // Kept as the same map instance the caller passed, not a copy.
    this.audioOptions = audioOptions;
    this.degradationPreference = degradationPreference;
  }

  /**
   * Returns the value from Builder.setFps or setFps, not the per-layer sum that build computes.
   */
  @CalledByNative
  public int getFps() {
    return fps;
  }

  /**
   * For a built config this holds the summed per-layer fps unless some layer has fps -1.
   */
  @CalledByNative
  public int getVideoBandWidth() {
    return videoBandWidth;
  }

  private static final String TAG = "VloudStreamConfig";

  /** Builds a VloudStreamConfig. */
  public static class Builder {
    private String streamId;
    private String audioCodec = "";
    private String videoCodec = "";
    private VideoStreamType videoStreamType = VideoStreamType.BIG;
    private boolean audioProcessing = true;
    private boolean audioNack = false;
    private boolean audioRedundancy = false;
    private String analysis;
    private int audioBandWidth;
    private int videoBandWidth;
    private int fps;
    private VloudDegradationPreference degradationPreference =
        VloudDegradationPreference.MAINTAIN_FRAMERATE;
    private boolean hasVideo = true;
    private boolean hasAudio = true;
    private boolean videoEnable = true;
    private boolean audioEnable = true;
    /**
     * Legacy single-resolution values from the deprecated setters. build turns them into one layer
     * only when both are non-zero.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Accumulates layers across calls. build sorts this list in place and never clears it, so
     * building twice from one Builder includes the earlier layers again.
     */
    private ArrayList<VideoInfo> videoInfos = new ArrayList<>();
    /**
     * Passed to the built config as the same instance, so options added after build() also appear
     * in that config.
     */
    private Map<String, String> audioOptions = new HashMap<>();

    private Builder() {}

    public static Builder create() {
      return new Builder();
    }

    /**
     * Appends in call order. build later reorders layers by area, so insertion order only matters
     * among layers of equal area.
     */
    public Builder addVideoInfo(int width, int height, int fps) {
      videoInfos.add(new VideoInfo(width, height, fps));
      return this;
    }

    /**
     * Adds a layer with fps -1. A single such layer makes build keep the explicitly set video
     * bandwidth instead of the summed value.
     */
    @Deprecated
    public Builder addVideoSize(int width, int height) {
      addVideoInfo(width, height, -1);
      return this;
    }

    /**
     * Example: layers 1280x720@30 and 640x360@15 sort to [640x360, 1280x720] and sum to 45. Since
     * neither is -1, the config's videoBandWidth is 45 whatever setVideoBandWidth held. With no
     * layers at all, the sum is 0 and videoBandWidth becomes 0.
     */
    public VloudStreamConfig build() {
      if (videoHeight != 0 && videoWidth != 0) {
        videoInfos.add(new VideoInfo(videoWidth, videoHeight, -1));
        // Reset so that a second build does not append the legacy layer again.
        videoWidth = 0;
        videoHeight = 0;
      }
      // Sorts ascending by width*height through VideoInfo.compareTo. Collections.sort is stable,
      // so layers of equal area keep their insertion order.
      Collections.sort(videoInfos);
      VideoInfo[] videoInfoArray = new VideoInfo[videoInfos.size()];
      videoInfos.toArray(videoInfoArray);
      Boolean hasUnlimitedFps = false;
      // This local sum is distinct from the fps field, which goes to the constructor as this.fps.
      // Any -1 entries are added in too, which is why the sum is only used when none are present.
      int fps = 0;
      for (VideoInfo videoInfo : videoInfoArray) {
        if (videoInfo.getFps() == -1) {
          hasUnlimitedFps = true;
        }
        fps += videoInfo.getFps();
      }
      // Without an unlimited (-1) entry, the summed per-stream values replace the video bandwidth
      videoBandWidth = hasUnlimitedFps ? videoBandWidth : fps;

      // A null from setVideoStreamType becomes BIG here, so built configs start with a non-null
      // type.
      if (videoStreamType == null) videoStreamType = VideoStreamType.BIG;
      // Logged after sorting and after videoBandWidth is overwritten, so the log shows the values
      // actually passed on.
      LogUtil.i(TAG, toString());
      // Built configs always get VideoLevel.NONE, and a null analysis becomes the empty string.
      return new VloudStreamConfig(
          streamId,
          hasVideo,
          hasAudio,
          videoEnable,
          audioEnable,
          audioCodec,
          videoCodec,
          this.fps,
          audioBandWidth,
          videoBandWidth,
          videoInfoArray,
          videoInfoArray.length,
          videoStreamType,
          audioProcessing,
          audioNack,
          audioRedundancy,
          VideoLevel.NONE,
          analysis != null ? analysis : "",
          audioOptions,
          degradationPreference);
    }

    public Builder setAnalysis(String analysis) {
      this.analysis = analysis;
      return this;
    }

    public Builder setAudioBandWidth(int audioBandWidth) {
      this.audioBandWidth = audioBandWidth;
      return this;
    }

    /**
     * Stored verbatim with an empty-string default. Unlike the config's setAudioCodec, no name
     * mapping is applied.
     */
    public Builder setAudioCodec(String audioCodec) {
      this.audioCodec = audioCodec;
      return this;
    }

    public Builder setAudioEnable(boolean audioEnable) {
      this.audioEnable = audioEnable;
      return this;
    }

    public Builder setAudioNack(boolean audioNack) {
      this.audioNack = audioNack;
      return this;
    }

    /**
     * Stores each flag as the string "true" or "false". A repeated key overwrites the earlier
     * value, and a null Boolean value throws NullPointerException from toString.
     */
    public Builder addAudioOptions(Map<String, Boolean> options) {
      for (Map.Entry<String, Boolean> option : options.entrySet()) {
        this.audioOptions.put(option.getKey(), option.getValue().toString());
      }
      return this;
    }

    public Builder setAudioProcessing(boolean audioProcessing) {
      this.audioProcessing = audioProcessing;
      return this;
    }

    public Builder setAudioRedundancy(boolean audioRedundancy) {
      this.audioRedundancy = audioRedundancy;
      return this;
    }

    /**
     * Passed through as the config's fps. It does not feed the per-layer sum that build computes.
     */
    public Builder setFps(int fps) {
      this.fps = fps;
      return this;
    }

    public Builder setHasAudio(boolean hasAudio) {
      this.hasAudio = hasAudio;
      return this;
    }

    public Builder setHasVideo(boolean hasVideo) {
      this.hasVideo = hasVideo;
      return this;
    }

    public Builder setStreamId(String streamId) {
      this.streamId = streamId;
      return this;
    }

    /**
     * This value only survives build when at least one layer has fps -1; otherwise build
     * overwrites it.
     */
    @Deprecated
    public Builder setVideoBandWidth(int videoBandWidth) {
      this.videoBandWidth = videoBandWidth;
      return this;
    }

    /**
     * Stored verbatim, with no mapping to VP8, VP9 or H264.
     */
    public Builder setVideoCodec(String videoCodec) {
      this.videoCodec = videoCodec;
      return this;
    }

    public Builder setVideoEnable(boolean videoEnable) {
      this.videoEnable = videoEnable;
      return this;
    }

    @Deprecated
    public Builder setVideoHeight(int videoHeight) {
      this.videoHeight = videoHeight;
      return this;
    }

    /**
     * Reports videoStreamCount as the current list size, and lists each layer as width x height
     * without its fps.
     */
    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("streamId: ").append(streamId).append("; ");
      sb.append("hasVideo: ").append(hasVideo).append("; ");
      sb.append("hasAudio: ").append(hasAudio).append("; ");
      sb.append("videoEnable: ").append(videoEnable).append("; ");
      sb.append("audioEnable: ").append(audioEnable).append("; ");
      sb.append("audioCodec: ").append(audioCodec).append("; ");
      sb.append("videoCodec: ").append(videoCodec).append("; ");
      sb.append("audioBandWidth: ").append(audioBandWidth).append("; ");
      sb.append("videoBandWidth: ").append(videoBandWidth).append("; ");
      sb.append("fps: ").append(fps).append("; ");
      sb.append("resolutions: ");
      for (VideoInfo videoInfo : videoInfos) {
        sb.append("[").append(videoInfo.getWidth()).append("x").append(videoInfo.getHeight())
            .append("]");
      }
      sb.append("; ");
      sb.append("videoStreamCount: ").append(videoInfos.size()).append("; ");
      sb.append("videoStreamType: ").append(videoStreamType).append("; ");
      sb.append("audioProcessing: ").append(audioProcessing).append("; ");
      sb.append("audioNack: ").append(audioNack).append("; ");
      sb.append("analysis: ").append(analysis).append("; ");
      sb.append("audioRedundancy: ").append(audioRedundancy).append("; ");
      sb.append("degradationPreference: ").append(degradationPreference).append("; ");
      return sb.toString();
    }

    public Builder setVideoStreamType(VideoStreamType videoStreamType) {
      this.videoStreamType = videoStreamType;
      return this;
    }

    @Deprecated
    public Builder setVideoWidth(int videoWidth) {
      this.videoWidth = videoWidth;
      return this;
    }

    public Builder setDegradationPreference(VloudDegradationPreference degradationPreference) {
      this.degradationPreference = degradationPreference;
      return this;
    }
  }

  public void setHasAudio(boolean hasAudio) {
    this.hasAudio = hasAudio;
  }

  public void setHasVideo(boolean hasVideo) {
    this.hasVideo = hasVideo;
  }

  public void setVideoBandWidth(int videoBandWidth) {
    this.videoBandWidth = videoBandWidth;
  }

  /**
   * Matches case-insensitively: "vp9" becomes "VP9", while an unrecognized name such as "AV1"
   * becomes "H264". A null argument throws NullPointerException from toUpperCase.
   */
  public void setVideoCodec(String videoCodec) {
    switch (videoCodec.toUpperCase()) {
      case "VP8":
        this.videoCodec = "VP8";
        break;
      case "VP9":
        this.videoCodec = "VP9";
        break;
      case "H264":
        this.videoCodec = "H264";
        break;
      default:
        this.videoCodec = "H264";
        break;
    }
  }

  public void setVideoEnable(boolean videoEnable) {
    this.videoEnable = videoEnable;
  }

  public void setVideoLevel(VideoLevel videoLevel) {
    this.videoLevel = videoLevel;
  }

  public void setVideoStreamType(VideoStreamType videoStreamType) {
    this.videoStreamType = videoStreamType;
  }

  /**
   * Set once in the constructor; no setter exists.
   */
  private final String streamId;
  private boolean hasVideo;
  private boolean hasAudio;
  private boolean videoEnable;
  private boolean audioEnable;
  private String audioCodec = "";
  private String videoCodec = "";
  private int audioBandWidth;
  private int videoBandWidth;
  private int fps;
  /**
   * Copy made in the constructor. getVideoInfos returns this list itself, so callers can modify
   * it.
   */
  private ArrayList<VideoInfo> videoInfos;
  private Map<String, String> audioOptions;

  /**
   * Describes one video layer. fps -1 is the value the deprecated size-only paths use, and build
   * treats it specially.
   */
  public static class VideoInfo implements Comparable<VideoInfo> {
    private int width;
    private int height;
    private int fps;

    @CalledByNative("VideoInfo")
    public VideoInfo(int width, int height, int fps) {
      this.width = width;
      this.height = height;
      this.fps = fps;
    }

    @Override
    public int compareTo(VideoInfo o) {
      return this.width * this.height - o.width * o.height;
    }

    @CalledByNative("VideoInfo")
    public int getFps() {
      return fps;
    }

    @CalledByNative("VideoInfo")
    public int getHeight() {
      return height;
    }

    @CalledByNative("VideoInfo")
    public int getWidth() {
      return width;
    }
  }

  /**
   * Appends to the end without re-sorting by area, unlike layers added through Builder.
   */
  public void addVideoInfo(VideoInfo videoInfo) {
    videoInfos.add(videoInfo);
  }

  /** Get stream's publishAnalysis */
  @CalledByNative
  public String getAnalysis() {
    return analysis;
  }

  /**
   * @return stream's audio bandWidth
   */
  @CalledByNative
  public int getAudioBandWidth() {
    return audioBandWidth;
  }

  /**
   * @return stream's audio codec, e.g MPEG4-GENERIC、OPUS、PCMU
   */
  @CalledByNative
  public String getAudioCodec() {
    return audioCodec;
  }

  @CalledByNative
  public boolean getAudioEnable() {
    return audioEnable;
  }

  /** Get stream's audio nack setting */
  @CalledByNative
  public boolean getAudioNack() {
    return audioNack;
  }

  @CalledByNative
  public boolean getAudioProcessing() {
    return audioProcessing;
  }

  @CalledByNative
  public boolean getAudioRedundancy() {
    return audioRedundancy;
  }

  @CalledByNative
  public VloudDegradationPreference getDegradationPreference() {
    return degradationPreference;
  }

  /** Get whether the stream has audio */
  @CalledByNative
  public boolean getHasAudio() {
    return hasAudio;
  }

  /** Get whether the stream has video */
  @CalledByNative
  public boolean getHasVideo() {
    return hasVideo;
  }

  /**
   * Get stream's streamId
   *
   * @return stream's streamId
   */
  @CalledByNative
  public String getStreamId() {
    return streamId;
  }

  /** Get stream's video codec */
  @CalledByNative
  public String getVideoCodec() {
    return videoCodec;
  }

  /** @return whether the stream's video is enabled */
  @CalledByNative
  public boolean getVideoEnable() {
    return videoEnable;
  }

  @CalledByNative
  public ArrayList<VideoInfo> getVideoInfos() {
    return videoInfos;
  }

  @CalledByNative
  private Map getAudioOptions() {
    return audioOptions;
  }

  /** Get video level */
  @CalledByNative
  public VideoLevel getVideoLevel() {
    return videoLevel;
  }

  /** Get stream's video stream count */
  @CalledByNative
  public int getVideoStreamCount() {
    return videoStreamCount;
  }

  /** Get stream's video stream type */
  @CalledByNative
  public VideoStreamType getVideoStreamType() {
    return videoStreamType;
  }

  /** Set stream's publishAnalysis */
  public void setAnalysis(String analysis) {
    this.analysis = analysis;
  }

  public void setAudioBandWidth(int audioBandWidth) {
    this.audioBandWidth = audioBandWidth;
  }

  /**
   * @param audioCodec set stream's audio codec, e.g AAC、OPUS、PCMU; unknown codecs fall back to
   *     MPEG4-GENERIC.
   */
  public void setAudioCodec(String audioCodec) {
    // Matching is case-insensitive, and "AAC" is an alias stored as "MPEG4-GENERIC". A null
    // argument throws NullPointerException.
    switch (audioCodec.toUpperCase()) {
      case "MPEG4-GENERIC":
      case "AAC":
        this.audioCodec = "MPEG4-GENERIC";
        break;
      case "OPUS":
        this.audioCodec = "OPUS";
        break;
      case "ISAC":
        this.audioCodec = "ISAC";
        break;
      case "PCMU":
        this.audioCodec = "PCMU";
        break;
      default:
        this.audioCodec = "MPEG4-GENERIC";
        break;
    }
  }

  public void setAudioEnable(boolean audioEnable) {
    this.audioEnable = audioEnable;
  }

  public void setAudioNack(boolean audioNack) {
    this.audioNack = audioNack;
  }

  public static final String EXTENDED_FILTER_AEC = "extended_filter_aec";
  public static final String DELAY_AGNOSTIC_AEC = "delay_agnostic_aec";
  public static final String EXPERIMENTAL_AGC = "experimental_agc";
  public static final String ECHO_CANCELLATION = "echo_cancellation";
  public static final String AUTO_GAIN_CONTROL = "auto_gain_control";
  public static final String NOISE_SUPPRESSION = "noise_suppression";
  public static final String HIGHPASS_FILTER = "highpass_filter";
  public static final String TYPING_DETECTION = "typing_detection";
  public static final String RESIDUAL_ECHO_DETECTOR = "residual_echo_detector";
  public static final String EXPERIMENTAL_NS = "experimental_ns";
  public static final String STEREO_SWAPPING = "stereo_swapping";
  public static final String AUDIO_NETWORK_ADAPTOR = "audio_network_adaptor";

  public enum VideoStreamType {
    SUB,
    BIG;

    /**
     * Index 0 maps to SUB and 1 to BIG; every other index falls back to BIG rather than throwing.
     */
    @CalledByNative("VideoStreamType")
    static VideoStreamType fromIndex(int index) {
      switch (index) {
        case 0:
        case 1:
          return values()[index];
        default:
          return values()[BIG.ordinal()];
      }
    }
  }
}
