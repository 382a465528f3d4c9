// Stand-in for the Baijia live SDK: a roll call's result, the users who answered it and those who did not.
package com.baijiayun.livecore.models;

import java.util.List;

public class LPRoomRollCallResultModel {

    public List<User> ackList;
    public List<User> nackList;

    public static class User {
        public String name;
    }
}
