package com.jalralin.instashot.videoengine;

import android.content.Context;
import android.os.Handler;

import org.ffmpeg.Ffmpeg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the editor's native FFmpeg bridge: the JNI class that probes media files (filling
 * VideoFileInfo through its setters, which no Java code calls) and runs ffmpeg command lines. Its
 * native side is outside code; here each call hands on to Debian's ffprobe/ffmpeg through
 * org.ffmpeg.Ffmpeg. Results are 1 for success or a code of dialog.VideoUtils.getErrorName:
 * 4353 FailedToGetVideoInfo, 4354 InvalidParam, 4355 FailedToLoadLibs (ffmpeg missing).
 * Messages go to videoengine.Logger, the sink the native side logs to.
 */
public class VideoEditor {
    public interface ProgressCallback {
        void onProgress(float progress);
    }

    /**
     * The native side loaded its library here; the ffmpeg tools need no set-up.
     */
    public void init(Context context) {
    }

    /**
     * Kept by the native side; nothing here posts to it.
     */
    public static void setHandler(Handler handler) {
    }

    /**
     * The native side freed its state here; nothing is held between calls.
     */
    public static void release() {
    }

    /**
     * Fills info from the file's streams: size, rotation, duration and start (seconds),
     * horizontalFlip = has a video stream, verticalFlip = has an audio stream, cropX/cropWidth and
     * cropY/cropHeight = start and duration of the video and of the audio stream (the container's
     * where a stream is absent, so MediaClip.applyFileInfo's intersection is the other stream's),
     * title/description = video/audio codec (description stays null without audio), codec = the
     * video codec, bitrate, frame and track counts. The caller sets the path.
     */
    public static int getVideoInfo(Context context, String path, VideoFileInfo info) {
        if (path == null || info == null) {
            return 4354;
        }
        Ffmpeg.MediaInfo media;
        try {
            media = Ffmpeg.probe(path);
        } catch (IOException e) {
            Logger.error("VideoEditor", "ffprobe failed to run: " + e.getMessage());
            return 4355;
        }
        if (media == null) {
            Logger.error("VideoEditor", "ffprobe cannot read " + path);
            return 4353;
        }
        Ffmpeg.Stream video = media.video;
        Ffmpeg.Stream audio = media.audio;
        info.setDuration(media.duration);
        info.setStartTime(media.startTime);
        info.setBitrate(media.bitRate);
        info.setTrackCount(media.streamCount);
        info.setHorizontalFlip(video != null);
        info.setVerticalFlip(audio != null);
        info.setCropX(video != null ? video.startTime : media.startTime);
        info.setCropWidth(video != null ? video.duration : media.duration);
        info.setCropY(audio != null ? audio.startTime : media.startTime);
        info.setCropHeight(audio != null ? audio.duration : media.duration);
        if (video != null) {
            info.setWidth(video.width);
            info.setHeight(video.height);
            info.setRotation(video.rotation);
            info.setFrameCount(video.frameCount);
            info.setTitle(video.codec);
            info.setCodec(video.codec);
        }
        if (audio != null) {
            info.setDescription(audio.codec);
        }
        return 1;
    }

    /**
     * The file's duration in microseconds; 0 when it cannot be read.
     */
    public static long getVideoDuration(Context context, String path) {
        try {
            Ffmpeg.MediaInfo media = Ffmpeg.probe(path);
            return media != null ? (long) (media.duration * 1000000) : 0;
        } catch (IOException e) {
            Logger.error("VideoEditor", "ffprobe failed to run: " + e.getMessage());
            return 0;
        }
    }

    /**
     * Runs argvLines (one argument per line, the first being the program name) with ffmpeg,
     * reporting the output time over durationUs (0 to 1) as ffmpeg goes. Returns 1 when ffmpeg
     * succeeds, minus its exit code when it fails, -4355 when it cannot be started.
     */
    public int execute(final long durationUs, String argvLines, final ProgressCallback callback) {
        List<String> args = new ArrayList<>(Arrays.asList(argvLines.split("\n")));
        args.remove(0);
        try {
            int exitCode = Ffmpeg.run(args, new Ffmpeg.ProgressListener() {
                @Override
                public void onTime(long timeUs) {
                    if (callback != null && durationUs > 0) {
                        callback.onProgress(Math.min(1f, (float) timeUs / durationUs));
                    }
                }
            });
            if (exitCode != 0) {
                Logger.error("VideoEditor", "ffmpeg exited with " + exitCode);
                return -exitCode;
            }
            return 1;
        } catch (IOException e) {
            Logger.error("VideoEditor", "ffmpeg failed to run: " + e.getMessage());
            return -4355;
        }
    }
}
