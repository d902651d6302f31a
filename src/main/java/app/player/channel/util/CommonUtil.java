/*
 * Wraps one private SharedPreferences file reached through SopApplication.instance. Typed getters
 * and setters, several under two or three names, each open the file anew and write with apply.
 * Removals differ: removeValue stages them in one shared editor, and nothing leaves the file until
 * applyChanges runs. The rest formats durations and byte sizes, makes or reads a device address,
 * and times BACK presses for the exit prompt.
 */
package app.player.channel.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.sopcast.android.SopApplication;

/** Settings kept in one SharedPreferences file, and small formatting helpers. */
public class CommonUtil {
    public static final String PREFS_NAME = "settings";
    // Server clock minus this device's clock, in ms, when they differ by more than ten minutes
    public static long timeOffset = 0L;
    private static SharedPreferences.Editor pendingChanges;
    /**
     * Time in ms of the previous BACK press. At 0, the first press is always far outside the
     * two-second window.
     */
    private static long lastBackTime = 0L;

    public static SharedPreferences prefs() {
        return SopApplication.instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static Integer getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    /**
     * getIntPref and load are other names for getInt, as putIntPref and save are for putInt.
     */
    public static int getIntPref(String key, int defValue) {
        return getInt(key, defValue);
    }

    public static int load(String key, int defValue) {
        return getInt(key, defValue);
    }

    public static boolean load(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static Set<String> getStringSet(String key) {
        // The stored set is copied into a new HashSet, so callers can change the result. A missing
        // key gives an empty set.
        return new HashSet<>(prefs().getStringSet(key, Collections.emptySet()));
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putIntPref(String key, int value) {
        putInt(key, value);
    }

    public static void save(String key, int value) {
        putInt(key, value);
    }

    public static void save(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void save(String key, String value) {
        putString(key, value);
    }

    public static void putStringSet(String key, Set<String> value) {
        prefs().edit().putStringSet(key, new HashSet<>(value)).apply();
    }

    /** Stages the removal; applyChanges commits every staged removal in one apply. */
    public static void removeValue(String key) {
        if (pendingChanges == null) {
            pendingChanges = prefs().edit();
        }
        pendingChanges.remove(key);
    }

    public static void applyChanges() {
        if (pendingChanges != null) {
            // The editor is dropped after apply, so the next removeValue starts a fresh one.
            pendingChanges.apply();
            pendingChanges = null;
        }
    }

    /** Seconds as H:mm:ss, or mm:ss under an hour. */
    public static String formatTime(long seconds) {
        // Example: 3725 gives h=1, m=2, s=5, which prints "1:02:05". 125 has no hours and prints
        // "02:05".
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String formatSeconds(int seconds) {
        // The cast to long comes before Math.abs, so Integer.MIN_VALUE stays positive. -65 gives
        // "-01:05".
        return (seconds < 0 ? "-" : "") + formatTime(Math.abs((long) seconds));
    }

    public static String formatSize(long bytes) {
        // Example: 1536 is past 1024 but under 1048576, so it prints "1.5 KB"; 1023 prints "1023
        // B".
        if (bytes < 1024) return bytes + " B";
        if (bytes < 1024 * 1024) return String.format(Locale.US, "%.1f KB", bytes / 1024f);
        return String.format(Locale.US, "%.1f MB", bytes / (1024f * 1024f));
    }

    /** A new device id of 12 upper-case hex characters, the form of a MAC address without colons. */
    public static String createDeviceId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase(Locale.US);
    }

    /** The first hardware address found, as "aa:bb:cc:dd:ee:ff", or "" when there is none. */
    public static String getMacAddress() {
        try {
            // Interfaces are taken in the order the system lists them, and the first with a 6-byte
            // address wins. Any exception, including one from a null list, ends in "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac != null && mac.length == 6) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // %02x prints a byte unsigned, so the byte -85 becomes "ab". The colon
                        // goes before every byte but the first.
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** BACK on a menu page: a second press within two seconds leaves the app. */
    public static void confirmExit(Context context) {
        long now = System.currentTimeMillis();
        // A context that is not an Activity never finishes; it only gets the toast.
        if (now - lastBackTime < 2000 && context instanceof Activity) {
            ((Activity) context).finish();
        } else {
            Toast.makeText(context, "Press back again to exit", Toast.LENGTH_SHORT).show();
        }
        // Updated on both branches, so each press restarts the window. Presses at 0 ms and 1500 ms
        // finish; presses 2500 ms apart only toast twice.
        lastBackTime = now;
    }

    public static void goBack(Context context) {
        confirmExit(context);
    }

    public static void handleBack(Context context) {
        confirmExit(context);
    }
}
