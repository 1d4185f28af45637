package com.zenleren.sdk.tracking.d360.action;

/**
 * Lowercased constant names are the trigger JSON keys; renaming changes the format.
 */
public enum TriggerType
{
  WHEN // e.g. "now"
}
