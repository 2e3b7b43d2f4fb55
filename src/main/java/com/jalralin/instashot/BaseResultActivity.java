package com.jalralin.instashot;

/**
 * Base of the screens that show a saved result. Its tracker names the screen in the share and
 * hashtag analytics.
 */
public abstract class BaseResultActivity extends BaseActivity {

    public String getTracker() {
        return getClass().getSimpleName();
    }

    /**
     * Called when the "saved" animation has ended and the saved label is shown.
     */
    protected void onSavedAnimationEnd() {
    }

    static void access$1500(BaseResultActivity activity) {
        activity.onSavedAnimationEnd();
    }
}
