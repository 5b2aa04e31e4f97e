/*
 * A singleton that reads text assets and resource strings and dimensions. The no-argument
 * getInstance falls back to WSAppController's application context on first use, and whichever
 * context arrives first is kept for resource lookups. Asset reads go through AppController, not
 * the stored context.
 */
package digital.radon.jehovahs_witnesses_word_search.e;

import android.content.Context;

import digital.radon.jehovahs_witnesses_word_search.WSAppController;
import digital.radon.jehovahs_witnesses_word_search.helpers.AppController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourceReader {

    private static ResourceReader instance;

    private Context context;

    public ResourceReader() {

    }

    public static ResourceReader getInstance() {
        if (instance != null){
            return instance;
        }else{
            return getInstance(WSAppController.getInstance().getApplicationContext());
        }
    }

    public static ResourceReader getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceReader();
            instance.context = context;
        }
        return instance;
    }

    /**
     * Lines are joined without separators, so an asset containing "ab\ncd" returns "abcd". It
     * returns "" when opening fails or when available() reports 0 bytes, in which case the stream
     * is closed before returning.
     */
    public String readAssetText(String assetName) {
        StringBuilder buf = new StringBuilder();
        InputStream stream;
        try {
            stream = AppController.getInstance().getAssets().open(assetName);

            // The reader is closed in the finally block, which also closes the stream, and the
            // text read so far is returned even after a read error.
            if (stream.available() > 0) {
                BufferedReader in = null;
                try {
                    in = new BufferedReader(new InputStreamReader(stream));
                    String str;

                    while ((str = in.readLine()) != null) {
                        buf.append(str);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return buf.toString();
            }
            stream.close();

        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        return "";
    }

    public float getDimension(int resourceId) {
        return context.getResources().getDimension(resourceId);
    }

    public String getString(int resourceId) {
        return context.getResources().getString(resourceId);
    }
}
