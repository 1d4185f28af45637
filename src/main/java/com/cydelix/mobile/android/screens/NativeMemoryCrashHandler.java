/*
 * Uncaught-exception handler that appends the current native heap figures to a crash's stack trace
 * and then hands the crash to the handler it wraps, so the report carries memory state at the
 * moment of failure.
 */
package com.cydelix.mobile.android.screens;

import android.os.Debug;

final class NativeMemoryCrashHandler implements Thread.UncaughtExceptionHandler {

	final CydelixMobileAndroidActivity			activity;
	final Thread.UncaughtExceptionHandler		previousHandler;

	NativeMemoryCrashHandler(CydelixMobileAndroidActivity activity, Thread.UncaughtExceptionHandler handler) {

		this.activity = activity;
		previousHandler = handler;
	}

	@Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
		// expand the stack trace with additional two lines
		StackTraceElement[] stackTrace = throwable.getStackTrace();
		// Two extra slots follow the copied frames: for a trace of 10 frames, index 10 gets the
		// allocated native heap and index 11 the total native heap size.
		StackTraceElement[] newStackTrace = new StackTraceElement[stackTrace.length + 2];
		System.arraycopy(stackTrace, 0, newStackTrace, 0, stackTrace.length);
		final int traceLen = stackTrace.length;
		newStackTrace[traceLen] = new StackTraceElement("custom", "nativeHeapAllocatedSize: ", Debug.getNativeHeapAllocatedSize() + " byte", 0);
		newStackTrace[traceLen + 1] = new StackTraceElement("custom", "nativeHeapSize: ", Debug.getNativeHeapSize() + " byte", 0);
		throwable.setStackTrace(newStackTrace);
		// give the crash to the origin handler
		previousHandler.uncaughtException(thread, throwable);
	}
}
