package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import org.ffmpeg.Ffmpeg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.exceptions.IjkMediaException;

/**
 * Stand-in for the ijkplayer fork's multi-source player (the app calls it o, no other name is
 * known), which plays a list of sources, each cut to a range of its file and sped up, as one
 * timeline and decodes them into each source's Surface. This is a device stand-in: it decodes and
 * draws nothing. Each source's real duration is read with ffprobe when it is added; a clock on the
 * main looper (SystemClock.uptimeMillis, which Robolectric's looper clock drives) moves the
 * position while playing. Prepared (e.b()), seek done (d.a()) and completion (h.h()) are posted
 * to the main looper. After IjkMediaPlayer.j() the clock stands still and IjkMediaPlayer.a(ts)
 * steps the position. A start before prepared does nothing; f() stops as g() pauses.
 */
public class o implements IMediaPlayer {
    private static final class Source {
        final long mDurationUs;
        long mStartUs;
        long mEndUs;
        float mSpeed = 1f;

        Source(long durationUs) {
            mDurationUs = durationUs;
        }

        Source(Source source) {
            mDurationUs = source.mDurationUs;
            mStartUs = source.mStartUs;
            mEndUs = source.mEndUs;
            mSpeed = source.mSpeed;
        }

        long getLength() {
            return (long) ((mEndUs - mStartUs) / mSpeed);
        }

        /** An end at or before the start, or past the file, means the file's end. */
        void setRange(long startUs, long endUs) {
            mStartUs = Math.max(0, Math.min(startUs, mDurationUs));
            mEndUs = endUs <= mStartUs || endUs > mDurationUs ? mDurationUs : endUs;
        }
    }

    private final IjkMediaPlayer mPlayer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Source> mSources = new ArrayList<>();
    private IMediaPlayer.d mSeekListener;
    private IMediaPlayer.e mPreparedListener;
    private IMediaPlayer.h mCompletionListener;
    private int mPlayMode;
    private boolean mPrepared;
    private boolean mPlaying;
    private boolean mReleased;
    private int mPendingSeeks;
    /** Where the clock last stopped, or where it started from while playing. */
    private long mPositionUs;
    private long mClockStartMs;
    /** Where the current run completes. */
    private long mRunEndUs;

    private final Runnable mPrepare = new Runnable() {
        @Override
        public void run() {
            IMediaPlayer.e listener;
            synchronized (o.this) {
                if (mReleased) {
                    return;
                }
                mPrepared = true;
                listener = mPreparedListener;
            }
            if (listener != null) {
                listener.b();
            }
        }
    };

    private final Runnable mSeekDone = new Runnable() {
        @Override
        public void run() {
            IMediaPlayer.d listener;
            synchronized (o.this) {
                if (mReleased) {
                    return;
                }
                mPendingSeeks--;
                listener = mSeekListener;
            }
            if (listener != null) {
                listener.a(o.this);
            }
        }
    };

    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            IMediaPlayer.h listener;
            synchronized (o.this) {
                if (mReleased) {
                    return;
                }
                mPositionUs = mRunEndUs;
                mPlaying = false;
                listener = mCompletionListener;
            }
            if (listener != null) {
                listener.h();
            }
        }
    };

    public o(IjkMediaPlayer player) {
        mPlayer = player;
        player.mWrapper = this;
    }

    /** Info and errors: the stand-in has none to report. */
    @Override
    public void a(IMediaPlayer.c_2 listener) {
    }

    @Override
    public synchronized void a(IMediaPlayer.d listener) {
        mSeekListener = listener;
    }

    @Override
    public synchronized void a(IMediaPlayer.e listener) {
        mPreparedListener = listener;
    }

    @Override
    public void a(IMediaPlayer.f listener) {
    }

    @Override
    public void a(IMediaPlayer.g listener) {
    }

    @Override
    public synchronized void a(IMediaPlayer.h listener) {
        mCompletionListener = listener;
    }

    @Override
    public void a(IMediaPlayer.i listener) {
    }

    @Override
    public void a(IMediaPlayer.j listener) {
    }

    @Override
    public void a(Context context, int index, Uri uri, Surface surface, long startUs, long endUs)
            throws IOException, IjkMediaException {
        String scheme = uri.getScheme();
        a(context, index, scheme == null || "file".equals(scheme) ? uri.getPath() : uri.toString(),
                surface, startUs, endUs);
    }

    /**
     * Nothing is drawn into surface.
     */
    public void a(Context context, int index, String path, Surface surface, long startUs, long endUs)
            throws IOException, IjkMediaException {
        Ffmpeg.MediaInfo media = Ffmpeg.probe(path);
        if (media == null) {
            throw new IOException("cannot read " + path);
        }
        if (media.video == null) {
            throw new IjkMediaException("no video stream in " + path);
        }
        Source source = new Source((long) (media.duration * 1000000));
        source.setRange(startUs, endUs);
        synchronized (this) {
            mPositionUs = getCurrentPosition();
            mSources.add(Math.max(0, Math.min(index, mSources.size())), source);
            runClock();
        }
    }

    @Override
    public synchronized void a(int index, float speed) {
        mPositionUs = getCurrentPosition();
        mSources.get(index).mSpeed = speed;
        runClock();
    }

    @Override
    public synchronized void a(int index, Surface surface) {
        mPositionUs = getCurrentPosition();
        mSources.add(index + 1, new Source(mSources.get(index)));
        runClock();
    }

    @Override
    public synchronized void a(int index) {
        mPositionUs = getCurrentPosition();
        mSources.remove(index);
        mPositionUs = Math.min(mPositionUs, startOf(mSources.size()));
        runClock();
    }

    @Override
    public synchronized void b(int from, int to) {
        mPositionUs = getCurrentPosition();
        mSources.add(to, mSources.remove(from));
        runClock();
    }

    @Override
    public synchronized void a(int index, long startUs, long endUs) {
        mPositionUs = getCurrentPosition();
        mSources.get(index).setRange(startUs, endUs);
        runClock();
    }

    @Override
    public synchronized void b(int index) {
        if (mSources.isEmpty()) {
            throw new IllegalStateException("no source to prepare");
        }
        mPositionUs = startOf(Math.max(0, Math.min(index, mSources.size())));
        mHandler.post(mPrepare);
    }

    @Override
    public synchronized void e() {
        if (!mPrepared || mPlaying) {
            return;
        }
        mPlaying = true;
        runClock();
    }

    @Override
    public synchronized void g() {
        if (mPlaying) {
            mPositionUs = getCurrentPosition();
            mPlaying = false;
            mHandler.removeCallbacks(mCompletion);
        }
    }

    public void f() {
        g();
    }

    @Override
    public synchronized void h() {
        g();
        mHandler.removeCallbacksAndMessages(null);
        mSources.clear();
        mPrepared = false;
        mReleased = true;
        // The seeks still pending end with the player.
        mPendingSeeks = 0;
        mSeekListener = null;
        mPreparedListener = null;
        mCompletionListener = null;
    }

    @Override
    public synchronized void c(int mode) {
        mPositionUs = getCurrentPosition();
        mPlayMode = mode;
        runClock();
    }

    @Override
    public synchronized int i() {
        return mPlayMode;
    }

    @Override
    public synchronized void a(long timeMs, int clipIndex, int mode, int event, int unit) {
        long target = timeMs * 1000;
        if (unit == 1 && clipIndex >= 0 && clipIndex < mSources.size()) {
            target += startOf(clipIndex);
        }
        mPositionUs = Math.max(0, Math.min(target, startOf(mSources.size())));
        mPendingSeeks++;
        mHandler.post(mSeekDone);
        runClock();
    }

    /** True until the last seek asked for is done. */
    @Override
    public synchronized boolean isSeeking() {
        return mPendingSeeks > 0;
    }

    @Override
    public synchronized boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public synchronized long getCurrentPosition() {
        if (!mPlaying || mPlayer.mStepped) {
            return mPositionUs;
        }
        return Math.min(mRunEndUs, mPositionUs + (SystemClock.uptimeMillis() - mClockStartMs) * 1000);
    }

    /** The stand-in has no sound. */
    @Override
    public void setVolume(float left, float right) {
    }

    /**
     * IjkMediaPlayer.a(ts): the decoder got to ts; reaching the end completes.
     */
    synchronized void step(long timestampUs) {
        long total = startOf(mSources.size());
        boolean reachesEnd = mPositionUs < total && timestampUs >= total;
        mPositionUs = Math.max(0, Math.min(timestampUs, total));
        if (reachesEnd) {
            mRunEndUs = total;
            mHandler.post(mCompletion);
        }
    }

    private long startOf(int index) {
        long start = 0;
        for (int k = 0; k < index; k++) {
            start += mSources.get(k).getLength();
        }
        return start;
    }

    /**
     * Restarts the clock from mPositionUs while playing: play mode 1 ends at the end of the source
     * the position is in, play mode 0 at the end of the timeline.
     */
    private void runClock() {
        mHandler.removeCallbacks(mCompletion);
        if (!mPlaying || mPlayer.mStepped) {
            return;
        }
        mClockStartMs = SystemClock.uptimeMillis();
        mRunEndUs = startOf(mSources.size());
        if (mPlayMode == 1) {
            long end = 0;
            for (Source source : mSources) {
                end += source.getLength();
                if (mPositionUs < end) {
                    mRunEndUs = end;
                    break;
                }
            }
        }
        mHandler.postDelayed(mCompletion, (mRunEndUs - mPositionUs + 999) / 1000);
    }
}
