package com.zenleren.sdk.tracking.d360.inapp;

import android.app.Activity;

import com.zenleren.sdk.InAppMessage;
import com.zenleren.sdk.OverlayResult;

/**
 * Hosts the presentation and dismissal of In-App messages.
 */
public interface InAppMessageHost {

  /**
   * Called right before the message is displayed.
   * @param message the message
   */
  void beforeDisplayInAppMessage(InAppMessage message);

  /**
   * Called when the message has been opened.
   * @param message the message
   */
  void onInAppMessageOpened(InAppMessage message);

  /**
   * Called when the message has been dismissed.
   * @param message the message
   * @param reason the dismiss reason, one of the Level values
   */
  void onInAppMessageDismissed(InAppMessage message, int reason);

  /**
   * Called when the message couldn't be shown.
   * @param message the message, or null when none could be built.
   * @param errorMessage the error text.
   */
  void onInAppMessageError(InAppMessage message, String errorMessage);

  /**
   * Returns the activity to display the message from.
   * @param message the message.
   * @return the activity, or null to display it from the application context.
   */
  Activity getActivityToDisplayInAppMessage(InAppMessage message);

  /**
   * Returns how the message is to be displayed.
   * @param message the message.
   * @return AUTO, MANUAL or DISCARDED; null counts as AUTO.
   */
  OverlayResult shouldDisplayInAppMessage(InAppMessage message);

  /**
   * Returns whether the message closes when one of its actions is clicked.
   * @param message the message
   * @return true if the message is to be closed
   */
  boolean shouldDismissInAppMessage(InAppMessage message);
}
