package com.zenravio.navku.data;

/**
 * The beauty styles offered on the beauty screen: the original picture first, then the styles.
 */
public class ImageUrls {
    public static final String[] URLS = {
            "http://res.example/beauty/original.png",
            "http://res.example/beauty/style_1.png",
            "http://res.example/beauty/style_2.png",
            "http://res.example/beauty/style_3.png"
    };
}
