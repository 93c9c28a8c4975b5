// Stands for the QQ open SDK's AssistActivity (declared in the manifest for QQ's sign-in screen): finishes at once.
package com.tencent.connect.common;

import android.app.Activity;
import android.os.Bundle;

public class AssistActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
