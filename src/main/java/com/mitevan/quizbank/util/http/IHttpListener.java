/*
 * Callback that receives an HTTP response body as a string.
 */
package com.mitevan.quizbank.util.http;

public interface IHttpListener {
    void onResponse(String response);
}
