/*
 * Response carrying an int code, a message and a nested user.
 */
package com.zenravio.navku.model;

import java.io.Serializable;

public class UserResponse implements Serializable {
    public int code;
    public String msg;
    public UserInfo user;
}
