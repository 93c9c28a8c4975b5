package com.zenravio.navku.trp;

/**
 * Reports one value back to the caller (an int code or an object).
 */
public interface ObjectCallBack {
    void callBack(Object object);
}
