/*
 * Stores message summaries in the Messages table through ActiveAndroid, with static queries that
 * read, count and update rows keyed by the DevID and UserName pair. get counts the matching rows,
 * which tells whether update will touch an existing row. logo is not a column, so it lives only in
 * memory. setLogo turns a device type number into a drawable id, and getDevType turns that id back
 * into a number.
 */
package com.message.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.xm.xmsmarthome.R;

import java.util.List;

@Table(name = "Messages")
public class MessageSave extends Model {

    @Column(name = "DevID")
    public String devID;

    @Column(name = "LastDate")
    public String lastDate;

    @Column(name = "Content")
    public String content;

    @Column(name = "UserName")
    public String userName;

    @Column(name = "IsClicked")
    public boolean isClicked;

    @Column(name = "DevName")
    public String devName;

    public int logo;

    /**
     * IsClicked DESC puts rows marked clicked ahead of unclicked ones.
     */
    public static List<MessageSave> getAll() {
        return new Select().from(MessageSave.class)
                .orderBy("IsClicked DESC")
                .execute();
    }

    /**
     * Uses the same ordering but returns only one user's rows.
     */
    public static List<MessageSave> getAll(String userName) {
        return new Select().from(MessageSave.class)
                .where("UserName = ?", userName)
                .orderBy("IsClicked DESC")
                .execute();
    }

    /**
     * Updates every row that matches both DevID and UserName. A pair with no row stays absent,
     * because nothing is inserted here.
     */
    public static void update(MessageSave message) {
        new Update(MessageSave.class)
                .set("LastDate = ? , IsClicked =? , Content=?", message.getLastDate(), message.isClicked(), message.getContent())
                .where("DevID=? AND UserName=?", message.getDevID(), message.getUserName())
                .execute();
    }

    /**
     * Loads all rows for the DevID and UserName pair just to count them. A result of 0 means no
     * message is saved for that pair.
     */
    public static int get(MessageSave message) {
        return new Select().from(MessageSave.class)
                .where("DevID=? AND UserName=?", message.getDevID(), message.getUserName())
                .execute()
                .size();
    }

    /**
     * Only the UserName of the given message is used, and the rows come back in no set order.
     */
    public static List<MessageSave> getUserDevList(MessageSave message) {
        return new Select().from(MessageSave.class)
                .where("UserName=?", message.getUserName())
                .execute();
    }

    public String getDevID() {
        return devID;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String message) {
        this.content = message;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public int getLogo() {
        return logo;
    }

    /**
     * Type 0 and any type with no case, such as 8 or 10, get the general monitor image.
     */
    public void setLogo(int devType) {
        switch (devType) {
            case 0:
                logo = R.drawable.activity_message_gen_mon;
                break;
            case 1://普通插座
                logo = R.drawable.activity_message_socket;
                break;
            case 2://灯泡
                logo = R.drawable.activity_message_bulb;
                break;
            case 3://插座灯泡
                logo = R.drawable.activity_message_bulb_socket;
                break;
            case 4: //车载设备
                logo = R.drawable.activity_message_car;
                break;
            case 5:
                logo = R.drawable.activity_message_beye;
                break;
            case 6:
                logo = R.drawable.activity_message_seye;
                break;
            case 7://扫地机器人
                logo = R.drawable.activity_message_robot;
                break;
            case 9:
                logo = R.drawable.activity_message_feye;
                break;
            case 11:
                logo = R.drawable.activity_message_bob;
                break;
            case 14://联动插座
                logo = R.drawable.activity_message_linkcenter;
                break;
            case 16: //一拖三插座
                logo = R.drawable.activity_message_manysocket;
                break;
            case 19: //物联网center
                logo = R.drawable.activity_message_smartcenter;
                break;
            case 21://铃铛
                logo = R.drawable.activity_message_doorbell;
                break;
            default:
                logo = R.drawable.activity_message_gen_mon;
                break;
        }
    }

    /**
     * Reverses setLogo, but the general monitor and doorbell images have no case, so both yield 0.
     * For example, setLogo(21) followed by getDevType() returns 0, not 21, and setLogo(8) also
     * gives 0.
     */
    public int getDevType() {
        int devType = 0;
        switch (logo) {
            case R.drawable.activity_message_beye:
                devType = 5;
                break;
            case R.drawable.activity_message_bob:
                devType = 11;
                break;
            case R.drawable.activity_message_bulb:
                devType = 2;
                break;
            case R.drawable.activity_message_bulb_socket:
                devType = 3;
                break;
            case R.drawable.activity_message_car:
                devType = 4;
                break;
            case R.drawable.activity_message_feye:
                devType = 9;
                break;
            case R.drawable.activity_message_linkcenter:
                devType = 14;
                break;
            case R.drawable.activity_message_manysocket:
                devType = 16;
                break;
            case R.drawable.activity_message_robot:
                devType = 7;
                break;
            case R.drawable.activity_message_seye:
                devType = 6;
                break;
            case R.drawable.activity_message_smartcenter:
                devType = 19;
                break;
            case R.drawable.activity_message_socket:
                devType = 1;
                break;
        }
        return devType;
    }

}
