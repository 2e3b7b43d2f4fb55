/*
 * Fills the rows of the AudioRows provider, registered under MediaStore.AUTHORITY, and marks one
 * file as recent through AppSettings. It then checks the row types and items that ShotMusicAdapter
 * builds from both once its load finishes.
 */
package com.jalralin.instashot.adapter;

import static com.jalralin.instashot.EditorTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.provider.MediaStore;

import com.jalralin.instashot.EditorTestSupport.AudioRows;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.app.MediaItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

/**
 * The music library's rows: the open row, the recent music under its label, the library (without
 * files gone from the disk), the end hint.
 */
@RunWith(RobolectricTestRunner.class)
public class ShotMusicAdapterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsTheRecentMusicFirstAndLeavesOutMissingFiles() throws Exception {
        // Two of the provider's rows point at real files. The third row's path doesn't exist, so
        // the adapter must drop it.
        File used = folder.newFile("used.m4a");
        File other = folder.newFile("other.m4a");
        AudioRows.rows.clear();
        AudioRows.rows.add(new Object[]{other.getPath(), 3L, 1000L, "other.m4a", "", "", 1L});
        AudioRows.rows.add(new Object[]{"/gone/gone.m4a", 2L, 1000L, "gone.m4a", "", "", 1L});
        AudioRows.rows.add(new Object[]{used.getPath(), 1L, 1000L, "used.m4a", "", "", 1L});
        Robolectric.setupContentProvider(AudioRows.class, MediaStore.AUTHORITY);
        AppSettings.setRecentItems(RuntimeEnvironment.getApplication(),
                Collections.singletonList(new MediaItem(used.getPath(), 2)));

        ShotMusicAdapter adapter = new ShotMusicAdapter(RuntimeEnvironment.getApplication());
        // The count stays at zero until the adapter's load finishes, so the test polls.
        waitFor(() -> adapter.getItemCount() > 0);

        // Open row, recent label, the recent file, the library's two existing files, then the end
        // hint: six rows from three provider rows and one recent item.
        int[] types = {BaseMusicAdapter.TYPE_OPEN_FROM, BaseMusicAdapter.TYPE_RECENT, BaseMusicAdapter.TYPE_MUSIC,
                BaseMusicAdapter.TYPE_MUSIC, BaseMusicAdapter.TYPE_MUSIC, BaseMusicAdapter.TYPE_END_HINT};
        assertEquals(types.length, adapter.getItemCount());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], adapter.getItemViewType(i));
        }
        assertEquals(used.getPath(), adapter.getItem(2).getPath());
        assertEquals(other.getPath(), adapter.getItem(3).getPath());
        // The recent file keeps its library row as well, so it appears twice.
        assertEquals(used.getPath(), adapter.getItem(4).getPath());
        // The end hint row carries no item.
        assertNull(adapter.getItem(5));
    }
}
