/*
 * Filename filter accepting only names ending in ".dmp"; the match is case-sensitive, so ".DMP" is
 * rejected.
 */
package com.jalralin.instashot;

import java.io.File;
import java.io.FilenameFilter;

final class DumpFileFilter implements FilenameFilter {
    final FilterCleanupRunnable cleanupRunnable;

    DumpFileFilter(FilterCleanupRunnable filterCleanupRunnable) {
        this.cleanupRunnable = filterCleanupRunnable;
    }

    @Override
    public final boolean accept(File file, String name) {
        return name.endsWith(".dmp");
    }
}
