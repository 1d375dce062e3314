/*
 * Carries a curtain command together with speed and step values under the JSON keys Command, Speed
 * and Steps. The three constants give the command strings.
 */
package com.module.mainpage.maindevlist.entity.linkcentersubdev;

import com.alibaba.fastjson.annotation.JSONField;

public class CurtainsStatus {
    /**
     * The setter does not check the command against these constants, so any other string, or null,
     * is stored as given.
     */
    public static final String OPEN = "OPEN";
    public static final String CLOSE = "CLOSE";
    public static final String PAUSE = "PAUSE";

    private String mCommand;// OPEN CLOSE PAUSE
    private int mSpeed;
    private int mSteps;

    @JSONField(name = "Command")
    public String getCommand() {
        return mCommand;
    }

    @JSONField(name = "Command")
    public void setCommand(String mCommand) {
        this.mCommand = mCommand;
    }

    @JSONField(name = "Speed")
    public int getSpeed() {
        return mSpeed;
    }

    @JSONField(name = "Speed")
    public void setSpeed(int mSpeed) {
        this.mSpeed = mSpeed;
    }

    @JSONField(name = "Steps")
    public int getSteps() {
        return mSteps;
    }

    @JSONField(name = "Steps")
    public void setSteps(int mSteps) {
        this.mSteps = mSteps;
    }
}
