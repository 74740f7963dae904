/*
 * Callbacks the presenter uses to show the user or to leave the screen for login.
 */
package com.lanvavik.fog.biz.main.my;

import com.lanvavik.fog.model.dto.user.UserEntity;

public interface MyView {
    void navigateToLogin();

    void showUserInfo(UserEntity user);
}
