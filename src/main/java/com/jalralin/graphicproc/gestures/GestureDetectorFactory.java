package com.jalralin.graphicproc.gestures;

import android.content.Context;

public final class GestureDetectorFactory {
    private GestureDetectorFactory() {
    }

    /**
     * Drag, fling and pinch.
     */
    public static GestureDetector2 create(Context context, GestureCallback callback) {
        return new GestureDetector2(context, callback, null);
    }

    /**
     * Drag, fling and pinch, plus two-finger rotation reported to rotateListener.
     */
    public static GestureDetector2 create(Context context, GestureCallback callback,
                                          GestureDetectorHelper.GestureListenerAdapter rotateListener) {
        return new GestureDetector2(context, callback, rotateListener);
    }
}
