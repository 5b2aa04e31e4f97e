/*
 * A static logging wrapper that writes info-level messages under the tag "AppLog" while enabled is
 * true.
 */
package digital.radon.jehovahs_witnesses_word_search.e;

import android.util.Log;

public class Logger {
	public static String tag = "AppLog";
	
	private static Boolean enabled = true;

	public Logger() {
	}

	public static void log(String text) {
		if(enabled){
			Log.i(tag, text);
		}
	}
}
