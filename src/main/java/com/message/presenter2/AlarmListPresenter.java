/*
 * AlarmListPresenter loads alarm entries through an AlarmListParser and keeps the unfiltered
 * response in alarmTypes. It builds displayedAlarms for the PushResultListActivity view. When
 * loadAlarms gets a response, it calls loadAlarmsByEvent with the view's selected event type. That
 * method filters on an io thread, adds AlarmGroupTime date headers on the main thread, and on
 * completion hands the list to the view. groupAllAlarms instead copies every entry and adds
 * headers by scanning backward. fetchDeviceInfo and modifyDevicePassword find a device in
 * DeviceManager by comparing its st_0_Devmac text with a serial, store it in selectedDevice, and
 * open device settings once system info comes back.
 */
package com.message.presenter2;

import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.message.alarm.AlarmListParser;
import com.message.entity.AlarmGroupTime;
import com.message.entity.AlarmInfoMain;
import com.message.entity.AlarmInfoMainList;
import com.message.entity.AlarmType;
import com.message.ui.PushResultListActivity;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.entity.SystemInfo;
import com.mobile.myeye.utils.StringUtils;
import com.module.mainpage.maindevlist.devicecontrol.DeviceListModel;
import com.module.mainpage.maindevlist.entity.ModifyNorDevInfo;
import com.smarthome.base.BasePresenter;
import com.smarthome.base.WeakPresenterCallback;
import com.smarthome.request.RequestController;
import com.smarthome.util.ListUtils;
import com.utils.ByteUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public class AlarmListPresenter extends BasePresenter<PushResultListActivity> {

    /**
     * Sends the alarm requests for the adminId given to the constructor; setSn narrows it to one
     * device for every later loadAlarms.
     */
    private AlarmListParser alarmModel;
    /**
     * Holds the latest loadAlarmsByEvent run; it is disposed before each new run and in onDestroy
     * so an old run cannot finish and overwrite displayedAlarms.
     */
    private Disposable disposable;

    /**
     * Set to null at the start of each findDeviceByMac and read by the system-info and password
     * callbacks after a lookup succeeds.
     */
    private SDBDeviceInfo selectedDevice;
    private DeviceListModel deviceModel;

    private RequestController.ResultListener<SystemInfo> systemInfoCallback;
    private RequestController.ResultListener<ModifyNorDevInfo> modifyCallback;
    private WeakPresenterCallback alarmCallback;

    /**
     * Unfiltered entries from the most recent alarm response; each response replaces its whole
     * content.
     */
    private List<AlarmType> alarmTypes = new ArrayList<>();
    /**
     * The same list instance stays in use throughout; its content is cleared and refilled, so the
     * list the view got from showAlarmList or getDisplayedAlarms follows each update.
     */
    private List<AlarmType> displayedAlarms;

    public AlarmListPresenter(PushResultListActivity view, String adminId) {
        super();
        this.view = view;
        alarmModel = new AlarmListParser(adminId);
        deviceModel = new DeviceListModel(null, null);
        displayedAlarms = new ArrayList<>();
    }

    @Override
    public void onResume() {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(alarmModel != null) {
            alarmModel.onDestory();
        }
        if(disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * The device filter stays set on the parser, so later plain loadAlarms calls are also limited
     * to this device.
     */
    public void filterByDevice(String deviceId) {
        alarmModel.setSn(deviceId);
        loadAlarms();
    }

    public List<AlarmType> getDisplayedAlarms() {
        return displayedAlarms;
    }

    public void loadAlarms() {

        // The callback is built on the first call and reused by every later request.
        if(alarmCallback == null) {
            alarmCallback = new WeakPresenterCallback(this) {
                @Override
                public void onResult(Object data) {
                    AlarmInfoMainList list = (AlarmInfoMainList) data;
                    String event = ((PushResultListActivity)AlarmListPresenter.this.view).getSelectedType();
                    if(!alarmTypes.isEmpty()) {
                        // Clearing first makes each response replace the list instead of appending
                        // to the previous one.
                        alarmTypes.clear();
                    }
                    alarmTypes.addAll(list.getAlarmInfoList());
                    // A null selection becomes "", which matchesEvent treats as matching every
                    // alarm.
                    if(event == null) {
                        loadAlarmsByEvent("");
                    } else {
                        loadAlarmsByEvent(event);
                    }
                }

                @Override
                public void onMessage(Message msg, MsgContent ex) {
                    AlarmListPresenter.this.hideWaitDialog();

                    //没有报警信息
                    if (msg.arg1 == -201999
                            || msg.arg1 == -222400) {
                        Toast.makeText(AlarmListPresenter.this.view, FunSDK.TS("EE_NOT_FOUND_ALARM_INFO"), Toast.LENGTH_SHORT).show();
                    } else {
                        // Codes other than the two above fall back to the base callback's
                        // handling.
                        super.onMessage(msg, ex);
                    }
                }
            };
        }

        // When requestGet returns false, the view's refresh indicator is stopped at once rather
        // than left to the callback.
        if(!alarmModel.requestGet(alarmCallback)) {
            view.stopRefresh();
        }
    }

    public void fetchDeviceInfo(String sn) {
        // Every path of the callback below hides this dialog again: result, message and error.
        showWaitDialog();
        if(systemInfoCallback == null) {
            systemInfoCallback = new RequestController.ResultListener() {
                @Override
                public void onResult(Object o) {
                    handleSystemInfo((SystemInfo) o);
                }

                @Override
                public void onMessage(Message msg, MsgContent ex) {
                    AlarmListPresenter.this.hideWaitDialog();
                    // Code -11301 opens the view's password error dialog; other codes go to
                    // dispatchSdkMessage without a third-argument flag.
                    if (msg.arg1 == -11301) {
                        ((PushResultListActivity)AlarmListPresenter.this.view).showPwdErrorDialog();
                    } else {
                        AlarmListPresenter.this.dispatchSdkMessage(msg, ex, false);
                    }
                }

                @Override
                public void onError(int i) {
                    AlarmListPresenter.this.hideWaitDialog();
                }

                public void handleSystemInfo(SystemInfo systemInfo) {
                    AlarmListPresenter.this.hideWaitDialog();
                    // The SN reported by the device is matched against each stored device's mac
                    // text. Only on a match are the DeviceManager fields set and settings opened;
                    // otherwise findDeviceByMac has already shown a connect-error toast.
                    if(findDeviceByMac(systemInfo.getSN())) {
                        DeviceManager.getInstance().spareField = 0;
                        DeviceManager.getInstance().devIdNum = selectedDevice.st_7_nType;
                        DeviceManager.getInstance().currentDevId = systemInfo.getSN();
                        DeviceManager.getInstance().setDevInfo(selectedDevice);
                        ((PushResultListActivity)AlarmListPresenter.this.view).openDeviceSettings(selectedDevice);
                    }
                }
            };
        }
        deviceModel.getSystemInfo(sn, systemInfoCallback);
    }

    /**
     * The match for the given mac is stored in selectedDevice. Each call compares mac again.
     */
    private boolean findDeviceByMac(String mac) {
        // The first device whose trimmed mac text equals mac wins. With no match, selectedDevice
        // stays null, a toast is shown and false is returned.
        boolean hasDevice = true;
        selectedDevice = null;
        for (SDBDeviceInfo devInfo : DeviceManager.getInstance().getDeviceList()) {
            if (ByteUtils.bytesToString(devInfo.st_0_Devmac).trim().equals(mac)) {
                selectedDevice = devInfo;
                break;
            }
        }
        if (selectedDevice == null) {
            showShortToast(FunSDK.TS("EE_DVR_CONNECT_DEVICE_ERROR"));
            hasDevice = false;
        }
        return hasDevice;
    }

    public void modifyDevicePassword(String sn, String oldPwd, String newPwd) {
        // An unknown sn stops here with only the toast from findDeviceByMac; no request is sent.
        if(findDeviceByMac(sn)) {
            if(modifyCallback == null) {
                modifyCallback = new RequestController.ResultListener() {
                    @Override
                    public void onResult(Object o) {
                        afterModify((ModifyNorDevInfo) o);
                    }

                    @Override
                    public void onMessage(Message msg, MsgContent ex) {
                        AlarmListPresenter.this.hideWaitDialog();
                        AlarmListPresenter.this.dispatchSdkMessage(msg, ex, false);
                        // After the SDK message is dispatched, msg.obj is read as the request
                        // info, and its old password is copied back into the st_5_loginPsw bytes
                        // of the device whose mac matches its SN.
                        ModifyNorDevInfo info = (ModifyNorDevInfo) msg.obj;
                        for (SDBDeviceInfo devInfo : DeviceManager.getInstance().getDeviceList()) {
                            if (ByteUtils.bytesToString(devInfo.st_0_Devmac).trim().equals(info.getSN())) {
                                ByteUtils.copyStringToBytes(devInfo.st_5_loginPsw, info.getOldPwd());
                                break;
                            }
                        }
                    }

                    @Override
                    public void onError(int i) {
                        AlarmListPresenter.this.hideWaitDialog();
                    }

                    public void afterModify(ModifyNorDevInfo info) {
                        AlarmListPresenter.this.hideWaitDialog();
                        // After a successful change the device's system info is requested again,
                        // which on a match opens its settings through handleSystemInfo.
                        fetchDeviceInfo(info.getSN());
                    }
                };
            }
            // The boolean from modifyDevPassword goes to updateSendingState.
            updateSendingState(deviceModel.modifyDevPassword(selectedDevice, oldPwd, newPwd, modifyCallback));
        }
    }

    public void groupAllAlarms() {
        if(!displayedAlarms.isEmpty()) {
            displayedAlarms.clear();
        }
        // All entries are copied unfiltered, then insertGroupHeaders adds date headers in place.
        displayedAlarms.addAll(alarmTypes);
        insertGroupHeaders(displayedAlarms);
    }

    public void loadAlarmsByEvent(final String event) {

        if(disposable != null) {
            // Disposing the previous run keeps its completion action from replacing
            // displayedAlarms with stale groups.
            disposable.dispose();
        }

        // Filled by the subscriber on the main thread and copied into displayedAlarms only when
        // the run completes.
        final List<AlarmType> groups = new ArrayList<>();

        // A snapshot of alarmTypes is iterated, so a later response clearing alarmTypes does not
        // change the list being read on the io thread.
        disposable = Observable.fromIterable(new ArrayList<>(alarmTypes))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        disposeIfNoEvent(d);
                    }

                    public void disposeIfNoEvent(Disposable d) {
                        // A null event disposes the run as soon as it subscribes, so no items
                        // reach the later steps.
                        if(event == null) {
                            d.dispose();
                        }
                    }
                })
                .map(new Function<AlarmType, AlarmInfoMain>() {
                    @Override
                    public AlarmInfoMain apply(AlarmType alarmType) {
                        return toAlarmInfoMain(alarmType);
                    }

                    public AlarmInfoMain toAlarmInfoMain(AlarmType alarmType) {
                        AlarmInfoMain result = null;
                        if (alarmType == null) {
                            result = null;
                        } else if (alarmType instanceof AlarmInfoMain) {
                            result = (AlarmInfoMain) alarmType;
                        }
                        return result;
                    }
                })
                .filter(new Predicate<AlarmInfoMain>() {
                    @Override
                    public boolean test(AlarmInfoMain main) {
                        return matchesEvent(main);
                    }

                    public boolean matchesEvent(AlarmInfoMain main) {
                        boolean result = false;
                        if(main != null) {
                            // An empty event matches every alarm. Otherwise the alarm's getEvent
                            // must match exactly; an alarm with no alarm info does not match.
                            if(event.equals("")) {
                                result = true;
                            } else if(main.getAlarmInfo() != null && event.equals(main.getAlarmInfo().getEvent())) {
                                result = true;
                            }
                        }
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AlarmInfoMain>() {
                               @Override
                               public void accept(AlarmInfoMain alarmType) {
                                   addToGroups(alarmType);
                               }

                               public void addToGroups(AlarmInfoMain alarmType) {

                                   // The first alarm opens a header for its own date; if it has no
                                   // date, no header is added but the alarm is still appended.
                                   if(groups.isEmpty()) {
                                       AlarmGroupTime group = groupTimeOf(alarmType);
                                       if(group != null) {
                                           groups.add(group);
                                       }
                                   } else {
                                       String lastGroupTime, nextGroupTime;
                                       // Each call ends by appending the alarm, so the last
                                       // element holds the previous alarm, and its date is
                                       // compared with the incoming one.
                                       AlarmType type = ListUtils.getItem(groups, groups.size() - 1);
                                       lastGroupTime = nextGroupTime = null;
                                       if(type != null) {
                                           if(type instanceof AlarmGroupTime) {
                                               lastGroupTime = ((AlarmGroupTime)type).getGroupTime();
                                           } else if(type instanceof AlarmInfoMain) {
                                               lastGroupTime = extractDate((AlarmInfoMain)type);
                                           }
                                           nextGroupTime = extractDate(alarmType);
                                           // A header is added only when both dates are known and
                                           // differ. For example, previous "D1 08:00" and next "D2
                                           // 09:00" give a header "D2" before the next alarm. A
                                           // missing date on either side puts the alarm under the
                                           // preceding group.
                                           if (lastGroupTime != null && nextGroupTime != null && !nextGroupTime.equals(lastGroupTime)) {
                                               AlarmGroupTime group = newGroupTime(nextGroupTime);
                                               if(group != null) {
                                                   groups.add(group);
                                               }
                                           }
                                       }
                                   }
                                   groups.add(alarmType);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // On error the dialog is hidden, but displayedAlarms and the view
                                // keep their previous content.
                                logError(throwable);
                                hideWaitDialog();
                            }

                            public void logError(Throwable e) {
                                e.printStackTrace();
                            }
                        }, new Action() {
                    @Override
                    public void run() {
                        // The result replaces displayedAlarms' content in place before the view is
                        // given the list.
                        displayedAlarms.clear();
                        displayedAlarms.addAll(groups);
                        ((PushResultListActivity)view).showAlarmList(displayedAlarms);
                        hideWaitDialog();
                    }
                });
    }

    private AlarmGroupTime newGroupTime(String dateTime) {
        AlarmGroupTime group = null;
        // A null date gives a null group, which callers skip.
        if(dateTime != null) {
            group = new AlarmGroupTime();
            group.setGroupTime(dateTime);
        }
        return group;
    }

    private AlarmGroupTime groupTimeOf(AlarmInfoMain main) {
        AlarmGroupTime group = null;
        String dateTime = extractDate(main);
        if(dateTime != null) {
            group = new AlarmGroupTime();
            group.setGroupTime(dateTime);
        }
        return group;
    }

    private String extractDate(AlarmInfoMain main) {
        String result = null;
        // The date is the text before the first space of startTime; "D 10:00:00" yields "D", and a
        // string with no space is returned whole.
        if (main.getAlarmInfo() != null && main.getAlarmInfo().getStartTime() != null && !TextUtils.isEmpty(main.getAlarmInfo().getStartTime())) {
            String[] timeStrings = main.getAlarmInfo().getStartTime().split(" ");
            // A startTime made only of spaces splits into an empty array, so this check returns
            // null in that case.
            if (timeStrings != null && timeStrings.length > 0) {
                result = timeStrings[0];
            }
        }
        return result;
    }

    /**
     * Every element is cast to AlarmInfoMain, so the list must hold no headers yet.
     */
    private void insertGroupHeaders(List<AlarmType> alarms) {
        if (!ListUtils.isEmpty(alarms)) {
            String[] first, next;
            AlarmInfoMain main;
            // Walks backward. For each alarm it finds the nearest earlier alarm with a valid
            // date-time and inserts a header for the current date when the dates differ. With
            // [A(D1), B(D1), C(D2)], C versus B inserts H(D2) at index 2. B versus A then finds
            // the same date at j == 0 and ends the loop. The final step below gives [H(D1), A, B,
            // H(D2), C].
            for (int i = alarms.size() - 1; i > 0; i--) {
                main = (AlarmInfoMain) alarms.get(i);
                if (StringUtils.isDateTime(main.getAlarmInfo().getStartTime())) {
                    first = main.getAlarmInfo().getStartTime().split(" ");
                    if(first.length > 1) {
                        for (int j = i - 1; j >= 0; j--) {
                            AlarmInfoMain nextAlarm = (AlarmInfoMain) alarms.get(j);
                            if (StringUtils.isDateTime(nextAlarm.getAlarmInfo().getStartTime())) {
                                next = nextAlarm.getAlarmInfo().getStartTime().split(" ");

                                if (next.length > 1) {
                                    if (!first[0].equals(next[0]) ) {
                                        AlarmGroupTime group = new AlarmGroupTime();
                                        group.setGroupTime(first[0]);
                                        alarms.add(j + 1, group);
                                        // Setting i to the header's index means the loop's
                                        // decrement moves on to alarm j, so the header itself is
                                        // never cast.
                                        i = j + 1;
                                        break;
                                    } else if (j == 0) {	//there is only one date
                                        // Same date reached at the front: nothing earlier can
                                        // differ, so the outer loop ends.
                                        i = 0;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Index 0 is never a current alarm in the loop, so its date header is always added
            // here; element 0 must have a start time.
            String[] timeStrings = ((AlarmInfoMain) alarms.get(0)).getAlarmInfo().getStartTime().split(" ");
            AlarmGroupTime group = new AlarmGroupTime();
            group.setGroupTime(timeStrings[0]);
            alarms.add(0, group);
        }
    }
}
