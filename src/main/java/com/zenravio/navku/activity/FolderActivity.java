/*
 * Shows a titled screen with a back button and a list view, and asks for the storage permissions
 * listed in AKuApp when it starts. The request goes out only on Android 6.0 and later, where
 * runtime grants exist. A grant triggers nothing here, while a denial is handed back to
 * EasyPermission with a message and settings and cancel labels.
 */
package com.zenravio.navku.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenravio.navku.R;

import com.jyx.baseactivity.BaseCustomBackActivity;
import com.jyx.permissionutil.EasyPermission;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.model.FileInfo;

import java.util.ArrayList;
import java.util.List;

public class FolderActivity extends BaseCustomBackActivity implements View.OnClickListener, EasyPermission.PermissionCallback {
    private ListView listView;
    List<FileInfo> folderList = new ArrayList<>();

    private void requestStoragePermission() {
        // Below API 23 permissions are granted at install time, so no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            EasyPermission.with(this)
                    .addRequestCode(11)
                    .permissions(AKuApp.storagePermissions)
                    .request();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is made before the layout is set, so the prompt can appear while the screen
        // is being built.
        requestStoragePermission();
        setContentView(R.layout.activity_folder);

        TextView titleView= (TextView) findViewById(R.id.title);

        titleView.setText(getString(R.string.folder_title));
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.back).setVisibility(View.VISIBLE);

        listView = (ListView)findViewById(R.id.list);

    }

    @Override
    public void onPermissionGranted(int type, List<String> grantedPermissions) {

    }

    @Override
    public void onPermissionDenied(int type, List<String> deniedPermissions) {
        // Passes the denied permissions with a message and setting and cancel labels, so
        // permissions the user blocked with never-ask-again can be pointed to the system settings.
        EasyPermission.checkDeniedPermissionsNeverAskAgain(FolderActivity.this,
                "需要打开必要的权限",
                R.string.setting,
                R.string.cancel,
                deniedPermissions);

    }
}
