/*
 * Mutable holder for one string, set when it is constructed.
 */
package com.jalralin.model;

public final class StringValue {
    public String text;

    public StringValue(String timelineViewHolder) {
        this.text = timelineViewHolder;
    }
}
