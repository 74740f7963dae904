/*
 * Callback through which the presenter returns a save result and its state.
 */
package com.lanvavik.fog.biz.device.setting;

import packet.ControlState;

public interface DeviceSettingView {

    void onConfigSaved(Byte errorCode,ControlState controlState);
}
