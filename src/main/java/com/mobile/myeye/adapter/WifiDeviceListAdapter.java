/*
 * Expandable list with two fixed groups, driven by a SparseArray. Key 0 holds WiFiDevice scan
 * results (group 0), key 1 holds DevFirmwareInfo entries aligned by index with key 0, and key 2
 * holds historical DevFirmwareInfo devices (group 1). Child rows show a name, a type icon from
 * DeviceIconTable, signal bars for scanned devices, and an update button that appears when the
 * matching DevFirmwareInfo has update info. Taps on that button pass the group and child to the
 * SelectionListener.
 */
package com.mobile.myeye.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.FunSDK;
import com.mobile.myeye.constant.DeviceIconTable;
import com.mobile.myeye.entity.DevFirmwareInfo;
import com.mobile.myeye.entity.WiFiDevice;
import com.mobile.myeye.listener.SelectionListener;
import com.mobile.myeye.utils.WifiUtils;
import com.mobile.myeye.widget.MyImageView;
import com.xm.xmsmarthome.R;

import java.util.List;

public class WifiDeviceListAdapter extends BaseExpandableListAdapter
{
	public int selectedIndex = -1;
	private LayoutInflater inflater;
	private Context mContext;
	private SparseArray<List<Object>> groupData;
	private SelectionListener actionListener;
	private int textColor;

	public WifiDeviceListAdapter(Context context,
			SparseArray<List<Object>> data)
	{
		mContext = context;
		// With a null context no inflater is created, so the view methods need a non-null context.
		if (mContext != null) {
			inflater = LayoutInflater.from(mContext);
		}
		this.groupData = data;
	}

	public void setActionListener(SelectionListener l)
	{
		this.actionListener = l;
	}

	private void setSignalIcon(View view, int rssi, boolean isLock)
	{
		if (isLock) {
			// Buckets by the absolute RSSI, with larger magnitudes being weaker. Example: -75
			// gives 75, which is not above 80 but is above 60, so the third icon is used. Secured
			// networks get the lock variants.
			if (Math.abs(rssi) > 100) {
				((ImageView) view).setImageResource(R.drawable.wifi_lock_ss2_1);
			} else if (Math.abs(rssi) > 80) {
				((ImageView) view).setImageResource(R.drawable.wifi_lock_ss2_2);
			} else if (Math.abs(rssi) > 60) {
				((ImageView) view).setImageResource(R.drawable.wifi_lock_ss2_3);
			} else {
				((ImageView) view).setImageResource(R.drawable.wifi_lock_ss2_4);
			}
		} else {
			if (Math.abs(rssi) > 100) {
				((ImageView) view).setImageResource(R.drawable.wifi_ss_1);
			} else if (Math.abs(rssi) > 80) {
				((ImageView) view).setImageResource(R.drawable.wifi_ss_2);
			} else if (Math.abs(rssi) > 60) {
				((ImageView) view).setImageResource(R.drawable.wifi_ss_3);
			} else {
				((ImageView) view).setImageResource(R.drawable.wifi_ss_4);
			}
		}
	}

	// 1:WEP 2:PSK 3:EAP 0:无加密
	public static int getSecurityType(String encType)
	{
		// Checked in order WEP, PSK, EAP, so "[WPA2-PSK-CCMP]" gives 2 and a string containing
		// both WEP and PSK gives 1; a null encType throws.
		if (encType.contains("WEP"))
			return 1;
		if (encType.contains("PSK"))
			return 2;
		if (encType.contains("EAP"))
			return 3;
		return 0;
	}

	@Override
	public int getGroupCount()
	{
		// Both groups are always reported once data is set, even when their lists are empty.
		return groupData == null ? 0 : 2;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		int ret = 0;
		if (groupData != null) {
			if (groupPosition == 0) {
				if (groupData.get(0) != null)
					ret = groupData.get(0).size();
			} else if (groupPosition == 1) {
				// Group 1 is counted from key 2; key 1 only carries update info for group 0.
				if (groupData.get(2) != null)
					ret = groupData.get(2).size();
			}
		}
		return ret;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		// The group object is just its position; ids are 0 and hasStableIds is false.
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// Child data is read straight from groupData inside getChildView.
		return null;
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return 0;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view,
			ViewGroup parent)
	{
		GroupHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.item_group_dev_wifi, null);
			holder = new GroupHolder();
			holder.title = (TextView) view.findViewById(R.id.txt_dev_wifi_type);
			view.setTag(holder);
		} else {
			holder = (GroupHolder) view.getTag();
		}
		if (groupPosition == 0) {
			// Example: three scanned devices give the translated "online_device" label followed by
			// " (3)".
			holder.title.setText(FunSDK.TS("online_device") + " ("
					+ getChildrenCount(groupPosition) + ")");
		} else if (groupPosition == 1) {
			holder.title.setText(FunSDK.TS("historical_device") + " ("
					+ getChildrenCount(groupPosition) + ")");
		} else {
			holder.title.setText("");
		}
		return view;
	}

	class GroupHolder
	{
		TextView title;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View view, ViewGroup parent)
	{
		ChildHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.item_child_dev_wifi_list, null);
			holder = new ChildHolder();
			holder.logoView = (ImageView) view.findViewById(R.id.logo_iv);
			holder.ssidView = (TextView) view.findViewById(R.id.ssidtv);
			holder.levelView = (ImageView) view.findViewById(R.id.leveliv);
			holder.updateView = (MyImageView) view
					.findViewById(R.id.img_update);
			// The listener is attached only when a row is created. setPosition below updates it on
			// each bind, so a reused row reports its current group and child.
			holder.updateView
					.setOnMyChildClickListener(new MyImageView.ChildClickListener()
					{
						@Override
						public void onChildClick(View v, int group, int child)
						{
							if (actionListener != null) {
								actionListener.onSelectionChanged(group, child);
							}
						}
					});
			// A textColor of 0 keeps the layout's own colour.
			if (textColor != 0) {
				holder.ssidView.setTextColor(textColor);
			}
			view.setTag(holder);
		} else {
			holder = (ChildHolder) view.getTag();
		}
		holder.updateView.setPosition(groupPosition, childPosition);
		if (groupPosition == 0) {
			WiFiDevice device = (WiFiDevice) groupData.get(groupPosition).get(
					childPosition);
			holder.ssidView.setText(device.ssid);
			holder.levelView.setVisibility(View.VISIBLE);
			if (getSecurityType(device.capabilities) == 0) {
				setSignalIcon(holder.levelView, device.level, false);
			} else {
				setSignalIcon(holder.levelView, device.level, true);
			}
			// 图标
			int icon = WifiUtils.getDeviceType(device.ssid);
			// -1 means an unknown type. The bounds check keeps the index inside the icon table.
			// Otherwise the logo is cleared.
			if (icon != -1 && icon < DeviceIconTable.DEVICE_ICONS.length) {
				holder.logoView.setImageResource(DeviceIconTable.DEVICE_ICONS[icon]);
			} else {
				holder.logoView.setImageDrawable(null);
			}

			// 有升级信息，已装入准备升级列表里，现在又来到搜索列表，从设备列表显示级别判断，这个设备显示或隐藏升级按钮
			if (groupData.size() < 1) {
				if (holder.updateView.getVisibility() == View.VISIBLE) {
					holder.updateView.setVisibility(View.GONE);
				}
			} else {
				// Key 1 is indexed by the same childPosition as key 0. The button is shown only
				// when an entry exists there and carries update firmware info.
				if (groupData.get(1) != null && groupData.get(1).size() > 0
						&& groupData.get(1).size() > childPosition) {
					if (groupData.get(1).get(childPosition) == null) {
						if (holder.updateView.getVisibility() == View.VISIBLE) {
							holder.updateView.setVisibility(View.GONE);
						}
					} else {
						if (((DevFirmwareInfo) groupData.get(1).get(
								childPosition)).getUpdateFirmwareInfo() == null) {
							if (holder.updateView.getVisibility() == View.VISIBLE) {
								holder.updateView.setVisibility(View.GONE);
							}
						} else {
							if (holder.updateView.getVisibility() == View.GONE) {
								holder.updateView.setVisibility(View.VISIBLE);
							}
						}
					}
				} else {
					if (holder.updateView.getVisibility() == View.VISIBLE) {
						holder.updateView.setVisibility(View.GONE);
					}
				}
			}
		} else if (groupPosition == 1) {
			// INVISIBLE hides the signal icon but keeps its space, so historical rows line up with
			// scanned ones.
			holder.levelView.setVisibility(View.INVISIBLE);
			// Fewer than three keys means there is no historical firmware info, so the update
			// button is hidden.
			if (groupData.size() < 3) {
				if (holder.updateView.getVisibility() == View.VISIBLE) {
					holder.updateView.setVisibility(View.GONE);
				}
			} else {
				if (groupData.get(2).size() > 0
						&& groupData.get(2).size() > childPosition) {
					if (groupData.get(2).get(childPosition) == null) {
						if (holder.updateView.getVisibility() == View.VISIBLE) {
							holder.updateView.setVisibility(View.GONE);
						}
					} else {
						DevFirmwareInfo device = (DevFirmwareInfo) groupData
								.get(2).get(childPosition);
						holder.ssidView.setText(device.getName());
						int type = device.getType();
						// Types outside the icon table clear the logo instead of indexing past the
						// array.
						if (type >= 0 && type < DeviceIconTable.DEVICE_ICONS.length) {
							holder.logoView
									.setImageResource(DeviceIconTable.DEVICE_ICONS[type]);
						} else {
							holder.logoView.setImageDrawable(null);
						}

						if (((DevFirmwareInfo) groupData.get(2).get(
								childPosition)).getUpdateFirmwareInfo() == null) {
							if (holder.updateView.getVisibility() == View.VISIBLE) {
								holder.updateView.setVisibility(View.GONE);
							}
						} else {
							if (holder.updateView.getVisibility() == View.GONE) {
								holder.updateView.setVisibility(View.VISIBLE);
							}
						}
					}
				} else {
					if (holder.updateView.getVisibility() == View.VISIBLE) {
						holder.updateView.setVisibility(View.GONE);
					}
				}

			}
		}
		return view;
	}

	class ChildHolder
	{
		TextView ssidView;
		ImageView levelView;
		ImageView logoView;
		MyImageView updateView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Every child row can be selected.
		return true;
	}

}
