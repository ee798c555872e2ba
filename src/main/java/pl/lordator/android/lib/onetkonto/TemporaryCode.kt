/*
 * Carries a temporary code string across Android parcels, followed by a private string array of
 * resource ids written as a count and, only when non-empty, the array itself. The Parcel
 * constructor reads in the same order that writeToParcel writes, and CREATOR rebuilds instances
 * from a parcel.
 */
package pl.lordator.android.lib.onetkonto

import android.os.Parcel
import android.os.Parcelable

/**
 * Temporary code
 * @property tempCode temporary code
 */
@SuppressWarnings("UNUSED")
data class TemporaryCode(val tempCode: String?) : Parcelable {

    private var resourcesIds: Array<String?> = arrayOf();

    constructor(parcel: Parcel) : this(
        parcel.readString())
    {
        val readInt = parcel.readInt();
        // A zero count means no array was written, so nothing more is read; this matches the
        // isNotEmpty check in writeToParcel.
        if (readInt > 0) {
            this.resourcesIds = arrayOfNulls(readInt)
            parcel.readStringArray(this.resourcesIds)
        }
    }

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tempCode)
        parcel.writeInt(resourcesIds.size)
        if (resourcesIds.isNotEmpty()) {
            parcel.writeStringArray(resourcesIds)
        }
    }

    /**
     * Naming the companion CREATOR turns it into the static CREATOR field that Android uses to
     * unparcel this class.
     */
    companion object CREATOR : Parcelable.Creator<TemporaryCode> {
        override fun createFromParcel(parcel: Parcel): TemporaryCode {
            return TemporaryCode(parcel)
        }

        override fun newArray(size: Int): Array<TemporaryCode?> {
            return arrayOfNulls(
                size
            )
        }
    }
}
