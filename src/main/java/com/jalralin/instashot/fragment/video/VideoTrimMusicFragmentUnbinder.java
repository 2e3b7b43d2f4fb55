/*
 * Binds VideoTrimMusicFragment's views from the layout through a ButterKnife Finder and attaches
 * debounced listeners to five clickable views, all routed to the fragment's onClick. Those views
 * are also kept here, because unbind nulls the fragment's fields first and then needs its own
 * references to detach the listeners. unbind is valid once per binding.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.instashot.widget.MusicRangeSeekBar;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class VideoTrimMusicFragmentUnbinder<T extends com.jalralin.instashot.fragment.video.VideoTrimMusicFragment> implements Unbinder {
    protected T target;
    private View applyView;
    private View cancelView;
    private View fadeOutView;
    private View fadeInView;
    /**
     * The delete button has no fragment field, so this is the only reference through which its
     * listener is ever removed.
     */
    private View deleteView;

    public VideoTrimMusicFragmentUnbinder(final T target, Finder source, Object source1) {
        this.target = target;

        // Bound as MusicRangeSeekBar; findRequiredViewAsType throws IllegalStateException if the
        // id is missing or the view is of another class.
        target.mMusicTimeSeekbar = source.findRequiredViewAsType(source1, R.id.music_time_seekbar, "field 'mMusicTimeSeekbar'", MusicRangeSeekBar.class);
        View view;
        // The description names both the field and the method, so a missing-view error says what
        // depended on it.
        view = source.findRequiredView(source1, R.id.btn_apply, "field 'mBtnApply' and method 'onClick'");
        target.mBtnApply = source.castView(view, R.id.btn_apply, "field 'mBtnApply'", ImageView.class);
        this.applyView = view;
        view.setOnClickListener(new MusicApplyClickListener(this, target));
        view = source.findRequiredView(source1, R.id.btn_cancel, "field 'mBtnCancel' and method 'onClick'");
        target.mBtnCancel = source.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", ImageView.class);
        this.cancelView = view;
        view.setOnClickListener(new MusicCancelClickListener(this, target));
        // The fade buttons are TextViews, and castView rejects any other type for these ids.
        view = source.findRequiredView(source1, R.id.fade_out_music_btn, "field 'mFadeOutLayout' and method 'onClick'");
        target.mFadeOutLayout = source.castView(view, R.id.fade_out_music_btn, "field 'mFadeOutLayout'", TextView.class);
        this.fadeOutView = view;
        view.setOnClickListener(new MusicFadeOutClickListener(this, target));
        view = source.findRequiredView(source1, R.id.fade_in_music_btn, "field 'mFadeInLayout' and method 'onClick'");
        target.mFadeInLayout = source.castView(view, R.id.fade_in_music_btn, "field 'mFadeInLayout'", TextView.class);
        this.fadeInView = view;
        view.setOnClickListener(new MusicFadeInClickListener(this, target));
        target.mMusicVolumeSeekbar = source.findRequiredViewAsType(source1, R.id.music_volume_seekbar, "field 'mMusicVolumeSeekbar'", SeekBar.class);
        target.mMusicTextMusic = source.findRequiredViewAsType(source1, R.id.music_text_music, "field 'mMusicTextMusic'", TextView.class);
        target.mMusicTextTime = source.findRequiredViewAsType(source1, R.id.music_text_time, "field 'mMusicTextTime'", TextView.class);
        target.mMusicDuration = source.findRequiredViewAsType(source1, R.id.music_cut_bar_time, "field 'mMusicDuration'", TextView.class);
        target.mMusicVolume = source.findRequiredViewAsType(source1, R.id.music_volume_progress, "field 'mMusicVolume'", TextView.class);
        // trimMusicLayout is taken as a plain View with no type check.
        target.trimMusicLayout = source.findRequiredView(source1, R.id.trim_music_layout, "field 'trimMusicLayout'");

        // Looked up only to attach its listener, so the description mentions the method alone.
        view = source.findRequiredView(source1, R.id.delete_music_btn, "method 'onClick'");
        this.deleteView = view;
        view.setOnClickListener(new MusicDeleteClickListener(this, target));
    }

    /**
     * A repeated call throws, because target is null after the first. Listener views are handled
     * after the fragment's fields, and target is dropped last.
     */
    @Override
    public final void unbind() {
        T target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mMusicTimeSeekbar = null;
        target.mBtnApply = null;
        target.mBtnCancel = null;
        target.mFadeOutLayout = null;
        target.mFadeInLayout = null;
        target.mMusicVolumeSeekbar = null;
        target.mMusicTextMusic = null;
        target.mMusicTextTime = null;
        target.mMusicDuration = null;
        target.mMusicVolume = null;
        target.trimMusicLayout = null;
        // Detaching the listeners releases the fragment references that these views hold through
        // them.
        this.applyView.setOnClickListener(null);
        this.applyView = null;
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
        this.fadeOutView.setOnClickListener(null);
        this.fadeOutView = null;
        this.fadeInView.setOnClickListener(null);
        this.fadeInView = null;
        this.deleteView.setOnClickListener(null);
        this.deleteView = null;
        this.target = null;
    }
}
