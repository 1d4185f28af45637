/*
 * Callback interface with one method for showing and one for hiding.
 */
package com.cydelix.mobile.android.en.views;

public interface ActivationListener
{
	void onShow();
	void onHide();
}
