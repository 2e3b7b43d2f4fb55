package org.ffmpeg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the native FFmpeg libraries under the ijkplayer fork and under the editor's
 * videoengine.VideoEditor bridge. Nothing native is here: each call runs Debian's ffprobe or
 * ffmpeg (package "ffmpeg") as a child process. A tool that cannot be started throws IOException.
 */
public final class Ffmpeg {
    private static final Pattern TIME = Pattern.compile("time=\\s*(\\d+):(\\d{2}):(\\d{2}(?:\\.\\d+)?)");

    /** What ffprobe reads from a file: the container and its first video and audio streams. */
    public static final class MediaInfo {
        /** Seconds. */
        public double duration;
        public double startTime;
        public int bitRate;
        public int streamCount;
        /** Null when the file has none; cover art is no video stream. */
        public Stream video;
        public Stream audio;
    }

    public static final class Stream {
        public String codec;
        public int width;
        public int height;
        /** Clockwise degrees the frame is turned for display, 0 to 359. */
        public int rotation;
        /** Seconds; the container's values where the stream has none. */
        public double startTime;
        public double duration;
        public int frameCount;
    }

    /** Receives the output time ffmpeg reports while it runs, in microseconds. */
    public interface ProgressListener {
        void onTime(long timeUs);
    }

    private Ffmpeg() {
    }

    /**
     * Returns null when ffprobe cannot read the file.
     */
    public static MediaInfo probe(String path) throws IOException {
        Process process = start(Arrays.asList("ffprobe", "-v", "quiet", "-print_format", "json",
                "-show_format", "-show_streams", "-i", path), true);
        byte[] out = readAll(process.getInputStream());
        if (waitFor(process) != 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(out, "UTF-8"));
            JSONObject format = json.optJSONObject("format");
            if (format == null) {
                return null;
            }
            MediaInfo info = new MediaInfo();
            info.duration = format.optDouble("duration", 0);
            info.startTime = format.optDouble("start_time", 0);
            info.bitRate = (int) format.optLong("bit_rate", 0);
            info.streamCount = format.optInt("nb_streams", 0);
            JSONArray streams = json.optJSONArray("streams");
            for (int i = 0; streams != null && i < streams.length(); i++) {
                JSONObject s = streams.getJSONObject(i);
                String type = s.optString("codec_type");
                JSONObject disposition = s.optJSONObject("disposition");
                boolean coverArt = disposition != null && disposition.optInt("attached_pic") == 1;
                if ("video".equals(type) && !coverArt && info.video == null) {
                    info.video = readStream(s, info);
                    info.video.width = s.optInt("width");
                    info.video.height = s.optInt("height");
                    info.video.frameCount = s.optInt("nb_frames");
                    info.video.rotation = readRotation(s);
                } else if ("audio".equals(type) && info.audio == null) {
                    info.audio = readStream(s, info);
                }
            }
            if (info.duration <= 0) {
                info.duration = Math.max(info.video != null ? info.video.duration : 0,
                        info.audio != null ? info.audio.duration : 0);
            }
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * One frame at timeUs, scaled to width x height, as ARGB colour ints; null when the file has
     * no frame there. upright turns the frame by the file's rotation first; otherwise it stays as
     * stored.
     */
    public static int[] grabFrame(String path, long timeUs, int width, int height, boolean upright)
            throws IOException {
        List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-nostats", "-v", "quiet"));
        if (!upright) {
            args.add("-noautorotate");
        }
        args.addAll(Arrays.asList("-ss", seconds(timeUs), "-i", path, "-frames:v", "1",
                "-vf", "scale=" + width + ":" + height, "-f", "rawvideo", "-pix_fmt", "argb", "pipe:1"));
        Process process = start(args, true);
        byte[] frame = readAll(process.getInputStream());
        waitFor(process);
        if (frame.length < width * height * 4) {
            return null;
        }
        // argb bytes are A, R, G, B: big-endian, as android.graphics.Color packs them.
        int[] pixels = new int[width * height];
        ByteBuffer.wrap(frame).asIntBuffer().get(pixels);
        return pixels;
    }

    /**
     * Runs ffmpeg with args (without the program name) and returns its exit code.
     */
    public static int run(List<String> args, ProgressListener listener) throws IOException {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(args);
        Process process = start(command, false);
        // ffmpeg ends its status lines with '\r', its log lines with '\n'.
        Reader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = reader.read()) != -1) {
            if (c != '\r' && c != '\n') {
                line.append((char) c);
                continue;
            }
            Matcher m = TIME.matcher(line);
            if (listener != null && m.find()) {
                double s = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                        + Double.parseDouble(m.group(3));
                listener.onTime((long) (s * 1000000));
            }
            line.setLength(0);
        }
        return waitFor(process);
    }

    private static Stream readStream(JSONObject s, MediaInfo info) {
        Stream stream = new Stream();
        stream.codec = s.optString("codec_name", null);
        stream.startTime = s.optDouble("start_time", info.startTime);
        stream.duration = s.optDouble("duration", info.duration);
        return stream;
    }

    /**
     * ffprobe gives the display matrix's turn counter-clockwise (older builds also a clockwise
     * "rotate" tag).
     */
    private static int readRotation(JSONObject s) {
        int degrees = 0;
        JSONArray sideData = s.optJSONArray("side_data_list");
        JSONObject tags = s.optJSONObject("tags");
        boolean found = false;
        for (int i = 0; sideData != null && i < sideData.length(); i++) {
            JSONObject d = sideData.optJSONObject(i);
            if (d != null && d.has("rotation")) {
                degrees = -(int) Math.round(d.optDouble("rotation"));
                found = true;
                break;
            }
        }
        if (!found && tags != null && tags.has("rotate")) {
            degrees = tags.optInt("rotate");
        }
        return ((degrees % 360) + 360) % 360;
    }

    private static Process start(List<String> command, boolean quietErrors) throws IOException {
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.redirectErrorStream(!quietErrors);
        Process process = builder.start();
        process.getOutputStream().close();
        return process;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static int waitFor(Process process) throws IOException {
        try {
            return process.waitFor();
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            throw new IOException("interrupted", e);
        }
    }

    private static String seconds(long us) {
        return String.format(Locale.US, "%.6f", us / 1000000.0);
    }
}
