/*
 * An action bar ActionProvider whose inflated view shows a count badge and an icon that can spin.
 * Clicks on that view go to a listener set through setClickListener. setCount, startSpin and
 * stopSpin work only once onCreateActionView has created the view, and they do nothing before
 * that.
 */
package com.cydelix.mobile.android.en.views;

import android.content.Context;
import android.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.cydelix.mobile.android.id.R;

public class ReviewManagerButton extends ActionProvider implements View.OnClickListener {

	private Context context;
	private View.OnClickListener clickListener;
	private View actionView;
	
	public ReviewManagerButton(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View onCreateActionView() {
		// The reference is kept so the later calls can update it; each call to this method
		// replaces the view they act on.
		actionView = LayoutInflater.from(context).inflate(R.layout.review_manager_button, null);
		actionView.setOnClickListener(this);
		return actionView;
	}

	public final void setCount(int count) {
		if (actionView != null) {
			TextView countIndicator = (TextView) actionView.findViewById(R.id.review_manager_button_count);
			// Zero hides the badge with INVISIBLE, which keeps its space and leaves the old text
			// in place; any other value, negative ones included, is shown.
			if (count == 0) {
				countIndicator.setVisibility(View.INVISIBLE);
			} else {
				countIndicator.setVisibility(View.VISIBLE);
				countIndicator.setText(Integer.toString(count));
			}
		}
	}
	
	public final void startSpin() {
		if (actionView != null) {
			actionView.findViewById(R.id.review_manager_button_icon).startAnimation(AnimationUtils.loadAnimation(context, R.anim.review_spin_actionbar));
		}
	}
	
	public final void stopSpin() {
		if (actionView != null) {
			actionView.findViewById(R.id.review_manager_button_icon).clearAnimation();
		}
	}

	@Override
	public void onClick(View v) {
		// With no listener set, clicks are dropped.
		if (this.clickListener != null) {
			this.clickListener.onClick(v);
		}
	}

	public final void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

}
