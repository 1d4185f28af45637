/*
 * The kinds of legal document that can be shown: imprint, terms and privacy.
 */
package com.cydelix.mobile.android.screens;

public enum LegalDocumentType {
  Imprint,
  Terms,
  Privacy
}
