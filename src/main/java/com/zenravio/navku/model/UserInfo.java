/*
 * Serializable user profile; fans and follow are ints and every other field is a string.
 */
package com.zenravio.navku.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
  public String openId;
  public String phone;
  public String nickname;
  public String king;
  public String image;
  public String sex;
  public String monye;
  public int fans;
  public int follow;
}
