/*
 * View binding for the preview screen. A Finder resolves each resource id against obj, and the
 * results are written straight into the target fragment's fields. Two lookups, the surface view
 * layout and the video preview layout, use findRequiredView without a type, so those fields take
 * any View. The instance holds the target only between construction and one successful unbind().
 */
package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.AppCompatImageView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.mvp.view.VideoView;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Binds the twelve preview-player views of VideoPreviewFragment in the constructor and releases
 * all of them in unbind().
 */
public class VideoPreviewBinding<T extends VideoPreviewFragment> implements Unbinder {

    /**
     * Set in the constructor and nulled as the last step of unbind(). The null value is how a
     * repeated call is detected.
     */
    protected T target;

    public VideoPreviewBinding(T t, Finder finder, Object obj) {
        this.target = t;
        // Required lookups throw from the Finder when an id is absent or the view has another
        // type. A layout change that drops or retypes any of these views therefore fails here, not
        // later on a null field.
        t.mSeekBar = finder.findRequiredViewAsType(obj, R.id.seek_Bar, "field 'mSeekBar'", SeekBar.class);
        t.mVideoView = finder.findRequiredViewAsType(obj, R.id.video_view, "field 'mVideoView'", VideoView.class);
        t.mSeekAnimView = finder.findRequiredViewAsType(obj, R.id.seeking_anim, "field 'mSeekAnimView'", ImageView.class);
        t.mPreviewReplay = finder.findRequiredViewAsType(obj, R.id.preview_replay, "field 'mPreviewReplay'", ImageView.class);
        // No type is given, so whatever view carries this id is accepted without a cast check.
        t.mSurfaceViewLayout = finder.findRequiredView(obj, R.id.surfaceView_layout, "field 'mSurfaceViewLayout'");
        t.mPreviewTogglePlay = finder.findRequiredViewAsType(obj, R.id.preview_toggle_play, "field 'mPreviewTogglePlay'", ImageView.class);
        t.mVideoPreviewLayout = finder.findRequiredView(obj, R.id.video_preview_layout, "field 'mVideoPreviewLayout'");
        t.mVideoCtrlLayout = finder.findRequiredViewAsType(obj, R.id.video_ctrl_layout, "field 'mVideoCtrlLayout'", RelativeLayout.class);
        t.mPreviewClose = finder.findRequiredViewAsType(obj, R.id.preview_close, "field 'mPreviewClose'", AppCompatImageView.class);
        t.mPreviewPlayProgress = finder.findRequiredViewAsType(obj, R.id.preview_play_progress, "field 'mPreviewPlayProgress'", TextView.class);
        t.mPreviewPlayDuration = finder.findRequiredViewAsType(obj, R.id.preview_play_duration, "field 'mPreviewPlayDuration'", TextView.class);
        t.mPreviewCtrlLayout = finder.findRequiredViewAsType(obj, R.id.preview_ctrl_layout, "field 'mPreviewCtrlLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind. target is nulled at the end, so calling unbind() again throws
        // instead of silently passing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Every field set in the constructor is cleared here. A newly bound field needs its own
        // line, or the fragment keeps a reference to that view.
        target.mSeekBar = null;
        target.mVideoView = null;
        target.mSeekAnimView = null;
        target.mPreviewReplay = null;
        target.mSurfaceViewLayout = null;
        target.mPreviewTogglePlay = null;
        target.mVideoPreviewLayout = null;
        target.mVideoCtrlLayout = null;
        target.mPreviewClose = null;
        target.mPreviewPlayProgress = null;
        target.mPreviewPlayDuration = null;
        target.mPreviewCtrlLayout = null;
        this.target = null;
    }
}
