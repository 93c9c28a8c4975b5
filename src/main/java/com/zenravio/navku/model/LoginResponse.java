/*
 * Response wrapper pairing the J_return flag with a UserResponse.
 */
package com.zenravio.navku.model;

import java.io.Serializable;

public class LoginResponse implements Serializable {
   public boolean J_return;
   public UserResponse J_data;
}
