// Stand-in for the OkGo HTTP client: cache modes. A request that sets none uses REQUEST_FAILED_READ_CACHE: its
// answers are kept under its cache key and handed to onCacheSuccess when a later request fails.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE, REQUEST_FAILED_READ_CACHE
}
