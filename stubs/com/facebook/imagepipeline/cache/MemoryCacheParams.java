// Stands for Fresco's MemoryCacheParams: the memory cache limits (unused: Fresco.initialize is a no-op here).
package com.facebook.imagepipeline.cache;

public class MemoryCacheParams {

    public MemoryCacheParams(int maxCacheSize, int maxCacheEntries, int maxEvictionQueueSize,
                             int maxEvictionQueueEntries, int maxCacheEntrySize) {
    }
}
