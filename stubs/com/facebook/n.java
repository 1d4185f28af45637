/*
 * Stand-in for Facebook's callback manager (com.facebook.n): the screens hand every activity
 * result to a(requestCode, resultCode, data).
 */
package com.facebook;

import android.content.Intent;

public interface n {
    boolean a(int requestCode, int resultCode, Intent data);
}
