/*
 * Carries one analytics hit (screen, event, label, value, hardware flag and category) as a
 * Parcelable, flattened field by field in writeToParcel.
 */
package com.jalralin.instashot.ga;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalralin.dialog.AnalyticsTracker;

/**
 * One analytics hit, passed between processes. GAMessageCreator reads the fields back in the
 * order writeToParcel writes them.
 */
public class GAMessage implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<GAMessage> CREATOR = new GAMessageCreator();

    public String screen;
    public String event;
    public String label;
    public String value;
    public boolean hardware;
    public AnalyticsTracker.EventCategory category;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(screen);
        parcel.writeString(event);
        parcel.writeString(label);
        parcel.writeString(value);
        // hardware goes as a single byte, 1 for true and 0 for false, so the reader must take one
        // byte back at this point.
        parcel.writeByte((byte) (hardware ? 1 : 0));
        parcel.writeSerializable(category);
    }
}
