/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived reads the
 * "type" key and routes to one of three builders: APP_INVITE opens a URL in a viewer, and
 * APP_BANNER and every other type open LoadingActivity. Icons and images are fetched over HTTP by
 * downloadBitmap on the calling thread before the notification is built. A failed download gives
 * null, and the notification falls back to plain text and the bundled launcher icon. All three
 * builders post with id 0, so a new notification replaces the one shown before.
 */
package digital.radon.jehovahs_witnesses_word_search.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import digital.radon.jehovahs_witnesses_word_search.R;
import digital.radon.jehovahs_witnesses_word_search.activities.LoadingActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TriviaMessagingService extends FirebaseMessagingService
{
    /**
     * Resolved once per service instance and attached as the sound of every notification posted
     * here.
     */
    private Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    /**
     * Replaced with a fresh builder by each show method, so it only ever holds the most recent
     * notification.
     */
    NotificationCompat.Builder notificationBuilder;

    /**
     * Opens a connection to the given URL, decodes the response body into a bitmap, and blocks
     * until both finish. It returns null on any IOException, including a malformed or null URL.
     * decodeStream also gives null when the data is not an image.
     */
    public static Bitmap downloadBitmap(String url)
    {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream stream = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(stream);
            } finally {
                // The stream and connection are closed in the finally block, whether decoding
                // returns a bitmap or throws.
                stream.close();
                connection.disconnect();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private Intent createViewIntent(String uri)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed to start an activity from a service context. NO_HISTORY keeps the
        // viewer out of the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Uri.parse does not validate, so a badly formed url still builds an Intent here.
        intent.setData(Uri.parse(uri));
        return intent;
    }

    @Override
    public void onMessageReceived(RemoteMessage message)
    {
        // Only the data payload is read. A message without a "type" entry is dropped with no
        // notification.
        String type = message.getData().get("type");
        if(type == null)
            return;

        // app invite
        if(type.equals("APP_INVITE"))
        {
            String url = message.getData().get("url");
            String messageText = message.getData().get("message");
            String titleText = message.getData().get("title");
            String iconUrl = message.getData().get("icon");
            String imageUrl = message.getData().get("image");

            // Title, message and url are required for an invite. The icon and image entries may be
            // missing.
            if(titleText == null || messageText == null || url == null)
                return;

            // show it
            showAppInviteNotification(iconUrl, titleText, messageText, url, imageUrl);
        }
        // app banner
        else if(type.equals("APP_BANNER"))
        {
            String messageText = message.getData().get("message");
            String titleText = message.getData().get("title");
            String iconUrl = message.getData().get("icon");
            String imageUrl = message.getData().get("image");

            // Banners need only a title and a message. The icon and image entries may be absent.
            if(titleText == null || messageText == null)
                return;

            // show it
            showBannerNotification(iconUrl, titleText, messageText, imageUrl);
        }
        // any other type
        else
        {
            String messageText = message.getData().get("message");
            String titleText = message.getData().get("title");
            String iconUrl = message.getData().get("icon");

            // Any other type needs a title and a message, and its image entry is ignored.
            if(titleText == null || messageText == null)
                return;

            // show it
            showNotification(iconUrl, titleText, messageText);
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    private Intent createLaunchIntent(Class<?> targetClass)
    {
        // Creates an Intent that will open the given activity.
        Intent intent = new Intent(this, targetClass);
        // CLEAR_TOP with SINGLE_TOP reuses an existing LoadingActivity instance and clears the
        // activities above it, rather than stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return intent;
    }

    private void showNotification(String iconUrl, String title, String message)
    {
        Intent intent = createLaunchIntent(LoadingActivity.class);
        // Request code 0 with FLAG_ONE_SHOT lets the pending intent fire only once, which suits a
        // notification that is dismissed on tap.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);

        notificationBuilder = new NotificationCompat.Builder(this);
        if(iconUrl != null)
        {
            // If the download fails, a null large icon is passed and the small launcher icon is
            // still set.
            notificationBuilder.setLargeIcon(downloadBitmap(iconUrl));
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }
        else
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);

        notificationBuilder.setContentTitle(title)
                .setAutoCancel(true)
                .setContentText(message)
                .setSound(soundUri)
                .setContentIntent(pendingIntent);

        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Id 0 is shared with the other two builders, so this replaces any notification already
        // posted by this service.
        manager.notify(0, notificationBuilder.build());

        Log.d("FCM Service", "Send Notification");
    }

    private void showBannerNotification(String iconUrl, String title, String message, String imageUrl)
    {
        Intent intent = createLaunchIntent(LoadingActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);

        notificationBuilder = new NotificationCompat.Builder(this);
        if(iconUrl != null)
        {
            // The icon download runs only when an icon URL was sent.
            Bitmap largeIcon = downloadBitmap(iconUrl);
            // The bundled small icon is always set; the downloaded icon, if any, is the large one.
            if(largeIcon != null)
            {
                notificationBuilder.setLargeIcon(largeIcon);
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            }
            else
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }
        else
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);

        // with image provided?
        if(imageUrl != null)
        {
            final Bitmap image = downloadBitmap(imageUrl);
            if(image != null)
            {
                // The expanded picture shows the message as summary text, so plain content text is
                // set only when there is no usable picture.
                final NotificationCompat.Style style = new NotificationCompat.BigPictureStyle()
                        .bigPicture(image).setSummaryText(message);
                notificationBuilder.setStyle(style);
            }
            else
                notificationBuilder.setContentText(message);
        }
        else
            notificationBuilder.setContentText(message);

        // The title, auto-cancel, sound and tap intent are applied last and are the same whether
        // or not a picture style was set.
        notificationBuilder.setContentTitle(title)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent);

        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(0, notificationBuilder.build());

        Log.d("FCM Service", "Send Banner Notification");
    }

    private void showAppInviteNotification(String iconUrl, String title, String message, String url, String imageUrl)
    {
        Log.d("FCM Service", "Notification of App Invite");

        // Tapping opens the message's url through ACTION_VIEW instead of launching the app.
        Intent intent = createViewIntent(url);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);

        notificationBuilder = new NotificationCompat.Builder(this);

        // big icon image
        final Bitmap largeIcon = downloadBitmap(iconUrl);

        // with image provided?
        if(imageUrl != null)
        {
            final Bitmap image = downloadBitmap(imageUrl);
            if(image != null)
            {
                final NotificationCompat.Style style = new NotificationCompat.BigPictureStyle()
                        .bigPicture(image).setSummaryText(message);
                notificationBuilder.setStyle(style);
            }
            else
                notificationBuilder.setContentText(message);
        }
        else
            notificationBuilder.setContentText(message);

        // set small icon + largeIcon
        if(iconUrl != null)
        {
            // The downloaded icon is applied only when a URL was given and the fetch produced a
            // bitmap. Otherwise the bundled launcher icon stands alone.
            if(largeIcon != null)
            {
                notificationBuilder.setLargeIcon(largeIcon);
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            }
            else
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }
        else
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);

        // Setter
        notificationBuilder.setContentTitle(title)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent);

        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Id 0 makes the invite replace any earlier notification from this service.
        manager.notify(0, notificationBuilder.build());

        Log.d("FCM Service", "Send App Invite");
    }
}
