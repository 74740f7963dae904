/*
 * Presenter side of the settings screen: one call that sends a state to a device.
 */
package com.lanvavik.fog.biz.device.setting;

import com.lanvavik.fog.base.MvpView;
import com.lanvavik.fog.model.Device;

import packet.ControlState;

/**
 * 配置
 */
public interface DeviceSettingPresenterContract extends MvpView {
    void saveConfig(Device device, ControlState config);
}
