/*
 * Holds the SDK's shared static settings: endpoint URLs built from a configurable base,
 * result-state codes, the public key, and mutable globals for the current listener, helper, order,
 * activity and token that any code in the process can read or replace.
 */
package com.pribevan.chpaysdk.net;

import android.app.Activity;

import com.pribevan.chpaysdk.callback.PayListener;
import com.pribevan.chpaysdk.callback.ReleaseCallback;

public class SdkConfig {
	// The paths below begin with a slash, so the base's own trailing slash is dropped.
	private static final String BASE_URL = System.getProperty("chpaysdk.baseUrl", "http://api.payment.example/ts/").replaceAll("/+$", "");
	public static final String NET_INFO_PREF_NAME = "net_info";

	public static final int RESULT_IDLE = 0;
	public static final int RESULT_RUNNING = 1;
	public static final int RESULT_DONE = 2;

	public static PayListener paymentListener;
	public static ReleaseCallback paymentHelper;

	public static String orderInfo;
	public static Activity currentActivity;

	public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC0dYM3DXkVg9q+WcNjBPWaUwKoeRMrwdE4p4F6fiztv/Ys6F5AxGCbFW5UfbtbQavMp9Rrg3+8mJ5/Lp8sjf471NFe6EvbCcVwJ63Q6fA4xVyCAE7mQdfAlpCk9WKN7Qa/HqwO/OM6JDyOyycnjnNi3f3K2tK/JbWd/SHYOSMEDQIDAQAB";

	@Deprecated
	public static final String INITIALIZE_URL = BASE_URL
			+ "/api/v1.0/cli/initialize/0";
	public static final String ORDER_URL = BASE_URL + "/api/v1.0/cli/order/0";
	@Deprecated
	public static final String PREPAY_URL = BASE_URL
			+ "/tp-sdk/api/v1.0/cli/prepay/";
	@Deprecated
	public static final String CANCEL_URL = BASE_URL + "/api/v1.0/cli/cancel";
	@Deprecated
	public static final String CHARGE_CARD_URL = BASE_URL
			+ "/tp-sdk/api/v1.0/cli/chargeCard";

	public static final String PLATFORM_ANDROID = "Android";
	/**
	 * A single process-wide value that starts empty and is shared by every caller.
	 */
	public static String currentToken = "";

}
