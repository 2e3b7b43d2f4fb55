/*
 * Handles the message that the sender threads post when they finish. For what 0 it deletes the
 * file named in obj if one is given, then stops the service. It ignores every other message code.
 */
package com.jalralin.instashot.service;

import android.os.Handler;
import android.os.Message;

import com.jalralin.dialog.FileUtils;

final class LogHandler extends Handler
{
    final LogService service;

    LogHandler(LogService paramLogService)
    {
        service = paramLogService;
    }

    @Override
    public final void handleMessage(Message paramMessage)
    {
        switch (paramMessage.what)
        {
            case 0:
                if (paramMessage.obj != null)
                    FileUtils.deleteFile((String)paramMessage.obj);
                service.stopSelf();
                break;
        }
    }
}
