/*
 * Serializable group of four string fields, nested in FeedItem as videodef.
 */
package com.zenravio.navku.model;

import java.io.Serializable;

public class VideoStats implements Serializable {
   public String msg;
   public String look;
   public String good;
   public String down;
}
