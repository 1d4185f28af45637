/*
 * Parcelable creator that rebuilds Tutorial objects from a Parcel and allocates Tutorial arrays
 * for unparceling.
 */
package com.cydelix.mobile.android.en.daomodel;

import android.os.Parcel;
import android.os.Parcelable;

final class TutorialCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new Tutorial(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Tutorial[size];
    }
}
