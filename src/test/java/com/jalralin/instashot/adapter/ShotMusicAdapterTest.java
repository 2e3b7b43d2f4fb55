package com.jalralin.instashot.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.app.MediaItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The music library's rows: the open row, the recent music under its label, the library (without
 * files gone from the disk), the end hint.
 */
@RunWith(RobolectricTestRunner.class)
public class ShotMusicAdapterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The MediaStore's audio table. */
    public static final class AudioRows extends ContentProvider {
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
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

    @Test
    public void listsTheRecentMusicFirstAndLeavesOutMissingFiles() throws Exception {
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
        for (int i = 0; i < 200 && adapter.getItemCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        int[] types = {BaseMusicAdapter.TYPE_OPEN_FROM, BaseMusicAdapter.TYPE_RECENT, BaseMusicAdapter.TYPE_MUSIC,
                BaseMusicAdapter.TYPE_MUSIC, BaseMusicAdapter.TYPE_MUSIC, BaseMusicAdapter.TYPE_END_HINT};
        assertEquals(types.length, adapter.getItemCount());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], adapter.getItemViewType(i));
        }
        assertEquals(used.getPath(), adapter.getItem(2).getPath());
        assertEquals(other.getPath(), adapter.getItem(3).getPath());
        assertEquals(used.getPath(), adapter.getItem(4).getPath());
        assertNull(adapter.getItem(5));
    }
}
