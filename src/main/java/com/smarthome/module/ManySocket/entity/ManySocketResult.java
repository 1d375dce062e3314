package com.smarthome.module.ManySocket.entity;

/**
 * @Description : 多孔插座 设置结果
 */

public class ManySocketResult {

    /**
     * The outlet the set was sent for (the request's seq, or its low 4 bits for a timing list).
     */
    private int mPos;
    private boolean mSuccess;
    /**
     * 定时列表的操作 0添加 1修改 2删除 (the seq's high bits), -1 for other sets.
     */
    private int mOrderType = -1;

    public ManySocketResult(int pos, boolean success) {
        mPos = pos;
        mSuccess = success;
    }

    public ManySocketResult(int pos, boolean success, int orderType) {
        this(pos, success);
        mOrderType = orderType;
    }

    public int getPos() {
        return mPos;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public int getOrderType() {
        return mOrderType;
    }
}
