package com.cydelix.mobile.android.screens;

/**
 * Has no fields or methods, so instances carry no state.
 */
public final class NoOpHolder {
}
