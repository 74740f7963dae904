/*
 * Holds a nullable stored flag, version and MAC strings for several nodes, and a base URL, and
 * moves them across a Parcel. writeToParcel and SkyWalkNodeInfoCreator.createFromParcel must
 * handle fields in exactly the same order, because a Parcel is read sequentially with no keys.
 * Adding or reordering a field on one side only shifts every later value.
 */
package com.lanvavik.fog.biz.device.node.fragment

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class SkyWalkNodeInfo(
    var nodesStored:Boolean? = null,
    var calcCenterWifiVersion:String? = null,
    var calcCenterWifiMac:String? = null,
    var calcCenterBleVersion:String? = null,
    var calcCenterBleMac:String? = null,
    var collLeftNodeVersion:String? = null,
    var collLeftNodeMac:String? = null,
    var collRightNodeVersion:String? = null,
    var collRightNodeMac:String? = null,
    var laserNode1Version:String? = null,
    var laserNode1Mac:String? = null,
    var laserNode2Version:String? = null,
    var laserNode2Mac:String? = null,
    var baseUrl:String? = null
):Parcelable{
    override fun describeContents(): Int =0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // nullable Boolean: 0 for null, otherwise 1 followed by the value
        val stored = nodesStored
        if (stored == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // For example, true writes 1 then 1, false writes 1 then 0, and null writes a single
            // 0, so a null flag takes one int fewer.
            out.writeInt(if (stored) 1 else 0)
        }
        out.writeString(calcCenterWifiVersion)
        out.writeString(calcCenterWifiMac)
        out.writeString(calcCenterBleVersion)
        out.writeString(calcCenterBleMac)
        out.writeString(collLeftNodeVersion)
        out.writeString(collLeftNodeMac)
        out.writeString(collRightNodeVersion)
        out.writeString(collRightNodeMac)
        out.writeString(laserNode1Version)
        out.writeString(laserNode1Mac)
        out.writeString(laserNode2Version)
        out.writeString(laserNode2Mac)
        out.writeString(baseUrl)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SkyWalkNodeInfo> = SkyWalkNodeInfoCreator()

        class SkyWalkNodeInfoCreator : Parcelable.Creator<SkyWalkNodeInfo>{
            override fun createFromParcel(parcel: Parcel): SkyWalkNodeInfo {
                // nodesStored reads the presence marker first and reads the value int only when
                // the marker is nonzero, mirroring the write. writeString and readString carry
                // null strings through as null.
                return SkyWalkNodeInfo(
                    nodesStored = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    calcCenterWifiVersion = parcel.readString(),
                    calcCenterWifiMac = parcel.readString(),
                    calcCenterBleVersion = parcel.readString(),
                    calcCenterBleMac = parcel.readString(),
                    collLeftNodeVersion = parcel.readString(),
                    collLeftNodeMac = parcel.readString(),
                    collRightNodeVersion = parcel.readString(),
                    collRightNodeMac = parcel.readString(),
                    laserNode1Version = parcel.readString(),
                    laserNode1Mac = parcel.readString(),
                    laserNode2Version = parcel.readString(),
                    laserNode2Mac = parcel.readString(),
                    baseUrl = parcel.readString()
                )
            }

            // Returns an array of the requested size filled with nulls, as Parcelable.Creator
            // requires when arrays of this type are unparcelled.
            override fun newArray(size: Int): Array<SkyWalkNodeInfo?> {
                return arrayOfNulls(size)
            }

        }
    }
}
