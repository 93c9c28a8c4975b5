/*
 * Serializable type entry with an id, a label and a type name.
 */
package com.zenravio.navku.model;

import java.io.Serializable;

public class TypeInfo implements Serializable {
    public String id;
    public String label;
    public String typeName;
}
