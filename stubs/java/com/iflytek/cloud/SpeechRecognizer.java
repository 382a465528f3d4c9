// Stand-in for the iFlytek speech SDK: the dictation engine is not there, so start-up reports failure and no session starts.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    /** The code reported for an engine that is not installed. */
    public static final int ERROR_ENGINE_NOT_THERE = 21001;

    private final Map<String, String> mParams = new HashMap<>();
    private boolean mListening;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            listener.onInit(ERROR_ENGINE_NOT_THERE);
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            mParams.clear();
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return mParams.get(key);
    }

    /** No session can start without the engine: the listener hears the error and the code is returned. */
    public int startListening(RecognizerListener listener) {
        mListening = false;
        if (listener != null) {
            listener.onError(new SpeechError(ERROR_ENGINE_NOT_THERE, "语音引擎不可用"));
        }
        return ERROR_ENGINE_NOT_THERE;
    }

    public void stopListening() {
        mListening = false;
    }

    public void cancel() {
        mListening = false;
    }

    public boolean isListening() {
        return mListening;
    }

    public boolean destroy() {
        mListening = false;
        return true;
    }
}
