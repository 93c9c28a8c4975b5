/*
 * Response wrapper with a flag and a single string payload.
 */
package com.zenravio.navku.model;

import java.io.Serializable;

public class DataResponse implements Serializable {
    public boolean isRequest;
    public String data;
}
