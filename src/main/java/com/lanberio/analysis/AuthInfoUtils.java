package com.lanberio.analysis;

import com.lanberio.util.Constants;
import com.lanberio.util.EncryptUtils;

import okhttp3.FormBody;

public class AuthInfoUtils {

    /**
     * Keys are appended in alphabetical order, and the signature is the MD5 of this query string
     * followed by uuid.
     */
    public static String generateUrl(String uuid, String channel, String classId, String userId, String userName, String roleId) {
        StringBuilder sb = new StringBuilder();

        sb.append("nickname").append("=").append(userName)
                .append("&partner=").append(channel)
                .append("&roomId=").append(classId)
                .append("&").append("timestamp")
                .append("=").append(String.valueOf(System.currentTimeMillis()))
                .append("&").append("uid").append("=").append(userId)
                .append("&").append("userRole").append("=").append(roleId);

        String signStr = EncryptUtils.MD5(sb.toString() + uuid);
        // The first configured auth URL wins; otherwise the built-in default is used.
        String baseUrl = Constants.GlobalConfigure.comon != null && Constants.GlobalConfigure.comon.API_AUTHINFO != null ? Constants.GlobalConfigure.comon.API_AUTHINFO.get(0).url : Constants.AUTHINFOBASEURL_V4;
        baseUrl = baseUrl + "?";
        // sign is appended after hashing, so it is not part of the signed text.
        baseUrl = baseUrl + sb.append("&").append("sign").append("=").append(signStr).toString();
        return baseUrl;
    }

    /**
     * The extra value is sent under the nickname field.
     */
    public static FormBody getCodeFormBody(String code, String extra) {
        FormBody formBody = new FormBody.Builder().add("code", code)
                .add("nickname", extra).build();

        return formBody;
    }
}
