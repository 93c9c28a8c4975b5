// Stands for Xiaomi MiPush's MiPushMessage: a pushed message; none come here.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
}
