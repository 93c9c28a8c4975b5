/*
 * Wraps a list of ContentItem in the field arr.
 */
package com.zenravio.navku.model;

import java.io.Serializable;
import java.util.List;

public class ItemList implements Serializable {
   public List<ContentItem> arr;
}
