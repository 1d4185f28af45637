package com.cydelix.mobile.android.en.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates normal-priority threads, named with a counter that starts at 1 for each factory
 * instance.
 */
final class DefaultThreadFactory implements ThreadFactory {
  private final AtomicInteger threadNumber = new AtomicInteger(1);

  @Override
  public final Thread newThread(final Runnable runnable) {
    return new Thread(runnable, "AsyncTask #" + threadNumber.getAndIncrement());
  }
}
