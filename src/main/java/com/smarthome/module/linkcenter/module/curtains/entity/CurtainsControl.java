/*
 * Holds one curtain command as fastjson maps it. The @JSONField annotations on the accessors pin
 * each JSON key to the capitalized field name, while mLastPos stays local because its accessors
 * are marked serialize = false.
 */
package com.smarthome.module.linkcenter.module.curtains.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 窗帘控制指令字段
 */
public class CurtainsControl {
    private int Steps;

    private int Speed;

    private int ModelType;

    private String SubSN;

    private String Command;

    /**
     * Kept only on the client. Its getter and setter are excluded from serialization, so this
     * value never reaches the JSON.
     */
    private int mLastPos;

    @JSONField(name = "Steps")
    public int getSteps() {
        return Steps;
    }

    @JSONField(name = "Steps")
    public void setSteps(int steps) {
        Steps = steps;
    }

    @JSONField(name = "Speed")
    public int getSpeed() {
        return Speed;
    }

    @JSONField(name = "Speed")
    public void setSpeed(int speed) {
        Speed = speed;
    }

    @JSONField(name = "ModelType")
    public int getModelType() {
        return ModelType;
    }

    @JSONField(name = "ModelType")
    public void setModelType(int modelType) {
        ModelType = modelType;
    }

    @JSONField(name = "SubSN")
    public String getSubSN() {
        return SubSN;
    }

    @JSONField(name = "SubSN")
    public void setSubSN(String subSN) {
        SubSN = subSN;
    }

    @JSONField(name = "Command")
    public String getCommand() {
        return Command;
    }

    @JSONField(name = "Command")
    public void setCommand(String command) {
        Command = command;
    }

    @JSONField(serialize = false)
    public int getLastPos() {
        return mLastPos;
    }

    @JSONField(serialize = false)
    public void setLastPos(int lastPos) {
        mLastPos = lastPos;
    }

    /**
     * 按索引设置指令：0 打开，1 暂停，2 关闭，其他值不变
     */
    @JSONField(serialize = false)
    public void setCommand(int index) {
        // For example, index 1 sets Command to "PAUSE". Index 3 matches no case, so the earlier
        // command stays, or null on a new object.
        switch (index) {
            case 0:
                Command = "OPEN";
                break;
            case 1:
                Command = "PAUSE";
                break;
            case 2:
                Command = "CLOSE";
                break;
        }
    }
}
