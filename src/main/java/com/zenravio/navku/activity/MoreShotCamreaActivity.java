/*
 * Runs a guided shooting screen driven by the VideoInfo passed under "intentkey_value". Setup
 * requests permissions, makes the preview square to the screen width, and two seconds later plays
 * the first SVGA animation from shotInfo.imgName.arr. Each result message records a shot,
 * refreshes the thumbnail strip and moves to the next animation until all are used, then shows the
 * done text and calls finishShooting. The handlers are created with the activity on the main
 * thread, so their view updates run there. A result for request 999 starts VideoCamareActivity
 * with a music path.
 */
package com.zenravio.navku.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jyx.permissionutil.EasyPermission;
import com.jyx.uitl.XUtil;
import com.jyx.view.SpacesItemDecoration;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.adapter.RecentImageAdapter;
import com.zenravio.navku.popview.DialogUtil;
import com.zenravio.navku.model.ContentItem;
import com.zenravio.navku.model.VideoInfo;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tdpanda.npclib.www.util.NetUitl;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MoreShotCamreaActivity extends BaseActivity implements  EasyPermission.PermissionCallback, View.OnClickListener {


    VideoInfo shotInfo;
    ImageView torchButton;
    Timer delayTimer;
    TimerTask delayTask;
    LinearLayout layoutContainer;
    SVGAImageView svgaView;

    RecyclerView recyclerView;
    RecentImageAdapter photoAdapter;

    ContentItem selectedMusic;
    TextView countText;

    /**
     * Receives the timer's message (the what value is not checked). It shows the total count and
     * loads the animation at imageIndex, which is 0 at first, so arr must hold at least one entry.
     */
    Handler imagHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != shotInfo) {
                setCountText(shotInfo.imgName.arr.size());
                loadSvga(shotInfo.imgName.arr.get(imageIndex).imgPath);
            }
        }
    };

    int filterCount = 0;
    List<String> pathList = new ArrayList<>();

    public String svgaUrl = "http://svga.example/xxx_\u5c0f\u9e7f.svga";
    /**
     * Index into shotInfo.imgName.arr of the animation being shown. Only resultHandler advances
     * it.
     */
    int imageIndex = 0;
    /**
     * Only what == 2 is handled, and obj's string is the saved image path. With 3 entries: the
     * first result moves the index to 1, loads entry 1 and shows 2; the second moves it to 2 and
     * shows 1; the third moves it to 3, which equals the size, so it shows the done text and calls
     * finishShooting.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.imgpath = msg.obj.toString();
                videoInfo.name = "";
                shotList.add(videoInfo);
                pathList.add(msg.obj.toString());
                photoAdapter.notifyDataSetChanged();
                imageIndex++;
                if (imageIndex < shotInfo.imgName.arr.size()) {
                    loadSvga(shotInfo.imgName.arr.get(imageIndex).imgPath);
                    countText.setText(""+(shotInfo.imgName.arr.size()-imageIndex));
                } else {
                    countText.setText("完成");
                    finishShooting();
                }
            }
        }
    };

    private List<VideoInfo> shotList = new ArrayList<>();

    /**
     * On what == 0, closes the dialog from DialogUtil and starts an activity with the path under
     * "intentkey_value".
     */
    private Handler launchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                DialogUtil.dimiss();
                String path = msg.obj.toString();
                Intent intent = new Intent();
                intent.putExtra("intentkey_value", path);
                startActivity(intent);
            }
        }
    };

    public void onCaptureComplete(final Activity activity){

    }

    private void finishShooting() {
        onCaptureComplete(MoreShotCamreaActivity.this);
    }

    /**
     * Uses request code 11, and only on API 23 and above. Both permission callbacks in this class
     * are empty, so the outcome does not change this screen.
     */
    private void requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            EasyPermission.with(MoreShotCamreaActivity.this).addRequestCode(11).permissions(AKuApp.allPermissions).request();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_hifi_camera;
    }

    /**
     * Lays thumbnails out in a horizontal row with 2dp spacing, converted to pixels by
     * XUtil.dip2px. photoAdapter is set as it is when this runs.
     */
    private void initRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.preview_list);
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(this);
        horizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(horizontalLayoutManagaer);
        SpacesItemDecoration decoration = new SpacesItemDecoration(XUtil.dip2px(this,2), XUtil.dip2px(this,2));
        recyclerView.addItemDecoration(decoration);

        recyclerView.setAdapter(photoAdapter);

    }

    private void initContainer() {
        layoutContainer =(LinearLayout)findViewById(R.id.img_layout);
    }

    private void setCountText(int size) {
        countText.setText(size+"");
    }


    /**
     * Returns a new empty list each time, so each caller gets its own list.
     */
    private ArrayList<String> createPathList() {
        return new ArrayList<>();
    }

    @Override
    public void initBeforeLayout() {

    }


    /**
     * Parses the SVGA at the given URL asynchronously. onComplete wraps it in a drawable and
     * starts playing it, and onError only logs. A malformed URL is caught by the outer catch. The
     * callback set below replaces any earlier one and stops the animation when it finishes.
     */
    private void loadSvga(String svgaUrl) {
        NetUitl.mNetIsAvailable(this);
        SVGAParser parser = new SVGAParser(this);

        try {
            parser.parse(new URL(svgaUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                    Log.i("aa", "onError=======");
                }

                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    try {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        Log.i("aa", "onComplete=======" + videoItem.getFPS());
                        svgaView.setImageDrawable(drawable);
                        svgaView.startAnimation();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                MoreShotCamreaActivity.this.svgaView.stopAnimation();
            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onRepeat() {

            }
        });
    }

    /**
     * Sends the list under "intentkey_value" and the music path under "intentkey_value_j", then
     * finishes so Back does not return to this screen.
     */
    public void startVideoActivity(ArrayList<String> shotArrayList,String selectedPath) {
        Intent intent = new Intent();
        intent.putExtra("intentkey_value", shotArrayList);
        intent.putExtra("intentkey_value_j", selectedPath);
        intent.setClass(this, VideoCamareActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Only counts clicks. btn_custom_filter is hidden in initViews.
     */
    public void customFilterClicked(View view) {
        filterCount++;
    }

    /**
     * For request 999, result code 1 with a ContentItem under "intentkey_value" starts the video
     * screen with its music path. Code 1 with no item does nothing. Any other code starts it with
     * an empty path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 999) {
            if(resultCode==1) {
                ContentItem clickMusic = (ContentItem) data.getSerializableExtra("intentkey_value");
                if(clickMusic!=null) {
                    selectedMusic = clickMusic;
                    if(null!=selectedMusic){
                        startVideoActivity(createPathList(),selectedMusic.musicpath);
                    }
                }
            }else{
                startVideoActivity(createPathList(),"");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Only music_flip is handled. preview_back also sends clicks here, but they fall through with
     * no effect.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.music_flip) {
            finish();
        }
    }

    /**
     * Sets up the views, requests permissions and schedules the first animation load.
     */
    @Override
    public void initViews() {

        requestCameraPermission();
        shotInfo = (VideoInfo) getIntent().getSerializableExtra("intentkey_value");
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        FrameLayout previewLayout = (FrameLayout) findViewById(R.id.preview_layout);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) previewLayout.getLayoutParams();
        // Setting the height to the screen width makes the preview square; for example, a
        // 1080-pixel-wide screen gives a 1080-pixel-tall preview.
        linearParams.height = screenWidth;
        linearParams.weight = screenWidth;
        previewLayout.setLayoutParams(linearParams);
        ImageView pre_button = (ImageView) findViewById(R.id.preview_back);
        pre_button.setOnClickListener(this);
        torchButton = (ImageView) findViewById(R.id.btn_torch);
        SeekBar musicSeekBar = (SeekBar) findViewById(R.id.video_fl);

        countText = (TextView) findViewById(R.id.show_count);
        countText.setVisibility(View.VISIBLE);

        ImageView btnSwitch = (ImageView) findViewById(R.id.btn_switch);
        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("aa", "=======switchBtn======");
            }
        });
        // Each click moves state through 0, 1, 0 over the two mode names. Only the index changes.
        torchButton.setOnClickListener(new View.OnClickListener() {
            int state = 0;
            String[] modes = new String[]{"torch", "off"};

            @Override
            public void onClick(View v) {
                state = (state+1)%modes.length;
            }
        });
        findViewById(R.id.music_flip).setOnClickListener(MoreShotCamreaActivity.this);
        findViewById(R.id.btn_custom_filter).setVisibility(View.GONE);

        svgaView = (SVGAImageView) findViewById(R.id.svga_view);
        svgaView.setLayerType(View.LAYER_TYPE_NONE, null);


        initRecycler();
        initContainer();

        // A daemon timer fires once after 2000 ms and sends message 1 to imagHandler, so the first
        // animation loads on the main thread. onStop cancels the timer, and onResume does not
        // schedule it again.
        delayTimer = new Timer(true);
        delayTask = new TimerTask() {
            @Override
            public void run() {
                imagHandler.sendEmptyMessage(1);
            }
        };
        delayTimer.schedule(delayTask, 2000);
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> deniedPermissions) {
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> grantedPermissions) {
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {

        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Cancelling and clearing both objects throws away a load that is still pending, and the null
     * checks make repeated onStop calls harmless.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (null != delayTimer) {
            delayTimer.cancel();
            delayTimer = null;
        }
        if (null != delayTask) {
            delayTask.cancel();
            delayTask = null;
        }
    }

    @SuppressLint("AppCompatCustomView")
    public static class MyButtons extends Button {
        protected MyButtons() {
            super(null);

        }
    }
}
