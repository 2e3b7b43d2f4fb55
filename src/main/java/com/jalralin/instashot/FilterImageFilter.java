/*
 * Accepts names that start with ".filter.filter" and also end in ".jpg", for example
 * ".filter.filter1.jpg"; every other file in the save folder is kept.
 */
package com.jalralin.instashot;

import java.io.File;
import java.io.FilenameFilter;

final class FilterImageFilter implements FilenameFilter {
    final FilterCleanupRunnable owner;

    FilterImageFilter(FilterCleanupRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final boolean accept(File file, String name) {
        return name.startsWith(".filter.filter") && name.endsWith(".jpg");
    }
}
