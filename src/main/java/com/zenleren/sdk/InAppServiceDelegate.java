/*
 * Supplied by the app through InAppService.setDelegate; it answers the host's questions about
 * display, dismissal and which activity to use.
 */
package com.zenleren.sdk;

import android.app.Activity;

public interface InAppServiceDelegate {
    OverlayResult getDisplayMode();

    boolean shouldDismiss();

    Activity getActivity();
}
