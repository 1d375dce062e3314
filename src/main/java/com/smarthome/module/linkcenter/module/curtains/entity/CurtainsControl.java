package com.smarthome.module.linkcenter.module.curtains.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;

/**
 * 窗帘控制指令字段
 */
public class CurtainsControl {
    private int Steps;

    private int Speed;

    private int ModelType;

    private String SubSN;

    private String Command;

    private int mLastPos;

    @O00000Oo_2(name = "Steps")
    public int getSteps() {
        return Steps;
    }

    @O00000Oo_2(name = "Steps")
    public void setSteps(int steps) {
        Steps = steps;
    }

    @O00000Oo_2(name = "Speed")
    public int getSpeed() {
        return Speed;
    }

    @O00000Oo_2(name = "Speed")
    public void setSpeed(int speed) {
        Speed = speed;
    }

    @O00000Oo_2(name = "ModelType")
    public int getModelType() {
        return ModelType;
    }

    @O00000Oo_2(name = "ModelType")
    public void setModelType(int modelType) {
        ModelType = modelType;
    }

    @O00000Oo_2(name = "SubSN")
    public String getSubSN() {
        return SubSN;
    }

    @O00000Oo_2(name = "SubSN")
    public void setSubSN(String subSN) {
        SubSN = subSN;
    }

    @O00000Oo_2(name = "Command")
    public String getCommand() {
        return Command;
    }

    /**
     * Takes any string. Shown callers compare with "OPEN" and "CLOSE", and the int overload can
     * also produce "PAUSE".
     */
    @O00000Oo_2(name = "Command")
    public void setCommand(String command) {
        Command = command;
    }

    @O00000Oo_2(O000o00 = false)
    public int getLastPos() {
        return mLastPos;
    }

    @O00000Oo_2(O000o00 = false)
    public void setLastPos(int lastPos) {
        mLastPos = lastPos;
    }

    /**
     * 按索引设置指令：0 打开，1 暂停，2 关闭，其他值不变
     */
    @O00000Oo_2(O000o00 = false)
    public void setCommand(int index) {
        // Command is left as it was for indices outside 0 to 2, even when it is null. An int
        // argument selects this overload, not the String one.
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
