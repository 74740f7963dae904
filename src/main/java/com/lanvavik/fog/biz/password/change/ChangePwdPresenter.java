package com.lanvavik.fog.biz.password.change;

import com.lanvavik.fog.App;
import com.lanvavik.fog.base.BasePresenter;
import com.lanvavik.fog.model.dto.TokenEntity;
import com.lanvavik.fog.model.dto.user.UserEntity;

import java.util.HashMap;
import java.util.Map;

import api.ApiResponse;

import app.locale.DigestUtils;
import app.locale.PreferenceHelper;
import app.locale.RxSchedulers;

import observer.ApiObserver;

public class ChangePwdPresenter extends BasePresenter<ChangePwdView> implements ChangePwdPresenterContract {

    public ChangePwdPresenter(ChangePwdView view) {
        super(view);
    }

    @Override
    public void changePassword(String oldPwd, String newPwd) {
        UserEntity user = App.getUser(context);
        newPwd = DigestUtils.digest(newPwd, "MD5");
        oldPwd = DigestUtils.digest(oldPwd, "MD5");
        Map<String, Object> map = new HashMap<>(2);
        map.put("newPassword", newPwd);
        map.put("password", oldPwd);
        httpClient.changePassword(user.id, map)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiObserver<ApiResponse<TokenEntity>>(context) {
                    @Override
                    public void onNext(ApiResponse<TokenEntity> tokenEntityApiResponse) {
                        TokenEntity token = tokenEntityApiResponse.data;
                        PreferenceHelper.putString(context, "key_user_system_token", token.token);
                        view.onChangeSuccess();
                    }
                });
    }
}
