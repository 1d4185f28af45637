/*
 * Holds a license row's three text views and image view so getView skips repeated lookups.
 */
package com.cydelix.mobile.android.screens;

import android.widget.TextView;

import com.cydelix.mobile.android.en.util.MyImageView;

final class ImageLicenseViewHolder {

    TextView titleText;
    TextView authorText;
    TextView licenseText;
    MyImageView image;

}
