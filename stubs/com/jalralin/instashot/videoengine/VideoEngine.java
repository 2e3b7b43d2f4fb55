package com.jalralin.instashot.videoengine;

import org.ffmpeg.Ffmpeg;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the editor's native video engine, the JNI class EncodeTask drives: it holds the
 * EGL context the GL renderers draw each output frame in (makeCurrent), encodes the frame drawn
 * for a timestamp with the hardware encoder or its ffmpeg encoder into project.musicPath + ".h264"
 * with its index at ".h" (EncodedFrameWriter's layout), and muxes that stream with
 * project.audioPath into project.projectName, one packet per muxNextPacket until EOFException.
 * Error codes are those of VideoEngineException.
 * Nothing native is here and there is no GL context, so no drawn frame reaches encodeFrame on the
 * JVM (the ijkplayer stand-in decodes no picture either). The encoder is Debian's ffmpeg (through
 * org.ffmpeg.Ffmpeg): when encoding finishes it encodes each clip's own pictures - its range of
 * its file at its speed, turned upright, fitted into videoWidth x videoHeight on black at 30 fps
 * and project.bitrate - so what the renderers draw over them (crop, filter, background, stickers)
 * is not in the output. The muxer runs ffmpeg once, then reports the end. There is no hardware
 * encoder. After release a file the muxer was writing is dropped.
 */
public class VideoEngine {
    private static final int FRAME_RATE = 30;

    private EditorProject mProject;
    private long mWrittenTimestamp;
    private boolean mMuxed;
    private volatile boolean mReleased;

    public static String getEncoderInfo() {
        return "ffmpeg libx264 (stand-in)";
    }

    /**
     * There is no hardware encoder to turn on.
     */
    public void setHwEncoderEnabled(boolean enabled) {
    }

    public boolean isHwEncoder() {
        return false;
    }

    /**
     * Opens the stream and its index (kept when they are there, so an encode can go on); 5643
     * when they cannot be made.
     */
    public int startEncodeWithAudio(EditorProject project) {
        mProject = project;
        try {
            new FileOutputStream(project.musicPath + ".h264", true).close();
            new FileOutputStream(project.musicPath + ".h", true).close();
        } catch (IOException e) {
            Logger.error("VideoEngine", "cannot open " + project.musicPath + ": " + e.getMessage());
            return 5643;
        }
        return 0;
    }

    /**
     * The GL context would be made current here; there is none.
     */
    public void makeCurrent() {
    }

    /**
     * Encodes the frame drawn for timestampUs; none is drawn here, so only the time is kept.
     */
    public int encodeFrame(long timestampUs) {
        mWrittenTimestamp = timestampUs;
        return 0;
    }

    public long getWrittenTimestamp() {
        return mWrittenTimestamp;
    }

    /**
     * Encodes the clips into the stream (see the class comment).
     */
    public void finishEncoding() throws VideoEngineException {
        List<String> args = new ArrayList<>(Arrays.asList("-nostdin", "-y"));
        StringBuilder filter = new StringBuilder();
        List<VideoClip> clips = mProject.clips;
        for (int i = 0; i < clips.size(); i++) {
            VideoClip clip = clips.get(i);
            args.addAll(Arrays.asList("-ss", seconds(clip.getStartTime()),
                    "-t", seconds(clip.getEndTime() - clip.getStartTime()), "-i", clip.getFileInfo().getPath()));
            filter.append(String.format(Locale.US, "[%d:v]setpts=(PTS-STARTPTS)/%f,"
                            + "scale=%d:%d:force_original_aspect_ratio=decrease,pad=%d:%d:(ow-iw)/2:(oh-ih)/2,"
                            + "setsar=1,fps=%d,format=yuv420p[v%d];",
                    i, clip.getSpeed(), mProject.videoWidth, mProject.videoHeight, mProject.videoWidth,
                    mProject.videoHeight, FRAME_RATE, i));
        }
        for (int i = 0; i < clips.size(); i++) {
            filter.append("[v").append(i).append("]");
        }
        filter.append("concat=n=").append(clips.size()).append(":v=1:a=0[v]");
        args.addAll(Arrays.asList("-filter_complex", filter.toString(), "-map", "[v]", "-c:v", "libx264",
                "-b:v", String.valueOf(mProject.bitrate), "-f", "h264", mProject.musicPath + ".h264"));
        run(args, 5643);
        mWrittenTimestamp = mProject.durationUs;
    }

    /**
     * Muxes the whole stream with the sound on the first call and returns the last timestamp;
     * EOFException after that.
     */
    public long muxNextPacket() throws VideoEngineException, EOFException {
        if (mMuxed) {
            throw new EOFException();
        }
        List<String> args = new ArrayList<>(Arrays.asList("-nostdin", "-y", "-framerate", String.valueOf(FRAME_RATE),
                "-f", "h264", "-i", mProject.musicPath + ".h264"));
        boolean hasAudio = new File(mProject.audioPath).isFile();
        if (hasAudio) {
            args.addAll(Arrays.asList("-i", mProject.audioPath));
        }
        args.addAll(Arrays.asList("-map", "0:v:0"));
        if (hasAudio) {
            args.addAll(Arrays.asList("-map", "1:a:0"));
        }
        args.addAll(Arrays.asList("-c", "copy", "-f", "mp4", mProject.projectName));
        run(args, 5644);
        if (mReleased) {
            new File(mProject.projectName).delete();
            throw new EOFException();
        }
        mMuxed = true;
        return mProject.durationUs;
    }

    public void release() {
        mReleased = true;
    }

    private static void run(List<String> args, int errorCode) throws VideoEngineException {
        int exitCode;
        try {
            exitCode = Ffmpeg.run(args, null);
        } catch (IOException e) {
            throw new VideoEngineException(errorCode, e.getMessage());
        }
        if (exitCode != 0) {
            Logger.error("VideoEngine", "ffmpeg exited with " + exitCode);
            throw new VideoEngineException(errorCode, "ffmpeg exited with " + exitCode);
        }
    }

    private static String seconds(long us) {
        return String.format(Locale.US, "%.6f", us / 1000000.0);
    }
}
