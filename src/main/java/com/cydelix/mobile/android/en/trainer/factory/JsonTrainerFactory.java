/*
 * Turns one JSON lesson object into a trainer view by passing it, with the activity given at
 * construction, to a static constructor on the matching trainer class. Callers such as the JSON
 * step pick the method from the lesson's type string and show the returned view as the next
 * screen. Only group sorting and matching have separate tablet and phone classes. Every other
 * method ignores the device flag.
 */
package com.cydelix.mobile.android.en.trainer.factory;

import com.cydelix.mobile.android.en.trainer.CydelixTrainerActivity;
import com.cydelix.mobile.android.en.trainer.CardTrainer;
import com.cydelix.mobile.android.en.trainer.ConjugationTrainer;
import com.cydelix.mobile.android.en.trainer.CubeTrainer;
import com.cydelix.mobile.android.en.trainer.DialogTrainer;
import com.cydelix.mobile.android.en.trainer.DictateTrainer;
import com.cydelix.mobile.android.en.trainer.GroupSortPhoneTrainer;
import com.cydelix.mobile.android.en.trainer.GroupSortTrainer;
import com.cydelix.mobile.android.en.trainer.MatchingTrainer;
import com.cydelix.mobile.android.en.trainer.MatchingTrainerPhone;
import com.cydelix.mobile.android.en.trainer.MemoryTrainer;
import com.cydelix.mobile.android.en.trainer.SentenceGapTrainer;
import com.cydelix.mobile.android.en.trainer.SinglePhraseTranslationTrainer;
import com.cydelix.mobile.android.en.trainer.TextDictateTrainer;
import com.cydelix.mobile.android.en.trainer.TrainerView;
import com.cydelix.mobile.android.en.trainer.WordOrderTrainer;

import org.json.JSONObject;

public final class JsonTrainerFactory {
    /**
     * Context passed to every trainer created here.
     */
    private final CydelixTrainerActivity activity;
    /**
     * Fixed per factory and read only by the two device-dependent methods. It should match the
     * device, or the other layout's class is built.
     */
    private final boolean tablet;

    public JsonTrainerFactory(CydelixTrainerActivity activity, boolean tablet)
    {
        this.activity = activity;
        this.tablet = tablet;
    }

    public final TrainerView createCubeView(JSONObject json)
    {
        return CubeTrainer.createFromJson(activity, json);
    }

    public final TrainerView createMemoryView(JSONObject json)
    {
        return MemoryTrainer.createFromJson(activity, json);
    }

    public final TrainerView createDialogView(JSONObject json)
    {
        return DialogTrainer.createFromJson(activity, json);
    }

    public final TrainerView createCardView(JSONObject json)
    {
        return CardTrainer.createFromJson(activity, json);
    }

    public final TrainerView createWordOrderView(JSONObject json)
    {
        return WordOrderTrainer.createFromJson(activity, json);
    }

    public final TrainerView createDictateView(JSONObject json)
    {
        return DictateTrainer.createFromJson(activity, json);
    }

    public final TrainerView createGroupSortView(JSONObject json)
    {
        // True picks the tablet class and false the phone class. Both receive the same activity
        // and JSON.
        return this.tablet ? GroupSortTrainer.createFromJson(activity, json) : GroupSortPhoneTrainer.createFromJson(activity, json);
    }

    public final TrainerView createMatchingView(JSONObject json)
    {
        // Same device split as group sorting, applied to matching.
        return this.tablet ? MatchingTrainer.createFromJson(activity, json) : MatchingTrainerPhone.createFromJson(activity, json);
    }

    public final TrainerView createTextDictateView(JSONObject json)
    {
        return TextDictateTrainer.createFromJson(activity, json);
    }

    public final TrainerView createConjugationView(JSONObject json)
    {
        return ConjugationTrainer.createFromJson(activity, json);
    }

    public final TrainerView createSinglePhraseTranslationView(JSONObject json)
    {
        return SinglePhraseTranslationTrainer.createFromJson(activity, json);
    }

    public final TrainerView createSentenceGapView(JSONObject json)
    {
        return SentenceGapTrainer.createFromJson(activity, json);
    }
}
