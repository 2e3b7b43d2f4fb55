/*
 * Filename filter needing both the ".Temp" prefix and the ".mp4" suffix, so ".Temp1.mp4" passes
 * and ".Temp1.mov" does not.
 */
package com.jalralin.instashot;

import java.io.File;
import java.io.FilenameFilter;

final class TempVideoFileFilter implements FilenameFilter {
    final FilterCleanupRunnable cleanupRunnable;

    TempVideoFileFilter(FilterCleanupRunnable filterCleanupRunnable) {
        this.cleanupRunnable = filterCleanupRunnable;
    }

    @Override
    public final boolean accept(File file, String name) {
        return name.startsWith(".Temp") && name.endsWith(".mp4");
    }
}
