/*
 * Runs the app's main screen: a bottom bar whose buttons swap one of three fragments into the
 * content container, plus some first-start work. onCreate sets the layout and installs an HTTP
 * response cache. It then wires the bar and shows the home fragment, shows the policy dialog until
 * the user accepts it (acceptance leads on to the permission dialog), and starts building a
 * default video. Fragments are tagged with their class's simple name, so findFragment and
 * switchFragment agree on one tag per fragment type and an existing instance is reused. Permission
 * results are passed on to EasyPermission, which reports back through onPermissionGranted and
 * onPermissionDenied.
 */
package com.zenravio.navku.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jyx.permissionutil.EasyPermission;
import com.jyx.uitl.Sharedpreference;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.activity.fragment.HomeFragment;
import com.zenravio.navku.activity.fragment.HotResFragment;
import com.zenravio.navku.activity.fragment.MuenFragment;
import com.zenravio.navku.callback.ResultCallback;
import com.tdpanda.npclib.www.dialog.NpclibPermissDialog;
import com.tdpanda.npclib.www.dialog.PrivateRuleDialog;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.SharedpreferenceUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, EasyPermission.PermissionCallback {

    private LinearLayout tabLayout;
    private HomeFragment homeFragment;
    private ImageView firstTab, secondTab,thirdTab;
    private FragmentManager fragmentManager;

    HotResFragment hotResFragment;      //热门资源的频道

    MuenFragment muenFragment;

    /**
     * Starts true, is cleared at the start of every onClick and is set back to true only by the
     * bar-body (home) branch.
     */
    public boolean tabClicked = true;

    /**
     * Acts only on API 23 and above, and only while the stored "permiss_tag" is 0. Confirming
     * requests every permission in AKuApp.allPermissions with request code 1 and stores 1, so the
     * dialog is not shown again. Code 1 does not match the 1001 case in onPermissionGranted, so a
     * grant from this request is only logged.
     */
    private void showPermissionDialog(String title, String msg) {
        int permissTag= SharedpreferenceUtils.getInitstance(MainActivity.this).getInt("permiss_tag");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NpclibPermissDialog permissDialog=new NpclibPermissDialog(MainActivity.this);
            permissDialog.setDisMsg(title,msg);
            permissDialog.setOkOnLinstener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EasyPermission.with(MainActivity.this).addRequestCode(1).permissions(AKuApp.allPermissions).request();
                    SharedpreferenceUtils.getInitstance(MainActivity.this).setInt("permiss_tag",1);
                }
            });
            // The dialog is built on every call but shown only while the flag is 0. Below API 23
            // nothing is built and the flag stays 0.
            if(permissTag==0){
                permissDialog.show();
            }
        }
    }

    /**
     * Does nothing when the path stored under "lac_mp4_1" names a file that exists. Otherwise it
     * writes a blank bitmap to a PNG, and the callback given to BaseActivity.subscribeOnMainThread
     * encodes it into an MP4 named by the current time in milliseconds. The path is stored only in
     * the encoder's onFinish, so a failed or unfinished encode is tried again on the next start.
     */
    private void generateDefaultVideo() {
        String path = Sharedpreference.getinitstance(this).getstring("lac_mp4_1");
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return;
        }
        // Nothing is drawn on the bitmap. Its 720x1280 size matches the -s 720x1280 in the ffmpeg
        // command, so no scaling is needed.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        final String imagePath = saveBitmap(bitmap, 0);
        BaseActivity.subscribeOnMainThread(imagePath, new ResultCallback() {
            @Override
            public void onResult(Object object) {
                String mp4path = AKuApp.getAkuDir(MainActivity.this) + "/" + System.currentTimeMillis() + ".mp4";
                encodeImageToVideo(imagePath, 15, mp4path);
            }
        });
    }

    /**
     * Must run after setContentView because every lookup here uses findViewById. Click listeners
     * go on bar items 1, 3 and 5. The bar-4 icon is only kept as thirdTab for highlighting.
     */
    private void initViews() {
        setTitle("");
        fragmentManager = getSupportFragmentManager();
        tabLayout = (LinearLayout) findViewById(R.id.main_bottombar_body);
        findViewById(R.id.main_bottombar1).setOnClickListener(this);
        findViewById(R.id.main_bottombar3).setOnClickListener(this);
        firstTab = (ImageView) findViewById(R.id.main_bottombar1_icon);
        secondTab = (ImageView) findViewById(R.id.main_bottombar3_icon);
        thirdTab = (ImageView) findViewById(R.id.main_bottombar4_icon);
        findViewById(R.id.main_bottombar5).setOnClickListener(this);
        // After recreation the FragmentManager restores added fragments, so reusing the one found
        // by tag keeps a second HomeFragment from being added.
        Fragment fragment = findFragment(HomeFragment.class);
        if (fragment == null) {
            homeFragment = HomeFragment.newInstance();
        } else {
            homeFragment = (HomeFragment) fragment;
        }
        switchFragment(homeFragment);
        firstTab.setSelected(true);
    }


    private void openMusicPhotoHome() {
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, MusicPhotoHomeActivity.class);
        startActivity(intent);
    }


    private void initData() {

    }

    /**
     * Maps index 1 to firstTab, 2 to thirdTab and 3 to secondTab, and deselects the other two
     * icons. Any other index changes nothing. onClick passes 1 for home, 3 for the hot-resource
     * fragment and 2 for MuenFragment.
     */
    private void selectTab(int index) {
        switch (index) {
            case 1:
                firstTab.setSelected(true);
                secondTab.setSelected(false);
                thirdTab.setSelected(false);
                break;
            case 2:
                firstTab.setSelected(false);
                secondTab.setSelected(false);
                thirdTab.setSelected(true);
                break;
            case 3:
                firstTab.setSelected(false);
                secondTab.setSelected(true);
                thirdTab.setSelected(false);
                break;
        }
    }

    /**
     * Builds one ffmpeg command line and splits it on single spaces into arguments, so neither
     * path may contain a space or it will break into several arguments. The command limits output
     * both by -t and by -vframes 250. At 25 fps, 250 frames is 10 seconds, so with the 15 seconds
     * passed in, the frame cap is reached first.
     */
    private void encodeImageToVideo(String path, int duration, String writeFilePath) {
        LogUtil.LogError("jzj", "mp4path==" + writeFilePath);
        // The leading space makes the output path a separate token after the split.
        String writeFile = " " + writeFilePath;
        String mp4commands = "ffmpeg -r 25 -loop 1 -i " + path + " " + "-pix_fmt yuv420p -vcodec libx264 -b:v 600k -r:v 25 -preset medium -crf 30 -s 720x1280 -vframes 250 -r 25 -t " + duration + writeFile;
        LogUtil.LogError("jzj", mp4commands + "=========mp4commands");
        final String mp4path = writeFilePath;
        String[] commands = mp4commands.split(" ");
        // Runs asynchronously. Only onFinish stores the path under "lac_mp4_1", the key
        // generateDefaultVideo checks. Cancel and error store nothing.
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                LogUtil.LogError("jzj", "=======onFinish====" + mp4path);
                Sharedpreference.getinitstance(MainActivity.this).setstring("lac_mp4_1", mp4path);
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                LogUtil.LogError("jzj", progress + "=======onProgress====" + progressTime);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(String message) {
                LogUtil.LogError("jzj", "=======onError====" + message);
            }
        });
    }


    /**
     * Writes to imgCache1/image<type>.png under the temp cache dir, deleting any earlier file so
     * the same type overwrites it. The directory is created before createNewFile. I/O failures are
     * only printed and the path is returned anyway, so the file may be empty or missing. PNG is
     * lossless, so the quality value 80 is ignored.
     */
    private String saveBitmap(Bitmap bitmap, int type) {
        String fileName = "image" + type + ".png";
        File file = new File(AKuApp.getTempCacheDir(this) + "/imgCache1/" + fileName);
        if (file.exists()) {
            file.delete();
        }

        File imageDir = new File(AKuApp.getTempCacheDir(this), "imgCache1");
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }

        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file.getAbsolutePath();
    }


    /**
     * Needs tabLayout, so it must follow initViews. A click on the bar body itself takes the home
     * branch in onClick.
     */
    private void setTabListener() {
        tabLayout.setOnClickListener(this);
    }

    /**
     * Hides every fragment that is not already hidden. It then adds the target under its simple
     * class name, the tag findFragment searches for, or shows it if it was already added. A null
     * target commits an empty transaction. commit() schedules the change instead of running it at
     * once.
     */
    @SuppressLint("RestrictedApi")
    protected void switchFragment(Fragment targetFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (null == fragmentManager) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (null != targetFragment) {
            List<Fragment> fragmentList = fragmentManager.getFragments();
            if (fragmentList != null) {
                for (Fragment fragment : fragmentList) {
                    if (!fragment.isHidden()) {
                        fragmentTransaction.hide(fragment);
                    }
                }
            }

            if (!targetFragment.isAdded()) {
                fragmentTransaction.add(R.id.content, targetFragment, targetFragment.getClass().getSimpleName());
            } else {
                fragmentTransaction.show(targetFragment);
            }
        }
        fragmentTransaction.commit();
    }


    /**
     * Each branch highlights an icon, looks up the tagged fragment or creates one, and switches to
     * it. Ids not listed only clear tabClicked.
     */
    @Override
    public void onClick(View v) {
        tabClicked = false;
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.main_bottombar_body:
                tabClicked = true;
                selectTab(1);
                Fragment fragment = findFragment(HomeFragment.class);
                if (fragment == null) {
                    homeFragment = HomeFragment.newInstance();
                } else {
                    homeFragment = (HomeFragment) fragment;
                }
                switchFragment(homeFragment);
                break;
            // Bar items 1 and 5 both open the hot-resource fragment and highlight secondTab
            // through selectTab(3).
            case R.id.main_bottombar1:
            case R.id.main_bottombar5:
                selectTab(3);
                Fragment fragmentHot = findFragment(HotResFragment.class);
                // A HotResFragment already added, or restored after recreation, is found by its
                // tag and reused, so a second copy is not added.
                if (null == fragmentHot) {
                    hotResFragment = HotResFragment.newInstance();
                } else {
                    hotResFragment = (HotResFragment) fragmentHot;
                }
                switchFragment(hotResFragment);

                break;
            case R.id.main_bottombar3:
                selectTab(2);
                Fragment muenfragment = findFragment(MuenFragment.class);
                // Same pattern as above: the tagged fragment is reused when there is one.
                if (muenfragment == null) {
                    muenFragment = MuenFragment.newInstance();
                } else {
                    muenFragment = (MuenFragment) muenfragment;
                }
                switchFragment(muenFragment);
                break;
        }
    }

    /**
     * Order matters: the layout must exist before initViews, and initViews must set tabLayout
     * before setTabListener uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AKuApp.setFullScreen(this);

        try {
            File httpCacheDir = new File(getExternalCacheDir() + "/cacheVideoRes", "http");
            if (!httpCacheDir.exists()) {
                httpCacheDir.mkdirs();
            }
            // 128 * 1024 * 1024 = 134,217,728 bytes is the cache size limit for HttpURLConnection
            // responses. If install fails, the error is only printed and start-up goes on.
            android.net.http.HttpResponseCache.install(httpCacheDir, 128 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
        initViews();
        setTabListener();
        // The flag is set only when the user accepts, so after cancel, or if the app is killed
        // before a choice, the policy dialog appears again on the next start.
        if(SharedpreferenceUtils.getInitstance(this).getInt("prolcy_20211024")==0) {
            Map<String,String> map=new HashMap<>();
            map.put("PrivateRule_Key_user_1","http://policy.example/web/privacy_policy.html");
            map.put("PrivateRule_Key_user_2","http://policy.example/web/user_rule.html");
            PrivateRuleDialog customRuleDialog =new PrivateRuleDialog(this,map);
            customRuleDialog.setOkOnLinstener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedpreferenceUtils.getInitstance(MainActivity.this).setInt("prolcy_20211024", 1);
                    // This is the only place the permission dialog is shown, so on later starts,
                    // once the flag is set, onCreate skips it.
                    showPermissionDialog("视频制作需要权限", "视频制作需要权限");
                }
            });
            // Cancelling closes the activity without setting the flag.
            customRuleDialog.setCacleOnLinstener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            customRuleDialog.show();
        }
        initData();
        generateDefaultVideo();
    }

    /**
     * Only request code 1001 does anything: it opens MusicPhotoHomeActivity. Any other code is
     * only logged.
     */
    @Override
    public void onPermissionGranted(int requestCode, List<String> grantedPermissions) {
        LogUtil.LogInfo("jzj", requestCode + "==requestCode==onPermissionGranted");
        switch (requestCode) {
            case 1001:
                openMusicPhotoHome();
                break;
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> deniedPermissions) {
        LogUtil.LogInfo("jzj", requestCode + "==requestCode==onPermissionDenied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result on lets EasyPermission sort it into the granted or denied callback
        // above.
        EasyPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Returns null when no fragment was added under the class's simple name, the same tag
     * switchFragment uses.
     */
    protected Fragment findFragment(Class targetFragment) {
        return getSupportFragmentManager().findFragmentByTag(targetFragment.getSimpleName());
    }
}
