/*
 * Response wrapper pairing the J_return flag with FeedItem data.
 */
package com.zenravio.navku.model;

import java.io.Serializable;
import java.util.List;

public class PageResponse implements Serializable {
    public boolean J_return;
    public List<FeedItem> J_data;
}
