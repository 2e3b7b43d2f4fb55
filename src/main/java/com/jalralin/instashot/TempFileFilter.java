/*
 * Filename filter accepting names that start with ".instashot_tmp_"; only the prefix is checked,
 * case-sensitively.
 */
package com.jalralin.instashot;

import java.io.File;
import java.io.FilenameFilter;

final class TempFileFilter implements FilenameFilter {
    final FilterCleanupRunnable cleanupRunnable;

    TempFileFilter(FilterCleanupRunnable filterCleanupRunnable) {
        this.cleanupRunnable = filterCleanupRunnable;
    }

    @Override
    public final boolean accept(File file, String name) {
        return name.startsWith(".instashot_tmp_");
    }
}
