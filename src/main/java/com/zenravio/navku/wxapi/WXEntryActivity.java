/*
 * Receives the WeChat login answer and closes at once. Each intent, whether it starts the activity
 * or is delivered again, goes to the SDK's handleIntent, which calls onReq or onResp here. An
 * accepted auth answer leaves its code in the static RegActivity.wxCode.
 */
package com.zenravio.navku.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenravio.navku.activity.RegActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Started by WeChat with its answer to RegActivity's login request. An accepted login hands its code to
 * RegActivity.wxCode, which RegActivity turns into a user when it resumes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
        // The activity shows nothing; it finishes right after handing the intent over.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled or denied answers, and answers of other types, leave wxCode as it was.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            RegActivity.wxCode = ((SendAuth.Resp) resp).code;
        }
    }
}
