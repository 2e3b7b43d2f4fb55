/*
 * A started service that sends logs off the main thread and stops itself when a worker reports
 * back through its handler. An intent with a non-empty logFilePath sends that one file through
 * LogFileSender with the isNativeCrash flag. A missing or empty path zips and sends all log files
 * through FeedbackZipSender. onBind returns null, so the service can't be bound.
 */
package com.jalralin.instashot.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.jalralin.baseutils.utils.Logger;

public class LogService extends Service
{
    /**
     * The handler is created while the service is constructed, so it runs on that thread's looper.
     * Workers post here to end the service.
     */
    Handler handler = new LogHandler(this);

    @Override
    public IBinder onBind(Intent paramIntent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public void onStart(Intent paramIntent, int paramInt)
    {
        try
        {
            String str1 = paramIntent.getStringExtra("logFilePath");
            // The logger is flushed before either worker starts reading log files.
            Logger.flush();
            if ((str1 == null) || (str1.equals("")))
            {
                Log.e("LogService", "sendLogFiles");
                new Thread(new FeedbackZipSender(this)).start();
            }
            else
            {
                boolean nativeCrash = paramIntent.getBooleanExtra("isNativeCrash", false);
                new Thread(new LogFileSender(this, str1, nativeCrash)).start();
            }
        }
        catch (Exception localException)
        {
            // A null intent or any error while starting a worker stops the service at once,
            // because no worker will be left to post the stop message.
            localException.printStackTrace();
            stopSelf();
        }
        super.onStart(paramIntent, paramInt);
    }

    @Override
    public void onDestroy()
    {
        Logger.e("LogService", "onDestroy");
        super.onDestroy();
    }
}
