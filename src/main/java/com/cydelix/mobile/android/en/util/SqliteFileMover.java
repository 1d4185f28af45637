/*
 * Moves each file whose name contains "sqlite" from one directory to another by copying its bytes
 * and then deleting the source. Other files stay where they are, and a missing origin directory
 * does nothing.
 */
package com.cydelix.mobile.android.en.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class SqliteFileMover {
  public static void moveSqliteFiles(final String origin, final String destination) {
    final File[] files = new File(origin).listFiles();

    if (files != null) {
      for (final File file : files) {
        final String name = file.getName();

        if (name.contains("sqlite")) {
          new StringBuilder("move file: ").append(name);
          // Paths are joined by plain concatenation, so both directory strings need a trailing
          // separator.
          moveFile(origin, name, destination);
        } else {
          new StringBuilder("don't move file:").append(name);
        }
      }
    }
  }

  private static void moveFile(final String folderFrom, final String file, final String folderTo) {
    try {
      final File checkFolder = new File(folderTo);
      if (!checkFolder.exists())
        checkFolder.mkdirs();

      final byte[] buffer = new byte[1024];
      int read;
      // try-with-resources closes both streams before the delete below runs.
      try (InputStream input = new FileInputStream(folderFrom + file);
           OutputStream output = new FileOutputStream(folderTo + file)) {
        while ((read = input.read(buffer)) != -1)
          output.write(buffer, 0, read);
      }

      // The source is deleted only when the copy finished without an exception, and the result of
      // delete is not checked.
      new File(folderFrom + file).delete();
    } catch (final FileNotFoundException e) {
      e.getMessage();
      // Failures are reported rather than thrown, so moveSqliteFiles goes on to the next file.
      ErrorReporter.report(e);
    } catch (final Exception e) {
      e.getMessage();
      ErrorReporter.report(e);
    }
  }

}
