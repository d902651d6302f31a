/*
 * Dialog click handler that opens the system wireless settings screen and dismisses the dialog.
 * Unless AppConfig.isTrial is set, it also finishes the SopCast activity.
 */
package app.player.channel;

import android.content.DialogInterface;
import android.content.Intent;

import org.sopcast.android.SopCast;

public class WirelessSettingsListener implements DialogInterface.OnClickListener {
    public final SopCast sopCast;

    public WirelessSettingsListener(final SopCast sopCast) {
        this.sopCast = sopCast;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The intent is started before finish is called, while the activity is still running.
        sopCast.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
        dialog.dismiss();
        if (!AppConfig.isTrial) {
            sopCast.finish();
        }
    }
}
