/*
 * Holds a team or organization record whose createdTime is read by Gson through
 * YYMMddDeserializer, and carries it between Android components as a Parcelable. writeToParcel and
 * ParcelCreator.createFromParcel must handle the fields in exactly the same order, because a
 * Parcel is read back by position. The optional doctor list is written as a presence flag, then a
 * count, then each TeamDoctor written by its own writeToParcel.
 */
package com.lanvavik.nullify.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lanvavik.nullify.entity.deserializer.YYMMddDeserializer
import com.google.gson.annotations.JsonAdapter

@Keep
data class TeamOrg(
    @field:JsonAdapter(YYMMddDeserializer::class) val createdTime: String,
    val doctorList: List<TeamDoctor>?,
    val doctorNum: Int,
    val doctorType: String?,
    val id: Int,
    val logoUrl: String?,
    val name: String?,
    val roleType: String?,
    val type: String?
) : Parcelable {
    /**
     * This is true only when doctorNum is exactly 1, whatever doctorList contains.
     */
    fun isOnlySingleDoctor(): Boolean = doctorNum == 1

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(createdTime)
        // Writing a flag lets null come back as null rather than an empty list: null writes only
        // 0, while two doctors write 1, then 2, then both records.
        if(doctorList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(doctorList.size)
            doctorList.forEach { it.writeToParcel(out, flags) }
        }
        out.writeInt(doctorNum)
        out.writeString(doctorType)
        out.writeInt(id)
        out.writeString(logoUrl)
        out.writeString(name)
        out.writeString(roleType)
        out.writeString(type)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TeamOrg> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<TeamOrg> {
        override fun createFromParcel(parcel: Parcel): TeamOrg {
            // Named arguments run in the order written here, which matches the write order; a null
            // createdTime in the parcel makes the String cast throw.
            return TeamOrg(
                createdTime = parcel.readString() as String,
                doctorList = if(parcel.readInt() == 0) null else (0 until parcel.readInt()).map { TeamDoctor.CREATOR.createFromParcel(parcel) },
                doctorNum = parcel.readInt(),
                doctorType = parcel.readString(),
                id = parcel.readInt(),
                logoUrl = parcel.readString(),
                name = parcel.readString(),
                roleType = parcel.readString(),
                type = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TeamOrg?> {
            return arrayOfNulls(size)
        }
    }
}
