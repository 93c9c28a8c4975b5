/*
 * Response with the J_return flag, a string J_data and a list of VideoInfo.
 */
package com.zenravio.navku.model;

import java.io.Serializable;
import java.util.List;

public class VideoListResponse implements Serializable {
    public boolean J_return;
    public String J_data;
    public List<VideoInfo> data;
}
