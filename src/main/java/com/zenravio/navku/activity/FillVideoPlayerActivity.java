/*
 * Full-screen vertical pager of video detail pages, opened with a start position and a video list
 * in its intent, which returns both on exit. onCreate reads the 'from' index and the serializable
 * 'name' list, hands the list to ResPagerAdapter and jumps to that page. When the user lands on
 * the last page, the static page counter in VideoFragment is advanced and loadVideos fetches that
 * page, appending the parsed items to the same list the adapter shows. Back, through the button or
 * the key, puts the current index and the grown list into the result intent, so the caller can
 * resume where the user stopped.
 */
package com.zenravio.navku.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.snackbar.Snackbar;
import com.zenravio.navku.R;
import com.zenravio.navku.activity.fragment.VideoDetailFragment;
import com.zenravio.navku.activity.fragment.VideoFragment;
import com.zenravio.navku.adapter.ResPagerAdapter;
import com.zenravio.navku.model.FeedItem;
import com.zenravio.navku.model.PageResponse;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.SharedpreferenceUtils;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class FillVideoPlayerActivity extends AppCompatActivity implements View.OnClickListener {
    VerticalViewPager viewPager;
    ResPagerAdapter pagerAdapter;
    /**
     * Position of the page last selected; returned as 'from' and used to pick the fragment to
     * play.
     */
    int currentIndex;
    /**
     * Same list object the adapter shows; loadVideos grows it in place, and it is sent back to the
     * caller on exit.
     */
    ArrayList<FeedItem> videoList;

    /**
     * Requests one page of the feed for the current user, whose id is read from shared preferences
     * under 'User_OpenId'.
     */
    private void loadVideos(int index) {
        String url = "http://app.mediahost.example/video/getVideoDataV3.php?page=" + index + "&userid=" + SharedpreferenceUtils.getInitstance(this).getString
                ("User_OpenId");
        HttpMannanger.getSafeHttp(FillVideoPlayerActivity.this, url, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object result) {
                try {
                    // fastjson parses the body into PageResponse, whose J_data holds the new
                    // items; any failure in parsing or appending, a null list included, lands in
                    // the catch and shows a snackbar.
                    PageResponse response = JSON.parseObject(result.toString(), PageResponse.class);
                    List<FeedItem> models = response.J_data;
                    // Appending keeps earlier positions unchanged, so the page the user is on does
                    // not move.
                    videoList.addAll(models);
                    // setData gets the same list again before the notify, so the adapter's count
                    // includes the appended items.
                    pagerAdapter.setData(videoList);
                    pagerAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(viewPager, "加载数据失败", Snackbar.LENGTH_LONG)
                            .setAction("Action", null)
                            .show();
                }

            }

            @Override
            public void onBackListenerFailer(Object result) {
                // Failure and network-error callbacks both show the result text as-is in a long
                // snackbar anchored to the pager.
                Snackbar.make(viewPager, result.toString(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null)
                        .show();
            }

            @Override
            public void onBackListenerSafeNetError(Object result) {
                Snackbar.make(viewPager, result.toString(), Snackbar.LENGTH_LONG)
                        .setAction("Action", null)
                        .show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.back) {
            LogUtil.LogError("debug", currentIndex + "=======checkIndex");
            Intent intent = new Intent();
            // The result uses the same 'from' and 'name' keys the activity reads on start, and the
            // list includes any pages loaded here.
            intent.putExtra("from", currentIndex);
            intent.putExtra("name", videoList);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The no-title feature and the status bar setup come before super.onCreate and
        // setContentView, because window features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setnotififull();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_video_player);
        findViewById(R.id.back).setOnClickListener(this);
        currentIndex = 0;
        // Without a 'from' extra the pager opens at the first page.
        if (getIntent().hasExtra("from")) {
            currentIndex = getIntent().getIntExtra("from", 0);
        }
        videoList = (ArrayList<FeedItem>) getIntent().getSerializableExtra("name");
        viewPager = findViewById(R.id.verticalviewpager);
        pagerAdapter = new ResPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setData(videoList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recorded so the back paths and the idle-scroll handler both use the page now
                // shown.
                currentIndex = position;
                //最后一个item的position是adapter里面元素数量-1
                if (position == videoList.size() - 1) {
                    //这里我只需要控制是否需要加载下一页即可
                    int nextPageIndex = ++VideoFragment.pageIndex;
                    // VideoFragment.pageIndex was just pre-incremented, so a counter at 3 becomes
                    // 4 and page 4 is requested; because the counter is static, VideoFragment sees
                    // the advanced value as well.
                    loadVideos(nextPageIndex);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                Log.i("aa", state + "===");
                // Playback starts only once scrolling settles, so swiping past pages doesn't start
                // each video on the way; the cast expects the adapter item at currentIndex to be a
                // VideoDetailFragment.
                if (state == ViewPager.SCROLL_STATE_IDLE) {

                    ((VideoDetailFragment) pagerAdapter.getItem(currentIndex)).playVideo();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁
        try {
            // The try keeps a null list, as when no 'name' extra was given, from crashing destroy.
            videoList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 按键事件的拦截和处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Sets the same result as the back button; super.onKeyDown still runs afterwards, so
            // the default back handling also sees the key.
            case KeyEvent.KEYCODE_BACK://返回键的处理
                Intent intent = new Intent();
                intent.putExtra("from", currentIndex);
                intent.putExtra("name", videoList);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation finishes without setting a result, unlike the back button and the back
        // key.
        if (item.getItemId() == android.R.id.home) {
            finish();

        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("aa", "stop");
    }

    @SuppressLint("InlinedApi")
    public void setnotififull() {
        // setStatusBarColor exists only from Lollipop, so older versions keep the default bar; the
        // layout flags let content draw under the transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                //透明状态栏
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                this.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
