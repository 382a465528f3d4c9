// Stand-in for the Baijia live-class SDK: the constants its callers read.
package com.baijiahulian.livecore.context;

public class LPConstants {

    public static int STATIC_PPT_SIZE = 720;

    public enum LPUserType {
        Student, Teacher, Assistant, Visitor
    }

    public enum MessageType {
        Text, Emoji, Image
    }

    public enum LPLinkType {
        TCP(0), UDP(1);

        private final int type;

        LPLinkType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum LPResolutionType {
        LOW, HIGH
    }
}
