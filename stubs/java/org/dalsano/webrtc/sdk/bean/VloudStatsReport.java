// Stand-in for the vendor RTC engine (org.dalsano.webrtc.sdk): a stream's statistics report.
package org.dalsano.webrtc.sdk.bean;

public class VloudStatsReport {
    public static class Bitrate {
        public double audioSendBitrate;
        public double videoSendBitrate;
        public double audioRecvBitrate;
        public double videoRecvBitrate;
    }

    public static class Resolution {
        public int width;
        public int height;
    }

    public static class Traffic {
        private long audioBytesSent;
        private long videoBytesSent;
        private long audioBytesReceived;
        private long videoBytesReceived;

        public long getAudioBytesSent() {
            return audioBytesSent;
        }

        public long getVideoBytesSent() {
            return videoBytesSent;
        }

        public long getAudioBytesReceived() {
            return audioBytesReceived;
        }

        public long getVideoBytesReceived() {
            return videoBytesReceived;
        }
    }

    public static class Transport {
        public double rtt;
    }

    public static class PacketLoss {
        public double fractionLost;
        public double audioSendLost;
        public double videoSendLost;
        public double audioRecvLost;
        public double videoRecvLost;
    }

    public static class VideoReceiveInfo {
        public double jitterBufferDelay;
    }

    public static class ReceiveInfo {
        public VideoReceiveInfo video = new VideoReceiveInfo();
    }

    public Bitrate bitrate = new Bitrate();
    public int frameRate;
    public Resolution resolution = new Resolution();
    public Traffic traffic = new Traffic();
    public Transport[] transports;
    public PacketLoss packetLoss = new PacketLoss();
    public ReceiveInfo receiveInfo = new ReceiveInfo();
}
