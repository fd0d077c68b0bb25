/*
 * Runs payment HTTP calls on background threads and reports their outcome through this Handler,
 * whose handleMessage runs on the looper of the thread that created it. A post method stores the
 * caller's context and checks connectivity, showing a dialog or a toast when offline. It then
 * starts a task that sends MSG_START, performs the request and ends with MSG_SUCCESS,
 * MSG_PAYMENT_RESULT or MSG_FAILURE. The onStart, onSuccess, onFailure and onDone hooks are empty
 * here, so their behaviour comes from overriding, while showPaymentResult toasts the server's
 * message. Cookies from JSON responses persist in SharedPreferences and go out on later requests,
 * so a post call must set context before any cookie access.
 */
package com.pribevan.chpaysdk.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.pribevan.chpaysdk.dao.ApiPayment;
import com.pribevan.chpaysdk.util.ParamsToJson;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;

/**
 * Http通信处理类
 * 
 */
public class PaymentHttpHandler extends Handler {
	
	/**
	 * MSG_PROGRESS, MSG_TIMEOUT and MSG_RETRY have no case in handleMessage, so dispatching any of
	 * them throws IllegalArgumentException; MSG_CANCEL equals MSG_CLOSE, so it reaches onDone.
	 */
	public static final int MSG_SUCCESS = 0;//成功
	public static final int MSG_START = 1;//开始
	public static final int MSG_FAILURE = 2;//失败
	public static final int MSG_PAYMENT_RESULT = 3;//支付结果
	public static final int MSG_PROGRESS = 4;
	public static final int MSG_TIMEOUT = 5;
	public static final int MSG_CLOSE = 6;
	public static final int MSG_RETRY = 5;
	public static final int MSG_CANCEL = 6;
	
	public static final String TAG = PaymentHttpHandler.class.getSimpleName();
	
	/**
	 * A JSON task echoes its mode in arg1 of its start, success and payment-result messages, so a
	 * handler can tell which call produced them; failure messages leave arg1 at 0.
	 */
	public static final int MODE_DEFAULT = 0;
	public static final int MODE_ALT = 1;
	public static final int MODE_EXTRA = 2;

	/**
	 * Holds only the thread started by postJson with forceShutdown true, and each such call
	 * replaces it.
	 */
	private Thread worker;
	/**
	 * Set by every post method and read from worker threads by getCookie and saveCookie, which
	 * throw NullPointerException if called before the first post.
	 */
	private Context context;
    private SharedPreferences prefs;
	
	/**
	 * 处理消息
	 */
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case MSG_SUCCESS:
			onSuccess(msg);
			break;

		case MSG_START:
			onStart(msg);
			break;

		case MSG_FAILURE:
			onFailure(msg);
			break;

		case MSG_PAYMENT_RESULT:
			showPaymentResult(msg);
			break;

		case MSG_CLOSE:
			onDone(msg);
			break;		

		default:
			throw new IllegalArgumentException("网络通信错误");

		}
	}

	/**
	 * 发送请求
	 */
	public void onStart(Message msg) {

	}

	/**
	 * 判断手机联网状态
	 * 
	 * @return
	 */
	private boolean checkNetwork() {
		// Returns false without starting any request when offline; in the Activity dialog, the
		// settings button opens system settings and finishes that Activity, while cancel only
		// dismisses.
		boolean flag = false;

		if (isNetworkConnected(context)) {
			flag = true;
		}
		if (!flag) {
			// Only an Activity can show the dialog, so any other context gets a toast.
			if (!(context instanceof Activity)) {
				Toast.makeText(context, "亲，没有网络哦", Toast.LENGTH_SHORT).show();
				return flag;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("亲，没有网络哦");
			builder.setTitle("温馨提示");
			builder.setPositiveButton("设置",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							Intent mIntent = new Intent(Settings.ACTION_SETTINGS);
							// The dialog is only shown for an Activity context, so the cast holds.
							context.startActivity(mIntent);
							((Activity) context).finish();
						}
					});
			builder.setNegativeButton(context.getResources().getString(android.R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}

		return flag;
	}

	/**
	 * Parse the status of network
	 * 
	 * @return true if the network is available
	 */
	private boolean isNetworkConnected(Context context) {
		// Any exception from the lookup is logged and treated as offline, so checkNetwork then
		// blocks the request.
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null) {
				NetworkInfo network = manager.getActiveNetworkInfo();
				// Counts as online only when an active network exists and reports CONNECTED.
				if (network != null && network.isConnected()
						&& network.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		} catch (Exception e) {
			Log.v("error", e.toString());
		}
		return false;
	}

	/**
	 * 显示返回的支付结果信息
	 * @param msg
	 */
	public void showPaymentResult(Message msg) {
		if (msg == null) {
			Toast.makeText(context, "网络通信错误", Toast.LENGTH_SHORT).show();
		}
		
		if (msg != null) {
			ApiPayment pd = null;
			Gson gson;
			
			gson = new Gson();
			// A null obj becomes a null string, which Gson turns into a null ApiPayment, so the
			// toast then shows empty text.
			String resp = (msg.obj != null) ? msg.obj.toString() : null;
			pd = gson.fromJson(resp, ApiPayment.class);
			
			Toast.makeText(context, (pd != null) ? pd.getRespMsg() : "", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 失败
	 * @param msg
	 */
	public void onFailure(Message msg) {

	}

	/**
	 * post成功
	 * 
	 * @param msg
	 */
	public void onSuccess(Message msg) {

	}

	/**
	 * 处理MSG_CLOSE消息
	 * 
	 * @param msg
	 */
	public void onDone(Message msg) {

	}

	/**
	 * post请求
	 * @param context
	 * @param url
	 * @param params
	 */
	public void postForm(Context context, String url, String params) {

		this.context = context;

		if (checkNetwork()) {
			// "a=1&b=2" becomes {"a":"1","b":"2"}, the JSON that the task's content type names.
			String reqParams = ParamsToJson.toJson(params);
			// The two-argument task keeps MODE_DEFAULT.
			new Thread(new JsonPostTask(url, reqParams)).start();
		}
	}

	/**
	 * 
	 * @param context
	 * @param url
	 * @param postString
	 * @param forceShutdown
	 */
	public void postJson(Context context, String url, String postString,
			Boolean forceShutdown) {

		this.context = context;

		if (checkNetwork()) {

			// forceShutdown is unboxed, so null throws NullPointerException here; true keeps the
			// thread in worker with MODE_DEFAULT, and false runs it untracked with MODE_ALT.
			if (forceShutdown) {
				worker = new Thread(new JsonPostTask(url, postString,
						MODE_DEFAULT));
				worker.start();
			} else {
				new Thread(new JsonPostTask(url, postString, MODE_ALT)).start();
			}
		}

	}
	

	/**
	 * HttpClient post任务
	 * */
	private class FormPostTask implements Runnable {

		private String url = null;
		private int requestId = 0;

		private String params = null;
		private File file1 = null;
		private File file2 = null;
		private File file3 = null;

		public FormPostTask() {

		}

		public FormPostTask(String url, String params, File file1,
				File file2, File file3) {
			this.url = url;
			this.params = params;
			this.file1 = file1;
			this.file2 = file2;
			this.file3 = file3;
		}

		private String getCookie() {
			String val = PaymentHttpHandler.this.getCookie();
			if (val == null) {
				val = "";
			}
			return val;
		}
		
		private void storeCookies(HttpURLConnection conn) {

			
			// 取得HttpURLConnection的Header
			Map<String, List<String>> map = conn.getHeaderFields();
			// 取得Set-Cookie字段
			List<String> cookieList = map.get("Set-Cookie");

			if ((cookieList != null) && (cookieList.size() > 0)) {
				for (String cookie : cookieList) {
					saveCookie(cookie);
				}

			}

		}

		public void run() {
			// Sends MSG_START before any network work so onStart is handled first; arg1 carries
			// requestId, which stays 0 in this class.
			Message startMsg = obtainMessage(MSG_START);
			
			startMsg.arg1 = requestId;
			startMsg.obj = "";
			sendMessage(startMsg);
			HttpPost request = null;
			try
            {
                request = new HttpPost(url);
                // Adds the cookie saved by earlier JSON responses, or an empty header value when
                // none is stored.
                request.setHeader("Cookie", getCookie());
                // Goes through the shared pooled client, so its 30 s limits apply rather than the
                // 60 s ones that JsonPostTask sets.
                HttpResponse response = HttpClientHolder.getClient().execute(request);
                int respCode = response.getStatusLine().getStatusCode();
                
                StringBuilder sb = new StringBuilder();
                if(respCode == HttpURLConnection.HTTP_OK)
                {
                	
                    HttpEntity entity = response.getEntity();
                    if(entity!=null)
                    {
                    	InputStream inputStream = entity.getContent();
                        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                        String line = null;
                        // readLine drops line breaks, so a multi-line body arrives in obj as one
                        // joined string.
                        while((line = br.readLine())!=null)
                        {
                            sb.append(line);
                        }
                    }
                	
                	Message resultMsg = obtainMessage(MSG_SUCCESS);
                    resultMsg.arg1 = requestId;
                    resultMsg.obj = sb.toString();
                    sendMessage(resultMsg);
                }
                else
                {
                    // Any status other than 200, including other 2xx codes such as 201, is
                    // reported as a failure with a fixed message.
                    Message failMsg = obtainMessage(MSG_FAILURE);
                    failMsg.obj = "系统维护中, 请稍后重试";
                    sendMessage(failMsg);
                }
            }
            catch(Exception e)
            {
            	if (Log.isLoggable(TAG, Log.DEBUG)) {
    				Log.d(TAG, "NetworkErrorException", e);
    			}
            	
	            Message failMsg = obtainMessage(MSG_FAILURE);
	            failMsg.obj = "网络通信错误";
	            sendMessage(failMsg);
            }
            finally
            {
                // Aborting in finally releases the pooled connection even when the entity was not
                // fully read or an exception was thrown.
                if (request != null) request.abort();
            }
		}
	}
	
	/**
	 * JSON post任务
	 * */
	private class JsonPostTask implements Runnable {
		

        public JsonPostTask(String url, String body) { 
            this.url = url;
            this.body = body;
        }
		
		
		public JsonPostTask(String url, String body, int mode) {
			this.url = url;
			this.mode = mode;
			this.body = body;
		}

		private int mode = MODE_DEFAULT;
		private String url;
		private String body = null;



		/**
		 * A non-http URL yields a connection that fails this cast, and run reports that as
		 * MSG_FAILURE.
		 */
		private HttpURLConnection openConnection(String url)
				throws NoSuchAlgorithmException, KeyManagementException,
				IOException {
			URL objUrl = new URL(url);

			// Returns: a new URL connection to the resource referred to this
			// URL.
			return (HttpURLConnection) objUrl.openConnection();
		}

		private HttpsURLConnection openHttpsConnection(String url)
				throws NoSuchAlgorithmException, KeyManagementException,
				IOException {
			// 使用系统默认的证书与主机名校验
			return (HttpsURLConnection) new URL(url).openConnection();
		}

		private String getCookie() {
			String val = PaymentHttpHandler.this.getCookie();
			if (val == null) {
				val = "";
			}
			return val;
		}

		private void storeCookies(HttpURLConnection conn) {
			// 取得HttpURLConnection的Header
			Map<String, List<String>> map = conn.getHeaderFields();
			// 取得Set-Cookie字段
			List<String> cookieList = map.get("Set-Cookie");

			if ((cookieList != null) && (cookieList.size() > 0)) {
				// Each cookie's name=value, joined as a Cookie header carries them.
				StringBuilder all = new StringBuilder();
				for (String cookie : cookieList) {
					// Keeps only the part of each header before its first ';', so "a=1; Path=/"
					// and "b=2; HttpOnly" are saved as "a=1; b=2".
					all.append(all.length() > 0 ? "; " : "").append(cookie.split(";")[0]);
				}
				saveCookie(all.toString());
			}
		}
	
		public void run() {
			Message startMsg = obtainMessage(MSG_START);
			startMsg.arg1 = mode;
			startMsg.obj = "";
			sendMessage(startMsg);
			HttpURLConnection conn = null;
			try {

				conn = openConnection(url);

				// Name Description Default Expected type
				// doInput Sets whether the URLConnection allows input. true
				// Boolean
				// doOutput Sets whether the URLConnection allows output. false
				// Boolean
				// useCaches Sets whether this URLConnection allows the use of
				// caches true Boolean
				conn.setDoInput(true);
				// doOutput must be true before connect for getOutputStream to send the body; with
				// useCaches false, the POST is never answered from a cache.
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				conn.setConnectTimeout(60000);
				conn.setReadTimeout(60000);
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestProperty("Cookie", getCookie());
				conn.connect();
				OutputStream os = conn.getOutputStream();
				DataOutputStream dos = new DataOutputStream(os);

				// body must be non-null; a null body throws here and is reported as MSG_FAILURE
				// with the network-error text.
				byte[] bodyBytes = body.getBytes("utf-8");
				dos.write(bodyBytes, 0, bodyBytes.length);
				dos.flush();
				dos.close();

				int responseCode = conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(conn.getInputStream()));
					StringBuilder builder = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
					
					// An empty response body parses to null and leads to MSG_FAILURE with a null
					// obj.
					ApiPayment pd = new Gson().fromJson(builder.toString(), ApiPayment.class);
					
					if(pd == null){
						Message failMsg = obtainMessage(MSG_FAILURE);
			            sendMessage(failMsg);
			            return;
					}

					// Cookies are stored only after the body parses, so a 200 response whose body
					// fails to parse throws first and saves none.
					storeCookies(conn);
					// The respCode inside the body, not the HTTP status, decides the outcome:
					// "200" gives MSG_SUCCESS, and any other value gives MSG_PAYMENT_RESULT
					// carrying the raw JSON.
					if(!pd.getRespCode().equals("200")){

						Message resultMsg = obtainMessage(MSG_PAYMENT_RESULT);
					    resultMsg.arg1 = mode;
					    resultMsg.obj = builder.toString();
					    sendMessage(resultMsg);
					    return;
					}

					Message resultMsg = obtainMessage(MSG_SUCCESS);
					resultMsg.arg1 = mode;
					resultMsg.obj = builder.toString();
					sendMessage(resultMsg);
				} else {
					if (Log.isLoggable(TAG, Log.DEBUG)) {
						Log.d(TAG, "responseCode" + responseCode);
					}
					Message failMsg = obtainMessage(MSG_FAILURE);
					failMsg.obj = "系统维护中, 请稍后重试";
					sendMessage(failMsg);
				}
			} catch (Exception e) {
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "NetworkErrorException", e);
				}
				Message failMsg = obtainMessage(MSG_FAILURE);
				failMsg.obj = "网络通信错误";
				sendMessage(failMsg);
			} finally {
				// Closes the response stream and the connection on every path.
				if (conn != null) {
					conn.disconnect();
				}
			}

		}

	}


	/**
	 * Each call overwrites the single stored value, so a response's cookies are saved together.
	 * The key must match getCookie.
	 */
	public void saveCookie(String cookie) {
		// commit writes synchronously, so the value is saved before the worker thread goes on to
		// send its result message.
		prefs = context.getSharedPreferences("http",Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putString("cookei", cookie);
    	editor.commit();

	}
	/**
	 * 返回cookie
	 * 
	 * @return
	 */
	public String getCookie() {
		SharedPreferences prefs = context.getSharedPreferences("http",
				Context.MODE_PRIVATE);
		// Returns an empty string when no cookie has been saved, so the request's Cookie header is
		// then empty.
		String val = prefs.getString("cookei", "");
		return val;
	}

	

	
	/**
	 * form表单提交
	 * */
	public void postMultipart(Context context, String url, String params,
			File file1, File file2, File file3) {

		this.context = context;
		if (checkNetwork()) {
			String reqParams;
			try {
				// The whole parameter string is URL-encoded as one value, so "a=1&b=2" becomes
				// "a%3D1%26b%3D2".
				reqParams = URLEncoder.encode(params, "utf-8");
				new Thread(new FormPostTask(url, reqParams, file1,
						file2, file3)).start();
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported, so this branch is not expected to run; if it does, no
				// task is started.
				e.printStackTrace();
			}
		}

	}

}
