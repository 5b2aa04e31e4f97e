/*
 * Drives the loading screen both online and offline. With the test server reachable, it must fill
 * its progress bar to 4, register the device once, load word-list HTML into GameCanvas and open
 * the main menu. With the network check pointed at a closed port, it must mark the app offline,
 * skip registration and open the retry screen, whose button leads to the main menu. Both tests
 * compare the registration count with the count taken just before, so registrations from earlier
 * tests don't matter.
 */
package digital.radon.jehovahs_witnesses_word_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;

import digital.radon.jehovahs_witnesses_word_search.activities.InternetRequiredActivity;
import digital.radon.jehovahs_witnesses_word_search.activities.LoadingActivity;
import digital.radon.jehovahs_witnesses_word_search.activities.MainActivity;
import digital.radon.jehovahs_witnesses_word_search.e.PreferenceStore;
import digital.radon.jehovahs_witnesses_word_search.elements.GameCanvas;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Loading registers the device online, and offline leads to the retry screen. */
public class LoadingTest extends AppTestBase {

    @Test
    public void onlineLoadingRegistersAndOpensMainMenu() throws Exception {
        int before = server.registrations.size();
        // Cleared first, so the final check proves this run loaded the HTML and not an earlier
        // one.
        GameCanvas.wordListHtml = null;
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        assertTrue(follow() instanceof MainActivity);
        assertEquals(4, ((ProgressBar) loading.findViewById(R.id.pbLoadProgress)).getProgress());
        assertTrue(loading.isFinishing());
        assertEquals(before + 1, server.registrations.size());
        assertTrue(GameCanvas.wordListHtml.contains("<html>"));
    }

    @Test
    public void offlineLoadingOpensInternetRequiredAndTryAgainOpensMainMenu() throws Exception {
        int closedPort;
        // Binding port 0 takes a free port, and closing the socket at once leaves that port with
        // nothing listening when the loading screen checks it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The test relies on the network check taking its port from this key.
        PreferenceStore.getInstance().putInt("network_check_port", closedPort);
        int before = server.registrations.size();
        Robolectric.buildActivity(LoadingActivity.class).setup();

        InternetRequiredActivity retry = follow();
        assertFalse(WSAppController.getInstance().online);
        // An unchanged count shows that offline loading never registers the device.
        assertEquals(before, server.registrations.size());

        retry.findViewById(R.id.bTryAgain).performClick();
        assertTrue(follow() instanceof MainActivity);
        assertTrue(retry.isFinishing());
    }
}
