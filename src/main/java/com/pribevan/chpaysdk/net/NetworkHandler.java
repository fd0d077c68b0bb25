/*
 * Posts request bodies from background threads and reports each outcome back through this
 * Handler's message queue, so the hooks onRequestStart, onSuccess and onNetworkError, and the
 * response-error toast, run on the Looper thread the handler was created on. Each public post
 * method first stores the caller's Context and checks connectivity; only if that passes does it
 * start a JsonPostTask or FormPostTask. The JSON task Base64-decodes the reply, decrypts it with
 * RsaUtil and parses it as ApiPayment, then picks MSG_SUCCESS or MSG_RESPONSE_ERROR by its
 * respCode. One cookie string kept in the "http" shared preferences is sent with every request and
 * replaced after each parsed JSON reply.
 */
package com.pribevan.chpaysdk.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pribevan.chpaysdk.util.Base64Util;
import com.pribevan.chpaysdk.crypto.RsaUtil;
import com.pribevan.chpaysdk.dao.ApiPayment;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

public class NetworkHandler extends Handler {

	/**
	 * Message codes sent by the tasks; obj is always a String, either a decrypted JSON body or
	 * user-facing error text, and arg1 carries the task's mode where it is set.
	 */
	public static final int MSG_SUCCESS = 0;
	public static final int MSG_START = 1;
	public static final int MSG_NETWORK_ERROR = 2;
	public static final int MSG_RESPONSE_ERROR = 3;
	public static final int MSG_FINISH = 6;
	/**
	 * Mode values echoed back in arg1: postJsonWithDialog passes STATE_IDLE when a dialog is
	 * requested and STATE_RUNNING otherwise.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_DONE = 2;

	public static final String TAG = NetworkHandler.class.getSimpleName();
	/**
	 * Must be set by a post method before showResponseMessage, getCookie or saveCookie run, since
	 * all of them dereference it.
	 */
	private Context context;
	/**
	 * Only a dialog-backed JSON post keeps its thread here; the other posts keep no reference.
	 */
	private Thread thread;
	private SharedPreferences preferences;
	/**
	 * Supplied by postJsonWithDialog; both buttons of the no-network dialog dismiss it and clear
	 * this field.
	 */
	private ProgressDialog progressDialog;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_SUCCESS:
			onSuccess(msg);
			break;
		case MSG_START:
			onRequestStart(msg);
			break;
		case MSG_NETWORK_ERROR:
			onNetworkError(msg);
			break;
		case MSG_RESPONSE_ERROR:
			showResponseMessage(msg);
			break;
		case MSG_FINISH:
			onCompleted(msg);
			break;

		default:
			throw new IllegalArgumentException("网络通信错误");
		}
	}

	/**
	 * Hook sent by every task before any connection work, with arg1 holding the task's mode and
	 * obj an empty string.
	 */
	public void onRequestStart(Message msg) {

	}

	/**
	 * 检查网络，网络不正常时弹出提示对话框
	 */
	private boolean checkNetwork() {

		// When offline it returns false and starts nothing; an Activity context gets a dialog
		// whose Settings button opens system settings, while any other context only gets a toast.
		boolean connect = false;
		// 判断网络状态
		if (isNetworkAvailable(context)) {
			connect = true;
		}

		if (!connect) {
			// Only an Activity can show the dialog, so any other context gets a toast.
			if (!(context instanceof Activity)) {
				Toast.makeText(context, "亲，没有网络哦", Toast.LENGTH_SHORT).show();
				return connect;
			}

			// The method returns false before either button is pressed, so the buttons never
			// restart the request; they only tidy up the dialogs.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("亲，没有网络哦");
			builder.setTitle("温馨提示");
			builder.setPositiveButton("设置",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(
									android.provider.Settings.ACTION_SETTINGS);
							context.startActivity(intent);
							if(progressDialog!=null){
								progressDialog.dismiss();
								progressDialog= null;
							}
						}
					});
			builder.setNegativeButton(
					context.getResources().getString(android.R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if(progressDialog!=null){
								progressDialog.dismiss();
								progressDialog= null;
							}
						}
					});
			builder.create().show();

		}
		return connect;
	}

	/**
	 * 检测手机的网络状态
	 */
	private boolean isNetworkAvailable(Context context) {
		// Any exception while querying connectivity is logged and treated as no network.
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivity != null) {
				// 获取当前活动网络信息
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				// Both isConnected and the CONNECTED state are required, so a network that is
				// still connecting counts as unavailable.
				if (info != null && info.isConnected()) {
					// 判断当前网络是否已经连接
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Log.v("error", e.toString());
		}
		return false;
	}

	/**
	 * A null message only shows the generic error; otherwise msg.obj is parsed as ApiPayment JSON
	 * and its respMsg toasted, with an empty toast when obj is null and Gson returns null.
	 */
	public void showResponseMessage(Message msg) {
		if (msg == null)
			Toast.makeText(context, "网络通信错误", Toast.LENGTH_SHORT).show();
		ApiPayment apiPayment;
		if (msg != null) {
			String json = msg.obj != null ? msg.obj.toString() : null;
			Gson gson = new Gson();
			apiPayment = gson.fromJson(json, ApiPayment.class);
			Toast.makeText(context,
					apiPayment != null ? apiPayment.getRespMsg() : "",
					Toast.LENGTH_SHORT).show();
		}

	}

	public void onNetworkError(Message msg) {

	}

	public void onSuccess(Message msg) {

	}

	public void onCompleted(Message msg) {

	}

	/**
	 * 以Json形式post数据到服务端
	 * 
	 * @param data
	 *            data不需urlencode
	 */
	public void postJson(Context context, String url, String data) {

		// The body is URL-encoded before sending, so {"a":1} goes out as %7B%22a%22%3A1%7D under
		// an application/json header; the task's mode stays 0.
		this.context = context;
		if (checkNetwork()) {
			try {
				data = URLEncoder.encode(data, "utf-8");
				Thread t = new Thread(new JsonPostTask(url, data));
				t.start();
			} catch (UnsupportedEncodingException e) {
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "UnsupportedEncodingException", e);
				}
			}
		}

	}

	/**
	 * 以Json形式post数据到服务端,并附带进度条
	 */
	public void postJsonWithDialog(Context context, String url, String data,
			Boolean dialog, ProgressDialog progressDialog) {
		// Unlike postJson, the body is sent exactly as given; dialog is unboxed and so must not be
		// null, and it only selects the mode echoed in arg1 and whether the thread is kept in the
		// field.
		this.context = context;
		this.progressDialog = progressDialog;
		if (checkNetwork()) {
			if (dialog) {
				thread = new Thread(new JsonPostTask(url, data,
						STATE_IDLE));
				thread.start();
			} else {
				Thread t = new Thread(new JsonPostTask(url, data,
						STATE_RUNNING));
				t.start();
			}
		}
	}

	public void postFormWithFiles(Context context, String url, String data,
			File fileOne, File fileTwo, File fileThree) {
		// An encoding failure only prints a stack trace, and no task is started.
		this.context = context;
		if (checkNetwork()) {
			try {
				data = URLEncoder.encode(data, "utf-8");
				new Thread(new FormPostTask(url, data, fileOne, fileTwo,
						fileThree)).start();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();

			}
		}
	}

	/**
	 * Sends exactly one MSG_START and then exactly one outcome message: success, response error or
	 * network error.
	 */
	private class JsonPostTask implements Runnable {

		private String url;
		private String body;
		/**
		 * Echoed in arg1 of the start, success and response-error messages; the two-argument
		 * constructor leaves it at 0.
		 */
		private int mode = 0;

		public JsonPostTask(String url, String body) {
			this.url = url;
			this.body = body;
		}

		public JsonPostTask(String url, String body, int mode) {
			this.url = url;
			this.mode = mode;
			this.body = body;
		}

		@Override
		public void run() {

			Message msg = obtainMessage(MSG_START);
			msg.arg1 = mode;
			msg.obj = "";
			sendMessage(msg);
			HttpURLConnection conn = null;
			try {
				conn = openConnection(url);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				// The 60-second limits apply separately to connecting and to each read.
				conn.setConnectTimeout(60000);
				conn.setReadTimeout(60000);
				conn.setRequestProperty("Content-Type", "application/json");
				// Carries the stored cookie, or an empty header value when none is stored.
				conn.setRequestProperty("Cookie", loadCookie());
				conn.connect();
				DataOutputStream dos = new DataOutputStream(
						conn.getOutputStream());
				byte[] buf;
				buf = body.getBytes("utf-8");
				dos.write(buf, 0, buf.length);
				dos.flush();
				dos.close();
				// Only 200 counts as a reply; any other status, including other 2xx codes, becomes
				// MSG_NETWORK_ERROR with a maintenance message.
				int resCode = conn.getResponseCode();
				if (resCode == HttpURLConnection.HTTP_OK) {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(conn.getInputStream()));
					StringBuilder builder = new StringBuilder();
					String line = null;
					// Lines are joined without separators, so a Base64 body split across lines is
					// rebuilt as one string.
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
					// The reply is Base64 text whose bytes are decrypted with the embedded public
					// key, the same string as SdkConfig.PUBLIC_KEY, before being read as JSON.
					byte[] data = Base64Util.decode(builder.toString());
					byte[] decodedData = RsaUtil
							.decryptByPublicKey(
									data,
									"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC0dYM3DXkVg9q+WcNjBPWaUwKoeRMrwdE4p4F6fiztv/Ys6F5AxGCbFW5UfbtbQavMp9Rrg3+8mJ5/Lp8sjf471NFe6EvbCcVwJ63Q6fA4xVyCAE7mQdfAlpCk9WKN7Qa/HqwO/OM6JDyOyycnjnNi3f3K2tK/JbWd/SHYOSMEDQIDAQAB");
					String decodedDataStr = new String(decodedData);
					ApiPayment apiPayment;
					Gson gson = new Gson();
					apiPayment = gson
							.fromJson(decodedDataStr, ApiPayment.class);
					// A reply that parses to null gives MSG_NETWORK_ERROR with no text and leaves
					// the stored cookie unchanged.
					if (apiPayment == null) {
						msg = obtainMessage(MSG_NETWORK_ERROR);
						sendMessage(msg);
						return;
					}
					// Cookies are stored before the respCode check, so a business error still
					// refreshes the session.
					saveCookies(conn);

					// respCode is compared as the string "200"; a null respCode throws and ends in
					// the catch as a generic network error.
					if (!apiPayment.getRespCode().equals("200")) {
						msg = obtainMessage(MSG_RESPONSE_ERROR);
						msg.arg1 = mode;
						msg.obj = decodedDataStr;
						sendMessage(msg);
						return;
					}

					msg = obtainMessage(MSG_SUCCESS);
					msg.arg1 = mode;
					msg.obj = decodedDataStr;
					sendMessage(msg);
				} else {
					if (Log.isLoggable(TAG, Log.DEBUG)) {
						Log.d(TAG, "responseCode" + resCode);
					}
					msg = obtainMessage(MSG_NETWORK_ERROR);
					msg.obj = "系统维护中, 请稍后重试";
					sendMessage(msg);
				}
			} catch (Exception e) {
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "NetworkErrorException", e);
				}
				// Any failure, from a malformed URL to decryption or JSON parsing, is reported
				// with the same generic communication error text.
				msg = obtainMessage(MSG_NETWORK_ERROR);
				msg.obj = "网络通信错误";
				sendMessage(msg);
			} finally {
				// Closes the response stream and the connection on every path.
				if (conn != null) {
					conn.disconnect();
				}
			}

		}

		private HttpURLConnection openConnection(String url)
				throws NoSuchAlgorithmException, KeyManagementException,
				IOException {
			return (HttpURLConnection) new URL(url).openConnection();
		}

		private HttpsURLConnection openSecureConnection(String url)
				throws NoSuchAlgorithmException, KeyManagementException,
				IOException {
			// Installs the socket factory and logging verifier as process-wide defaults, so every
			// HttpsURLConnection opened afterwards uses them, not just this one.
			SSLContext sc = SSLContext.getInstance("TLS");
			// null trust managers: use the platform's default certificate validation
			sc.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			HttpsURLConnection.setDefaultHostnameVerifier(new LoggingHostnameVerifier());
			return (HttpsURLConnection) new URL(url).openConnection();
		}

		private String loadCookie() {
			String cookie = NetworkHandler.this.getCookie();
			if (cookie == null) {
				return "";
			}
			return cookie;
		}

		/**
		 * Replaces the stored cookie with the Set-Cookie values of this reply; "a=1; Path=/" and
		 * "b=2; HttpOnly" are stored as "a=1; b=2", and a cookie missing from this reply is
		 * dropped.
		 */
		private void saveCookies(HttpURLConnection c) {
			Map<String, List<String>> headerFields = c.getHeaderFields();
			List<String> cookies = headerFields.get("Set-Cookie");
			if (cookies == null || cookies.size() <= 0) {
				return;
			}
			// Each cookie's name=value, joined as a Cookie header carries them.
			StringBuilder all = new StringBuilder();
			for (int i = 0; i < cookies.size(); i++) {
				all.append(i > 0 ? "; " : "").append(cookies.get(i).split(";")[0]);
			}
			NetworkHandler.this.saveCookie(all.toString());
		}
	}

	/**
	 * Sends a POST with the stored cookie through the shared client from HttpClientHolder; on
	 * status 200 the raw body, with no Base64 or RSA step, goes out as MSG_SUCCESS.
	 */
	private class FormPostTask implements Runnable {

		private String url = null;
		/**
		 * The constructors never change this, so arg1 is 0 in this task's messages.
		 */
		private int what = 0;
		private String data = null;
		private File fileOne = null;
		private File fileTwo = null;
		private File fileThree = null;

		public FormPostTask() {
			// 默认构造函数
		}

		public FormPostTask(String url, String data, File fileOne, File fileTwo,
				File fileThree) {
			this.url = url;
			this.data = data;
			this.fileOne = fileOne;
			this.fileTwo = fileTwo;
			this.fileThree = fileThree;

		}

		@Override
		public void run() {

			Message msg = obtainMessage(MSG_START);
			msg.arg1 = what;
			msg.obj = "";
			sendMessage(msg);
			HttpPost request = null;
			try {
				request = new HttpPost(url);
				request.setHeader("Cookie", loadCookie());
				HttpClient httpClient = HttpClientHolder.getClient();
				HttpResponse response = httpClient.execute(request);
				int code = response.getStatusLine().getStatusCode();
				StringBuilder builder = new StringBuilder();
				if (code == HttpURLConnection.HTTP_OK) {
					HttpEntity entity = response.getEntity();
					// An empty entity still counts as success, with an empty string as obj.
					if (entity != null) {
						InputStream input = entity.getContent();
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(input));
						String line = null;
						while ((line = reader.readLine()) != null) {
							builder.append(line);
						}
					}
					msg = obtainMessage(MSG_SUCCESS);
					msg.arg1 = what;
					msg.obj = builder.toString();
					sendMessage(msg);
				} else {
					msg = obtainMessage(MSG_NETWORK_ERROR);
					msg.obj = "系统维护中, 请稍后重试";
					sendMessage(msg);
				}
			} catch (Exception e) {
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "NetworkErrorException", e);
				}
				msg = obtainMessage(MSG_NETWORK_ERROR);
				msg.obj = "网络通信错误";
				sendMessage(msg);
			} finally {
				// Aborting ends the request on success and on failure alike, so the shared client
				// is not left holding its connection.
				if (request != null) {
					request.abort();
				}
			}

		}

		private String loadCookie() {
			String cookie = NetworkHandler.this.getCookie();
			if (cookie == null) {
				return "";
			}
			return cookie;
		}

		private void saveCookies(HttpURLConnection c) {
			Map<String, List<String>> headerFields = c.getHeaderFields();
			List<String> cookies = headerFields.get("Set-Cookie");
			if (cookies == null || cookies.size() <= 0) {
				return;
			}
			// Each Set-Cookie value overwrites the previous one, so only the last header of the
			// reply stays stored.
			for (int i = 0; i < cookies.size(); i++) {
				NetworkHandler.this.saveCookie(cookies.get(i));
			}
		}
	}

	public void saveCookie(String strCookie) {
		// Overwrites the single value under the "cookei" key in the private "http" preferences;
		// commit writes to disk synchronously on the calling task thread.
		preferences = context.getSharedPreferences("http", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("cookei", strCookie);
		edit.commit();
	}

	/**
	 * 
	 * @return Cookie
	 */
	public String getCookie() {
		// Returns "" when nothing is stored; the tasks' loadCookie still maps null to "" in case a
		// subclass override returns null.
		String string = context.getSharedPreferences("http", Context.MODE_PRIVATE)
				.getString("cookei", "");
		return string;

	}

	/**
	 * Logs the requested host and the session's peer only when TAG is loggable at DEBUG; the
	 * accept or reject decision is always the captured default verifier's.
	 */
	private class LoggingHostnameVerifier implements HostnameVerifier {
		// verifier that was the default before this one was installed
		private final HostnameVerifier defaultVerifier = HttpsURLConnection
				.getDefaultHostnameVerifier();

		@Override
		public boolean verify(String hostName, SSLSession sslSession) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG,
						"hostName:" + hostName + "; \nSSLSession: "
								+ sslSession.getPeerHost() + ":"
								+ sslSession.getPeerPort());
			}
			return defaultVerifier.verify(hostName, sslSession);
		}

	}

}
