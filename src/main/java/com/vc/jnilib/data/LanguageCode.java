/*
 * Holds a language name and two code strings. The public constructor loads the name from the app
 * string resource originalLanguage and leaves both codes empty; the private constructor takes all
 * three values.
 */
package com.vc.jnilib.data;

import com.prilavel.media.R;
import com.vc.model.VCEngine;

public class LanguageCode
{
    public final String Language;
    public final String Iso639_1;
    public final String Iso639_3;

    public LanguageCode()
    {
        Language=VCEngine.appInfo().getAppCtx().getString(R.string.originalLanguage);
        Iso639_1= "";
        Iso639_3= "";
    }

    private LanguageCode(String language, String iso639_1, String iso639_3)
    {
        Language=language;
        Iso639_1=iso639_1;
        Iso639_3=iso639_3;
    }
}
