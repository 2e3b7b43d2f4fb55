/*
 * Tests the size rules of the save dialogs on a bare AppCompatActivity with no editor around it.
 * setUp resets the MediaClipManager instance so that no clips exist. It then registers the test on
 * EventBus, so onChosen keeps the IntRect that a dialog posts when it accepts a size. chosen stays
 * null until something is posted, which lets a test tell that a refused size posted nothing. pick
 * opens a drop-down of the panel and taps a row through the popup window that Robolectric recorded
 * last.
 */
package com.jalralin.instashot.fragment.video;

import static com.jalralin.instashot.EditorTestSupport.reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalralin.instashot.fragment.utils.FragmentFactory;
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
import org.robolectric.shadows.ShadowToast;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The size rules of the save dialogs. The device here saves at most 640 (its camcorder profile
 * cannot be read), the canvas is square.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoQualityFragmentTest {
    private AppCompatActivity editor;
    private IntRect chosen;

    @Subscribe
    public void onChosen(IntRect rect) {
        // Keeps the latest posted size. A refused size leaves the earlier value, or null.
        chosen = rect;
    }

    @Before
    public void setUp() throws Exception {
        // No clips: the timeline is made anew for this test's application.
        reset("com.jalralin.instashot.common.MediaClipManager", "instance");
        editor = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering stops an old test instance from still receiving sizes posted by a later
        // test.
        EventBus.getDefault().unregister(this);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a list of the panel and taps its row. */
    private static void pick(View button, int row) {
        button.performClick();
        idle();
        // The popup opened by the click just above is the latest one the application shadow
        // recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.drop_down_list);
        // The row's view comes straight from the adapter, and the row number is passed as both
        // position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
    }

    @Test
    public void sizesAboveWhatTheDeviceSavesAreRefused() {
        FragmentFactory.showFragment(editor, VideoQualityFragment.class, null);
        idle();
        View panel = FragmentFactory.findFragment(editor, VideoQualityFragment.class).getView();
        TextView size = (TextView) panel.findViewById(R.id.text_video_size);
        // The panel starts at 640P, the largest size this device saves.
        assertEquals("640P", size.getText().toString());

        // Row 0 holds a size above what the device can save. It is refused with a toast, and the
        // size label stays at 640P.
        pick(panel.findViewById(R.id.btn_video_size), 0);
        assertEquals(editor.getString(R.string.too_high_output_video_resolution), ShadowToast.getTextOfLatestToast());
        assertEquals("640P", size.getText().toString());

        pick(panel.findViewById(R.id.btn_video_size), 6);
        assertEquals("480P", size.getText().toString());
        panel.findViewById(R.id.btn_compress).performClick();
        idle();
        // On the square canvas, 480P gives 480 for left, top and right, and Compress closes the
        // panel.
        assertEquals(480, chosen.left);
        assertEquals(480, chosen.top);
        assertEquals(480, chosen.right);
        assertNull(FragmentFactory.findFragment(editor, VideoQualityFragment.class));
    }

    @Test
    public void aCustomSizeMustBeInRangeAndIsOfferedNextTime() {
        new CustomVideoSizeDialogFragment().show(editor.getSupportFragmentManager(), "custom");
        idle();
        View dialog = editor.getSupportFragmentManager().findFragmentByTag("custom").getView();
        EditText edit = (EditText) dialog.findViewById(R.id.edit_text_video_size);
        // 2000 is above the 640 limit. OK is refused with a toast naming 640, and nothing is
        // posted.
        edit.setText("2000");
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        assertNull(chosen);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("640"));

        edit.setText("400");
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals(400, chosen.left);
        assertEquals(400, chosen.top);

        // The accepted custom size is remembered. The chooser then shows its custom button, and
        // tapping it posts 400 again.
        new ChooseVideoQualityDialogFragment().show(editor.getSupportFragmentManager(), "quality");
        idle();
        View chooser = editor.getSupportFragmentManager().findFragmentByTag("quality").getView();
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.btn_vq_custom).getVisibility());
        chooser.findViewById(R.id.btn_vq_custom).performClick();
        idle();
        assertEquals(400, chosen.left);
    }
}
