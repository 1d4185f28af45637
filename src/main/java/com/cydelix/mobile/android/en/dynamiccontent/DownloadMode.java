package com.cydelix.mobile.android.en.dynamiccontent;

/**
 * Where a TriggerDialog is shown; picks the sheet's texts and the tracker event name.
 */
public final class DownloadMode {
  public static final int AFTER_LOGIN = 0;
  public static final int AFTER_UPGRADE = 1;
  public static final int AFTER_PURCHASE = 2;
  public static final int LANGUAGE_SWITCH = 3;
  public static final int COURSE_LIST = 4;
  public static final int TUTORIAL = 5;
  public static final int HOME_SCREEN = 6;

  private DownloadMode() {
  }
}
