package com.jalralin.instashot.service;

import android.os.Handler;
import android.os.Message;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.videoengine.EditorProject;

/**
 * The service's Messenger handler: the client's requests, and the encode's reports (from
 * HwEncodeCallback), which go on to the client.
 */
final class HwVideoServiceHandler extends Handler {
    final HwVideoService service;

    HwVideoServiceHandler(HwVideoService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case HwVideoService.MSG_REGISTER_CLIENT:
                service.registerClient(msg);
                break;
            case HwVideoService.MSG_START_SAVE:
                service.startSave(EditorProject.fromBundle(msg.getData()));
                break;
            case HwVideoService.MSG_CANCEL_SAVE:
                service.cancelSave();
                break;
            case HwVideoService.MSG_SAVE_STARTED:
            case HwVideoService.MSG_SAVE_PROGRESS:
            case HwVideoService.MSG_SAVE_RESULT:
                service.onEncodeMessage(msg);
                break;
            default:
                // 8201: the first frame reached the encoder, or a finished encode is only muxed.
                Logger.e("HWVideoServiceHandler", "message " + msg.what);
                break;
        }
    }
}
