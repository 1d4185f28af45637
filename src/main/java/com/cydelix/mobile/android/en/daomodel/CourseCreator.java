/*
 * Parcelable.Creator for Course: rebuilds one Course from a Parcel through Course's Parcel
 * constructor, and makes empty Course arrays of the requested size.
 */
package com.cydelix.mobile.android.en.daomodel;

import android.os.Parcel;
import android.os.Parcelable;

final class CourseCreator implements Parcelable.Creator<Course> {
	public final Course createFromParcel(final Parcel in) {
		return new Course(in);
	}

	public final Course[] newArray(final int size) {
		return new Course[size];
	}
}
