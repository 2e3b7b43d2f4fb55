/*
 * Builds clips in memory from hand-filled VideoFileInfo, with no file behind them, and adds them
 * to the singleton MediaClipManager. It checks how trims, splits, moves, speed, volume, filters
 * and saved state change clip bounds and timeline durations. setUp gives each test a fresh
 * manager, so counts and totals start from an empty list.
 */
package com.jalralin.instashot.common;

import static com.jalralin.instashot.EditorTestSupport.reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.videoengine.VideoFileInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The clip-list edits of the editor's panels, made on MediaClipManager and MediaClip the way the
 * presenters make them.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaClipManagerTest {
    private static final long SECOND = 1000000L;

    private Context context;
    private MediaClipManager timeline;

    /**
     * Each test has its own application, so the process-wide manager is made anew for it.
     */
    @Before
    public void setUp() throws Exception {
        reset("com.jalralin.instashot.common.MediaClipManager", "instance");
        context = RuntimeEnvironment.getApplication();
        timeline = MediaClipManager.getInstance(context);
    }

    /**
     * Adds a clip as VideoEditPresenter.createMediaClip does, for a probed 1920x1080 file whose
     * video and audio streams both last the given seconds.
     */
    private MediaClip addClip(String path, double seconds) {
        VideoFileInfo info = new VideoFileInfo();
        info.setPath(path);
        info.setWidth(1920);
        info.setHeight(1080);
        info.setDuration(seconds);
        // The crop setters get the same seconds, so every length the clip reads from the info
        // agrees.
        info.setCropWidth(seconds);
        info.setCropHeight(seconds);
        MediaClip clip = new MediaClip();
        // The clip takes the manager's current ratio before the file info is applied.
        clip.setPlaybackRatio(timeline.getSpeed());
        clip.applyFileInfo(info);
        clip.setMode(1);
        clip.updateMatrix();
        timeline.addClip(clip);
        return clip;
    }

    @Test
    public void addTrimAndRemoveKeepTheTotalDuration() {
        MediaClip first = addClip("/clips/a.mp4", 10);
        MediaClip second = addClip("/clips/b.mp4", 4);
        // 10 s + 4 s.
        assertEquals(14 * SECOND, timeline.getTotalDuration());

        assertTrue(timeline.trimClip(first, 2 * SECOND, 5 * SECOND));
        assertEquals(3 * SECOND, first.getLength());
        // 3 s + 4 s; the second clip now starts where the trimmed first one ends.
        assertEquals(7 * SECOND, timeline.getTotalDuration());
        assertEquals(3 * SECOND, timeline.getClipStartTime(1));

        // Less than 500 µs, or more than the file holds, is refused and changes nothing.
        assertFalse(timeline.trimClip(second, SECOND, SECOND + 100));
        // Refused because 5 s runs past the 4 s file.
        assertFalse(timeline.trimClip(second, 0, 5 * SECOND));
        assertEquals(7 * SECOND, timeline.getTotalDuration());

        assertTrue(timeline.removeClipAt(0));
        // Only one clip is left, so index 1 is out of range and nothing is removed.
        assertFalse(timeline.removeClipAt(1));
        assertEquals(1, timeline.getClipCount());
        assertSame(second, timeline.getClip(0));
        assertEquals(4 * SECOND, timeline.getTotalDuration());
    }

    @Test
    public void splitPutsTheSecondPartAfterTheFirstAndMoveReorders() {
        MediaClip clip = addClip("/clips/a.mp4", 10);
        addClip("/clips/b.mp4", 2);

        // Splitting a 10 s clip at 4 s keeps the original object as the 0..4 s head. A new 4..10 s
        // tail on the same file goes right after it.
        List<MediaClip> parts = timeline.splitClip(clip, 4 * SECOND);
        MediaClip tail = parts.get(1);
        assertEquals(3, timeline.getClipCount());
        assertSame(clip, timeline.getClip(0));
        assertSame(tail, timeline.getClip(1));
        assertEquals(0, clip.getStartTime());
        assertEquals(4 * SECOND, clip.getEndTime());
        assertEquals(4 * SECOND, tail.getStartTime());
        assertEquals(10 * SECOND, tail.getEndTime());
        assertEquals("/clips/a.mp4", tail.getFileInfo().getPath());
        // 4 + 6 + 2 s: the split adds no time.
        assertEquals(12 * SECOND, timeline.getTotalDuration());

        // Moving the tail past b.mp4 puts it at index 2, after 4 s of head and 2 s of b.
        assertTrue(timeline.moveClip(1, 2));
        assertSame(tail, timeline.getClip(2));
        assertEquals(6 * SECOND, timeline.getClipStartTime(2));
        // Index 3 is past the end of three clips, so the move is refused.
        assertFalse(timeline.moveClip(0, 3));
    }

    @Test
    public void speedScalesTheClipOnTheTimelineAndVolumeGoesToEveryClip() {
        MediaClip fast = addClip("/clips/a.mp4", 10);
        MediaClip other = addClip("/clips/b.mp4", 4);

        timeline.setClipSpeed(fast, 2.0f);
        // Speed divides the length: 10 s at 2x is 5 s, so the total is 5 + 4 = 9 s and the next
        // clip starts at 5 s.
        assertEquals(5 * SECOND, fast.getLength());
        assertEquals(9 * SECOND, timeline.getTotalDuration());
        assertEquals(5 * SECOND, timeline.getClipStartTime(1));

        // setClipVolume takes no clip and sets the volume on every clip.
        timeline.setClipVolume(0.5f);
        assertEquals(0.5f, fast.getVolume(), 0f);
        assertEquals(0.5f, other.getVolume(), 0f);
    }

    @Test
    public void filterToAllGivesEveryOtherClipItsOwnCopy() {
        MediaClip source = addClip("/clips/a.mp4", 10);
        MediaClip second = addClip("/clips/b.mp4", 4);
        MediaClip third = addClip("/clips/c.mp4", 4);
        source.getFilterProperty().a("lookup_warm.png");

        assertTrue(timeline.applyFilterToAll(source));
        assertFalse(second.getFilterProperty().isEmpty());
        assertFalse(third.getFilterProperty().isEmpty());

        // Changing one copy leaves the source and the other copy at 0, so each clip holds its own
        // property object.
        second.getFilterProperty().a(5);
        assertEquals(0, source.getFilterProperty().a());
        assertEquals(0, third.getFilterProperty().a());
        // A null source is refused.
        assertFalse(timeline.applyFilterToAll(null));
    }

    @Test
    public void savedStateUndoesLaterEditsAndRebuildsTheList() {
        MediaClip first = addClip("/clips/a.mp4", 10);
        addClip("/clips/b.mp4", 4);
        // Trimmed to 1..6 s: 5 s plus b's 4 s makes the 9 s total checked after loadState.
        timeline.trimClip(first, SECOND, 6 * SECOND);
        first.getFilterProperty().a(3);
        timeline.saveState();

        // A panel's cancel: loadState puts the saved values back on the same clips.
        timeline.trimClip(first, 2 * SECOND, 3 * SECOND);
        timeline.loadState(context);
        assertEquals(SECOND, first.getStartTime());
        assertEquals(6 * SECOND, first.getEndTime());
        assertEquals(9 * SECOND, timeline.getTotalDuration());

        // After a restart the list is rebuilt from the saved text.
        String saved = AppSettings.getClipState(context);
        // Cleared first so restoreState builds new clip objects from the text alone.
        timeline.clear();
        timeline.restoreState(saved);
        assertEquals(2, timeline.getClipCount());
        MediaClip restored = timeline.getClip(0);
        assertEquals("/clips/a.mp4", restored.getFileInfo().getPath());
        assertEquals(SECOND, restored.getStartTime());
        assertEquals(6 * SECOND, restored.getEndTime());
        // The filter value 3 set before saveState survives the round trip through text.
        assertEquals(3, restored.getFilterProperty().a());
        assertEquals(9 * SECOND, timeline.getTotalDuration());
    }
}
