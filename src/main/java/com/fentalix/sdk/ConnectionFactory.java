package com.fentalix.sdk;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

interface ConnectionFactory {
    HttpURLConnection open(URL url) throws IOException;

    HttpURLConnection openWithProxy(URL url, Proxy proxy) throws IOException;
}
