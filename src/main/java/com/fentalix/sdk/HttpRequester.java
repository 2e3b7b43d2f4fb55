package com.fentalix.sdk;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The SDK's HTTP client: each request goes over a connection from its ConnectionFactory and comes
 * back as an HttpRequestResult with the response code and body. A request that got no response
 * keeps the code -1.
 */
final class HttpRequester {
    private static final String BOUNDARY = "--fentalix-sdk-form";
    private final ConnectionFactory connectionFactory = new DefaultConnectionFactory();

    /**
     * params, when given, go URL-encoded in the query.
     */
    HttpRequestResult requestGet(String url, Map<String, String> headers, String params) {
        HttpRequestResult result = newResult("GET", url, headers, params);
        try {
            if (!TextUtils.isEmpty(params)) {
                result.url = url + (url.contains("?") ? "&" : "?") + URLEncoder.encode(params, "UTF-8");
            }
            execute(result, null, null);
        } catch (Exception e) {
            SdkLogger.error(result + " " + e);
        }
        return result;
    }

    HttpRequestResult send(String url, Map<String, String> headers, String body) {
        HttpRequestResult result = newResult("POST", url, headers, body);
        try {
            execute(result, null, body.getBytes("UTF-8"));
        } catch (Exception e) {
            SdkLogger.error(result + " " + e);
        }
        return result;
    }

    /**
     * Posts the files as a multipart form, each under field; the callback hears of success only
     * on HTTP 200.
     */
    void uploadFiles(String url, String field, File[] files, HttpCallback callback) {
        HttpRequestResult result = newResult("POST", url, null, field);
        Exception error = null;
        try {
            ByteArrayOutputStream form = new ByteArrayOutputStream();
            EncodingOutputStream out = new EncodingOutputStream(form, "UTF-8", 8192);
            for (File file : files) {
                out.writeString("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                out.writeString("\r\n");
            }
            out.writeString("--" + BOUNDARY + "--\r\n");
            out.flush();
            execute(result, "multipart/form-data; boundary=" + BOUNDARY, form.toByteArray());
        } catch (Exception e) {
            error = e;
        }
        if (result.isHttpOk()) {
            callback.onSuccess(result);
        } else {
            SdkLogger.error(result);
            callback.onFailure(result.toHttpCacheEntity(), result.responseCode,
                    error != null ? error : new IOException("http " + result.responseCode));
        }
    }

    private static HttpRequestResult newResult(String method, String url, Map<String, String> headers, String body) {
        HttpRequestResult result = new HttpRequestResult();
        result.method = method;
        result.url = url;
        result.headers = headers;
        result.postBody = body;
        return result;
    }

    /**
     * Sends the request result stands for, with body (if any) as its content, and keeps the
     * response code and body in it.
     */
    private void execute(HttpRequestResult result, String contentType, byte[] body) throws IOException {
        HttpURLConnection connection = connectionFactory.open(new URL(result.url));
        try {
            connection.setRequestMethod(result.method);
            if (result.headers != null) {
                for (Map.Entry<String, String> header : result.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                if (contentType != null) {
                    connection.setRequestProperty("Content-Type", contentType);
                }
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                new HttpRequest(body).writeTo(out);
                out.close();
            }
            result.responseCode = connection.getResponseCode();
            InputStream in = result.responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream response = new ByteArrayOutputStream();
                try {
                    copy(in, response);
                } finally {
                    in.close();
                }
                result.result = response.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }
}
