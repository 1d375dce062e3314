/*
 * One virtual remote of an IR blaster, which also serves as one command sent to it. fastjson maps
 * the five fields through the annotated accessors, and Parcelable lets a remote travel inside
 * InfraredRemoteTiming or between screens. The fields are public as well as exposed through
 * accessors, so code may set them directly. writeToParcel and CREATOR share the order SubSN,
 * ModelType, RemoteName, CmdDetail, Command, and a new field must go at the same place in both.
 */
package com.smarthome.module.linkcenter.module.infrared.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 红外转发器下的一个虚拟遥控，也是发往红外转发器的一条指令(Remote.AutoSend)。
 * RemoteName 为 "名称:遥控ID"；Command 为要发送的红外码，或 "add" 表示保存此遥控。
 */
public class VirtualRemote implements Parcelable {
    public String SubSN;
    public int ModelType;
    /**
     * VirtualRemoteDelete names the remote to delete through a field of the same name.
     */
    public String RemoteName;
    public String CmdDetail;
    public String Command;

    public static final Parcelable.Creator<VirtualRemote> CREATOR = new Parcelable.Creator<VirtualRemote>() {
        @Override
        public VirtualRemote createFromParcel(Parcel source) {
            // Built field by field because there is no Parcel constructor; a null string written
            // by writeString comes back as null.
            VirtualRemote remote = new VirtualRemote();
            remote.SubSN = source.readString();
            remote.ModelType = source.readInt();
            remote.RemoteName = source.readString();
            remote.CmdDetail = source.readString();
            remote.Command = source.readString();
            return remote;
        }

        @Override
        public VirtualRemote[] newArray(int size) {
            return new VirtualRemote[size];
        }
    };

    @JSONField(name = "SubSN")
    public String getSubSN() {
        return SubSN;
    }

    @JSONField(name = "SubSN")
    public void setSubSN(String subSN) {
        SubSN = subSN;
    }

    @JSONField(name = "ModelType")
    public int getModelType() {
        return ModelType;
    }

    @JSONField(name = "ModelType")
    public void setModelType(int modelType) {
        ModelType = modelType;
    }

    @JSONField(name = "RemoteName")
    public String getRemoteName() {
        return RemoteName;
    }

    @JSONField(name = "RemoteName")
    public void setRemoteName(String remoteName) {
        RemoteName = remoteName;
    }

    @JSONField(name = "CmdDetail")
    public String getCmdDetail() {
        return CmdDetail;
    }

    @JSONField(name = "CmdDetail")
    public void setCmdDetail(String cmdDetail) {
        CmdDetail = cmdDetail;
    }

    @JSONField(name = "Command")
    public String getCommand() {
        return Command;
    }

    @JSONField(name = "Command")
    public void setCommand(String command) {
        Command = command;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SubSN);
        dest.writeInt(ModelType);
        dest.writeString(RemoteName);
        dest.writeString(CmdDetail);
        dest.writeString(Command);
    }
}
