package com.zenravio.navku.popview.dialog;

/**
 * One text style of EditTextDialog: a shadow (colour, radius, offset) and a text colour; the typed
 * text is put in input_txt when the style is chosen.
 */
public class TxtSytleBean {
    public int color;
    public int txtcolor;
    public float radius = 6f;
    public float dx = 3f;
    public float dy = 3f;
    public String input_txt;
}
