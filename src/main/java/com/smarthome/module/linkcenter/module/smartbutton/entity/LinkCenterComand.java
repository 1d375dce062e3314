/*
 * Carries four command values, pms, event, snap and record, which fastjson maps to JSON keys of
 * the same names. The class implements Parcelable directly. writeToParcel writes int, String, int,
 * int, and the protected Parcel constructor reads them back in that order, which both sides must
 * keep.
 */
package com.smarthome.module.linkcenter.module.smartbutton.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class LinkCenterComand implements Parcelable {
    private int pms;
    private String event;
    private int snap;
    private int record;

    @JSONField(name = "pms")
    public int getPms() {
        return pms;
    }

    @JSONField(name = "pms")
    public void setPms(int pms) {
        this.pms = pms;
    }

    @JSONField(name = "event")
    public String getEvent() {
        return event;
    }

    @JSONField(name = "event")
    public void setEvent(String event) {
        this.event = event;
    }

    @JSONField(name = "snap")
    public int getSnap() {
        return snap;
    }

    @JSONField(name = "snap")
    public void setSnap(int snap) {
        this.snap = snap;
    }

    @JSONField(name = "record")
    public int getRecord() {
        return record;
    }

    @JSONField(name = "record")
    public void setRecord(int record) {
        this.record = record;
    }

    public LinkCenterComand() {
    }

    /**
     * Reached through CREATOR.fromParcel; it reads exactly the four values writeToParcel writes,
     * in the same order.
     */
    protected LinkCenterComand(Parcel in) {
        pms = in.readInt();
        event = in.readString();
        snap = in.readInt();
        record = in.readInt();
    }


    public static final Creator<LinkCenterComand> CREATOR = new Creator<LinkCenterComand>() {
        @Override
        public LinkCenterComand createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public LinkCenterComand[] newArray(int size) {
            return newCommandArray(size);
        }

        public LinkCenterComand fromParcel(Parcel parcel) {
            return new LinkCenterComand(parcel);
        }

        public LinkCenterComand[] newCommandArray(int size) {
            return new LinkCenterComand[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used; a null event is written as a null string and reads back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeInt(pms);
        out.writeString(event);
        out.writeInt(snap);
        out.writeInt(record);
    }
}
