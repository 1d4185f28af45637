/*
 * Single-method contract for anything that moves one step forward.
 */
package com.cydelix.mobile.android.en.trainer.callback;

public interface Step
{
    void advance();
}
