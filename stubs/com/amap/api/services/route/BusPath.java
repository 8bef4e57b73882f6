/* Stand-in for the AMap search SDK's BusPath (a plain stand-in of the AMap SDK): one transit path, its length in metres and time in seconds. */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

public class BusPath implements Parcelable {
    private final float distance;
    private final long duration;

    BusPath(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "{distance=" + distance + "m, duration=" + duration + "s}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the length and time go into the parcel here, while the SDK's BusPath also carries
        // its steps, its cost and its walk and bus distances.
        dest.writeFloat(distance);
        dest.writeLong(duration);
    }

    public static final Creator<BusPath> CREATOR = new Creator<BusPath>() {
        @Override
        public BusPath createFromParcel(Parcel in) {
            return new BusPath(in.readFloat(), in.readLong());
        }

        @Override
        public BusPath[] newArray(int size) {
            return new BusPath[size];
        }
    };
}
