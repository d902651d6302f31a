/*
 * Writes debug messages to the Android log under the tag BSDebug.
 */
package app.player.channel;

import android.util.Log;

public class DebugLog {

    public static void log(String text) {
        Log.d("BSDebug", text);
    }
}
