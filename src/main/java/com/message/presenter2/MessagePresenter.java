/*
 * MessagePresenter feeds a MessageFragment with per-device MessageSave entries from a
 * MessageListParser built over DeviceManager's device list. Loads go through loadMessages, which
 * is gated by canRefresh. It uses one reused callback that hands the result to setAlarmMain and
 * ends the fragment's refresh. The presenter registers with EventBus on construction and
 * unregisters in onDestroy, reloading or clearing on UserLoginChange events. Adding or removing a
 * device takes effect only when DevTypeChecker.isTypeOne() is true.
 */
package com.message.presenter2;

import android.os.Message;
import android.text.TextUtils;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.message.alarm.MessageListParser;
import com.message.entity.MessageSave;
import com.message.ui.MessageFragment;
import com.module.mainpage.maindevlist.capability.DevTypeChecker;
import com.module.mainpage.maindevlist.entity.UserLoginChange;
import com.mobile.myeye.data.DeviceManager;
import com.smarthome.base.BaseFragmentPresenter;
import com.smarthome.base.WeakFragmentCallback;
import com.smarthome.util.ListUtils;
import com.smarthome.util.TimeUtils;
import com.utils.ByteUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MessagePresenter extends BaseFragmentPresenter<MessageFragment> {

    private MessageListParser messageStore;
    private List<MessageSave> messages;
    private WeakFragmentCallback callback;
    /**
     * Gate for loadMessages, built with a 20000 ms window and asked through tryAcquire.
     */
    private TimeUtils.Throttle refreshTimer;

    public MessagePresenter(MessageFragment fragment) {
        this.fragment = fragment;
        refreshTimer = new TimeUtils.Throttle(20000L);
        messageStore = new MessageListParser(DeviceManager.getInstance().getDeviceList());
        // Taken once here; later reads and additions use this reference.
        messages = messageStore.getMessageSaves();
        // When the first load is empty, one prompt is shown: the login prompt if credentials[0] is
        // empty, otherwise the no-device prompt.
        if(messages == null || messages.isEmpty()) {
            if(TextUtils.isEmpty(DeviceManager.getInstance().credentials[0])) {
                showToast(FunSDK.TS("main_message_no_login_prompt"));
            } else {
                showToast(FunSDK.TS("no_device"));
            }
        }
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(messageStore != null) {
            messageStore.onDestory();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * loadMessages goes through this same check, so any other caller shares the gate with it.
     */
    public boolean canRefresh() {
        return refreshTimer.tryAcquire();
    }

    public List<MessageSave> getMessages() {
        return messages;
    }

    public String getDevIdAt(int position) {
        MessageSave msg = ListUtils.getItem(messages, position);
        // Returns "" when no message or device ID is found at the position.
        if(msg != null && msg.getDevID() != null) {
            return msg.getDevID();
        }
        return "";
    }

    public boolean hasDevIdAt(int position) {
        MessageSave msg = ListUtils.getItem(messages, position);
        // Null and empty IDs both count as absent.
        if(msg != null && !TextUtils.isEmpty(msg.getDevID())) {
            return true;
        }
        return false;
    }

    /**
     * Returns the type of the first device whose SN matches the message's device ID, or -1.
     */
    public int getDeviceTypeAt(int position) {
        String devId = messages.get(position).getDevID();
        int devType = -1;
        if(!TextUtils.isEmpty(devId)) {
            List<SDBDeviceInfo> devices = DeviceManager.getInstance().getDeviceList();
            for(SDBDeviceInfo d: devices) {
                // Compares against getSN, not against the mac bytes used in addSavedDevice.
                if(devId.equals(d.getSN())) {
                    devType = d.st_7_nType;
                    break;
                }
            }
        }
        return devType;
    }

    @Subscribe
    public void receiverLoginChanged(UserLoginChange loginChange) {
        // A null event is ignored. Type 1 reloads, type 4 clears, and any other type only flags
        // the fragment for refresh.
        if(loginChange != null) {
            if(loginChange.getLoginType() == 1) {
                reloadMessages();
            } else if(loginChange.getLoginType() == 4) {
                clearMessages();
            }
            fragment.setNeedRefresh(true);
        }
    }

    public void removeDevice(String sn) {
        if(DevTypeChecker.isTypeOne()) {
            messageStore.removeDevice(sn);
            fragment.finishRefresh();
        }
    }

    public void addDevice(String sn) {
        if(DevTypeChecker.isTypeOne()) {
            addSavedDevice(sn);
            // The entry is appended even when the gate in loadMessages skips the request.
            loadMessages();
        }
    }

    public void clearMessages() {
        messageStore.release();
        fragment.finishRefresh();
    }

    public void reloadMessages() {
        messageStore.updateDevices(DeviceManager.getInstance().getDeviceList());
        // The device list is always updated, but a request goes out only when messages already
        // holds entries.
        if(messages != null && !messages.isEmpty()) {
            loadMessages();
        }
    }

    private void addSavedDevice(String sn) {
        if (!TextUtils.isEmpty(sn)) {
            for (SDBDeviceInfo devInfo : DeviceManager.getInstance().getDeviceList()) {
                // Only the first device whose trimmed mac text equals sn gets an entry; with no
                // match nothing is added.
                if (sn.equals(ByteUtils.bytesToString(devInfo.st_0_Devmac).trim())) {
                    MessageSave e1 = new MessageSave();
                    e1.setUserName(DeviceManager.getInstance().credentials[0]);
                    e1.setDevID(sn);
                    e1.setDevName(ByteUtils.bytesToString(devInfo.st_1_Devname));
                    e1.setLogo(devInfo.st_7_nType);
                    // Marked clicked and not saved here; markAllClicked, which saves only
                    // unclicked entries, will skip it.
                    e1.setClicked(true);
                    messages.add(e1);
                    break;
                }
            }
        }
    }

    public void loadMessages() {

        if(canRefresh()) {

            if (callback == null) {
                callback = new WeakFragmentCallback(this) {
                    @Override
                    public void onMessage(Message msg, MsgContent ex) {
                        MessagePresenter.this.dismissLoading();
                    }

                    @Override
                    public void onError(int errCode) {
                        MessagePresenter.this.dismissLoading();
                    }

                    @Override
                    public void onResult(Object data) {
                        MessagePresenter.this.dismissLoading();
                        // The parser gets the data before the fragment null check, so it is
                        // updated even without a fragment.
                        messageStore.setAlarmMain(data);
                        if (MessagePresenter.this.fragment != null) {
                            MessagePresenter.this.fragment.finishRefresh();
                            MessagePresenter.this.fragment.hideWaitDialog();
                        }
                    }
                };
            }
            messageStore.requestAll(callback);
        }
    }

    public synchronized void markAllClicked() {
        // Synchronized on the presenter. Only entries that change are saved, and finishRefresh
        // runs only when the list has entries.
        if (messages != null && !messages.isEmpty()) {
            for (MessageSave msg: messages) {
                if(!msg.isClicked()) {
                    msg.setClicked(true);
                    msg.save();
                }
            }
            fragment.finishRefresh();
        }
    }
}
