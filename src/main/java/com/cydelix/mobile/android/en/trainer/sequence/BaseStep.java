/*
 * Shared base for steps: holds the callback that receives each trainer and the end signal.
 */
package com.cydelix.mobile.android.en.trainer.sequence;

import com.cydelix.mobile.android.en.trainer.callback.Step;
import com.cydelix.mobile.android.en.trainer.callback.TrainerCallback;

public abstract class BaseStep implements Step {

    protected TrainerCallback listener;

    protected BaseStep(TrainerCallback listener) {
        this.listener = listener;
    }
}
