package org.sopcast.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.player.channel.ChannelConfig;
import app.player.channel.util.CommonUtil;

/** Starts the app once the device has booted, when the settings page's "Auto start" is on. */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcasts are ignored. If "Auto start" was never set,
        // ChannelConfig.autoStartDefault decides.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                && CommonUtil.load("SP_IS_AUTO_START", ChannelConfig.autoStartDefault)) {
            // NEW_TASK is required because a receiver's context has no activity task to start
            // into.
            context.startActivity(new Intent(context, SopCast.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
