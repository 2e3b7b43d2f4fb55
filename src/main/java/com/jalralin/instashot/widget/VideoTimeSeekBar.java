/*
 * Trim bar for a video clip. It shows a strip of frame thumbnails with two draggable handles,
 * whose positions are stored as fractions of the slider width in leftProgress and rightProgress.
 * onTouchEvent gives a touch to the nearer handle, moves it through dragLeft or dragRight, and
 * reports through OnSeekListener. onDraw then paints a floating label above the pressed handle,
 * the thumbnail track with the area outside the selection dimmed, and the round handle markers.
 * Nothing is drawn until setVideoClip has supplied a clip. Thumbnails are cached in the MediaClip
 * and filled by a ThumbnailExtractTask started from the first draw that finds too few frames.
 */
package com.jalralin.instashot.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.dialog.AppUtils;
import com.jalralin.graphicproc.graphicsitems.ItemAsyncTask;
import com.jalralin.instashot.common.MediaClip;

import tv.danmaku.ijk.media.player.ijkgrab.IjkThumbnailGrab;

/**
 * 修剪视频用的拖动条
 */
@TargetApi(10)
public class VideoTimeSeekBar extends View {

    protected IjkThumbnailGrab thumbnailGrab;

    protected int thumbWidth = 0;

    protected int thumbHeight = 0;

    protected int thumbCount = 0;

    protected long thumbTimeStep = 0;

    protected long durationMs = 0;

    protected int rotation = 0;

    protected String filePath = null;

    /**
     * Left handle position as a fraction of the slider width. Drags keep it between 0 and the
     * right handle's position.
     */
    protected float leftProgress = 0.f;

    /**
     * Right handle position as a fraction. Drags keep it between the left handle's position and 1.
     */
    protected float rightProgress = 1.f;

    /**
     * Records which handle the current gesture moves. It is set on ACTION_DOWN, cleared on up or
     * cancel, and read by onDraw to place the floating label.
     */
    protected boolean leftPressed = false;

    protected boolean rightPressed = false;

    protected int labelMargin;

    protected int endInset;

    /**
     * Radius of the handle circles. It is also the margin that keeps the floating label off the
     * view edges, and the strip left below the track by getContentHeight.
     */
    protected int markerRadius;

    /**
     * 2 dp, half of the 4 dp barThickness: the offset from a bar's left edge to its centre, used
     * to centre circles and labels on the bars.
     */
    protected int markerPadding;

    /**
     * Height of the top band that holds the floating label; the track and handles are drawn below
     * it.
     */
    protected int timeLabelHeight;

    /**
     * Left gap before the track. A handle's x is sidePadding + progress * width, in both touch
     * handling and drawing.
     */
    protected int sidePadding;

    protected int barThickness;

    protected int clipIndex;

    protected long trimStartTime;

    protected long trimEndTime;

    protected long clipStartTime;

    protected long clipEndTime;

    /**
     * Supplies duration, size, times and the thumbnail cache; it is null until setVideoClip, and
     * onDraw draws nothing while it is null.
     */
    protected MediaClip videoClip = null;

    /**
     * Display width over height, with the sides swapped when rotation is not a multiple of 180.
     */
    protected float aspectRatio = 1.f;

    protected Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Shared by the label background and the dimming, so each use sets its colour just before
     * drawing.
     */
    protected Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    protected TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public VideoTimeSeekBar(Context context) {
        super(context);
        initView(context);
    }

    public VideoTimeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoTimeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Converts dp and sp to pixels once. Touch handling and drawing both read these fields, so
     * changing one moves hit areas and visuals together.
     */
    protected void initView(Context context){
        barPaint.setColor(0xffef257d);
        textPaint.setColor(0xff807f80);
        textPaint.setTextSize(AppUtils.spToPx(context, 12));
        textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));

        markerPadding = AppUtils.dpToPx(context, 2);
        barThickness = AppUtils.dpToPx(context, 4);
        markerRadius = AppUtils.dpToPx(context, 10);
        labelMargin = AppUtils.dpToPx(context, 12);
        sidePadding = AppUtils.dpToPx(context, 16);
        endInset = AppUtils.dpToPx(context, 32);
        timeLabelHeight = AppUtils.dpToPx(context, 22);
    }

    public final float getLeftProgress() {
        return leftProgress;
    }

    /**
     * Both setters store the value without clamping and only request a redraw; no listener is
     * notified.
     */
    public final void setLeftProgress(float leftProgress) {
        this.leftProgress = leftProgress;
        invalidate();
    }

    public final void setRightProgress(float rightProgress) {
        this.rightProgress = rightProgress;
        invalidate();
    }

    public final float getRightProgress() {
        return rightProgress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A null event is consumed and otherwise ignored.
        if (event == null) {
            return true;
        }

        float startX;
        float endX;
        float mX;
        float mY;
        // A handle sits at progress * sliderWidth + sidePadding. For example, width 1080, endInset
        // 96, barThickness 12 and sidePadding 48 give sliderWidth 972, and progress 0.5 gives x = 534.
        float sliderWidth = getMeasuredWidth() - endInset - barThickness;
        // Handle x values are truncated to whole pixels, as in onDraw, so hit testing matches what
        // is drawn.
        startX = (int) (leftProgress * sliderWidth) + sidePadding;
        endX = (int) (rightProgress * sliderWidth) + sidePadding;

        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                mX = event.getX();
                float leftX = Math.abs(mX - startX);
                float rightX = Math.abs(mX - endX);
                // The nearer handle wins. When both sit at 1 they share one x and the distances
                // tie, so this clause gives the touch to the left handle, the only one that can
                // still move left.
                if ((leftX < rightX) || (leftProgress >= 1.0f && rightProgress >= 1.0f)) {
                    leftPressed = true;
                    notifyTouchDown(true);
                    dragLeft(sliderWidth, endX, mX);
                    ViewCompat.postInvalidateOnAnimation(this);
                    break;
                }

                // Likewise, when both sit at 0 the right handle takes the touch, being the only
                // one that can move right.
                if ((leftX > rightX) || (leftProgress <= 0.0f && rightProgress <= 0.0f)) {
                    rightPressed = true;
                    notifyTouchDown(false);
                    dragRight(sliderWidth, startX, mX);
                    ViewCompat.postInvalidateOnAnimation(this);
                    break;
                }

                // On any other tie the side decides. For example, startX 100, endX 200 and a touch
                // at 150 tie, and since 150 ≥ 100 the right handle is picked.
                if (leftX == rightX) {
                    if (mX < startX) {
                        leftPressed = true;
                        notifyTouchDown(true);
                        dragLeft(sliderWidth, endX, mX);
                        ViewCompat.postInvalidateOnAnimation(this);
                    } else if (mX >= startX) {
                        rightPressed = true;
                        notifyTouchDown(false);
                        dragRight(sliderWidth, startX, mX);
                        ViewCompat.postInvalidateOnAnimation(this);
                    }
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mX = event.getX();
                mY = event.getY();
                // Moves go to whichever handle ACTION_DOWN chose. The other handle's current x is
                // passed as the clamp limit, so the handles cannot cross.
                if (leftPressed) {
                    dragLeft(sliderWidth, endX, mX);
                    ViewCompat.postInvalidateOnAnimation(this);
                } else if (rightPressed) {
                    dragRight(sliderWidth, startX, mX);
                    ViewCompat.postInvalidateOnAnimation(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel end the gesture the same way, so onTouchUp fires even for a
                // cancelled gesture.
                if (leftPressed) {
                    leftPressed = false;
                    notifyTouchUp(true);
                    ViewCompat.postInvalidateOnAnimation(this);
                } else if (rightPressed) {
                    rightPressed = false;
                    notifyTouchUp(false);
                    ViewCompat.postInvalidateOnAnimation(this);
                }
                break;
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Clamps x between the left handle's x and the slider's right end, then turns it back into a
     * fraction. For example, width 972, sidePadding 48 and x 777 give (777 - 48) / 972 = 0.75.
     * Each move then fires onDragEnd, not onDrag.
     */
    protected void dragRight(float width, float leftMgrPos, float x) {
        if (x < leftMgrPos) {
            x = leftMgrPos;
        } else {
            if (x > width + sidePadding) {
                x = width + sidePadding;
            }
        }

        rightProgress = (x - sidePadding) / width;
        notifyProgress();
    }

    /**
     * Clamps x between sidePadding and the right handle's x, stores the fraction and reports it
     * through onDrag. For example, a touch at x 10 clamps to 48 and gives 0.
     */
    private void dragLeft(float width, float rightMgrPos, float x) {
        if (x < sidePadding) {
            x = sidePadding;
        } else {
            if (x > rightMgrPos) {
                x = rightMgrPos;
            } else {
                if (x > sidePadding + width) {
                    x = sidePadding + width;
                }
            }
        }

        leftProgress = (x - sidePadding) / width;
        float progress = leftProgress;
        if (seekListener != null) {
            seekListener.onDrag(progress);
        }
    }

    protected void notifyProgress() {
        if (seekListener != null) {
            seekListener.onDragEnd();
        }
    }

    /**
     * onTouchDown and onTouchUp receive true for the left handle and false for the right.
     */
    public interface OnSeekListener {
        void onDrag(float progress);
        void onDragEnd();
        void onTouchDown(boolean left);
        void onTouchUp(boolean left);
    }

    private void notifyTouchDown(boolean left) {
        if (seekListener != null) {
            seekListener.onTouchDown(left);
        }
    }

    private void notifyTouchUp(boolean left) {
        if (seekListener != null) {
            seekListener.onTouchUp(left);
        }
    }

    /**
     * clip must be non-null. With a null source URI only videoClip changes, and the other clip
     * fields keep their earlier values. A redraw is requested in both cases.
     */
    public final void setVideoClip(MediaClip clip) {
        videoClip = clip;
        if (videoClip.getSourceUri() != null) {
            filePath = AppUtils.uriToPath(videoClip.getSourceUri());
            rotation = videoClip.getFrameCount();
            clipIndex = clip.getState();
            trimStartTime = clip.getFadeInUs();
            trimEndTime = clip.getFadeOutUs();
            durationMs = computeDurationMs();
            clipStartTime = clip.getStartTime();
            clipEndTime = clip.getEndTime();

            // For example, a 1920 by 1080 clip gives 1.778 with rotation 0 or 180, and 1080 / 1920
            // = 0.5625 with rotation 90.
            if (rotation % 180 == 0) {
                aspectRatio = videoClip.getWidth() * 1.0f / videoClip.getHeight();
            } else {
                aspectRatio = videoClip.getHeight() * 1.0f / videoClip.getWidth();
            }
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Divides getFileDuration by 1000, truncating. The thumbnail time step and getTimeAt work from
     * this value.
     */
    protected long computeDurationMs() {
        return videoClip.getFileDuration() / 1000L;
    }

    protected OnSeekListener seekListener;

    public final void setSeekListener(OnSeekListener listener) {
        seekListener = listener;
    }

    OnPositionListener progressListener;

    public final void setProgressListener(OnPositionListener listener) {
        progressListener = listener;
    }

    public interface OnPositionListener {
        void onPositionChanged(int position);
    }

    protected ItemAsyncTask<Void, Integer, Boolean>  loadTask;

    /**
     * Clearing loadTask lets a later draw start a new extraction if the clip still holds fewer
     * frames than needed.
     */
    public final void cancelLoading() {
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }

    protected String floatingText;

    /**
     * The label shows only while a handle is pressed; a null or empty text draws no label.
     */
    public final void setFloatingText(String text) {
        floatingText = text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (videoClip == null) {
            return;
        }

        /* 有效显示区域 */
        int treackWidth = getMeasuredWidth() - AppUtils.dpToPx(getContext(), 36);
        // The track width is the view width less 36 dp, the same amount as endInset plus
        // barThickness in onTouchEvent up to pixel rounding, so handles are drawn where touches
        // find them.
        int treackStartX = (int) (treackWidth * leftProgress) + sidePadding;
        int treackEndX = (int) (treackWidth * rightProgress) + sidePadding;

        if (!TextUtils.isEmpty(floatingText)) {
            canvas.save();
            // Clipping to the top band keeps the label from drawing over the track.
            canvas.clipRect(0, 0, getMeasuredWidth(), timeLabelHeight);

            final TextPaint paint = textPaint;
            String text = floatingText;
            float textWidth = text != null ? paint.measureText(text) : 0;
            maskPaint.setColor(0xe5e1e1e1);

            int maskHeight =  timeLabelHeight - barThickness; /* 需要减少上下边距 (barThickness) */
            float left;
            float right;
            if (leftPressed) {
                // The pill is centred on the pressed handle's marker and is textWidth plus
                // maskHeight wide, leaving half its height as padding on each side, then shifted
                // to stay markerRadius from both view edges. For example, at 3x density maskHeight
                // is 54, so a 100 px label over a marker at x 60 starts at -17, is moved to 30 and
                // ends at 184.
                left = treackStartX + markerPadding - textWidth / 2.f - maskHeight / 2;
                right = treackStartX + markerPadding + textWidth / 2.f + maskHeight / 2;

                if (left <= markerRadius) {
                    left = markerRadius;
                    right = left + textWidth + maskHeight;
                } else if (right >= getMeasuredWidth() - markerRadius) {
                    right = getMeasuredWidth() - markerRadius;
                    left = getMeasuredWidth() - markerRadius - textWidth - maskHeight;
                }
                RectF rect = new RectF(left, 0, right, maskHeight);

                canvas.drawRoundRect(rect, maskHeight / 2, maskHeight / 2, maskPaint);
                // Text begins half a pill height in from the left edge, with its baseline at
                // timeLabelHeight minus twice barThickness.
                canvas.drawText(floatingText, left + maskHeight / 2, timeLabelHeight - barThickness * 2, textPaint);
            }

            // This is not an else-branch: the right handle's label follows the same rules whenever
            // rightPressed is set.
            if (rightPressed) {
                left = treackEndX + markerPadding - textWidth / 2.f - maskHeight / 2;
                right = treackEndX + markerPadding + textWidth / 2.f + maskHeight / 2;

                if (left <= markerRadius) {
                    left = markerRadius;
                    right = left + textWidth + maskHeight;
                } else if (right >= getMeasuredWidth() - markerRadius) {
                    right = getMeasuredWidth() - markerRadius;
                    left = getMeasuredWidth() - markerRadius - textWidth - maskHeight;
                }
                RectF rect = new RectF(left, 0, right, maskHeight);

                canvas.drawRoundRect(rect, maskHeight / 2, maskHeight / 2, maskPaint);
                canvas.drawText(floatingText, left + maskHeight / 2, timeLabelHeight - barThickness * 2, textPaint);
            }

            canvas.restore();
        }

        // The track is drawn before the handles, so the circles overlap the frame bars.
        drawTrack(canvas, treackWidth, treackStartX, treackEndX);
        drawHandles(canvas, treackStartX, treackEndX);
    }

    /**
     * 绘制缩略图轨道及选中区域的边框
     */
    protected void drawTrack(Canvas canvas, int trackWidth, int treackStartX, int treackEndX) {
        canvas.save();
        // The track is shifted below the label band and clipped from sidePadding to 20 dp past
        // trackWidth, over the content height.
        canvas.translate(0, timeLabelHeight);
        canvas.clipRect(sidePadding, 0, trackWidth + AppUtils.dpToPx(getContext(), 20), getContentHeight());

        drawThumbnails(canvas);

        // Half-transparent black dims the areas outside the selection. The right dim starts after
        // the right bar, so the bar stays undimmed.
        maskPaint.setColor(0x80000000);
        canvas.drawRect(sidePadding, 0, treackStartX, getContentHeight(), maskPaint);
        canvas.drawRect(treackEndX + barThickness, 0, trackWidth + sidePadding + barThickness, getContentHeight(), maskPaint);

        // Two vertical bars at the handles, plus top and bottom bars spanning between them, form
        // the selection frame.
        canvas.drawRect(treackStartX, 0, treackStartX + barThickness, getContentHeight(), barPaint);
        canvas.drawRect(treackEndX, 0, treackEndX + barThickness, getContentHeight(), barPaint);
        canvas.drawRect(treackStartX, 0, treackEndX + barThickness, barThickness, barPaint);
        canvas.drawRect(treackStartX, getContentHeight() - barThickness, treackEndX + barThickness, getContentHeight(), barPaint);

        canvas.restore();
    }

    /**
     * Circles are centred vertically in the content area at x + markerPadding, the middle of each
     * bar. The clip spans the full view width, so circles can extend past the track's clip.
     */
    protected void drawHandles(Canvas canvas, int treackStartX, int treackEndX) {
        canvas.save();
        canvas.translate(0, timeLabelHeight);
        canvas.clipRect(0, 0, getMeasuredWidth(), getContentHeight());

        canvas.drawCircle(treackStartX + markerPadding, getContentHeight() / 2.f, markerRadius, barPaint);
        canvas.drawCircle(treackEndX + markerPadding, getContentHeight() / 2.f, markerRadius, barPaint);

        canvas.restore();
    }

    /**
     * 绘制缩略图（帧）
     */
    protected final void drawThumbnails(Canvas canvas) {
        // The thumbnail layout is computed on the first draw and reused while thumbCount stays
        // non-zero. For example, width 1080, sidePadding 48 and 144 px thumbs give 984 / 144 = 6
        // slots; a 12000 ms duration gives a 2000 ms step; the count then becomes 7, so one more
        // thumbnail covers the leftover width.
        if (thumbCount == 0) {
            thumbWidth =  AppUtils.dpToPx(getContext(), 48);
            thumbHeight = getContentHeight();
            thumbCount = (getMeasuredWidth() - sidePadding * 2) / thumbWidth;
            thumbTimeStep = durationMs / thumbCount;
            thumbCount += 1;
        }

        // Drawing starts once the clip caches enough frames or a task exists. Missing or recycled
        // frames are skipped, so a partial strip shows during loading. Otherwise a single
        // ThumbnailExtractTask is started, and the non-null loadTask stops later draws from
        // starting another.
        if (getThumbnailCount() >= thumbCount || loadTask != null) {
            for (int i = 0; i < thumbCount; ++i) {
                Bitmap bitmap = getThumbnail(i);
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, sidePadding + (thumbWidth * i), 0, null);
                }
            }
        } else {
            loadTask = new ThumbnailExtractTask(this);
            loadTask.execute(new Void[0]);
        }
    }

    /**
     * Step times position times 1000, offset by clipStartTime. For example, a 2000 step at
     * position 3 gives 6,000,000 + clipStartTime.
     */
    protected long getTimeAt(int position) {
        return thumbTimeStep * position * 1000L + clipStartTime;
    }

    /**
     * Height for thumbnails and the frame: the view height minus the label band above and
     * markerRadius below. For example, an 80 dp view gives 80 - 10 - 22 = 48 dp.
     */
    protected final int getContentHeight() {
        return getMeasuredHeight() - markerRadius - timeLabelHeight;
    }

    /**
     * 获取缩略图（帧）
     */
    protected Bitmap getThumbnail(int index) {
        // The frame cache is held by the MediaClip, and these three protected hooks are how
        // drawing reads and stores frames, so a subclass can redirect them.
        return videoClip.getFrame(index);
    }

    protected int getThumbnailCount() {
        return videoClip.getFrameCount2();
    }

    protected void setThumbnail(int index, Bitmap bitmap) {
        videoClip.setFrame(index, bitmap);
    }
}
