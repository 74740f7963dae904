/*
 * Holds the Device for this screen's view models; the "device" key matches the extra
 * WearModeActivity.start puts.
 */
package com.lanvavik.fog.biz.device.node

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import com.lanvavik.fog.model.Device

/**
 * 保存通过启动参数传入的设备，未传入时为null。
 */
class DeviceViewModel(application: Application, state: SavedStateHandle) :
    AndroidViewModel(application) {

    val device: Device? = state["device"]
}
