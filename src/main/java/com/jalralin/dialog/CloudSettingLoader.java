/*
 * Runs as a Runnable doing a blocking HTTP GET, so it is meant to run off the UI thread. The body
 * is read whole, stored in the callback with setResult, then the callback runs on this same
 * thread. Any non-200 status or I/O error logs and skips the callback entirely, so nothing it
 * would do happens.
 */
package com.jalralin.dialog;

import com.jalralin.baseutils.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the cloud settings page and hands its body to the callback; a failed fetch only logs.
 */
final class CloudSettingLoader implements Runnable {
    final String url;
    final CloudConfig.ResultRunnable callback;

    CloudSettingLoader(String url, CloudConfig.ResultRunnable callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(this.url).openConnection();
            // Both limits are 15 seconds; a stalled connect or read ends in an IOException caught
            // below.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.e("CloudSettingLoader", "load failed: HTTP " + connection.getResponseCode());
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // Reads 4096-byte chunks until read returns -1 at end of stream.
            while ((count = in.read(buffer)) != -1) {
                body.write(buffer, 0, count);
            }
            in.close();
            // Always decoded as UTF-8, whatever the response headers say; setResult must come
            // before run because run reads the result.
            this.callback.setResult(body.toString("UTF-8"));
            this.callback.run();
        } catch (IOException e) {
            Logger.logException("CloudSettingLoader", "load failed", e);
        } finally {
            // Runs on every path, including the early return for a bad status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
