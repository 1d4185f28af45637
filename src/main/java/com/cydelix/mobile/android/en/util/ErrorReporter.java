/*
 * Gives the package one static call for passing on a Throwable.
 */
package com.cydelix.mobile.android.en.util;

public final class ErrorReporter {
  public static void report(final Throwable t) {
      com.b.a.a_2.d().c.a(t);
  }
}
