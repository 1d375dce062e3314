/*
 * Carries the details of a failed request: a failure code, the command that failed, a position and
 * an optional message object. Each constructor fills more of these fields, and anything left out
 * stays 0 or null.
 */
package com.smarthome.entity;

public class ResultFail
{
    private int mFailCode;
    private int mPos;
    private int mFailCmd;
    private Object message;

    public ResultFail(){}

    public ResultFail(int failCode,int failCmd){
        this.mFailCode = failCode;
        this.mFailCmd = failCmd;
    }

    /**
     * Argument order is code, then command, then position, even though the position field is
     * declared before the command field.
     */
    public ResultFail(int failCode,int failCmd,int pos) {
        this.mFailCode = failCode;
        this.mPos = pos;
        this.mFailCmd = failCmd;
    }

    public ResultFail(int failCode,int failCmd,int pos,Object message){
        this.mFailCode = failCode;
        this.mPos = pos;
        this.mFailCmd = failCmd;
        this.message = message;
    }

    public int getFailCode() {
        return mFailCode;
    }

    public void setFailCode(int mFailCode) {
        this.mFailCode = mFailCode;
    }

    public int getPos() {
        return mPos;
    }

    public void setPos(int mPos) {
        this.mPos = mPos;
    }

    public int getFailCmd() {
        return mFailCmd;
    }

    public void setFailCmd(int mFailCmd) {
        this.mFailCmd = mFailCmd;
    }

    public Object getMessage()
    {
        return message;
    }

    public void setMessage(Object message)
    {
        this.message = message;
    }
}
