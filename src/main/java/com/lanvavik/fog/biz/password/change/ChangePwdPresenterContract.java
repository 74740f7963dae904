/*
 * Presenter side of the change screen: one call that takes the plain current and new passwords.
 */
package com.lanvavik.fog.biz.password.change;

import com.lanvavik.fog.base.MvpView;

public interface ChangePwdPresenterContract extends MvpView {
    void changePassword(String oldPwd, String newPwd);
}
