package com.jalralin.instashot;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.service.HwVideoService;
import com.jalralin.instashot.videoengine.TestVideos;
import com.jalralin.mvp.presenter.VideoGalleryPresenter;
import com.jalralin.mvp.presenter.VideoPlayer;
import com.jalralin.mvp.view.RenderHost;
import com.jalralin.mvp.view.TrackView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * What the tests share: fresh process-wide state, small real clips, the editor opened
 * from its real intent, and bounded waits on io threads and the main looper.
 */
public final class EditorTestSupport {
    private EditorTestSupport() {
    }

    /** Sets a static field to null, so its class makes it anew for the next test. */
    public static void reset(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * The editor's timeline, music, strip and track live for the process, and the tools drop a
     * second tap within 500 ms on a clock that runs across tests: each test starts them anew.
     */
    public static void resetEditor() throws Exception {
        reset("com.jalralin.instashot.common.MediaClipManager", "instance");
        reset("com.jalralin.instashot.common.AudioClipManager", "pManager");
        reset("com.jalralin.instashot.widget.HorizontalClipsHelper", "instance");
        reset("com.jalralin.instashot.track.controller.TrackController", "sInstance");
        Field clicks = Class.forName("com.jalralin.baseutils.utils.ClickUtils").getDeclaredField("lastClickTimes");
        clicks.setAccessible(true);
        ((Map<?, ?>) clicks.get(null)).clear();
    }

    /** A 160x120 video of one colour at 10 frames a second, made with ffmpeg as dir/name.mp4. */
    public static File video(File dir, String name, String color, int seconds) throws Exception {
        return TestVideos.ffmpeg(new File(dir, name + ".mp4"),
                "-f", "lavfi", "-i", "color=" + color + ":size=160x120:duration=" + seconds + ":rate=10",
                "-c:v", "mpeg4", "-q:v", "2");
    }

    /** The editor opened as the gallery opens it, with these files picked, taken to resumed. */
    public static ActivityController<VideoEditActivity> openEditor(File... files) {
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putExtra("entryCollage", false)
                .putStringArrayListExtra("Key.File.Paths", paths);
        return Robolectric.buildActivity(VideoEditActivity.class, intent).setup();
    }

    /** The editor opened with these files, once they are on the timeline, the player ready, kept as imported. */
    public static ActivityController<VideoEditActivity> openImported(File... files) throws Exception {
        ActivityController<VideoEditActivity> controller = openEditor(files);
        VideoEditActivity activity = controller.get();
        waitFor(() -> timeline().getClipCount() == files.length && player(activity).isReady());
        activity.findViewById(R.id.btn_apply_trim).performClick();
        idle(100);
        return controller;
    }

    /** Destroys the editor a test opened, if it opened one. */
    public static void close(ActivityController<?> controller) {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** FileProvider keeps the storage root of the first test that shared: a test that shares forgets it first. */
    public static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Lets io threads (probes, frame grabs) and the main looper run, 25 ms a step, until done holds. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            idle(25);
        }
        assertTrue(done.call());
    }

    /** Runs the main looper for ms of its clock. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The project's clips. */
    public static MediaClipManager timeline() {
        return MediaClipManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The editor's player. */
    public static VideoPlayer player(VideoEditActivity activity) {
        return ((RenderHost) activity.findViewById(R.id.video_player)).getPresenter();
    }

    /** Taps the tool with this tag in the editor's tools menu. */
    public static void tapTool(VideoEditActivity activity, String tag) {
        activity.findViewById(R.id.video_menu_layout).findViewWithTag(tag).performClick();
    }

    /** Taps a tool, runs the main looper for ms, and returns the panel it opened at the bottom. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T openTool(VideoEditActivity activity, String tag, long ms) {
        tapTool(activity, tag);
        idle(ms);
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.bottom_layout);
    }

    /** The fragment shown under its class name. */
    public static Fragment panel(FragmentActivity activity, Class<?> cls) {
        return activity.getSupportFragmentManager().findFragmentByTag(cls.getName());
    }

    /** A finger tap, given to parent, on the middle of its child. */
    public static void tap(View parent, View child) {
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger drags the clips' strip dx pixels (right is positive), slowly enough not to fling. */
    public static void dragStrip(VideoEditActivity activity, float dx) {
        View strip = activity.mClipSeekBar;
        float x = strip.getWidth() / 2f;
        float y = strip.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            strip.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 100, MotionEvent.ACTION_MOVE,
                    x + dx * step / 10, y, 0));
        }
        strip.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, x + dx, y, 0));
        idle(600);
    }

    /** Robolectric binds no service by itself: a save's screen gets the real save service's binder. */
    public static void bindSaveService() {
        Application app = RuntimeEnvironment.getApplication();
        HwVideoService service = Robolectric.buildService(HwVideoService.class).create().get();
        Intent intent = new Intent(app, HwVideoService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, HwVideoService.class), service.onBind(intent));
    }

    /** Puts a clip on the timeline the way the gallery does when a video is picked there. */
    public static MediaClip pickInGallery(File file) throws Exception {
        final int count = timeline().getClipCount();
        VideoGalleryPresenter picker = new VideoGalleryPresenter();
        picker.setView((TrackView) Proxy.newProxyInstance(TrackView.class.getClassLoader(),
                new Class<?>[]{TrackView.class}, (proxy, method, args) ->
                        method.getReturnType() == boolean.class ? Boolean.FALSE : null));
        picker.loadVideo(Uri.fromFile(file));
        waitFor(() -> timeline().getClipCount() == count + 1);
        return timeline().getClip(count);
    }

    /** A MediaStore that only answers queries: each test's tables say what they hold. */
    public abstract static class MediaStoreRows extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The MediaStore's audio table. */
    public static final class AudioRows extends MediaStoreRows {
        public static final List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (!uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "date_modified", "duration",
                    "_display_name", "artist", "album", "album_id"});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }
    }
}
