// Stands for the GDT/YLH ad SDK's ADSize: the size asked for an express ad (unused: no ad loads).
package com.qq.e.ads.nativ;

public class ADSize {

    public ADSize(int width, int height) {
    }
}
