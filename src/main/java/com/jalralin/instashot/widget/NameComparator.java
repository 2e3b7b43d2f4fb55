/*
 * Orders ClipTag objects by their key, ignoring case, so "apple" sorts before "Banana". Any other
 * element type fails the cast.
 */
package com.jalralin.instashot.widget;

import com.jalralin.instashot.common.ClipTag;

import java.util.Comparator;

final class NameComparator implements Comparator {
    final FolderSelector selector;
    NameComparator(FolderSelector selector) {
        this.selector = selector;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        ClipTag l = (ClipTag) lhs;
        ClipTag r = (ClipTag) rhs;
        return l.key.compareToIgnoreCase(r.key);
    }
}
