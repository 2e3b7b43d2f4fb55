/*
 * Filename filter for the log-folder cleanup that accepts only names ending in ".zip"; it never
 * consults its owner.
 */
package com.jalralin.instashot;

import java.io.File;
import java.io.FilenameFilter;

final class FilterDirZipFilter implements FilenameFilter {
    final FilterCleanupRunnable owner;

    FilterDirZipFilter(FilterCleanupRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final boolean accept(File file, String name) {
        return name.endsWith(".zip");
    }
}
