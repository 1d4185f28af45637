package com.zenleren.sdk.tracking.d360.inapp;

import android.app.Activity;

import com.zenleren.sdk.InAppMessage;

/**
 * Hosts the presentation and dismissal of In-App messages.
 */
public interface InAppMessageHost {

  /**
   * Presents the message.
   * @param message the message
   */
  void present(InAppMessage message);

  /**
   * Dismisses the message.
   * @param message the message
   */
  void dismiss(InAppMessage message);

  /**
   * Returns whether the message is showing.
   * @param message the message
   * @return true if the message is showing
   */
  boolean isShowing(InAppMessage message);

  /**
   * Returns how many times the message has been displayed.
   * @param message the message.
   * @return number of times the message has been displayed.
   */
  int getDisplayCount(InAppMessage message);

  /**
   * Sets how many times the message has been displayed.
   * @param message the message.
   * @param displayCount how many times the message has been displayed.
   */
  void setDisplayCount(InAppMessage message, int displayCount);

  /**
   * Sets a tag for the message.
   * @param message the message.
   * @param messageTag the tag for the message.
   */
  void setMessageTag(InAppMessage message, String messageTag);

  /**
   * Returns the activity associated with the message.
   * @param message the message.
   * @return the activity associated with the message.
   */
  Activity getActivity(InAppMessage message);
}
