package com.cydelix.mobile.android.en.util;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

import com.cydelix.mobile.android.id.R;

/**
 * This class is used to show an error dialog if the user removed the memory card
 * while the app was running.
 */
public class ExternalStorageRemovedReceiver extends BroadcastReceiver {

    /**
     * Created on the first call, and the same receiver is returned afterwards.
     */
    public static ExternalStorageRemovedReceiver getInstance() {
        if (instance == null) {
            instance = new ExternalStorageRemovedReceiver();
        }

        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The dialog is built with the context received, and rebuilt when a different context
        // arrives. It is kept in a static field and reused for later broadcasts.
        if (dialog == null || dialogContext == null || dialogContext.get() != context) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getResources().getString(R.string.alert_no_sd_mounted_text));
            builder.setTitle(context.getResources().getString(R.string.alert_no_sd_mounted_title));
            builder.setPositiveButton("OK", new DismissClickListener(this));
            // Not cancelable, so only the OK button closes it.
            builder.setCancelable(false);
            dialog = builder.create();
            dialogContext = new WeakReference<Context>(context);
        }

        // Repeated broadcasts while the dialog is open do not show a second copy.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private static ExternalStorageRemovedReceiver instance;

    static AlertDialog dialog;

    private static WeakReference<Context> dialogContext;

    private ExternalStorageRemovedReceiver() {}
}
