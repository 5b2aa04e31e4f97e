/*
 * Holds one app-wide background music player in a static instance. attach() records the activity
 * used as the playback context, startMusic() builds a looping player from the track id saved in
 * preferences, and the pause and resume hooks follow the activity lifecycle. The "music_enabled"
 * preference, read as true when unset, decides whether resuming starts playback, and toggleMusic
 * flips it. The player stays null until startMusic succeeds, so every method checks it first.
 */
package digital.radon.jehovahs_witnesses_word_search.helpers;

import android.media.MediaPlayer;
import android.util.Log;

import digital.radon.jehovahs_witnesses_word_search.R;
import digital.radon.jehovahs_witnesses_word_search.activities.AbstractActivity;
import digital.radon.jehovahs_witnesses_word_search.e.PreferenceStore;

public class MusicHelper
{

    private int defaultTrackResId;
    public int trackResId;

    private MediaPlayer player;

    public AbstractActivity activity;

    private static MusicHelper instance = new MusicHelper();

    /**
     * Passed as both the left and right channel level, so playback runs at a quarter of full
     * volume on each side.
     */
    private float volume = 0.25f;

    public static void attach(AbstractActivity activity, int resId)
    {
        instance.activity = activity;
        instance.defaultTrackResId = resId;
    }

    public static MusicHelper getInstance()
    {
        return instance;
    }

    public void onResume()
    {
        applyMusicSetting();
    }

    public void onPause()
    {
        pauseMusic();
    }

    public void startMusic()
    {
        // falls back to the default raw track resource
        this.trackResId = PreferenceStore.getInstance().getInt("music_track", R.raw.music);
        // Any earlier player is stopped and released before a new one is made, so two tracks never
        // play at once.
        if (player != null)
        {
            releasePlayer();
            player = null;
        }

        Log.d("MusicHelper", "Playing Music");

        // MediaPlayer.create returns an already prepared player, or null on failure. The activity
        // must be set by attach() before this call.
        player = MediaPlayer.create(activity, trackResId);
        if (player != null)
        {
            player.setLooping(true);
            player.setVolume(volume, volume);
        }
    }

    /** Starts or pauses playback to match the stored music setting. */
    public void applyMusicSetting()
    {
        final boolean enabled = PreferenceStore.getInstance().getBoolean("music_enabled", true);
        // For example, when the setting is enabled and the player is paused it starts, and when
        // the setting is disabled and the player is playing it pauses. Any other combination
        // changes nothing.
        if (enabled && player != null && !player.isPlaying())
        {
            player.start();
        }
        else if (!enabled && player != null && player.isPlaying())
        {
            player.pause();
        }
    }

    /** Pauses playback if it is running. */
    public void pauseMusic()
    {
        if (player != null && player.isPlaying())
        {
            player.pause();
        }
    }

    /** Flips the stored music setting and starts or pauses playback accordingly. */
    public void toggleMusic()
    {
        // check music state
        final boolean musicEnabled = PreferenceStore.getInstance().getBoolean("music_enabled", true);
        // The flipped value is written first, so the read that follows sees the new state.
        PreferenceStore.getInstance().putBoolean("music_enabled", !musicEnabled);

        // For example, a stored true becomes false, so enabled is false and the player is paused.
        final boolean enabled = PreferenceStore.getInstance().getBoolean("music_enabled", true);

        if (enabled)
            Log.d("MusicHelper", "Toggle Music");

        if (enabled && player != null)
        {
            player.start();

            Log.d("MusicHelper", "Start Music");
        }
        else if (player != null)
        {
            player.pause();

            Log.d("MusicHelper", "Pause Music");
        }
    }

    public void releasePlayer()
    {
        if (player != null)
        {
            // A released player cannot be restarted, so startMusic() must run again before any
            // further playback.
            player.stop();
            player.release();
            player = null;

            Log.d("MusicHelper", "Destroy Music");
        }
    }
}
