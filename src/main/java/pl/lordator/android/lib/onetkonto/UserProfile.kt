/*
 * Holds a user profile and passes it between Android components as a Parcelable. writeToParcel
 * writes the ten constructor fields in declaration order, then a count and the resourcesIds array.
 * The Parcel constructor must read them back in exactly that order, because a parcel carries no
 * field names. resourcesIds is declared in the class body, so the data class equals, hashCode and
 * copy ignore it.
 */
package pl.lordator.android.lib.onetkonto

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * User profile
 */
@SuppressWarnings("UNUSED")
data class UserProfile(
    val identity: String?,
    val userUUID: String?,
    val applicationId: Int,
    var userId: Int,
    val otherInformation: Int,
    val status: Int,
    val loginDate: Date,
    var onetUserId: Long,
    val email: String?,
    val login: String?
) : Parcelable {

    /**
     * Public and mutable; it stays empty unless a caller sets it or it is restored from a parcel.
     */
    var resourcesIds: Array<String?> = arrayOf();

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        Date(parcel.readLong()),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString()
    ) {
        // The count comes before the array so the buffer can be sized first; the array is read
        // even when empty, as it carries its own length.
        val readInt = parcel.readInt();
        if (readInt >= 0) {
            this.resourcesIds = arrayOfNulls(readInt)
            parcel.readStringArray(this.resourcesIds)
        }
    }

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identity)
        parcel.writeString(userUUID)
        parcel.writeInt(applicationId)
        parcel.writeInt(userId)
        parcel.writeInt(otherInformation)
        parcel.writeInt(status)
        // The Date is flattened to milliseconds since the epoch and rebuilt with Date(long) in the
        // Parcel constructor.
        parcel.writeLong(loginDate.time)
        parcel.writeLong(onetUserId)
        parcel.writeString(email)
        parcel.writeString(login)
        parcel.writeInt(resourcesIds.size)
        // Unlike TemporaryCode, this is written even when empty, so the reader's >= 0 check
        // consumes it for a count of zero too.
        parcel.writeStringArray(resourcesIds)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserProfile> {
            override fun createFromParcel(parcel: Parcel): UserProfile {
                return UserProfile(parcel)
            }

            override fun newArray(size: Int): Array<UserProfile?> {
                return arrayOfNulls(
                    size
                )
            }
        }
    }

}
