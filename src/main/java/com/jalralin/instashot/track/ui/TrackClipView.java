package com.jalralin.instashot.track.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.io.File;

/**
 * One row of a track: a bar as wide as its item, named after the item's file. The key is the
 * file's path with "/." after it (TrackItem).
 */
public class TrackClipView extends AppCompatTextView {

    public TrackClipView(Context context) {
        super(context);
    }

    public TrackClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKey(String key) {
        File file = key == null ? null : new File(key).getParentFile();
        setText(file == null ? "" : file.getName());
    }

    /**
     * A row without content (a gap, the head or the tail) shows neither bar nor name.
     */
    public void setContentVisible(boolean visible) {
        setAlpha(visible ? 1f : 0f);
    }
}
