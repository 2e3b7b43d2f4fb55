/*
 * Drives VideoEditActivity end to end with small generated videos, using EditorTestSupport to
 * open, wait and tap. It checks import order, the trim panel, playback, seeking and selecting on
 * the strip, clips added from the gallery, failed imports, back navigation and fresh projects.
 * Each test resets editor state first and closes the controller afterwards, since the timeline and
 * the audio clip manager are reached through static accessors, not the activity. open returns with
 * clips still importing and the import panel up, while openImported waits until they are kept and
 * the player is ready. Two tests swap RxJava's io scheduler for a TestScheduler to decide when a
 * file's probe finishes.
 */
package com.jalralin.instashot;

import static com.jalralin.instashot.EditorTestSupport.close;
import static com.jalralin.instashot.EditorTestSupport.dragStrip;
import static com.jalralin.instashot.EditorTestSupport.forgetFileProviderRoots;
import static com.jalralin.instashot.EditorTestSupport.idle;
import static com.jalralin.instashot.EditorTestSupport.openEditor;
import static com.jalralin.instashot.EditorTestSupport.panel;
import static com.jalralin.instashot.EditorTestSupport.pickInGallery;
import static com.jalralin.instashot.EditorTestSupport.resetEditor;
import static com.jalralin.instashot.EditorTestSupport.tap;
import static com.jalralin.instashot.EditorTestSupport.timeline;
import static com.jalralin.instashot.EditorTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalralin.event.ImportClipsEvent;
import com.jalralin.instashot.common.AudioClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.fragment.video.ImportVideoFailedFragment;
import com.jalralin.instashot.fragment.video.VideoImportFragment;
import com.jalralin.instashot.videoengine.TestVideos;
import com.jalralin.instashot.widget.TimelineItem;
import com.jalralin.instashot.widget.TimestampClipView;
import com.jalralin.model.StringPair;
import com.jalralin.mvp.presenter.VideoPlayer;
import com.jalralin.shotgallery.ui.VideoGalleryActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The editor opened as the gallery opens it, with small real videos: import, preview, timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {
    /**
     * A fresh folder per test for the generated files; JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept so tearDown can close whichever editor the test opened last; a test that closes it
     * itself sets it to null.
     */
    private ActivityController<VideoEditActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Clears editor state shared between tests before each one.
        resetEditor();
    }

    @After
    public void tearDown() {
        close(controller);
    }

    /** A two-second video of one colour. */
    private File video(String name, String color) throws Exception {
        // The last argument is the length in seconds, so these 2-second clips give the 0:02.0
        // durations asserted below.
        return EditorTestSupport.video(folder.getRoot(), name, color, 2);
    }

    /**
     * Returns right after opening while imports may still run; callers wait on the timeline
     * themselves.
     */
    private VideoEditActivity open(File... files) {
        controller = openEditor(files);
        return controller.get();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** Opens the clips and keeps them as imported, leaving the editor with its player ready. */
    private VideoEditActivity openImported(File... files) throws Exception {
        controller = EditorTestSupport.openImported(files);
        return controller.get();
    }

    @Test
    public void importsEachPickedFileInOrderWithTheFirstOnTheImportPanel() throws Exception {
        File red = video("red", "red");
        File blue = video("blue", "blue");
        final VideoEditActivity activity = open(red, blue);
        // Imports finish asynchronously, so the test polls until both clips are on the timeline.
        waitFor(() -> timeline().getClipCount() == 2);

        assertEquals(red.getAbsolutePath(), timeline().getClip(0).getFileInfo().getPath());
        assertEquals(blue.getAbsolutePath(), timeline().getClip(1).getFileInfo().getPath());
        // The total is the sum of the clips, shown as minutes, seconds and tenths: 2 s + 2 s is
        // 0:04.0.
        assertEquals("0:04.0", text(activity.mClipsDuration));
        // One import panel, holding the first clip on its trim bar.
        VideoImportFragment panel = (VideoImportFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.bottom_layout);
        // The panel edits the very MediaClip at index 0, not a copy of it.
        assertSame(timeline().getClip(0), panel.getEditingClip());
        // The panel sits on the back stack as its only entry.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("0:02.0", text((TextView) activity.findViewById(R.id.text_cut_duration)));

        // Applying the trim pops the panel and leaves the clip count unchanged.
        activity.findViewById(R.id.btn_apply_trim).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.bottom_layout));
        assertEquals(2, timeline().getClipCount());
    }

    @Test
    public void playsPausesSeeksAndGoesBackToTheBeginningShowingTheTimes() throws Exception {
        final VideoEditActivity activity = openImported(video("red", "red"));
        final VideoPlayer player = activity.mVideoView.getPresenter();
        assertEquals("0:02.0", text(activity.mClipsDuration));

        activity.mPlay.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isPlaying2());
        // The play button's drawable resource id shows it now offers pause.
        assertEquals(R.drawable.ic_pause, shadowOf(activity.mPlay.getDrawable()).getCreatedFromResId());
        // The device decodes a frame of the clip; from then on the time is shown as it plays.
        MediaClip clip = timeline().getClip(0);
        // Called by hand with the clip's own SurfaceTexture; idle(1000) then moves one second on,
        // shown as 0:01.0.
        clip.onFrameAvailable(clip.getSurfaceTexture());
        idle(1000);
        assertEquals("0:01.0", text(activity.mCurrentPosition));

        activity.mPlay.performClick();
        // The second click pauses at once, with no looper idle before the check.
        assertFalse(player.isPlaying2());
        assertEquals(R.drawable.ic_play, shadowOf(activity.mPlay.getDrawable()).getCreatedFromResId());

        activity.mGoToBegin.performClick();
        // Seeking is asynchronous; waitFor polls until the presenter reports it has finished.
        waitFor(() -> !player.isSeeking());
        assertEquals(0, player.getCurrentPosition2());
        assertEquals("0:00.0", text(activity.mCurrentPosition));

        // A drag of the strip to the left seeks into the clip.
        dragStrip(activity, -20 * activity.getResources().getDisplayMetrics().density);
        waitFor(() -> player.getCurrentPosition2() > 0 && !player.isSeeking());
        // Positions are in microseconds, so dividing by 100000 gives tenths: 1,230,000 gives 12,
        // which must match the label 0:01.2 once parsed.
        assertEquals(player.getCurrentPosition2() / 100000L,
                parseTenths(text(activity.mCurrentPosition)));
    }

    @Test
    public void afterADragThePlayerIsAtTheTimeUnderThePointer() throws Exception {
        // An 8-second clip leaves enough strip for a 50 dp drag.
        final VideoEditActivity activity = openImported(EditorTestSupport.video(folder.getRoot(), "red", "red", 8));
        final VideoPlayer player = activity.mVideoView.getPresenter();
        dragStrip(activity, -50 * activity.getResources().getDisplayMetrics().density);
        waitFor(() -> !player.isSeeking());
        // The pointer stands where the strip puts the player's time, to the pixel.
        assertEquals(activity.mClipSeekBar.timeToPx(0, player.getCurrentPosition2()),
                activity.mClipSeekBar.getCurrentOffset(), 1f);
    }

    /**
     * Parses m:ss.t into tenths: 0:01.2 splits on the colon and dot into 0, 01 and 2, giving
     * (0*60+1)*10+2 = 12; it expects exactly three parts.
     */
    private static long parseTenths(String time) {
        String[] parts = time.split("[:.]");
        return (Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1])) * 10 + Long.parseLong(parts[2]);
    }

    @Test
    public void theStripShowsEachClipsFramesAndATapSelectsAClip() throws Exception {
        final VideoEditActivity activity = openImported(video("red", "red"), video("blue", "blue"));
        // Indexed by each view's layer and filled as thumbnails appear.
        final TimestampClipView[] thumbnails = new TimestampClipView[2];
        waitFor(() -> {
            // Each poll drains the main looper first, so views added by posted work are counted.
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < activity.mClipSeekBar.getChildCount(); i++) {
                View child = activity.mClipSeekBar.getChildAt(i);
                // Only children whose drawable is a BitmapDrawable count, so a view that has no
                // frame yet is not taken.
                if (child instanceof TimestampClipView
                        && ((TimestampClipView) child).getDrawable() instanceof BitmapDrawable) {
                    // The tag's layer is used as the index of the clip the view belongs to.
                    int layer = ((TimelineItem) child.getTag()).getLayer();
                    thumbnails[layer] = (TimestampClipView) child;
                }
            }
            return thumbnails[0] != null && thumbnails[1] != null;
        });
        // Each clip's frame, grabbed from its own file.
        for (int i = 0; i < 2; i++) {
            // The item's name is the path of the file its frame came from, matching the clip at
            // the same index.
            assertEquals(timeline().getClip(i).getFileInfo().getPath(),
                    ((TimelineItem) thumbnails[i].getTag()).getName());
        }

        // A tap on the second clip takes the player to it and opens the clip's panel for it.
        tap(activity.mClipSeekBar, thumbnails[1]);
        final VideoPlayer player = activity.mVideoView.getPresenter();
        waitFor(() -> !player.isSeeking());
        // Selecting clip 1 seeks to that clip's start offset on the timeline.
        assertEquals(timeline().getClipOffset(1), player.getCurrentPosition2());
        Fragment panel = activity.getSupportFragmentManager().findFragmentById(R.id.bottom_layout);
        // The panel that opens is the swap fragment, given the selected index in its arguments.
        assertEquals("com.jalralin.instashot.fragment.video.VideoSwapFragment", panel.getClass().getName());
        assertEquals(1, panel.getArguments().getInt("Key.Selected.Clip.Index"));
    }

    @Test
    public void clipsTheGalleryPutOnTheTimelineOpenWithoutAnImport() throws Exception {
        // The clip is on the timeline before the editor opens, so opening with no files skips the
        // import step.
        pickInGallery(video("red", "red"));
        final VideoEditActivity activity = open();
        waitFor(() -> activity.mVideoView.getPresenter().isReady());
        assertEquals(1, timeline().getClipCount());
        assertEquals("0:02.0", text(activity.mClipsDuration));
        // The strip selects clip 0 and no bottom panel opens.
        assertEquals(0, activity.mClipSeekBar.getCurrentClipId());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.bottom_layout));
    }

    @Test
    public void clipsAddedInTheGalleryJoinTheOpenProject() throws Exception {
        final VideoEditActivity activity = openImported(video("red", "red"));
        // The floating menu starts the gallery with KEY_FROM_MAIN set to true.
        activity.mFabMenu.performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertTrue(gallery.getBooleanExtra(BaseMvpActivity.KEY_FROM_MAIN, false));

        // The gallery puts the picked clip on the timeline, then tells the editor.
        pickInGallery(video("blue", "blue"));
        // Posting the event makes the open editor take up the new clip; the idle then runs any
        // work it posted.
        EventBus.getDefault().post(new ImportClipsEvent(1));
        ShadowLooper.idleMainLooper();

        assertEquals("0:04.0", text(activity.mClipsDuration));
        // Scrolls the strip to time 0 within clip 1, the start of the new clip.
        activity.mClipSeekBar.scrollToTime(1, 0L);
        final VideoPlayer player = activity.mVideoView.getPresenter();
        waitFor(() -> !player.isSeeking());
        // The player plays the new clip after the first.
        assertEquals(timeline().getClipOffset(1), player.getCurrentPosition2());
        assertEquals(1, activity.mClipSeekBar.getCurrentClipId());
    }

    @Test
    public void aFileThatIsNoVideoShowsTheImportFailedDialog() throws Exception {
        // newFile creates an empty file, so this .mp4 holds no video.
        final VideoEditActivity activity = open(folder.newFile("notes.mp4"));
        // The failure dialog is a DialogFragment; polling waits until it is added, then idling
        // lets its dialog show.
        waitFor(() -> panel(activity, ImportVideoFailedFragment.class) != null);
        DialogFragment dialog = (DialogFragment) panel(activity, ImportVideoFailedFragment.class);
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.getDialog().isShowing());
        // The message ends in a space and the number 4353.
        assertTrue(text((TextView) dialog.getDialog().findViewById(R.id.import_failed_content)).endsWith(" 4353"));
        assertEquals(0, timeline().getClipCount());

        // The yes button dismisses the dialog and removes the fragment.
        dialog.getDialog().findViewById(R.id.btn_yes).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(panel(activity, ImportVideoFailedFragment.class));
    }

    @Test
    public void backClosesThePanelThenReturnsHome() throws Exception {
        final VideoEditActivity activity = open(video("red", "red"));
        waitFor(() -> timeline().getClipCount() == 1);
        // The first back closes the import panel left open after the import, without leaving the
        // editor.
        activity.findViewById(R.id.btn_back).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.bottom_layout));
        assertFalse(activity.isFinishing());

        // The second back, with no panel open, goes home with CLEAR_TOP and finishes.
        activity.findViewById(R.id.btn_back).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewVideoAfterGoingHomeHoldsOnlyItsOwnClipAndNoMusic() throws Exception {
        // Two clips and a song make the content that must not carry into the next project.
        VideoEditActivity activity = openImported(video("red", "red"), video("blue", "blue"));
        // A song picked in the music panel.
        StringPair song = new StringPair();
        // ffmpeg encodes a one-second 440 Hz tone to AAC, and its path goes in title before the
        // pair is posted.
        song.title = TestVideos.ffmpeg(folder.newFile("song.m4a"),
                "-f", "lavfi", "-i", "sine=frequency=440:duration=1", "-c:a", "aac").getPath();
        EventBus.getDefault().post(song);
        // Posting the pair adds an audio clip at once, with no looper idle.
        assertTrue(AudioClipManager.getInstance(activity).getClipCount() > 0);
        activity.findViewById(R.id.btn_back).performClick();
        // Closed by hand so the next open starts a new controller, as going home and choosing New
        // video would.
        close(controller);

        // Home, New video, one clip picked.
        activity = open(EditorTestSupport.video(folder.getRoot(), "green", "green", 1));
        waitFor(() -> timeline().getClipCount() == 1);
        assertEquals("0:01.0", text(activity.mClipsDuration));
        // Only the green clip's one second remains, with no audio clips.
        assertEquals(0, AudioClipManager.getInstance(activity).getClipCount());
    }

    @Test
    public void aClipThatFinishesLoadingAfterTheEditorClosedIsDropped() throws Exception {
        // The probe of the picked file waits until the editor has closed.
        TestScheduler io = new TestScheduler();
        // Every task scheduled on io now waits in the TestScheduler until triggerActions runs it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            open(video("red", "red"));
            // Closed while the probe waits; set to null so tearDown doesn't close it a second
            // time.
            close(controller);
            controller = null;
            // The probe runs only now, after the editor is gone; idle(100) lets any posted result
            // through, and none may reach the timeline.
            io.triggerActions();
            idle(100);
            assertEquals(0, timeline().getClipCount());
        } finally {
            // Restores the real io scheduler even when an assertion fails, so later tests are
            // unaffected.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void filesStillImportingWhenTheScreenTurnsAllReachTheTimelineInPickedOrder() throws Exception {
        File red = video("red", "red");
        File blue = video("blue", "blue");
        File green = video("green", "green");
        // The probe of the first picked file is still running when the device turns.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            open(red, blue, green);
        } finally {
            // Reset right after opening: only the probes already queued wait on the TestScheduler,
            // and the recreated activity gets the real scheduler.
            RxJavaPlugins.reset();
        }
        // Destroys and rebuilds the activity, as a rotation does, while the probes are still
        // pending.
        controller.recreate();
        // Releases the queued probes after recreation; all three files must still arrive in the
        // order picked.
        io.triggerActions();

        waitFor(() -> timeline().getClipCount() == 3);
        // Idles again and rechecks the count, so a duplicate added late fails the test.
        idle(100);
        assertEquals(3, timeline().getClipCount());
        assertEquals(red.getAbsolutePath(), timeline().getClip(0).getFileInfo().getPath());
        assertEquals(blue.getAbsolutePath(), timeline().getClip(1).getFileInfo().getPath());
        assertEquals(green.getAbsolutePath(), timeline().getClip(2).getFileInfo().getPath());
    }

    @Test
    public void aReportableSaveErrorMailsTheReportAndWithNoClipLeftGoesHome() throws Exception {
        forgetFileProviderRoots();
        // Opened with no files, so no clip is on the timeline.
        final VideoEditActivity activity = open();
        // The dialog shown here carries a report button, and 5390 turns up in the mail subject
        // checked below.
        activity.showSaveError(true, activity.getString(R.string.video_convert_failed_hint2), 5390);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_report).performClick();
        // The report button opens the feedback dialog, which is now the latest one.
        Dialog feedback = ShadowDialog.getLatestDialog();
        ((EditText) feedback.findViewById(R.id.suggest_feedback_et)).setText("Stopped at 40%");
        feedback.findViewById(R.id.submit_btn).performClick();

        // No clip is left: the editor goes home, and the report goes out by mail (newest first).
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Stopped at 40%"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(" 5390"));
        // Taken second, so home was started before the mail chooser.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

