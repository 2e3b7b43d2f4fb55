package com.jalralin.instashot.videoengine;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Makes small media files for tests with Debian's ffmpeg (which .ci/run installs).
 */
public final class TestVideos {
    private TestVideos() {
    }

    /** Runs ffmpeg with args, then the output file, and returns that file. */
    public static File ffmpeg(File out, String... args) throws Exception {
        List<String> command = new ArrayList<>(
                Arrays.asList("ffmpeg", "-nostdin", "-v", "error", "-y"));
        command.addAll(Arrays.asList(args));
        command.add(out.getAbsolutePath());
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String log = new String(process.getInputStream().readAllBytes(), "UTF-8");
        assertEquals(log, 0, process.waitFor());
        return out;
    }

    /**
     * A 2 s, 320x240 video whose first second is red on the left and blue on the right and whose
     * second is lime green, with 1.5 s of sound, stored turned a quarter (rotate=90).
     */
    public static File turnedClip(File dir) throws Exception {
        File plain = ffmpeg(new File(dir, "plain.mp4"),
                "-f", "lavfi", "-i", "color=red:size=160x240:duration=1",
                "-f", "lavfi", "-i", "color=blue:size=160x240:duration=1",
                "-f", "lavfi", "-i", "color=lime:size=320x240:duration=1",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=1.5",
                "-filter_complex", "[0][1]hstack[top];[top][2]concat=n=2:v=1:a=0[v]",
                "-map", "[v]", "-map", "3:a", "-r", "25", "-c:v", "mpeg4", "-q:v", "2",
                "-c:a", "aac");
        return ffmpeg(new File(dir, "turned.mp4"), "-i", plain.getAbsolutePath(), "-map", "0",
                "-c", "copy", "-metadata:s:v:0", "rotate=90");
    }
}
