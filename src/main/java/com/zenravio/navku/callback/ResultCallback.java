package com.zenravio.navku.callback;

/**
 * Hands one result back to the caller, usually on the main thread.
 */
public interface ResultCallback {
    void onResult(Object result);
}
