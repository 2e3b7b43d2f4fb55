/*
 * Rebuilds a GAMessage from a Parcel by reading four strings (screen, event, label, value), then a
 * byte where only 1 sets hardware, then a serialized EventCategory. Parcel reads are positional,
 * so the writing side must use this exact order.
 */
package com.jalralin.instashot.ga;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalralin.dialog.AnalyticsTracker;

final class GAMessageCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        GAMessage message = new GAMessage();
        message.screen = parcel.readString();
        message.event = parcel.readString();
        message.label = parcel.readString();
        message.value = parcel.readString();
        if (parcel.readByte() == 1) {
            message.hardware = true;
        } else {
            message.hardware = false;
        }
        message.category = ((AnalyticsTracker.EventCategory) parcel.readSerializable());
        return message;
    }

    @Override
    public final Object[] newArray(int i) {
        return new GAMessage[i];
    }
}
