package com.zenleren.sdk.tracking.d360.inapp;

import com.zenleren.sdk.InAppServiceDelegate;
import com.zenleren.sdk.tracking.d360.overlay.OverlayController;

/**
 * Holds the overlay controller it was built with. The host and sdk fields start as null and are
 * only read through the getters.
 */
public final class InAppController {
  private final String logTag = "InAppController";

  private InAppMessageHost host;
  private InAppServiceDelegate sdk;
  private OverlayController overlayController;

  public InAppController(OverlayController overlayController) {
    this.overlayController = overlayController;
  }

  public final InAppMessageHost getHost() {
    return host;
  }

  public final InAppServiceDelegate getSdk() {
    return sdk;
  }
}
