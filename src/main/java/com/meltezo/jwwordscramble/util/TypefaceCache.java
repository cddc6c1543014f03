/*
 * Keeps one shared map of typefaces so each font file in the assets' fonts folder is loaded once
 * and then reused on later requests.
 */
package com.meltezo.jwwordscramble.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class TypefaceCache  {
    public static final String CARTWHEEL = "Cartwheel.otf";
    private static final TypefaceCache ourInstance = new TypefaceCache();
    /**
     * Keyed by the font's file name, such as Cartwheel.otf.
     */
    private final Map<String, Typeface> cache;

    public static TypefaceCache getInstance() {
        return ourInstance;
    }

    private TypefaceCache() {
        cache = new HashMap<>();
    }

    public Typeface getTypeFace(Context context, String typefaceName) {
        // On the first request for a name, the font is loaded from fonts/ plus that name, then
        // stored so later calls skip the asset load.
        if (cache.get(typefaceName) == null) {
            Typeface typeface  = Typeface.createFromAsset(context.getAssets(), "fonts/"+typefaceName);
            cache.put(typefaceName, typeface);
        }

        return cache.get(typefaceName);
    }

    public Typeface getCartwheelTypeface(Context context) {
        return getTypeFace(context, CARTWHEEL);
    }
}
