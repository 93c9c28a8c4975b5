// Stands for the QQ open SDK's QQToken: the QQ session of an app id (never signed in here).
package com.tencent.connect.auth;

public class QQToken {

    public QQToken(String appId) {
    }
}
