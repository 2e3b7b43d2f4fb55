package com.fentalix.sdk;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * Opens connections with no extra settings. The cast throws ClassCastException for URLs that are
 * not http or https.
 */
final class DefaultConnectionFactory implements ConnectionFactory {

	@Override
	public final HttpURLConnection open(URL url) throws IOException {
		return (HttpURLConnection) url.openConnection();
	}

	@Override
	public final HttpURLConnection openWithProxy(URL url, Proxy proxy) throws IOException {
		return (HttpURLConnection) url.openConnection(proxy);
	}

}
