/*
 * Persists one ActiveAndroid row per device placement in a user's group and ordering layout. Each
 * row holds the user name, main SN and sub SN, group name and ID, position, type and device name.
 * getAll loads every row saved for one user. Each getter and setter reads or writes only its
 * matching column field.
 */
package com.module.mainpage.maindevlist.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

/**
 * 嵌套设备的分组以及排序数据类
 */
@Table(name = "DevGroupSort")
public class DevGroupSort extends Model {

    @Column(name = "UserName")
    private String mUserName; //用户名
    @Column(name = "SN")
    private String mSN; //设备主SN
    @Column(name = "SubSN")
    private String mSubSN; //设备子SN
    @Column(name = "GroupName")
    private String mGroupName; //分组名
    /**
     * When never set, this stays 0 as a Java int default, unlike DevItem, whose group ID starts at
     * -1.
     */
    @Column(name = "GroupID")
    private int mGroupID; //分组ID
    @Column(name = "Pos")
    private int mPos; //位置
    @Column(name = "DevType")
    private int mDevType; //类型
    @Column(name = "DevName")
    private String mDevName; //设备名


    /**
     * A null user name returns a new empty list without querying. Otherwise the query selects the
     * rows whose UserName column equals the argument, which is bound as a parameter.
     */
    public static List<DevGroupSort> getAll(String userName) {
        if (null == userName) {
            return new ArrayList<DevGroupSort>();
        }
        return (new Select())
                .from(DevGroupSort.class)
                .where("UserName=?", userName)
                .execute();
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getSN() {
        return mSN;
    }

    public void setSN(String SN) {
        this.mSN = SN;
    }

    public String getSubSN() {
        return mSubSN;
    }

    public void setSubSN(String subSN) {
        this.mSubSN = subSN;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String groupName) {
        this.mGroupName = groupName;
    }

    public int getGroupID() {
        return mGroupID;
    }

    public void setGroupID(int groupID) {
        this.mGroupID = groupID;
    }

    public int getPos() {
        return mPos;
    }

    public void setPos(int pos) {
        this.mPos = pos;
    }

    public int getDevType() {
        return mDevType;
    }

    public void setDevType(int devType) {
        this.mDevType = devType;
    }

    public String getDevName() {
        return mDevName;
    }

    public void setDevName(String devName) {
        this.mDevName = devName;
    }
}
