/*
 * Null-tolerant view helpers: most accept a null view or drawable and then do nothing, and
 * visibility writes are skipped when nothing would change. Other helpers start and stop frame
 * animations and fade views in. They also compute sizes for the preview area and the music grid.
 */
package com.jalralin.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.baseutils.utils.HandlerUtils;
import videoeditor.videomaker.editorvideoforfriends.R;

public final class ViewUtils {
    public static void setVisibility(final View paramView, final int paramInt) {
        if ((paramView != null) && (paramView.getVisibility() != paramInt)) {
            paramView.setVisibility(paramInt);
        }
    }

    public static void setVisible(final View paramView, final boolean paramBoolean) {
        if (paramView != null) {
            int i;
            // 0 and 8 are View.VISIBLE and View.GONE, so hiding removes the view from layout
            // rather than leaving its space.
            if (paramBoolean) {
                i = 0;
            } else {
                i = 8;
            }
            if (paramView.getVisibility() != i) {
                paramView.setVisibility(i);
            }
        }
    }

    /**
     * Null for a null view, a missing drawable, or a drawable of another type.
     */
    public static AnimationDrawable getAnimationDrawable(final ImageView imageView) {
        AnimationDrawable result = null;
        if (imageView == null) {
        } else {
            final Drawable localDrawable = imageView.getDrawable();
            if ((localDrawable != null) && ((localDrawable instanceof AnimationDrawable))) {
                result = (AnimationDrawable) localDrawable;
            }
        }
        return result;
    }

    public static void stopAnimation(final AnimationDrawable animationDrawable) {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    public static void startFrameAnimation(final AnimationDrawable animationDrawable) {
        if (animationDrawable != null) {
            // The start is handed to HandlerUtils.post as an AnimationStartRunnable rather than
            // called here.
            HandlerUtils.post(new AnimationStartRunnable(animationDrawable));
        }
    }

    public static void startAnimation(final View view, final Animation animation) {
        if (view != null && animation != null) {
            view.startAnimation(animation);
        }
    }

    /**
     * The view becomes VISIBLE only when the fade-in ends, through VisibilityAnimationListener. A
     * missing animation resource is printed and ignored, and the view must be non-null.
     */
    public static void showWithAnimation(final Context context, final View view) {
        try {
            final Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.view_fade_in);
            view.startAnimation(loadAnimation);
            loadAnimation.setAnimationListener(new VisibilityAnimationListener(view));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void setImageResource(final ImageView imageView, final int paramInt) {
        if (imageView != null) {
            imageView.setImageResource(paramInt);
        }
    }

    public static boolean isVisible(final View view) {
        boolean b = false;
        if (view != null) {
            // Only VISIBLE counts; INVISIBLE, GONE and a null view give false.
            if (view.getVisibility() == 0) {
                b = true;
            }
        }
        return b;
    }

    public static void setImageTint(final ImageView imageView, final int color) {
        if (imageView != null) {
            imageView.setColorFilter(color);
        }
    }

    public static void setClickListener(final View view, final View.OnClickListener onClickListener) {
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    /**
     * Uses the system status_bar_height dimension when it exists. Otherwise it falls back to 24 dp
     * on API 23 and later, and 25 dp before.
     */
    private static int getStatusBarHeight(final Context context) {
        final Resources resources = context.getResources();
        // fallback height in dp when the system dimension is unavailable
        int fallbackDp = 25;
        if (Build.VERSION.SDK_INT >= 23) {
            fallbackDp = 24;
        }
        try {
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return AppUtils.dpToPx(context, fallbackDp);
    }

    /**
     * Usable preview area in portrait terms: the shorter display side is the width and the longer
     * is the height, whatever the orientation. From the height it subtracts 56 dp for a tab
     * banner, 134 dp for a toolbar, the status bar and 6 dp.
     */
    public static Rect getPreviewRect(final Context context, boolean tabBannerPresented, boolean toolbarPresented) {
        //width
        int width = AppUtils.getDisplayMetrics(context).widthPixels;
        //height
        int height = AppUtils.getDisplayMetrics(context).heightPixels;
        // Example: a 1920x1080 landscape display gives width 1080 and height 1920 before the
        // subtractions.
        final int min = Math.min(width, height);
        final int max = Math.max(width, height);
        width = 0;
        height = 0;
        width = min + width;
        height = max + height;
        final Rect rect = new Rect(0, 0, width, height);
        int height2 = rect.height();
        if (tabBannerPresented) {
            height2 -= AppUtils.dpToPx(context, 56.0f);
        }
        if (toolbarPresented) {
            height2 -= AppUtils.dpToPx(context, 134.0f);
        }
        return new Rect(0, 0, rect.width(), height2 - getStatusBarHeight(context) - AppUtils.dpToPx(context, 6.0f));
    }

    public static void setTextIfNotEmpty(final TextView textView, final String text) {
        if (textView != null && !TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * Width of one of three grid columns after four margins. Example: 1080 px wide with a 12 px
     * margin gives (1080 - 48) / 3 = 344.
     */
    public static int getMusicGridItemWidth(Context context) {
        int n = (int) context.getResources().getDimension(videoeditor.videomaker.editorvideoforfriends.R.dimen.music_gridview_margin);
        return (int) ((AppUtils.getDisplayMetrics(context).widthPixels - n * 4) * 1.0F / 3.0F);
    }
}
