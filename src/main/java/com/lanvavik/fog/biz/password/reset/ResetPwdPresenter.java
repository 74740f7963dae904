package com.lanvavik.fog.biz.password.reset;

import android.content.Intent;
import android.widget.Toast;

import com.lanvavik.fog.base.BasePresenter;
import com.lanvavik.fog.biz.login.LoginActivity;
import com.lanvavik.fog2.R;

import java.util.HashMap;
import java.util.Map;

import com.trello.rxlifecycle3.android.ActivityEvent;

import api.ApiResponse;

import app.locale.DigestUtils;
import app.locale.RxSchedulers;

import observer.ApiObserver;

public class ResetPwdPresenter extends BasePresenter<ResetPwdView> implements ResetPwdPresenterContract {
    protected ResetPwdPresenter(ResetPwdView view) {
        super(view);
    }

    @Override
    public void resetPassword(String phone, String code, String newPwd, String countryCode) {
        newPwd = DigestUtils.digest(newPwd, "MD5");
        Map<String, Object> params = new HashMap<>(3);
        params.put("cc", countryCode);
        params.put("mobile", phone);
        params.put("password", newPwd);
        params.put("checkCode", code);
        params.put("role", "ROLE_PATIENT");
        params.put("channel", 8);
        httpClient.resetPassword(params)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<ApiResponse>(context) {
                    @Override
                    public void onNext(ApiResponse apiResponse) {
                        Toast.makeText(context, R.string.reset_password_success, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("account", phone);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    }
        });
    }
}
