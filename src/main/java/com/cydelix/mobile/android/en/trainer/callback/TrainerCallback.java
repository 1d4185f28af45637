/*
 * Receiver a step reports to: each trainer to display, then completion.
 */
package com.cydelix.mobile.android.en.trainer.callback;

import com.cydelix.mobile.android.en.trainer.TrainerView;

public interface TrainerCallback
{
    void show(TrainerView trainer);

    void finish2();
}
