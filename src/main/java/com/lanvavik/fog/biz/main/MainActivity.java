/*
 * Hosts three tab fragments behind a bottom navigation bar and keeps the selected tab index across
 * activity recreation. initData builds the three fragments and registers a tab listener that swaps
 * the visible fragment through switchFragment and sets the status bar style. It then adds the
 * three items and selects the saved tab, which drives the first switch. switchFragment adds each
 * fragment once and afterwards only hides and shows, so every tab keeps its own state. Back must
 * be pressed twice within 2000 ms to send the task to the background.
 */
package com.lanvavik.fog.biz.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.lanvavik.fog.base.BaseActivity;
import com.lanvavik.fog.biz.main.data.FogDataFragment;
import com.lanvavik.fog.biz.main.device.DeviceFragment;
import com.lanvavik.fog.biz.main.my.MyFragment;
import com.lanvavik.fog.utils.StatusBarStyle;
import com.lanvavik.fog2.R;

/**
 * 首页
 */

public class MainActivity extends BaseActivity {
    /**
     * Selected tab index (0 data, 1 device, 2 my). It is saved under "tabIndex" and re-selected
     * once the bar is built.
     */
    private int currentTab;

    @BindView(R.id.bottom_navigation_bar)
    BottomNavigationBar bottomBar;

    /**
     * Fragment now shown in R.id.container. It is null until the first switch, and switchFragment
     * uses it both to ignore a reselect and to choose between a plain add and hide-plus-add.
     */
    Fragment currentFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The bundle is only non-null on recreation; otherwise currentTab stays 0, so the data tab
        // opens first.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("tabIndex");
        }
        mTitleBar.setVisibility(View.GONE);
        // Each fragment is created once here and captured by the listener, so switching between
        // tabs reuses the same instances.
        FogDataFragment dataFragment = new FogDataFragment();
        DeviceFragment deviceFragment = new DeviceFragment();
        MyFragment myFragment = new MyFragment();
        bottomBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabSelected(int position) {
                switch (position) {
                    case 0:
                        switchFragment(currentFragment, dataFragment);
                        currentTab = 0;
                        setStatusBarStyle(StatusBarStyle.LightContent);
                        break;
                    case 1:
                        switchFragment(currentFragment, deviceFragment);
                        currentTab = 1;
                        setStatusBarStyle(StatusBarStyle.LightContent);
                        break;
                    case 2:
                        switchFragment(currentFragment, myFragment);
                        currentTab = 2;
                        setStatusBarStyle(StatusBarStyle.DarkContent);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabReselected(int position) {
            }
        });
        // All items must be added and initialise called before selectTab, or there is no tab at
        // that index to select.
        bottomBar.addItem(new BottomNavigationItem(R.mipmap.home_icon_data_s, R.string.data)
                .setInactiveIcon(ContextCompat.getDrawable(this, R.mipmap.home_icon_data_n)))
                .addItem(new BottomNavigationItem(R.mipmap.home_icon_equipment_s, R.string.device)
                        .setInactiveIcon(ContextCompat.getDrawable(this, R.mipmap.home_icon_equipment_n)))
                .addItem(new BottomNavigationItem(R.mipmap.home_icon_me_s, R.string.my)
                        .setInactiveIcon(ContextCompat.getDrawable(this, R.mipmap.home_icon_me_n)))
                .setMode(BottomNavigationBar.MODE_FIXED)
                .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
                .initialise();
        // Selecting the tab makes the listener perform the first switchFragment, while
        // currentFragment is still null.
        bottomBar.selectTab(currentTab);
    }

    /**
     * Boxed so that null means no earlier press has been recorded.
     */
    private Long lastBackPressTime;

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Example: a press at 10000 ms stores the time and shows the toast. A press at 11500 ms
        // gives 1500 < 2000 and backgrounds the task. A press at 12500 ms instead gives 2500 and
        // starts a new window.
        if (lastBackPressTime != null && currentTime - lastBackPressTime < 2000) {
            moveTaskToBack(false);
        } else {
            lastBackPressTime = currentTime;
            Toast.makeText(context, R.string.click_back_exit, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * super is not called, so the bundle holds only the tab index. The null check skips saving
     * before the bar is bound.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (null != bottomBar) {
            outState.putInt("tabIndex", currentTab);
        }
    }

    /**
     * Callers pass currentFragment as from; the code only hides from when currentFragment is
     * already non-null.
     */
    public void switchFragment(Fragment from, Fragment to) {
        // Re-selecting the visible fragment does nothing, so it is never added twice.
        if (to == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!to.isAdded()) {
            // On the first switch there is nothing to hide, so the fragment is only added.
            if (currentFragment == null) {
                currentFragment = to;
                transaction.add(R.id.container, to).commit();
            } else {
                currentFragment = to;
                transaction.hide(from).add(R.id.container, to).commit();
            }
        } else {
            currentFragment = to;
            // A fragment that was added earlier is shown again with its views intact instead of
            // being recreated.
            transaction.hide(from).show(to).commit();
        }
    }
}
