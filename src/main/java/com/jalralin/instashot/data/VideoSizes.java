package com.jalralin.instashot.data;

import com.jalralin.dialog.SaveUtils;

/**
 * The output sizes offered when saving, largest first (the table of SaveUtils), with their
 * names ("1920P", ...).
 */
public final class VideoSizes {
    public static final int[] sizes = SaveUtils.VIDEO_SIZES;
    public static final String[] sizeNames = new String[sizes.length];

    static {
        for (int i = 0; i < sizes.length; i++) {
            sizeNames[i] = sizes[i] + "P";
        }
    }
}
