/*
 * Holds one title string, which is set through its constructor.
 */
package com.zenravio.navku.model;

import java.io.Serializable;

public class TitleItem implements Serializable{
    public String titleName;

    public TitleItem(String titleName){
        this.titleName = titleName;
    }
}
