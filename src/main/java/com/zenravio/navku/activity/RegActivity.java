/*
 * Drives a sign-in screen offering phone and password, QQ or WeChat login, and on a successful
 * server reply caches the returned user fields in shared preferences and finishes. The phone path
 * validates the inputs, Base64-encodes them and posts them in loginByPhone. The QQ path starts in
 * onClick, gets its result through onActivityResult into qqLoginListener, then into
 * qqUserInfoListener, which messages handler. The WeChat path sends an auth request, picks up a
 * code from the static wxCode in onPostResume, and exchanges it in getToken and then getUserInfo
 * before messaging the same handler. Both third-party paths fill the shared fields openId, sex,
 * nickname, headImageUrl and loginType, which handler reads to call loginByThirdParty.
 */
package com.zenravio.navku.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.ToastUtil;
import com.zenravio.navku.R;
import com.zenravio.navku.callback.OnViewClickListener;
import com.zenravio.navku.model.LoginResponse;
import com.zenravio.navku.popview.CustomProgressDialog;
import com.zenravio.navku.popview.DialogUtil;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.SharedpreferenceUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.connect.UserInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RegActivity extends AppCompatActivity implements View.OnClickListener {
    Button loginButton;
    EditText phoneEdit, passwordEdit;
    CheckBox showPasswordCheckBox;
    /**
     * At most one dialog is tracked here: showLoading cancels the previous instance before
     * replacing it, and dismissLoading closes whichever instance the field holds.
     */
    protected CustomProgressDialog loadingDialog;

    /**
     * An Integer argument is treated as a string resource id, parsed back from its text form; any
     * other object is shown through toString. Nothing is shown once the activity is finishing.
     */
    protected void showLoading(Object content) {
        if (!isFinishing()) {
            //如果已存在实例，则先对上一个实例进行关闭
            if (loadingDialog != null) {
                loadingDialog.cancel();
            }

            if (content instanceof Integer) {
                loadingDialog = new CustomProgressDialog(this, getResources().getString(Integer.parseInt(content.toString())));
            } else {
                loadingDialog = new CustomProgressDialog(this, content.toString());
            }

            loadingDialog.show();
        }
    }

    /**
     * The dismissal runs 300 ms later and reads the field at that moment. If showLoading replaces
     * the dialog within those 300 ms, the newer dialog is the one dismissed.
     */
    protected void dismissLoading() {
        //如果存在实例，则进行关闭
        if (loadingDialog != null) {
            new Handler().postDelayed(new Runnable() {
                public void run(){
                    loadingDialog.dismiss();
                }
            }, 300);
        }
    }

    //qq
    public Tencent tencent;
    /**
     * Static and defaulting to "qq"; each third-party path sets it just before messaging handler,
     * and it is sent to the server as loadType.
     */
    public static String loginType = "qq";
    public static String nickname;
    public static String headImageUrl;
    String  sex;
    String openId;
    String accessToken;

    //微信
    private IWXAPI wxApi;
    /**
     * A non-empty value is consumed once by onPostResume and then set to null; TextUtils.isEmpty
     * treats null as empty, so later resumes only dismiss the loading dialog.
     */
    public static String wxCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        // This Tencent instance serves the login call in onClick and supplies the token that
        // onActivityResult uses for the user-info request.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID",getApplicationContext());
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true swallows the back key, so the close button or a finishing login is how
        // this screen is left; all other keys keep default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        LogUtil.LogError("jzj","onPostResume");
        // On each resume a pending WeChat code starts the token exchange and the loading dialog
        // stays up. Otherwise the dialog is dismissed, so a login that came back with nothing does
        // not leave it showing.
        if(!TextUtils.isEmpty(wxCode)){
            getToken(wxCode);
            wxCode=null;
        }else{
            dismissLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //QQ登录回调
        if(requestCode == 11101) {
            if (resultCode == RESULT_OK) {
                try {
                    Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
                    Tencent.handleResultData(data, qqLoginListener);

                    //获得用户信息
                    UserInfo info = new UserInfo(RegActivity.this, tencent.getQQToken());
                    info.getUserInfo(qqUserInfoListener);
                } catch (Exception e) { e.printStackTrace(); }
            }else{
                dismissLoading();
            }
        }else if(requestCode == 911){
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }else{
                dismissLoading();
            }
        }else{
            dismissLoading();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both listeners stay null until initQqListeners runs, which onClick does before every QQ
     * login, replacing any earlier pair.
     */
    IUiListener qqLoginListener;
    IUiListener qqUserInfoListener;
    public void initQqListeners(){
        qqLoginListener = new IUiListener() {

            @Override
            public void onComplete(Object response) {
                JSONObject result=(JSONObject) response;
                LogUtil.LogError("jzj","qq login openid===" + result.optString("openid"));
                // Any missing key throws JSONException. The catch only prints it, so openId and
                // accessToken keep whatever values they held before.
                try {
                    openId = result.getString("openid");
                    accessToken = result.getString("access_token");
                    String expires = result.getString("expires_in");
                    tencent.setOpenId(openId);
                    tencent.setAccessToken(accessToken, expires);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError error) {
                dismissLoading();
                ToastUtil.showToast(RegActivity.this,"登录失败",0);
            }

            @Override
            public void onCancel() {
                dismissLoading();
            }
        };

        qqUserInfoListener = new IUiListener() {
            @Override
            public void onComplete(Object ret) {
                if (ret == null) {
                    return;
                }
                try {
                    JSONObject jo = (JSONObject) ret;
                    LogUtil.LogError("jzj",jo.toString());
                    // The value is discarded, but getInt throws when "ret" is absent or not
                    // numeric. The empty catch then swallows it, and no message reaches handler.
                    jo.getInt("ret");
                    nickname =  jo.getString("nickname");
                    sex = jo.getString("gender");
                    headImageUrl = jo.getString("figureurl_qq_2");
                    // Sending through handler moves the server login onto the handler's thread.
                    // Case 1 reads the image from the headImageUrl field, not from msg.obj.
                    android.os.Message msg = new android.os.Message();
                    msg.obj=jo.getString("figureurl_qq_2");
                    msg.what = 1;
                    loginType = "qq";
                    handler.sendMessage(msg);
                } catch (Exception e) {

                }
            }
            @Override
            public void onCancel() {
                dismissLoading();
            }
            @Override
            public void onError(UiError error) {
                dismissLoading();
            }
        };
    }



    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * activity, which is the main thread. What 0 only updates nickname from a JSONObject; what 1
     * validates the shared fields and starts the server login.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            if(msg.what == 0 ){
                JSONObject jo = (JSONObject) msg.obj;
                if(jo.has("nickname")){
                    try {
                        nickname = jo.getString("nickname");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            else if(msg.what == 1){
                LogUtil.LogError("jzj","info==="+nickname+"==="+headImageUrl+"===="+openId+"==="+sex);
                // Without an openid no server request is made.
                if(TextUtils.isEmpty(openId)){
                    ToastUtil.showToast(RegActivity.this,"应用未授权",1);
                }else {
                    // Maps the provider value onto the server's 1 or 2. For example, WeChat sex 1
                    // becomes "1", while sex 0 or the string "null" becomes "2"; the result is
                    // then parsed to an int.
                    if(sex.equals("男") || sex.equals("1")){
                        sex = "1";
                    }else{
                        sex = "2";
                    }
                    loginByThirdParty(loginType,nickname,headImageUrl, Integer.parseInt(sex),openId);
                }
            }
        }
    } ;

    void initViews(){
        loginButton = (Button) findViewById(R.id.button_login_reg);
        phoneEdit = (EditText) findViewById(R.id.phone_login_input);
        passwordEdit = (EditText) findViewById(R.id.password_login_input);
        // Despite its id, this checkbox toggles password visibility through the listener below.
        showPasswordCheckBox = (CheckBox) findViewById(R.id.checkbox_login_agree);
        findViewById(R.id.button_login_close).setOnClickListener(this);

        TextView textView = (TextView) findViewById(R.id.rigister_tv_fankui);
        // The agreement label is styled with HTML font tags: grey lead-in text, then a green
        // underlined title.
        textView.setText(Html.fromHtml("<font color=#8d8d8d>你已同意</font><font color=#00cc18><u>《酷影用户协议》</u></font>"));

        findViewById(R.id.rigister_rl_xieyi).setOnClickListener(this);
        findViewById(R.id.imageView_login_wechat).setOnClickListener(this);
        findViewById(R.id.imageView_login_qq).setOnClickListener(this);
        findViewById(R.id.button_rigester_bu).setOnClickListener(this);
        // The login button is wired through the throttled click stream rather than onClick, so
        // rapid taps start at most one check per second.
        setDelayedClick(loginButton, new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                checkAndLogin();
            }
        });

        //显示密码
        showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // 如果选中，显示密码
                if (showPasswordCheckBox.isChecked()) {
                    // HideReturnsTransformationMethod shows the text as typed, and
                    // PasswordTransformationMethod masks it; the toggle only changes display, not
                    // the stored text.
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    // 否则隐藏密码
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
            }
        });



    }

    //点击事件
    @Override
    public void onClick(View v) {
        // Ids not listed here, such as the login button, fall through and do nothing.
        switch (v.getId()){
            case R.id.button_login_close:
                finish();
                break;

            case R.id.rigister_rl_xieyi:
                // JsWebActivity receives the page title under keyView1 and the page address under
                // keyView2.
                Intent intent1 = new Intent();
                intent1.putExtra("keyView1","用户协议");
                intent1.putExtra("keyView2","http://pages.service.example/web/kuying_user_rule.html");
                intent1.setClass(this,JsWebActivity.class);
                startActivity(intent1);
                break;

            case R.id.imageView_login_qq:
                showLoading("登录中...");
                // The listeners are rebuilt before each login so that onActivityResult always has
                // a non-null qqLoginListener after a click.
                initQqListeners();
                tencent.login(this, "all",qqLoginListener);
                break;

            case R.id.imageView_login_wechat:
                showLoading("登录中...");
                loginByWechat();
                break;
            case R.id.button_rigester_bu:
                Intent intent = new Intent();
                intent.setClass(this, PhoneRigesterActivity.class);
                // Started for a result so that onActivityResult can finish this screen when
                // registration succeeds.
                this.startActivityForResult(intent,911);
                break;
        }
    }

    private void loginByWechat() {
        // A new API object is created and registered on every tap.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        //判断是否已经安装微信客户端
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.showToast(this,"您还未安装微信客户端",1);
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // This class receives the resulting authorization code only through wxCode in
        // onPostResume.
        wxApi.sendReq(req);
    }

    //微信登录1
    private void getToken(String code) {
        // Exchanges the one-time code for an access token and openid. The log line omits the query
        // string.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="+ code +"&grant_type=authorization_code";
        Log.i("aa","url====https://api.weixin.qq.com/sns/oauth2/access_token");
        HttpMannanger.getSafeHttp(this, url, new HttpCallBack() {
            @Override
            public void onBackListenerSafeNetError(Object json) {
                dismissLoading();
            }

            @Override
            public void onBackListenerSuceesse(Object response) {
                // fastjson getString returns null for absent keys, so an error reply passes nulls
                // on to getUserInfo.
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(response.toString());
                String access_token = json.getString("access_token");
                String openid = json.getString("openid");
                getUserInfo(access_token,openid);
            }

            @Override
            public void onBackListenerFailer(Object json) {
                dismissLoading();
            }
        });
    }

    //微信登录2
    private void getUserInfo(final String token, String openid) {
        accessToken = token;
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token="+token+"&openid="+openid;
        LogUtil.LogError("jzj","===url===https://api.weixin.qq.com/sns/userinfo?openid="+openid);
        HttpMannanger.getSafeHttp(this, url, new HttpCallBack() {
            @Override
            public void onBackListenerSafeNetError(Object json) {
                dismissLoading();
            }

            @Override
            public void onBackListenerSuceesse(Object response) {
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(response.toString());
                openId = json.getString("openid");
                // Concatenation turns the Integer into text: 1 gives "1", and a missing field
                // gives "null", which handler later maps to 2.
                sex = json.getInteger("sex")+"";
                nickname =json.getString("nickname");
                headImageUrl = json.getString("headimgurl");
                loginType = "wechat";
                // loginType is set before the message, so handler posts "wechat" as the login
                // type.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onBackListenerFailer(Object json) {
                dismissLoading();
            }
        });
    }



    //点击登录
    private void checkAndLogin() {
        // The checks run in order: empty phone, phone shorter than 8 characters, empty password,
        // password shorter than 6 characters. For example, "1234567" stops at the second check.
        // There is no upper length limit.
        String pass = passwordEdit.getText().toString();
        String phone = phoneEdit.getText().toString();

        if(TextUtils.isEmpty(phone)){
            ToastUtil.showToast(this,"请输入电话号码",2000);
            return;
        }

        if(phone.length()<8){
            ToastUtil.showToast(this,"请输入正确的电话号码",2000);
            return;
        }

        if(TextUtils.isEmpty(pass)){
            ToastUtil.showToast(this,"请输入密码",2000);
            return;
        }

        if(pass.length()<6){
            ToastUtil.showToast(this,"请输入6-8位密码",2000);
            return;
        }


        // Base64.DEFAULT wraps and ends the output with a newline. For example, "12345678" encodes
        // to "MTIzNDU2Nzg=" plus "\n", and that exact string is posted.
        String phoneStr =Base64.encodeToString(phone.getBytes(), Base64.DEFAULT);
        String pass64 = Base64.encodeToString(pass.getBytes(), Base64.DEFAULT);
        // The unencoded password is passed along separately so it can be cached after a successful
        // login.
        loginByPhone(phoneStr,pass64,passwordEdit.getText().toString());
    }


    /**
     * Posts the collected third-party profile as form fields. Caching and finish happen only when
     * J_return is true and J_data.code equals 1; every other reply shows the server message or a
     * generic failure toast.
     */
    private void loginByThirdParty(String loadType,String nickname,String image,int sex,String openId){
        Map<String,String> map = new HashMap<>();
        map.put("loadType",""+loadType);
        map.put("nickname",nickname);
        map.put("image",image);
        map.put("sex",""+sex);
        map.put("openId",openId);
        HttpMannanger.getSafeFromPost(this, "http://app.service.example/bizhuan_user/bizhuan_user_load.php?", map, new HttpCallBack() {
            @Override
            public void onBackListenerSafeNetError(Object json) {
                ToastUtil.showToast(RegActivity.this,json.toString(),2000);
            }

            @Override
            public void onBackListenerSuceesse(Object s) {
                if (!TextUtils.isEmpty(s.toString())){
                    LoginResponse response = JSON.parseObject(s.toString(), LoginResponse.class);
                    if (response.J_return){
                        if (response.J_data.code==1){
                            SharedpreferenceUtils.getInitstance(RegActivity.this).setString("User_OpenId", response.J_data.user.openId);
                            SharedpreferenceUtils.getInitstance(RegActivity.this).setString("user_image", response.J_data.user.image);
                            SharedpreferenceUtils.getInitstance(RegActivity.this).setString("nickname", response.J_data.user.nickname);
                            // The money field arrives as text and is stored as an int, so parseInt
                            // requires a numeric string.
                            SharedpreferenceUtils.getInitstance(RegActivity.this).setInt("User_Monye", Integer.parseInt(response.J_data.user.monye));
                            SharedpreferenceUtils.getInitstance(RegActivity.this).setString("User_King", response.J_data.user.king);
                            SharedpreferenceUtils.getInitstance(RegActivity.this).setString("sex", response.J_data.user.sex);
                            ToastUtil.showToast(RegActivity.this,"登录成功",2000);
                            finish();
                        }else{
                            ToastUtil.showToast(RegActivity.this,response.J_data.msg,2000);
                        }
                    }else{
                        ToastUtil.showToast(RegActivity.this,response.J_data.msg,2000);
                    }
                }else{
                    ToastUtil.showToast(RegActivity.this,"登录失败",2000);
                }
            }

            @Override
            public void onBackListenerFailer(Object json) {
                ToastUtil.showToast(RegActivity.this,json.toString(),2000);
            }
        });
    }

    /**
     * Uses the DialogUtil spinner rather than loadingDialog, and each of the three callbacks
     * dismisses it.
     */
    private void loginByPhone(String phone,String pass,String plainPassword){
        DialogUtil.showLoading(this);
        Map<String,String> map = new HashMap<>();
        map.put("phone", ""+phone);
        map.put("password",""+pass);
        HttpMannanger.getSafeFromPost(this, "http://app.service.example/bizhuan_user/bizhuan_phone_load.php?", map, new HttpCallBack() {
            @Override
            public void onBackListenerSafeNetError(Object json) {
                LogUtil.LogError("jzj", json.toString());
                ToastUtil.showToast(RegActivity.this,json.toString(),2000);
                DialogUtil.dimiss();
            }

            @Override
            public void onBackListenerSuceesse(Object s) {
                LogUtil.LogError("jzj", s.toString());
                DialogUtil.dimiss();
                LoginResponse response = JSON.parseObject(s.toString(), LoginResponse.class);
                // The server message is shown whether or not the login succeeded.
                ToastUtil.showToast(RegActivity.this, response.J_data.msg ,2000);
                if (response.J_return){
                    SharedpreferenceUtils.getInitstance(RegActivity.this).setString("User_King", response.J_data.user.king);
                    SharedpreferenceUtils.getInitstance(RegActivity.this).setInt("User_Monye", Integer.parseInt(response.J_data.user.monye));
                    // Stores the Base64 string that was posted, newline included, rather than the
                    // typed number.
                    SharedpreferenceUtils.getInitstance(RegActivity.this).setString("User_OpenId", phone);
                    SharedpreferenceUtils.getInitstance(RegActivity.this).setString("user_password", plainPassword);
                    SharedpreferenceUtils.getInitstance(RegActivity.this).setString("nickname", response.J_data.user.nickname);
                    SharedpreferenceUtils.getInitstance(RegActivity.this).setString("user_image", response.J_data.user.image);
                    if (!TextUtils.isEmpty(response.J_data.user.phone)){
                        // The server returns the phone number Base64-encoded. It is decoded with
                        // the platform charset and stored as User_phone; this local shadows the
                        // parameter only from its declaration onward.
                        byte[] decoded = Base64.decode(response.J_data.user.phone, Base64.DEFAULT);
                        String phone = new String(decoded);
                        LogUtil.LogError("jzj", phone+"=======phone");
                        SharedpreferenceUtils.getInitstance(RegActivity.this).setString("User_phone", phone);
                    }
                    finish();
                }
            }

            @Override
            public void onBackListenerFailer(Object json) {
                LogUtil.LogError("jzj", json.toString());
                DialogUtil.dimiss();
                ToastUtil.showToast(RegActivity.this,json.toString(),2000);
            }
        });
    }


    /**
     * 设置延时点击
     */
    public void setDelayedClick(final View view, final OnViewClickListener lis) {
        // Only onNext acts; errors and completion are ignored, and the Disposable is not kept.
        Observer<Object> observer = new Observer<Object>() {

            @Override
            public void onSubscribe(Disposable handle) {
            }

            @Override
            public void onNext(Object value) {
                lis.onViewClick(view);
            }

            @Override
            public void onError(Throwable error) {
            }

            @Override
            public void onComplete() {
            }

        };
        // 一秒内只响应第一次点击
        RxView.clicks(view)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(observer);
    }
}
