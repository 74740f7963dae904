/*
 * Presenter side of the reset screen: one call with the phone, check code, plain new password and
 * country code.
 */
package com.lanvavik.fog.biz.password.reset;

import com.lanvavik.fog.base.MvpView;

public interface ResetPwdPresenterContract extends MvpView {
    void resetPassword(String phone, String code, String newPwd, String countryCode);
}
