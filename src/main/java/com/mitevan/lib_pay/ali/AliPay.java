/*
 * Runs an Alipay payment away from the main thread and reports on it. pay starts a new thread that
 * blocks on PayTask.payV2 and compares resultStatus with the success code. It then posts the
 * outcome, together with PayModel.mOrderID, to the listener through a main-looper Handler.
 */
package com.mitevan.lib_pay.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.mitevan.lib_pay.PayListener;
import com.mitevan.lib_pay.PayModel;

import java.util.Map;

/**
 * 支付宝支付：在子线程调起支付，结果回到主线程通知 listener
 */
public class AliPay {

    // 支付成功的结果码
    private static final String RESULT_SUCCESS = "9000";

    public static void pay(final String orderInfo, final Activity activity,
                           final PayListener listener) {
        // Bound to the main looper, so the listener runs on the UI thread whichever thread pay was
        // called from.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment flow returns, so it has to stay on this worker
                // thread.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // A null map, a missing status or any other code all count as failure.
                final boolean success = result != null
                        && RESULT_SUCCESS.equals(result.get("resultStatus"));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The order id is read from the shared static field when the result is
                        // delivered, not when pay was called, so it is whatever that field holds
                        // at that moment.
                        listener.isPaySuccess(success, PayModel.mOrderID);
                    }
                });
            }
        }).start();
    }
}
