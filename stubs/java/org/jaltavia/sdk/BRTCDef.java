// Stand-in for the vendor RTC SDK (org.jaltavia.sdk): the SDK's enums and frame type.
package org.jaltavia.sdk;

public class BRTCDef {
    public enum BRTCAudioRouteMode { BRTCAudioModeSpeakerphone, BRTCAudioModeEarpiece }

    public enum BRTCLogLevel { BRTCLogLevelVerbose, BRTCLogLevelDebug, BRTCLogLevelInfo, BRTCLogLevelWarn, BRTCLogLevelError, BRTCLogLevelNone }

    public static class BRTCNetworkQosParam {
        public enum BRTCVideoQosPreference { BRTCVideoQosPreferenceSmooth, BRTCVideoQosPreferenceClear }

        public BRTCVideoQosPreference preference = BRTCVideoQosPreference.BRTCVideoQosPreferenceClear;
    }

    public enum BRTCStreamState { Inited, Connecting, Connected, Disconnected, Failed, Closed }

    public enum BRTCSystemVolumeType { BRTCSystemVolumeTypeAuto, BRTCSystemVolumeTypeMedia, BRTCSystemVolumeTypeVOIP }

    public enum BRTCUserOfflineReason {
        BRtcUserOfflineReasonQuit, BRtcUserOfflineReasonEvicted, BRtcUserOfflineReasonRejoined,
        BRtcUserOfflineReasonTokenExpire, BRtcUserOfflineReasonRoomClose
    }

    public enum BRTCVideoMirrorMode { BRTCVideoMirrorNone, BRTCVideoMirrorHorizontal, BRTCVideoMirrorVertical, BRTCVideoMirrorHorizontalVertical }

    public enum BRTCVideoRenderMode {
        BRTCVideoRenderModeFill(0), BRTCVideoRenderModeFit(1);

        private final int value;

        BRTCVideoRenderMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum BRTCVideoStreamType {
        BRTCVideoStreamTypeBig(0), BRTCVideoStreamTypeSub(1);

        private final int value;

        BRTCVideoStreamType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum CameraFacing { FRONT, BACK }

    /** A video frame handed to a frame listener: a texture, or I420 data. */
    public static class BRTCVideoFrame implements Cloneable {
        public static class BRTCTexture {
            public int textureId;
            public int textureUnchanged;
        }

        public BRTCTexture texture = new BRTCTexture();
        public byte[] data;
        public int width;
        public int height;
        public int rotation;
        public long timestamp;

        @Override
        public Object clone() throws CloneNotSupportedException {
            BRTCVideoFrame copy = (BRTCVideoFrame) super.clone();
            copy.texture = new BRTCTexture();
            copy.texture.textureId = texture.textureId;
            copy.texture.textureUnchanged = texture.textureUnchanged;
            return copy;
        }
    }
}
