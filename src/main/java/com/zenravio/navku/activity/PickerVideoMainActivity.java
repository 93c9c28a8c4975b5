/*
 * Hosts a two-page picker: a ViewPager holds a MadeVideoFragment page and a VideoChooseFragment
 * page, and two tab views above it both switch pages and mark the current one. Tab taps go through
 * onClick and swipes go through onPageSelected, and both end in updateIndicator. When a launched
 * screen returns request code 1 with RESULT_OK, its intent is handed back unchanged to this
 * activity's caller and the activity closes.
 */
package com.zenravio.navku.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.activity.fragment.MadeVideoFragment;
import com.zenravio.navku.activity.fragment.VideoChooseFragment;
import com.tdpanda.npclib.www.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PickerVideoMainActivity extends BaseActivity {

    /**
     * Set by PickerVideoMainActivity_ViewBinding, and setupViewPager dereferences it, so binding
     * must happen before initViews.
     */
    @BindView(R.id.container)
    ViewPager mViewPager;
    @BindView(R.id.view_index_1)
    View indexView1;
    @BindView(R.id.view_index_2)
    View indexView2;

    private int currentPage = 0;


    /**
     * Only pages 0 and 1 have a case: each gives its own tab the red background and clears the
     * other tab's, and any other value changes nothing.
     */
    private void updateIndicator(int page) {
        switch (page) {
            case 0:
                indexView1.setBackgroundResource(R.drawable.red_left_angle_45dp);
                indexView2.setBackground(null);
                break;
            case 1:
                indexView2.setBackgroundResource(R.drawable.red_right_angle_45dp);
                indexView1.setBackground(null);
                break;
        }
    }

    @OnClick({R.id.backView, R.id.view_index_1, R.id.view_index_2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backView:
                finish();
                break;
            // The highlight is set here directly because onPageSelected does not fire when the
            // tapped page is already the current one.
            case R.id.view_index_1:
                updateIndicator(0);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.view_index_2:
                updateIndicator(1);
                mViewPager.setCurrentItem(1);
                break;

        }
    }

    /**
     * 设置viewpage
     */
    private void setupViewPager() {
        FragmentPageAdapter adapter = new FragmentPageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // destroy either page's view.
        mViewPager.setOffscreenPageLimit(2);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.LogError("jzj", "===picker==onActivityResult=");
        // Other request codes and cancelled results are ignored, and this screen stays open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Both fragments are built once in the constructor, so getItem hands back the same instances
     * and getCount is 2.
     */
    public class FragmentPageAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments;

        public FragmentPageAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<Fragment>();
            fragments.add(MadeVideoFragment.newInstance());
            fragments.add(VideoChooseFragment.newInstance());
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            currentPage = position;
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are just the index as text, e.g. page 1 gives "1".
            return position + "";
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_picker_video_main;
    }

    @Override
    public void initBeforeLayout() {

        AKuApp.setFullScreen(this);

    }

    @Override
    public void initViews() {
        setupViewPager();
    }

}
