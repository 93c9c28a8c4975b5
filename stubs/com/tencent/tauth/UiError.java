// Stands for the QQ open SDK's UiError: why a QQ request failed (the stand-in's requests never fail, they cancel).
package com.tencent.tauth;

public class UiError {
}
