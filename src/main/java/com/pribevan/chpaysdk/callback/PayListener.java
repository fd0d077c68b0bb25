/*
 * Callback that a caller passes to PayLauncher.pay to learn how a payment ended.
 */
package com.pribevan.chpaysdk.callback;

/**
 * Pay result: onFailure carries the result code, "0" paid, "1" cancelled, "2" in progress, "-1" failed.
 */
public interface PayListener {

    void onSuccess(String msg);

    void onFailure(String msg);
}
