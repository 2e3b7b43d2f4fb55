/*
 * Lists the device's audio files from the MediaStore audio table and groups them into a map from
 * parent folder path to the items in that folder. scanAudioFiles reads the rows newest first and
 * keeps only rows whose path is non-empty and exists on disk, turning each into a MediaItem of
 * type 2. browse puts the groups into a TreeMap ordered by PathComparator, then adds a "/Recent"
 * entry from AppSettings when there are recent items. The progress listener passed to browse is
 * never called here.
 */
package com.jalralin.shotgallery.browse;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.FileUtils;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.app.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public final class AudioBrowser implements MediaBrowser {
    private static List<MediaItem> scanAudioFiles(Context t) {
        List<MediaItem> files = new ArrayList<>();
        ContentResolver resolver = t.getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Each of these columns is looked up with getColumnIndexOrThrow below, so a missing column
        // throws inside the try; the catch then ends the scan and keeps the rows read so far.
        String[] p = {"_data", "date_modified", "duration", "_display_name", "artist", "album", "album_id"};
        Cursor cursor = null;

        try {
            // The "date_modified DESC" order puts the newest files first, and each folder list
            // keeps that order because grouping appends items in scan order.
            cursor = resolver.query(uri, p, null, null, "date_modified DESC");
            if(cursor != null) {
                // The interrupt flag is checked before each row without being cleared, so an
                // interrupted BrowseMediaLibraryThread stops the scan early and returns a partial
                // list.
                while(cursor.moveToNext() && !Thread.currentThread().isInterrupted()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    long dateModified = cursor.getLong(cursor.getColumnIndexOrThrow("date_modified"));
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                    String fileName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                    String artist = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
                    String album = cursor.getString(cursor.getColumnIndexOrThrow("album"));
                    Long albumId = Long.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("album_id")));
                    // Rows with an empty path, or whose file no longer exists, are skipped, so
                    // stale MediaStore entries never reach the folder map.
                    if(!TextUtils.isEmpty(path) && FileUtils.fileExists(path)) {
                        MediaItem item = new MediaItem();
                        item.setPath(path);
                        item.setName(fileName);
                        item.setType(2);
                        item.setDateModified(dateModified);
                        item.setDuration(duration);
                        item.setAlbum(album);
                        item.setArtist(artist);
                        item.setAlbumId(albumId.longValue());
                        files.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AudioFileScanner", Log.getStackTraceString(e));
        } finally {
            // The cursor is closed in finally, so it is released both after a normal scan and
            // after an exception.
            AppUtils.closeCursorQuietly(cursor);
        }

        return files;
    }

    public final TreeMap<String, List<MediaItem>> browse(Context context, MediaBrowser.ProgressListener listener) {
        // Keys are ordered by folder name, not by full path; see PathComparator for how ties are
        // broken.
        TreeMap result = new TreeMap(new PathComparator(this));
        List musics = scanAudioFiles(context);
        // When the scan finds nothing, browse returns an empty map without reading the recent
        // items.
        if(musics.size() != 0) {
            HashMap folders = new HashMap();
            Iterator iterator = musics.iterator();

            // Group the audio files by their parent folder
            while(iterator.hasNext()) {
                MediaItem m = (MediaItem)iterator.next();
                String parent = (new File(m.getPath())).getParent();
                // getParent returns null for a path with no separator, and such items are left out
                // of every group.
                if(parent != null) {
                    List items = (List)folders.get(parent);
                    if(items == null) {
                        items = new ArrayList();
                        folders.put(parent, items);
                    }

                    ((List)items).add(m);
                }
            }

            result.putAll(folders);
            List recentItems = AppSettings.getRecentItems(context);
            if(!recentItems.isEmpty()) {
                // This entry is added after the folders, and the comparator sorts it by its name
                // "Recent" among the other folders.
                result.put("/Recent", recentItems);
            }
        }

        return result;
    }
}
