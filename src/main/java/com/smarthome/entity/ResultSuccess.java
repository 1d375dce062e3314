/*
 * Carries the outcome of a successful request: the command it answered, a position and an optional
 * message payload. Fields the chosen constructor leaves out stay 0 or null, and setters can change
 * all of them.
 */
package com.smarthome.entity;

public class ResultSuccess
{
    private int pos;
    private int mRequestCmd;
    private Object mMessage;

    public ResultSuccess(){}

    public ResultSuccess(int requestCmd)
    {
        this.mRequestCmd = requestCmd;
    }
    /**
     * Position comes first here, before the command, while ResultFail takes it after the command.
     */
    public ResultSuccess(int pos, int requestCmd) {
        this.pos = pos;
        this.mRequestCmd = requestCmd;
    }
    public ResultSuccess(int pos, int requestCmd, Object mMessage)
    {
        this.pos = pos;
        this.mRequestCmd = requestCmd;
        this.mMessage = mMessage;
    }

    public int getPos()
    {
        return pos;
    }

    public void setPos(int pos)
    {
        this.pos = pos;
    }

    public int getRequestCmd()
    {
        return mRequestCmd;
    }

    public void setRequestCmd(int requestCmd)
    {
        this.mRequestCmd = requestCmd;
    }

    public Object getMessage()
    {
        return mMessage;
    }

    public void setMessage(Object message)
    {
        this.mMessage = message;
    }


}
