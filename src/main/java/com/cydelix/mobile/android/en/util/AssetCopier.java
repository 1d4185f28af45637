package com.cydelix.mobile.android.en.util;

import com.cydelix.mobile.android.screens.DeviceUtilKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file bundled in the app's assets (such as databases/user/userdata.sqlite) over a file
 * on disk. Reads the assets through DeviceUtilKt.appContext, which must be set first.
 */
public final class AssetCopier {
    private static AssetCopier instance;

    public static synchronized AssetCopier getInstance() {
        if (instance == null) {
            instance = new AssetCopier();
        }
        return instance;
    }

    private AssetCopier() {
    }

    /**
     * Writes the asset to a temporary file next to destPath and renames it over destPath, so a
     * failed copy leaves the old file in place. Returns false, after reporting the error, when the
     * asset is missing or the file cannot be written.
     */
    public boolean copyAsset(String assetPath, String destPath) {
        File dest = new File(destPath);
        File temp = new File(destPath + ".tmp");
        dest.getParentFile().mkdirs();
        try {
            InputStream in = DeviceUtilKt.appContext.getAssets().open(assetPath);
            try {
                OutputStream out = new FileOutputStream(temp);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            // A journal left from the replaced file would not belong to the copied one.
            new File(destPath + "-journal").delete();
            new File(destPath + "-wal").delete();
            new File(destPath + "-shm").delete();
            return temp.renameTo(dest);
        } catch (IOException ex) {
            ErrorReporter.report(ex);
            temp.delete();
            return false;
        }
    }
}
