/*
 * Lists licenses for every image on the device, covering both bundled asset images and cached
 * images. onCreate turns each file name into an image id and removes duplicates across both
 * sources. It then reads the license records from ContentDatabase in batches, plus a final batch
 * for the remainder, and loads them into an ImageLicenseAdapter. Tapping a row opens that
 * license's link through ACTION_VIEW. onComplete sets the title and records a screen view.
 */
package com.cydelix.mobile.android.screens;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydelix.mobile.android.en.daomodel.ImageLicense;
import com.cydelix.mobile.android.en.database.ContentDatabase;
import com.cydelix.mobile.android.en.ui.OnCompleteListener;
import com.cydelix.mobile.android.en.util.ErrorReporter;
import com.cydelix.mobile.android.en.util.ImageCache;
import com.cydelix.mobile.android.id.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImageLicenseListFragment extends ListFragment implements
        AdapterView.OnItemClickListener, OnCompleteListener {

    private List<ImageLicense> licenses;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get all asset images
        List<String> assetImages = ImageCache.listAssetImages();
        new StringBuilder("asset Images: ").append(assetImages);
        // get all cached images
        List<String> cacheImages = ImageCache.listCachedImages();
        new StringBuilder("cache Images: ").append(cacheImages);
        // condense these images into a set of ids
        Set<Integer> imageIds = new HashSet<Integer>();
        // every id ever added to a batch, so an id is queried only once across batches
        Set<Integer> seenIds = new HashSet<Integer>();
        // Counts the ids sent to the database, not the records returned.
        int licensesCount = 0;
        licenses = new ArrayList<ImageLicense>();
        for (String assetImage : assetImages) {
            try {
                // Asset names are expected to be a number followed by .jpg; for example, "123.jpg"
                // gives 123. A name that is not a number throws, is reported, and is skipped.
                Integer imageId = Integer.parseInt(assetImage.replace(".jpg",""));
                // seenIds still remembers ids whose batch was already queried and cleared from
                // imageIds. This keeps an id found in both assets and cache from being queried
                // twice.
                if (seenIds.add(imageId)) imageIds.add(imageId);
                new StringBuilder("image ids asset:").append(imageIds);
                // if the set of ids is > 500, read the details into the licenses set
                if (imageIds.size() > 500) {
                    // If this query throws, imageIds is not cleared, so those ids are retried
                    // together with the next one added.
                    licenses.addAll(ContentDatabase.getInstance((Context) getActivity()).getImageLicenses(imageIds));
                    licensesCount+=imageIds.size();
                    imageIds.clear();
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        new StringBuilder("licenses asset:").append(licenses);
        for (String cacheImage : cacheImages) {
            try {
                // A name that idFromFileName rejects lands in the catch below and is skipped after
                // being reported.
                Integer imageId = ImageCache.idFromFileName(cacheImage);
                if (seenIds.add(imageId)) imageIds.add(imageId);
                new StringBuilder("image ids cache:").append(imageIds);
                // if the set of ids is > 500, read the details into the licenses set
                if (imageIds.size() > 500) {
                    licenses.addAll(ContentDatabase.getInstance((Context) getActivity()).getImageLicenses(imageIds));
                    licensesCount+=imageIds.size();
                    imageIds.clear();
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        new StringBuilder("licenses all:").append(licenses);
        // read the rest into the licenses set
        new StringBuilder("condensed image id set: ").append(imageIds);
        // Covers the ids left under the batch limit; an empty set is not queried. This query sits
        // outside any try, so its failure propagates out of onCreate.
        if (imageIds.size() > 0) {
            licenses.addAll(ContentDatabase.getInstance((Context) getActivity()).getImageLicenses(imageIds));
            licensesCount+=imageIds.size();
        }
        new StringBuilder("licenses all final: ").append(licenses);
        new StringBuilder("condensed image license count=").append(licensesCount).append(" listcount=").append(licenses.size());
        // The adapter gets its own empty list and is filled by add(), so it holds the records in
        // the same order as licenses. onItemClick relies on that order to map a tapped position
        // back to a license.
        ImageLicenseAdapter adapter = new ImageLicenseAdapter(
                getActivity(),
                R.layout.imagelicense_list_item,
                new ArrayList<ImageLicense>());
        setListAdapter(adapter);
        for (ImageLicense license : licenses)
        {
            adapter.add(license);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.imagelicense_list_content, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final ListView listView = getListView();
        // Two equal gradient colors give a solid divider line. Its height is 1 dip converted to
        // pixels, for example 2 px at density 2.0.
        listView.setDivider(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xffedebe1, 0xffedebe1} ));
        listView.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1f, getResources().getDisplayMetrics()));
        listView.setVerticalFadingEdgeEnabled(true);
        listView.setBackgroundColor(getActivity().getResources().getColor(R.color.main_bg));
        listView.setOnItemClickListener(this);
    }

    /**
     * The license type field, which ImageLicenseDao fills from the AUTHOR_URL column, is the link
     * to open. Out-of-range positions and null or empty values are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= licenses.size())
            return;
        String url = licenses.get(position).getLicenseType();
        if (url == null || url.equalsIgnoreCase(""))
            return;
        Intent intent=new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        getActivity().startActivity(intent);
    }

    @Override
    public final void onComplete() {
        getActivity().setTitle(R.string.settings_picture_credits_label);
        DeviceUtilKt.trackScreenView("CydelixImageLicenseListActivity");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing removes items added by the host activity, leaving this screen with no options
        // menu items.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

}
