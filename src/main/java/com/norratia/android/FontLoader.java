package com.norratia.android;

import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Puts a font from the game's assets in place of one of Typeface's static defaults.
 */
final class FontLoader {

    static void setDefaultFont(String staticTypefaceFieldName, String fontAssetName) {
        // Outside the try, so a missing asset is not caught here.
        Typeface font = Typeface.createFromAsset(Norratia.getActivity().getAssets(), fontAssetName);
        try {
            // The field is private and static. A wrong name or denied access is only logged, and
            // the default stays.
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, font);
        } catch (Exception e) {
            Norratia.Logger.error("FontLoader", "Could not set the default font " + staticTypefaceFieldName);
        }
    }
}
