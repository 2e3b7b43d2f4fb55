/*
 * Builds a newline-separated ffmpeg argument list that starts with "videosave" and turns an
 * EditorProject's clips into one AAC track in an mp4 at project.audioPath. buildCommand first
 * checks whether any clip supplies audio. It then adds a silent raw input when needed and one -i
 * input per clip with a source path. applyTrackFilters builds a chain for each segment, with image
 * clips forming the lead group and video clips the tail group. Each group is concatenated, and the
 * two are mixed when both exist. The builders and segment lists are fields that accumulate, so
 * buildCommand is meant to run once per instance.
 */
package com.jalralin.instashot.encode;

import com.jalralin.instashot.videoengine.ClipSettings;
import com.jalralin.instashot.videoengine.EditorProject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FfmpegCommandBuilder {
    private String silentInputLabel; //静音的音频输入源
    private boolean noAudioTracks; //是否无音频, 默认false
    private EditorProject project;
    /**
     * Static, so it holds the latest command from any instance, in space-separated form.
     */
    private static String lastCommand = "";
    private StringBuilder argBuilder = new StringBuilder();
    private StringBuilder filterBuilder = new StringBuilder();
    /**
     * The label that -map finally selects; it is replaced by the concat or amix label when those
     * stages are added.
     */
    private String outputLabel;
    private String secondOutputLabel;
    private List<Segment> tailSegments = new ArrayList();
    /**
     * Set when the two groups are mixed, in which case the -t duration limit is left out.
     */
    private boolean mixed;
    private List<Segment> leadSegments = new ArrayList();

    public static String getLastCommand() {
        return lastCommand;
    }

    public FfmpegCommandBuilder(EditorProject editorProject) {
        project = editorProject;
    }

    public final String buildCommand() {
        ClipSettings clipSettings;
        int nextSegmentIndex = 0;
        int inputIndex = 0;
        argBuilder.append("videosave\n");
        noAudioTracks = true;
        Iterator it = project.videoClips.iterator();
        // A clip counts as audio only with a source path and a speed of at least 0.01, and the
        // first such clip in either list ends the search.
        while (it.hasNext()) {
            clipSettings = (ClipSettings) it.next();
            if (clipSettings.sourcePath != null && clipSettings.speed >= 0.01f) {
                noAudioTracks = false;
                break;
            }
        }
        if (noAudioTracks) {
            it = project.imageClips.iterator();
            while (it.hasNext()) {
                clipSettings = (ClipSettings) it.next();
                if (clipSettings.sourcePath != null && clipSettings.speed >= 0.01f) {
                    noAudioTracks = false;
                    break;
                }
            }
        }

        //判断并决定静音的音频输入源
        if (!noAudioTracks) {
            // When audio exists, the silent input is needed only if some clip lacks a source path;
            // such clips then read from input 0.
            it = project.imageClips.iterator();
            while (it.hasNext()) {
                if (((ClipSettings) it.next()).sourcePath == null) {
                    silentInputLabel = "[0:a]";
                    break;
                }
            }
            Iterator it2 = project.videoClips.iterator();
            while (it2.hasNext()) {
                if (((ClipSettings) it2.next()).sourcePath == null) {
                    silentInputLabel = "[0:a]";
                    break;
                }
            }
        } else {
            silentInputLabel = "0:a";
        }

        if (silentInputLabel != null) {
            //添加静音输入源信息
            argBuilder.append("-f\n");
            argBuilder.append("s16le\n");
            argBuilder.append("-i\n");
            argBuilder.append("/dev/zero\n");
            // The /dev/zero input takes index 0, so real inputs are numbered from 1.
            inputIndex = 1;
        }
        if (noAudioTracks) {
            outputLabel = silentInputLabel;
        } else {
            // segmentIndex carries on from the image clips into the video clips, so every segment
            // gets a distinct index and unique filter labels, while inputIndex advances only for
            // clips that add an -i input.
            int segmentIndex = 0;
            for (ClipSettings clip : project.imageClips) {
                Segment segment = new Segment();
                segment.clip = clip;
                nextSegmentIndex = segmentIndex + 1;
                segment.index = segmentIndex;
                leadSegments.add(segment);
                if (clip.sourcePath == null) { //non audio
                    segment.label = silentInputLabel;
                    segmentIndex = nextSegmentIndex;
                    continue;
                } else {
                    // Input seeking is added only for clips with repeatCount 1 and a positive
                    // start: a start of 2,500,000 microseconds becomes "-ss 2.5".
                    if (clip.repeatCount == 1 && clip.startUs > 0) {
                        argBuilder.append("-ss\n");
                        argBuilder.append((((float) clip.startUs) / 1000000.0f) + "\n");
                    }
                    argBuilder.append("-i\n");
                    argBuilder.append(clip.sourcePath + "\n");
                    segment.label = "[" + inputIndex + ":a]"; //front track
                    segmentIndex = nextSegmentIndex;
                    inputIndex++;
                }
            }
            for (ClipSettings clip : project.videoClips) {
                Segment segment = new Segment();
                segment.clip = clip;
                nextSegmentIndex = segmentIndex + 1;
                segment.index = segmentIndex;
                tailSegments.add(segment);
                if (clip.sourcePath == null) {
                    segment.label = silentInputLabel;
                    segmentIndex = nextSegmentIndex;
                } else {
                    if (clip.repeatCount == 1 && clip.startUs > 0) {
                        argBuilder.append("-ss\n");
                        argBuilder.append((((float) clip.startUs) / 1000000.0f) + "\n");
                    }
                    argBuilder.append("-i\n");
                    argBuilder.append(clip.sourcePath + "\n");
                    segment.label = "[" + inputIndex + ":a]";
                    inputIndex++;
                    segmentIndex = nextSegmentIndex;
                }
            }
        }
        if (!noAudioTracks) {
            // The lead filters must run first, because they set outputLabel, which the checks
            // below read before the tail label replaces it or is mixed with it.
            buildLeadFilters();
            buildTailFilters();
            if (leadSegments.size() == 0) {
                outputLabel = secondOutputLabel;
            }
            // When both groups are present, amix combines them and volume=2 follows, with
            // dropout_transition set to the project duration in seconds.
            if (tailSegments.size() != 0 && leadSegments.size() != 0) {
                mixed = true;
                filterBuilder.append(outputLabel);
                filterBuilder.append(secondOutputLabel);
                filterBuilder.append(" amix=inputs=2:dropout_transition=" + (((float) project.durationUs) / 1000000.0f) + ",volume=2 ").append("[amix]").append(";");
                outputLabel = "[amix]";
            }
            if (filterBuilder.length() > 0) {
                // Every chain ends in ';', so only the final separator is removed before the graph
                // is passed to -filter_complex.
                if (filterBuilder.charAt(filterBuilder.length() - 1) == ';') {
                    filterBuilder.deleteCharAt(filterBuilder.length() - 1);
                }
                argBuilder.append("-filter_complex\n");
                argBuilder.append(filterBuilder).append("\n");
            }
        }
        argBuilder.append("-map\n");
        argBuilder.append(outputLabel).append("\n");
        argBuilder.append("-ar\n");
        argBuilder.append(project.outputHeight).append("\n");
        argBuilder.append("-ab\n");
        argBuilder.append(project.rotation).append("\n");
        argBuilder.append("-ac\n");
        argBuilder.append(2).append("\n");
        argBuilder.append("-strict\n");
        argBuilder.append("-2\n");
        argBuilder.append("-acodec\n");
        argBuilder.append("aac\n"); //音频编码格式
        // The duration cap is added only without amix: 12,345,678 microseconds truncates to 12345
        // ms and is written as 12.345.
        if (!mixed) {
            argBuilder.append("-t\n");
            argBuilder.append(((float) (project.durationUs / 1000)) / 1000.0f).append("\n");
        }
        argBuilder.append("-v\n");
        argBuilder.append("100\n");
        argBuilder.append("-f\n");
        argBuilder.append("mp4\n"); //相对于纯音频来说，这里是muxer级别
        argBuilder.append("-y\n");
        argBuilder.append(project.audioPath).append("\n");
        lastCommand = argBuilder.toString().replace("\n", " ");
        return argBuilder.toString();
    }

    /**
     * Appends each lead segment's chain. With two or more segments it then concatenates their
     * final labels into [aconcat]; with a single segment, that segment's final label becomes
     * outputLabel.
     */
    private void buildLeadFilters() {
        for (Segment segment : leadSegments) {
            FfmpegCommandBuilder.applyTrackFilters(segment);
            this.filterBuilder.append(segment.filter.toString());
            this.outputLabel = segment.label;
        }
        if (this.leadSegments.size() > 1) {
            for (Segment segment : this.leadSegments) {
                this.filterBuilder.append(segment.label);
            }
            this.filterBuilder.append(" concat=v=0:a=1:n=").append(this.leadSegments.size());
            this.filterBuilder.append("[aconcat];");
            this.outputLabel = "[aconcat]";
        }
    }

    /**
     * Each stage reads segment.label and writes a new label built from the segment index, so the
     * stages must stay in this order: atrim with a pts reset, an optional volume, an optional
     * afade, an optional atempo, and a closing aformat to s16 stereo. The finished chain is stored
     * in segment.filter.
     */
    private static void applyTrackFilters(Segment segment) {
        StringBuilder stringBuilder = new StringBuilder();
        String str = "[a" + segment.index + "_atrim]";
        // The trim end is timestampUs times the clip's volume field, in seconds: 4,000,000 with a
        // volume of 1.0 gives 4.0.
        stringBuilder.append(segment.label).append(" atrim=end=").append((((float) segment.clip.timestampUs) * segment.clip.volume) / 1000.0f / 1000.0f).append(" ,asetpts=PTS-STARTPTS ").append(str).append(";");
        segment.label = str;
        if (segment.clip.speed < 1.0f) {
            str = "[a" + segment.index + "_volume]";
            stringBuilder.append(segment.label).append(" volume=").append(segment.clip.speed).append(" ").append(str).append(";");
            segment.label = str;
        }
        // Fades are built only for clips with a source. When both fades apply they are joined by a
        // comma in one stage, with the out fade first.
        if (segment.clip.sourcePath != null && (segment.clip.looping || segment.clip.muted)) {
            str = "[a" + segment.index + "_afade]";
            stringBuilder.append(segment.label);
            if (segment.clip.muted) {
                stringBuilder.append(" afade=t=out:st=").append(((float) (segment.clip.loopStartUs / 1000)) / 1000.0f).append(":d=").append(((float) (segment.clip.lastModified / 1000)) / 1000.0f);
            }
            if (segment.clip.looping) {
                if (segment.clip.muted) {
                    stringBuilder.append(",");
                }
                stringBuilder.append("afade=t=in:st=").append(((float) (segment.clip.fadeInUs / 1000)) / 1000.0f).append(":d=").append(((float) (segment.clip.fadeOutUs / 1000)) / 1000.0f);
            }
            stringBuilder.append(" ").append(str).append(";");
            segment.label = str;
        }
        // atempo is added only when the volume field differs from 1 by more than 0.001.
        if (((double) Math.abs(segment.clip.volume - 1.0f)) > 0.001d) {
            str = "[a" + segment.index + "_atempo]";
            stringBuilder.append(segment.label).append(" atempo=").append(segment.clip.volume).append(" ").append(str).append(";");
            segment.label = str;
        }
        str = "[a" + segment.index + "_aformat]";
        stringBuilder.append(segment.label).append(" aformat=sample_fmts=s16:channel_layouts=stereo ").append(str).append(";");
        segment.label = str;
        segment.filter = stringBuilder;
    }

    /**
     * Mirrors buildLeadFilters for the video clips, but writes secondOutputLabel and concatenates
     * into [aconcat1], so the two concat labels never clash.
     */
    private void buildTailFilters() {
        for (Segment segment : this.tailSegments) {
            FfmpegCommandBuilder.applyTrackFilters(segment);
            this.filterBuilder.append(segment.filter.toString());
            this.secondOutputLabel = segment.label;
        }
        if (this.tailSegments.size() > 1) {
            for (Segment segment : this.tailSegments) {
                this.filterBuilder.append(segment.label);
            }
            this.filterBuilder.append(" concat=v=0:a=1:n=").append(this.tailSegments.size());
            this.filterBuilder.append("[aconcat1];");
            this.secondOutputLabel = "[aconcat1]";
        }
    }

    /**
     * Holds per-clip state while filters are built: label starts as the input or silent label and
     * is rewritten by each stage, and filter holds the finished chain.
     */
    private final class Segment {
        String label;
        int index;
        ClipSettings clip;
        StringBuilder filter;

        private Segment() {
        }
    }

}
