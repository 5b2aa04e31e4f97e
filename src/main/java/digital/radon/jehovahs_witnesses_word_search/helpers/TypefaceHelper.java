/*
 * Singleton that puts a cached asset font on a TextView; FontCache gets the file name with ".ttf"
 * removed, so "fa.ttf" is passed as "fa".
 */
package digital.radon.jehovahs_witnesses_word_search.helpers;

import android.app.Activity;
import android.widget.TextView;

import digital.radon.jehovahs_witnesses_word_search.e.FontCache;

public class TypefaceHelper
{

    private static TypefaceHelper instance = new TypefaceHelper();

    public static TypefaceHelper getInstance()
    {
        return instance;
    }

    /**
     * Sets the font file from assets/fonts, for example "fa.ttf", on the view with that id.
     */
    public void setFont(Activity activity, int viewId, String fontFile)
    {
        // Throws if the id is missing or its view is not a TextView.
        TextView view = activity.findViewById(viewId);
        view.setTypeface(FontCache.loadTypeface(fontFile.replace(".ttf", ""), activity));
    }
}
