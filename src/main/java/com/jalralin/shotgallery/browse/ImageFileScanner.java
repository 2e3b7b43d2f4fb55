/*
 * Scans the device's external image store, newest first, and returns the images grouped by parent
 * folder in a map sorted by PhotoPathComparator, plus a "/Recent" entry. Progress is reported as
 * whole percentages while rows are read. When the store has 500 rows or fewer, each file is
 * checked on disk and only files above 20000 bytes go into Recent. Above 500 rows the disk checks
 * are skipped and, unless the scan is interrupted, Recent becomes the full list. A null map means
 * no image was collected.
 */
package com.jalralin.shotgallery.browse;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.app.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public final class ImageFileScanner implements MediaBrowser {
	
	/**
	 * Both lists are instance state filled by browse and not cleared at its start. allImages feeds
	 * the folder groups and largeImages feeds the Recent entry.
	 */
	List<MediaItem> allImages = new ArrayList<MediaItem>();
	List<MediaItem> largeImages = new ArrayList<MediaItem>();

	@Override
	public final TreeMap<String, List<MediaItem>> browse(final Context context,final ProgressListener listener) {
		Cursor cursor = null;
		try {
            final ContentResolver contentResolver = context.getContentResolver();
            final Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            final String[] columns = {MediaStore.Images.Media.DATA,MediaStore.Images.Media.DATE_MODIFIED,MediaStore.Images.Media.SIZE,
            		MediaStore.Video.Media._ID};

            // Rows come back by DATE_MODIFIED descending, so every list built below keeps
            // newest-first order.
            cursor = contentResolver.query(imageUri, columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
            	
            	int itemCount = cursor.getCount();
            	int curProgress = 0,preProgress=0;
                int indexData = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int indexLastModified = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
                boolean interrupted = false;

                while (cursor.moveToNext()) {
                    
                    if(Thread.currentThread().isInterrupted()){
                    	interrupted = true;
                    	break;
                    }
                    
                    // Integer percent of rows read. With 200 rows the first row gives 100/200 = 0
                    // and is not reported, and the second gives 1. An empty cursor never enters
                    // the loop, so an itemCount of 0 is never divided by.
                    curProgress = (cursor.getPosition() + 1) * 100 / itemCount;
                    if(listener!=null && curProgress-preProgress>0){

                    	preProgress = curProgress;
                    	listener.onProgress(preProgress);
                    }

                    final String path = cursor.getString(indexData);
                    final long lastModified = cursor.getLong(indexLastModified);

                    if (TextUtils.isEmpty(path)) {
                    	continue;
                    }
                    
                    // Above 500 rows, items are added without the existence and size checks, so no
                    // File is created per row.
                    if(itemCount>500){
                    	MediaItem item = new MediaItem();
                    	item.setDateModified(lastModified);
                    	item.setPath(path);
                    	item.setType(0);
                    	allImages.add(item);
                    	continue;
                    }
                    
                    File f = new File(path);
                    if(!f.exists()){
                    	continue;
                    }
                    
                    MediaItem item = new MediaItem();
                    item.setDateModified(lastModified);
                    item.setPath(path);
                    item.setType(0);
                    
                    allImages.add(item);
                    
                    long leng = f.length();
                    
                    if(leng > 20000L){
                    	//大于20000字节的文件放入 Recent
                    	largeImages.add(item);
                    }
                }
                
                // An interrupted scan leaves Recent as collected so far
                if(!interrupted && itemCount>500) {
                	// Recent then refers to the same list object as allImages.
                	largeImages = allImages;
                }
            }
        } catch (Exception e) {
            // Failures are only printed; whatever was collected before the error is still grouped
            // below.
            e.printStackTrace();
        }  finally {
        	AppUtils.closeCursorQuietly(cursor);
        }
		
		
		HashMap<String, List<MediaItem>> map = null; 
		TreeMap<String,List<MediaItem>> result = null;
		
		if (allImages == null || allImages.size() == 0) {
			return result;
		}
		
		map = new HashMap<String,List<MediaItem>>();
		
		File file = null;
        // Paths with no parent directory stay out of the folder groups, though they may still be
        // in Recent.
        for (MediaItem mediaItem : allImages) {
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
        
        result = new TreeMap<String,List<MediaItem>>(new PhotoPathComparator(this,context));
        result.putAll(map);
        
        if (!largeImages.isEmpty()) {
        	// "/Recent" is the key PhotoPathComparator places first.
        	result.put("/Recent", largeImages);
        }
        
		return result;
	}

}
