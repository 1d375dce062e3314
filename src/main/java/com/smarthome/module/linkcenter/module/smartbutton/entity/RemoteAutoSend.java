/*
 * Adds three strings, exchanged under the JSON keys "RemoteName", "CmdDetail" and "Command", to
 * the inherited sub-device fields. writeToParcel writes SubSN, ModelType, Enable, DevName and
 * Ordinal, then the three strings. The CREATOR's readFromParcel reads them in that same sequence
 * into a new instance. cloneValue copies those eight values from another RemoteAutoSend by
 * reference, which for strings means the same immutable objects.
 */
package com.smarthome.module.linkcenter.module.smartbutton.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.module.linkcenter.module.common.entity.BaseSmartDevice;

/**
 * 一键情景发送到远程控制修改实体
 */
public class RemoteAutoSend extends BaseSmartDevice {
    private String RemoteName;
    private String CmdDetail;
    private String Command;

    public static final Parcelable.Creator<RemoteAutoSend> CREATOR = new Parcelable.Creator<RemoteAutoSend>() {
        @Override
        public RemoteAutoSend createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public RemoteAutoSend[] newArray(int size) {
            // Returns an array of the requested length with every slot null.
            return createArray(size);
        }

        // Reads must line up with writeToParcel one for one. For example, swapping the reads of
        // CmdDetail and Command raises no error, because both are strings; each field would just
        // get the other's text.
        public RemoteAutoSend readFromParcel(Parcel parcel){
            RemoteAutoSend remoteAutoSend = new RemoteAutoSend();
            remoteAutoSend.SubSN = parcel.readString();
            remoteAutoSend.ModelType = parcel.readInt();
            remoteAutoSend.Enable = parcel.readInt();
            remoteAutoSend.DevName = parcel.readString();
            remoteAutoSend.Ordinal = parcel.readInt();
            remoteAutoSend.setRemoteName(parcel.readString());
            remoteAutoSend.setCmdDetail(parcel.readString());
            remoteAutoSend.setCommand(parcel.readString());
            return remoteAutoSend;
        }

        public RemoteAutoSend[] createArray(int size) {
            return new RemoteAutoSend[size];
        }
    };

    @JSONField(name = "RemoteName")
    public String getRemoteName() {
        return RemoteName;
    }

    public void setRemoteName(String remoteName) {
        RemoteName = remoteName;
    }

    @JSONField(name = "CmdDetail")
    public String getCmdDetail() {
        return CmdDetail;
    }

    public void setCmdDetail(String cmdDetail) {
        CmdDetail = cmdDetail;
    }

    @JSONField(name = "Command")
    public String getCommand() {
        return Command;
    }

    public void setCommand(String command) {
        Command = command;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcelled form contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SubSN);
        dest.writeInt(ModelType);
        dest.writeInt(Enable);
        dest.writeString(DevName);
        dest.writeInt(Ordinal);
        dest.writeString(getRemoteName());
        dest.writeString(getCmdDetail());
        dest.writeString(getCommand());
    }

    @Override
    public void cloneValue(Object object) {
        // Only a RemoteAutoSend argument is copied; null or any other type leaves this object as
        // it was.
        if(object instanceof RemoteAutoSend){
            RemoteAutoSend remoteAutoSend = ((RemoteAutoSend)object);
            SubSN = remoteAutoSend.getSubSN();
            ModelType = remoteAutoSend.getModelType();
            Enable = remoteAutoSend.getEnable();
            DevName = remoteAutoSend.getDevName();
            Ordinal = remoteAutoSend.getOrdinal();
            setRemoteName(remoteAutoSend.getRemoteName());
            setCmdDetail(remoteAutoSend.getCmdDetail());
            setCommand(remoteAutoSend.getCommand());
        }
    }
}
