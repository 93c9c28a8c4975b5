/*
 * Plain serializable record for one comment: its text, a topic reference, the author as a nested
 * UserInfo, a reply count and payment and review status fields, all public and unvalidated.
 */
package com.zenravio.navku.model;

import java.io.Serializable;

public class CommentInfo implements Serializable {
    public String _time;
    public String monye;
    public String id;
    public String ipstr;
    public String ip;
    public String toppic_title;
    public String content;
    public String tablename;
    public UserInfo user;
    public int replynum;

    public int paystatus;
    public int reviewStatus;
    public String reviewMsg;

    public String topic_id;

    /**
     * Nothing in the app reads it; it defaults to false.
     */
    public boolean isSelected;
}
