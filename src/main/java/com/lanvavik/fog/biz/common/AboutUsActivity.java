/*
 * Static screen: the about-us layout under a titled bar with a back button, with no data loading
 * or logic of its own.
 */
package com.lanvavik.fog.biz.common;

import android.os.Bundle;

import com.lanvavik.fog.base.BaseActivity;
import com.lanvavik.fog2.R;

/**
 * The "about us" page of the me tab.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTitleBar.setTitle(R.string.about_us);
        initLeftBackButton();
    }
}
