/*
 * Holds a team doctor record that can be passed through an Android Parcel. writeToParcel writes
 * the fields in a fixed order, and TeamDoctorCreator reads them back in that same order. Adding or
 * reordering a field means editing both places together. doctorCheck is marked @Transient, yet it
 * is still written to and read from the parcel as an int.
 */
package com.lanvavik.nullify.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TeamDoctor(

    val auditStatus: String,

    val createdTime: Long?,

    val doctorAvatar: String?,

    val doctorId: String,

    val doctorName: String?,

    val doctorTitle: String?,

    val doctorType: String?,

    val hospitalName: String?,

    val orgOrTeamId: Int,

    val orgOrTeamType: String?,

    val roleType: String?,

    @Transient
    var doctorCheck: Boolean = false

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(auditStatus)
        // A nullable long is written as a flag int: 0 means null, and 1 is followed by the value.
        if (createdTime == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeLong(createdTime)
        }
        out.writeString(doctorAvatar)
        out.writeString(doctorId)
        out.writeString(doctorName)
        out.writeString(doctorTitle)
        out.writeString(doctorType)
        out.writeString(hospitalName)
        out.writeInt(orgOrTeamId)
        out.writeString(orgOrTeamType)
        out.writeString(roleType)
        // The boolean is stored as 1 or 0. On read, any nonzero value becomes true.
        out.writeInt(if (doctorCheck) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TeamDoctor> = TeamDoctorCreator()
    }

    class TeamDoctorCreator : Parcelable.Creator<TeamDoctor> {
        override fun createFromParcel(parcel: Parcel): TeamDoctor {
            return TeamDoctor(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<TeamDoctor?> {
            return arrayOfNulls(size)
        }
    }
}
