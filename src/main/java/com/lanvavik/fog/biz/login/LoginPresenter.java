/*
 * Signs a patient in and moves to the main screen. loginWithPassword posts the credentials, stores
 * the returned token, then fetches user info. bindAccount logs in by the id in a NullifyError and
 * then fetches user info. Both end in onLoginSuccess, which calls navigateToMain to start SDKs,
 * store user fields, open MainActivity on a cleared task and notify the view. Password login also
 * handles HTTP 302/303 with a password dialog. HTTP 451 is handled by parsing a NullifyError from
 * the error, storing its token and id, and showing the view's nullify dialog.
 */
package com.lanvavik.fog.biz.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvavik.fog.App;
import com.lanvavik.fog.base.BasePresenter;
import com.lanvavik.fog.base.MvpView;
import com.lanvavik.fog.biz.main.MainActivity;
import com.lanvavik.fog.http.entity.HttpExceptionEntity;
import com.lanvavik.fog.http.entity.NullifyError;
import com.lanvavik.fog.model.dto.user.LoginEntity;
import com.lanvavik.fog.model.dto.user.UserEntity;

import app.network.AuthInterceptor;

import app.locale.JsonUtil;
import app.locale.PreferenceHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.reactivestreams.Publisher;
import retrofit2.HttpException;

import api.ApiClient;
import api.ApiResponse;

import observer.ApiObserver;

import contract.LoginView;

/**
 * The context is cast to AppCompatActivity in the 302/303 branch, so it must be one.
 */
public class LoginPresenter extends BasePresenter<LoginView> implements MvpView {
    public LoginPresenter(Context context, LoginView view) {
        super(view, context);
    }

    private void onLoginSuccess(final UserEntity userEntity) {
        navigateToMain(userEntity);
    }

    public void bindAccount(NullifyError nullifyError) {
        Map<String, Object> params = new HashMap<>();
        // Only the role goes in the map; the account id is passed as its own argument.
        params.put("role", "ROLE_PATIENT");
        // The loginById result is not read; fetchUserInfo drops it and asks for user info.
        ApiClient.getInstance()
            .getService()
            .loginById(nullifyError.getLanvavikId(), params)
            .flatMap(LoginPresenter::fetchUserInfo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new ApiObserver<ApiResponse<UserEntity>>(context) {
                @Override
                public void onNext(ApiResponse<UserEntity> response) {
                    onLoginSuccess(response.data);
                }
            });
    }

    /**
     * @param username    用户名
     * @param password    密码
     * @param countryCode 手机的国家代码
     */
    public void loginWithPassword(String username, String password, String countryCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("cc", countryCode);
        params.put("mobile", username);
        params.put("password", password);
        params.put("role", "ROLE_PATIENT");
        // The same role as bindAccount, plus a fixed sign-in channel value of 8.
        params.put("signInChannel", 8);
        ApiClient.getInstance()
            .getService()
            .login(params)
            .subscribeOn(Schedulers.io())
            .flatMap(this::saveTokenAndFetch)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new ApiObserver<ApiResponse<UserEntity>>(context) {
                @Override
                public void onNext(ApiResponse<UserEntity> response) {
                    onLoginSuccess(response.data);
                }

                @Override
                public void onError(Throwable t) {
                    if (t instanceof HttpException) {
                        HttpException e = (HttpException) t;
                        int code = e.code();
                        // For 302 or 303, hideLoading is called here because returning early skips
                        // the base onError; the code picks the dialog shown.
                        if (code == 302 || code == 303) {
                            hideLoading();
                            AppCompatActivity activity = (AppCompatActivity) context;
                            AuthInterceptor.showPasswordDialog(activity, code);
                            return;
                        } else if (code == 451) {
                            hideLoading();
                            // The HTTP status message is tried first; if it is empty, the error
                            // body is read instead.
                            String json = e.message();
                            if (TextUtils.isEmpty(json) && e.response() != null && e.response().errorBody() != null) {
                                try {
                                    json = e.response().errorBody().string();
                                } catch (IOException e1) {
                                    // If reading fails, json stays empty and parsing below still
                                    // runs.
                                    e1.printStackTrace();
                                }
                            }
                            HttpExceptionEntity result = JsonUtil.fromJson(json, HttpExceptionEntity.class);
                            // error.field holds a JSON string, so it is parsed a second time into
                            // a NullifyError.
                            NullifyError nullifyError = JsonUtil.fromJson(result.error.field, NullifyError.class);
                            PreferenceHelper.putString(context, "key_user_system_token", nullifyError.getToken());
                            // Stored as a string here; navigateToMain later writes the same key as
                            // a long.
                            PreferenceHelper.putString(context, "key_user_id", nullifyError.getLanvavikId());
                            view.showNullifyDialog(nullifyError);
                            return;
                        }
                    }
                    // Other codes and non-HTTP errors fall through to ApiObserver's default
                    // handling.
                    super.onError(t);
                }
            });
    }

    /**
     * The login response is not used; the method only chains the user-info request.
     */
    private static Publisher<ApiResponse<UserEntity>> fetchUserInfo(ApiResponse response) {
        // 登录成功后获取用户信息
        return ApiClient
            .getInstance()
            .getService()
            .getUserInfo();
    }

    private void navigateToMain(UserEntity user) {
        // SDKs are started before the user fields are stored.
        App.initSdks();

        PreferenceHelper.putString(context, "key_user_name", user.name);
        PreferenceHelper.putLong(context, "key_user_id", user.id);
        PreferenceHelper.putString(context, "key_user_account", user.mobile);
        App.saveUser(context, user);

        Intent toMain = new Intent(context, MainActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so back does not return to login.
        toMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(toMain);

        // The view is notified after MainActivity is started.
        view.onLoginSuccess();
    }

    private Publisher<ApiResponse<UserEntity>> saveTokenAndFetch(ApiResponse response) {
        //保存Token
        PreferenceHelper.putString(context, "key_user_system_token", ((LoginEntity) response.data).token);
        //获取用户信息
        return ApiClient
            .getInstance()
            .getService()
            .getUserInfo();
    }
}
