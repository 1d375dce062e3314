// Stands in for the vendor's native device SDK: the content that comes with each answer.
package com.lib;

public class MsgContent {
    /** The handle the answer is about: the media handle for media answers, else the caller's user id. */
    public int sender;
    /** A second value: the config id of DevGetConfig/DevSetConfig, a record count, an end time... */
    public int arg3;
    /** The config or command name (the same String the caller passed), a path, or a text answer. */
    public String str;
    /** The data: JSON text bytes or struct bytes. */
    public byte[] pData;
    /** The caller's seq, handed back as given. */
    public int seq;

    public MsgContent(int sender, int arg3, String str, byte[] pData, int seq) {
        this.sender = sender;
        this.arg3 = arg3;
        this.str = str;
        this.pData = pData;
        this.seq = seq;
    }

    @Override
    public String toString() {
        return "MsgContent{sender=" + sender + ", arg3=" + arg3 + ", str=" + str + ", seq=" + seq
                + ", pData=" + (pData == null ? "null" : pData.length + " bytes") + "}";
    }
}
