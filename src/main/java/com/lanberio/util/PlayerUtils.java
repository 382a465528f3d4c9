/*
 * Static helpers that turn SDK data into the forms used elsewhere: whiteboard points into flat
 * coordinate arrays, chat key/value byte maps into ChatBean objects, command strings into JSON
 * array text, and vote counts into running totals. changeLine reads the shared
 * RoomPolicyConfig.configMap, and processVoteInfo writes into the caller's vote object so it
 * carries totals across updates.
 */
package com.lanberio.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanberio.bean.ChatBean;
import com.lanberio.bean.DrawPointBean;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *      des: 处理一些业务操作的工具类
 */
public class PlayerUtils {

    public static float[] changeLine(ArrayList<DrawPointBean> pointPaths) {
        String denyDraw = RoomPolicyConfig.configMap.get(RoomPolicyConfig.DENY_DRAW);
        if (denyDraw != null || "true".equals(denyDraw) || pointPaths == null) {
            return null;
        }
        // Layout is x0,y0,x1,y1,...; three points give a length-6 array with point i at indexes 2i
        // and 2i+1.
        float[] lineXY = new float[pointPaths.size()* 2];
        for (int i = 0, size = pointPaths.size(); i < size; i++) {
            lineXY[2 * i] = pointPaths.get(i).drawX;
            lineXY[2 * i + 1] = pointPaths.get(i).drawY;
        }
        return lineXY;
    }

    /**
     * Each map needs the keys username, role, msg, timestamp and uid. The first exception, such as
     * a missing key or a non-numeric role, ends the loop, and the beans parsed so far are
     * returned.
     */
    public static ArrayList<ChatBean> getChatBeanArray(ArrayList<HashMap<String, byte[]>> keyValues) {
        ArrayList<ChatBean> chatLists = new ArrayList();

        try {
            for (HashMap keyValue : keyValues) {
                String userName = new String((byte[]) keyValue.get("username"), "utf-8");
                // The role bytes are decoded with the platform default charset, unlike the other
                // fields.
                int userRole = Integer.parseInt(new String((byte[]) keyValue.get("role")));
                // The message is URL-decoded after UTF-8 decoding, so "a+b%21" becomes "a b!".
                String chatMessage = URLDecoder.decode(new String((byte[]) keyValue.get("msg"), "utf-8"), "UTF-8");
                // Parsed as a double and truncated, so "12.9" gives 12.
                long datatime = Double.valueOf((new String((byte[]) keyValue.get("timestamp"), "utf-8"))).longValue();
                String userId = new String((byte[]) keyValue.get("uid"), "utf-8");
                ChatBean bean = new ChatBean(userName, userId, userRole, chatMessage, datatime, false);
                chatLists.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return chatLists;
    }

    //处理举手数据
    public static String getDownHandStr(String userId) {
        // Wraps the id in a one-element JSON array, e.g. ["u1"].
        JSONArray array = new JSONArray();
        array.put(userId);
        return array.toString();
    }

    /**
     * 处理 SetAP / SetAPPriv / BAN 等信息
     * @param perfix
     * @param msg
     * @return
     */
    public static String processCmd(@NonNull String perfix,@NonNull String msg) {
        // Empty input returns null. Only the first two comma parts are used; with fewer than two,
        // msg comes back unchanged. Prefix "BAN" and "u1,true" give ["BAN",{"t":"u1","d":true}],
        // while "u1,x" gives "d":"x" as a string.
        if (TextUtils.isEmpty(msg)) return null;
        String result = msg;
        String[] array = msg.split(",");
        if (array.length >= 2) {
            if ("true".equals(array[1])) {
                result = "[\""+perfix+"\",{\"t\":\"" + array[0] + "\",\"d\":true}]";
            } else if ("false".equals(array[1])) {
                result = "[\""+perfix+"\",{\"t\":\"" + array[0] + "\",\"d\":false}]";
            } else {
                result = "[\""+perfix+"\",{\"t\":\"" + array[0] + "\",\"d\":\"" + array[1] + "\"}]";
            }
        }
        return result;
    }

    /**
     * Adds option counts "0".."4" from data and vote into A..E and writes the totals back into
     * vote, so it accumulates across calls. Missing keys count as 0: data {"0":2} with vote
     * {"0":3} gives A=5 and vote "0"=5. Null data returns an empty object and leaves vote
     * untouched; a null vote is replaced by a local object the caller never sees.
     */
    public static JSONObject processVoteInfo(JSONObject data, JSONObject vote) {
        JSONObject result = new JSONObject();

        if (data != null) {
            try {
                if (vote == null) {
                    vote = new JSONObject();
                }
                int voteA = data.optInt("0");
                int voteB = data.optInt("1");
                int voteC = data.optInt("2");
                int voteD = data.optInt("3");
                int voteE = data.optInt("4");
                result.put("A", voteA + vote.optInt("0"));
                result.put("B", voteB + vote.optInt("1"));
                result.put("C", voteC + vote.optInt("2"));
                result.put("D", voteD + vote.optInt("3"));
                result.put("E", voteE + vote.optInt("4"));
                vote.put("0", result.optInt("A"));
                vote.put("1", result.optInt("B"));
                vote.put("2", result.optInt("C"));
                vote.put("3", result.optInt("D"));
                vote.put("4", result.optInt("E"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 设置x 请求视频视频的回复
     * @return
     */
    public static String setSendMyCameraJson(String username,int errorCode){
        // Produces [username,{"d":{"success":...,"errorCode":...},"t":"ACR"}], where success is
        // true only for errorCode 0; returns "" on JSONException.
        try{
            JSONArray array= new JSONArray();
            JSONObject object =new JSONObject();
            JSONObject cmd=new JSONObject();
            cmd.put("success",(errorCode==0));
            cmd.put("errorCode",errorCode);
            object.put("d",cmd);
            object.put("t","ACR");
            array.put(username);
            array.put(object);
            return array.toString();
        }catch (JSONException e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True only for policy values 1 and 2.
     */
    public static boolean checkSendAV(int policy) {
        if (policy == 2 || policy == 1) {
            return true;
        }
        return false;
    }
}
