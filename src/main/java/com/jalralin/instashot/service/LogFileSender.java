/*
 * Sends one named log file as a crash report on a worker thread for LogService. It opens the file
 * twice. The first pass counts its bytes in 8196-byte chunks, and the second reads into an array
 * of exactly that size, which goes to the crash reporter with the native-crash flag. On success
 * the posted what-0 message carries the path, so the handler deletes the file and stops the
 * service. On any throwable it posts null, so the service stops and the file stays.
 */
package com.jalralin.instashot.service;

import android.os.Message;

import com.jalralin.baseutils.utils.CrashReporter;

import java.io.File;
import java.io.FileInputStream;

final class LogFileSender
    implements Runnable
{
    final LogService service;
    final String filePath;
    final boolean nativeCrash;

    LogFileSender(LogService paramLogService, String paramString, boolean paramBoolean)
    {
        service = paramLogService;
        filePath = paramString;
        nativeCrash = paramBoolean;
    }

    @Override
    public final void run()
    {
        try
        {
            File localObject1 = new File(filePath);
            FileInputStream localFileInputStream1 = new FileInputStream(localObject1);
            int i = 0;
            // This first pass only measures the file, and its total sizes the buffer for the
            // second read.
            byte[] arrayOfByte1 = new byte[8196];
            while (true)
            {
                int i1 = localFileInputStream1.read(arrayOfByte1);
                if (i1 == -1)
                    break;
                i += i1;
            }
            localFileInputStream1.close();
            File localObject2 = new File(filePath);
            FileInputStream localFileInputStream2 = new FileInputStream(localObject2);
            // An empty file gives a zero-length array, so an empty report is sent.
            byte[] arrayOfByte2 = new byte[i];
            localFileInputStream2.read(arrayOfByte2);
            CrashReporter.sendReport(service, arrayOfByte2, nativeCrash);
            localFileInputStream2.close();
            Message localMessage1 = Message.obtain();
            // Putting the path in obj is what makes LogHandler delete the file after a successful
            // send.
            localMessage1.obj = filePath;
            localMessage1.what = 0;
            service.handler.sendMessage(localMessage1);
        }
        catch (Throwable localThrowable)
        {
            localThrowable.printStackTrace();
            Message localMessage2 = Message.obtain();
            localMessage2.obj = null;
            localMessage2.what = 0;
            service.handler.sendMessage(localMessage2);
        }
    }
}
