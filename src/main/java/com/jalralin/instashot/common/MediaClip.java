/*
 * A VideoClip that also owns a ClipSurface renderer, caches decoded frames and thumbnails keyed by
 * seek value, and turns its rotation, mirroring, zoom and frame-offset fields into an Android
 * Matrix plus two 4x4 float arrays for drawing. The renderer calls onFrameAvailable, which counts
 * pending frames under a class-wide lock and forwards to the registered FrameListener; consumers
 * count them down with onFrameConsumed. applyFileInfo and applyTrim keep the trim, fade,
 * playback-range and length fields consistent with each other. updateMatrix must run after
 * playbackRatio, frameCount, frameOffset or rotation change so that getCenterOffset and
 * getBoundsRect see the new transform.
 */
package com.jalralin.instashot.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;

import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.FileUtils;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.animation.ScaleCurve;
import com.jalralin.instashot.encode.MatrixUtils;
import com.jalralin.instashot.ga.VideoErrorAnalytics;
import com.jalralin.instashot.videoengine.ClipOrientation;
import com.jalralin.instashot.videoengine.ClipSurface;
import com.jalralin.instashot.videoengine.VideoClip;
import com.jalralin.instashot.videoengine.VideoFileInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MediaClip extends VideoClip
                implements SurfaceTexture.OnFrameAvailableListener{
	private static final String TAG = "MediaClip";
    
	/**
	 * Set from FileUtils.getFileLength for the source path by the copying constructor and
	 * applyFileInfo; after the no-arg constructor it stays 0 until duplicate or applyFileInfo sets
	 * it.
	 */
	protected long duration;
	
	private Uri sourceUri;
	
	private ClipSurface renderer;
    private FrameListener frameListener;	
    
    /**
     * Decoded frames keyed by seek value; releaseFrames recycles every bitmap, so a bitmap handed
     * out by getFrame must not be drawn after that.
     */
    private Map<Integer, Bitmap> frames;
    private Map<Integer, Bitmap> thumbnails;
    
    /**
     * Transform in a virtual frame playbackRatio*1000 wide and 1000 high; updateMatrix rebuilds
     * it, translate adds to it, and getCenterOffset and getBoundsRect read it.
     */
    private Matrix matrix = new Matrix();
    
    /**
     * Frames signalled by the renderer but not yet consumed; guarded by the MediaClip class lock,
     * which every clip instance shares.
     */
    private int pendingFrames = 0;
    
    /**
     * Set to STATE_READY by markAsReady and copied by duplicate; nothing here moves it back to
     * STATE_DEFAULT.
     */
    private int state = STATE_DEFAULT;
	private static final int STATE_DEFAULT = 0;
	private static final int STATE_READY = 2;
    
    public interface FrameListener {
    	public void onFrameReady(MediaClip clip);
    }
    
    public MediaClip() {
    	renderer = new ClipSurface();
    	// Registers this clip as the renderer's listener so onFrameAvailable fires for each frame
    	// the surface receives.
    	renderer.setFrameListener(this);
    	frames = new HashMap<Integer, Bitmap>();
    	thumbnails = new HashMap<Integer, Bitmap>();
    }
    
    public MediaClip(VideoClip fileInfo) {
    	super(fileInfo);
    	// Path-derived fields come from the given clip's file info; the renderer and both caches
    	// start fresh and are not shared with the source.
    	sourceUri = AppUtils.pathToUri(fileInfo.getFileInfo().getPath());
        duration = FileUtils.getFileLength(fileInfo.getFileInfo().getPath());
    	renderer = new ClipSurface();
    	renderer.setFrameListener(this);
    	frames = new HashMap<Integer, Bitmap>();
    	thumbnails = new HashMap<Integer, Bitmap>();
    }
    
    public final Bitmap getFrame(int seek) {
    	return frames.get(seek);
    }
    
    public final void setFrame(int seek, Bitmap bitmap) {
    	frames.put(seek, bitmap);
    }
    
    public final Bitmap getThumbnail(int seek) {
    	return thumbnails.get(seek);
    }
    
    public final void setThumbnail(int seek, Bitmap bitmap) {
    	thumbnails.put(seek, bitmap);
    }
    
	public final void releaseFrames() {
		if (frames != null) {
			// Recycles each cached bitmap and removes its entry through the iterator, so the map
			// ends empty and the pixel memory is released now rather than on collection.
			Iterator<Map.Entry<Integer, Bitmap>> iter = frames.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, Bitmap> entry = iter.next();
				entry.getValue().recycle();
				iter.remove();
			}
			frames.clear();
		}
	}
	
	public final void releaseThumbnails() {
		if (thumbnails != null) {
			Iterator<Map.Entry<Integer, Bitmap>> iter = thumbnails.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, Bitmap> entry = iter.next();
				entry.getValue().recycle();
				iter.remove();
			}
			thumbnails.clear();
		}
	}
	
    public final int getFrameCount2() {
    	return frames.size();
    }
    
    public final int getThumbnailCount() {
    	return thumbnails.size();
    }
    
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    	synchronized(MediaClip.class) {
    		// Counted before the listener runs, so a listener that calls hasPendingFrame already
    		// sees this frame; the listener itself is called outside the lock.
    		pendingFrames++;
    	}

		if (frameListener != null) {
			frameListener.onFrameReady(this);
		}
		else
		{
			// Without a listener the frame stays counted and only an analytics event is logged.
			VideoErrorAnalytics.logSurfaceListenerNull();
		}
    }
    
    public final void setFrameListener(FrameListener listener) {
    	frameListener = listener;
    }
    
    public final VideoClip toClipInfo() {
    	// Plain VideoClip built from this clip; the manager's getClipInfoList uses it when saving
    	// state.
    	return new VideoClip(this);
    }
    
    // a range must span at least 500 us and fit into the total length
    private boolean isValidRange(long startTime, long endTime) {
		// Times in microseconds; with totalLength 10,000,000: 0..400 fails the 500 minimum,
		// 1,000..1,400 is too short, 0..10,000,000 passes and 0..10,000,001 exceeds totalLength.
		if ((startTime < 0)
				|| (endTime < 500L)
				|| (startTime + 500L > endTime)) {
			return false;
		}
		
		if (endTime - startTime > totalLength) {
			return false;
		}
		return true;
	}
    
    public final boolean applyFileInfo(VideoFileInfo fileInfo) {
    	sourceUri = AppUtils.pathToUri(fileInfo.getPath());
    	this.fileInfo = fileInfo;
        duration = FileUtils.getFileLength(fileInfo.getPath());
        
		if (this.fileInfo != null) 
		{
			// trimStart is the larger of getCropY and getCropX less getStartTime, times 1.0E6;
			// trimEnd is the smaller of the two crop sums less getStartTime. Example: cropX 1.5,
			// cropY 0.5, start 0 gives trimStart 1,500,000.
			this.trimStart = (long) ((Math.max(this.fileInfo.getCropY(), this.fileInfo.getCropX()) - this.fileInfo.getStartTime()) * 1.0E6);	
	    	this.trimEnd = (long) ((Math.min(this.fileInfo.getCropY() + this.fileInfo.getCropHeight(), this.fileInfo.getCropX() + this.fileInfo.getCropWidth()) - this.fileInfo.getStartTime()) * 1.0E6);
			// Starts below 200,000 snap to 0, so 150,000 becomes 0.
			if (trimStart < 200000) {
				trimStart = 0;
			}

			// trimEnd is capped at the file duration times 1.0E6; a duration of 8.0 caps it at
			// 8,000,000.
			if (trimEnd > this.fileInfo.getDuration() * 1.0E6) {
				trimEnd = (long) (this.fileInfo.getDuration() * 1.0E6);
			}
			
			// Fade range, playback range and all three lengths start equal to the trimmed span, so
			// the totalLength bound in the check below compares the span with itself.
			this.fadeIn = trimStart;
			this.fadeOut = trimEnd;

			this.startTime = trimStart;
			this.endTime = trimEnd;
			this.totalLength = trimEnd - trimStart;
			this.sourceLength = totalLength;
			this.sourceDuration = totalLength;
		}
		
		long startTime 	= this.startTime;
		long endTime 	= this.endTime;
		
		// A failing span returns false, but the fields assigned above keep their new values.
		if (isValidRange(startTime, endTime) == false) {
			return false;
		}

		if (startTime == 0 && endTime == 0) {
			this.startTime = startTime;
			this.endTime = totalLength;
			this.sourceLength = totalLength;
			this.fadeIn = startTime;
			this.fadeOut = sourceDuration = totalLength;
		} else {
			this.startTime = startTime;
			this.endTime = endTime;
			this.sourceLength = this.endTime - this.startTime;
			this.fadeIn = startTime;
			this.fadeOut = endTime;
			this.sourceDuration = this.endTime - this.startTime;
		}
    	return true;
    }
    
    public final long getDuration() {
    	return duration;
    }
    
    public final Uri getSourceUri() {
    	return sourceUri;
    }

    public final int getVideoWidth() {
    	return getWidth();
    }

    public final int getVideoHeight() {
    	return getHeight();
    }

    public final long getFileDuration() {
    	return getTotalLength();
    }

    /**
     * Length of the split range (fade-in to fade-out bound) in source time, before speed.
     */
    public final long getSplitDuration() {
    	return sourceDuration;
    }

    /**
     * Sets the zoom seek that updateMatrix reads from rotation.
     */
    public final void setOffset(int zoomSeek) {
    	setRotation(zoomSeek);
    }
    
    public final MediaClip duplicate() {
    	// The copy gets its own renderer and empty frame and thumbnail caches from the no-arg
    	// constructor; it shares sourceUri and the listener, clones fileInfo and copies matrix,
    	// then copyFrom(this) runs last.
    	MediaClip newClip = new MediaClip();
    	
    	newClip.sourceUri = sourceUri;
    	newClip.duration = duration;
    	newClip.frameListener = frameListener;
    	newClip.fileInfo = (VideoFileInfo) fileInfo.clone();
    	newClip.matrix = new Matrix(this.matrix);
    	newClip.state = this.state;
        newClip.copyFrom(this);
    	
    	return newClip;
    }
    
	public final void releaseSurface() {
    	renderer.releaseSurface();
	}
	
	public final void recreateSurface() {
		// A new surface needs this clip registered again as its frame listener, so both calls go
		// together.
		renderer.createSurface();
    	renderer.setFrameListener(this);
	}
	
	public final Surface getSurface() {
		Log.i(TAG, "getSurface");
		return renderer.getSurface();
	}
	
	public final SurfaceTexture getSurfaceTexture() {
		return renderer.getSurfaceTexture();
	}
	
	public final int getTextureId() {
		return renderer.getTextureId();
	}
	
	public final int getAspectMargin() {
	    // 0 when the displayed aspect is within 0.01 of playbackRatio, otherwise 50; 0.5625
	    // against 1.0 gives 50.
	    return Math.abs(getAspectRatio() - playbackRatio) < 0.01 ? 0 : 50;
	}
	
	@Override
	public final float getAspectRatio() {
		// frameCount holds the rotation in degrees (rotate90 steps it by 90 modulo 360): at 0 or
		// 180 this is width/height, at 90 or 270 height/width, so 1920x1080 turned 90 gives
		// 0.5625.
		return (this.frameCount % 180 == 0) ? ((float) getWidth()) / getHeight() : ((float) getHeight()) / getWidth();
	}
	
	public final void updateMatrix() {
		// Fresh arrays are filled and only published at the end, so the previous mvp and texture
		// pair stays intact while this runs.
		float[] mvpMatrix = new float[16];
		float[] textureMatrix = new float[16];
	    // Frame is playbackRatio units wide per unit of height, scaled to 1000 high; playbackRatio
	    // 1.7778 gives about 1777.8 by 1000.
	    float videoWidth = (float) playbackRatio * 1000.0f;
	    float videoHeight = 1000.0f;
	    
		MatrixUtils.setIdentity(mvpMatrix);
		MatrixUtils.setIdentity(textureMatrix);
		
		this.matrix.reset();
		
		int orientationTimes = this.getFileRotation() / 90;
		if (orientationTimes != 0) {
			this.matrix.postRotate(this.getFileRotation() / 90, (float) (playbackRatio / 2.0), 1.0F);
		}

		// muted mirrors left-right and reversed mirrors top-bottom around the frame centre, in
		// both the Matrix and the texture matrix.
		if (this.muted) {
			this.matrix.postScale(-1.0f, 1.0f, videoWidth / 2, videoHeight / 2);
			MatrixUtils.scale(textureMatrix, -1.0f, 1.0f);
		}

		if (this.reversed) {
			this.matrix.postScale(1.0f, -1.0f, videoWidth / 2, videoHeight / 2);
			MatrixUtils.scale(textureMatrix, 1.0f, -1.0f);
		}
		
		if (this.frameCount != 0) {
			//rotate
			this.matrix.postRotate(this.frameCount, videoWidth / 2.0f, videoHeight / 2.0f);
			MatrixUtils.rotate(textureMatrix, this.frameCount);
		}
		
		//scale
	    float ratio = getAspectRatio();
		float scaleX = 1.0f;
		float scaleY = 1.0f;
		
		// Fits the clip inside the frame by shrinking the looser axis: ratio 0.5625 in
		// playbackRatio 1.0 gives scaleX 0.5625 and scaleY 1.
		if (ratio < playbackRatio) {
			scaleX = (float) (ratio / playbackRatio);
		} else {
			scaleY = (float) (playbackRatio / ratio);
		}
		
		// frame offset 7 resets the scale seek
		if (frameOffset == 7) {
			rotation = 0;
		} 
    	// The seek passed to the scale curve is rotation, as set by setOffset, plus 50; frame
    	// offset 7 forces it to 50.
    	int filterSeek = rotation + 50;
    	ScaleCurve scale = new ScaleCurve();
    	double ratio2 = getAspectRatio();
        // Target scale is how far the clip must grow to fill the frame: 1 when the ratios match
        // within 0.01, ratio2/playbackRatio when the clip is wider, playbackRatio/ratio2 when
        // narrower; 0.5625 in 1.0 gives about 1.778.
        float originVideoRatio = Math.abs(ratio2 - playbackRatio) < 0.01 ? 1.0f 
                : (ratio2 > playbackRatio) ? (float) (1 / playbackRatio / (1 / ratio2)) 
                 : (float) (playbackRatio / ratio2);
        scale.setTargetScale(originVideoRatio);
		// The curve's result is kept in opacity and multiplies both fit factors below.
		this.opacity = scale.computeScale(filterSeek);
		
		this.matrix.setScale(opacity * scaleX, opacity * scaleY, videoWidth / 2, videoHeight / 2);
		MatrixUtils.scale(mvpMatrix, opacity * scaleX, opacity * scaleY);
		
        // frame offsets 3 to 6 align the frame to one border
        if (frameOffset == 3
        		|| frameOffset == 4
        		|| frameOffset == 5
        		|| frameOffset == 6
				) {
        	
        	// Shift is half the unused space on the tighter axis, rounded: width 1000 and min
        	// 0.5625 give (1000*0.4375/2+0.5) cast to int, 219. Offsets 3 and 5 move left and
        	// right, 4 and 6 up and down in screen coordinates.
        	float min = Math.min(scaleX, scaleY);
        	
        	float xLen = (int)(videoWidth * (1 - min) / 2 + 0.5f);
        	float yLen = (int)(1000 * (1 - min) / 2 + 0.5f);
        	
        	float offsetX = 0.0f;
        	float offsetY = 0.0f;
        	        	
        	switch (frameOffset) {
			case 3:
				offsetX = -xLen;
				break;
				
			case 4:
				offsetY = -yLen;
				break;
								
			case 5:
				offsetX = xLen;
				break;
				
			case 6:
				offsetY = yLen;
				break;

			default:
				offsetX = 0.0f;
				offsetY = 0.0f;
			}
        	
        	this.matrix.postTranslate(offsetX, offsetY);
			// mvpMatrix works in normalized device units, 2 per full width or height with y
			// pointing up, hence the factor 2 over the frame size and the negated y.
			MatrixUtils.translate(mvpMatrix, offsetX * 2 / videoWidth,
					-offsetY * 2 / 1000);
		}

		
        // Both arrays are assigned under the VideoClip class lock, so a reader taking the same
        // lock gets them as a matching pair.
        synchronized (VideoClip.class) {
			this.mvpMatrix = mvpMatrix;
			this.textureMatrix = textureMatrix;
		}
	}
	
	// offset coords with out concrete size
	public final PointF getCenterOffset() {
		// Maps the frame centre through matrix and scales it to fractions of the frame;
		// subtracting 0.5 gives the offset from centre. An untouched matrix yields (0,0); a
		// 219-unit shift right in a 1000-wide frame yields (0.219,0).
		float centerX = (float) (playbackRatio * 1000.0 / 2);
		float centerY = (float) (1000 / 2.0);
		float[] point = new float[] { centerX, centerY };
		float[] dst = new float[2];

		this.matrix.mapPoints(dst, point);

		PointF pointf = new PointF((float) (dst[0] /(playbackRatio * 1000.0)), (float) (dst[1] / 1000.0));
		
		pointf.offset(-0.5f, -0.5f);
		
		return pointf;
	}
	
	// border bounds rect
	public final RectF getBoundsRect() {
		// Maps the top-left and bottom-right corners and normalises them like getCenterOffset, so
		// an untouched matrix gives (-0.5,-0.5,0.5,0.5).
		float width = (float) (playbackRatio * 1000.0);
		float height = 1000;
		float[] upLeft = new float[] { 0, 0 };
		float[] downRight = new float[] { width, height };
		float[] dstUpLeft = new float[2];
		float[] dstDownRight = new float[2];
		
		this.matrix.mapPoints(dstUpLeft, upLeft);
		this.matrix.mapPoints(dstDownRight, downRight);
			
		RectF rectf = new RectF((float) (dstUpLeft[0] /(playbackRatio * 1000.0)), (float) (dstUpLeft[1] / 1000.0),
				                (float) (dstDownRight[0] /(playbackRatio * 1000.0)), (float) (dstDownRight[1] / 1000.0));
		
		rectf.offset(-0.5f, -0.5f);
		return rectf;
	}
	
	public final void flip() {
		// At 0 or 180 degrees the screen's left-right axis is the clip's x axis, so muted toggles;
		// at 90 or 270 reversed toggles instead. textureMatrix is mirrored directly; matrix and
		// mvpMatrix follow on the next updateMatrix.
		if (this.frameCount % 180 == 0) {
			this.muted = !muted;
		} else {
			this.reversed = !reversed;
		}
		
		MatrixUtils.scale(textureMatrix, -1.0f, 1.0f);
		getThumbnailCount();
	}
	
	public final void rotate90() {
		// Steps 0, 90, 180, 270 and back to 0.
		this.frameCount = (this.frameCount + 90) % 360;

		// With frame offset 7 the whole transform is rebuilt; otherwise the offset is turned with
		// ClipOrientation.rotate and only the texture matrix gets the extra 90 degrees.
		if (this.frameOffset == 7) {
			updateMatrix();
		} else {
			this.frameOffset = ClipOrientation.rotate(this.frameOffset);
			MatrixUtils.rotate(textureMatrix, 90.0f);
		}
		
		getFrameCount2();
	}

	public final void translate(float xOffset, float yOffset) {
		// Offsets are fractions of the frame: matrix moves in virtual units, mvpMatrix in
		// normalized units with y flipped. xOffset 0.1 at playbackRatio 1.0 moves matrix by 100
		// and mvpMatrix by 0.2.
		matrix.postTranslate((float)(xOffset * 1000.0f * playbackRatio),
				yOffset * 1000.0f);
		MatrixUtils.translate(mvpMatrix, xOffset * 2.0f, -yOffset * 2.0f);
	}
	
	// trimFrom: 0 sets the range, 1 clamps to the fade range, 2 sets the fade range, 3 sets both
	public final boolean applyTrim(long startTime, long endTime, int trimFrom) {
        // A rejected range returns before any field is written.
        if (isValidRange(startTime, endTime) == false) {
            return false;
        }
            
        switch (trimFrom) {
        case 0:
        	if (startTime == 0 && endTime == 0) {
				this.startTime = startTime;
				this.endTime = totalLength;
				this.fadeIn = startTime;
				this.fadeOut = totalLength;
            } else {
				this.startTime = startTime;
				this.endTime = endTime;
				this.fadeIn = startTime;
				this.fadeOut = endTime;
            }
                break;
        case 1:
        	// Mode 1 with fade 1,000,000..9,000,000: a request of 500,000..9,500,000 yields
        	// 1,000,000..9,000,000.
        	if (startTime < this.fadeIn) {
				this.startTime = this.fadeIn;
        	} else {
				this.startTime = startTime;
        	}
        	
        	if (endTime > this.fadeOut) {
				this.endTime = this.fadeOut;
        	} else {
				this.endTime = endTime;
        	}
            break;
        case 2:
        	// Mode 2 replaces the fade range and only narrows the playback range inward, never
        	// widening it.
        	this.fadeIn = startTime;
        	this.fadeOut = endTime;
        	if (startTime > this.startTime)
            	this.startTime = startTime;
        	if (endTime < this.endTime)
            	this.endTime = endTime;
            break;
        case 3:
        	this.fadeIn = startTime;
			this.startTime = startTime;
        	this.fadeOut = endTime;
			this.endTime = endTime;
            break;
        }
        // Every trimFrom recomputes both lengths; an unknown mode changes nothing else and still
        // returns true.
        this.sourceDuration = fadeOut - fadeIn;
		this.sourceLength = this.endTime - this.startTime;
        
        return true;
	}

	public final long getStartTime2() {
		// Sum of the lengths of the clips ahead of this one in the manager singleton; a clip not
		// in the list gets index -1, for which getClipStartTime returns 0.
		MediaClipManager mediaClipManager = MediaClipManager.getInstance(InstashotApplication.getAppContext());
		int index = mediaClipManager.indexOfClip(this);
		return mediaClipManager.getClipStartTime(index);
	}
	
	public final void onFrameConsumed() {
		synchronized (MediaClip.class) {
			// Clamped at 0, so a consume call with nothing pending leaves the count at 0.
			if (pendingFrames > 0) {
				pendingFrames--;
			}
		}
	}

	public final boolean hasPendingFrame() {
		synchronized (MediaClip.class) {
			return pendingFrames > 0;
		}
	}
	
	public final int getState() {
		return state;
	}
	
	public final void markAsReady() {
		state = STATE_READY;
	}
}
