/*
 * Binds the title, content text and yes button of ImportVideoFailedFragment by Finder lookups into
 * the fragment's fields. Unlike ChooseQualityBinder it attaches no listener, so unbind only nulls
 * the three fields and drops the target; calling unbind twice throws IllegalStateException.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class ImportVideoFailedBinder<T extends ImportVideoFailedFragment> implements Unbinder {
    protected T target;

    public ImportVideoFailedBinder(T target, Finder finder, Object source) {
        this.target = target;
        target.mImportFailedTitle = finder.findRequiredViewAsType(source, R.id.import_failed_title, "field 'mImportFailedTitle'", TextView.class);
        target.mImportFailedContent = finder.findRequiredViewAsType(source, R.id.import_failed_content, "field 'mImportFailedContent'", TextView.class);
        target.mBtnYes = finder.findRequiredViewAsType(source, R.id.btn_yes, "field 'mBtnYes'", Button.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // The target doubles as the bound flag: it is null only after a completed unbind.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mImportFailedTitle = null;
            target.mImportFailedContent = null;
            target.mBtnYes = null;
            this.target = null;
        }
    }
}
