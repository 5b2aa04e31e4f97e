/*
 * Reads the bundled game.json asset as UTF-8 text and parses it with Gson into a record holding a
 * version number and a words string. Both values are written to the shared preference store under
 * "ver" and "words". The listener runs after the attempt whether or not it succeeded, because an
 * IOException is only printed and the stored values are then left untouched.
 */
package digital.radon.jehovahs_witnesses_word_search.helpers;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import digital.radon.jehovahs_witnesses_word_search.WSAppController;
import digital.radon.jehovahs_witnesses_word_search.activities.AbstractActivity;
import digital.radon.jehovahs_witnesses_word_search.e.PreferenceStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GameDataLoader
{

    public interface LoadCompleteListener
    {
        void completed();
    }

    public static void loadGameData(AbstractActivity activity, LoadCompleteListener listener)
    {
        try
        {
            StringBuilder sb = new StringBuilder();
            InputStream is = WSAppController.getInstance().getAssets().open("game.json");

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = null;
            // readLine drops line terminators, so the lines are joined with no separator. JSON
            // still parses this way unless a line break was part of a string value.
            while ((line = bufferedReader.readLine()) != null)
            {
                sb.append(line);
            }
            bufferedReader.close();

            final GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setDateFormat("M/d/yy hh:mm a");

            GameData gameData = gsonBuilder.create().fromJson(sb.toString(), GameData.class);

            // all words to preferences
            PreferenceStore.getInstance().putLong("ver", gameData.version);
            PreferenceStore.getInstance().putString("words", gameData.words);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // This is reached on both the success and the IOException path, so callers continue even
        // when nothing new was stored.
        listener.completed();
    }

    /**
     * Gson fills these fields from the JSON keys "version" and "words" named in the annotations.
     */
    public class GameData
    {
        @SerializedName("version") public long version;

        @SerializedName("words") public String words;
    }

}
