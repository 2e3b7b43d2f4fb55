/*
 * Wraps an Android PopupWindow that is built through the nested Builder. The builder collects
 * settings into a private instance, and create() takes or inflates the content view, can dim the
 * host Activity window, builds and configures the PopupWindow, and returns the wrapper. The
 * wrapper registers itself as the PopupWindow's dismiss listener, so a dismissal runs
 * dismissPopup, which forwards to any stored listener and restores the Activity window alpha to
 * 1.0. The show methods and dismissPopup do nothing while no PopupWindow exists, but isShowing
 * needs create() to have run first.
 */
package com.jalralin.instashot.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class CustomPopupWindow implements PopupWindow.OnDismissListener {

    /**
     * View shown inside the popup; when it is still null at create(), it is inflated from
     * layoutId, which then has to be a valid layout resource.
     */
    private View contentView;
    private PopupWindow.OnDismissListener onDismissListener;
    private View.OnTouchListener touchInterceptor;
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    /**
     * Value -1 means no layout; animationStyle, inputMethodMode and softInputMode use the same -1
     * value to mean unset, and create() skips applying them.
     */
    private int layoutId = -1;
    private int animationStyle = -1;
    private boolean clippingEnabled = true;
    private boolean ignoreCheekPress = false;
    private int inputMethodMode = -1;
    private int softInputMode = -1;
    private boolean touchable = true;
    /**
     * When true, create() lowers the host window alpha to dimAmount, or to 0.7 when dimAmount is
     * not strictly between 0 and 1; for example 0.0 or 1.0 both give 0.7.
     */
    private boolean dimBackground = false;
    private float dimAmount = 0.0F;
    /**
     * Host Activity window, captured only when dimming, so that dismissPopup can put alpha back to
     * 1.0.
     */
    private Window window;
    /**
     * True gives a transparent background that honours focusable and outsideTouchable; false uses
     * a null background, with the Back key listener and the touch interceptor taking over
     * dismissal.
     */
    private boolean useDefaultBackground = true;

    /**
     * Explicit popup size; if either value is 0, create() uses WRAP_CONTENT and then writes the
     * measured content size into both fields.
     */
    int width;
    int height;
    /**
     * Built by create() and null until then.
     */
    PopupWindow popupWindow;
    private Context context;

    /**
     * Only Builder calls this constructor, so a PopupWindow exists only after create().
     */
    private CustomPopupWindow(Context context) {
        this.context = context;

    }

    public final CustomPopupWindow showAsDropDown(View anchor, int xoff, int yoff) {
        if (popupWindow != null)
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        return this;
    }

    public final CustomPopupWindow showAsDropDown(View anchor) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor);
        }
        return this;
    }

    /**
     * Uses the four-argument overload with an x offset of 0 and TOP|END gravity, which aligns the
     * popup's end edge with the anchor's.
     */
    public final CustomPopupWindow showAsDropDownWithGravity(View anchor, int yoff) {
        if (popupWindow != null)
            popupWindow.showAsDropDown(anchor, 0, yoff,
                    Gravity.TOP | Gravity.END);
        return this;
    }

    /**
     * Registered on the PopupWindow in create(), so platform-side dismissals such as an outside
     * touch arrive here.
     */
    @Override
    public final void onDismiss() {
        dismissPopup();
    }

    /**
     * Order: the stored listener runs first, then the dimmed window's alpha is restored, and only
     * then is the popup dismissed. The isShowing check stops a second dismiss when this method is
     * reached from onDismiss after the popup has already closed.
     */
    public final void dismissPopup() {
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
        if (this.window != null) {
            WindowManager.LayoutParams layoutParams = this.window.getAttributes();
            layoutParams.alpha = 1.0F;
            this.window.setAttributes(layoutParams);
        }
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    public final PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Requires create() to have run, because popupWindow is dereferenced here without a null
     * check.
     */
    public final boolean isShowing() {
        return this.popupWindow.isShowing();
    }

    public static final class Builder {
        private CustomPopupWindow popup;

        public Builder(Context context) {
            this.popup = new CustomPopupWindow(context);
        }

        /**
         * Supplies a ready content view and resets layoutId, so create() skips inflation.
         */
        public final Builder setAnchorView(View contentView) {
            popup.contentView = contentView;
            popup.layoutId = -1;
            return this;
        }

        public final Builder setDefaultAnimation() {
            this.popup.animationStyle = R.style.volume_popup_window_anim_style;
            return this;
        }

        public final CustomPopupWindow create() {

            // Inflates with no parent view, using the Context that was passed to the Builder.
            if (this.popup.contentView == null)
                this.popup.contentView = LayoutInflater.from(popup.context).inflate(popup.layoutId, null);

            // The content view's context is cast to Activity, so a view created from a
            // non-Activity context throws ClassCastException here.
            Activity activity = ((Activity) this.popup.contentView.getContext());
            if (activity != null && popup.dimBackground) {
                // Apply the specified dim amount
                float dimAmount = this.popup.dimAmount > 0.0F && this.popup.dimAmount < 1.0F ? this.popup.dimAmount : 0.7F;
                // Kept so that dismissPopup can undo this alpha change later.
                this.popup.window = activity.getWindow();
                WindowManager.LayoutParams layoutParams = this.popup.window.getAttributes();
                layoutParams.alpha = dimAmount;
                this.popup.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                this.popup.window.setAttributes(layoutParams);
            }

            // Both dimensions must be nonzero for the explicit size to be used; for example width
            // 300 with height 0 falls back to WRAP_CONTENT for both.
            if (popup.width != 0 && popup.height != 0) {
                popup.popupWindow = new PopupWindow(this.popup.contentView, popup.width, popup.height);
            }
            else {
                popup.popupWindow = new PopupWindow(this.popup.contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            if (popup.animationStyle != -1) {
                popup.popupWindow.setAnimationStyle(popup.animationStyle);
            }

            PopupWindow popupWindow = popup.popupWindow;
            popupWindow.setClippingEnabled(popup.clippingEnabled);
            if (popup.ignoreCheekPress) {
                popupWindow.setIgnoreCheekPress();
            }
            if (popup.inputMethodMode != -1) {
                popupWindow.setInputMethodMode(popup.inputMethodMode);
            }
            if (popup.softInputMode != -1) {
                popupWindow.setSoftInputMode(popup.softInputMode);
            }
            // This listener is replaced by the setOnDismissListener(popup) call further down and
            // reaches the caller only through dismissPopup.
            if (popup.onDismissListener != null) {
                popupWindow.setOnDismissListener(popup.onDismissListener);
            }
            if (popup.touchInterceptor != null) {
                popupWindow.setTouchInterceptor(popup.touchInterceptor);
            }

            // Set the touch status of the Pop-up
            popupWindow.setTouchable(popup.touchable);

            // Calculate and get the width and height of the popup window
            if (popup.width == 0 || popup.height == 0) {
                // Measuring with UNSPECIFIED lets the content report its natural size, and that
                // size replaces the zero width and height so callers can read them.
                popup.popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                popup.width = popup.popupWindow.getContentView().getMeasuredWidth();
                popup.height = popup.popupWindow.getContentView().getMeasuredHeight();
            }

            // Set after every other listener, so the wrapper owns dismissal and calls
            // onDismissListener itself.
            popup.popupWindow.setOnDismissListener(popup);
            if (popup.useDefaultBackground) {
                popup.popupWindow.setFocusable(popup.focusable);
                // Transparent drawable, so only the content view is visible around the popup area.
                popup.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popup.popupWindow.setOutsideTouchable(popup.outsideTouchable);
            }
            else {
                // With no background, the content view is made focusable so it can receive the
                // Back key for BackKeyDismissListener, while PopupTouchInterceptor handles
                // touches.
                popup.popupWindow.setFocusable(true);
                popup.popupWindow.setOutsideTouchable(false);
                popup.popupWindow.setBackgroundDrawable(null);
                popup.popupWindow.getContentView().setFocusable(true);
                popup.popupWindow.getContentView().setFocusableInTouchMode(true);
                popup.popupWindow.getContentView().setOnKeyListener(new BackKeyDismissListener(this.popup));

                popup.popupWindow.setTouchInterceptor(new PopupTouchInterceptor(this.popup));
            }
            popup.popupWindow.update();
            return this.popup;
        }
    }
}
