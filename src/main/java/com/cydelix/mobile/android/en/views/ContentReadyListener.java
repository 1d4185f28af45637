/*
 * One-method readiness callback; TrainerItemView implements it by completing its item.
 */
package com.cydelix.mobile.android.en.views;

public interface ContentReadyListener {
	void onReady();
}
