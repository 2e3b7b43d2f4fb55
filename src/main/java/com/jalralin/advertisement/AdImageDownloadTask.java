package com.jalralin.advertisement;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AnalyticsTracker;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.common.AdAsyncTask;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the image at one URL in the background. The listener gets its bytes, or null on any
 * failure.
 */
public final class AdImageDownloadTask extends AdAsyncTask<String, Void, byte[]>
{
    private ImageDownloadListener listener;
    
    public AdImageDownloadTask(final ImageDownloadListener listener) {
        this.listener = listener;
    }
    
    @Override
    protected final byte[] doInBackground(final String... urls) {
        try {
            HttpURLConnection connection = null;
            try {
                // Only urls[0] is read. An empty array fails here and ends as null like any other
                // error.
                connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                // Connecting may take up to 10 s and each read up to 30 s before the request
                // fails.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(30000);
                connection.setRequestMethod("GET");
                // Only HTTP 200 yields data. Any other code falls through to null without an
                // analytics event.
                if (connection.getResponseCode() == 200) {
                    final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    final byte[] buffer = new byte[1024];
                    while (true) {
                        final int read = connection.getInputStream().read(buffer);
                        // -1 marks end of stream. The whole body is buffered in memory before
                        // returning.
                        if (read == -1) {
                            return stream.toByteArray();
                        }
                        stream.write(buffer, 0, read);
                    }
                }
            }
            catch (Throwable t) {
                // Any failure, including a malformed URL or a timeout, is printed and sent to
                // analytics, and the task returns null.
                t.printStackTrace();
                AnalyticsTracker.trackEvent(InstashotApplication.getAppContext(), "AdImageDownloadTask", "Error downloading image", t.toString());
            }
            finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        catch (Throwable t) {
            // A failure while reporting the download error is reported once more
            try {
                // Rethrowing lets only Exceptions reach the logging below. An Error raised while
                // reporting escapes doInBackground.
                throw t;
            }
            catch (Exception e) {
                Logger.log("AdImageDownloadTask", "Error downloading image: " + urls[0], e);
                AnalyticsTracker.trackEvent(InstashotApplication.getAppContext(), "AdImageDownloadTask", "Error downloading image", e.toString());
            }
        }
        return null;
    }
    
    @Override
    protected final void onPostExecute(final byte[] data) {
        // data is null after any failure, so the listener must handle null.
        if (this.listener != null) {
            this.listener.onImageDownloaded(data);
        }
    }
    
    public interface ImageDownloadListener
    {
        void onImageDownloaded(final byte[] p0);
    }
}
