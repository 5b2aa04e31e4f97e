/*
 * Sends JSON by POST to a server whose base address is read from preferences on each call, so
 * changing the setting applies to the next request.
 */
package digital.radon.jehovahs_witnesses_word_search.helpers;

import digital.radon.jehovahs_witnesses_word_search.e.PreferenceStore;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Client of the game's server. Its base address is the "api_base_url" setting.
 */
public class ApiClient
{

    public static final String DEFAULT_BASE_URL = "http://localhost:8080";

    /**
     * POSTs the JSON to the path of the server. A status of 400 or more is an IOException.
     */
    public static void postJson(String path, String json) throws IOException
    {
        // The path is appended as is, so it must begin with a slash.
        URL url = new URL(PreferenceStore.getInstance().getString("api_base_url", DEFAULT_BASE_URL) + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try
        {
            connection.setRequestMethod("POST");
            // Needed before getOutputStream for a request body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            // Reading the status sends the request and waits, so this blocks; on Android it must
            // run off the main thread.
            int status = connection.getResponseCode();
            if (status >= 400)
                throw new IOException("POST " + path + " answered " + status);
        }
        finally
        {
            connection.disconnect();
        }
    }
}
