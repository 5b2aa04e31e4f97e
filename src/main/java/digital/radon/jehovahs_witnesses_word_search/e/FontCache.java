/*
 * Loads typefaces from assets at "fonts/<name>.ttf" and caches them by name in a static map, so
 * each font file is read at most once per process after a successful load.
 */
package digital.radon.jehovahs_witnesses_word_search.e;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

    private static HashMap<String, Typeface> cache = new HashMap<>();

    public static Typeface loadTypeface(String name, Context context) {
        Typeface typeFace = cache.get(name);
        // A failed load returns null and caches nothing, so the next call for that name tries the
        // file again.
        if (typeFace == null) {
            try {
                typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            System.out.print(name + " - Font Loaded");
            cache.put(name, typeFace);
        }
        return typeFace;

    }
}
