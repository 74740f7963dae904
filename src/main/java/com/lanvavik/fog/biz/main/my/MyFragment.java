/*
 * Shows the "my" tab: the user's name and avatar, a fixed version label, and rows that open other
 * screens. initPresenter creates a MyPresenter that calls back into showUserInfo and
 * navigateToLogin. The fragment also listens on RxBus for UserUpdate events and re-reads the
 * stored user until its view is destroyed. Logout goes through a confirmation dialog to
 * presenter.logout, which on success ends in navigateToLogin.
 */
package com.lanvavik.fog.biz.main.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvavik.fog.App;
import com.lanvavik.fog.base.BaseMvpFragment;
import com.lanvavik.fog.biz.common.AboutUsActivity;
import com.lanvavik.fog.biz.login.LoginActivity;
import com.lanvavik.fog.biz.password.change.ChangePwdActivity;
import com.lanvavik.fog.biz.profile.ProfileActivity;
import com.lanvavik.fog.model.dto.user.UserEntity;
import com.lanvavik.fog.model.event.RxEvent;
import com.lanvavik.fog.utils.StatusBarStyle;
import com.lanvavik.fog.widget.dialog.TipDialog;
import com.lanvavik.fog2.R;
import com.lanvavik.nullify.entity.Status;
import com.lanvavik.nullify.privacy.DangerousPermissionActivity;
import com.lanvavik.nullify.security.SecurityCheckerActivity;

import app.locale.ImageLoader;
import app.locale.RxBus;

import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的
 */

public class MyFragment extends BaseMvpFragment<MyPresenterContract> implements MyView {
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_version_name)
    TextView tvVersion;
    
    @Override
    protected int getLayoutId() {
        // Sets the dark status bar style for this tab as part of returning the layout.
        statusBarStyle = StatusBarStyle.DarkContent;
        return R.layout.fragment_my;
    }

    @Override
    protected void initPresenter() {
        presenter = new MyPresenter(this,context);
    }

    @SuppressLint({"CheckResult", "SetTextI18n"})
    @Override
    protected void initViews(View view) {
        // The version shown is a fixed string, not read from the package.
        tvVersion.setText("V" + "1.1.0");
        // The result arrives later through showUserInfo, from either the cache or App.getUser.
        presenter.loadUserInfo();
        // Each event reloads from App.getUser instead of using the event payload. The subscription
        // is disposed at DESTROY_VIEW, so no update reaches unbound views.
        RxBus.getInstance().toObservable(RxEvent.UserUpdate.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<RxEvent.UserUpdate>() {
                    @Override
                    public void accept(RxEvent.UserUpdate userUpdate) {
                        showUserInfo(App.getUser(context));
                    }
                });
    }

    @Override
    public void showUserInfo(UserEntity user) {
        // Needs a non-null user. The sex value is passed to the image loader together with the
        // avatar URL.
        tvName.setText(user.name);
        ImageLoader.getInstance().load(context, user.headUrl, user.sex, ivAvatar);
    }

    @Override
    public void navigateToLogin() {
        // Opens login, then finishes the hosting activity.
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        // Finishing the host activity removes the main screen, so going back from login does not
        // return here. requireActivity throws if the fragment is detached.
        requireActivity().finish();
    }

    /**
     * These six ids are the click targets wired in MyFragment_ViewBinding; each one is handled by
     * one branch below.
     */
    @OnClick({R.id.layout_about, R.id.layout_change_pwd, R.id.btn_logout, R.id.tv_edit,R.id.layout_privacy_and_permission, R.id.layout_security_center})
    void onClick(View view) {
        if (view.getId() == R.id.layout_about) {
            startActivity(new Intent(context, AboutUsActivity.class));
        } else if (view.getId() == R.id.layout_change_pwd) {
            startActivity(new Intent(context, ChangePwdActivity.class));
        } else if (view.getId() == R.id.btn_logout) {
            // The dialog lives in the child fragment manager. Cancel has no listener, and only
            // confirm reaches logout.
            new TipDialog.Builder().setMessage(getString(R.string.logout_confirm))
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm, this::logout)
                    .showIn(getChildFragmentManager());
        } else if (view.getId() == R.id.tv_edit) {
            startActivity(new Intent(context, ProfileActivity.class));
        } else if (view.getId() == R.id.layout_privacy_and_permission){
            // requireContext throws if the fragment is no longer attached.
            DangerousPermissionActivity.start(requireContext(), Status.Common.Device.FOG);
        } else if (view.getId() == R.id.layout_security_center) {
            // NullifySession was started with this user by App.saveUser.
            startActivity(new Intent(context, SecurityCheckerActivity.class));
        }
    }

    /**
     * The view argument is unused; it exists to fit the dialog button listener's signature.
     */
    private void logout(View view) {
        presenter.logout();
    }
}
