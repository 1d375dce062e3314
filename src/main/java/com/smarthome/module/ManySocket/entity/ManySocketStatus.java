/*
 * Represents the multi-socket status reply, adding per-outlet helpers over two packed ints
 * inherited from OPPowerSocketGet, for three outlets. switchPower holds two bits per outlet and
 * autoPower one bit per outlet. Each setter rebuilds the whole int so that the other outlets keep
 * their bits. setPowerSwitchByPos also records which outlet changed last.
 */
package com.smarthome.module.ManySocket.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.socket.entity.OPPowerSocketGet;

import org.json.JSONObject;

/**
 * @Description : 多孔插座 状态值
 */

public class ManySocketStatus extends OPPowerSocketGet {


    private int mLastXn;

    public ManySocketStatus() {
    }

    public ManySocketStatus(String sessionID) {
        super(sessionID);
    }

    @Override
    public boolean onParse(JSONObject jsonObject) {
        return super.onParse(jsonObject);
    }

    @Override
    public String getSendMsg() {
        return super.getSendMsg();
    }

    /**
     * The reply's Ret (100 = the device answered the status).
     */
    @JSONField(serialize = false)
    public int getRet() {
        return jsonObj == null ? 0 : jsonObj.optInt("Ret");
    }

    @JSONField(serialize = false)
    public int getPowerSwitchByPos(int xn) {
        // An outlet counts as on when the high bit of its pair is set: switchPower 0b100000 with
        // xn 2 gives (0b100000 >> 4) & 2 = 2, so 1.
        return (((switchPower >> (xn * 2)) & (0x2)) == 2 ? 1 : 0);
    }

    @JSONField(serialize = false)
    public void setPowerSwitchByPos(int xn, int switchNum) {
        mLastXn = xn;
        switchPower = change2SwitchPower(switchPower, xn, switchNum);
    }

    @JSONField(serialize = false)
    public int getLastXn() {
        return mLastXn;
    }

    @JSONField(serialize = false)
    public void setPowerTimingByPos(int xn, int switchNum) {
        autoPower = change2SwitchTiming(autoPower, xn, switchNum);
    }

    @JSONField(serialize = false)
    public int getPowerTimingByPos(int xn) {
        // Reads bit xn: autoPower 5 (0b101) gives 1 for xn 0 and 2, and 0 for xn 1.
        return (autoPower >> xn) & (0x1);
    }

    /**
     * 修改某一项开关状态后 存回map中
     */
    private int change2SwitchTiming(int map, int xn, int switchNum) {
        // Keeps bits 0..2 of map, replaces bit xn with switchNum and drops higher bits: map 0b101,
        // xn 1, switchNum 1 gives 1 + 2 + 4 = 7.
        int temp = switchNum << xn;
        int total = 0;
        for (int i = 0; i < 3; i++) {
            if (i == xn) {
                total += temp;
            } else {
                total += ((1 << i) & map);
            }
        }
        return total;
    }

    private int change2SwitchPower(int map, int xn, int switchNum) {
        // Stores switchNum + 1 in outlet xn's pair, so off 0 becomes 01 and on 1 becomes 10,
        // matching the high-bit test in getPowerSwitchByPos. The other pairs are copied and bits
        // above 5 are dropped: map 0b011001, xn 0, switchNum 1 gives 2 + 8 + 16 = 0b011010.
        int temp = (switchNum + 1) << (xn * 2);
        int total = 0;
        for (int i = 0; i < 3; i++) {
            if (i == xn) {
                total += temp;
            } else {
                total += ((3 << (i * 2)) & map);
            }
        }
        return total;
    }


}
