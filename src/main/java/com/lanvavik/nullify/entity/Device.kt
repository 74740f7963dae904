/*
 * Holds a device record with binding state, model and last upload time, and implements Parcelable.
 * Binding is read by comparing the raw bindStatus with the BindState enum, and the model string
 * decides whether the device is a GA10. The companion holds the three status codes and the CREATOR
 * used to rebuild instances.
 */
package com.lanvavik.nullify.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lanvavik.nullify.R

/**
 * 用于记录设备信息
 */
@Keep
class Device : Parcelable {
    var bluetoothMAC: String? = null
    var userId: Int? = null
    var unboundAt: Long = 0
    var model: String? = null
    var coverUrl: String? = null

    var name: String? = null

    var bindStatus = 0

    var chId: String? = null

    /**
     * 设备最近一条数据上传的时间
     */
    var latestDataAt: Long = 0
    var category = 0

    var id = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    /**
     * Compares bindStatus with BOUND's code 1; for example, bindStatus 0 or 2 gives false.
     */
    val isBound: Boolean
        /**
         * 设备是否绑定状态
         *
         * @return true 绑定
         */
        get() = BindState.BOUND.isInstanceOf(bindStatus)

    /* 设备型号是否为GA10 */
    val isGA10: Boolean
        get() = "GA10" == model

    /**
     * 设备绑定枚举
     */
    enum class BindState(var bindName: Int, var bindStatus: Int) {
        /**
         * Only codes 0 and 1 have entries, and bindName is a string resource id for display; code
         * 2 has no entry.
         */
        NOT_BIND_EVER(R.string.unbound, BIND_STATUS_NOBIND), BOUND(R.string.bound, BIND_STATUS_BOUND);

        fun isInstanceOf(status: Int): Boolean {
            return bindStatus == status
        }

    }

    class DeviceCreator : Parcelable.Creator<Device> {
        override fun createFromParcel(parcel: Parcel): Device {
            val device = Device()
            parcel.readInt()
            return device
        }

        /**
         * Returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<Device?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * 绑定状态共3种：激活未绑定、已绑定、解绑
         */
        const val BIND_STATUS_NOBIND = 0 // 未绑定
        const val BIND_STATUS_BOUND = 1 // 已绑定
        const val BIND_STATUS_UNBIND = 2 // 解绑

        @JvmField
        val CREATOR: Parcelable.Creator<Device> = DeviceCreator()
    }
}
