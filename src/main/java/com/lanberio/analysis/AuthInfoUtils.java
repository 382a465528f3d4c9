/*
 * Builds a signed auth-info URL and the form body for a code exchange. generateUrl computes an MD5
 * sign over the raw query plus uuid, then appends that sign to the URL-encoded form of the same
 * query.
 */
package com.lanberio.analysis;

import com.lanberio.util.Constants;
import com.lanberio.util.EncryptUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.FormBody;

public class AuthInfoUtils {

    public static String generateUrl(String uuid, String channel, String classId, String userId, String userName, String roleId) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        StringBuilder sb = new StringBuilder();

        // The sign covers unencoded values in this fixed key order, so a receiver must decode the
        // values before recomputing it.
        sb.append("nickname").append("=").append(userName)
                .append("&partner=").append(channel)
                .append("&roomId=").append(classId)
                .append("&").append("timestamp")
                .append("=").append(timestamp)
                .append("&").append("uid").append("=").append(userId)
                .append("&").append("userRole").append("=").append(roleId);

        String signStr = EncryptUtils.MD5(sb.toString() + uuid);
        String query = "nickname=" + encode(userName) + "&partner=" + encode(channel) + "&roomId=" + encode(classId)
                + "&timestamp=" + timestamp + "&uid=" + encode(userId) + "&userRole=" + encode(roleId);
        // Uses the first configured API_AUTHINFO URL when global config provides one, otherwise
        // the built-in default.
        String baseUrl = Constants.GlobalConfigure.comon != null && Constants.GlobalConfigure.comon.API_AUTHINFO != null ? Constants.GlobalConfigure.comon.API_AUTHINFO.get(0).url : Constants.AUTHINFOBASEURL_V4;
        baseUrl = baseUrl + "?";
        baseUrl = baseUrl + query + "&" + "sign" + "=" + signStr;
        return baseUrl;
    }

    private static String encode(String value) {
        try {
            // String.valueOf turns a null argument into the text "null" before encoding.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static FormBody getCodeFormBody(String code, String extra) {
        FormBody formBody = new FormBody.Builder().add("code", code)
                .add("nickname", extra).build();

        return formBody;
    }
}
