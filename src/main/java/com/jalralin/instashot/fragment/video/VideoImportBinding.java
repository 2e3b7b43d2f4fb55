/*
 * Butter Knife view binding for VideoImportFragment. The constructor resolves eight views by
 * resource id through the Finder and writes them into the fragment's fields, and unbind() sets
 * those same fields back to null. One instance covers one bind and unbind cycle.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.instashot.widget.VideoTimeSeekBar;

import videoeditor.videomaker.editorvideoforfriends.R;

public class VideoImportBinding<T extends VideoImportFragment> implements Unbinder {

    /**
     * The fragment whose fields are filled. It is non-null from construction until unbind()
     * succeeds.
     */
    protected T target;

    public VideoImportBinding(T t, Finder finder, Object obj) {
        this.target = t;
        // Every lookup is required. A missing id or a view of the wrong type makes the Finder
        // throw, so the layout must contain all eight views with these types.
        t.mBtnCancel = finder.findRequiredViewAsType(obj, R.id.btn_cancel_trim, "field 'mBtnCancel'", ImageView.class);
        t.mBtnApply = finder.findRequiredViewAsType(obj, R.id.btn_apply_trim, "field 'mBtnApply'", ImageView.class);
        t.mTextTrim = finder.findRequiredViewAsType(obj, R.id.text_trim, "field 'mTextTrim'", TextView.class);
        t.mTrimDuration = finder.findRequiredViewAsType(obj, R.id.text_cut_duration, "field 'mTrimDuration'", TextView.class);
        t.mTotalDuration = finder.findRequiredViewAsType(obj, R.id.text_cut_total, "field 'mTotalDuration'", TextView.class);
        t.mSeekBar = finder.findRequiredViewAsType(obj, R.id.time_seek_bar, "field 'mSeekBar'", VideoTimeSeekBar.class);
        t.mProgressbar = finder.findRequiredViewAsType(obj, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
        t.mDurationShortHint = finder.findRequiredViewAsType(obj, R.id.text_duration_short_hint, "field 'mDurationShortHint'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind() is single use: target is nulled afterwards, so a second call throws
        // IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Fields are cleared in the same order as they were bound. Any field added to the
        // constructor needs a matching line here, or the fragment keeps holding that view.
        target.mBtnCancel = null;
        target.mBtnApply = null;
        target.mTextTrim = null;
        target.mTrimDuration = null;
        target.mTotalDuration = null;
        target.mSeekBar = null;
        target.mProgressbar = null;
        target.mDurationShortHint = null;
        this.target = null;
    }
}
