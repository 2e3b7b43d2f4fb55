/*
 * Binds the video quality screen of VideoQualityFragment and wires the size, quality and compress
 * buttons to click listeners that forward to the fragment's onClick. The constructor looks up each
 * view, writes it into the fragment and installs the listeners. unbind() nulls the fragment
 * fields, detaches and drops the three listened views, and then clears the target. It works only
 * once.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.instashot.widget.NumberRunningTextView;

import videoeditor.videomaker.editorvideoforfriends.R;

public class VideoQualityBinding<T extends VideoQualityFragment> implements Unbinder {

    /**
     * Non-null from construction until unbind() finishes. The guard in unbind() relies on it.
     */
    protected T target;
    /**
     * These three views are kept so unbind() can detach their click listeners. Nulling the target
     * fields alone would leave the listeners attached.
     */
    private View btnVideoSizeView;
    private View btnVideoQualityView;
    private View btnCompressView;

    public VideoQualityBinding(final T t, Finder finder, Object obj) {
        this.target = t;
        t.mVideoQualityLayout = finder.findRequiredViewAsType(obj, R.id.fragment_video_quality_layout, "field 'mVideoQualityLayout'", RelativeLayout.class);
        t.mTextVideoSize = finder.findRequiredViewAsType(obj, R.id.text_video_size, "field 'mTextVideoSize'", TextView.class);
        t.mVideoSizeMore = finder.findRequiredViewAsType(obj, R.id.video_size_more, "field 'mVideoSizeMore'", ImageView.class);
        // Each button is first found as a plain View and then cast for the typed field. The
        // untyped reference is the one kept for detaching the listener later.
        View view = finder.findRequiredView(obj, R.id.btn_video_size, "field 'mBtnVideoSize' and method 'onClick'");
        t.mBtnVideoSize = finder.castView(view, R.id.btn_video_size, "field 'mBtnVideoSize'", RelativeLayout.class);
        this.btnVideoSizeView = view;
        // The listener extends Butter Knife's DebouncingOnClickListener, so a rapid second click
        // is ignored until the first has been handled. It passes the tapped view to the fragment's
        // onClick.
        view.setOnClickListener(new VideoSizeClickListener(this, t));
        t.mTextVideoQuality = finder.findRequiredViewAsType(obj, R.id.text_video_quality, "field 'mTextVideoQuality'", TextView.class);
        t.mVideoQualityMore = finder.findRequiredViewAsType(obj, R.id.video_quality_more, "field 'mVideoQualityMore'", ImageView.class);
        view = finder.findRequiredView(obj, R.id.btn_video_quality, "field 'mBtnVideoQuality' and method 'onClick'");
        t.mBtnVideoQuality = finder.castView(view, R.id.btn_video_quality, "field 'mBtnVideoQuality'", RelativeLayout.class);
        this.btnVideoQualityView = view;
        view.setOnClickListener(new VideoQualityButtonClickListener(this, t));
        view = finder.findRequiredView(obj, R.id.btn_compress, "field 'mBtnCompress' and method 'onClick'");
        t.mBtnCompress = finder.castView(view, R.id.btn_compress, "field 'mBtnCompress'", Button.class);
        this.btnCompressView = view;
        view.setOnClickListener(new CompressClickListener(this, t));
        t.mTextVideoSaveSize = finder.findRequiredViewAsType(obj, R.id.text_video_save_size, "field 'mTextVideoSaveSize'", NumberRunningTextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() finds target null and throws here, before any listener work on views
        // that are already nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mVideoQualityLayout = null;
        target.mTextVideoSize = null;
        target.mVideoSizeMore = null;
        target.mBtnVideoSize = null;
        target.mTextVideoQuality = null;
        target.mVideoQualityMore = null;
        target.mBtnVideoQuality = null;
        target.mBtnCompress = null;
        target.mTextVideoSaveSize = null;
        // The listener holds this binding and the fragment, so it is detached before the view
        // reference is dropped. Otherwise the still-attached view would keep both reachable.
        this.btnVideoSizeView.setOnClickListener(null);
        this.btnVideoSizeView = null;
        this.btnVideoQualityView.setOnClickListener(null);
        this.btnVideoQualityView = null;
        this.btnCompressView.setOnClickListener(null);
        this.btnCompressView = null;
        // Cleared last, so the guard above stays in force for any later call.
        this.target = null;
    }
}
