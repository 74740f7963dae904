/*
 * Declares the presenter calls the screen makes: start status polling and cancel it.
 */
package com.lanvavik.fog.biz.device.state;

import com.lanvavik.fog.base.MvpView;

public interface DeviceStateContract extends MvpView {
    void disposeRequests();

    void requestDeviceState(String mac);
}
