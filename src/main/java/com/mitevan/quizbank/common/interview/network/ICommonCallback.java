/*
 * One-method callback that hands a single boolean result back to its caller.
 */
package com.mitevan.quizbank.common.interview.network;

public interface ICommonCallback {
    void callback(boolean getRight);

}
