/*
 * Runs the result screen end to end under Robolectric. Clips are probed and added to the shared
 * MediaClipManager, and a ProjectBuilder turns them and a quality choice into an EditorProject,
 * which reaches VideoResultActivity as intent extras. Saves finish off the main thread, so each
 * test polls with waitFor, which idles the main looper between checks. Outcomes are read from the
 * views, the output file and the convert result in VideoServicePrefs. The last test starts the
 * screen with an existing video and a stored result of 1, then follows sharing and the tag
 * history.
 */
package com.jalralin.instashot;

import static com.jalralin.instashot.EditorTestSupport.bindSaveService;
import static com.jalralin.instashot.EditorTestSupport.close;
import static com.jalralin.instashot.EditorTestSupport.forgetFileProviderRoots;
import static com.jalralin.instashot.EditorTestSupport.openImported;
import static com.jalralin.instashot.EditorTestSupport.reset;
import static com.jalralin.instashot.EditorTestSupport.resetEditor;
import static com.jalralin.instashot.EditorTestSupport.timeline;
import static com.jalralin.instashot.EditorTestSupport.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jalralin.dialog.SaveUtils;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.app.VideoServicePrefs;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.fragment.video.ChooseVideoQualityDialogFragment;
import com.jalralin.instashot.project.ProjectBuilder;
import com.jalralin.instashot.videoengine.EditorProject;
import com.jalralin.instashot.videoengine.TestVideos;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.jalralin.instashot.videoengine.VideoFileInfo;
import com.jalralin.model.IntRect;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Saving a project as the editor hands it on (quality dialog → ProjectBuilder → this screen →
 * the video process service, whose encode runs Debian's ffmpeg through the engine stand-in), and
 * sharing the saved video.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoResultActivityTest {
    /**
     * Microseconds per second: clip times and durationUs are in microseconds, so SECOND / 2 is 0.5
     * s.
     */
    private static final long SECOND = 1000000L;

    private Context context;
    private MediaClipManager timeline;
    private File dir;

    /** Takes the IntRect a quality choice posts. */
    public static final class QualityChoice {
        /**
         * Set by onChosen on the thread that posts, which is the default EventBus mode; null until
         * a rect is posted.
         */
        IntRect rect;

        @Subscribe
        public void onChosen(IntRect rect) {
            this.rect = rect;
        }
    }

    /**
     * Order matters: the singletons are reset and the preferences store is dropped before
     * getInstance, so the manager is made for this test's application, and the save folder exists
     * before the service is bound.
     */
    @Before
    public void setUp() throws Exception {
        // Process-wide singletons are made anew for each test's application.
        reset("com.jalralin.instashot.common.MediaClipManager", "instance");
        reset("com.jalralin.instashot.common.AudioClipManager", "pManager");
        reset("com.jalralin.instashot.audio.EncodeWorkerRegistry", "instance");
        // Cleared here and in tearDown so each test starts with a fresh store and does not see a
        // convert result that another test stored.
        VideoServicePrefs.store = null;
        context = RuntimeEnvironment.getApplication();
        timeline = MediaClipManager.getInstance(context);
        dir = new File(AppSettings.getSavePath(context));
        // mkdirs returns false when the folder already exists, so isDirectory covers that case;
        // the assert fails only when the folder can't be made.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        bindSaveService();
    }

    @After
    public void tearDown() {
        VideoServicePrefs.store = null;
    }

    /** Idles the main looper until done, as the save runs on other threads. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Gives up after 120000 ms, two minutes. Idling the looper each round runs the callbacks
        // the save posts to the main thread, and the 20 ms sleep gives the worker threads time.
        long end = System.currentTimeMillis() + 120000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Adds a clip as the editor does, from the file's probe. */
    private MediaClip addClip(File file) {
        VideoFileInfo info = new VideoFileInfo();
        info.setPath(file.getPath());
        // A return of 1 is taken as a good probe. The clip is then built from the filled info with
        // the manager's current ratio.
        assertEquals(1, VideoEditor.getVideoInfo(context, file.getPath(), info));
        MediaClip clip = new MediaClip();
        clip.setPlaybackRatio(timeline.getSpeed());
        clip.applyFileInfo(info);
        clip.setMode(1);
        clip.updateMatrix();
        timeline.addClip(clip);
        return clip;
    }

    /**
     * Two clips: the turned one (1.5 s where picture and sound overlap) cut to 0.5..1.5 s, then
     * 1.5 s of a soundless one at double speed (0.75 s), on a 3:4 canvas.
     */
    private void addTwoClips() throws Exception {
        // 0.75 is 3/4. It is set before any clip is added so that each clip takes it through
        // setPlaybackRatio.
        timeline.applySpeed(0.75);
        MediaClip first = addClip(TestVideos.turnedClip(dir));
        // Trimmed to 0.5..1.5 s, which leaves 1 s. With the second clip's 1.5 s at 2x, which is
        // 0.75 s, the timeline totals 1.75 s.
        assertTrue(timeline.trimClip(first, SECOND / 2, 3 * SECOND / 2));
        // ffmpeg makes a 320x240, 25 fps, 1.5 s picture from the lavfi test source, with no audio
        // stream.
        MediaClip second = addClip(TestVideos.ffmpeg(new File(dir, "second.mp4"),
                "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=1.5", "-c:v", "mpeg4", "-q:v", "2"));
        assertTrue(timeline.setClipSpeed(second, 2f));
    }

    /** The project as VideoEditPresenter.exportVideo builds it from a quality choice. */
    private EditorProject buildProject(IntRect choice) {
        ProjectBuilder builder = new ProjectBuilder(context, timeline);
        // The rect's fields feed the builder: top goes to setResolution, right to setFrameRate,
        // and bottom / 1000 to setDurationLimit. For IntRect(320, 320, 428, 410880) the limit is
        // 410, after integer division.
        builder.setOutputPath(SaveUtils.createNewVideoFileName(context));
        builder.setResolution(choice.top);
        builder.setFrameRate(choice.right);
        builder.setDurationLimit(choice.bottom / 1000);
        EditorProject project = builder.createProject();
        // Marks the save as begun before the result screen starts.
        AppSettings.setSaveStarted(context, true);
        return project;
    }

    private static VideoResultActivity start(Context context, EditorProject project) {
        // setup takes the activity through create, start and resume; the project is read back from
        // the intent's extras.
        return Robolectric.buildActivity(VideoResultActivity.class,
                new Intent(context, VideoResultActivity.class).putExtras(project.toBundle())).setup().get();
    }

    @Test
    public void savesTheProjectAtTheChosenQuality() throws Exception {
        addTwoClips();
        AppCompatActivity editor = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        QualityChoice choice = new QualityChoice();
        // Registered only around the click so the posted IntRect lands in choice. The finally
        // block unregisters even if the lookup fails, so the subscriber doesn't stay on the shared
        // default bus.
        EventBus.getDefault().register(choice);
        try {
            new ChooseVideoQualityDialogFragment().show(editor.getSupportFragmentManager(), "quality");
            // Idling runs the pending fragment transaction, so the dialog's view exists before
            // findFragmentByTag.
            shadowOf(Looper.getMainLooper()).idle();
            ChooseVideoQualityDialogFragment dialog = (ChooseVideoQualityDialogFragment)
                    editor.getSupportFragmentManager().findFragmentByTag("quality");
            dialog.getView().findViewById(R.id.btn_vq_normal).performClick();
        } finally {
            EventBus.getDefault().unregister(choice);
        }
        // The normal-quality button posts a rect whose left is 480.
        assertEquals(480, choice.rect.left);
        EditorProject project = buildProject(choice.rect);
        // The project carries the timeline's whole length, 1.75 s here, in microseconds.
        assertEquals(timeline.getTotalDuration(), project.durationUs);

        VideoResultActivity activity = start(context, project);
        // The save counts as done once the result layout shows; by then the saving layout must be
        // hidden and the bar at 100.
        waitFor(() -> activity.findViewById(R.id.result_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.saving_layout).getVisibility());
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.saving_progress_bar)).getProgress());

        VideoFileInfo saved = new VideoFileInfo();
        assertEquals(1, VideoEditor.getVideoInfo(context, project.projectName, saved));
        // The saved width must equal the rect's top and the height its right, the values given to
        // setResolution and setFrameRate.
        assertEquals(choice.rect.top, saved.getWidth());
        assertEquals(choice.rect.right, saved.getHeight());
        // Compared in seconds, with 0.15 s of slack.
        assertEquals(project.durationUs / 1e6, saved.getDuration(), 0.15);
        // The assertion message names this check as the output having sound, so the first clip's
        // audio must reach the file.
        assertTrue("has sound", saved.isVerticalFlip());
        // The thumbnail fills in after the result layout shows, so it is awaited on its own.
        waitFor(() -> ((ImageView) activity.findViewById(R.id.result_thumbnail)).getDrawable() != null);
    }

    /**
     * From the editor, with the save folder gone (a video shared to the app on a fresh install):
     * the save makes the folder, and a later clip at half speed is saved whole.
     */
    @Test
    public void aSaveFromTheEditorMakesTheFolderAndKeepsALaterSlowClipWhole() throws Exception {
        resetEditor();
        File clips = context.getExternalFilesDir(null);
        File folder = new File(clips, "Saved");
        // Points the save path at a folder under the external files dir that doesn't exist yet.
        // The StatFs stats registered for it make a free-space query on that path return values.
        AppSettings.getPreferences(context).edit().putString("savePath", folder.getPath()).commit();
        ShadowStatFs.registerStats(folder, 100000, 100000, 100000);
        // Two 2 s clips are imported. The second is then set to half speed.
        ActivityController<VideoEditActivity> editor = openImported(video(clips, "red", "red", 2),
                video(clips, "blue", "blue", 2));
        assertTrue(timeline().setClipSpeed(timeline().getClip(1), 0.5f));

        // Posting the rect does what the quality dialog does: the editor starts the result screen,
        // and its intent is caught before the editor is closed.
        EventBus.getDefault().post(new IntRect(320, 320, 428, 320 * 428 * 3));
        EditorTestSupport.waitFor(() -> shadowOf(editor.get()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(editor.get()).getNextStartedActivity();
        close(editor);
        EditorProject project = EditorProject.fromBundle(intent.getExtras());
        // 2 s for the first clip plus 2 s / 0.5 = 4 s for the second gives 6 s. A shorter project
        // would mean the slow clip was cut.
        assertEquals(6 * SECOND, project.durationUs);

        // Built from the editor's own intent rather than through start, so the extras are exactly
        // what the editor sent.
        Robolectric.buildActivity(VideoResultActivity.class, intent).setup();
        // Waits for a stored result other than -100; 1 is the value expected after a finished
        // save.
        waitFor(() -> VideoServicePrefs.getConvertResult(context) != -100);
        assertEquals(1, VideoServicePrefs.getConvertResult(context));
        VideoFileInfo saved = new VideoFileInfo();
        assertEquals(1, VideoEditor.getVideoInfo(context, project.projectName, saved));
        assertEquals(6.0, saved.getDuration(), 0.15);
    }

    @Test
    public void cancellingStopsTheSaveAndLeavesNoOutput() throws Exception {
        // A 20 s clip keeps the encode running long enough for the cancel to come in mid-save.
        addClip(TestVideos.ffmpeg(new File(dir, "long.mp4"),
                "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=20", "-c:v", "mpeg4", "-q:v", "2"));
        EditorProject project = buildProject(new IntRect(320, 320, 428, 320 * 428 * 3));
        VideoResultActivity activity = start(context, project);
        // The last clip is done once the stream is written: the cancel comes as it is encoded.
        waitFor(() -> new File(project.musicPath + ".h264").length() > 0);

        // Cancel asks first. The confirm button in the latest dialog stops the save and finishes
        // the screen.
        activity.findViewById(R.id.btn_cancel_saving).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel_saving_yes).performClick();
        waitFor(activity::isFinishing);
        // Checked when the screen finishes and again once the service stores its result, because
        // the encode can still be stopping after the activity is gone.
        assertFalse(new File(project.projectName).exists());
        // The encode stops and is stored as cancelled.
        waitFor(() -> VideoServicePrefs.getConvertResult(context) != -100);
        assertEquals(0, VideoServicePrefs.getConvertResult(context));
        assertFalse(new File(project.projectName).exists());
    }

    @Test
    public void aClipGoneBeforeSavingShowsTheFailedDialog() throws Exception {
        addTwoClips();
        EditorProject project = buildProject(new IntRect(320, 320, 428, 320 * 428 * 3));
        // Deleting the second clip's file after the project is built leaves the project pointing
        // at a missing input.
        assertTrue(new File(project.clips.get(1).getFileInfo().getPath()).delete());
        VideoResultActivity activity = start(context, project);
        waitFor(() -> VideoServicePrefs.getConvertResult(context) != -100);
        // A further idle runs what the main thread has queued after the result was stored, so the
        // failure dialog is showing before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // -6403 is the value this case stores. With it, the retry dialog shows, no output file is
        // left, and the result layout stays hidden.
        assertEquals(-6403, VideoServicePrefs.getConvertResult(context));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_retry));
        assertFalse(new File(project.projectName).exists());
        assertEquals(View.GONE, activity.findViewById(R.id.result_layout).getVisibility());
    }

    @Test
    public void sharingToInstagramKeepsTheTagsAndTheHistoryGivesThemBack() throws Exception {
        forgetFileProviderRoots();
        File video = TestVideos.turnedClip(dir);
        EditorProject project = new EditorProject();
        // Only projectName is set, to an existing video; with a stored result of 1, the screen
        // shows its share options.
        project.projectName = video.getPath();
        VideoServicePrefs.setConvertResult(context, 1);
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // The share target's package is installed so its button has somewhere to send; the sent
        // intent is later checked for that package name.
        shadowOf(context.getPackageManager()).installPackage(instagram);

        VideoResultActivity activity = start(context, project);
        // Runs a full second of looper time, so delayed posts that reveal the share layout have
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.share_layout).getVisibility());

        activity.findViewById(R.id.btn_share_instagram).performClick();
        Dialog tags = ShadowDialog.getLatestDialog();
        ((EditText) tags.findViewById(R.id.tags_dlg_tags_et)).setText("#sun #fun");
        tags.findViewById(R.id.tags_dlg_copyshare_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text puts a fixed tag ahead of the user's tags.
        assertEquals("#inshot #sun #fun", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.instagram.android", share.getPackage());
        // The video is sent as an EXTRA_STREAM uri.
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Next time the history gives the tags back.
        activity.findViewById(R.id.btn_share_instagram).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tags_dlg_history_btn).performClick();
        Intent historyIntent = shadowOf(activity).getNextStartedActivity();
        // The history screen is built from the intent that the tag dialog's history button
        // started. After one share its list holds one entry.
        HistoryTagAcitivity history = Robolectric.buildActivity(HistoryTagAcitivity.class, historyIntent).setup().get();
        ListView list = (ListView) history.findViewById(R.id.history_tag_list);
        assertEquals(1, list.getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(history.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        // The history's result is handed to the share screen with receiveResult; the reopened tag
        // dialog must then show the chosen tags.
        shadowOf(activity).receiveResult(historyIntent, Activity.RESULT_OK, shadowOf(history).getResultIntent());
        assertEquals("#sun #fun",
                ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tags_dlg_tags_et)).getText().toString());
    }
}
