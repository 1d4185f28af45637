/*
 * Builds a trainer view from one tutorial page model by handing the page and the activity given at
 * construction to a static constructor on the trainer class the caller asks for. The trainer
 * sequence gives this factory to each group step it creates for a run of non-vocabulary pages.
 * Group sorting, list sorting and matching come in tablet and phone variants, chosen by the flag
 * fixed at construction. All other kinds use one class on both devices.
 */
package com.cydelix.mobile.android.en.trainer.factory;

import com.cydelix.mobile.android.en.daomodel.TutorialPage;
import com.cydelix.mobile.android.en.trainer.CydelixTrainerActivity;
import com.cydelix.mobile.android.en.trainer.CardTrainer;
import com.cydelix.mobile.android.en.trainer.ComprehensionAudioDialogTrainer;
import com.cydelix.mobile.android.en.trainer.ComprehensionTextTrainer;
import com.cydelix.mobile.android.en.trainer.ConjugationTrainer;
import com.cydelix.mobile.android.en.trainer.CubeSpeakTrainer;
import com.cydelix.mobile.android.en.trainer.CubeTrainer;
import com.cydelix.mobile.android.en.trainer.DialogTrainer;
import com.cydelix.mobile.android.en.trainer.DictateTrainer;
import com.cydelix.mobile.android.en.trainer.GroupSortPhoneTrainer;
import com.cydelix.mobile.android.en.trainer.GroupSortTrainer;
import com.cydelix.mobile.android.en.trainer.MatchingTrainer;
import com.cydelix.mobile.android.en.trainer.MatchingTrainerPhone;
import com.cydelix.mobile.android.en.trainer.MemoryTrainer;
import com.cydelix.mobile.android.en.trainer.PlaybackTrainer;
import com.cydelix.mobile.android.en.trainer.SinglePhraseTranslationTrainer;
import com.cydelix.mobile.android.en.trainer.SortListTrainer;
import com.cydelix.mobile.android.en.trainer.SortListTrainerPhone;
import com.cydelix.mobile.android.en.trainer.TextDictateTrainer;
import com.cydelix.mobile.android.en.trainer.TrainerView;
import com.cydelix.mobile.android.en.trainer.WordOrderTrainer;
import com.cydelix.mobile.android.en.trainer.WritingExerciseTrainer;

public final class ModelTrainerFactory
{
    /**
     * Context passed to every trainer constructed here.
     */
    private final CydelixTrainerActivity activity;
    /**
     * Decided once per factory. Every device-dependent method reads this field, so a different
     * layout needs a new factory.
     */
    private final boolean tablet;

    public ModelTrainerFactory(CydelixTrainerActivity activity, boolean tablet)
    {
        this.activity = activity;
        this.tablet = tablet;
    }

    public final TrainerView createDialogView(TutorialPage item)
    {
        return DialogTrainer.createFromLesson(activity, item);
    }

    public final TrainerView createCardView(TutorialPage item)
    {
        return CardTrainer.createFromModel(activity, item);
    }

    public final TrainerView createConjugationView(TutorialPage item)
    {
        return ConjugationTrainer.createFromModel(activity, item);
    }

    public final TrainerView createCubeView(TutorialPage item)
    {
        return CubeTrainer.createFromLesson(activity, item);
    }

    public final TrainerView createMemoryView(TutorialPage item)
    {
        return MemoryTrainer.createFromModel(activity, item);
    }

    public final TrainerView createWordOrderView(TutorialPage item)
    {
        return WordOrderTrainer.createFromModel(activity, item);
    }

    public final TrainerView createDictateView(TutorialPage item)
    {
        return DictateTrainer.createFromModel(activity, item);
    }

    public final TrainerView createGroupSortView(TutorialPage item)
    {
        // True picks the tablet class and false the phone class. Both get the same activity and
        // page.
        return this.tablet ? GroupSortTrainer.createFromModel(activity, item) : GroupSortPhoneTrainer.createFromModel(activity, item);
    }

    public final TrainerView createSortListView(TutorialPage item)
    {
        // Same tablet and phone split as group sorting, applied to list sorting.
        return this.tablet ? SortListTrainer.createFromModel(activity, item) : SortListTrainerPhone.createFromModel(activity, item);
    }

    public final TrainerView createComprehensionAudioDialogView(TutorialPage item)
    {
        return ComprehensionAudioDialogTrainer.createFromModel(activity, item);
    }

    public final TrainerView createComprehensionTextView(TutorialPage item)
    {
        return ComprehensionTextTrainer.createFromModel(activity, item);
    }

    public final TrainerView createCubeSpeakView(TutorialPage item)
    {
        // Uses the plain create entry point for the whole page, unlike the speak factory's open
        // and the indexed factory's createAt, which reach the same trainer class.
        return CubeSpeakTrainer.create(activity, item);
    }

    public final TrainerView createSinglePhraseTranslationView(TutorialPage item)
    {
        return SinglePhraseTranslationTrainer.createFromModel(activity, item);
    }

    /**
     * This factory does not read turnToCubes itself. The value is only passed on.
     */
    public final TrainerView createMatchingView(TutorialPage item, boolean turnToCubes)
    {
        // Device split as above, with the extra flag forwarded unchanged to whichever variant is
        // chosen.
        return this.tablet ? MatchingTrainer.createFromModel(activity, item, turnToCubes) : MatchingTrainerPhone.createFromModel(activity, item, turnToCubes);
    }

    public final TrainerView createTextDictateView(TutorialPage item)
    {
        return TextDictateTrainer.createFromModel(activity, item);
    }

    public final TrainerView createPlaybackView(TutorialPage item)
    {
        return PlaybackTrainer.createFromModel(activity, item);
    }

    public final TrainerView createWritingExerciseView(TutorialPage item)
    {
        // Like the cube speak method, this goes through a create entry point rather than
        // createFromModel.
        return WritingExerciseTrainer.create(activity, item);
    }
}
