// Stands for Xiaomi MiPush's MiPushCommandMessage: the result of a push command (registration...); none come here.
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
}
