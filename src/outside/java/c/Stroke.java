package c;

import android.graphics.Path;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A stroke made of a list of points that can be turned into a path.
 */
public final class Stroke implements Parcelable {

    public int width;

    public int height;

    /**
     * The list of points of this stroke.
     */
    public final ArrayList points = new ArrayList<>();

    public static final Creator CREATOR = new android.support.v4.media.e_2(14);

    /**
     * Fields are read in the order writeToParcel writes them: version, width, height, then points.
     * The version is read but nothing depends on it.
     */
    public Stroke(Parcel parcel) {
        int version = parcel.readInt();

        width = parcel.readInt();
        height = parcel.readInt();
        points.addAll(parcel.createTypedArrayList(PointF.CREATOR));
    }

    // Do a scaling of a point value if needed.
    public static PointF scalePoint(PointF point, float scale) {
        // At scale 1 the stored point itself is returned, not a copy, so changing the result
        // changes this stroke.
        if (scale == 1.0f) {
            return point;
        }

        return new PointF(point.x * scale, point.y * scale);
    }

    /**
     * Creates a Path object out of a list of known points.
     * @param scale A scale for all the coordinates of every point
     * @return A path
     */
    public Path toPath(float scale) {
        Path path = new Path();

        int count = points.size();

        if (count > 0) {
            PointF lastPoint = scalePoint((PointF)points.get(0), scale);
            PointF curPoint;

            path.moveTo(lastPoint.x, lastPoint.y);

            // Each inner point ends a quadTo whose control point is the previous point. For 3
            // points this gives moveTo p0, quadTo(p0, p1), lineTo p2.
            for (int i = 1; i < count - 1; i++) {
                curPoint = scalePoint((PointF)points.get(i), scale);

                // Make this a smooth line.
                path.quadTo(lastPoint.x, lastPoint.y, curPoint.x, curPoint.y);

                lastPoint = curPoint;
            }

            // Runs only with two or more points. A single point gives a path that only moves to
            // it.
            if (count > 1) {
                curPoint = scalePoint((PointF) android.support.v4.media.c_2.e(1, points), scale);
                path.lineTo(curPoint.x, curPoint.y);
            }
        }

        return path;
    }

    public Stroke() {}

    //region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the fields the Parcel constructor reads back.
        int version = 1;

        dest.writeInt(version);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeTypedList(points);
    }

    //endregion
}
