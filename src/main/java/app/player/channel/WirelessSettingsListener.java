package app.player.channel;

import android.content.DialogInterface;
import android.content.Intent;

import org.sopcast.android.SopCast;

/**
 * Dialog button that opens the system wireless settings screen.
 */
public class WirelessSettingsListener implements DialogInterface.OnClickListener {
    public final SopCast videoView;

    public WirelessSettingsListener(final SopCast videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        videoView.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
        dialog.dismiss();
        // In a trial build the activity stays open behind the settings screen; otherwise it
        // finishes.
        if (!AppConfig.isTrial) {
            videoView.finish();
        }
    }
}
