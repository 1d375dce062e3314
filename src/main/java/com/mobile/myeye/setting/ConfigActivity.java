/*
 * Runs a one-at-a-time pipeline of device configuration reads and writes through FunSDK.
 * readConfigs sends only the first entry of readItems; each reply handled in OnFunSDKResult stores
 * the data in its item, calls onConfigResult and requests the next entry. saveConfigs first has
 * the subclass copy view values into the items with collectFromViews, then writes the items in the
 * same chained way. Every request carries seq = 100 + the item's list index, which is how a reply
 * is matched back to its item. The type field picks the encoding: 1 uses BaseJson, 2 uses
 * configHandler with beanClass, and anything else a binary struct.
 */
package com.mobile.myeye.setting;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.utils.ByteUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.entity.HandleConfigData;
import com.mobile.myeye.json.BaseJson;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;

public abstract class ConfigActivity extends BaseActivity {
    /**
     * List order is request order, and the seq of each request comes from an item's index here.
     * Adding or removing items while a chain is running shifts that mapping.
     */
    public ArrayList<ConfigItem> readItems = new ArrayList<>();
    public ArrayList<ConfigItem> writeItems = new ArrayList<>();
    /**
     * Shared decoder and encoder for type 2 items; a read parses into it and the result is then
     * taken out with get_Obj.
     */
    public HandleConfigData<Object> configHandler = new HandleConfigData<>();
    /**
     * Set when a write reply carries -11401, which is shown as success with a reboot notice.
     */
    private boolean rebootRequired;
    /**
     * When true, the activity finishes after the last write; when false, onConfigResult is called
     * instead.
     */
    protected boolean finishOnDone = true;

    public void addReadItem(ConfigItem item) {
        readItems.add(item);
    }

    public void addWriteItem(ConfigItem item) {
        writeItems.add(item);
    }

    /**
     * The same instance goes into both lists, so data read from the device is what gets written
     * back after collectFromViews edits it.
     */
    public void addItem(ConfigItem item) {
        readItems.add(item);
        writeItems.add(item);
    }

    /**
     * Items after the removed one move down one index, so their later write seq values change.
     */
    public void removeWriteItem(ConfigItem item) {
        writeItems.remove(item);
    }

    public abstract int collectFromViews();

    public abstract void onConfigResult(int type, Object key, boolean successful);

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.title_btn1 :
                finish();
                break;

            case R.id.title_btn5:
            case R.id.txtTitleRight:
                saveConfigs();
                break;
        }
    }

    public void readConfigs() {
        // The progress helper is attached even when there is nothing to read, before the early
        // return.
        ProgressHelper.attach(this);
        if (readItems.isEmpty()) {
            return;
        }
        ProgressHelper.setCancelable(false);
        ProgressHelper.setText(FunSDK.TS("Loading_Cfg2"));
        ProgressHelper.show();
        // Only the first item is requested here with seq 100, which means index 0; each later read
        // is started from OnFunSDKResult.
        ConfigItem item = readItems.get(0);
        if (item.type == 1) {
            FunSDK.DevGetConfigByJson(registerSdkUser(), item.devId, (String) item.key,
                    item.size,
                    item.configChannel,
                    item.timeout,
                    100);
        } else if (item.type == 2) {
            FunSDK.DevGetConfigByJson(registerSdkUser(), item.devId, (String) item.key,
                    item.size,
                    item.configChannel,
                    item.timeout,
                    100);
        } else {
            // Binary reads size the buffer from the struct held in obj rather than from size, so
            // obj must already be set.
            int structSize = ByteUtils.sizeOf(item.obj);
            FunSDK.DevGetConfig(registerSdkUser(), item.devId, (Integer) item.key,
                    structSize,
                    item.configChannel,
                    item.timeout,
                    100);
        }
    }

    public void saveConfigs() {
        // A non-zero result from collectFromViews aborts the save before any progress is shown.
        if (writeItems.isEmpty() || collectFromViews() != 0) {
            return;
        }
        ProgressHelper.setText(FunSDK.TS("Saving2"));
        ProgressHelper.show();
        // Items whose obj is still null, for example after a failed type 2 read, are skipped.
        ConfigItem item = findNextValidItem(writeItems.get(0));
        if (item == null) {
            ProgressHelper.dismiss();
            Toast.makeText(getApplication(), FunSDK.TS("data_error"), Toast.LENGTH_SHORT).show();
            return;
        }
        // Seq comes from the index of the item actually sent, e.g. if writeItems[0] has a null obj
        // and writeItems[1] is valid, seq is 101.
        int seq = 100 + writeItems.indexOf(item);
        if (item.type == 1) {
            FunSDK.DevSetConfigByJson(registerSdkUser(), item.devId, (String) item.key,
                    ((BaseJson) item.obj).getSendMsg(),
                    item.configChannel,
                    item.timeout,
                    seq);
        } else if (item.type == 2) {
            // With channel -1 the key is passed unchanged to getSendData; on any other channel the
            // name from HandleConfigData.getFullName is passed instead.
            if (item.configChannel == -1) {
                FunSDK.DevSetConfigByJson(registerSdkUser(), item.devId, (String) item.key,
                        configHandler.getSendData((String) item.key, item.obj),
                        item.configChannel,
                        item.timeout,
                        seq);
            } else {
                FunSDK.DevSetConfigByJson(registerSdkUser(), item.devId, (String) item.key,
                        configHandler.getSendData(HandleConfigData.getFullName((String) item.key), item.obj),
                        item.configChannel,
                        item.timeout,
                        seq);
            }
        } else {
            FunSDK.DevSetConfig(registerSdkUser(), item.devId, (Integer) item.key,
                    ByteUtils.structToBytes(item.obj),
                    item.configChannel,
                    item.timeout,
                    seq);
        }
    }

    /**
     * Returns the given item if it has an obj, otherwise scans forward from the position after it.
     * For a null argument, indexOf gives the first null entry or -1, so the scan starts just past
     * that entry or at 0. The result is null when no later item has an obj.
     */
    private ConfigItem findNextValidItem(ConfigItem item) {
        if (item != null && item.obj != null) {
            return item;
        }
        for (int i = writeItems.indexOf(item) + 1; i < writeItems.size(); i++) {
            item = writeItems.get(i);
            if (item != null && item.obj != null) {
                return item;
            }
            if (i == writeItems.size() - 1) {
                return null;
            }
        }
        return null;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        Log.e(TAG, "msg-->" + msg + "\nex-->" + ex);
        // 5108 and 5129 are handled as write replies. seq - 100 gives the writeItems index, and
        // replies outside the list are dropped, e.g. seq 0 gives -1.
        if (msg.what == 5108 || msg.what == 5129) {
        	int writeIndex = ex.seq - 100;
    		if (writeIndex < 0 || writeIndex >= writeItems.size()) {
    			return 0;
    		}
            ConfigItem item = writeItems.get(writeIndex);

            // A reply is matched by its string key for types 1 and 2, or by the integer key
            // against ex.arg3 for binary items. When it does not match, the error checks are
            // skipped and the chain still moves on.
            if (item.type == 1) {
                if (item.key.equals(ex.str)) {
                    // -11401 counts as success with a reboot notice. Any other negative code
                    // dismisses progress, shows the error and stops the chain without writing the
                    // remaining items.
                    if (msg.arg1 == -11401) {
                        Toast.makeText(this, FunSDK.TS("Configure_success_reboot"), Toast.LENGTH_SHORT).show();
                        rebootRequired = true;
                    } else if (msg.arg1 < 0) {
                        ProgressHelper.dismiss();
                        ProgressHelper.showError(msg.what, msg.arg1, ex.str, false);
                        return 0;
                    }
                }
            } else if (item.type == 2) {
                if (item.key.equals(ex.str)) {
                    if (msg.arg1 == -11401) {
                        Toast.makeText(this, FunSDK.TS("Configure_success_reboot"), Toast.LENGTH_SHORT).show();
                        rebootRequired = true;
                    } else if (msg.arg1 < 0) {
                        ProgressHelper.dismiss();
                        ProgressHelper.showError(msg.what, msg.arg1, ex.str, false);
                        return 0;
                    }
                }
            } else {
                if (((Integer) item.key).intValue() == ex.arg3) {
                    if (msg.arg1 == -11401) {
                        Toast.makeText(this, FunSDK.TS("Configure_success_reboot"), Toast.LENGTH_SHORT).show();
                        rebootRequired = true;
                    } else if (msg.arg1 < 0) {
                        ProgressHelper.dismiss();
                        ProgressHelper.showError(msg.what, msg.arg1, ex.str, false);
                        return 0;
                    }
                }
            }

            // The last index ends the chain. The callback then receives msg.what as its type and
            // pData as its key, unlike read callbacks, which pass item.type and item.key.
            if (writeIndex + 1 == writeItems.size()) {
                ProgressHelper.dismiss();
                if (finishOnDone) {
                    finish();
                } else {
                    onConfigResult(msg.what, ex.pData, msg.arg1 >= 0);
                }
            } else {
                // The next candidate is the item right after the one just answered; items with no
                // obj are skipped.
                ConfigItem nextItem = findNextValidItem(writeItems.get(writeIndex + 1));
                if (nextItem == null) {
                    ProgressHelper.dismiss();
                    if (finishOnDone) {
                        finish();
                    } else {
                        onConfigResult(msg.what, ex.pData, msg.arg1 >= 0);
                    }
                } else {
                    // Seq follows list position, so skipped items leave gaps, e.g. a write of
                    // index 3 after index 1 uses seq 103.
                    int nextSeq = 100 + writeItems.indexOf(nextItem);
                    if (nextItem.type == 1) {
                        FunSDK.DevSetConfigByJson(registerSdkUser(), nextItem.devId, (String) nextItem.key,
                                ((BaseJson) nextItem.obj).getSendMsg(),
                                nextItem.configChannel,
                                nextItem.timeout,
                                nextSeq);
                    } else if (nextItem.type == 2) {
                        if (nextItem.configChannel == -1) {
                            FunSDK.DevSetConfigByJson(registerSdkUser(), nextItem.devId, (String) nextItem.key,
                                    configHandler.getSendData((String) nextItem.key, nextItem.obj),
                                    nextItem.configChannel,
                                    nextItem.timeout,
                                    nextSeq);
                        } else {
                            FunSDK.DevSetConfigByJson(registerSdkUser(), nextItem.devId, (String) nextItem.key,
                                    configHandler.getSendData(HandleConfigData.getFullName((String) nextItem.key), nextItem.obj),
                                    nextItem.configChannel,
                                    nextItem.timeout,
                                    nextSeq);
                        }
                    } else {
                        FunSDK.DevSetConfig(registerSdkUser(), nextItem.devId, (Integer) nextItem.key,
                                ByteUtils.structToBytes(nextItem.obj),
                                nextItem.configChannel,
                                nextItem.timeout,
                                nextSeq);
                    }
                }
            }
        } else if (msg.what == 5107 || msg.what == 5128) {
            // 5107 and 5128 are handled as read replies. Only seq values from 100 up to 100 +
            // readItems.size() - 1 are accepted.
            if (ex.seq < 100 || ex.seq >= readItems.size() + 100) {
                return 0;
            }
            ConfigItem item = readItems.get(ex.seq - 100);
            if (item.type == 1) {
                if (((String) item.key).equals(ex.str)) {
                    // Type 1 items hold a BaseJson object already, and it parses the reply text
                    // itself.
                    if (msg.arg1 >= 0) {
                        ((BaseJson) item.obj).onParse(ByteUtils.bytesToString(ex.pData));
                        item.bInitSuccess = true;
                    } else {
                        // -607 closes the progress dialog silently; other failures show an error
                        // dialog.
                        if (msg.arg1 != -607) {
                            ProgressHelper.showError(msg.what, msg.arg1, ex.str, false);
                        } else {
                            ProgressHelper.dismiss();
                        }
                    }
                }
            } else if (item.type == 2) {
                if (((String) item.key).equals(ex.str)) {
                    if (msg.arg1 >= 0) {
                        // The JSON is parsed into configHandler as an instance of beanClass and
                        // then fetched, so item.obj is replaced instead of filled in place.
                        configHandler.getDataObj(ByteUtils.bytesToString(ex.pData), item.beanClass);
                        item.obj = configHandler.get_Obj();
                        item.bInitSuccess = true;
                    } else {
                        ProgressHelper.dismiss();
                        // -11406 and -607 fail silently; any other failure shows an error.
                        if (msg.arg1 != -11406 && msg.arg1 != -607) {
                            ProgressHelper.showError(msg.what, msg.arg1, ex.str, false);
                        }
                    }
                }
            } else {
                if (((Integer) item.key).intValue() == ex.arg3) {
                    if (msg.arg1 >= 0) {
                        // Binary data is copied into the existing struct in obj, which must
                        // already exist.
                        ByteUtils.bytesToStruct(item.obj, ex.pData);
                        item.bInitSuccess = true;
                    } else {
                        if (msg.arg1 != -607) {
                            ProgressHelper.showError(msg.what, msg.arg1, ex.str, false);
                        } else {
                            ProgressHelper.dismiss();
                        }
                    }
                }
            }

            // Called for every in-range read reply, including failures and key mismatches;
            // successful reflects only msg.arg1.
            onConfigResult(item.type, item.key, msg.arg1 >= 0);

            // Reads continue after a failure, unlike writes. With 3 items, seq 101 leads to index
            // 2 with seq 102, and seq 102 gives 102 - 100 + 1 = 3, which equals the size, so
            // progress is dismissed.
            if (ex.seq - 100 + 1 == readItems.size()) {
                ProgressHelper.dismiss();
            } else {
                ConfigItem nextItem = readItems.get(ex.seq - 100 + 1);
                if (nextItem.type == 1) {
                    FunSDK.DevGetConfigByJson(registerSdkUser(), nextItem.devId, (String) nextItem.key,
                            nextItem.size,
                            nextItem.configChannel,
                            nextItem.timeout,
                            ex.seq + 1);
                } else if (nextItem.type == 2) {
                    FunSDK.DevGetConfigByJson(registerSdkUser(), nextItem.devId, (String) nextItem.key,
                            nextItem.size,
                            nextItem.configChannel,
                            nextItem.timeout,
                            ex.seq + 1);
                } else {
                    int structSize = ByteUtils.sizeOf(nextItem.obj);
                    FunSDK.DevGetConfig(registerSdkUser(), nextItem.devId, (Integer) nextItem.key,
                            structSize,
                            nextItem.configChannel,
                            nextItem.timeout,
                            ex.seq + 1);
                }
            }
        }
        return 0;
    }
}
