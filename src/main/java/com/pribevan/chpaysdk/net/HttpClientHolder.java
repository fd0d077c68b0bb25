/*
 * Builds one lazily created, process-wide Apache DefaultHttpClient with a thread-safe pooled
 * connection manager that serves plain http on port 80 and https on port 443, with every timeout
 * set to 30 seconds. getClient is synchronized, so concurrent first calls build the client only
 * once, and PaymentHttpHandler's form task shares it. If construction throws, the caller gets an
 * unconfigured client that is not cached, so the next call tries the build again.
 */
package com.pribevan.chpaysdk.net;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;


import org.apache.http.HttpVersion;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 提供一个默认的HTTP Client 对象。(http的单例化)
 * 
 */
public class HttpClientHolder { 
	private static final int MAX_TOTAL_CONNECTIONS = 10;// 最大连接数
	private static final int DEFAULT_TIMEOUT_MS = 30000;// 毫秒
	private static final int SOCKET_BUFFER_SIZE = 8192;

	/**
	 * Null until the first successful getClient; after that, every call returns this same
	 * instance.
	 */
	private static DefaultHttpClient client;
	// 设置默认最大每路由连接数
	private static int maxConnectionsPerRoute = 10;
	// 设置默认超时时间
	private static int timeoutMs = DEFAULT_TIMEOUT_MS;

	private HttpClientHolder() {
	}

	/**
	 * 返回单例的http client，创建失败时返回一个新的默认client
	 * 
	 * @return
	 */
	public synchronized static DefaultHttpClient getClient() {
		if (client == null) {
			try {
				BasicHttpParams params = new BasicHttpParams();
				// 设置超时
				ConnManagerParams.setTimeout(params, timeoutMs);
				// Per-route and total limits are both 10, so requests to a single host can take
				// the whole pool.
				ConnManagerParams.setMaxConnectionsPerRoute(params,
						new ConnPerRouteBean(maxConnectionsPerRoute));
				ConnManagerParams.setMaxTotalConnections(params,
						MAX_TOTAL_CONNECTIONS);
				// The read timeout and the connect timeout both use timeoutMs, which is 30000 ms,
				// that is 30 s.
				HttpConnectionParams.setSoTimeout(params, timeoutMs);
				HttpConnectionParams.setConnectionTimeout(params, timeoutMs);
				HttpConnectionParams.setTcpNoDelay(params, true);
				HttpConnectionParams.setSocketBufferSize(params,
						SOCKET_BUFFER_SIZE);

				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

				SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
				// 校验主机名
				sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
				
				SchemeRegistry registry = new SchemeRegistry();
				
				registry.register(new Scheme("http", PlainSocketFactory
						.getSocketFactory(), 80));

				registry.register(new Scheme("https", sf, 443));

				ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(
						params, registry);

				client = new DefaultHttpClient(ccm, params);
			} catch (Exception e) {
				e.printStackTrace();
				return new DefaultHttpClient();
			}
		}
		return client;
	}

	/**
	 * 返回UA信息
	 * 
	 * @param context
	 * @return
	 */
	@SuppressWarnings("unused")
	private String getUserAgent(Context context) {
		WebView wv = new WebView(context);
		WebSettings settings = wv.getSettings();
		String userAgent = settings.getUserAgentString();
		return userAgent;
	}
}
