/*
 * Parcelable creator that rebuilds CirclePageIndicator saved state from a parcel through its
 * two-argument constructor and allocates typed arrays of that state for the framework.
 */
package com.jalralin.instashot.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<CirclePageIndicator.SavedState> {
    @Override
    public final CirclePageIndicator.SavedState createFromParcel(Parcel parcel) {
        return new CirclePageIndicator.SavedState(parcel, (byte)0);
    }

    @Override
    public final CirclePageIndicator.SavedState[] newArray(int size) {
        return new CirclePageIndicator.SavedState[size];
    }
}
