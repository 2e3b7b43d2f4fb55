/*
 * Robolectric tests of the editor's music. setUp encodes a real 5 s AAC sine tone with ffmpeg and
 * serves its path as the one row of the AudioRows provider under the MediaStore authority. It also
 * tells ShadowMediaPlayer that the file lasts 5000 ms. Each test opens the editor on imported
 * clips and adds the song through the UI. The test then drives the song's panel from the music
 * track and reads the outcome from three places: the AudioClipManager singleton, the state saved
 * in AppSettings, and the project ProjectBuilder makes. The provider row has to exist before
 * addSong, because the music panel fills its list from it.
 */
package com.jalralin.instashot.fragment.video;

import static com.jalralin.instashot.EditorTestSupport.bindSaveService;
import static com.jalralin.instashot.EditorTestSupport.close;
import static com.jalralin.instashot.EditorTestSupport.dragStrip;
import static com.jalralin.instashot.EditorTestSupport.idle;
import static com.jalralin.instashot.EditorTestSupport.openImported;
import static com.jalralin.instashot.EditorTestSupport.panel;
import static com.jalralin.instashot.EditorTestSupport.resetEditor;
import static com.jalralin.instashot.EditorTestSupport.video;
import static com.jalralin.instashot.EditorTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.EditorTestSupport.AudioRows;
import com.jalralin.instashot.VideoEditActivity;
import com.jalralin.instashot.VideoResultActivity;
import com.jalralin.instashot.adapter.BaseMusicAdapter;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.app.AudioClipState;
import com.jalralin.instashot.app.VideoServicePrefs;
import com.jalralin.instashot.common.AudioClip;
import com.jalralin.instashot.common.AudioClipManager;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.project.ProjectBuilder;
import com.jalralin.instashot.track.controller.TrackController;
import com.jalralin.instashot.videoengine.ClipSettings;
import com.jalralin.instashot.videoengine.TestVideos;
import com.jalralin.instashot.widget.HorizontalClipsSeekBar;
import com.jalralin.model.IntRect;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Music in the editor opened with a real clip: the tools' Music button, a song of the device's
 * music library (MediaStore rows served by a small provider over a real file), then the song's
 * panel from the music track: range, fades, volume; apply, cancel, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoMusicPanelsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<VideoEditActivity> controller;
    private File song;

    @Before
    public void setUp() throws Exception {
        resetEditor();
        File music = folder.newFolder("Music");
        // A 440 Hz sine tone of 5 s from ffmpeg's lavfi source, encoded as AAC into
        // Music/song.m4a.
        song = TestVideos.ffmpeg(new File(music, "song.m4a"),
                "-f", "lavfi", "-i", "sine=frequency=440:duration=5", "-c:a", "aac");
        // rows is static and outlives a test, so it is cleared here. Otherwise a row added by an
        // earlier test, such as the beta song of the last test, would still be listed.
        AudioRows.rows.clear();
        AudioRows.rows.add(new Object[]{song.getPath(), 1000L, 5000L, "song.m4a", "Tester", "Tests", 1L});
        // Registers the provider under MediaStore.AUTHORITY, so media store queries from the music
        // panel reach AudioRows.rows.
        Robolectric.setupContentProvider(AudioRows.class, MediaStore.AUTHORITY);
        // The device's player knows the song: 5 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(5000, -1));
    }

    @After
    public void tearDown() {
        close(controller);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static AudioClipManager music() {
        // The application's AudioClipManager instance. The tests read its clips by index: after
        // one song, index 0 is the gap before the song and index 1 is the song.
        return AudioClipManager.getInstance(app());
    }

    /** The editor with one 6 s clip (longer than the song: the track cuts music at its end). */
    private VideoEditActivity openEditor() throws Exception {
        // A single 6 s red clip, which is longer than the 5 s song.
        controller = openImported(video(folder.getRoot(), "red", "red", 6));
        return controller.get();
    }

    private static void click(View view) {
        view.performClick();
        // Runs the work the click posted on the main looper, so the next lookup sees its result.
        ShadowLooper.idleMainLooper();
    }

    /** The song's row in the music panel, once it is laid out. */
    private static View songRow(VideoEditActivity activity, String path) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.music_list_view);
        // The adapter is read again on each pass. The method returns null while there is no
        // adapter, when no item has this path, or when the item's row is not yet laid out. Callers
        // poll it with waitFor until it returns a row.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            BaseMusicAdapter adapter = (BaseMusicAdapter) list.getAdapter();
            if (adapter.getItem(i) != null && path.equals(adapter.getItem(i).getPath())) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                return holder != null ? holder.itemView : null;
            }
        }
        return null;
    }

    /** Music button, the song's row, then its use button. */
    private void addSong(final VideoEditActivity activity) throws Exception {
        addSong(activity, song);
    }

    private void addSong(final VideoEditActivity activity, final File song) throws Exception {
        // The tool tagged "13" in the editor's menu opens VideoAddMusicFragment, which is asserted
        // next.
        click(activity.findViewById(R.id.video_menu_layout).findViewWithTag("13"));
        assertNotNull(panel(activity, VideoAddMusicFragment.class));
        waitFor(() -> songRow(activity, song.getPath()) != null);
        click(songRow(activity, song.getPath()));
        // The first tap on the row only shows its use button. The second click, on music_use_tv,
        // adds the song.
        waitFor(() -> songRow(activity, song.getPath()).findViewById(R.id.music_use_tv).getVisibility() == View.VISIBLE);
        click(songRow(activity, song.getPath()).findViewById(R.id.music_use_tv));
    }

    /** A tap on the song on the music track opens its panel. */
    private VideoTrimMusicFragment openSongPanel(final VideoEditActivity activity) throws Exception {
        final RecyclerView track = (RecyclerView) activity.findViewById(R.id.music_track);
        // Adapter position 2 of the music track is where the song's item lies once it has been
        // added. The test waits until that item is laid out before tapping it.
        waitFor(() -> track.findViewHolderForAdapterPosition(2) != null);
        click(track.findViewHolderForAdapterPosition(2).itemView);
        VideoTrimMusicFragment panel = (VideoTrimMusicFragment) panel(activity, VideoTrimMusicFragment.class);
        assertNotNull(panel);
        return panel;
    }

    private static void dragStartThumb(View bar, float toFraction) {
        // The thumb is taken to have a 10 dp radius, so the usable track runs from radius to width
        // - radius. For example, width 500 and radius 20 with fraction 0.4 give toX = 20 + 0.4 ×
        // 460 = 204.
        float radius = AppUtils.dpToPx(bar.getContext(), 10.0F);
        float toX = radius + toFraction * (bar.getWidth() - 2 * radius);
        long down = SystemClock.uptimeMillis();
        // The gesture starts on the start thumb at the left end, at y 20 inside the bar. It is one
        // down, one move and one up, 50 ms apart.
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, radius, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, toX, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, toX, 20, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void setVolume(VideoEditActivity activity, int percent) {
        SeekBar volume = (SeekBar) activity.findViewById(R.id.music_volume_seekbar);
        volume.setProgress(percent);
        // setProgress from code reports fromUser as false. Calling the listener again with
        // fromUser true makes the panel handle it as a user's drag, which updates the percent
        // label and the clip.
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, percent, true);
    }

    @Test
    public void addsALibrarySongAtThePointerAndKeepsItWithTheRecentMusic() throws Exception {
        VideoEditActivity activity = openEditor();
        addSong(activity);

        // A gap up to the pointer (at 0) and the whole song, on the list and on the track.
        assertEquals(2, music().getClipCount());
        AudioClip clip = music().getClip(1);
        assertEquals(song.getPath(), clip.sourcePath);
        assertTrue(clip.selected);
        assertEquals(0L, clip.startUs);
        assertEquals(5.0, clip.durationUs / 1e6, 0.1);
        assertEquals(clip.durationUs, clip.endUs);
        assertEquals(0L, music().getClip(0).durationUs);
        // The track adapter holds 4 items for one song.
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.music_track)).getAdapter().getItemCount());
        // Using the song closes the music panel.
        assertNull(panel(activity, VideoAddMusicFragment.class));
        assertEquals(song.getPath(), AppSettings.getRecentItems(app()).get(0).getPath());
    }

    @Test
    public void aFirstSongGoesInAtThePointerAndIsCutAtTheEndOfTheVideo() throws Exception {
        VideoEditActivity activity = openEditor();
        // The strip is dragged left by the width of 3 s, which moves the pointer into the clip.
        // Touch slop takes some of the drag, so the test only asserts a pointer past 1 s.
        dragStrip(activity, -TrackController.durationToWidth(3000000L));
        addSong(activity);

        // Element 1 of the seek bar's current clip info is read as the pointer in microseconds.
        long pointer = ((HorizontalClipsSeekBar) activity.findViewById(R.id.horizontal_clips_seekbar)).getCurrentClipInfo()[1];
        assertTrue(pointer > 1000000L);
        // To a pixel of the track (1/15 s here).
        assertEquals(pointer, music().getClip(0).durationUs, 70000);
        // The song would last 5 s, but the video ends at 6 s. For example, a pointer at 2.8 s
        // leaves 3.2 s for the song. The 70000 µs tolerance covers one track pixel of 1/15 s,
        // which is about 66667 µs.
        assertEquals(6000000L - pointer, music().getClip(1).durationUs, 70000);
    }

    @Test
    public void trimsFadesAndSetsTheVolumeOfTheSongAndApplyKeepsIt() throws Exception {
        VideoEditActivity activity = openEditor();
        addSong(activity);
        openSongPanel(activity);
        // While the song's panel is open, the video controls are hidden. The test checks below
        // that they come back after Apply.
        assertEquals(View.GONE, activity.findViewById(R.id.video_ctrl_layout).getVisibility());
        assertEquals("song.m4a", ((TextView) activity.findViewById(R.id.music_text_music)).getText().toString());

        // Moves the start thumb to 40 % of the track, which trims the first 40 % of the song.
        dragStartThumb(activity.findViewById(R.id.music_time_seekbar), 0.4F);
        click(activity.findViewById(R.id.fade_in_music_btn));
        click(activity.findViewById(R.id.fade_out_music_btn));
        setVolume(activity, 40);
        assertEquals("40%", ((TextView) activity.findViewById(R.id.music_volume_progress)).getText().toString());
        click(activity.findViewById(R.id.btn_apply));

        AudioClip clip = music().getClip(1);
        // The start is 40 % of trimEndUs, to within 2 %, because the drag lands on whole pixels.
        assertEquals(0.4, (double) clip.startUs / clip.trimEndUs, 0.02);
        assertEquals(clip.trimEndUs, clip.endUs);
        assertEquals(clip.endUs - clip.startUs, clip.durationUs);
        // After both fade buttons, looping and muted are both true, and volume holds the 40 % set
        // on the seek bar.
        assertTrue(clip.looping);
        assertTrue(clip.muted);
        assertEquals(0.4F, clip.volume, 1e-6);
        // Fade in over the first second, fade out over the last.
        assertEquals(1000000L, clip.fadeOutUs);
        assertEquals(1000000L, clip.lastModified);
        assertEquals(clip.durationUs - 1000000L, clip.loopStartUs);
        assertNull(panel(activity, VideoTrimMusicFragment.class));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_ctrl_layout).getVisibility());

        // The editor's saved state and the project a save builds carry the same music.
        AudioClip saved = AudioClipState.parse(AppSettings.getAudioClipState(app())).mediaClipInfoList.get(1);
        assertEquals(clip.startUs, saved.startUs);
        assertEquals(clip.durationUs, saved.durationUs);
        assertEquals(0.4F, saved.volume, 1e-6);
        // In the built project, entry 0 of videoClips carries the song, and its speed holds the
        // 0.4 volume.
        ClipSettings audio = new ProjectBuilder(app(), MediaClipManager.getInstance(app())).createProject().videoClips.get(0);
        assertEquals(song.getPath(), audio.sourcePath);
        assertEquals(clip.startUs, audio.startUs);
        assertEquals(clip.endUs, audio.endUs);
        assertEquals(0.4F, audio.speed, 1e-6);
        assertTrue(audio.looping && audio.muted);
    }

    @Test
    public void theRangeKeepsASecondAndCancelPutsTheSongBackAsItWas() throws Exception {
        VideoEditActivity activity = openEditor();
        addSong(activity);
        openSongPanel(activity);
        // The range keeps at least a second: the start thumb stops a second before the end.
        dragStartThumb(activity.findViewById(R.id.music_time_seekbar), 0.95F);
        // Dragged to 95 %, the start thumb stops exactly 1000000 µs before the end.
        assertEquals(music().getClip(1).endUs - 1000000L, music().getClip(1).startUs);
        click(activity.findViewById(R.id.fade_in_music_btn));
        setVolume(activity, 10);

        // Cancel undoes the trim, the fade-in and the volume together, as the asserts below check.
        click(activity.findViewById(R.id.btn_cancel));

        AudioClip clip = music().getClip(1);
        assertEquals(0L, clip.startUs);
        assertEquals(clip.trimEndUs, clip.durationUs);
        assertFalse(clip.looping);
        assertEquals(1.0F, clip.volume, 1e-6);
        assertNull(panel(activity, VideoTrimMusicFragment.class));
    }

    @Test
    public void deleteTakesTheSongOffTheListAndTheTrack() throws Exception {
        VideoEditActivity activity = openEditor();
        addSong(activity);
        openSongPanel(activity);

        click(activity.findViewById(R.id.delete_music_btn));

        // Deleting the only song leaves neither it nor its gap: the list and the track are both
        // empty.
        assertEquals(0, music().getClipCount());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.music_track)).getAdapter().getItemCount());
        assertNull(panel(activity, VideoTrimMusicFragment.class));
    }

    /**
     * Two songs on two clips, a save, Back from the result screen to the editor, then the first
     * song deleted: the editor is rebuilt after the save, so the second song stays whole.
     */
    @Test
    public void aSongDeletedAfterASaveAndReturnLeavesTheNextOneWhole() throws Exception {
        // Gives the save folder's file system fixed block counts, so space queries on that path
        // return values during the save.
        ShadowStatFs.registerStats(new File(AppSettings.getSavePath(app())), 100000, 100000, 100000);
        VideoServicePrefs.store = null;
        bindSaveService();
        // Two 4 s clips, 8 s in all. The first song sits at 0 to 5 s, and the second goes onto the
        // second clip.
        controller = openImported(video(folder.getRoot(), "red", "red", 4), video(folder.getRoot(), "blue", "blue", 4));
        VideoEditActivity activity = controller.get();
        addSong(activity);
        File beta = TestVideos.ffmpeg(new File(folder.getRoot(), "beta.m4a"),
                "-f", "lavfi", "-i", "sine=frequency=880:duration=5", "-c:a", "aac");
        // A second library row and file, added after the music panel has already been used once.
        // The next opening of the panel lists it.
        AudioRows.rows.add(new Object[]{beta.getPath(), 1001L, 5000L, "beta.m4a", "Tester", "Tests", 1L});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(beta.getPath()), new ShadowMediaPlayer.MediaInfo(5000, -1));
        // Past the first song (5 s) on the second clip; the finger's slop keeps the pointer short of 6.5 s.
        dragStrip(activity, -TrackController.durationToWidth(6500000L));
        idle(600);
        addSong(activity, beta);
        // With two songs the list reads gap, song, gap, beta, so beta is at index 3.
        AudioClip second = music().getClip(3);
        long start = second.startUs, end = second.endUs, length = second.durationUs;
        assertTrue(length > 1000000L);

        // Posting an IntRect on the bus is what the quality dialogs do when a size is accepted.
        // Here it starts the save, which ends by starting the result screen.
        EventBus.getDefault().post(new IntRect(320, 320, 428, 320 * 428 * 3));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        controller.pause().stop();
        ActivityController<VideoResultActivity> result = Robolectric.buildActivity(VideoResultActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        // Polls for up to 2400 × 25 ms, which is 60 s, while the convert result is still -100. The
        // assert then expects 1.
        for (int i = 0; i < 2400 && VideoServicePrefs.getConvertResult(app()) == -100; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, VideoServicePrefs.getConvertResult(app()));
        click(result.get().findViewById(R.id.btn_back));
        result.pause().stop().destroy();
        // Back from the result screen returns to this editor, which is brought back through
        // restart, start and resume.
        controller.restart().start().resume();

        openSongPanel(activity);
        click(activity.findViewById(R.id.delete_music_btn));

        // After deleting the first song, only the gap before beta and beta itself are left, and
        // beta keeps its start, end and length.
        assertEquals(2, music().getClipCount());
        assertEquals(beta.getPath(), music().getClip(1).sourcePath);
        assertEquals(start, music().getClip(1).startUs);
        assertEquals(end, music().getClip(1).endUs);
        assertEquals(length, music().getClip(1).durationUs);
        // The next save takes it as it stands, after the gap.
        ClipSettings audio = new ProjectBuilder(app(), MediaClipManager.getInstance(app())).createProject().videoClips.get(1);
        assertEquals(beta.getPath(), audio.sourcePath);
        assertEquals(end, audio.endUs);
    }
}
