/*
 * A named value with unit and key, mapped from JSON by the SerializedName names and passed between
 * Android components as a Parcelable.
 */
package com.lanvavik.nullify.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class NullifyAffair(
    @SerializedName("name") val name: String?,
    @SerializedName("value") val value: String?,
    @SerializedName("unit") val unit: String?,
    @SerializedName("key") val key: String?
) : Parcelable {

    /**
     * A null value gives true, since null != 0f. A non-numeric value makes toFloat throw
     * NumberFormatException.
     */
    fun isAffairNotZero(): Boolean = (this.value?.toFloat() != 0f)

    /**
     * False for the patient medicine-order key or the doctor prescription key; a null key gives
     * true.
     */
    fun isNotMedicineOrPrescriptionKey(): Boolean =
        this.key != PatientPendingKey.MEDICINE_ORDER_NUM.key && this.key != DoctorPendingKey.PRESCRIPTION_NUM.key

    override fun describeContents(): Int = 0

    /**
     * Writes four strings whose order createFromParcel must read back identically.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(value)
        dest.writeString(unit)
        dest.writeString(key)
    }

    class ParcelCreator: Parcelable.Creator<NullifyAffair> {
        override fun createFromParcel(source: Parcel): NullifyAffair =
            NullifyAffair(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
            )

        override fun newArray(size: Int): Array<NullifyAffair?> = arrayOfNulls(size)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NullifyAffair> = ParcelCreator()
    }
}
