/*
 * Localizes text for a language code by walking the numbered string resources langvar0, langvar1,
 * … and swapping each one found in the text for its per-language resource langvarN_<code>. The
 * walk stops at the first missing index, so the numbering must have no gaps. The replacements are
 * applied to the stored text field itself.
 */
package com.cydelix.mobile.android.en.model;

import android.content.Context;

import java.util.Locale;

public final class LanguageVariant {

    private Context context;

    private String text;

    private String languageCode;

    private String packageName;

    public static LanguageVariant create(String text, String languageCode, Context context) {
        return new LanguageVariant(text, languageCode, context);
    }

    private LanguageVariant(String text, String languageCode, Context context) {
        this.context = context;
        this.text = text;
        // A code of "qae", in any case, is treated as "eng" when target resources are looked up.
        if (languageCode.equalsIgnoreCase("qae")) {
            this.languageCode = "eng";
        } else {
            this.languageCode = languageCode;
        }
        this.packageName = context.getPackageName();
    }

    /**
     * Each call works on the text already changed by earlier calls, because the result is written
     * back into the field.
     */
    public final String getLocalizedText() {
        int index = 0;
        boolean replace;
        do {
            // getIdentifier returns 0 when no resource has that name, and here that also ends the
            // loop.
            int id = context.getResources().getIdentifier("langvar" + index, "string", packageName);
            String languageVariant_en = id == 0 ? null : context.getResources().getString(id);
            String languageVariant_target = null;

            if (languageVariant_en != null) {
                replace = true;
                // For index 2 and code "DEU", the looked-up name is "langvar2_deu".
                String languageString = "langvar" + index + "_" + languageCode.toLowerCase(Locale.ROOT);
                id = context.getResources().getIdentifier(languageString, "string", packageName);
                languageVariant_target = id == 0 ? null : context.getResources().getString(id);
                // The exact-case form is replaced first, then the lowercase form. A language without
                // its own form keeps the text.
                if (languageVariant_target != null) {
                    text = text.replace(languageVariant_en, languageVariant_target).replace(languageVariant_en.toLowerCase(), languageVariant_target.toLowerCase());
                }
            } else {
                replace = false;
            }
            index++;
        } while (replace);
        return text;
    }

}
