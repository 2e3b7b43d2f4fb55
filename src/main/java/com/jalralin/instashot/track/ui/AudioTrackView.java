package com.jalralin.instashot.track.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalralin.instashot.common.AudioClip;
import com.jalralin.instashot.common.AudioClipManager;
import com.jalralin.instashot.common.EmptyClipInfo;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.track.adapter.TrackAdapter;
import com.jalralin.instashot.track.clip.AddAudioTrackEvent;
import com.jalralin.instashot.track.clip.AudioTrackItem;
import com.jalralin.instashot.track.controller.TrackController;

import java.util.List;

/**
 * The music track under the timeline strip: one row per music clip and per gap between them, laid
 * out by TrackController at the strip's scale, so that time 0 sits under the centre pointer when
 * the track is at its start. The strip scrolls it along; a drag of its own seeks the video.
 */
public class AudioTrackView extends RecyclerView {
    public static final String TRACK_KEY = "AudioTrack";

    /**
     * Times are a clip index and an offset in that clip, in microseconds.
     */
    public interface AudioTrackCallback {
        void onSeekProgress(int clipIndex, long offsetUs);

        void onSeekStart();

        void onSeekEnd(int clipIndex, long offsetUs);

        /**
         * position is the row: 0 is the head, n the music list's item n - 1.
         */
        void onMusicSelected(int position);

        void onTouchUp();

        void onScroll(int clipIndex, long offsetUs);

        /**
         * False while a finger is on the track, true again when it lifts.
         */
        void onDragStateChanged(boolean released);
    }

    private final TrackAdapter mAdapter;
    private AudioTrackCallback mCallback;
    /** How far the track is scrolled from its start, in pixels. */
    private int mScrollX;
    private boolean mUserScrolling;

    public AudioTrackView(Context context) {
        this(context, null);
    }

    public AudioTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new TrackAdapter(TRACK_KEY);
        setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mCallback != null) {
                    mCallback.onMusicSelected(position);
                }
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_DRAGGING) {
                    mUserScrolling = true;
                    if (mCallback != null) {
                        mCallback.onSeekStart();
                    }
                } else if (newState == SCROLL_STATE_IDLE && mUserScrolling) {
                    mUserScrolling = false;
                    long[] position = getTimelinePosition();
                    if (mCallback != null && position != null) {
                        mCallback.onSeekEnd((int) position[0], position[1]);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mScrollX += dx;
                long[] position = mUserScrolling && mCallback != null ? getTimelinePosition() : null;
                if (position != null) {
                    mCallback.onSeekProgress((int) position[0], position[1]);
                }
            }
        });
    }

    public void setAudioTrackCallback(AudioTrackCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mCallback != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mCallback.onDragStateChanged(false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mCallback.onDragStateChanged(true);
                    mCallback.onTouchUp();
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * An empty track can't scroll, so it only counts the strip's scroll; rows laid out later
     * start from that count, so that the track stays under the strip's pointer.
     */
    @Override
    public void scrollBy(int x, int y) {
        if (mAdapter.getData().isEmpty()) {
            mScrollX += x;
        } else {
            super.scrollBy(x, y);
        }
    }

    /**
     * Shows the music list as it is (gaps and music in turn).
     */
    public void setClips(List<AudioClip> clips) {
        TrackController controller = TrackController.getInstance();
        controller.clearItems(TRACK_KEY);
        controller.addClips(TRACK_KEY, clips);
        controller.layoutItems(TRACK_KEY);
        mAdapter.notifyDataSetChanged();
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(0, -mScrollX);
    }

    /**
     * Adds a music clip where the pointer stands, after the music already there: the gap up to
     * the pointer and the music join the music list and the track, cut at the end of the video.
     */
    public void addAudioTrack(AddAudioTrackEvent music) {
        AudioClipManager manager = AudioClipManager.getInstance(getContext());
        long musicEnd = 0;
        for (AudioClip clip : manager.getClips()) {
            musicEnd += clip.durationUs;
        }
        AudioClip gap = new EmptyClipInfo();
        gap.durationUs = Math.max(0, TrackController.widthToDuration(mScrollX) - musicEnd);
        gap.trimStartUs = gap.durationUs;
        gap.endUs = gap.durationUs;
        gap.trimEndUs = gap.durationUs;
        int index = manager.getClipCount();
        manager.insertClip(index, gap);
        manager.insertClip(index + 1, music.getItem().asAudioClip());

        int position = Math.max(0, mAdapter.getData().size() - 1);
        TrackController.getInstance().insertItems(position, TRACK_KEY, new AudioTrackItem(gap), music);
        TrackController.getInstance().layoutItems(TRACK_KEY);
        mAdapter.notifyDataSetChanged();
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(0, -mScrollX);
    }

    /**
     * {clip index, offset in the clip} of the time under the pointer, or null without clips.
     */
    private long[] getTimelinePosition() {
        MediaClipManager clips = MediaClipManager.getInstance(getContext());
        if (clips.getClipCount() == 0) {
            return null;
        }
        long time = Math.max(0, TrackController.widthToDuration(mScrollX));
        int index = 0;
        while (index < clips.getClipCount() - 1
                && time >= clips.getClipOffset(index) + clips.getClip(index).getLength()) {
            index++;
        }
        return new long[]{index, Math.min(time - clips.getClipOffset(index), clips.getClip(index).getLength())};
    }
}
