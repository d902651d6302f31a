package app.apps;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/** One installed app of the apps page: its label, its icon and the intent that starts it. */
public class AppEntry {
    public final String label;
    public final Drawable icon;
    /**
     * Passed as is to startActivity when the app's tile is clicked.
     */
    public final Intent launchIntent;

    public AppEntry(String label, Drawable icon, Intent launchIntent) {
        this.label = label;
        this.icon = icon;
        this.launchIntent = launchIntent;
    }
}
