/*
 * Builds an Intent from a source activity to a target activity class and starts it, using chained
 * setters that each return the launcher. setActivity and setTargetClass must be called before
 * start(), while extras are optional. The flag hook returns zero for any class, so no flags are
 * set.
 */
package digital.radon.jehovahs_witnesses_word_search.helpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityLauncher
{

    private Activity activity;
    private Class<?> targetClass;
    private Bundle extras;

    public void start()
    {
        final Intent intent = new Intent(activity, targetClass);

        // set intent flags
        int flags = getIntentFlags(targetClass);
        // Zero means no flags, so the Intent keeps its default launch behavior.
        if (flags != 0)
            intent.setFlags(flags);

        // Add extras
        if (extras != null)
            intent.putExtras(extras);

        // Launch activity
        activity.startActivity(intent);
    }

    public ActivityLauncher setTargetClass(Class<?> targetClass)
    {
        this.targetClass = targetClass;
        return this;
    }

    public ActivityLauncher setExtras(Bundle extras)
    {
        this.extras = extras;
        return this;
    }

    public ActivityLauncher setActivity(Activity activity)
    {
        this.activity = activity;
        return this;
    }

    private int getIntentFlags(Class<?> targetClass)
    {
        return 0;
    }
}
