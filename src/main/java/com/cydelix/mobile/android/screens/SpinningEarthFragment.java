/*
 * Shows one text page chosen by an index. The index is given to the constructor, stored in the
 * arguments, read back in `onCreate`, and used in `onCreateView` to pick one of two string
 * resources. That string is then passed through `LanguageManager.getString` before it is
 * displayed.
 */
package com.cydelix.mobile.android.screens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydelix.mobile.android.en.model.LanguageManager;
import com.cydelix.mobile.android.id.R;

public final class SpinningEarthFragment extends Fragment {

	/**
	 * Stays 0, which means the first page's text, when the fragment has no arguments, for example
	 * when built with the no-arg constructor.
	 */
	int pageIndex = 0;

	public SpinningEarthFragment(){}

	public SpinningEarthFragment(int pageIndex){
		this.pageIndex = pageIndex;
		// Kept in the arguments too, so a fragment re-created with the no-arg constructor keeps its
		// page.
		Bundle arguments = new Bundle();
		arguments.putInt("pageIndex", pageIndex);
		setArguments(arguments);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			pageIndex = getArguments().getInt("pageIndex");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.spinning_earth_screen_item, container, false);

		// Index 0 selects the page-1 string and index 1 the page-2 string; any other index keeps
		// this initial value.
		String text = "";
		if(pageIndex == 0){
			text = getResources().getString(R.string.funnel_text_page_1);
		}else if(pageIndex == 1){
			text = getResources().getString(R.string.funnel_text_page_2);					}

		TextView txt = (TextView) view.findViewById(R.id.spinningTextView);
		txt.setText(LanguageManager.getString(getActivity(), text));

		return view;
	}
}
