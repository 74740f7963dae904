/*
 * Presenter for the "my" tab. logout removes four stored user keys, asks App.clearUser to drop the
 * user, and only on success disconnects BLE and sends the view to login. loadUserInfo reads the
 * user from localCache on the io scheduler and delivers it on the main thread. On success the user
 * is stored through App.saveUser and its return value is shown; on failure the view falls back to
 * App.getUser.
 */
package com.lanvavik.fog.biz.main.my;

import android.content.Context;

import com.lanvavik.device.ble.BleManager;
import com.lanvavik.fog.App;
import com.lanvavik.fog.base.BasePresenter;
import com.lanvavik.fog.model.dto.user.UserEntity;

import api.ApiResponse;

import app.locale.PreferenceHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import observer.ApiObserver;

public class MyPresenter extends BasePresenter<MyView> implements MyPresenterContract {

    /**
     * Protected, so only code in this package or subclasses can construct it; MyFragment does so
     * in initPresenter.
     */
    protected MyPresenter(MyView view, Context context) {
        super(view,context);
    }

    @Override
    public void logout() {
        PreferenceHelper.remove(context, "key_user_system_token");
        PreferenceHelper.remove(context, "key_user_id");
        PreferenceHelper.remove(context, "key_user_name");
        PreferenceHelper.remove(context, "key_user_account");
        // If clearUser returns false, the preference keys are already gone but the screen stays
        // and BLE remains connected.
        if (App.clearUser(context)) {
            BleManager.getInstance().disconnect();
            view.navigateToLogin();
        }
    }

    @Override
    public void loadUserInfo() {
        localCache.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<ApiResponse<UserEntity>>(context, false, true) {
                    @Override
                    protected void onFailure(Throwable throwable) {
                        // The fallback shows the last user stored in App when the cache read
                        // fails.
                        view.showUserInfo(App.getUser(this.context));
                    }

                    @Override
                    public void onNext(ApiResponse<UserEntity> response) {
                        UserEntity user = response.data;
                        // The user shown is the value App.saveUser returns, not response.data
                        // directly.
                        view.showUserInfo(App.saveUser(context, user));
                    }
                });
    }
}
