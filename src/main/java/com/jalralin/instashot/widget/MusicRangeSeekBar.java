/*
 * A range seek bar that draws text labels in a band above its two thumbs. onDraw paints the labels
 * first, then shifts the canvas down and lets the base class draw the bar. getBarHeight lowers the
 * height reported by the parent to match that shift. One label is centred on its thumb and clamped
 * to the view edges. Two labels are placed around their thumbs and shifted as a pair when either
 * would cross an edge. reset also clears both labels.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.jalralin.dialog.AppUtils;

public class MusicRangeSeekBar extends RangeSeekBar {
    /**
     * labelGap raises the text baseline above labelBaseline. trackInset takes back part of the
     * downward shift. All three are converted once, from dp to pixels.
     */
    private final int labelGap;
    private final int trackInset;
    private String startLabel;
    private String endLabel;
    private int labelBaseline;
    private TextPaint labelPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.FILTER_BITMAP_FLAG);

    public MusicRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.labelGap = AppUtils.dpToPx(context, 8.0F);
        this.trackInset = AppUtils.dpToPx(context, 5.0F);
        this.labelBaseline = AppUtils.dpToPx(context, 22.0F);
        this.labelPaint.setColor(-8355712);
        this.labelPaint.setTextSize(AppUtils.spToPx(context, 12));
        // The typeface is loaded from the app assets each time a bar is constructed.
        this.labelPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
    }

    @Override
    final void reset() {
        super.reset();
        this.startLabel = null;
        this.endLabel = null;
    }

    @Override
    protected final int getBarHeight() {
        // Example: a base height of 100 px, with labelBaseline 44 px and trackInset 10 px, gives
        // 100 - 44 + 10 = 66 px.
        return super.getBarHeight() - this.labelBaseline + this.trackInset;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Reached when at most one label is set. Whichever one is present is drawn alone over its
        // thumb.
        if(TextUtils.isEmpty(this.startLabel) || TextUtils.isEmpty(this.endLabel)) {
            if(!TextUtils.isEmpty(this.startLabel)) {
                this.drawLabel(this.startLabel, this.valueToScreenX(this.startValue), canvas);
            } else if(!TextUtils.isEmpty(this.endLabel)) {
                this.drawLabel(this.endLabel, this.valueToScreenX(this.endValue), canvas);
            }
        } else {
            float startX = 0.0F;
            String startText = this.startLabel;
            String endText = this.endLabel;
            float leftThumbX = this.valueToScreenX(this.startValue);
            float rightThumbX = this.valueToScreenX(this.endValue);
            if(!TextUtils.isEmpty(startText) && !TextUtils.isEmpty(endText)) {
                // The end label's width is used to place both labels.
                float textWidth = measureLabel(this.labelPaint, endText);
                float endX2;
                // If the thumbs are closer than one label width, the labels move fully outward:
                // the start label ends at the left thumb and the end label starts at the right
                // thumb. Otherwise each label is centred on its thumb, and rightThumbX becomes the
                // end label's left edge.
                if(rightThumbX - leftThumbX < textWidth) {
                    startX = leftThumbX - textWidth;
                    endX2 = rightThumbX + textWidth;
                } else {
                    startX = leftThumbX - textWidth / 2.0F;
                    endX2 = rightThumbX + textWidth / 2.0F;
                    rightThumbX = rightThumbX - textWidth / 2.0F;
                }

                float endX3;
                // Edge handling: if both labels overflow, they are pinned to the two edges. A left
                // overflow pins the start label at 0 and moves the end label right by the same
                // amount. Example: width 500, label 60, thumbs at 20 and 200 give startX -10 and
                // rightThumbX 170, so endX3 = 180. A right overflow moves the start label left by
                // the excess.
                if(startX <= 0.0F && endX2 >= (float)this.getWidth()) {
                    endX3 = (float)this.getWidth() - textWidth;
                    startX = 0.0F;
                } else if(startX <= 0.0F) {
                    endX3 = rightThumbX - startX;
                    startX = 0.0F;
                } else if(endX2 >= (float)this.getWidth()) {
                    startX -= endX2 - (float)this.getWidth();
                    endX3 = (float)this.getWidth() - textWidth;
                } else {
                    endX3 = rightThumbX;
                }

                // Both labels share one baseline, which is labelGap above labelBaseline.
                canvas.drawText(startText, startX, (float)(this.labelBaseline - this.labelGap), this.labelPaint);
                canvas.drawText(endText, endX3, (float)(this.labelBaseline - this.labelGap), this.labelPaint);
            }
        }

        // The canvas is shifted down by labelBaseline - trackInset so the base bar draws under the
        // label band.
        canvas.translate(0.0F, (float)(this.labelBaseline - this.trackInset));
        super.onDraw(canvas);
    }

    /**
     * Centres the label on cx. If it would pass the left or right edge, it is pinned to that edge
     * instead.
     */
    private void drawLabel(String label, float cx, Canvas canvas) {
        if(!TextUtils.isEmpty(label)) {
            float labelWidth = measureLabel(this.labelPaint, label);
            float labelLeft = cx - labelWidth / 2.0F;
            if(labelLeft <= 0.0F) {
                labelLeft = 0.0F;
            } else if(cx + labelWidth / 2.0F >= (float)this.getWidth()) {
                labelLeft = (float)this.getWidth() - labelWidth;
            }

            canvas.drawText(label, labelLeft, (float)(this.labelBaseline - this.labelGap), this.labelPaint);
        }
    }

    private static float measureLabel(TextPaint textPaint, String text) {
        // A null text measures as 0 width.
        return text != null?textPaint.measureText(text):0.0F;
    }

    public final void setStartLabel(String startLabel) {
        this.startLabel = startLabel;
    }

    public final void setEndLabel(String endLabel) {
        this.endLabel = endLabel;
    }
}
