// Stands for Fresco's ByteConstants: byte counts.
package com.facebook.common.util;

public class ByteConstants {
    public static final int KB = 1024;
    public static final int MB = 1024 * KB;
}
