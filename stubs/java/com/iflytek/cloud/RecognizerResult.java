// Stand-in for the iFlytek speech SDK: one piece of dictated text, as the engine's JSON.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String mResultString;

    public RecognizerResult(String resultString) {
        mResultString = resultString;
    }

    public String getResultString() {
        return mResultString;
    }
}
