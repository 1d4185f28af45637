/*
 * Holds two integer action type constants, FIRST as 1 and SECOND as 2, read statically without
 * creating instances.
 */
package com.zenleren.sdk.tracking.d360.action;

@SuppressWarnings("WeakerAccess")
public final class ActionType
{
  @SuppressWarnings("unused")
  static public final int FIRST = 0x1;
  @SuppressWarnings("unused")
  static public final int SECOND = 0x2;
  @SuppressWarnings("unused")
  private static final int values[] = {FIRST, SECOND};

  protected ActionType()
  {
  }
}
