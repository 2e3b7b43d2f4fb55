/*
 * Card that opens the Mobvista app wall and shows a badge on its button until the wall is clicked
 * within the current time bucket. Construction inflates the layout, compares the stored click
 * bucket with the current one, and posts AppWallIconStarter to load and start the animated icon.
 * AppWallClickListener is attached to the inner entrance view; it opens the wall, stores the
 * bucket, clears the badge and forwards the click to any listener given to setOnClickListener.
 * startIconAnimation and stopIconAnimation do nothing until the posted starter has run.
 */
package com.jalralin.advertisement.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.app.AppSettings;

import videoeditor.videomaker.editorvideoforfriends.R;

public class AppWallCard extends CardView {
    ImageView icon;
    TextView button;
    /**
     * Set only by AppWallIconStarter, so it stays null until that posted runnable has executed.
     */
    AnimationDrawable iconAnimation;
    /**
     * Receives clicks forwarded by AppWallClickListener, after the app-wall handling. It stays
     * null unless setOnClickListener is called.
     */
    View.OnClickListener userClickListener;

    public AppWallCard(Context context) {
        super(context);
        init(context);
    }

    public AppWallCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppWallCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setCardBackgroundColor(Color.WHITE);
        setCardElevation(AppUtils.dpToPx(context, 2.0F));
        setRadius(AppUtils.dpToPx(context, 2.0F));
        setUseCompatPadding(true);
        setPreventCornerOverlap(false);
        LayoutInflater.from(context).inflate(R.layout.app_wall_entrance_card, this);

        button = (TextView) findViewById(R.id.app_wall_btn);
        icon = (ImageView) findViewById(R.id.app_wall_icon);

        // Current millis divided by 84600000 gives a bucket index. The badge shows whenever this
        // differs from the stored index, including when nothing is stored yet and the default 0 is
        // read.
        long now = System.currentTimeMillis() / 84600000L;
        long time = AppSettings.getPreferences(context).getLong("appWallClickedTime", 0L);
        boolean ShowNew = now != time;
        if (ShowNew) {
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sign_newmob, 0);
        } else {
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Posted rather than run inline, so the drawable is set and started later on the UI thread
        // instead of during construction.
        icon.post(new AppWallIconStarter(this));

        findViewById(R.id.app_wall_entrance).setOnClickListener(new AppWallClickListener(this, context));
    }

    /**
     * The listener is not installed on the card itself. Clicks on the card's own area outside the
     * entrance view therefore reach no listener.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        userClickListener = l;
    }

    public final void startIconAnimation() {
        // The isRunning check avoids restarting an animation that is already playing.
        if (iconAnimation != null && !iconAnimation.isRunning()) {
            iconAnimation.start();
        }
    }

    public final void stopIconAnimation() {
        if (iconAnimation != null) {
            iconAnimation.stop();
        }
    }
}
