// Stand-in for the BJY live SDK constants: the user roles a signed room entry carries and the kind of client at the other end of a conflict.
package com.baijiayun.livecore.context;

public class LPConstants {

    public enum LPUserType {
        Student(0), Teacher(1), Assistant(2), Visitor(3);

        private final int type;

        LPUserType(int type) {
            this.type = type;
        }

        public static LPUserType from(int type) {
            for (LPUserType userType : values()) {
                if (userType.type == type) {
                    return userType;
                }
            }
            return null;
        }
    }

    public enum LPEndType {
        Android
    }
}
