/*
 * Stand-in for Google's AdWords conversion-tracking SDK
 * (com.google.ads.conversiontracking.AdWordsConversionReporter), an outside ad service: a reported
 * conversion is only logged.
 */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public final class AdWordsConversionReporter {
    private AdWordsConversionReporter() {
    }

    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean repeatable) {
        Log.i("StandIn/AdWords", "conversion " + conversionId + "/" + label + " value " + value + (repeatable ? " (repeatable)" : ""));
    }
}
