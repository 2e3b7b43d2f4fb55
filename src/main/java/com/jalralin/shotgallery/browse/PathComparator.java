/*
 * Orders the folder keys of the TreeMap built by AudioBrowser, first by the last path segment and
 * then by the parent path. The browser field is not read by compare.
 */
package com.jalralin.shotgallery.browse;

import java.util.Comparator;

final class PathComparator implements Comparator<String> {
    final AudioBrowser browser;

    PathComparator(AudioBrowser browser) {
        this.browser = browser;
    }

    // Orders by the last path segment, then by the parent path when the segments are equal
    public final int compare(String a, String b) {
        // Each substring keeps its leading "/", so "/a/Music" gives "/Music". A key without "/"
        // makes lastIndexOf return -1, and substring then throws.
        String a_needed = a.substring(a.lastIndexOf("/"));
        String b_needed = b.substring(b.lastIndexOf("/"));
        int res;
        if(a_needed.toLowerCase().equals(b_needed.toLowerCase())) {
            res = a_needed.compareTo(b_needed);
            // For names that differ only in case, the sign of compareTo is reversed. For example,
            // "/x/music" sorts before "/y/Music", because "/Music" compareTo "/music" is negative,
            // which becomes 1.
            if(res > 0) {
                res = -1;
            } else if(res == 0) {
                // For identical names the parent paths decide, so "/a/Music" sorts before
                // "/b/Music".
                a_needed = a.substring(0, a.lastIndexOf("/"));
                b_needed = b.substring(0, b.lastIndexOf("/"));
                res = a_needed.compareTo(b_needed);
            } else {
                res = 1;
            }
        } else {
            res = a_needed.compareToIgnoreCase(b_needed);
        }

        return res;
    }

}
