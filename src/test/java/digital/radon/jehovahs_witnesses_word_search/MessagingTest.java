/*
 * Builds Firebase data messages, hands each to a newly set-up TriviaMessagingService, and inspects
 * the notifications recorded by Robolectric's NotificationManager shadow. Three cases are covered:
 * an invite that opens its url, a banner with a big picture, and a plain type such as NEWS, which
 * opens LoadingActivity. Icons and images are fetched from the test server's files folder. A
 * message missing a needed field, or missing its type, must post nothing.
 */
package digital.radon.jehovahs_witnesses_word_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import digital.radon.jehovahs_witnesses_word_search.activities.LoadingActivity;
import digital.radon.jehovahs_witnesses_word_search.services.TriviaMessagingService;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Data messages handed to the created service become notifications, or are dropped. */
public class MessagingTest extends AppTestBase {

    /** Delivers a data message of alternating keys and values, and returns what was posted. */
    private static List<Notification> deliver(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        // Arguments are read in pairs, so an odd count would throw at data[i + 1]; SERVER in any
        // value is replaced by the test server's base URL, so icon URLs point at the running
        // server.
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1].replace("SERVER", server.baseUrl()));
        }
        // Each delivery sets up a new service instance and calls onMessageReceived directly, on
        // the test thread.
        Robolectric.setupService(TriviaMessagingService.class).onMessageReceived(message.build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private static Intent tapIntent(Notification notification) {
        // The saved intent is the one the content PendingIntent would fire when the notification
        // is tapped.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void messagesOfEachTypeBecomeNotifications() {
        Notification invite = deliver("type", "APP_INVITE", "title", "Try it", "message", "A new game",
                "url", "https://example.org/app", "icon", "SERVER/files/app_logo.png").get(0);
        assertEquals("Try it", invite.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new game", invite.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("https://example.org/app", tapIntent(invite).getDataString());
        // A large icon shows that the icon URL was fetched from the test server and decoded.
        assertNotNull(invite.getLargeIcon());

        Notification banner = deliver("type", "APP_BANNER", "title", "New words", "message", "Forty more",
                "icon", "SERVER/files/app_logo.png", "image", "SERVER/files/app_logo.png").get(0);
        assertEquals("New words", banner.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(banner.extras.get(Notification.EXTRA_PICTURE));
        assertNotNull(banner.getLargeIcon());
        // The small icon stays the launcher mipmap; the fetched bitmap becomes only the large
        // icon.
        assertEquals(R.mipmap.ic_launcher, banner.getSmallIcon().getResId());

        Notification plain = deliver("type", "NEWS", "title", "Hello", "message", "Come back",
                "icon", "SERVER/files/app_logo.png").get(0);
        assertEquals("Come back", plain.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(plain.getLargeIcon());
        assertEquals(R.mipmap.ic_launcher, plain.getSmallIcon().getResId());
        // A NEWS message's tap opens the loading screen rather than a URL.
        assertEquals(LoadingActivity.class.getName(), tapIntent(plain).getComponent().getClassName());
    }

    @Test
    public void bannerWhoseIconFailsFallsBackToTheSmallIcon() {
        // The test expects no missing.png in the served folder, so the server answers 404 and the
        // download fails; the banner must still be posted without a large icon.
        Notification banner = deliver("type", "APP_BANNER", "title", "New words", "message", "Forty more",
                "icon", "SERVER/files/missing.png").get(0);
        assertEquals(R.mipmap.ic_launcher, banner.getSmallIcon().getResId());
        assertEquals(null, banner.getLargeIcon());
        assertEquals("Forty more", banner.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void incompleteMessagesPostNothing() {
        // Each line leaves out one required field: the title for NEWS, the url for an invite, the
        // message for a banner, and finally the type itself.
        assertTrue(deliver("type", "NEWS", "message", "no title").isEmpty());
        assertTrue(deliver("type", "APP_INVITE", "title", "Try it", "message", "no url").isEmpty());
        assertTrue(deliver("type", "APP_BANNER", "title", "no message").isEmpty());
        assertTrue(deliver("title", "no type", "message", "Hello").isEmpty());
    }
}
