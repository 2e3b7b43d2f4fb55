/*
 * Builds one EditorProject from the current video clips and audio clips. It fills fixed output
 * settings and sums clip lengths into durationUs. It then builds two ClipSettings lists:
 * imageClips, laid back to back on one timeline from the video clips, and videoClips, copied from
 * the audio clips. The setters write into the same project object that createProject fills and
 * returns, so they must be called before it. createProject clears the stored project in
 * AppSettings first and stores the finished one at the end, then records the clip count in
 * preferences and analytics.
 */
package com.jalralin.instashot.project;

import android.content.Context;

import com.jalralin.dialog.CloudConfig;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.common.AudioClip;
import com.jalralin.instashot.common.AudioClipManager;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.ga.SaveAnalytics;
import com.jalralin.instashot.videoengine.ClipSettings;
import com.jalralin.instashot.videoengine.EditorProject;
import com.jalralin.instashot.videoengine.VideoClip;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each builder owns the single EditorProject made in its constructor, and every setter and
 * createProject write to that instance.
 */
public final class ProjectBuilder
{
    private Context context;
    private EditorProject project;
    private MediaClipManager clipSource;
    private AudioClipManager clipManager;

    public ProjectBuilder(Context paramContext, MediaClipManager paramMediaClipManager) {
        context = paramContext;
        clipSource = paramMediaClipManager;
        // The audio clip manager is looked up per context instead of being passed in, so
        // buildTrackClips and the mute check read whatever clips it currently holds.
        clipManager = AudioClipManager.getInstance(paramContext);
        project = new EditorProject();
    }

    /**
     * Stores the value unchanged in the project's videoWidth field.
     */
    public final void setResolution(int paramInt)
    {
        project.videoWidth = paramInt;
    }

    /**
     * Stores the value unchanged in the project's videoHeight field.
     */
    public final void setFrameRate(int paramInt)
    {
        project.videoHeight = paramInt;
    }

    /**
     * The value is multiplied by 1000 in int arithmetic before it is stored, so 4000 becomes
     * 4000000, and any input above 2147483 wraps around.
     */
    public final void setDurationLimit(int paramInt)
    {
        project.bitrate = (paramInt * 1000);
    }

    /**
     * Stores the string unchanged in the project's projectName field.
     */
    public final void setOutputPath(String paramString)
    {
        project.projectName = paramString;
    }

    public final EditorProject createProject()
    {
        // The stored project is cleared first and is set again only at the end, after every build
        // step has run without throwing.
        AppSettings.setProject(context, null);
        project.audioPath = (AppSettings.getWorkDirectory(context) + "/.tempAudio");
        project.musicPath = (AppSettings.getWorkDirectory(context) + "/.tempVideo");
        // Every build assigns these fixed values, whatever the setters were given.
        project.volume = 30.0F;
        project.rotation = 128000;
        project.outputHeight = 44100;
        project.outputWidth = 0;
        project.exported = true;
        project.hasAudio = false;
        project.muted = CloudConfig.isBlurFixDevice(context);
        // The clip list must be assigned before the duration sum and segment building, because
        // both read it.
        project.clips = clipSource.getClipInfoList();
        accumulateTotalDuration();
        // An empty overlay list is normalised to null, and only a non-empty list sets outputPath
        // under the work directory.
        if ((project.overlays == null) || (project.overlays.size() <= 0))
            project.overlays = null;
        else
            project.outputPath = (AppSettings.getWorkDirectory(context) + "/.image");
        buildSegments();
        buildTrackClips();
        // Only the first audio clip is examined here.
        List localList = clipManager.getClips();
        if (localList.size() != 0)
        {
            AudioClip localAudioClip = (AudioClip)localList.get(0);
            // With a muted first audio clip and at least one segment, endTime gets min(durationUs,
            // 3 s) and startTime the rest: 10,000,000 µs gives endTime 3,000,000 and startTime
            // 7,000,000, while 2,000,000 µs gives endTime 2,000,000 and startTime 0.
            if ((localAudioClip != null) && (localAudioClip.muted) && (project.imageClips.size() != 0))
            {
                project.endTime = Math.min(project.durationUs, 3000000L);
                project.startTime = (project.durationUs - project.endTime);
            }
        }
        AppSettings.setProject(context, project);
        Context localContext = context;
        int len = project.clips.size();
        // The clip count is saved under SavedVideoClipNumber and sent to analytics, so both
        // reflect the list taken from clipSource.
        AppSettings.getPreferences(localContext).edit().putInt("SavedVideoClipNumber", len).apply();
        SaveAnalytics.logSavedClipNumbers(project.clips.size());
        return project;
    }

    /**
     * Adds each clip's getLength to durationUs without resetting it, so the result also keeps
     * whatever durationUs held before.
     */
    private void accumulateTotalDuration()
    {
        for (int i = 0; i < project.clips.size(); i++)
        {
            VideoClip localVideoClip = project.clips.get(i);
            project.durationUs += localVideoClip.getLength();
        }
    }

    /**
     * Each audio clip of at least 1000 µs becomes one ClipSettings, and null or shorter clips are
     * skipped. offsetUs is 0 for every entry, and timestampUs takes the clip's durationUs.
     */
    private void buildTrackClips()
    {
        List localList = clipManager.getClips();
        // The list is rebuilt on every call, so no entries carry over from an earlier build.
        project.videoClips = new ArrayList();
        Iterator localIterator = localList.iterator();
        while (localIterator.hasNext())
        {
            AudioClip localAudioClip = (AudioClip)localIterator.next();
            if ((localAudioClip != null) && (localAudioClip.durationUs >= 1000L))
            {
                ClipSettings localClipSettings = new ClipSettings();
                localClipSettings.sourcePath = localAudioClip.sourcePath;
                localClipSettings.offsetUs = 0L;
                localClipSettings.startUs = localAudioClip.startUs;
                localClipSettings.endUs = localAudioClip.endUs;
                localClipSettings.timestampUs = localAudioClip.durationUs;
                localClipSettings.speed = localAudioClip.volume;
                localClipSettings.volume = 1f;
                localClipSettings.repeatCount = 1;
                localClipSettings.looping = localAudioClip.looping;
                localClipSettings.muted = localAudioClip.muted;
                localClipSettings.lastModified = localAudioClip.lastModified;
                localClipSettings.fadeOutUs = localAudioClip.fadeOutUs;
                localClipSettings.fadeInUs = localAudioClip.fadeInUs;
                localClipSettings.loopStartUs = localAudioClip.loopStartUs;
                project.videoClips.add(localClipSettings);
            }
        }
    }

    // Silent or audio-less clips are merged into empty segments between the audible ones
    private void buildSegments()
    {
        // l1 is the running output offset in microseconds, and l2 is the length of the current run
        // of skipped clips.
        project.imageClips = new ArrayList();
        long l1 = 0L;
        long l2 = 0L;
        for (int i = 0; i < project.clips.size(); i++)
        {
            VideoClip localVideoClip = project.clips.get(i);
            // A clip joins the pending gap when its volume is below 0.01 or its file info's
            // isVerticalFlip is false. Only clips that pass both tests get a segment of their own.
            if ((localVideoClip.getVolume() < 0.01F) || (!localVideoClip.getFileInfo().isVerticalFlip()))
            {
                l2 += localVideoClip.getLength();
                continue;
            }
            // A pending gap is written before the next kept clip as a segment with no source at
            // the current offset, and the offset then moves past it: a skipped 2 s clip followed
            // by a kept 3 s clip gives a gap at 0 for 2 s, then the kept clip at 2 s.
            if (l2 != 0L)
            {
                ClipSettings localClipSettings = new ClipSettings();
                localClipSettings.sourcePath = null;
                localClipSettings.offsetUs = l1;
                localClipSettings.startUs = 0L;
                localClipSettings.timestampUs = l2;
                localClipSettings.speed = 1.0F;
                localClipSettings.repeatCount = 1;
                localClipSettings.rotationAngle = 0.0;
                localClipSettings.volume = 1.0F;
                project.imageClips.add(localClipSettings);
                l1 += l2;
            }
            l2 = 0L;
            ClipSettings localClipSettings = new ClipSettings();
            localClipSettings.sourcePath = localVideoClip.getFileInfo().getPath();
            localClipSettings.offsetUs = l1;
            localClipSettings.startUs = localVideoClip.getStartTime();
            localClipSettings.timestampUs = localVideoClip.getLength();
            localClipSettings.volume = localVideoClip.getSpeed();
            localClipSettings.speed = localVideoClip.getVolume();
            localClipSettings.repeatCount = 1;
            // The rotation comes from the clip's file info, while gap segments use 0.
            localClipSettings.rotationAngle = localVideoClip.getFileInfo().getRotation();
            project.imageClips.add(localClipSettings);
            // Moving the offset by each clip's length makes the segments cover the timeline end to
            // end with no overlap.
            l1 += localVideoClip.getLength();
        }
        // A trailing run of skipped clips becomes a final gap. For a kept 3 s clip followed by a
        // skipped 1 s clip, the gap starts at 3 s and lasts 1 s.
        if (l2 != 0L)
        {
            ClipSettings localClipSettings = new ClipSettings();
            localClipSettings.sourcePath = null;
            localClipSettings.offsetUs = l1;
            localClipSettings.startUs = 0L;
            localClipSettings.timestampUs = l2;
            localClipSettings.speed = 1.0F;
            localClipSettings.repeatCount = 1;
            localClipSettings.rotationAngle = 0.0;
            localClipSettings.volume = 1.0F;
            project.imageClips.add(localClipSettings);
        }
    }
}
