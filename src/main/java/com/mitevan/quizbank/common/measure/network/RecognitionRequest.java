/*
 * Sends an image URL to the handwriting recognition endpoint that RecognitionApi defines. It
 * passes that endpoint through LoginParamBuilder.finalUrl, appends the image URL as a parameter,
 * and hands the result to the inherited asyncRequest under the tag "getRecognition".
 */
package com.mitevan.quizbank.common.measure.network;

import android.content.Context;
import android.net.Uri;

import com.mitevan.lib_basic.volley.Request;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.volley.LoginParamBuilder;

public class RecognitionRequest extends Request implements RecognitionApi {

    public RecognitionRequest(Context context) {
        super(context);
    }

    public RecognitionRequest(Context context, RequestCallback callback) {
        super(context, callback);
    }

    private static String getFinalUrl(String url) {
        return LoginParamBuilder.finalUrl(url);
    }

    public void getRecognition(String imageUrl) {
        String url = getRecognition;
        String tag = "getRecognition";
        String returnType = "object";
        url = getFinalUrl(url);
        // Uri.encode escapes characters such as '&', '?' and '/', so an image URL that has its own
        // query string stays within this single parameter.
        url = url + "&url=" + Uri.encode(imageUrl);
        asyncRequest(url, tag, returnType);
    }
}
