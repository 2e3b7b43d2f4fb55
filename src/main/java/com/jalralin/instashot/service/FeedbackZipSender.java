/*
 * Runs on a worker thread for LogService when no single log file is named. It deletes any old
 * log.zip in the log directory, zips the current log files into that path and, only if zipping
 * succeeds, sends a feedback report that refers to the archive. It then posts a what-0 message
 * with null obj, so the service's handler stops the service without deleting a file.
 */
package com.jalralin.instashot.service;

import android.os.Message;

import com.jalralin.baseutils.utils.CrashReporter;
import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.FileUtils;

final class FeedbackZipSender
    implements Runnable
{
    final LogService service;

    FeedbackZipSender(LogService paramLogService)
    {
        service = paramLogService;
    }

    @Override
    public final void run()
    {
        try
        {
            String str1 = AppUtils.getLogDirectory(service) + "/log.zip";
            // The old archive is removed first, so zipFiles writes to a path that holds nothing
            // left over.
            FileUtils.deleteFile(str1);
            if (CrashReporter.zipFiles(CrashReporter.getLogFiles(service), str1))
            {
                String str2 = CrashReporter.buildFeedback(service, null, str1, "Feedback", null);
                CrashReporter.sendReport(service, str2.getBytes(), false);
            }
            Message localMessage1 = Message.obtain();
            localMessage1.obj = null;
            localMessage1.what = 0;
            service.handler.sendMessage(localMessage1);
        }
        catch (Throwable localThrowable)
        {
            // The same stop message is posted on failure, so the service still stops when zipping
            // or sending throws.
            localThrowable.printStackTrace();
            Message localMessage2 = Message.obtain();
            localMessage2.obj = null;
            localMessage2.what = 0;
            service.handler.sendMessage(localMessage2);
        }
    }
}
