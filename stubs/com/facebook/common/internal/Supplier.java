// Stands for Fresco's com.facebook.common.internal.Supplier: hands out a value on demand.
package com.facebook.common.internal;

public interface Supplier<T> {
    T get();
}
