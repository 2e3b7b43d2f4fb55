package tv.danmaku.ijk.media.player.ijkgrab;

import android.graphics.Bitmap;

import org.ffmpeg.Ffmpeg;

import java.io.IOException;

/**
 * Stand-in for the ijkplayer fork's native frame grabber; it hands on to Debian's ffmpeg, which
 * returns the real frame at the time asked. setDataSource is below 0 when the file has no
 * readable video stream. The last argument of both grabs is read from the callers as "turn the
 * frame upright by the file's rotation": the timeline and trim bar pass 0 and turn the stored
 * frame by the clip's rotation themselves, the gallery and clip thumbnails pass 1 and do not.
 * A time past the last frame grabs the last frame.
 */
public class IjkThumbnailGrab {
    /** Grabs no later than this before the end, so a frame is still there. */
    private static final long END_MARGIN_US = 100000;

    private String mPath;
    private Ffmpeg.Stream mVideo;

    public int setDataSource(String path) {
        Ffmpeg.MediaInfo media;
        try {
            media = Ffmpeg.probe(path);
        } catch (IOException e) {
            return -1;
        }
        if (media == null || media.video == null || media.video.width <= 0 || media.video.height <= 0) {
            return -1;
        }
        mPath = path;
        mVideo = media.video;
        return 0;
    }

    public Bitmap getFrameAtTime(long timeUs, int width, int height, int upright) {
        if (mPath == null || width <= 0 || height <= 0) {
            return null;
        }
        long lastUs = (long) (mVideo.duration * 1000000) - END_MARGIN_US;
        try {
            int[] pixels = Ffmpeg.grabFrame(mPath, Math.max(0, Math.min(timeUs, lastUs)), width, height, upright != 0);
            return pixels == null ? null : Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The frame scaled so that its longer side is size.
     */
    public Bitmap getFrameAtTime2(long timeUs, int size, int upright) {
        if (mPath == null) {
            return null;
        }
        boolean turned = upright != 0 && mVideo.rotation % 180 != 0;
        int width = turned ? mVideo.height : mVideo.width;
        int height = turned ? mVideo.width : mVideo.height;
        float scale = (float) size / Math.max(width, height);
        return getFrameAtTime(timeUs, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), upright);
    }

    public void release() {
        mPath = null;
        mVideo = null;
    }
}
