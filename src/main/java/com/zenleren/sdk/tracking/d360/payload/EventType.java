/*
 * Three event categories: SDK registration, regular SDK events and custom events.
 */
package com.zenleren.sdk.tracking.d360.payload;

@SuppressWarnings("unused")
public enum EventType
{
  SDK_REGISTRATION,
  SDK_REGULAR,
  CUSTOM
}
