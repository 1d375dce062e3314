package com.smarthome.module.linkcenter.module.smartbutton.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The "LinkCmd" of a camera action: the record/snapshot/push command ("LinkCenter.Comand").
 */
public class LinkCmdIPC implements Parcelable {
    private LinkCenterComand linkCenterComand;

    @JSONField(name = "LinkCenter.Comand")
    public LinkCenterComand getLinkCenterComand() {
        return linkCenterComand;
    }

    @JSONField(name = "LinkCenter.Comand")
    public void setLinkCenterComand(LinkCenterComand linkCenterComand) {
        this.linkCenterComand = linkCenterComand;
    }

    public LinkCmdIPC() {
    }

    protected LinkCmdIPC(Parcel in) {
        linkCenterComand = in.readParcelable(LinkCenterComand.class.getClassLoader());
    }

    public static final Creator<LinkCmdIPC> CREATOR = new Creator<LinkCmdIPC>() {
        @Override
        public LinkCmdIPC createFromParcel(Parcel in) {
            return new LinkCmdIPC(in);
        }

        @Override
        public LinkCmdIPC[] newArray(int size) {
            return new LinkCmdIPC[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(linkCenterComand, flags);
    }
}
