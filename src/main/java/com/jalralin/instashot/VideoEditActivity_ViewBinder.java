/*
 * ButterKnife view binder that casts the target to VideoEditActivity and returns a
 * VideoEditActivityBinding as the Unbinder; any other target type throws ClassCastException.
 */
package com.jalralin.instashot;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoEditActivity_ViewBinder implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object object) {
        VideoEditActivity activity = (VideoEditActivity) target;
        return new VideoEditActivityBinding<>(activity, finder, object);
    }
}
