/*
 * Binds CustomVideoSizeDialogFragment's size input, range hint, OK and cancel buttons and
 * file-size label by looking each one up through ButterKnife's Finder and assigning it to the
 * fragment's field. No listeners are attached here, so unbind only nulls the five fields and the
 * target.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class CustomVideoSizeBinder<T extends CustomVideoSizeDialogFragment> implements Unbinder {
    protected T target;

    public CustomVideoSizeBinder(T target, Finder finder, Object source) {
        this.target = target;
        // A required lookup fails if the id is missing from the source; the quoted string names
        // the field in that error.
        target.mVideoSizeEditText = finder.findRequiredViewAsType(source, R.id.edit_text_video_size, "field 'mVideoSizeEditText'", EditText.class);
        target.mVideoSizeRangeHint = finder.findRequiredViewAsType(source, R.id.video_size_range_hint, "field 'mVideoSizeRangeHint'", TextView.class);
        target.mBtnOk = finder.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
        target.mBtnCancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
        target.mTextVideoFileSize = finder.findRequiredViewAsType(source, R.id.text_video_file_size, "field 'mTextVideoFileSize'", TextView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A null target means unbind has already run, so a repeated call fails loudly.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mVideoSizeEditText = null;
            target.mVideoSizeRangeHint = null;
            target.mBtnOk = null;
            target.mBtnCancel = null;
            target.mTextVideoFileSize = null;
            this.target = null;
        }
    }
}
