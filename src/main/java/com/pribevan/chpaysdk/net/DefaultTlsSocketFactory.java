/*
 * Gives the Apache HTTP client TLS sockets made by a separately initialised SSLContext.
 */
package com.pribevan.chpaysdk.net;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

class DefaultTlsSocketFactory extends SSLSocketFactory {
	/**
	 * Created in the field initialiser, which runs after super(truststore) returns and before the
	 * init call below.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public DefaultTlsSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		// null trust managers: use the platform's default certificate validation
		sslContext.init(null, null, null);
	}

	/**
	 * Both overrides take their sockets from sslContext, not from the context that super built
	 * from truststore. This overload layers TLS over a socket that is already connected.
	 */
	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		return sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}
}
