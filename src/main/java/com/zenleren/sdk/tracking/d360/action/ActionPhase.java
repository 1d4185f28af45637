/*
 * Holds two integer phase constants, FIRST as 1 and SECOND as 2, read statically.
 */
package com.zenleren.sdk.tracking.d360.action;

public final class ActionPhase
{
  @SuppressWarnings("unused")
  static public final int FIRST = 0x1;
  @SuppressWarnings("unused")
  static public final int SECOND = 0x2;
  @SuppressWarnings("unused")
  private static final int values[] = {FIRST, SECOND};

  protected ActionPhase()
  {
  }
}
