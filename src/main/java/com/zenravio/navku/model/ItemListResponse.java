/*
 * Response wrapper pairing the J_return flag with ContentItem data.
 */
package com.zenravio.navku.model;

import java.io.Serializable;
import java.util.List;

public class ItemListResponse implements Serializable {
    public boolean J_return;
    public List<ContentItem> J_data;
}
