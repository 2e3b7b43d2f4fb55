package com.jalralin.instashot.fragment.video;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.instashot.widget.VideoTimeSeekBar;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Binds VideoGalleryPreviewFragment's views by resource id in the constructor and clears them in
 * unbind(). Each instance serves one bind and unbind cycle.
 */
public class VideoGalleryPreviewBinding<T extends VideoGalleryPreviewFragment> implements Unbinder {

    protected T target;

    public VideoGalleryPreviewBinding(T t, Finder finder, Object obj) {
        this.target = t;
        t.mBtnCancel = finder.findRequiredViewAsType(obj, R.id.btn_cancel_trim, "field 'mBtnCancel'", ImageView.class);
        t.mBtnApply = finder.findRequiredViewAsType(obj, R.id.btn_apply_trim, "field 'mBtnApply'", ImageView.class);
        t.mTrimDuration = finder.findRequiredViewAsType(obj, R.id.text_cut_duration, "field 'mTrimDuration'", TextView.class);
        t.mTotalDuration = finder.findRequiredViewAsType(obj, R.id.text_cut_total, "field 'mTotalDuration'", TextView.class);
        t.mSeekBar = finder.findRequiredViewAsType(obj, R.id.time_seek_bar, "field 'mSeekBar'", VideoTimeSeekBar.class);
        t.mProgressbar = finder.findRequiredViewAsType(obj, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
        t.mDurationShortHint = finder.findRequiredViewAsType(obj, R.id.text_duration_short_hint, "field 'mDurationShortHint'", TextView.class);
        t.mPreviewLayout = finder.findRequiredViewAsType(obj, R.id.preview_layout, "field 'mPreviewLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind() is single use: target is nulled at the end of the first call, so a second call
        // throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mBtnCancel = null;
        target.mBtnApply = null;
        target.mTrimDuration = null;
        target.mTotalDuration = null;
        target.mSeekBar = null;
        target.mProgressbar = null;
        target.mDurationShortHint = null;
        target.mPreviewLayout = null;
        this.target = null;
    }
}
