/*
 * Gives every editor panel the same lifecycle around a presenter. The view is inflated and bound;
 * the presenter is made, given the panel as its view, handed the editor's player when it is a
 * BaseVideoPresenter2, and created from the activity's intent, the arguments and saved state. On
 * destroy the panel is told first, then the presenter is released and the binding undone. Most
 * other methods forward one call to the hosting activity when it is a TimelineView, and do nothing
 * or return a default when it is not.
 */
package com.jalralin.instashot.fragment.video;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AnalyticsTracker;
import com.jalralin.instashot.common.AudioClip;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.track.clip.AddAudioTrackEvent;
import com.jalralin.mvp.base.ActivityPresenter;
import com.jalralin.mvp.presenter.BaseVideoPresenter2;
import com.jalralin.mvp.view.RenderHost;
import com.jalralin.mvp.view.TimelineView;

import java.util.List;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Base of the editor's panels. A panel's presenter drives the editor's shared preview: it gets the
 * editor's VideoView (R.id.video_player) as its player before its onCreate, and the timeline
 * calls it makes (time, play state, clips of the strip, canvas size) go on to the editor, whose
 * own view they are. A panel adds the calls of its own controls; closing a panel
 * (showFragment(cls)) is the editor's too.
 */
public abstract class BaseVideoFragment extends Fragment {
    /**
     * Set in onAttach, so null before the panel is attached.
     */
    protected Context mContext;
    /**
     * Null until onViewCreated, which is why saving and destroying check it first.
     */
    protected ActivityPresenter mPresenter;
    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    /**
     * Called on each view creation, so a panel whose view is made again gets a new presenter.
     */
    protected abstract ActivityPresenter createPresenter();

    /**
     * The screen name the panel is counted under when it shows.
     */
    public String getPanelName() {
        // Defaults to the simple class name, the same value as getFragmentTag, unless a subclass
        // overrides either.
        return getClass().getSimpleName();
    }

    /**
     * The tag the panel logs under.
     */
    public String getFragmentTag() {
        // Used by the log line in onViewCreated.
        return getClass().getSimpleName();
    }

    /**
     * Called when the panel goes away, before its presenter is released.
     */
    public void onPanelHidden() {
    }

    public Context getHostContext() {
        return mContext;
    }

    /**
     * A page position as the panels log it.
     */
    static String positionToString(int position) {
        // Plain decimal text: page 3 logs as "3".
        return String.valueOf(position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The unbinder is kept for onDestroyView, which undoes the binding.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setView and attachPlayer run before onCreate, so the presenter already has its view and
        // player when it starts.
        mPresenter = createPresenter();
        mPresenter.setView(this);
        // Other presenters get no player; the cast needs the activity's R.id.video_player view to
        // be a RenderHost.
        if (mPresenter instanceof BaseVideoPresenter2) {
            ((BaseVideoPresenter2) mPresenter).attachPlayer((RenderHost) getActivity().findViewById(R.id.video_player));
        }
        // The presenter reads the activity's intent, not the fragment's; the arguments may be
        // null.
        mPresenter.onCreate(getActivity().getIntent(), getArguments(), savedInstanceState);
        Logger.log(getFragmentTag(), "shown, arguments=" + getArguments());
    }

    /**
     * A panel opened for a picked clip ("Key.Selected.Clip.Index" in its arguments) makes it the
     * current clip, which its presenter edits; call before super.onViewCreated.
     */
    void selectArgumentClip() {
        // Without the key the current clip stays as it is; with index 2 in the arguments the clip
        // at index 2 becomes current.
        if (getArguments() != null && getArguments().containsKey("Key.Selected.Clip.Index")) {
            MediaClipManager timeline = MediaClipManager.getInstance(mContext);
            timeline.setCurrentClip(timeline.getClip(getArguments().getInt("Key.Selected.Clip.Index")));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to a panel counts it again.
        AnalyticsTracker.trackScreenOnly(mContext, getPanelName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A save before onViewCreated has no presenter to add state.
        if (mPresenter != null) {
            mPresenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onPanelHidden();
        if (mPresenter != null) {
            mPresenter.release();
        }
        if (mUnbinder != null) {
            // Nulled so that a second onDestroyView does not unbind twice.
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * The editor hosting the panel, or null on another screen.
     */
    private TimelineView host() {
        // Looked up on each call, so once the panel is detached and the activity is null, every
        // forwarding method below does nothing or returns its default.
        return getActivity() instanceof TimelineView ? (TimelineView) getActivity() : null;
    }

    // BaseView

    public AppCompatActivity getHostActivity() {
        // Casts without a check; a host that is not an AppCompatActivity fails here.
        return (AppCompatActivity) getActivity();
    }

    public Resources getHostResources() {
        // The fragment's own resources, which need it to be attached.
        return getResources();
    }

    // ActivityView

    public void setLoading(boolean loading) {
        // host() is looked up twice, once for the check and once for the call.
        if (host() != null) {
            host().setLoading(loading);
        }
    }

    public void updateSize(int width, int height) {
        if (host() != null) {
            host().updateSize(width, height);
        }
    }

    public Rect getVideoRect() {
        // Off the editor the result is an empty Rect, all zeros.
        return host() != null ? host().getVideoRect() : new Rect();
    }

    public boolean isFragmentShown(Class fragmentClass) {
        // False off the editor.
        return host() != null && host().isFragmentShown(fragmentClass);
    }

    /**
     * Closes the panel of this class.
     */
    public void showFragment(Class fragmentClass) {
        if (host() != null) {
            host().showFragment(fragmentClass);
        }
    }

    // TimelineView

    public void setTitle(String title) {
        if (host() != null) {
            host().setTitle(title);
        }
    }

    public void setScrollable(boolean scrollable) {
        if (host() != null) {
            host().setScrollable(scrollable);
        }
    }

    public void setVisible(boolean visible) {
        if (host() != null) {
            host().setVisible(visible);
        }
    }

    public void setEnabled(boolean enabled) {
        if (host() != null) {
            host().setEnabled(enabled);
        }
    }

    public void setHighlighted(boolean highlighted) {
        if (host() != null) {
            host().setHighlighted(highlighted);
        }
    }

    public void refresh() {
        if (host() != null) {
            host().refresh();
        }
    }

    public void setClips(List<AudioClip> clipList) {
        if (host() != null) {
            host().setClips(clipList);
        }
    }

    public void addClip(MediaClip clip) {
        if (host() != null) {
            host().addClip(clip);
        }
    }

    public void removeClip(int index) {
        if (host() != null) {
            host().removeClip(index);
        }
    }

    public void setClipAt(int index, MediaClip clip) {
        if (host() != null) {
            host().setClipAt(index, clip);
        }
    }

    public void selectClip(int index) {
        if (host() != null) {
            host().selectClip(index);
        }
    }

    public void clearSelection() {
        if (host() != null) {
            host().clearSelection();
        }
    }

    public void moveClip(int oldIndex, int newIndex) {
        if (host() != null) {
            host().moveClip(oldIndex, newIndex);
        }
    }

    public void setClipTime(int index, long time) {
        if (host() != null) {
            host().setClipTime(index, time);
        }
    }

    public void showMessage(String message) {
        if (host() != null) {
            host().showMessage(message);
        }
    }

    public void showProgress() {
        if (host() != null) {
            host().showProgress();
        }
    }

    public void hideProgress() {
        if (host() != null) {
            host().hideProgress();
        }
    }

    public void setLocked(boolean locked) {
        if (host() != null) {
            host().setLocked(locked);
        }
    }

    public void scrollTo(int value) {
        if (host() != null) {
            host().scrollTo(value);
        }
    }

    public boolean isPlaying() {
        // False off the editor.
        return host() != null && host().isPlaying();
    }

    public void setDuration(int duration) {
        if (host() != null) {
            host().setDuration(duration);
        }
    }

    public int getCurrentPosition() {
        // -1 off the editor.
        return host() != null ? host().getCurrentPosition() : -1;
    }

    public void addAudioTrack(AddAudioTrackEvent event) {
        // Like the other forwards, the event is dropped when the panel is not in the editor.
        if (host() != null) {
            host().addAudioTrack(event);
        }
    }
}
