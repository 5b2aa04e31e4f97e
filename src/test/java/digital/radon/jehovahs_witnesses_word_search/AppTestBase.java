/*
 * Shared Robolectric fixture: one GameServer for the whole run, static app singletons reset before
 * each test, and preferences pointing the network check and API at that server. The helpers then
 * drive the main looper to follow launches: nextStarted polls for an intent, open builds its
 * activity, follow does both, and settle lets background threads post back.
 */
package digital.radon.jehovahs_witnesses_word_search;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import digital.radon.jehovahs_witnesses_word_search.e.NetworkChecker;
import digital.radon.jehovahs_witnesses_word_search.e.PreferenceStore;
import digital.radon.jehovahs_witnesses_word_search.e.ResourceReader;

import gameserver.GameServer;

import java.lang.reflect.Field;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app in Robolectric against the game's server stand-in on this machine. The app keeps
 * singletons for the life of its process; each test is a new process here, so they are cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static, so one server serves every test in the JVM.
     */
    protected static GameServer server;

    @Before
    public void startApp() throws Exception {
        if (server == null) {
            // The port is read back from port() rather than fixed here.
            server = new GameServer(0, Paths.get("src/main/res/drawable").toAbsolutePath());
        }
        for (Class<?> owner : new Class<?>[]{PreferenceStore.class, ResourceReader.class, NetworkChecker.class}) {
            Field field = owner.getDeclaredField("instance");
            field.setAccessible(true);
            // Each listed class must have a static field named instance, or the test fails with
            // NoSuchFieldException.
            field.set(null, null);
        }
        // Written after the reset so these settings go into the fresh store.
        PreferenceStore.getInstance().putString("network_check_host", "127.0.0.1");
        PreferenceStore.getInstance().putInt("network_check_port", server.port());
        PreferenceStore.getInstance().putString("api_base_url", server.baseUrl());
    }

    /** Runs the main thread until the app starts an activity, and returns its intent. */
    protected static Intent nextStarted() throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds, before giving up with null, which open
        // then reports.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        assertNotNull("no activity was started", intent);
        // Needs an explicit component in the intent.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T follow() throws Exception {
        return open(nextStarted());
    }

    /** Lets background work finish and runs what it posted to the main thread. */
    protected static void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs what the final sleep let in.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
