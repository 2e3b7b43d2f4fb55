/*
 * Keeps the process-wide list of audio clips, the subset marked selected and their summed
 * duration, and persists the list in app settings. The single instance is created lazily with
 * double-checked locking and filled from the saved state string. saveState serializes the list
 * back. reloadFromPrefs copies saved fields onto the existing clips by position, then
 * removeUnusableClips drops selected clips whose source file is gone. locateClip and
 * getTimeRemaining map a playback time onto clips by adding up their durations in list order.
 */
package com.jalralin.instashot.common;

import android.content.Context;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.FileUtils;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.app.AudioClipState;

import java.util.ArrayList;
import java.util.List;

public class AudioClipManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a manager whose state is
     * already restored.
     */
    private static volatile AudioClipManager pManager = null;

    private Context context = null;
    private List<AudioClip> clips = new ArrayList<>();
    private List<AudioClip> selectedClips = new ArrayList<>();
    private long totalDuration = 0;

    private AudioClipManager(Context context) {
        this.context = context;
    }

    public static AudioClipManager getInstance(Context context)
    {
        if (pManager == null) {
            synchronized (AudioClipManager.class) {
                if (pManager == null) {
                    // Keeps the application context rather than the caller's context, so the
                    // long-lived singleton holds no shorter-lived one.
                    AudioClipManager manager = new AudioClipManager(context.getApplicationContext());
                    manager.restoreState(AppSettings.getAudioClipState(context));
                    // Assigned only after restoreState, so other threads only ever see a filled
                    // manager.
                    pManager = manager;
                }
            }
        }

        return pManager;
    }

    /**
     * Replaces both lists with new clips built from the parsed state. If parsing yields nothing or
     * no list, the current contents stay as they are. If building a clip throws, both lists end up
     * empty. Each added clip's duration is added onto totalDuration.
     */
    public final void restoreState(String savedState) {
        AudioClipState managerInfo = AudioClipState.parse(savedState);
        if (managerInfo == null || managerInfo.mediaClipInfoList == null) {
            Logger.e("AudioClipManager", "createMediaClipsFromSavedState: managerInfo == null || managerInfo.mMediaClipInfoList == null");
            return;
        }

        selectedClips.clear();
        clips.clear();
        try
        {
            for(AudioClip info: managerInfo.mediaClipInfoList)
            {
                AudioClip audioClip = new AudioClip(info);
                clips.add(audioClip);
                // Update total duration
                totalDuration += audioClip.durationUs;
                if(audioClip.selected) {
                    // Update selected clips
                    selectedClips.add(audioClip);
                }
            }
        } catch (Exception e) {
            selectedClips.clear();
            clips.clear();
            e.printStackTrace();
        }
    }

    /**
     * Rejects an index past the end, while an index equal to the size appends. A selected clip is
     * also put into selectedClips at half the list index; for example, list index 4 becomes
     * selected position 2.
     */
    public final boolean insertClip(int index, AudioClip clip) {
        if (index > clips.size()) {
            return false;
        }

        clips.add(index, clip);
        totalDuration += clip.durationUs;
        if (clip.selected) {
            selectedClips.add(index / 2, clip);
        }
        return true;
    }

    /**
     * Nothing is written when the list is empty, so any earlier saved state stays in settings;
     * clear is the call that erases it.
     */
    public final void saveState() {
        if(getClipCount() == 0) {
            return;
        }
        AudioClipState managerInfo = new AudioClipState();
        managerInfo.mediaClipInfoList = clips;
        AppSettings.setAudioClipState(context, managerInfo.serialize());
    }

    /**
     * Runs only when the saved list holds exactly as many clips as memory does, because fields are
     * copied by position. The clip objects stay the same and only their fields change, and
     * totalDuration is rebuilt from the saved durations.
     */
    public final void reloadFromPrefs(Context context) {
        String infoString = AppSettings.getAudioClipState(context);
        AudioClipState savedState = AudioClipState.parse(infoString);
        if(clips.size() == 0 || savedState == null || savedState.mediaClipInfoList == null
                || clips.size() != savedState.mediaClipInfoList.size()) {
            return;
        }

        totalDuration = 0;
        int index = 0;
        for(final AudioClip info: savedState.mediaClipInfoList) {
            final AudioClip audioClip = getClip(index);
            audioClip.selected = info.selected;
            audioClip.muted = info.muted;
            audioClip.looping = info.looping;
            audioClip.fadeInUs = info.fadeInUs;
            audioClip.fadeOutUs = info.fadeOutUs;
            audioClip.loopStartUs = info.loopStartUs;
            audioClip.lastModified = info.lastModified;
            audioClip.startUs = info.startUs;
            audioClip.endUs = info.endUs;
            audioClip.trimStartUs = info.trimStartUs;
            audioClip.trimEndUs = info.trimEndUs;
            audioClip.durationUs = info.durationUs;
            audioClip.timestampUs = info.timestampUs;
            audioClip.offsetUs = info.offsetUs;
            audioClip.volume = info.volume;
            totalDuration += info.durationUs;
            index++;
        }
        removeUnusableClips();
    }

    /**
     * Returns whether any clips remain after the removal.
     */
    public final boolean removeUnusableClips() {
        // Collect the selected clips whose source files are missing.
        List<Integer> needDelete = new ArrayList<Integer>();
        // Indexes are collected in ascending order, which removeClipsAt relies on when it walks
        // them backwards.
        for(int i = 0; i < clips.size(); i++) {
            AudioClip clip = clips.get(i);
            if(clip.selected && !FileUtils.fileExists(clip.sourcePath)) {
                needDelete.add(i);
            }
        }

        // Remove all unusable clips
        removeClipsAt(needDelete);

        if(clips == null || clips.size() <= 0) {
            return false;
        }

        return true;
    }

    /**
     * <p>
     * Remove the selected clips at the given indexes. The original clip in front of each
     * is removed as well, or merged into the clip behind it.
     * </p>
     */
    private void removeClipsAt(List<Integer> indexes) {
        // Indexes are handled from last to first, so each removal does not shift the positions
        // still waiting to be handled. Each index must be at least 1, because the clip at index -
        // 1 is read.
        for(int i = indexes.size() - 1; i >= 0; i--) {
            int index = indexes.get(i);
            // Remove the mCurrentClip
            if(index == clips.size() - 1) {
                // Remove the original clip
                clips.remove((clips.get(index - 1)));
                // Remove the current clip
                final AudioClip currentClip = clips.get(index - 1);
                clips.remove(currentClip);
                selectedClips.remove(currentClip);
            } else {
                // Merge the original clip

                // The original clip in front of the current clip
                final AudioClip originalClipRef = clips.get(index - 1);
                // The front clip's times are saved before it is removed, so they can be added to
                // the clip behind.
                long endUs = originalClipRef.endUs;
                long trimStartUs = originalClipRef.trimStartUs;
                long trimEndUs = originalClipRef.trimEndUs;
                long durationUs = originalClipRef.durationUs;
                clips.remove(originalClipRef);

                // The current clip
                final AudioClip currentClip = clips.get(index - 1);
                endUs += currentClip.endUs;
                trimStartUs += currentClip.trimStartUs;
                trimEndUs += currentClip.trimEndUs;
                durationUs += currentClip.durationUs;
                // Remove the current clip
                clips.remove(currentClip);
                // Update the selected clips
                selectedClips.remove(currentClip);

                // The clip behind the current clip takes the merged times
                final AudioClip mergedOriginalClip = clips.get(index - 1);
                mergedOriginalClip.endUs += endUs;
                mergedOriginalClip.trimStartUs += trimStartUs;
                mergedOriginalClip.trimEndUs += trimEndUs;
                mergedOriginalClip.durationUs += durationUs;
            }
        }
    }

    public final List<AudioClip> getClips() {
        return this.clips;
    }
    
    /**
     * Returns null for an out-of-range index instead of throwing.
     */
    public final AudioClip getClip(int index) {
        if (index >= 0 && index < clips.size()) {
            return clips.get(index);
        }
        return null;
    }

    public final int getClipCount() {
        return clips.size();
    }

    /**
     * Also erases the saved state by writing null to settings.
     */
    public final void clear() {
        clips.clear();
        selectedClips.clear();
        totalDuration = 0;
        AppSettings.setAudioClipState(context, null);
        Logger.e("AudioClipManager", "cleanClips");
    }

    public final List<AudioClip> getSelectedClips() {
        return selectedClips;
    }

    /**
     * Returns four values: 1 if the clip containing time is selected, else 0; time minus earlier
     * unselected durations; the count of selected clips up to and including that clip, minus one;
     * and time minus all earlier durations. The times are divided by 1000. For example, an
     * unselected clip of 2000000 and a selected one of 3000000 at time 2500000 give {1, 500, 0,
     * 500}.
     */
    public final int[] locateClip(long time) {
        // Maybe there isn't mTotalDuration available for now, update it first.
        updateTotalDuration();
        // Is there no media clip at All
        if(time == 0 ||time >= totalDuration) {
            return new int[] {0, 0, -1, 0};
        }

        // Ready to get clip index and its relative time
        long duration = 0;
        int selectedClipIndex = -1;
        boolean selectedClip = false;
        long processedDefault = 0, processedSelected = 0;
        for(int i = 0; i < clips.size(); i++) {
            AudioClip clip = clips.get(i);
            duration += clip.durationUs;
            // Checkout the selected clips list before
            if(clip.selected) {
                selectedClip = true;
                selectedClipIndex += 1;
                processedSelected += clip.durationUs;
            } else {
                selectedClip = false;
                processedDefault += clip.durationUs;
            }
            // When we find the exact clip, break the loop.
            if(duration >= time) {
                // Exclude the current clip from the processed durations.
                if(clip.selected) {
                    processedSelected -= clip.durationUs;
                } else {
                    processedDefault -= clip.durationUs;
                }
                break;
            }
        }

        return new int[] {
                selectedClip ? 1 : 0, 
                (int) ((time - processedDefault) / 1000), 
                selectedClipIndex, 
                (int) ((time - processedSelected - processedDefault) / 1000)};
    }

    /**
     * Remove the clip at the index together with the original clip in front of it.
     */
    public final void removeClipAt(int index) {
        // Index 0 is refused because there is no clip in front of it, and so is any index past the
        // end.
        if(index - 1 < 0 || index > clips.size() - 1) {
            return;
        }
        // Remove the original clip
        AudioClip originalClip = getClip(index - 1);
        if (originalClip != null) {
            clips.remove(originalClip);
        }

        // Remove the current clip
        AudioClip currentClip = getClip(index - 1);
        if (currentClip != null) {
            selectedClips.remove(currentClip);
            clips.remove(currentClip);
        }
    }

    public final void updateTotalDuration() {
        totalDuration = 0L;
        for (int i = 0; i < clips.size(); i++) {
            totalDuration += clips.get(i).durationUs;
        }
    }

    /**
     * Returns the time from currentPosition to the end of the clip that contains it. For example,
     * durations 2000000 and 3000000 at position 2500000 give 2500000. If the position lies past
     * every clip, or there are no clips, a fixed 1000000 is returned.
     */
    public final long getTimeRemaining(long currentPosition) {
        long maxDuration = 0L;
        for (int i = 0; i < clips.size(); i++) {
            AudioClip clip = clips.get(i);
            maxDuration += clip.durationUs;
            if (maxDuration >= currentPosition) {
                return maxDuration - currentPosition;
            }
        }

        return 1000000L;
    }
}
