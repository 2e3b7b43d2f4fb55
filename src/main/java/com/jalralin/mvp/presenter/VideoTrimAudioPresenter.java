/*
 * Records which timeline clip is being edited on first creation, or after recreation makes the
 * clip at the saved index current again, and then highlights that clip in the view.
 */
package com.jalralin.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.jalralin.mvp.view.BaseView;

public final class VideoTrimAudioPresenter extends EditedClipPresenter<BaseView> {
    @Override
    public final String getTag() {
        return "VideoTrimBasePresenter";
    }

    @Override
    public final boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onCreate(intent, args, savedInstanceState);
        if (savedInstanceState == null) {
            editedClipIndex = timeline.indexOfClip(getCurrentClip());// 当前片段在时间轴中的索引
        } else {
            timeline.setCurrentClip(timeline.getClip(editedClipIndex));
        }
        view.selectClip(editedClipIndex); // 设置被选中的片段
        return true;
    }
}
