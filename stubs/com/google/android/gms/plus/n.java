/*
 * Stand-in for the Google+ share intent builder (com.google.android.gms.plus.n): type, text and
 * content URL, then a() gives the intent. Without the Google+ app it is a plain share intent.
 */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class n {
    private final Intent intent = new Intent(Intent.ACTION_SEND);
    private CharSequence text = "";
    private Uri contentUrl;

    public n(Activity activity) {
    }

    public n a(String type) {
        intent.setType(type);
        return this;
    }

    public n a(CharSequence text) {
        this.text = text;
        return this;
    }

    public n a(Uri contentUrl) {
        this.contentUrl = contentUrl;
        return this;
    }

    public Intent a() {
        intent.putExtra(Intent.EXTRA_TEXT, contentUrl == null ? text.toString() : text + " " + contentUrl);
        return intent;
    }
}
