// Stand-in for Google Play services' WakeLockEvent (com.google.android.gms.common.stats): a small working replacement
// written from this project's callers. One wake-lock event, parcelable so it can travel in an intent extra.
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class WakeLockEvent implements Parcelable {
    final long timeMillis;
    final int eventType;
    final String wakeLockName;
    final int wakeLockType;
    final List<String> callingPackages;
    final String eventKey;
    final long elapsedRealtime;
    final int deviceState;
    final String secondaryWakeLockName;
    final String hostPackage;
    final float beginPowerPercentage;
    final long timeout;

    public WakeLockEvent(long timeMillis, int eventType, String wakeLockName, int wakeLockType,
            List<String> callingPackages, String eventKey, long elapsedRealtime, int deviceState,
            String secondaryWakeLockName, String hostPackage, float beginPowerPercentage, long timeout) {
        this.timeMillis = timeMillis;
        this.eventType = eventType;
        this.wakeLockName = wakeLockName;
        this.wakeLockType = wakeLockType;
        this.callingPackages = callingPackages;
        this.eventKey = eventKey;
        this.elapsedRealtime = elapsedRealtime;
        this.deviceState = deviceState;
        this.secondaryWakeLockName = secondaryWakeLockName;
        this.hostPackage = hostPackage;
        this.beginPowerPercentage = beginPowerPercentage;
        this.timeout = timeout;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(timeMillis);
        out.writeInt(eventType);
        out.writeString(wakeLockName);
        out.writeInt(wakeLockType);
        out.writeStringList(callingPackages);
        out.writeString(eventKey);
        out.writeLong(elapsedRealtime);
        out.writeInt(deviceState);
        out.writeString(secondaryWakeLockName);
        out.writeString(hostPackage);
        out.writeFloat(beginPowerPercentage);
        out.writeLong(timeout);
    }

    public static final Creator<WakeLockEvent> CREATOR = new Creator<WakeLockEvent>() {
        @Override
        public WakeLockEvent createFromParcel(Parcel in) {
            long timeMillis = in.readLong();
            int eventType = in.readInt();
            String name = in.readString();
            int type = in.readInt();
            List<String> packages = new ArrayList<String>();
            in.readStringList(packages);
            return new WakeLockEvent(timeMillis, eventType, name, type, packages, in.readString(), in.readLong(),
                    in.readInt(), in.readString(), in.readString(), in.readFloat(), in.readLong());
        }

        @Override
        public WakeLockEvent[] newArray(int size) {
            return new WakeLockEvent[size];
        }
    };
}
