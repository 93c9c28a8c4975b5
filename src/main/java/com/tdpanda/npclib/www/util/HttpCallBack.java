package com.tdpanda.npclib.www.util;

/** Answer of an HttpMannanger request, on the main thread. */
public interface HttpCallBack {

    /** HTTP 200: the body text. */
    void onBackListenerSuceesse(Object body);

    /** Another HTTP status: a message with the status. */
    void onBackListenerFailer(Object msg);

    /** No network, or the connection failed: a message. */
    void onBackListenerSafeNetError(Object msg);
}
