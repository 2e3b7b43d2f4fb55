/*
 * Presenter base that pins one clip by timeline index. The index is saved and restored with
 * instance state so the same clip stays current after recreation.
 */
package com.jalralin.mvp.presenter;

import android.os.Bundle;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.view.TimelineView;

public abstract class EditedClipPresenter<V extends TimelineView>
        extends BaseVideoPresenter2<V> {

    int editedClipIndex = -1;

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("mEditedClipIndex", editedClipIndex);
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        editedClipIndex = bundle.getInt("mEditedClipIndex", -1);
    }

    @Override
    public final MediaClip getCurrentClip() {
        MediaClip mediaClip;
        if (editedClipIndex >= 0 && editedClipIndex < timeline.getClipCount()) {
            mediaClip = timeline.getClip(editedClipIndex);
        } else {
            mediaClip = super.getCurrentClip();
            editedClipIndex = timeline.indexOfClip(mediaClip);
        }
        return mediaClip;
    }
}
