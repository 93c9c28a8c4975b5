package com.tdpanda.npclib.www.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.tdpanda.npclib.www.model.AppVersionBean;
import com.zenravio.navku.R;

/** Shows the newer version the service told of; 立即更新 opens its download address. */
public class AppVersionDialog extends Dialog {

    public AppVersionDialog(final Activity activity, AppVersionBean bean) {
        super(activity);
        PrivateRuleDialog.setUp(this, R.layout.npclib_dialog_app_version);
        final AppVersionBean.AppVersion version = bean.J_data;
        ((TextView) findViewById(R.id.npclib_version_name)).setText(
                activity.getString(R.string.npclib_version_name, version.app_versionName));
        ((TextView) findViewById(R.id.npclib_version_msg)).setText(version.app_updateMsg);
        findViewById(R.id.npclib_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.npclib_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.app_downUrl)));
            }
        });
    }
}
