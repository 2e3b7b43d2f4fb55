/*
 * RxJava consumer for a resolved music path: when the file exists it records a successful
 * selection and passes a StringPair to the edit presenter's addMusicTrack.
 */
package com.jalralin.mvp.presenter;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AnalyticsTracker;
import com.jalralin.dialog.FileUtils;
import com.jalralin.model.StringPair;

import java.io.File;

final class MusicSelectedConsumer implements io.reactivex.functions.Consumer {
    final VideoEditPresenter presenter;

    MusicSelectedConsumer(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object rawObject) throws Exception {
        String source = (String) rawObject;
        // A path that doesn't exist is dropped without any event or track.
        if (FileUtils.fileExists(source)) {
            Logger.log("TesterLog-Music", "从媒体库里选取音乐：" + source);
            AnalyticsTracker.trackEventAlert(
                    presenter.context, "SelectMusicResult", "Success", "CloudMusic");
            File sourceFile = new File(source);
            StringPair music = new StringPair();
            // title gets the full path and url the bare file name, e.g. /sdcard/a/song.mp3 gives
            // title /sdcard/a/song.mp3 and url song.mp3.
            music.title = source;
            music.url = sourceFile.getName();
            presenter.addMusicTrack(music);
        }
    }
}
