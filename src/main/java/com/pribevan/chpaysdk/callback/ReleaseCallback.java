package com.pribevan.chpaysdk.callback;

/**
 * Type of SdkConfig.paymentHelper; nothing calls it.
 */
public interface ReleaseCallback {
}
