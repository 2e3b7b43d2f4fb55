/*
 * Drives VideoGalleryActivity under Robolectric from the intent it is started with, over a fake
 * MediaStore provider whose rows point at real ffmpeg clips copied into a temporary folder. Each
 * test fills MediaRows, then start() builds the activity and waits until the grid shows cells or
 * the empty hint shows. The test then taps cells, folder rows, cart rows and buttons, waiting on
 * the main looper for the clips to be probed and land in the cart. setUp clears the static row
 * lists and the shared MediaClipManager, because both outlive a single test. It also registers the
 * test on the default EventBus, so ImportClipsEvents can be checked. Results are read from the
 * grid adapter's picks, the cart adapter's count, the clip manager's list, toasts, dialogs and
 * started intents.
 */
package com.jalralin.shotgallery.ui;

import static com.jalralin.instashot.EditorTestSupport.forgetFileProviderRoots;
import static com.jalralin.instashot.EditorTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalralin.dialog.VideoUtils;
import com.jalralin.event.ImportClipsEvent;
import com.jalralin.instashot.BaseMvpActivity;
import com.jalralin.instashot.EditorTestSupport;
import com.jalralin.instashot.EditorTestSupport.MediaStoreRows;
import com.jalralin.instashot.adapter.GalleryShopCartAdapter;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.fragment.utils.FragmentFactory;
import com.jalralin.instashot.fragment.video.VideoGalleryPreviewFragment;
import com.jalralin.instashot.videoengine.TestVideos;
import com.jalralin.instashot.widget.VideoTimeSeekBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The gallery from its real intent: MediaStore rows (served by a small provider) over real files
 * made with ffmpeg; each pick is probed with ffprobe as the app does.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoGalleryActivityTest {
    /**
     * Holds the ffmpeg clip and every copy made by video(); JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The MediaStore's video and image tables, newest first as the scanners ask. */
    public static final class MediaRows extends MediaStoreRows {
        /**
         * Static, because Robolectric builds the provider itself from the class; setUp clears both
         * lists so rows from one test never reach the next.
         */
        static final List<Object[]> videos = new ArrayList<>();
        static final List<Object[]> images = new ArrayList<>();

        /**
         * Rows come back in list order and sortOrder is ignored, so the lists must already be
         * newest first; video() keeps them that way.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<Object[]> rows = uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? videos
                    : uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? images : null;
            // Any table other than videos or images gets no cursor at all.
            if (rows == null) {
                return null;
            }
            // Column order matches the row arrays built in video() and in the tests: path, date
            // modified, duration, size, id.
            String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED,
                    MediaStore.Video.Media.DURATION, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns._ID};
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Object[] row : rows) {
                // The selection text is not parsed: any non-null selection is taken as a match on
                // the path in args[0], so a lookup by file path returns at most the rows with that
                // path.
                if (selection == null || row[0].equals(args[0])) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }
    }

    /**
     * A 1 s, 96x64 MPEG-4 clip made in setUp; previewTrimsALongClipAndReopensFromItsCartRow swaps
     * in a 3 s one before video() copies it.
     */
    private File clip;
    /**
     * Kept so a test can pause and resume the same activity.
     */
    private ActivityController<VideoGalleryActivity> controller;
    /**
     * ImportClipsEvents in the order the bus delivered them.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        MediaRows.videos.clear();
        MediaRows.images.clear();
        // Registers MediaRows under the MediaStore authority, so the content resolver's MediaStore
        // queries reach it.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        // Makes any check of the external storage state see it as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The manager is a singleton whose clips would otherwise carry over from the previous
        // test.
        MediaClipManager.getInstance(RuntimeEnvironment.getApplication()).clear();
        clip = TestVideos.ffmpeg(folder.newFile("clip.mp4"),
                "-f", "lavfi", "-i", "testsrc=size=96x64:rate=10:duration=1", "-c:v", "mpeg4");
        // Needed for onEvent to receive events; tearDown unregisters, so the bus drops this
        // instance before the next test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(ImportClipsEvent event) {
        events.add(event);
    }

    /** A copy of the test clip at dir/name, listed in the MediaStore with this duration. */
    private String video(String dir, String name, long durationMs) throws Exception {
        // The folder name becomes the gallery folder: "DCIM/Camera" shows as "Camera".
        File file = new File(folder.getRoot(), dir + "/" + name);
        file.getParentFile().mkdirs();
        // Files.copy throws if the target exists, so each dir/name may be used only once per test.
        Files.copy(clip.toPath(), file.toPath());
        // DATE_MODIFIED is 1000 minus the rows so far, so each row is older than the one before.
        // The id is the new row count: the third call stores date 998 and id 3. Row order
        // therefore stays newest first.
        MediaRows.videos.add(new Object[]{file.getPath(), 1000 - MediaRows.videos.size(), durationMs,
                file.length(), MediaRows.videos.size() + 1});
        return file.getPath();
    }

    private static void idle() {
        // Runs the main-looper tasks that are due now, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private VideoGalleryActivity start(Intent intent) throws Exception {
        // setup() takes the activity through create, start, resume and visible before any waiting.
        controller = Robolectric.buildActivity(VideoGalleryActivity.class, intent).setup();
        VideoGalleryActivity activity = controller.get();
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        // && binds tighter than ||: ready once the adapter is set and has cells, or once the
        // no-videos hint is shown, as it is when no rows were added.
        waitFor(() -> grid.getAdapter() != null && groupView(activity).adapter.getCount() > 0
                || activity.findViewById(R.id.no_videos_hint).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static Intent galleryIntent(String type) {
        return new Intent(RuntimeEnvironment.getApplication(), VideoGalleryActivity.class).setType(type);
    }

    private static GalleryVideoMultiSelectGroupView groupView(Activity activity) {
        // The grid's picks and cells are read through this view's adapter.
        return (GalleryVideoMultiSelectGroupView) activity.findViewById(R.id.single_select_gallery_view);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.photo_nav_title)).getText().toString();
    }

    private static RecyclerView cart(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.gallery_recycler_view);
    }

    private static int cartSize(Activity activity) {
        // Counts only clips already probed and added, so it lags behind a tap.
        return cart(activity).getAdapter().getItemCount();
    }

    /** Taps the grid cell at position, as the grid's item click does. */
    private static void tapCell(Activity activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        // getView makes a fresh, unattached cell. performItemClick hands it to the grid's
        // item-click listener with id equal to position, without any touch handling.
        View cell = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(cell, position, position);
    }

    /** Taps a cell and waits until its clip is probed and lands in the cart. */
    private static void pick(Activity activity, int position) throws Exception {
        int before = cartSize(activity);
        tapCell(activity, position);
        // Waits on the count, not the tap, because probing runs off the main thread.
        waitFor(() -> cartSize(activity) == before + 1);
    }

    private static View cartRow(Activity activity, int position) {
        RecyclerView cart = cart(activity);
        // RecyclerView makes view holders only for laid-out rows. Without this measure and layout,
        // findViewHolderForAdapterPosition would find no holder.
        cart.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        cart.layout(0, 0, 1000, 200);
        return cart.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> clipPaths() {
        List<String> paths = new ArrayList<>();
        // Reads the shared manager in its list order, which is the order the editor takes the
        // clips in.
        for (MediaClip clip : MediaClipManager.getInstance(RuntimeEnvironment.getApplication()).getClipList()) {
            paths.add(clip.getFileInfo().getPath());
        }
        return paths;
    }

    private static void openFolder(Activity activity, String name) {
        // The category button opens the folder list, whose items print as paths, as "/Recent"
        // shows.
        activity.findViewById(R.id.btn_gallery_category).performClick();
        ListView list = (ListView) activity.findViewById(R.id.photo_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().endsWith("/" + name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // Fails the test at once rather than leaving the gallery on the wrong folder.
        throw new AssertionError("no folder " + name);
    }

    @Test
    public void browsesVideosByFolderWithRecentFirstAndKeepsTheChosenFolder() throws Exception {
        // Dates 1000, 999 and 998 put a first in Recent, then b, then c.
        video("DCIM/Camera", "a.mp4", 1000);
        video("Movies", "b.mp4", 1000);
        video("DCIM/Camera", "c.mp4", 1000);
        // A row whose file is gone is left out.
        MediaRows.videos.add(new Object[]{folder.getRoot() + "/Gone/x.mp4", 1, 1000, 10, 99});
        VideoGalleryActivity activity = start(galleryIntent("video/*"));

        assertEquals("Recent", title(activity));
        // Three cells for four rows: the row whose file is missing is dropped.
        assertEquals(3, groupView(activity).adapter.getCount());
        ListView list = (ListView) activity.findViewById(R.id.photo_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("/Recent", list.getAdapter().getItem(0));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Camera", ((TextView) row.findViewById(R.id.photo_name)).getText().toString());
        // The Camera row counts a and c.
        assertEquals("2", ((TextView) row.findViewById(R.id.photo_size)).getText().toString());

        // A pick made in Recent shows as picked in its own folder.
        pick(activity, 0);
        openFolder(activity, "Camera");
        assertEquals("Camera", title(activity));
        // Camera holds a (date 1000) and c (998), so a is cell 0 there too.
        assertEquals(2, groupView(activity).adapter.getCount());
        assertTrue(groupView(activity).adapter.isSelected(0));

        // The folder chosen last is shown again when the gallery comes back (and scans again).
        video("DCIM/Camera", "d.mp4", 1000);
        // Coming back to the foreground triggers the new scan this check relies on.
        controller.pause().resume();
        waitFor(() -> groupView(activity).adapter.getCount() > 2);
        assertEquals("Camera", title(activity));
        assertEquals(3, groupView(activity).adapter.getCount());
    }

    @Test
    public void aCellOfARowThatIsNotFullTakesAFingerTap() throws Exception {
        video("Movies", "a.mp4", 1000);
        video("Movies", "b.mp4", 1000);
        VideoGalleryActivity activity = start(galleryIntent("video/*"));
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        // Gives the grid time to lay out its children, so getChildAt(1) exists.
        EditorTestSupport.idle(100);

        // The footer under the two cells doesn't cover them.
        EditorTestSupport.tap(grid, grid.getChildAt(1));
        waitFor(() -> cartSize(activity) == 1);
        assertTrue(groupView(activity).adapter.isSelected(1));
    }

    @Test
    public void folderListTappedShutAndOpenAgainAtOnceStaysOpen() throws Exception {
        video("Movies", "a.mp4", 1000);
        VideoGalleryActivity activity = start(galleryIntent("video/*"));
        View category = activity.findViewById(R.id.btn_gallery_category);
        MediaClassifyListViewLayout folders =
                (MediaClassifyListViewLayout) activity.findViewById(R.id.list_view_layout);

        category.performClick();
        // Longer than the 300 ms slide, so the list is fully in.
        EditorTestSupport.idle(400);
        assertEquals(View.VISIBLE, folders.getVisibility());

        // Shut, then open again before the 300 ms slide-out ends.
        category.performClick();
        category.performClick();
        EditorTestSupport.idle(400);
        assertTrue(folders.isListShown());
        assertEquals(View.VISIBLE, folders.getVisibility());
        // Zero translation means the list sits fully slid in, not stopped part-way.
        assertEquals(0f, folders.getTranslationY(), 0f);
    }

    @Test
    public void browsesImagesWhenAskedForImages() throws Exception {
        File big = TestVideos.ffmpeg(new File(folder.newFolder("Pictures"), "big.png"),
                "-f", "lavfi", "-i", "mandelbrot=size=320x240", "-frames:v", "1");
        File small = TestVideos.ffmpeg(new File(folder.newFolder("Icons"), "small.png"),
                "-f", "lavfi", "-i", "color=red:size=16x16", "-frames:v", "1");
        // Guards the 20 kB line the Recent check depends on: the mandelbrot PNG must stay above it
        // and the flat red one below.
        assertTrue(big.length() > 20000 && small.length() < 20000);
        // Images get duration 0. The big one is newer (date 2), so it would come first.
        MediaRows.images.add(new Object[]{big.getPath(), 2, 0, big.length(), 1});
        MediaRows.images.add(new Object[]{small.getPath(), 1, 0, small.length(), 2});
        VideoGalleryActivity activity = start(galleryIntent("image/*"));

        // Recent holds the files above 20 kB; each folder holds its own.
        assertEquals("Recent", title(activity));
        // Only big.png passes Recent's size line.
        assertEquals(1, groupView(activity).adapter.getCount());
        assertEquals(big.getPath(), groupView(activity).adapter.getMediaItem(0).getPath());
        openFolder(activity, "Icons");
        assertEquals(small.getPath(), groupView(activity).adapter.getMediaItem(0).getPath());
    }

    @Test
    public void picksUpToTwentyClipsAndRefusesUnusableFiles() throws Exception {
        // v0 to v20 get dates 1000 down to 980 and fill cells 0 to 20.
        for (int i = 0; i < 21; i++) {
            video("Movies", "v" + i + ".mp4", 1000);
        }
        // Date 979, so cell 21.
        video("Movies", "nolength.mp4", 0);
        File notVideo = new File(folder.getRoot(), "Movies/broken.mp4");
        Files.write(notVideo.toPath(), "not a video".getBytes());
        // Date 0 makes the broken file the oldest row, cell 22.
        MediaRows.videos.add(new Object[]{notVideo.getPath(), 0, 1000, notVideo.length(), 50});
        VideoGalleryActivity activity = start(galleryIntent("video/*"));
        Context context = activity;

        // A file the MediaStore gives no length is refused at once.
        tapCell(activity, 21);
        // The refusal is immediate, so one looper pass is enough to see the toast.
        idle();
        assertEquals(context.getString(R.string.open_video_failed_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(groupView(activity).adapter.isSelected(21));

        // A file ffprobe can't read: the error is shown with its code and the cell is unpicked.
        tapCell(activity, 22);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Only the end of the shown code is compared.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.info_code_tv)).getText()
                .toString().endsWith(" 4353"));
        assertFalse(groupView(activity).adapter.isSelected(22));
        // Neither refused file reached the cart.
        assertEquals(0, cartSize(activity));

        // Cells 0 to 19 fill the cart to its limit of twenty.
        for (int i = 0; i < 20; i++) {
            pick(activity, i);
        }
        // The 21st usable clip is refused before any probing, so a single idle() suffices.
        tapCell(activity, 20);
        idle();
        assertEquals(context.getString(R.string.select_videos_limit_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(groupView(activity).adapter.isSelected(20));
        assertEquals(20, cartSize(activity));
        // The limit holds in the clip manager as well as in the cart.
        assertEquals(20, MediaClipManager.getInstance(context).getClipCount());
    }

    @Test
    public void cartReordersAndDeletesAndConfirmOpensTheEditorWithItsOrder() throws Exception {
        String a = video("Movies", "a.mp4", 1000);
        String b = video("Movies", "b.mp4", 1000);
        String c = video("Movies", "c.mp4", 1000);
        VideoGalleryActivity activity = start(galleryIntent("video/*"));
        View confirm = activity.findViewById(R.id.video_gallery_confirm);
        // Confirm stays disabled while the cart is empty.
        assertFalse(confirm.isEnabled());
        pick(activity, 0);
        pick(activity, 1);
        pick(activity, 2);
        assertEquals(activity.getString(R.string.swap_order_hint),
                ((TextView) activity.findViewById(R.id.gallery_hint_text)).getText().toString());

        // Drag the first row past the second, as the touch helper reports it.
        RecyclerView cart = cart(activity);
        // Lays out the cart so holders exist for rows 0 and 1.
        cartRow(activity, 0);
        ((GalleryShopCartAdapter) cart.getAdapter()).onItemDragMoving(
                cart.findViewHolderForAdapterPosition(0), cart.findViewHolderForAdapterPosition(1));
        // Delete the last row (c): it leaves the cart, the clips and the grid's picks.
        cartRow(activity, 2).findViewById(R.id.cart_delete_icon).performClick();
        assertEquals(2, cartSize(activity));
        // Cell 2 of the grid is c.
        assertFalse(groupView(activity).adapter.isSelected(2));

        // Cart order is now b, a.
        confirm.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.jalralin.instashot.VideoEditActivity", intent.getComponent().getClassName());
        assertNotNull(intent.getStringArrayListExtra("Key.File.Paths"));
        // The default true makes this fail unless the extra is present and false.
        assertFalse(intent.getBooleanExtra("entryCollage", true));
        // The gallery finishes itself once the editor is started.
        assertTrue(activity.isFinishing());
        // The editor takes the clips in the cart's order.
        List<String> expected = new ArrayList<>();
        expected.add(b);
        expected.add(a);
        assertEquals(expected, clipPaths());
    }

    @Test
    public void fromTheEditorConfirmAddsToItsClipsAndBackDropsThem() throws Exception {
        String a = video("Movies", "a.mp4", 1000);
        video("Movies", "b.mp4", 1000);
        // KEY_FROM_MAIN marks a visit from the editor: confirm then posts to the bus instead of
        // starting the editor.
        Intent fromEditor = galleryIntent("video/*").putExtra(BaseMvpActivity.KEY_FROM_MAIN, true);

        VideoGalleryActivity activity = start(fromEditor);
        pick(activity, 0);
        activity.findViewById(R.id.video_gallery_confirm).performClick();
        assertEquals(0, ((ImportClipsEvent) events.get(0)).position);
        // No new activity: the editor already open gets the clips through onEvent.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The project now holds a; a second visit adds b after it, then goes back.
        VideoGalleryActivity again = start(fromEditor);
        pick(again, 1);
        // a from the first visit plus b from this one.
        assertEquals(2, MediaClipManager.getInstance(again).getClipCount());
        // Back removes the clips picked during this visit and keeps the earlier ones.
        again.findViewById(R.id.icon_back).performClick();
        assertTrue(again.isFinishing());
        List<String> expected = new ArrayList<>();
        expected.add(a);
        assertEquals(expected, clipPaths());
    }

    @Test
    public void systemPickerAndCameraAddTheirClips() throws Exception {
        // Done before start, so the shared helper's state is reset for this test.
        forgetFileProviderRoots();
        // With no MediaStore rows, start returns once the no-videos hint shows.
        VideoGalleryActivity activity = start(galleryIntent("video/*"));
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.btn_more_photos).performClick();
        ShadowActivity.IntentForResult pickRequest = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pickRequest.intent.getAction());
        assertEquals("video/*", pickRequest.intent.getType());
        shadow.receiveResult(pickRequest.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        waitFor(() -> cartSize(activity) == 1);

        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Camera";
        // Registers an app for the capture intent, so the camera button finds one to open.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(capture, camera);
        // Without hardware support the camera is refused with a dialog and not opened.
        setNeonSupported(false);
        activity.findViewById(R.id.fab_take_video).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertNull(shadow.getNextStartedActivityForResult());

        setNeonSupported(true);
        activity.findViewById(R.id.fab_take_video).performClick();
        ShadowActivity.IntentForResult captureRequest = shadow.getNextStartedActivityForResult();
        // Only the request code is checked, not what it stands for.
        assertEquals(6, captureRequest.requestCode);
        // The camera records into the file the gallery made for it in the save folder.
        assertNotNull(captureRequest.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Filters the save folder to the temporary files the gallery made; exactly one must exist.
        File[] made = new File(AppSettings.getSavePath(activity)).listFiles((dir, name) -> name.startsWith(".Temp_"));
        assertEquals(1, made.length);
        // Stands in for the camera by writing real clip bytes into that file, so it can be probed.
        Files.write(made[0].toPath(), Files.readAllBytes(clip.toPath()));
        // No data intent: the gallery must use the file it named in EXTRA_OUTPUT.
        shadow.receiveResult(captureRequest.intent, Activity.RESULT_OK, null);
        waitFor(() -> cartSize(activity) == 2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.save_success_hint)));
        // Puts the field back to null, so later tests do not see the forced value.
        setNeonSupported(null);
    }

    @Test
    public void aDownloadsPickWithANonNumericIdShowsTheUnreadableFileError() throws Exception {
        // Recent Android names Downloads documents "msf:12" or "raw:/storage/...", not by a number.
        String authority = "com.android.providers.downloads.documents";
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = authority;
        downloads.providerInfo.packageName = "com.android.providers.downloads";
        downloads.providerInfo.name = "DownloadStorageProvider";
        // Registers a documents provider under the Downloads authority, so the picked URI resolves
        // to a known provider.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        VideoGalleryActivity activity = start(galleryIntent("video/*"));
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.btn_more_photos).performClick();
        ShadowActivity.IntentForResult pickRequest = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(pickRequest.intent, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri(authority, "msf:12")));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.info_code_tv)).getText()
                .toString().endsWith(" 4096"));
        // The cart stays empty and the gallery stays open for another pick.
        assertEquals(0, cartSize(activity));
        assertFalse(activity.isFinishing());
    }

    private static void setNeonSupported(Boolean supported) throws Exception {
        // The CPU feature VideoUtils reads from /proc/cpuinfo differs between machines.
        Field field = VideoUtils.class.getDeclaredField("neonSupported");
        field.setAccessible(true);
        field.set(null, supported);
    }

    @Test
    public void previewTrimsALongClipAndReopensFromItsCartRow() throws Exception {
        // Replaced before video() copies it, so the copy is the 3 s clip.
        clip = TestVideos.ffmpeg(folder.newFile("long.mp4"),
                "-f", "lavfi", "-i", "testsrc=size=96x64:rate=10:duration=3", "-c:v", "mpeg4");
        // The MediaStore gives it more than 3 minutes: the preview opens with the pick.
        video("Movies", "a.mp4", 200000);
        VideoGalleryActivity activity = start(galleryIntent("video/*"));
        tapCell(activity, 0);
        // One looper pass shows the preview fragment and the full mask.
        idle();
        VideoGalleryPreviewFragment preview = (VideoGalleryPreviewFragment)
                FragmentFactory.findFragment(activity, VideoGalleryPreviewFragment.class);
        assertNotNull(preview);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gallery_full_mask).getVisibility());
        // The clip reaches the preview once it is probed and in the cart.
        waitFor(() -> cartSize(activity) == 1);
        MediaClip clip = MediaClipManager.getInstance(activity).getClip(0);
        // Saved to show later that trimming moves only the start.
        long end = clip.getEndTime();

        // Pull the start handle to the middle of the bar, then apply.
        VideoTimeSeekBar bar = (VideoTimeSeekBar) preview.getView().findViewById(R.id.time_seek_bar);
        // Gives the bar a 1000 px width, so touch x values map onto it.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 200);
        // Down at x 0, where the start handle sits, then drag to x 500, half of the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 500, 100, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 500, 100, 0));
        View apply = preview.getView().findViewById(R.id.btn_apply_trim);
        // Apply waits for the player to finish seeking.
        waitFor(() -> {
            apply.performClick();
            idle();
            return FragmentFactory.findFragment(activity, VideoGalleryPreviewFragment.class) == null;
        });
        assertTrue(clip.getStartTime() > 0);
        assertEquals(end, clip.getEndTime());
        assertEquals(View.GONE, activity.findViewById(R.id.gallery_full_mask).getVisibility());

        // Its cart row opens it again; back closes it.
        cartRow(activity, 0).performClick();
        idle();
        assertNotNull(FragmentFactory.findFragment(activity, VideoGalleryPreviewFragment.class));
        // Back closes only the preview; the gallery stays open.
        activity.onBackPressed();
        idle();
        assertNull(FragmentFactory.findFragment(activity, VideoGalleryPreviewFragment.class));
        assertEquals(View.GONE, activity.findViewById(R.id.gallery_full_mask).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
