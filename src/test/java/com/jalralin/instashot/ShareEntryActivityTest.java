/*
 * Checks both outcomes of sharing a video into ShareEntryActivity: a readable file goes to
 * VideoEditActivity by absolute path and the entry screen finishes, while a missing file starts
 * nothing and leaves a dialog showing on an open activity.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.jalralin.instashot.videoengine.TestVideos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * A video shared to the app from another one opens the editor on it; one that can't be read
 * gets the report dialog instead.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareEntryActivityTest {

    /**
     * Builds the ACTION_SEND video/mp4 intent a sharing app sends and runs setup, so the activity
     * handles it at once.
     */
    private static ShareEntryActivity share(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, uri);
        return Robolectric.buildActivity(ShareEntryActivity.class, intent).setup().get();
    }

    @Test
    public void aSharedVideoOpensTheEditorOnItAndAMissingOneTheReportDialog() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        File clip = TestVideos.turnedClip(dir);

        ShareEntryActivity activity = share(Uri.fromFile(clip));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), next.getComponent().getClassName());
        // The editor gets paths as a string list under Key.File.Paths, holding the file URI's
        // absolute path.
        assertEquals(clip.getAbsolutePath(), next.getStringArrayListExtra("Key.File.Paths").get(0));
        assertTrue(activity.isFinishing());

        // gone.mp4 is never written, so this URI points at nothing.
        activity = share(Uri.fromFile(new File(dir, "gone.mp4")));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}
