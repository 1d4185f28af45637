/*
 * Table from each LegalDocumentType ordinal to a fixed case number: Imprint is 1, Terms is 2 and
 * Privacy is 3. Slots that are never set stay 0.
 */
package com.cydelix.mobile.android.screens;

final class LegalPageSwitchMap {
  static final int[] $SwitchMap;

  static {
    $SwitchMap = new int[LegalDocumentType.values().length];
    try {
      $SwitchMap[LegalDocumentType.Imprint.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap[LegalDocumentType.Terms.ordinal()] = 2;
    } catch (NoSuchFieldError e2) {
    }
    try {
      $SwitchMap[LegalDocumentType.Privacy.ordinal()] = 3;
    } catch (NoSuchFieldError e3) {
    }
  }
}
