/*
 * Binds ImageLicense records to rows built from imagelicense_list_item, recycling row views
 * through an ImageLicenseViewHolder stored as each view's tag. Each row shows three text fields
 * and an image. The image source is chosen from the license id: ids above 1000000000 are shown as
 * small remote images, and all others as local images at standard size.
 */
package com.cydelix.mobile.android.screens;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cydelix.mobile.android.en.daomodel.ImageLicense;
import com.cydelix.mobile.android.en.util.MyImageView;
import com.cydelix.mobile.android.en.util.LessonImageType;
import com.cydelix.mobile.android.id.R;

import java.util.List;

public final class ImageLicenseAdapter extends ArrayAdapter<ImageLicense> {

    /**
     * This is the same list handed to ArrayAdapter, so records added through add() are read here
     * by position.
     */
    private List<ImageLicense> items;

    /**
     * The textViewResourceId argument is not used; the row layout is always
     * imagelicense_list_item.
     */
    public ImageLicenseAdapter(Context context, int textViewResourceId, List<ImageLicense> items) {
        super(context, R.layout.imagelicense_list_item, items);
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageLicenseViewHolder holder;

        // A null convertView means no recycled row is available, so the four view lookups run once
        // per new row instead of on every bind.
        if (convertView == null) {
            // create a new one
            convertView = View.inflate(getContext(), R.layout.imagelicense_list_item, null);

            holder = new ImageLicenseViewHolder();

            holder.titleText = (TextView) convertView.findViewById(R.id.imagelicense_title_text);
            holder.authorText = (TextView) convertView.findViewById(R.id.imagelicense_author_text);
            holder.licenseText = (TextView) convertView.findViewById(R.id.imagelicense_license_text);
            holder.image = (MyImageView) convertView.findViewById(R.id.imagelicense_image);
            convertView.setTag(holder);
        } else {
            // reuse existing row
            holder = (ImageLicenseViewHolder) convertView.getTag();
        }

        final ImageLicense ilf = items.get(position);

        // A null entry leaves whatever a recycled row showed before in place.
        if (ilf != null) {
            // ImageLicenseDao fills the fields by position: getAuthor() holds the TITLE column,
            // getTitle() the AUTHOR column and getSourceUrl() the LICENSE column.
            holder.titleText.setText(ilf.getAuthor());
            holder.authorText.setText(ilf.getTitle());
            holder.licenseText.setText(ilf.getSourceUrl());
            int imageId = ilf.getId().intValue();
            // Example: id 1000000042 becomes remote image 42 in SMALL mode, while id 42 stays
            // local image 42 in STANDARD mode.
            if (imageId > 1000000000) {
                holder.image.setSizeMode(LessonImageType.SMALL);
                holder.image.setRemoteImageId(imageId - 1000000000);
            } else {
                holder.image.setLocalImageId(imageId);
                holder.image.setSizeMode(LessonImageType.STANDARD);
            }
        }

        return convertView;
    }

}
