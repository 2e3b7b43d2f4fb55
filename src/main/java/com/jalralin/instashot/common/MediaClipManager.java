/*
 * Keeps the project's clips as one ordered list in a process-wide singleton, with a running total
 * of clip lengths and project settings for speed, aspect ratio, locked and enabled. Inserts,
 * removals, trims and per-clip speed changes subtract the old getLength and add the new one, so
 * totalDuration stays in step without a recount. State is saved as a serialized ClipManagerInfo in
 * AppSettings; getInstance restores it once when the singleton is built, and loadState can later
 * copy saved clip fields onto clips already present. removeClipAt, validateClips and clear release
 * a clip's surface and cached frames before dropping it.
 */
package com.jalralin.instashot.common;

import android.content.Context;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.FileUtils;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.app.ClipManagerInfo;
import com.jalralin.instashot.videoengine.VideoClip;
import jp.co.cyberagent.android.gpuimage.a.c_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class MediaClipManager
{
	/**
	 * volatile so the double-checked locking in getInstance publishes a fully restored instance.
	 */
	private static volatile MediaClipManager instance 		= null;
	
	private long totalDuration				 		= 0;
	
	private double speed 							= 1;
	/**
	 * -1 means unset; insertClip fills it from the first clip's width/height, and clear resets it.
	 */
	private double aspectRatio 						= -1;
	
	private boolean locked 							= false;
	
	private LinkedList<MediaClip> clipList 			= new LinkedList<MediaClip>();
	
	private Context context 						= null;
	
	private MediaClip currentClip;

	private boolean enabled = true;
	
	private MediaClipManager(Context context)
	{
		this.context = context;
	}
	
	public final LinkedList<MediaClip> getClipList()
	{
		return clipList;
	}
	
	public final void saveState() 
	{
	    // Snapshots the clip list as plain VideoClips plus the manager fields; restoreState and
	    // loadState read the same format back.
	    ClipManagerInfo managerInfo = new ClipManagerInfo();
	    
	    managerInfo.speed = speed;
	    managerInfo.aspectRatio = aspectRatio;
	    managerInfo.locked = locked;
	    managerInfo.enabled = enabled;
	    managerInfo.totalDuration = totalDuration;
		managerInfo.mediaClipInfoList = getClipInfoList();
		
		AppSettings.setClipState(context, managerInfo.serialize());
	}
	
	public final void restoreState(String packedStr) {
	    
		// Inserts saved clips at positions 0, 1, ... ahead of any clips already held; insertClip
		// adds each length, after which the saved totalDuration and aspectRatio replace the
		// computed ones. A null or clip-less saved state is logged and changes nothing.
		ClipManagerInfo managerInfo = ClipManagerInfo.deserialize(packedStr);
		
		if (managerInfo == null || managerInfo.mediaClipInfoList == null) {
			Logger.e(TAG, "createMediaClipsFromSavedState: managerInfo == null || managerInfo.mMediaClipInfoList == null");
			return;
		}
		
		int index = 0;
		List<VideoClip> clipInfoList = managerInfo.mediaClipInfoList;
		for (VideoClip clipInfo : clipInfoList) {
			insertClip(index, new MediaClip(clipInfo));
			index++;
		}
		
		Logger.e(TAG, "createMediaClipsFromSavedState: mediaClipInfoList size=" + managerInfo.mediaClipInfoList.size());
		
		speed = managerInfo.speed;
		aspectRatio = managerInfo.aspectRatio;
		locked = managerInfo.locked;
		totalDuration = managerInfo.totalDuration;
	}

	public final void loadState(Context context) {
		
		ClipManagerInfo managerInfo = ClipManagerInfo
				.deserialize(AppSettings
						.getClipState(context));
		
		// Applies only when the saved list matches the current clip count, copying saved fields
		// onto the clip at the same index; no clips are created or removed.
		if (clipList.size() == 0 || managerInfo == null || clipList.size() != managerInfo.mediaClipInfoList.size()) {
			return;
		}

		int index = 0;
		List<VideoClip> clipInfoList = managerInfo.mediaClipInfoList;
		for (VideoClip clipInfo : clipInfoList) {
			this.getClip(index).copyFrom(clipInfo);
			index++;
		}

		speed = managerInfo.speed;
		aspectRatio = managerInfo.aspectRatio;
		locked = managerInfo.locked;
		totalDuration = managerInfo.totalDuration;

	}

	
	public final List<VideoClip> getClipInfoList() {
		
	        List<VideoClip> clipInfoList = new ArrayList<VideoClip>();
			VideoClip videoClipInfo;
			for (MediaClip videoClip : clipList) {
				videoClipInfo = videoClip.toClipInfo();
				clipInfoList.add(videoClipInfo);
			}
			return clipInfoList;
	}
	
	public static MediaClipManager getInstance(Context context)
	{
		// The instance is restored from saved state before being assigned, and only the
		// application context is stored, so no shorter-lived context is held.
		if (instance == null) {
			synchronized (MediaClipManager.class) {
				if (instance == null) {
					final MediaClipManager tmpInstance = new MediaClipManager(
							context.getApplicationContext());
					tmpInstance.restoreState(AppSettings.getClipState(context));
					instance = tmpInstance;
				}
			}
		}
		return instance;
	}
		
	public final void applySpeed(double speed)
	{
		// The value becomes each clip's playbackRatio, the frame shape updateMatrix builds on, so
		// every clip's matrices are rebuilt right away.
		this.speed = speed;
		
		for (MediaClip clip : clipList) 
		{
			clip.setPlaybackRatio(speed);
			clip.updateMatrix();
		}
	}
	
	public final double getSpeed()
	{
		return speed;
	}
	
	public final boolean addClip(MediaClip clip) 
	{
		return insertClip(clipList.size(), clip);
	}
	
	public final boolean insertClip(int index, MediaClip clip) 
	{
		// index may equal the size to append; a negative index reaches LinkedList.add, which
		// throws IndexOutOfBoundsException.
		if (index > clipList.size()) 
		{
			return false;
		}
		
		clipList.add(index, clip);
		
		if (aspectRatio < 0) 
		{
			// Only the first clip into a manager with no aspect set fixes it; 1920x1080 gives
			// about 1.778.
			aspectRatio = ((double) clip.getWidth()) * 1.0 / clip.getHeight();
		}
		
		totalDuration += clip.getLength();
		
		return true;
	}
	
	public final boolean removeClipAt(int index) 
	{
		if (index < 0 || index >= clipList.size()) 
		{
			return false;
		}
		
		MediaClip clip = clipList.get(index);
		totalDuration -= clip.getLength();
		clip.releaseSurface();
		clip.releaseFrames();
		clipList.remove(index);
		
		return true;
	}
	
	public final boolean removeClip(MediaClip clip) 
	{
		// indexOf matches with equals, so the first equal clip is the one removed.
		int index = clipList.indexOf(clip);
		if (index < 0 || index >= clipList.size()) 
		{
			return false;
		}
		
		return removeClipAt(index);
	}
	
	public final boolean moveClip(int fromIndex, int toIndex) 
	{
		if (fromIndex < 0 || toIndex < 0) 
		{
			return false;
		}
		
		if (fromIndex > clipList.size() - 1 || toIndex > clipList.size() - 1) 
		{
			return false;
		}
		
		MediaClip clip 	= clipList.get(fromIndex);
		
		// Removing first makes toIndex a position in the final list: [A,B,C] moved from 0 to 2
		// becomes [B,C,A]. totalDuration is unaffected.
		clipList.remove(fromIndex);
		clipList.add(toIndex, clip);
		
		return true;
	}
	
	public final boolean trimClip(MediaClip clip, long startTime, long endTime) 
	{
		int index = clipList.indexOf(clip);
		if (index < 0) 
		{
			return false;
		}
		
		MediaClip tmp 	= clipList.get(index);
		
		long length = tmp.getLength();
	
		// Mode 3 sets fade and playback range both to the request; on failure the clip and the
		// total stay as they were.
		if (tmp.applyTrim(startTime, endTime, 3) == false) 
		{
			return false;
		}
		
		clipList.set(index, tmp);
		// Swaps the old length for the new: total 10,000,000 with this clip going from 4,000,000
		// to 3,000,000 gives 9,000,000.
		totalDuration = totalDuration - length + tmp.getLength();
		
		return true;
	}
	
	public final boolean trimClipStart(MediaClip clip, long startTime, long endTime) 
	{
		int index = clipList.indexOf(clip);
		if (index < 0) 
		{
			return false;
		}
		
		MediaClip tmp = clipList.get(index);
		
		long length = tmp.getLength();
		
		// Mode 1 clamps the request into the clip's current fade range instead of replacing that
		// range.
		if (tmp.applyTrim(startTime, endTime, 1) == false) 
		{
			return false;
		}
		
		clipList.set(index, tmp);
		totalDuration = totalDuration - length + tmp.getLength();
		
		return true;
	}
	
	public final boolean setClipSpeed(MediaClip clip, float speed) 
	{
		// The clip is not looked up in the list; its length is read before and after the speed
		// change so the total follows.
		totalDuration	-= clip.getLength(); 
		clip.setSpeed(speed);
		totalDuration	+= clip.getLength();
		
		return true;
	}
	
	// splits the clip in two at the first split time
	public final List<MediaClip> splitClip(MediaClip clip, long... splitTime) 
	{
		int index = clipList.indexOf(clip);
		if (index < 0) 
		{
			return null;
		}
		
		MediaClip origin = clipList.get(index);
		// splitNum is 1, so exactly two pieces result and only splitTime[0] is read; an empty
		// splitTime throws ArrayIndexOutOfBoundsException.
		int splitNum = 1;
		List<MediaClip> splitClips = new ArrayList<MediaClip>();
		
		int successCount = 0;
		// Marked ready before copying so every duplicate carries STATE_READY.
		origin.markAsReady();
		MediaClip baseClip = origin.duplicate();
		for (int i = 0; i < splitNum + 1; i++) 
		{
			// Each new piece is copied from baseClip, not origin, so origin's later trim cannot
			// reach it.
			MediaClip splitClip = baseClip.duplicate();
			
			if (i == 0) 
			{
				// The original is trimmed in place with mode 2 once the other pieces succeed, and
				// keeps its index. With fade 0..10,000,000 and split 4,000,000 it becomes 0..4,000,000.
				successCount++;
			} 
			else if (i == splitNum) 
			{
				// The last piece runs from its split time to the fade-out: fade 0..10,000,000
				// split at 4,000,000 gives 4,000,000..10,000,000, with its fade range set to the
				// same bounds.
				if (splitClip.applyTrim(splitTime[splitNum - 1], splitClip.getFadeOutUs(), 2)) 
				{
					successCount++;
				}
			} 
			else 
			{
				if (splitClip.applyTrim(splitTime[i - 1], splitTime[i], 2)) 
				{
					successCount++;
				}
			}
			
		    if (i == 0) 
		    {
            	splitClips.add(origin);
			} 
		    else 
		    {
                splitClips.add(splitClip);
			}
		}
		
		// Short-circuit || trims origin only after every other piece succeeded; a null return
		// leaves the list as it was.
		if (successCount != splitNum + 1 || !origin.applyTrim(origin.getFadeInUs(), splitTime[0], 2)) 
		{
			return null;
		}
		
		for (int i = 0; i < splitNum + 1; i++)
		{
            if (i == 0) 
            {
            	continue;
			}
            // New pieces go directly after origin, which keeps its index.
            clipList.add(index + i, splitClips.get(i));
		}
		
		return splitClips;
	}
	
	public final void releaseFrames(int index)
	{
		clipList.get(index).releaseFrames();
	}
	
	public final void releaseThumbnails(int index)
	{
		clipList.get(index).releaseThumbnails();
	}
	
	public final long getClipStartTime(int index)
	{
		// An index past the end returns -1; otherwise the sum of the lengths of all earlier clips,
		// so lengths 3,000,000 and 5,000,000 give 8,000,000 for index 2.
		if (index > clipList.size() - 1) 
		{
			return -1;
		}
		
		long duration = 0;
		
		for (int i = 0; i < index; i++) 
		{
			duration += clipList.get(i).getLength();
		}
		
		return duration;
	}
	
	public final MediaClip getClip(int index)
	{
		if (index < 0 || index >= clipList.size()) 
		{
			return null;
		}
		
		return clipList.get(index);
	}
	
	public final int indexOfClip(MediaClip clip)
	{
		return clipList.indexOf(clip);
	}
	
	public final int getClipCount()
	{
		return clipList.size();
	}
	
	public final long getTotalDuration()
	{
		return totalDuration;
	}
	
	public final long getClipOffset(int index)
	{
		long length = 0;
		
		// Same sum as getClipStartTime, but an index past the end returns 0 instead of -1.
		if (index > clipList.size() - 1) {
			return length;
		}
		
		for (int i = 0; i < index; i++)
		{
			length += clipList.get(i).getLength();
		}
		return length;
	}
	
	public final void clear()
	{
		// Surfaces go first, then each clip's frames and thumbnails, before the list is emptied
		// and totals, speed and aspect are reset; locked, enabled and currentClip keep their
		// values, and the saved state is set to null.
		releaseSurfaces();
		
		for (int i = 0; i < clipList.size(); i++)
		{
			MediaClip tmp = clipList.get(i);
			tmp.releaseFrames();
			tmp.releaseThumbnails();
		}
		
		clipList.clear();
		
		totalDuration 		= 0;
		speed 				= 1.0;
		aspectRatio 		= -1;
		AppSettings.setClipState(context, null);
		Logger.e(MediaClipManager.class.getSimpleName(), "cleanClips");
	}
	
	private static final String TAG = "MediaClipManager";
	
	public final void releaseSurfaces()
	{
		for (int i = 0; i < clipList.size(); i++)
		{
			clipList.get(i).releaseSurface();
		}
	}
	
	public final void recreateSurfaces()
	{
		for (int i = 0; i < clipList.size(); i++)
		{
			MediaClip clip = clipList.get(i);
			Logger.info(TAG, "clip:" + i + " reCreateSurface");
			// recreateSurface also re-registers each clip as its renderer's frame listener.
			clip.recreateSurface();
		}
	}
	
	public final void setFrameListener(MediaClip.FrameListener frameListener)
	{
		// Reaches only clips present now; clips added later keep whatever listener they already
		// had.
		for (int i = 0; i < clipList.size(); i++)
		{
			clipList.get(i).setFrameListener(frameListener);
		}
	}
	
	public final double getAspectRatio()
	{
		return aspectRatio;
	}
	
	public final void setAspectRatio(double aspectRatio)
	{
		this.aspectRatio = aspectRatio;
	}

	public final MediaClip getCurrentClip() {
		return currentClip;
	}

	public final void setCurrentClip(MediaClip currentClip) {
		this.currentClip = currentClip;
	}
	
	public final boolean validateClips()
	{
		Logger.e(MediaClipManager.class.getSimpleName(), "checkMediaClips");	
		//clean MediaClips
		Iterator<MediaClip> itr = clipList.iterator();
		MediaClip clip;
		while (itr.hasNext())
		{
			clip = itr.next();
	        // Null entries are kept; a clip with no file info, or whose file no longer exists, is
	        // removed along with its length, surface and frames.
	        if(clip != null && (clip.getFileInfo() == null || FileUtils.fileExists(clip.getFileInfo().getPath()) == false))
	        {
				totalDuration -= clip.getLength();
				clip.releaseSurface();
				clip.releaseFrames();
	            itr.remove();
	            Logger.e(MediaClipManager.class.getSimpleName(), "checkMediaClips: remove mediaClip");
	        }
	    }
		// True when at least one clip survives.
		return clipList != null && clipList.size() > 0; 	
	}
	
	public final void setClipVolume(float volume)
	{
		if (clipList != null && clipList.size() > 0)
		{
			MediaClip videoClip;
		    int size = clipList.size();
			for (int i = 0; i < size; i++) 
			{
				videoClip = clipList.get(i);
				videoClip.setVolume(volume);
			}
		}
		Logger.e(MediaClipManager.class.getSimpleName(), "setClipListVolume:" + volume);
	}
	
	public final boolean applyFilterToAll(MediaClip clip)
	{
		if (clip == null) {
			return false;
		}
		
		try {
			// type is read from the source filter once and set through a(int) on each target's
			// current filter, which is then replaced by a fresh clone of the source filter, so
			// each clip holds its own copy.
			int type = clip.getFilterProperty().a();
			
			for (MediaClip tmpClip : clipList) 
			{
	            if (tmpClip == clip) 
	            {
					continue;
				}
	            
				c_2 filter = (c_2) clip.getFilterProperty().clone();
			
				tmpClip.getFilterProperty().a(type);
				tmpClip.setFilterProperty(filter);
			}
			
			return true;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	// a clip counts when it has a track and its frame offset is not 7
	public final boolean hasValidClip()
	{
		for (MediaClip clip : clipList) 
		{
			if(clip.getTrackIndex() != -1 && clip.getFrameOffset() != 7) 
			{
				return true;
			}
		}
		
		return false;
	}
	
	public final boolean refreshClipsFrom(int clipIndex)
	{
		if (clipIndex > clipList.size()) 
		{
			return false;
		}
		for (int i = clipIndex; i < clipList.size(); i++) 
		{
			MediaClip tmp = clipList.get(i);
			
			// Re-applies each clip's own start and end through trimClip's mode 3, which makes its
			// fade range equal its playback range and refreshes totalDuration; clipIndex equal to
			// the size is a valid no-op.
			trimClip(tmp, tmp.getStartTime(), tmp.getEndTime());
		}
		return true;
	}
	
	public final void removeClipsFrom(int index)
	{
		if (index < clipList.size())
		{
	        // Drops every clip from index onward, subtracting each length; an index at or past the
	        // end does nothing.
	        ListIterator<MediaClip> sublistIterator = clipList.listIterator(index);
	    
    		MediaClip tmp;
	        while (sublistIterator.hasNext()) 
	        {
	        	tmp = sublistIterator.next();
	        	totalDuration -= tmp.getLength();
	        	sublistIterator.remove();
	        }
		}
	}
	
	public final boolean isLocked() {
		return locked;
	}

	public final void setLocked(boolean locked) {
		this.locked = locked;
	}

	public final void setSpeed(double speed) {
		this.speed = speed;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	
}
