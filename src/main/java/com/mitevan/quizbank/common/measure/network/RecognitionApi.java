/*
 * Holds the handwriting recognition endpoint URL used by RecognitionRequest.
 */
package com.mitevan.quizbank.common.measure.network;

import com.mitevan.lib_basic.volley.ApiConstants;

public interface RecognitionApi extends ApiConstants {
    String getRecognition = "http://api.example/shenlun/hand_writing_recognition";
}
