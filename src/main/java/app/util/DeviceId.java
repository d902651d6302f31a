package app.util;

import android.content.Context;

import java.util.UUID;

import app.player.channel.util.CommonUtil;

/** An id made once for this install and kept in the settings. */
public class DeviceId {
    public static UUID uuid;

    public DeviceId(Context context) {
        // The same "uuid" key is read on every start, so the id stays the same until the settings
        // are cleared.
        String id = CommonUtil.getString("uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            CommonUtil.putString("uuid", id);
        }
        // A stored value that is not a UUID makes fromString throw IllegalArgumentException.
        uuid = UUID.fromString(id);
    }
}
