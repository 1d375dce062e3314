/*
 * Keeps one MessageSave per device of the current user, matches those records against
 * DeviceManager's device list, and merges alarm results from a MessageLoader into them.
 * loadMessages builds the list from storage, or from scratch as read entries, removes entries
 * whose device is gone, sorts, refreshes the view and then asks the loader for alarms of every
 * listed device. Results come back through onLoaded, which updates content, date and read state,
 * sorts again and refreshes the view again. getMessageList returns the current list, which
 * loadMessages can replace with a new instance. markAllRead saves the read flag for every unread
 * entry.
 */
package com.message.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.message.alarm.MessageLoader;
import com.message.alarm.MessageLoader.MessageLoadListener;
import com.message.entity.MessageSave;
import com.message.ui.MessageActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.entity.AlarmInfo;
import com.smarthome.base.BaseController;
import com.utils.ByteUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessagePresenter extends BaseController<MessageActivity> implements MessageLoadListener{
    /**
     * Kept in display order by sort(); the view reads it through getMessageList.
     */
    private List<MessageSave> messageList ;
    private MessageLoader loader;
    private int counter = 0;
    /**
     * A scratch list used only inside removeStaleMessages; it is null between calls.
     */
    private List<MessageSave> removedMessages;

    public MessagePresenter(MessageActivity view){
        model = view;

        messageList = new ArrayList<>();
    }

    @Override
    public void onResume() {

    }

    public List<MessageSave> getMessageList() {
        return messageList;
    }

    /**
     * Returns early, leaving the list and the view unchanged, when there are no devices or the
     * user name in credentials[0] is empty.
     */
    public void loadMessages() {
        List<SDBDeviceInfo> tempList = DeviceManager.getInstance().getDeviceList();
        if (tempList.isEmpty()) return;

        String userName = DeviceManager.getInstance().credentials [0];
        if (TextUtils.isEmpty(userName)) return;

        // With no stored records, every device gets a new entry marked read with no content or
        // date, so none shows a red dot before an alarm arrives.
        messageList = MessageSave.getAll(userName);
        if (messageList==null){
            messageList = new ArrayList<>();
        }

        if(messageList.isEmpty()){
            for(SDBDeviceInfo sdbDeviceInfo:tempList){
                String devID = ByteUtils.bytesToString(sdbDeviceInfo.st_0_Devmac).trim();

                MessageSave message = new MessageSave();
                message.setUserName(userName);
                message.setDevID(devID);
                message.setDevName(ByteUtils.bytesToString(sdbDeviceInfo.st_1_Devname));
                message.setLogo(sdbDeviceInfo.st_7_nType);
                message.setClicked(true);
                messageList.add(message);
            }
        }else{
            // Existing records keep their content, date and read state, and only their logo is
            // refreshed. A device with no record gets a new read entry. Devices and records are
            // matched by the trimmed MAC string.
            for(SDBDeviceInfo sdbDeviceInfo:tempList) {
                String devID = ByteUtils.bytesToString(sdbDeviceInfo.st_0_Devmac).trim();
                boolean updated = updateLogo(devID, sdbDeviceInfo.st_7_nType);
                if (!updated) {
                    MessageSave message = new MessageSave();
                    message.setUserName(userName);
                    message.setDevID(devID);
                    message.setDevName(ByteUtils.bytesToString(sdbDeviceInfo.st_1_Devname));
                    message.setLogo(sdbDeviceInfo.st_7_nType);
                    message.setClicked(true);
                    messageList.add(message);
                }
            }
        }
        // The loader is created once and then reused; registering this presenter routes its
        // results to onLoaded.
        if(loader==null){
            loader = new MessageLoader();
            loader.setListener(this);
        }

        // drop and delete messages of devices that are no longer in the device list
        removeStaleMessages(tempList);


        // The IDs are collected after stale entries are removed, so only current devices are
        // queried. They are also collected before sort(), so their order can differ from the
        // sorted list; updateWithAlarmList handles such a mismatch by searching for the serial.
        List<String> devIDs = new ArrayList<String>();
        for(int i=0;i<messageList.size();i++){
            devIDs.add(messageList.get(i).getDevID());
        }

        sort();
        model.refreshList();

        loader.searchAlarms(devIDs, 1);


    }

    /**
     * Updates only the first record whose trimmed ID equals sn. It returns false when there is
     * none, which tells loadMessages to add a new record.
     */
    private boolean updateLogo(String sn ,int logo){
        boolean found = false;
        for (MessageSave item:messageList){
            if (item.getDevID().trim().equals(sn)){
                item.setLogo(logo);
                found = true;
                break;
            }
        }
        return found;
    }
    /**
     * Compares each record with every device, so the cost is records times devices. Unmatched
     * records are deleted from storage during the scan, but they are taken out of messageList only
     * after the loop, so removing them never shifts the indices the loop is walking.
     */
    private void removeStaleMessages(List<SDBDeviceInfo> tempList) {
        for(int i=0;i<messageList.size();i++){
            MessageSave messageSave = messageList.get(i);
            boolean found = false;
            for(int j=0;j<tempList.size();j++){
                String devID = ByteUtils.bytesToString(tempList.get(j).st_0_Devmac).trim();
                if(messageSave.getDevID().trim().equals(devID)){
                    found = true;
                    break;
                }
            }

            if(!found){
                if (removedMessages==null){
                    removedMessages =new ArrayList<>();
                }
                removedMessages.add(messageSave);
                messageSave.delete();
            }
        }
        if(removedMessages !=null && !removedMessages.isEmpty()){
            messageList.removeAll(removedMessages);
            removedMessages.removeAll(removedMessages);
            removedMessages = null;
        }

    }

    /**
     * Saves only the records that actually change. The adapter is notified only when the list is
     * non-empty.
     */
    public synchronized void markAllRead(){

        if (messageList!=null && !messageList.isEmpty()) {
            for (MessageSave mess : messageList){
                if (!mess.isClicked()){
                    mess.setClicked(true);
                    mess.save();
                }
            }

           model.notifyAdapter();
        }
    }

    // unread messages first, then newer dates first
    private void sort(){
        Collections.sort(messageList, new Comparator<MessageSave>() {
            @Override
            public int compare(MessageSave lhs, MessageSave rhs) {
                int result = 0;
                if (lhs.isClicked() && !rhs.isClicked()) {
                    result =  1;
                } else if (!lhs.isClicked() && rhs.isClicked()) {
                    result =  -1;
                } else if(!lhs.isClicked() && !rhs.isClicked()) {

                    // Within the same read state, a dated entry comes before an undated one, and
                    // two undated entries compare equal. For example, with dates D1 earlier than
                    // D2, rhs.compareTo(lhs) is positive for lhs=D1, so D2 is placed first.
                    // Collections.sort is stable, so entries that compare equal keep their order.
                    if(lhs.getLastDate() != null) {
                        if (rhs.getLastDate() != null) {
                            result = rhs.getLastDate().compareTo(lhs.getLastDate());
                        } else {
                            result = -1;
                        }
                    } else if (rhs.getLastDate() != null) {
                        result = 1;
                    }
                }else if (lhs.isClicked()&& rhs.isClicked()){
                    if(lhs.getLastDate() != null) {
                        if (rhs.getLastDate() != null) {
                            result = rhs.getLastDate().compareTo(lhs.getLastDate());
                        } else {
                            result = -1;
                        }
                    } else {
                        if (rhs.getLastDate() == null) {
                            result = 0;
                        } else {
                            result = 1;
                        }
                    }
                }
                return result;
            }
        });
    }

    @Override
    public void onSetResult(int time, boolean isFinish, String sn, boolean isReplayed) {

    }

    @Override
    public void onGetResult(int type, boolean isFinish, String sn, boolean isReplayed) {

    }

    /**
     * Dispatches on the result type: a List is handled as a batch, a single AlarmInfo as one
     * update, and a String or any other type is ignored. The cast assumes the list holds AlarmInfo
     * elements or nulls.
     */
    @Override
    public void onLoaded(Object o) {
        if (o == null) return;
        if(o instanceof List){
            List<AlarmInfo> list = (List<AlarmInfo>) o;
            updateWithAlarmList(list);
        }else if(o instanceof AlarmInfo){

            updateWithAlarm((AlarmInfo) o);

        }else if(o instanceof String){

        }
    }

    private void updateWithAlarm(AlarmInfo alarm) {
        // an alarm without an id is stored as already read
        for(MessageSave messageSave:messageList){
            // Only the first record with a matching serial is updated, and then the loop stops. An
            // alarm with an id replaces the record's content only if the record has no date or the
            // alarm starts strictly later, and it marks the record unread. An equal start time
            // leaves the record unchanged.
            if (!messageSave.getDevID().trim().equals(alarm.getSn().trim()))
                continue;
            if (alarm.getId()==null){
                applyAlarm(messageSave, alarm,true);
            }
            else{
                if (messageSave.getLastDate() ==null){
                    applyAlarm(messageSave, alarm,false);
                } else if (alarm.getStartTime().compareTo(messageSave.getLastDate())>0){
                    applyAlarm(messageSave, alarm,false);
                }
            }

            break;
        }

        sort();
        if(model!=null){
            model.refreshList();
        }

    }

    /**
     * Content is the event name, except for events starting with "LinkCenter" that carry a
     * non-empty extension message, where that message is used instead. Only the in-memory record
     * changes; nothing here calls save().
     */
    private void applyAlarm(MessageSave messageSave, AlarmInfo alarm,boolean clicked) {
        if ( alarm.getEvent().startsWith("LinkCenter") ) {
            if (alarm.getLinkCenterExt() != null && !TextUtils.isEmpty(alarm.getLinkCenterExt().getMsg())) {
                messageSave.setContent (alarm.getLinkCenterExt().getMsg());
            } else {
                messageSave.setContent (alarm.getEvent());
            }
        } else {
            messageSave.setContent (alarm.getEvent());
        }

        messageSave.setClicked(clicked);
        messageSave.setLastDate(alarm.getStartTime());
    }

    /**
     * Result i is paired with list entry i. A null result means that entry has no alarm, and it is
     * marked read only if it has no content yet. When the serials differ, every entry with the
     * alarm's serial is updated instead of just one. Updates use the same rule as single alarms:
     * apply only if the entry has no date or the alarm is strictly newer. Afterwards the list is
     * sorted, shown and the loading indicator hidden.
     */
    private void updateWithAlarmList(List<AlarmInfo> list) {
        for(int i=0;i<list.size();i++){
            MessageSave messageSave = messageList.get(i);
            AlarmInfo alarmInfo = list.get(i);
            if ( alarmInfo == null) {
                if (messageSave.getContent() == null) {
                    messageSave.setClicked(true);
                }
            } else {

                if (!messageSave.getDevID().trim().equals(alarmInfo.getSn().trim())) {
                    for (int j=0; j<messageList.size(); j++) {
                        MessageSave messageSaveTemp = messageList.get(j);
                        if (!messageSaveTemp.getDevID().trim().equals(alarmInfo.getSn().trim()))
                            continue;
                        else{
                            if (messageSaveTemp.getLastDate() ==null){
                                applyAlarm(messageSaveTemp, alarmInfo,false);
                            } else if (alarmInfo.getStartTime().compareTo(messageSaveTemp.getLastDate())>0){
                                applyAlarm(messageSaveTemp, alarmInfo,false);
                            }

                        }
                    }
                    continue;
                } else {

                        if (messageSave.getLastDate() ==null){
                            applyAlarm(messageSave, alarmInfo,false);
                        } else if (alarmInfo.getStartTime().compareTo(messageSave.getLastDate())>0){
                            applyAlarm(messageSave, alarmInfo,false);
                        }

                }
            }
        }

        sort();
        model.refreshList();
        model.hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader exists only if loadMessages got past its early returns.
        if(loader!=null){
            loader.onDestroy();
        }
    }

    @Override
    public void onMessage(Message msg, MsgContent msgContent) {

    }
}
