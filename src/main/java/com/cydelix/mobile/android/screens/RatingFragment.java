/*
 * Fragment showing a rate-us screen: it logs that the prompt was shown when created, and when its
 * rate button is tapped logs the selection and opens the store listing for the host's package. It
 * contributes no menu items and sets the host's title when onComplete is called.
 */
package com.cydelix.mobile.android.screens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydelix.mobile.android.en.analytics.TrackerEvents;
import com.cydelix.mobile.android.en.ui.OnCompleteListener;
import com.cydelix.mobile.android.id.R;

public class RatingFragment extends Fragment implements View.OnClickListener, OnCompleteListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TrackerEvents.logRateUsShown(getString(R.string.button_label_to_the_app_store));
	}

	@Override
	public void onResume() {
		super.onResume();
		DeviceUtilKt.trackScreenView("CydelixRatingActivity");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Opting in is what makes onCreateOptionsMenu run for this fragment.
		setHasOptionsMenu(true);

		final View root = inflater.inflate(R.layout.rating_screen_content, container, false);
		root.findViewById(R.id.rating_screen_rate_button).setOnClickListener(this);

		return root;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rating_screen_rate_button:
			TrackerEvents.logRateUsSelected(getString(R.string.button_label_to_the_app_store));
			DeviceUtilKt.openStoreListing(getActivity(), getActivity().getPackageName());
			break;
		default:
			break;
		}
	}

	@Override
	public final void onComplete() {
		getActivity().setTitle(R.string.sidebar_title_rate);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing before the super call removes items already placed in the shared menu by
		// earlier contributors.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}
}
