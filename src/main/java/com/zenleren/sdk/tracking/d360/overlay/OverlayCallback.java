package com.zenleren.sdk.tracking.d360.overlay;

import com.zenleren.sdk.tracking.d360.overlay.model.Overlay;

/**
 * The callback interface for the "In-App" message shown by D360OverlayActivity.
 */
public interface OverlayCallback {
    /**
     * Called by D360OverlayActivity when the back button is pressed.
     *
     * @param overlay The "In-App" message container Object
     */
    void onOpened(Overlay overlay);

    /**
     * Called when the "In-App" can't be shown.
     *
     * @param overlay The "In-App" message container Object
     * @param description The error message's description
     */
    void onFailure(Overlay overlay, String description);

    /**
     * Called when D360OverlayActivity is destroyed.
     *
     * @param overlay The "In-App" message container Object
     */
    void dismiss(Overlay overlay);

    /**
     * Display the "In-App" content.
     *
     * @param activity The D360OverlayActivity instance
     * @param overlay The "In-App" message container Object
     */
    void presentIn(D360OverlayActivity activity, Overlay overlay);

}
