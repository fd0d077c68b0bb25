/*
 * Sends a CHOrder as JSON to SdkConfig.ORDER_URL through a PaymentHttpHandler and turns each of
 * its three reply hooks into a result code for the caller's PayListener. Before posting, pay
 * stores the activity and listener in SdkConfig's static fields, so those fields hold the pair
 * from the most recent call.
 */
package com.pribevan.chpaysdk.activity;

import android.app.Activity;
import android.os.Message;

import com.google.gson.Gson;
import com.pribevan.chpaysdk.callback.PayListener;
import com.pribevan.chpaysdk.dao.CHOrder;
import com.pribevan.chpaysdk.net.PaymentHttpHandler;
import com.pribevan.chpaysdk.net.SdkConfig;

/**
 * 发起支付: posts the order to the payment server and reports through PayListener.onFailure,
 * "0" paid, "-1" not paid or network error.
 */
public class PayLauncher {

    private final Activity activity;

    private PayLauncher(Activity activity) {
        this.activity = activity;
    }

    public static PayLauncher with(Activity activity) {
        return new PayLauncher(activity);
    }

    /**
     * Must be called on the main thread: the handler delivers the reply there.
     */
    public void pay(CHOrder order, final PayListener listener) {
        SdkConfig.currentActivity = activity;
        SdkConfig.paymentListener = listener;
        // All three branches report through listener.onFailure; the code string is the only thing
        // that separates a paid order from the other outcomes.
        new PaymentHttpHandler() {
            @Override
            public void onSuccess(Message msg) {
                listener.onFailure("0");
            }

            @Override
            public void showPaymentResult(Message msg) {
                // The base handler's processing finishes before the listener receives "-1".
                super.showPaymentResult(msg);
                listener.onFailure("-1");
            }

            @Override
            public void onFailure(Message msg) {
                listener.onFailure("-1");
            }
        }.postJson(activity, SdkConfig.ORDER_URL, new Gson().toJson(order), true);
    }
}
