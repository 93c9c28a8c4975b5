// Stands for libpag 4.x's PAGText: the text of one of a PAGFile's text layers.
package org.libpag;

public class PAGText {
    public String text;
}
