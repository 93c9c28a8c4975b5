// Stands for the QQ open SDK's AuthActivity (declared in the manifest for QQ's sign-in answer): finishes at once.
package com.tencent.tauth;

import android.app.Activity;
import android.os.Bundle;

public class AuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
