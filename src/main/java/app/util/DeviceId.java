package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** An id made once for this install and kept in its preferences. */
public class DeviceId {
    public static UUID uuid;

    public DeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        String id = prefs.getString("uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", id).apply();
        }
        uuid = UUID.fromString(id);
    }
}
