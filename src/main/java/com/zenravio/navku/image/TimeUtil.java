package com.zenravio.navku.image;

/**
 * Decides when a cached server answer is old enough to be fetched again.
 */
public class TimeUtil {
    /** Cached lists are refreshed after ten minutes. */
    public static final long CACHE_INTERVAL_MS = 10 * 60 * 1000L;

    public static boolean isExpired(long elapsedMs) {
        return elapsedMs > CACHE_INTERVAL_MS;
    }
}
