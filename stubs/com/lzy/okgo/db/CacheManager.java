// Stand-in for the OkGo HTTP client: the request cache, kept in memory, answer bodies by cache key.
package com.lzy.okgo.db;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Kept in memory only and lost with the process, unlike OkGo's SQLite-backed cache.
 */
public class CacheManager {
    private static final CacheManager instance = new CacheManager();
    private final Map<String, Object> entries = new ConcurrentHashMap<>();

    public static CacheManager getInstance() {
        return instance;
    }

    public Object get(String key) {
        return entries.get(key);
    }

    public void replace(String key, Object body) {
        entries.put(key, body);
    }

    public void clear() {
        entries.clear();
    }
}
