/*
 * Pager adapter with three pages, each a new SpinningEarthFragment built with its page position.
 * FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for that
 * position yet.
 */
package com.cydelix.mobile.android.screens;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class SpinPagerAdapter extends FragmentPagerAdapter {
	final SpinningEarthActivity activity;

	public SpinPagerAdapter(SpinningEarthActivity activity1, FragmentManager fragmentManager) {
		super(fragmentManager);
        activity = activity1;
	}

	@Override
	public final Fragment getItem(int position) {
		// Position, 0 to 2, is passed to the fragment so each page can tell which one it is.
		return new SpinningEarthFragment(position);
	}

	@Override
	public final int getCount() {
		// Fixed count; positions outside 0 to 2 are never requested.
		return 3;
	}
}
