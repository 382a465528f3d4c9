// Stand-in for the Baijia video player SDK: the playing video, its sources, ads and watermark.
package com.baijiahulian.player.bean;

public class VideoItem {
    public long videoId;
    public String videoToken;
    public VideoInfo videoInfo = new VideoInfo();
    /** Source URLs, one per CDN. */
    public String[] playUrls;
    public String audioUrl;
    public String startVideo;
    public String endVideo;
    public Ad ad;
    public WaterMark waterMark;
    public SectionItem[] sectionList;
    /** The definitions this video has; the ones it lacks are null. */
    public PlayInfo playInfo;

    public static class VideoInfo {
        public String title;
    }

    public static class PlayInfo {
        public PlayItem low;
        public PlayItem high;
        public PlayItem superHD;
        public PlayItem _720p;
        public PlayItem _1080p;
        public PlayItem audio;
    }

    public static class WaterMark {
        public String url;
        /** 1-4: top left, top right, bottom right, bottom left; "0" or empty: none. */
        public String pos;
    }

    public static class Ad {
        public AdImage[] start;
        public AdImage[] end;
    }

    public static class AdImage {
        public String imageUrl;
        public String clickUrl;
    }
}
