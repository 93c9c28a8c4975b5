/*
 * Shows the about screen: it fills in the installed version name and routes taps to going back, a
 * version check, three web pages shown in JsWebActivity, and a dialog for the ad-recommendation
 * setting. The version check packs the package name and version code into JSON and sends it
 * through AppVersionHttp. It then opens an AppVersionDialog or shows a latest-version toast.
 * showLoading and dismissLoading from BaseActivity bracket that request, and each of the three
 * callbacks dismisses the spinner.
 */
package com.zenravio.navku.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.jyx.uitl.Sharedpreference;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.logging.AppLog;
import com.tdpanda.npclib.www.dialog.AppVersionDialog;
import com.tdpanda.npclib.www.model.AppVersionBean;
import com.tdpanda.npclib.www.util.AppVersionHttp;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.ToastShowUtil;

import com.google.gson.Gson;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initBeforeLayout() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initViews() {
        AKuApp.setFullScreen(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        ((TextView)findViewById(R.id.tvTitle)).setText(R.string.about_title);
        TextView version1TextView = findViewById(R.id.versionName);
        TextView version2TextView = findViewById(R.id.versionName2);
        // getVersionName throws NameNotFoundException if the package lookup fails; catching it
        // here leaves both labels with their layout text instead of crashing the screen.
        try {
            version1TextView.setText("v "+getVersionName());
            version2TextView.setText("v "+getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.tv_update).setOnClickListener(this);
        findViewById(R.id.tv_policy).setOnClickListener(this);
        findViewById(R.id.tv_policy2).setOnClickListener(this);
        findViewById(R.id.tv_about_wa).setOnClickListener(this);
        findViewById(R.id.tvCloseAd).setOnClickListener(this);
    }

    /**
     * Reads versionName from this app's own PackageInfo; flags 0 asks for no extra data. Callers
     * must handle NameNotFoundException.
     */
    public String getVersionName() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packageInfo.versionName;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnBack:
                finish();
                break;
            case R.id.tv_update:
                checkAppVersion();
                break;
            case R.id.tv_policy:
                // Each web case passes the page title under keyView1 and the page address under
                // keyView2 to JsWebActivity.
                Intent intent=new Intent(this, JsWebActivity.class);
                intent.putExtra("keyView1", getString(R.string.wicsh_ys_policy));
                intent.putExtra("keyView2", "http://site.example/web/privacy_policy.html");
                startActivity(intent);
                break;
            case R.id.tv_policy2:
                intent=new Intent(this, JsWebActivity.class);
                intent.putExtra("keyView1", getString(R.string.wish_app_policy));
                intent.putExtra("keyView2", "http://site.example/web/user_rule.html");
                startActivity(intent);
                break;
            case R.id.tv_about_wa:
                intent=new Intent(this, JsWebActivity.class);
                intent.putExtra("keyView1", getString(R.string.abcom));
                intent.putExtra("keyView2", "https://app.example/web/about_company.html");
                startActivity(intent);
                break;
            case R.id.tvCloseAd:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Not cancelable, so back presses and outside touches do not close it; only one of
                // the two buttons does.
                builder.setCancelable(false);
                builder.setTitle(R.string.sys_title);
                builder.setMessage("是否关闭广告推荐");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Writing false to this preference key is the only effect of the positive
                        // button; the dialog closes by itself after any button click.
                        Sharedpreference.getinitstance(AboutUsActivity.this).setboolean("view_mark_20211024",false);
                    }
                });
                builder.setNegativeButton(R.string.privateno, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
                // getButton only returns the buttons once the dialog has been shown, so the colors
                // are set after show(); the catch keeps a missing button from crashing the click.
                try {
                    Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    negativeButton.setTextColor(Color.parseColor("#666666"));
                    Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void checkAppVersion() {
        showLoading();
        // AppVersion is an inner class, so it needs an enclosing AppVersionBean instance to be
        // created.
        AppVersionBean.AppVersion appVision = new AppVersionBean().new AppVersion();
        appVision.app_packName = this.getPackageName();
        appVision.app_versionCode =getVersionCode();
        Gson converter = new Gson();
        // Gson turns the two fields into the JSON body sent to the version service; the same Gson
        // instance parses the reply below.
        String data = converter.toJson(appVision);

        AppLog.log("dbg",data);
        AppVersionHttp.getVersion(AboutUsActivity.this, data, new HttpCallBack() {
            @Override
            public void onBackListenerFailer(Object object) {
                ToastShowUtil.toast(AboutUsActivity.this, object.toString());
                dismissLoading();
            }

            @Override
            public void onBackListenerSuceesse(Object object) {
                dismissLoading();
                AppLog.log("dbg",object.toString());
                // An empty reply ends the check silently: the spinner is gone but no dialog or
                // toast appears.
                if (!TextUtils.isEmpty(object.toString())) {
                    AppVersionBean appVisionBean = converter.fromJson(object.toString(), AppVersionBean.class);
                    // J_return true means the server reported an update; the whole bean is handed
                    // to the dialog.
                    if (appVisionBean.J_return) {
                        showUpdateDialog(appVisionBean);
                    } else {
                        ToastShowUtil.toast(AboutUsActivity.this, R.string.latest_version);
                    }
                }
            }

            @Override
            public void onBackListenerSafeNetError(Object object) {
                ToastShowUtil.toast(AboutUsActivity.this, object.toString());
                dismissLoading();
            }
        });
    }
    private void showUpdateDialog(AppVersionBean mAppVisionBean) {
        AppVersionDialog mUpdateDialog = new AppVersionDialog(this, mAppVisionBean);
        mUpdateDialog.show();
    }

    /**
     * Falls back to 0 when the lookup fails, so the version request then reports code 0.
     */
    public int getVersionCode(){
        PackageManager mPackageManager = getPackageManager();
        int versionCode =0;
        try {
            versionCode = mPackageManager.getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
