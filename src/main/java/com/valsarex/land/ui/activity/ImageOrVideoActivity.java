/*
 * Hosts a ViewPager whose adapter holds a single VideoSelectFragment. initData needs the viewPager
 * that initView looks up, so initView must run first. The videoList extra is read but not handed
 * to the fragment.
 */
package com.valsarex.land.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import co.valsarex.land.R;

import app.aop.SingleClick;
import app.land.kit.FragmentPageAdapter;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.message.ui.VideoSelectFragment;

import java.util.List;

public class ImageOrVideoActivity extends BaseActivity  {
    private ViewPager viewPager;
    /**
     * Public so other code can reach the fragment instance that initData creates.
     */
    public VideoSelectFragment videoSelectFragment;
    private FragmentPageAdapter<BaseFragment<?>> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.image_or_vedio_activity;
    }

    @Override
    public void initData() {
        List<?> videoList =  getIntent().getParcelableArrayListExtra("videoList");
        videoSelectFragment = VideoSelectFragment.newInstance();
         adapter = new FragmentPageAdapter<>(this);
        if(videoList!=null) videoList.size();
        adapter.addFragment(videoSelectFragment);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void initView() { viewPager = findViewById(R.id.mViewPager); }

    @Override
    @SingleClick
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

}
