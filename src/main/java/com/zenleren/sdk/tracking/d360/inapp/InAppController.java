package com.zenleren.sdk.tracking.d360.inapp;

import com.zenleren.sdk.InAppServiceDelegate;
import com.zenleren.sdk.tracking.d360.overlay.OverlayController;

/**
 * Holds the overlay controller it was built with. The host and sdk fields start as null and are
 * set when the app registers its InAppServiceDelegate through InAppService.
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

  /**
   * The host also becomes the overlay controller's listener.
   */
  public final void setHost(InAppMessageHost host) {
    this.host = host;
    overlayController.setListener(host);
  }

  public final void setSdk(InAppServiceDelegate sdk) {
    this.sdk = sdk;
  }
}
