/*
 * Base screen for the app. onCreate wraps each subclass layout inside a shared title-bar layout,
 * binds the title bar with ButterKnife, styles it, and then hands off to the subclass through
 * initData. Subclasses supply getLayoutId and initData and may add a back button with
 * initLeftBackButton. setStatusBarStyle switches the status bar between two fixed looks, and
 * fragments also call it on their host.
 */
package com.lanvavik.fog.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.locale.StatusBarUtils;

import com.lanvavik.fog.utils.StatusBarStyle;
import com.lanvavik.device.view.TitleBar;
import com.lanvavik.fog2.R;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

public abstract class BaseActivity extends RxAppCompatActivity {

    @BindView(R.id.title_bar)
    protected TitleBar mTitleBar;

    /**
     * Starts as LightContent, so a first setStatusBarStyle(LightContent) call returns early and
     * leaves the status bar as the window theme set it.
     */
    protected StatusBarStyle statusBarStyle = StatusBarStyle.LightContent;

    protected Context context;

    private Unbinder unbinder;

    // 修改状态栏颜色
    public void setStatusBarStyle(StatusBarStyle statusBarStyle) {
        if (this.statusBarStyle == statusBarStyle) {
            return;
        }

        // DarkContent turns light mode off and paints the bar with colorAccent; every other style
        // turns light mode on over white.
        if (statusBarStyle == StatusBarStyle.DarkContent) {
            StatusBarUtils.setLightMode(getWindow(), false);
            int color = ContextCompat.getColor(context, R.color.colorAccent);
            StatusBarUtils.setStatusBarColor(getWindow(), color, false);
        } else {
            StatusBarUtils.setLightMode(getWindow(), true);
            StatusBarUtils.setStatusBarColor(getWindow(), Color.WHITE, false);
        }
        this.statusBarStyle = statusBarStyle;
    }

    private void initTitleBar() {
        mTitleBar.setTitleColor(R.color.colorAccent);
        mTitleBar.setBackgroundResource(R.color.white);
    }

    protected void initLeftBackButton() {
        mTitleBar.setLeftImageResource(R.mipmap.ic_back);
        mTitleBar.setLeftClickListener(this::onLeftClick);
    }

    private void onLeftClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        LayoutInflater inflater = LayoutInflater.from(this);
        // With a null parent the wrapper becomes the content root itself, and the next inflate
        // appends the subclass layout to it as a child.
        ViewGroup titleBarLayout = (ViewGroup) inflater.inflate(R.layout.layout_with_titlebar, null);
        inflater.inflate(getLayoutId(), titleBarLayout, true);

        setContentView(titleBarLayout);

        // Binding has to follow setContentView so the views exist. title_bar is a required
        // binding, so the wrapper layout must contain it or binding throws.
        unbinder = ButterKnife.bind(this);

        initTitleBar();
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract int getLayoutId();
}
