/*
 * Parcelable record of token, deadline, lanvavikId and phone. @Transient keeps phone out of Java
 * serialization and, by default, out of Gson, yet writeToParcel still writes it, so it survives
 * parceling. Reading back uses !!, so each of the four strings must be present.
 */
package com.lanvavik.fog.http.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class NullifyError(
        val token: String,
        val deadline: String,
        val lanvavikId: String,
        @Transient
        var phone: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel: token, deadline,
     * lanvavikId, phone.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        parcel.writeString(deadline)
        parcel.writeString(lanvavikId)
        parcel.writeString(phone)
    }

    /**
     * Named CREATOR so Android finds the static creator it needs; newArray(3), for example,
     * returns three null slots.
     */
    companion object CREATOR : Parcelable.Creator<NullifyError> {
        override fun createFromParcel(parcel: Parcel): NullifyError {
            return NullifyError(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NullifyError?> {
            return arrayOfNulls<NullifyError>(size)
        }
    }

}
