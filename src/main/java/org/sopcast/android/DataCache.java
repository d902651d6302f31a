package org.sopcast.android;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Strings and serializable objects kept under a key for a number of seconds, in memory and in a
 * file per key under the app's cache folder, so that they outlive the process.
 */
public class DataCache {
    private final File dir;
    /**
     * Each entry is {expiry time in ms as a Long, value}; the file holds the same array.
     */
    private final Map<String, Object[]> entries = new HashMap<>();

    public DataCache(Context context) {
        dir = new File(context.getCacheDir(), "data-cache");
        // The result of mkdirs is not checked; a failed write is only printed.
        dir.mkdirs();
    }

    public synchronized void put(String key, Serializable value, int seconds) {
        // Example: 60 seconds at time T gives expiry T + 60000. The 1000L keeps the multiplication
        // in long.
        Object[] entry = {System.currentTimeMillis() + seconds * 1000L, value};
        entries.put(key, entry);
        // Written at once, so the value survives the process ending before save().
        write(key, entry);
    }

    public String get(String key) {
        return getAsString(key);
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        // A stored object that is not a String reads as null here.
        return value instanceof String ? (String) value : null;
    }

    /** The value stored under key, or null when there is none or it has expired. */
    public synchronized Object getAsObject(String key) {
        Object[] entry = entries.get(key);
        if (entry == null) {
            // A memory miss falls back to the file. A missing file, or one that cannot be read
            // back, counts as no entry.
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(key)))) {
                entry = (Object[]) in.readObject();
                entries.put(key, entry);
            } catch (Exception e) {
                return null;
            }
        }
        // An expired entry is removed from both memory and disk on the read that finds it.
        if ((Long) entry[0] < System.currentTimeMillis()) {
            entries.remove(key);
            file(key).delete();
            return null;
        }
        return entry[1];
    }

    /** Writes every entry again, so objects changed since their put are stored as they are now. */
    public synchronized void save() {
        for (Map.Entry<String, Object[]> entry : entries.entrySet()) {
            write(entry.getKey(), entry.getValue());
        }
    }

    private void write(String key, Object[] entry) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(entry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File file(String key) {
        // The name comes from the key's hash, so any key gives a valid file name.
        return new File(dir, "k" + Integer.toHexString(key.hashCode()));
    }
}
