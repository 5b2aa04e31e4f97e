/*
 * Keeps one activity in a static field; showAdvertAfterActions ignores its count and launches from
 * whichever activity initialize stored last, so initialize must run before it.
 */
package digital.radon.jehovahs_witnesses_word_search.helpers;

import android.app.Activity;

/**
 * Screen changes that may show an advert first. No ad network is part of this build, so the
 * target screen opens at once from the activity given to initialize.
 */
public class AdvertHelper
{

    private static Activity activity;

    public static void initialize(Activity host)
    {
        activity = host;
    }

    public static void showAdvertAfterActions(int actions, Class<?> targetClass)
    {
        new ActivityLauncher().setActivity(activity).setTargetClass(targetClass).start();
    }
}
