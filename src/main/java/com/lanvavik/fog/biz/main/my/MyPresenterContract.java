/*
 * Operations the "my" fragment asks of its presenter: logging out and loading the user's info.
 */
package com.lanvavik.fog.biz.main.my;

import com.lanvavik.fog.base.MvpView;

public interface MyPresenterContract extends MvpView {
    void logout();

    void loadUserInfo();
}
