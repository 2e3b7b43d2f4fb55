/*
 * Reads the existing videos from the external video store, newest first, and returns them grouped
 * by parent folder in a map sorted by VideoPathComparator. The full list is also stored under the
 * localized recent label, which the comparator puts first. queryVideos does the cursor work and
 * reports integer progress. browse only groups its result and returns null when no video was
 * found.
 */
package com.jalralin.shotgallery.browse;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.jalralin.dialog.FileUtils;
import com.jalralin.instashot.app.MediaItem;
import com.jalralin.shotgallery.cache.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class VideoFileScanner implements MediaBrowser {
	

    @Override
    public final TreeMap<String, List<MediaItem>> browse(final Context context,
            final ProgressListener listener) {
        
        String recent = context.getResources().getString(R.string.recent);
        
        // Never null: on error or interruption, queryVideos returns what it collected up to that
        // point.
        List<MediaItem> mAllVideos =  queryVideos(context, listener);

        HashMap<String, List<MediaItem>> map = null; 
        TreeMap<String,List<MediaItem>> result = null;

        if (mAllVideos.size() == 0 || recent==null) {
            return result;
        }

        map = new HashMap<String,List<MediaItem>>();

        File file = null;
        for (MediaItem mediaItem : mAllVideos) {
            final String path = mediaItem.getPath();
            file = new File(path);   

            String parentPath = file.getParent();

            if (parentPath != null) {
                List<MediaItem> list = map.get(parentPath);

                if (list == null) {
                    list = new ArrayList<MediaItem>();
                    map.put(parentPath, list);
                }

                list.add(mediaItem);
            } 
        }

        result = new TreeMap<String,List<MediaItem>>(new VideoPathComparator(this,recent));
        result.putAll(map);

        // Recent holds every video in query order, not a size-filtered subset as in the image
        // scanner.
        result.put(recent, mAllVideos);

        return result;
    }
    
    private static List<MediaItem> queryVideos(final Context context,
            final ProgressListener listener) {
        List<MediaItem> videos = new ArrayList<MediaItem>();
        
        context.getResources().getString(R.string.recent);
        
        Cursor cursor = null;
        try {
            final ContentResolver contentResolver = context.getContentResolver();
            final Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            final String[] columns = {MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DATE_MODIFIED,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media._ID,
                    
            };

            cursor = contentResolver.query(videoUri, columns, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                
                int itemCount = cursor.getCount();
                int curProgress = 0,preProgress=0;
                
                while (cursor.moveToNext()) {
                    
                    if(Thread.currentThread().isInterrupted()){
                        break;
                    }
                    
                    // With 3 rows, progress goes 33, 66, 100, and each value is reported once
                    // because it rises.
                    curProgress = (cursor.getPosition() + 1) * 100 / itemCount;
                    if(listener!=null && curProgress>preProgress){
                        preProgress = curProgress;
                        listener.onProgress(preProgress);
                    }

                    final String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    final long lastModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                    // Duration is looked up with getColumnIndex, unlike the other three columns,
                    // which use the throwing form.
                    final long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    // The id is read with getInt and widened to long before setId.
                    final long id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));

                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    
                    // Only paths that FileUtils reports as existing are kept. Type 1 marks a
                    // video, where the image scanner uses 0.
                    if (FileUtils.fileExists(path)) {
                        MediaItem mediaItem = new MediaItem();
                        mediaItem.setDateModified(lastModified);
                        mediaItem.setPath(path);
                        mediaItem.setType(1);
                        mediaItem.setDuration(duration);
                        mediaItem.setId(id);
                        videos.add(mediaItem);
                    }
                }
            }
        } catch (Exception e) {
            // Errors go both to stderr and to the Android log, and the partial list is still
            // returned.
            e.printStackTrace();
            Log.e("VideoFileScanner", android.util.Log.getStackTraceString(e));
        } finally {
            // The cursor is closed whether the loop finished, broke on interrupt, or threw.
            MediaUtils.closeQuietly(cursor);
        }
        

        return videos;
    }

}
