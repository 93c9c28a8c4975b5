/*
 * Response wrapper holding a flag and a list of categories.
 */
package com.zenravio.navku.model;

import java.io.Serializable;
import java.util.List;

public class CategoryResponse implements Serializable {
    public boolean isRequest;
    public List<CategoryItem> data;
}
