/*
 * Bundles the two parts of a socket action so it can go to the hub as JSON through fastjson and
 * move between Android components as a Parcel. Each part is itself Parcelable, and the Parcel
 * constructor reads them back in the order writeToParcel writes them.
 */
package com.smarthome.module.linkcenter.module.smartbutton.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The "LinkCmd" of a Wi-Fi socket action: the socket state to set ("OPPowerSocketGet") and the
 * snapshot/push command ("LinkCenter.Comand").
 */
public class LinkCmd implements Parcelable {
    private OPPowerSocketGet opPowerSocketGet;
    private LinkCenterComand linkCenterComand;

    /**
     * The explicit name keeps the key exactly "OPPowerSocketGet". Getter and setter carry the same
     * annotation, so parsing and serializing agree.
     */
    @JSONField(name = "OPPowerSocketGet")
    public OPPowerSocketGet getOPPowerSocketGet() {
        return opPowerSocketGet;
    }

    @JSONField(name = "OPPowerSocketGet")
    public void setOPPowerSocketGet(OPPowerSocketGet opPowerSocketGet) {
        this.opPowerSocketGet = opPowerSocketGet;
    }

    @JSONField(name = "LinkCenter.Comand")
    public LinkCenterComand getLinkCenterComand() {
        return linkCenterComand;
    }

    @JSONField(name = "LinkCenter.Comand")
    public void setLinkCenterComand(LinkCenterComand linkCenterComand) {
        this.linkCenterComand = linkCenterComand;
    }

    public LinkCmd() {
    }

    /**
     * Protected so a subclass can reuse this read order. Reading must follow writeToParcel: socket
     * state first, then the command.
     */
    protected LinkCmd(Parcel in) {
        opPowerSocketGet = in.readParcelable(OPPowerSocketGet.class.getClassLoader());
        linkCenterComand = in.readParcelable(LinkCenterComand.class.getClassLoader());
    }

    public static final Creator<LinkCmd> CREATOR = new Creator<LinkCmd>() {
        @Override
        public LinkCmd createFromParcel(Parcel in) {
            return new LinkCmd(in);
        }

        @Override
        public LinkCmd[] newArray(int size) {
            return new LinkCmd[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(opPowerSocketGet, flags);
        dest.writeParcelable(linkCenterComand, flags);
    }
}
