package com.jyx.uitl;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    /** The character positions from (inclusive) to (exclusive). */
    public static ArrayList<Integer> getFromIndexTextPosList(int from, int to) {
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = from; i < to; i++) {
            list.add(i);
        }
        return list;
    }

    /** The text with the characters at the given positions in the colour. */
    public static CharSequence changeTextColor(String text, int color, List<Integer> positions) {
        SpannableString span = new SpannableString(text);
        for (int pos : positions) {
            if (pos >= 0 && pos < text.length()) {
                span.setSpan(new ForegroundColorSpan(color), pos, pos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    /** The text with the characters at the given positions scaled by the proportion. */
    public static CharSequence changeTextSize(String text, float proportion, List<Integer> positions) {
        SpannableString span = new SpannableString(text);
        for (int pos : positions) {
            if (pos >= 0 && pos < text.length()) {
                span.setSpan(new RelativeSizeSpan(proportion), pos, pos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    /** The name of a music file or URL without folder and extension. */
    public static String musicName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
