/*
 * Parcelable wrapper around a single Bundle, which is written as field 1 inside a framed parcel
 * section.
 */
package ff;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class i_2 extends je.a_2 {
    public static final Parcelable.Creator<i_2> CREATOR = new android.support.v4.media.e_2(28);
    public final Bundle a;

    public i_2(Bundle bundle) {
        this.a = bundle;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel out, int flags) {
        // The value returned when the section opens is passed back to close the same section.
        int start = qe.e_2.M(out, 20293);
        qe.e_2.C(out, 1, this.a);
        qe.e_2.S(out, start);
    }
}
