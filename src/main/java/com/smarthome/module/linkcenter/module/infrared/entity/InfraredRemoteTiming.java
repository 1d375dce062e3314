/*
 * One timing of a virtual remote. It holds the day and time window and the enable flag from
 * TimingEntry, plus the remote whose Command is sent when the timing fires, under the
 * Remote.AutoSend key. mPos stays out of the JSON but travels through parcels. writeToParcel and
 * CREATOR must keep the same order: five ints from TimingEntry, then mPos, then the remote.
 */
package com.smarthome.module.linkcenter.module.infrared.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.module.common.module.timing.TimingEntry;

/**
 * 遥控器的一条定时：到时发送 Remote.AutoSend 中的红外码
 */
public class InfraredRemoteTiming extends TimingEntry implements Parcelable {
    private VirtualRemote mRemote;
    /**
     * Not serialized to JSON, but written to the parcel, so it survives passing the timing between
     * screens.
     */
    private int mPos;

    public InfraredRemoteTiming() {
    }

    public static final Parcelable.Creator<InfraredRemoteTiming> CREATOR = new Parcelable.Creator<InfraredRemoteTiming>() {
        @Override
        public InfraredRemoteTiming createFromParcel(Parcel source) {
            // Built through setters because the class has no Parcel constructor; each read must
            // match the write at the same position in writeToParcel.
            InfraredRemoteTiming timing = new InfraredRemoteTiming();
            timing.setDayStart(source.readInt());
            timing.setDayStop(source.readInt());
            timing.setTimeStart(source.readInt());
            timing.setTimeStop(source.readInt());
            timing.setEnable(source.readInt());
            timing.mPos = source.readInt();
            // VirtualRemote's class loader lets the nested Parcelable be found; a null remote
            // written by writeParcelable comes back as null.
            timing.mRemote = source.readParcelable(VirtualRemote.class.getClassLoader());
            return timing;
        }

        @Override
        public InfraredRemoteTiming[] newArray(int size) {
            return new InfraredRemoteTiming[size];
        }
    };

    @JSONField(name = "Remote.AutoSend")
    public VirtualRemote getRemote() {
        return mRemote;
    }

    @JSONField(name = "Remote.AutoSend")
    public void setRemote(VirtualRemote remote) {
        mRemote = remote;
    }

    @JSONField(serialize = false)
    public int getPos() {
        return mPos;
    }

    @JSONField(serialize = false)
    public void setPos(int pos) {
        mPos = pos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getDayStart());
        dest.writeInt(getDayStop());
        dest.writeInt(getTimeStart());
        dest.writeInt(getTimeStop());
        dest.writeInt(getEnable());
        dest.writeInt(mPos);
        dest.writeParcelable(mRemote, flags);
    }
}
