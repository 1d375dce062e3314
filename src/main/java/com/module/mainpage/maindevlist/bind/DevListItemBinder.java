/*
 * Configures the views of a device-list row from a DevItem: a three-button strip for
 * multi-sockets, wall switches and curtains, and the main icon, name and offline marker.
 * applyItemStyle picks the strip style from the item's device type. Each style method first sizes
 * the row and sets the button drawables, then sets each button's checked state from live status.
 * bindDeviceInfo picks the main icon from the raw SDK device type, while bindDevItem uses the
 * link-center sub-device and the lazily built icon map. All methods write into views the caller
 * owns, and the row must already have LayoutParams because its width and height are set through
 * them.
 */
package com.module.mainpage.maindevlist.bind;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.utils.ByteUtils;
import com.lib.FunSDK;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.module.mainpage.maindevlist.entity.DevItem;
import com.module.mainpage.maindevlist.entity.linkcentersubdev.BeltLightControl;
import com.module.mainpage.maindevlist.entity.linkcentersubdev.CurtainsControl;
import com.module.mainpage.maindevlist.entity.linkcentersubdev.LinkSocketControl;
import com.module.mainpage.maindevlist.entity.linkcentersubdev.WallSwitchControl;
import com.smarthome.util.ViewUtils;
import com.smarthome.base.DeviceInfo;
import com.smarthome.module.ManySocket.entity.ManySocketStatus;
import com.smarthome.module.scenelamp.entity.SceneLampControl;
import com.smarthome.widget.CheckedImageView;
import com.socket.entity.OPPowerSocketGet;
import com.xm.xmsmarthome.R;

/**
 * Holds no instance state; the only shared data is the static icon map below.
 */
public class DevListItemBinder {


    /**
     * Stays null until getDevTypeIcons first runs, so code reading the field directly before that
     * call sees null.
     */
    public static SparseIntArray devTypeIcons;

    // Link center sub-device type -> list icon
    public static SparseIntArray getDevTypeIcons() {
        // The map is built on the first call and the same instance is returned afterwards. Keys
        // are sub-device type codes and values are drawable ids. A type with no entry, such as
        // 106, reads back as 0 from SparseIntArray.get.
        if (devTypeIcons == null) {
            devTypeIcons = new SparseIntArray();
            devTypeIcons.put(100, R.drawable.linkcenter_dev_socket_sel);
            devTypeIcons.put(101, R.drawable.linkcenter_dev_infraredremote_sel);
            devTypeIcons.put(102, R.drawable.linkcenter_dev_wallswitch_sel);
            devTypeIcons.put(103, R.drawable.linkcenter_dev_curtain_sel);
            devTypeIcons.put(107, R.drawable.linkcenter_dev_lightbulb_sel);
            devTypeIcons.put(104, R.drawable.linkcenter_dev_lightbelt_sel);
            devTypeIcons.put(105, R.drawable.linkcenter_dev_smartbtn_sel);
            devTypeIcons.put(113, R.drawable.linkcenter_dev_envir_sel);
            devTypeIcons.put(110, R.drawable.linkcenter_dev_doorsensor_sel);
            devTypeIcons.put(111, R.drawable.linkcenter_dev_sensor_body_sel);
            devTypeIcons.put(115, R.drawable.linkcenter_dev_sensor_smoke_sel);
            devTypeIcons.put(114, R.drawable.linkcenter_dev_sensor_gas_sel);
        }
        return devTypeIcons;
    }



    public static void applyItemStyle(boolean smallIcon, DevItem vm, RelativeLayout convertView
            , CheckedTextView checkedTextView1, CheckedTextView checkedTextView2,
                                      CheckedTextView checkedTextView3) {
        // The many-socket background is kept only for type 16, which returns early. For any other
        // type the background is cleared again below, even when device info is present.
        if (vm.getDevInfo() != null) {
            convertView.setBackgroundResource(R.drawable.item_devlist_manysocket_bg);
            if (vm.getDevType() == 16) {
                // getStatusObj must hold a ManySocketStatus or null for type 16, otherwise this
                // cast throws.
                applyManySocketStyle(smallIcon, convertView, vm, (ManySocketStatus) vm.getStatusObj(),
                        checkedTextView1, checkedTextView2, checkedTextView3);
                return;
            }
        }
        convertView.setBackgroundDrawable(null);
        // Only types 103 and 102 get a strip style. Any other type only loses its background, and
        // its three buttons keep whatever text, drawables and checked state a recycled row left
        // behind.
        if (vm.getDevType() == 103) {
            applyCurtainStyle(smallIcon, convertView, vm,
                    checkedTextView1, checkedTextView2, checkedTextView3);
        } else if (vm.getDevType() == 102) {
            applyWallSwitchStyle(smallIcon, convertView, vm,
                    checkedTextView1, checkedTextView2, checkedTextView3);
        }
    }

    public static void applyManySocketStyle(boolean smallIcon, RelativeLayout convertView, DevItem vm, ManySocketStatus status,
                                            CheckedTextView checkedTextView1, CheckedTextView checkedTextView2,
                                            CheckedTextView checkedTextView3
    ) {
        // Labels are set on every bind so a row reused from a curtain or wall switch, which clear
        // their text, shows the socket numbers again.
        checkedTextView1.setText("X1");
        checkedTextView2.setText("X2");
        checkedTextView3.setText("X3");

        // Small mode shrinks the row to 80x45 dp and the icons to two thirds. Large mode uses
        // 120x60 dp and the icons' intrinsic size.
        if (smallIcon) {
            convertView.getLayoutParams().width = (int) ViewUtils.dpToPx(80);
            convertView.getLayoutParams().height = (int) ViewUtils.dpToPx(45);

            // setTextSize(float) is in scaled pixels. Text size is set only in this branch, so the
            // large branch keeps whatever size the view already has.
            checkedTextView1.setTextSize(4);
            checkedTextView2.setTextSize(4);
            checkedTextView3.setTextSize(4);

            Drawable drawableLeft = checkedTextView1.getContext().getResources().getDrawable(R.drawable.item_devlist_manysocket_sel);
            // Integer math multiplies before dividing, so a 48 px minimum width gives 32 and a 50
            // px width gives 100/3 = 33. Each button loads its own Drawable so each can hold its
            // own bounds.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth() * 2/3, drawableLeft.getMinimumHeight() * 2/3);
            Drawable drawableLeft2 = checkedTextView1.getContext().getResources().getDrawable(R.drawable.item_devlist_manysocket_sel);
            drawableLeft2.setBounds(0, 0, drawableLeft2.getMinimumWidth() * 2/3, drawableLeft2.getMinimumHeight() * 2/3);
            Drawable drawableLeft3 = checkedTextView1.getContext().getResources().getDrawable(R.drawable.item_devlist_manysocket_sel);
            drawableLeft3.setBounds(0, 0, drawableLeft3.getMinimumWidth() * 2/3, drawableLeft3.getMinimumHeight() * 2/3);

            // setCompoundDrawables uses the bounds already set on each drawable, which is why
            // setBounds must run first. Position four places the icon below the text.
            checkedTextView1.setCompoundDrawables(null, null, null, drawableLeft);
            checkedTextView2.setCompoundDrawables(null, null, null, drawableLeft2);
            checkedTextView3.setCompoundDrawables(null, null, null, drawableLeft3);

            // Only the outer edges and both sides of the middle button get 3 dp, which pulls the
            // three buttons slightly apart.
            checkedTextView1.setPadding((int) ViewUtils.dpToPx(3), 0, 0, 0);
            checkedTextView2.setPadding((int) ViewUtils.dpToPx(3), 0, (int) ViewUtils.dpToPx(3), 0);
            checkedTextView3.setPadding(0, 0, (int) ViewUtils.dpToPx(3), 0);
        } else {
            convertView.getLayoutParams().width = (int) ViewUtils.dpToPx(120);
            convertView.getLayoutParams().height = (int) ViewUtils.dpToPx(60);

            // The WithIntrinsicBounds variant sets the bounds itself, so no scaling step is needed
            // here.
            checkedTextView1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.item_devlist_manysocket_sel);
            checkedTextView2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.item_devlist_manysocket_sel);
            checkedTextView3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.item_devlist_manysocket_sel);

            checkedTextView1.setPadding((int) ViewUtils.dpToPx(10), 0, 0, 0);
            checkedTextView2.setPadding((int) ViewUtils.dpToPx(10), 0, (int) ViewUtils.dpToPx(10), 0);
            checkedTextView3.setPadding(0, 0, (int) ViewUtils.dpToPx(10), 0);
        }

        // Offline rows and rows without status show every socket as off.
        if (vm.isOnline() && status != null) {
            boolean[] powerSwitchs = new boolean[3];
            for (int i = 0; i < powerSwitchs.length; i++) {
                // Position i drives button i+1. Only a value of exactly 1 counts as on, so 0, 2 or
                // any other value shows unchecked.
                powerSwitchs[i] = status.getPowerSwitchByPos(i) == 1;
            }
            checkedTextView1.setChecked(powerSwitchs[0]);
            checkedTextView2.setChecked(powerSwitchs[1]);
            checkedTextView3.setChecked(powerSwitchs[2]);
        } else {
            checkedTextView1.setChecked(false);
            checkedTextView2.setChecked(false);
            checkedTextView3.setChecked(false);
        }
    }

    public static void applyWallSwitchStyle(boolean smallIcon, RelativeLayout convertView, DevItem vm
            , CheckedTextView checkedTextView1, CheckedTextView checkedTextView2,
                                            CheckedTextView checkedTextView3
    ) {
        // Wall switch buttons show only icons, so text from a reused many-socket row is cleared.
        checkedTextView1.setText("");
        checkedTextView2.setText("");
        checkedTextView3.setText("");
        // Small mode is 80x52 dp with two-thirds icons and no padding. Large mode is 114x62 dp
        // with intrinsic icons.
        if (smallIcon) {
            convertView.getLayoutParams().width = (int) ViewUtils.dpToPx(80);
            convertView.getLayoutParams().height = (int) ViewUtils.dpToPx(52);
            Drawable drawableLeft = checkedTextView1.getContext().getResources().getDrawable(R.drawable.item_devlist_wallswitch_sel);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth() * 2/3, drawableLeft.getMinimumHeight() * 2/3);
            Drawable drawableLeft2 = checkedTextView1.getContext().getResources().getDrawable(R.drawable.item_devlist_wallswitch_sel);
            drawableLeft2.setBounds(0, 0, drawableLeft2.getMinimumWidth() * 2/3, drawableLeft2.getMinimumHeight() * 2/3);
            Drawable drawableLeft3 = checkedTextView1.getContext().getResources().getDrawable(R.drawable.item_devlist_wallswitch_sel);
            drawableLeft3.setBounds(0, 0, drawableLeft3.getMinimumWidth() * 2/3, drawableLeft3.getMinimumHeight() * 2/3);
            checkedTextView1.setCompoundDrawables(null, null, null, drawableLeft);
            checkedTextView2.setCompoundDrawables(null, null, null, drawableLeft2);
            checkedTextView3.setCompoundDrawables(null, null, null, drawableLeft3);

            checkedTextView1.setPadding(0, 0, 0, 0);
            checkedTextView2.setPadding(0, 0, 0, 0);
            checkedTextView3.setPadding(0, 0, 0, 0);
        } else {
            convertView.getLayoutParams().width = (int) ViewUtils.dpToPx(114);
            convertView.getLayoutParams().height = (int) ViewUtils.dpToPx(62);
            checkedTextView1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.item_devlist_wallswitch_sel);
            checkedTextView2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.item_devlist_wallswitch_sel);
            checkedTextView3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.item_devlist_wallswitch_sel);
            // Padding mirrors the many-socket layout: the outer buttons pad only toward the middle
            // one.
            checkedTextView1.setPadding(0, 0, (int) ViewUtils.dpToPx(3), 0);
            checkedTextView2.setPadding((int) ViewUtils.dpToPx(3), 0, (int) ViewUtils.dpToPx(3), 0);
            checkedTextView3.setPadding((int) ViewUtils.dpToPx(3), 0, 0, 0);
        }

        // The sub-device must be a WallSwitchControl or null, otherwise this cast throws.
        WallSwitchControl control = (WallSwitchControl) vm.getLCenterSubDev();
        // Each check guards the next dereference. If any fails, all three buttons are shown off.
        if (vm.isOnline() && control != null && control.getWallSwitchStatus() != null) {
            boolean[] powerSwitchs = new boolean[3];
            for (int i = 0; i < powerSwitchs.length; i++) {
                powerSwitchs[i] = control.getWallSwitchStatus().getPowerSwitchByPos(i) == 1;
            }
            checkedTextView1.setChecked(powerSwitchs[0]);
            checkedTextView2.setChecked(powerSwitchs[1]);
            checkedTextView3.setChecked(powerSwitchs[2]);
        } else {
            checkedTextView1.setChecked(false);
            checkedTextView2.setChecked(false);
            checkedTextView3.setChecked(false);
        }
    }

    public static void applyCurtainStyle(boolean smallIcon, RelativeLayout convertView, DevItem vm
            , CheckedTextView checkedTextView1, CheckedTextView checkedTextView2,
                                         CheckedTextView checkedTextView3
    ) {
        // Curtain buttons are icon-only, so any label left on a reused row is cleared.
        checkedTextView1.setText("");
        checkedTextView2.setText("");
        checkedTextView3.setText("");
        // Unlike the other strips, the three buttons use distinct open, pause and close drawables.
        // Small mode is 80x50 dp with two-thirds icons, and large mode is 118x60 dp.
        if (smallIcon) {
            convertView.getLayoutParams().width = (int) ViewUtils.dpToPx(80);
            convertView.getLayoutParams().height = (int) ViewUtils.dpToPx(50);

            Drawable drawableLeft = checkedTextView1.getContext().getResources().getDrawable(R.drawable.item_devlist_curtain_open_sel);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth() * 2/3, drawableLeft.getMinimumHeight() * 2/3);
            Drawable drawableLeft2 = checkedTextView1.getContext().getResources().getDrawable(R.drawable.item_devlist_curtain_pause_sel);
            drawableLeft2.setBounds(0, 0, drawableLeft2.getMinimumWidth() * 2/3, drawableLeft2.getMinimumHeight() * 2/3);
            Drawable drawableLeft3 = checkedTextView1.getContext().getResources().getDrawable(R.drawable.item_devlist_curtain_close_sel);
            drawableLeft3.setBounds(0, 0, drawableLeft3.getMinimumWidth() * 2/3, drawableLeft3.getMinimumHeight() * 2/3);
            checkedTextView1.setCompoundDrawables(null, null, null, drawableLeft);
            checkedTextView2.setCompoundDrawables(null, null, null, drawableLeft2);
            checkedTextView3.setCompoundDrawables(null, null, null, drawableLeft3);

            checkedTextView1.setPadding(0, 0, 0, 0);
            checkedTextView2.setPadding(0, 0, 0, 0);
            checkedTextView3.setPadding(0, 0, 0, 0);
        } else {
            convertView.getLayoutParams().width = (int) ViewUtils.dpToPx(118);
            convertView.getLayoutParams().height = (int) ViewUtils.dpToPx(60);
            checkedTextView1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.item_devlist_curtain_open_sel);
            checkedTextView2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.item_devlist_curtain_pause_sel);
            checkedTextView3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.item_devlist_curtain_close_sel);
            checkedTextView1.setPadding(0, 0, (int) ViewUtils.dpToPx(3), 0);
            checkedTextView2.setPadding((int) ViewUtils.dpToPx(3), 0, (int) ViewUtils.dpToPx(3), 0);
            checkedTextView3.setPadding((int) ViewUtils.dpToPx(3), 0, 0, 0);
        }

        // The sub-device must be a CurtainsControl or null, otherwise this cast throws.
        CurtainsControl control = (CurtainsControl) vm.getLCenterSubDev();
        if (vm.isOnline() && control != null && control.getCurtainsStatus() != null) {
            // Exactly one of open, pause or close is checked, matched by exact string. Any other
            // command shows all three unchecked.
            if ("OPEN".equals(control.getCurtainsStatus().getCommand())) {
                checkedTextView1.setChecked(true);
                checkedTextView2.setChecked(false);
                checkedTextView3.setChecked(false);
            } else if ("PAUSE".equals(control.getCurtainsStatus().getCommand())) {
                checkedTextView1.setChecked(false);
                checkedTextView2.setChecked(true);
                checkedTextView3.setChecked(false);
            } else if ("CLOSE".equals(control.getCurtainsStatus().getCommand())) {
                checkedTextView1.setChecked(false);
                checkedTextView2.setChecked(false);
                checkedTextView3.setChecked(true);
            } else {
                checkedTextView1.setChecked(false);
                checkedTextView2.setChecked(false);
                checkedTextView3.setChecked(false);
            }
        } else {
            checkedTextView1.setChecked(false);
            checkedTextView2.setChecked(false);
            checkedTextView3.setChecked(false);
        }
    }


    /**
     * secContains gates the colour. Callers in this class pass the item's online state.
     */
    public static void applySceneLampColor(ImageView mIconTag, boolean secContains, SceneLampControl conn) {
        if (secContains && conn != null && conn.isEnable()) {
            // Color.rgb packs the three components with full alpha, so 255, 128, 0 gives
            // 0xFFFF8000. The components are shifted without masking, so each must already be
            // within 0..255.
            mIconTag.setBackgroundColor(Color.rgb(conn.getRed(), conn.getGreen(), conn.getBlue()));
        } else {
            // Disabled, missing or offline lamps fall back to a flat grey background.
            mIconTag.setBackgroundResource(R.color.light_off_grey);
        }
    }

    public static void applyBulbSocketIcon(CheckedImageView mIconTag, boolean secContains, OPPowerSocketGet conn) {
        if (secContains && conn != null) {
            // Any non-zero switch value counts as on, so 2 shows the open icon just as 1 does.
            mIconTag.setImageResource(conn.getSwitchPower() != 0 ? R.drawable.item_bulbsocket_open : R.drawable.item_bulbsocket);
        } else {
            mIconTag.setImageResource(R.drawable.item_bulbsocket);
        }
    }

    public static void applySocketIcon(CheckedImageView mIconTag, boolean secContains, OPPowerSocketGet conn) {
        if (secContains && conn != null) {
            // Same rule as the bulb socket: any non-zero switch power shows the open icon, and
            // offline or missing status shows the closed one.
            mIconTag.setImageResource(conn.getSwitchPower() != 0 ? R.drawable.item_socket_open : R.drawable.item_socket);
        } else {
            mIconTag.setImageResource(R.drawable.item_socket);
        }
    }

    /**
     * mDevName and mIvOffline may be null. deviceInfo and mIconTag are dereferenced
     * unconditionally.
     */
    public static void bindDeviceInfo(TextView mDevName, CheckedImageView mIconTag, ImageView mIvOffline, DevItem vm, SDBDeviceInfo deviceInfo) {
        // The name is stored as bytes in the SDK struct and converted to a String for display.
        if (mDevName != null)
            mDevName.setText(ByteUtils.bytesToString(deviceInfo.st_1_Devname));
        // Types 1 to 3 take their on state from the item's online flag and status object. Types
        // 14, 19 and 21 use deviceInfo.isOnline instead, and unmatched types get the monitor icon.
        if (deviceInfo.st_7_nType == 1) {
            applySocketIcon(mIconTag, vm.isOnline(), (OPPowerSocketGet) vm.getStatusObj());
        } else if (deviceInfo.st_7_nType == 2) {
            mIconTag.setImageResource(R.drawable.item_light);
            // The lamp sets its bulb image first, then tints the view's background behind it with
            // the lamp colour.
            applySceneLampColor(mIconTag, vm.isOnline(), (SceneLampControl) vm.getStatusObj());
        } else if (deviceInfo.st_7_nType == 3) {
            applyBulbSocketIcon(mIconTag, vm.isOnline(), (OPPowerSocketGet) vm.getStatusObj());
        } else if (deviceInfo.st_7_nType == 14) {
            if (deviceInfo.isOnline)
                mIconTag.setImageResource(R.drawable.item_linkcenter);
            else
                mIconTag.setImageResource(R.drawable.item_linkcenteroff);
        } else if (deviceInfo.st_7_nType == 19) {
            if (deviceInfo.isOnline)
                mIconTag.setImageResource(R.drawable.item_smartcenter_on);
            else
                mIconTag.setImageResource(R.drawable.item_smartcenter_off);
        }
        else if (deviceInfo.st_7_nType == 21) {
            if (deviceInfo.isOnline) {
                mIconTag.setImageResource(R.drawable.item_doorbell_online);
            }else {
                mIconTag.setImageResource(R.drawable.item_doorbell_offline);
            }
        }else
            mIconTag.setImageResource(R.drawable.dev_type_monitor);

        // The offline marker follows deviceInfo.isOnline here. INVISIBLE keeps its space in the
        // layout.
        if (mIvOffline != null) {
            mIvOffline.setVisibility(deviceInfo.isOnline ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Binds a link-center sub-device row: the checked state comes from the sub-device, the icon
     * from the item's own device type.
     */
    public static void bindDevItem(TextView mDevName, CheckedImageView mIconTag, ImageView mIvOffline, DevItem vm) {
        int devType = vm.getDevType();
        String devName = vm.getDevName();

        // A null sub-device leaves the icon unchecked and the name unchanged.
        DeviceInfo devInfo = vm.getLCenterSubDev();
       
        // Null names become empty so the suffix appended below produces only the translated text
        // rather than "null…".
        if (devName == null) {
            devName = "";
        }

        if (devInfo != null) {
            if (devInfo.getDevType() == 100) {
                // The && binds tighter than ?:, so this reads as (active && status != null) ?
                // switch != 0 : false. An inactive socket or one without status is unchecked. This
                // cast assumes type 100 is always a LinkSocketControl.
                mIconTag.setChecked(devInfo.getActivity() != 0 && ((LinkSocketControl) devInfo).getLinkSocketStatus() != null ? ((LinkSocketControl) devInfo).getLinkSocketStatus().getSwitch() != 0 : false);
            } else if (devInfo.getDevType() == 104
                    || devInfo.getDevType() == 107) {
                // Types 104 and 107 share the BeltLightControl status, checked when the light is
                // active and its status reports a non-zero active value.
                mIconTag.setChecked(devInfo.getActivity() != 0 && ((BeltLightControl) devInfo).getBeltLightStatus() != null ? ((BeltLightControl) devInfo).getBeltLightStatus().getActive() != 0 : false);
            } else {
                // Other sub-device types are checked whenever their activity value is non-zero,
                // which includes the waiting-for-update value 2.
                mIconTag.setChecked(devInfo.getActivity() != 0);
            }

            // activity 2: sub-device is waiting for an update
            if (devInfo.getActivity() == 2) {
                devName += FunSDK.TS("waitUpdate");
            }
        } else {
            mIconTag.setChecked(false);
        }

        // Unlike bindDeviceInfo, the offline marker here follows the item's own online flag.
        if (mIvOffline != null) {
            mIvOffline.setVisibility(vm.isOnline() ? View.INVISIBLE : View.VISIBLE);
        }

        if (mDevName != null)
            mDevName.setText(devName);

        // The icon is looked up from the item's type rather than the sub-device's type. An
        // unmapped type passes 0 as the resource id.
        mIconTag.setImageResource(getDevTypeIcons().get(devType));
    }

}
