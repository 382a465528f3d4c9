/*
 * Callback that reports a launch outcome as one boolean.
 */
package com.mitevan.lib_pay;

public interface LaunchSuccess {
    void launchSuccess(boolean isSuccess);
}
