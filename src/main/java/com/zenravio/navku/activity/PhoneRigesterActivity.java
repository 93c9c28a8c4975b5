package com.zenravio.navku.activity;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.ToastUtil;
import com.zenravio.navku.R;
import com.zenravio.navku.model.LoginResponse;
import com.zenravio.navku.popview.DialogUtil;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers a phone number and password (both Base64, as the login sends them). Started by RegActivity for
 * result 911; a registration the server accepts returns RESULT_OK.
 */
public class PhoneRigesterActivity extends AppCompatActivity implements View.OnClickListener {
    EditText phoneEdit, passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_rigester);
        phoneEdit = (EditText) findViewById(R.id.phone_rigester_input);
        passwordEdit = (EditText) findViewById(R.id.password_rigester_input);
        findViewById(R.id.button_rigester).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = Base64.encodeToString(phoneEdit.getText().toString().getBytes(), Base64.DEFAULT);
        String pass = Base64.encodeToString(passwordEdit.getText().toString().getBytes(), Base64.DEFAULT);
        DialogUtil.showLoading(this);
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", pass);
        HttpMannanger.getSafeFromPost(this, "http://app.service.example/bizhuan_user/bizhuan_phone_reg.php", map, new HttpCallBack() {
            @Override
            public void onBackListenerSafeNetError(Object json) {
                DialogUtil.dimiss();
                ToastUtil.showToast(PhoneRigesterActivity.this, json.toString(), 2000);
            }

            @Override
            public void onBackListenerSuceesse(Object s) {
                DialogUtil.dimiss();
                LoginResponse response = JSON.parseObject(s.toString(), LoginResponse.class);
                ToastUtil.showToast(PhoneRigesterActivity.this, response.J_data.msg, 2000);
                if (response.J_return && response.J_data.code == 1) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onBackListenerFailer(Object json) {
                DialogUtil.dimiss();
                ToastUtil.showToast(PhoneRigesterActivity.this, json.toString(), 2000);
            }
        });
    }
}
