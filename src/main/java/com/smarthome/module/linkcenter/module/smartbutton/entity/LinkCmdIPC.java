package com.smarthome.module.linkcenter.module.smartbutton.entity;

import android.os.Parcel;

/**
 * The "LinkCmd" of a camera action: only the record/snapshot/push command ("LinkCenter.Comand");
 * a camera has no socket state, so that part of LinkCmd stays null and is not sent.
 */
public class LinkCmdIPC extends LinkCmd {

    public LinkCmdIPC() {
    }

    protected LinkCmdIPC(Parcel in) {
        super(in);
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
}
