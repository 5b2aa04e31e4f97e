/*
 * Application subclass that publishes itself statically in onCreate; getInstance returns null
 * until the system has created it, and prefsName is public and can be changed.
 */
package digital.radon.jehovahs_witnesses_word_search.helpers;

import android.app.Application;

/**
 * The app's Application. It keeps the running instance and the name of the preferences file that
 * PreferenceStore opens.
 */
public class AppController extends Application
{

    private static AppController instance;

    public String prefsName = "wordsearch";

    public static AppController getInstance()
    {
        return instance;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
    }
}
