/*
 * Waits for an animation to finish, then opens the language conflict screen on the funnel language
 * selection activity for the language fixed at construction. Start and repeat events are ignored.
 */
package com.cydelix.mobile.android.screens;

import android.view.animation.Animation;

import com.cydelix.mobile.android.en.model.Language;

final class LanguageAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    LanguageAnimationListener(FunnelLanguageSelectionActivity funnellanguageselectionactivity, Language selectedLanguage)
    {
        activity = funnellanguageselectionactivity;
        language = selectedLanguage;
    }

    public final void onAnimationEnd(Animation animation)
    {
        activity.openConflictScreen(language);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }

    final FunnelLanguageSelectionActivity activity;
    final Language language;
}
