/*
 * Callback the presenter uses once the change succeeds and the new token is saved.
 */
package com.lanvavik.fog.biz.password.change;

public interface ChangePwdView {
    void onChangeSuccess();
}
