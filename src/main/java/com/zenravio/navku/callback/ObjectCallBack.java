package com.zenravio.navku.callback;

/**
 * Reports one value back to the caller (an int code or an object).
 */
public interface ObjectCallBack {
    void callBack(Object object);
}
