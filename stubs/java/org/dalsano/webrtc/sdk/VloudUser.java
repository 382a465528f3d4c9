// Stand-in for the vendor RTC engine (org.dalsano.webrtc.sdk): a user in a room and the streams they publish.
package org.dalsano.webrtc.sdk;

public class VloudUser {
    public static class Permission {
        private final String value;

        public Permission(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    private final String userId;
    private final VloudStream[] streams;

    VloudUser(String userId, VloudStream[] streams) {
        this.userId = userId;
        this.streams = streams;
    }

    public String getUserId() {
        return userId;
    }

    public VloudStream[] getStreams() {
        return streams;
    }

    @Override
    public String toString() {
        return "VloudUser{userId=" + userId + ", streams=" + (streams == null ? 0 : streams.length) + "}";
    }
}
