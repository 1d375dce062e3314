/*
 * Edits one smart-button linkage and pushes the full linkage list to the device through
 * LinkageConfigPresenter. The linkage holds the event (click kind from mType, enable flag and
 * delay period) and its action devices. setLinkageData must run before the view is built, because
 * view setup reads the list and mType. The actions list backs the adapter. Detail and add screens
 * return edits through onActivityResult, and each edit calls save(). save() folds actions into
 * currentLinkage, merges it into linkages and sends the list. onResult restores the savedLinkages
 * snapshot when the send fails.
 */
package com.smarthome.module.linkcenter.module.smartbutton.ui;

import org.apache.commons.beanutils.PropertyUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.data.DeviceManager;
import com.smarthome.base.BaseFragment;
import com.smarthome.base.BaseResultParser;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.describe.DeviceStatusFormatter;
import com.smarthome.module.linkcenter.module.common.entity.BaseDevice;
import com.smarthome.module.linkcenter.module.smartbutton.config.LinkageConfigPresenter;
import com.smarthome.module.linkcenter.module.smartbutton.entity.AddLinkageWrapper;
import com.smarthome.module.linkcenter.module.smartbutton.entity.BaseLinkageAction;
import com.smarthome.module.linkcenter.module.smartbutton.entity.ColorLightControl;
import com.smarthome.module.linkcenter.module.smartbutton.entity.CurtainsControl;
import com.smarthome.module.linkcenter.module.smartbutton.entity.IPCStatus;
import com.smarthome.module.linkcenter.module.smartbutton.entity.LinkCenterEvent;
import com.smarthome.module.linkcenter.module.smartbutton.entity.LinkCenterLinkage;
import com.smarthome.module.linkcenter.module.smartbutton.entity.PowerSocketButton;
import com.smarthome.module.linkcenter.module.smartbutton.entity.PowerSocketStatus;
import com.smarthome.module.linkcenter.module.smartbutton.entity.RemoteAutoSend;
import com.smarthome.module.linkcenter.module.smartbutton.entity.WallSwitchControl;
import com.smarthome.module.linkcenter.module.smartbutton.entity.WifiBulbStatus;
import com.smarthome.module.linkcenter.module.smartbutton.entity.WifiPowerSocketStatus;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SmartLinkageSettingListFragment extends BaseFragment implements
		BaseResultParser.ResultCallback {
	/**
	 * Button event kind: refreshEventView titles 1 as single, 2 as double and 3 as long click. It
	 * is also the key matchExistingLinkage uses to find this button's linkage.
	 */
	private int mType;
	@BindView(R.id.et_delay_set)
    EditText mETDelaySet;
	@BindView(R.id.img_switch)
    ImageView mImgSwitch;
	@BindView(R.id.txtTitleRight)
    TextView mTxtTitleRight;
	@BindView(R.id.tv_s)
    TextView mTvS;
	@BindView(R.id.img_add)
	ImageView mImgAdd;
	@BindView(R.id.lv_set)
    ListView mSettingList;
	@BindView(R.id.view)
    View mView;
    @BindView(R.id.ll_delete)
	LinearLayout mLinearLayoutDelete;
	/**
	 * Flat list of action devices shown by the adapter. refreshActionList rebuilds it from
	 * currentLinkage, and updateEnableState writes it back.
	 */
	private List<BaseDevice> actions = new ArrayList<>();
	private LinkageDeviceAdapter adapter;
	private LinkageConfigPresenter configPresenter;
	/**
	 * Full list sent to the device. currentLinkage is a working copy that save() merges back into
	 * it.
	 */
	private List<LinkCenterLinkage> linkages;
	private LinkCenterLinkage currentLinkage;
	private String mSN;
	private String mSubSn;
	private int mModelType;
	/**
	 * Snapshot taken before each save, so onResult can roll back when the device rejects the
	 * update.
	 */
	private List<LinkCenterLinkage> savedLinkages;

	@Override
	public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayout = inflater.inflate(R.layout.fragmnet_smartbutton_linkage_list_set, container, false);
		ButterKnife.bind(this, mLayout);
		// ADJUST_PAN pans the window so the delay field stays visible above the keyboard without
		// resizing the layout.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// The adapter must exist before setupListeners runs, because setupListeners ends with
		// refreshActionList, which calls adapter.notifyDataSetChanged.
		setupList();
		setupListeners();
		return mLayout;
	}

	@Override
	public void onFragmentReady() {

	}

	/**
	 * The presenter is bound to the currently selected device id. A null list is swapped for an
	 * empty one, so later loops, add and clear work.
	 */
	public void setLinkageData(List<LinkCenterLinkage> linkages, int type, String subSN, int modelType, String sn) {
		configPresenter = new LinkageConfigPresenter(DeviceManager.getInstance()
				.currentDevId, this);
		mType = type;
		mSubSn = subSN;
		mSN = sn;
		mModelType = modelType;
		this.linkages = linkages;
		if (this.linkages == null) {
			this.linkages = new ArrayList<>();
		}
		savedLinkages = copyLinkages(this.linkages);
	}

	/**
	 * Order matters: the view refresh and the list refresh both read the currentLinkage that the
	 * first step rebuilds.
	 */
	public void refresh() {
		initCurrentLinkage();
		refreshEventView();
		refreshActionList();
	}

	/**
	 * Copies the stored linkage whose button type equals mType. If none exists, it builds a fresh
	 * one with enable -1, the "no actions yet" value that updateEnableState maintains. When
	 * linkages is null, currentLinkage stays null.
	 */
	private void initCurrentLinkage() {
		if (currentLinkage != null) {
			currentLinkage = null;
		}
		if (linkages != null) {
			if (!matchExistingLinkage(false)) {
				currentLinkage = new LinkCenterLinkage();
				currentLinkage.setLinkCenterEvent(new LinkCenterEvent());
				currentLinkage.setBaseLinkageAction(new BaseLinkageAction());
				currentLinkage.getLinkCenterEvent().setPowerSocketButton(
						new PowerSocketButton());
				currentLinkage.getLinkCenterEvent().getPowerSocketButton()
						.setType(mType);
				currentLinkage.getLinkCenterEvent().getPowerSocketButton()
						.setSubSN(mSubSn);
				currentLinkage.getLinkCenterEvent().getPowerSocketButton().setModelType(mModelType);
				currentLinkage.getLinkCenterEvent().setEnable(-1);
			}
		}
	}

	private void refreshEventView() {
		switch (mType) {
			case 1:
				setTitle(mLayout, FunSDK.TS("Linkage_setting_single_click"));
				break;
			case 2:
				setTitle(mLayout, FunSDK.TS("Linkage_setting_double_click"));
				break;
			case 3:
				setTitle(mLayout, FunSDK.TS("Linkage_setting_long_click"));
				break;
			default:
				break;
		}
		// Enable 1 shows the on icon; 0 and -1 both show off. The stored period is shown as text,
		// so a period of 5 appears as "5".
		if (currentLinkage.getLinkCenterEvent() != null) {
			mImgSwitch
					.setImageResource(currentLinkage.getLinkCenterEvent()
							.getEnable() == 1 ? R.drawable.smartlight_task_on
							: R.drawable.smartlight_task_off);
			mETDelaySet.setText((currentLinkage.getLinkCenterEvent()
					.getPowerSocketButton().getPeriod()) + "");
		} else {
			mETDelaySet.setText("");
		}

		// This only turns the seconds label on. Hiding it for empty text is left to delayWatcher,
		// which fires on the setText above.
		if (mETDelaySet.getText().length() != 0) {
			mTvS.setVisibility(View.VISIBLE);
		}
	}

	private void refreshActionList() {
		if (actions != null) {
			actions.clear();
		}
		// mergeActionDevices fills actions from the linkage's grouped action objects.
		DeviceStatusFormatter.mergeActionDevices(actions, currentLinkage.getBaseLinkageAction());
		adapter.notifyDataSetChanged();
	}
	private void setupListeners() {
		mImgSwitch.setOnClickListener(this);
		mImgAdd.setOnClickListener(this);
		setTitleLeftButton(true, 0);
		mTxtTitleRight.setText(FunSDK.TS("Done"));
		mTxtTitleRight.setVisibility(View.VISIBLE);
		mTxtTitleRight.setOnClickListener(this);
		mETDelaySet.addTextChangedListener(delayWatcher);
		mETDelaySet.setInputType(InputType.TYPE_CLASS_NUMBER);

		// 拦截触摸事件，抬起时收起删除栏并取消选中
		mView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					TranslateAnimation animationDown = new TranslateAnimation(
							0, 0, 0, getDeleteBarHeight());
					animationDown.setDuration(500);
					mLinearLayoutDelete.startAnimation(animationDown);
					mLinearLayoutDelete.setVisibility(View.INVISIBLE);
					mView.setVisibility(View.GONE);
					adapter.setSelection(-1);
					adapter.notifyDataSetChanged();
				}
				return true;
			}
		});

		// Initial fill, done after the watcher is attached so the label visibility follows the
		// text set here.
		initCurrentLinkage();
		refreshEventView();
		refreshActionList();
	}

	/**
	 * Converts 45 dp to pixels, rounded. At density 2.0 it gives 45*2+0.5=90.5, which becomes 90;
	 * at density 1.5 it gives 68.
	 */
	private int getDeleteBarHeight() {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (45 * scale + 0.5f);
	}
	/**
	 * A tap opens the detail screen with request code 2. It passes the item and its position, and
	 * the result sends the position back to locate the entry.
	 */
	private void setupList() {
		adapter = new LinkageDeviceAdapter(activity,
				actions, R.layout.item_linkage_set);
		mSettingList.setAdapter(adapter);
		mSettingList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											final int position, long id) {
						Intent intent = new Intent(getActivity(),
								SmartLinkageDetailSettingActivity.class);
						intent.putExtra("Data", (Parcelable) actions.get(position));
						intent.putExtra("Position", position);
						startActivityForResult(intent, 2);
					}
				});
		// 长按事件
		mSettingList
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					// A long press slides the delete bar up from its own height to 0, shows the
					// overlay and highlights the row. The delete listener is reinstalled on each
					// long press, so it always captures the latest position.
					public boolean onItemLongClick(AdapterView<?> parent,
												   View view, final int position, long id) {

						TranslateAnimation animationUp = new TranslateAnimation(
								0, 0, getDeleteBarHeight(), 0);
						animationUp.setDuration(500);
						mLinearLayoutDelete.startAnimation(animationUp);
						mLinearLayoutDelete.setVisibility(View.VISIBLE);
						mView.setVisibility(View.VISIBLE);
						adapter.setSelection(position);
						adapter.notifyDataSetChanged();

						mLinearLayoutDelete.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Taps that arrive after the bar has been hidden are ignored.
								if (mLinearLayoutDelete.getVisibility() != View.INVISIBLE) {
									// Removal only changes the local list. The device sees it on
									// the next save, from Done or from another returned result.
									actions.remove(position);
									adapter.setSelection(-1);
									adapter.notifyDataSetChanged();
									TranslateAnimation animationDown = new TranslateAnimation(
											0, 0, 0, getDeleteBarHeight());
									animationDown.setDuration(500);
									mLinearLayoutDelete.startAnimation(animationDown);
									mLinearLayoutDelete.setVisibility(View.INVISIBLE);
									mView.setVisibility(View.GONE);
								}
							}
						});
						return true;
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2) {
			switch (resultCode) {
				case 1:
					WifiPowerSocketStatus mWifiPowerSocketStatus = data.getParcelableExtra("Data");
					WifiPowerSocketStatus mWifiPowerSocketInfo = (WifiPowerSocketStatus) actions
							.get(data.getIntExtra("Position", 0));
					mWifiPowerSocketInfo.cloneValue(mWifiPowerSocketStatus);
					save();
					break;
				case 2:
					WifiBulbStatus mWifiBulbStatus = data.getParcelableExtra("Data");
					WifiBulbStatus mWifiBulbInfo = (WifiBulbStatus) actions.get(data.getIntExtra("Position", 0));
					mWifiBulbInfo.cloneValue(mWifiBulbStatus);
					save();
					break;
				case 4:
				case 5:
				case 6:
				case 7:
				case 9:
				case 11:
				case 601:
					IPCStatus mipcStatus = data.getParcelableExtra("Data");
					IPCStatus mipcSetting = (IPCStatus) actions.get(data.getIntExtra("Position", 0));
					mipcSetting.cloneValue(mipcStatus);
					save();
					break;
				case 100:
					PowerSocketStatus powerSocketStatus = data.getParcelableExtra("Data");
					PowerSocketStatus powersocketSetting = (PowerSocketStatus) actions.get(data.getIntExtra("Position", 0));
					powersocketSetting.cloneValue(powerSocketStatus);
					save();
					break;
				case 101:
					RemoteAutoSend remoteAutoSend = data.getParcelableExtra("Data");
					RemoteAutoSend remoteAutoSend1 = (RemoteAutoSend) actions.get(data.getIntExtra("Position", 0));
					remoteAutoSend1.cloneValue(remoteAutoSend);
					save();
					break;

				case 102:
					WallSwitchControl wallSwitchControl = data.getParcelableExtra("Data");
					// A missing "Position" extra defaults to 0, the first row.
					int position = data.getIntExtra("Position", 0);
					WallSwitchControl wallSwitchControl1 = (WallSwitchControl) actions.get(position);
					wallSwitchControl1.cloneValue(wallSwitchControl);
					save();
					break;

				case 103:
					CurtainsControl curtainsControl = data.getParcelableExtra("Data");
					CurtainsControl curtainsControl1 = (CurtainsControl) actions.get(data.getIntExtra("Position", 0));
					curtainsControl1.cloneValue(curtainsControl);
					save();
					break;

				case 104:
					ColorLightControl colorLightControl = data.getParcelableExtra("Data");
					ColorLightControl colorLightControl1 = (ColorLightControl) actions.get(data.getIntExtra("Position", 0));
					colorLightControl1.cloneValue(colorLightControl);
					save();
					break;

				case 110:
				case 111:
				case 112:
				case 114:
				case 115:
					BaseDevice baseDevice = data.getParcelableExtra("Data");
					actions.set(data.getIntExtra("Position", 0), baseDevice);
					save();
					break;
				case 113:
					BaseDevice baseLight = data.getParcelableExtra("Data");
					actions.set(data.getIntExtra("Position", 0), baseLight);
					save();
					break;
			}
		} else if (requestCode == 1) {
			switch (resultCode) {
				case 1:
					WifiPowerSocketStatus mWifiPowerSocketStatus = data.getParcelableExtra("Data");
					actions.add(mWifiPowerSocketStatus);
					save();
					break;
				case 2:
					WifiBulbStatus mWifiBulbStatus = data.getParcelableExtra("Data");
					actions.add(mWifiBulbStatus);
					save();
					break;
				case 4:
				case 5:
				case 6:
				case 7:
				case 9:
				case 11:
				case 601:
					IPCStatus mipcStatus = data.getParcelableExtra("Data");
					actions.add(mipcStatus);
					save();
					break;
				case 100:
					PowerSocketStatus powerSocketStatus = data.getParcelableExtra("Data");
					actions.add(powerSocketStatus);
					save();
					break;
				case 101:
					RemoteAutoSend remoteAutoSend = data.getParcelableExtra("Data");
					actions.add(remoteAutoSend);
					save();
					break;
				case 102:
					WallSwitchControl wallSwitchControl = data.getParcelableExtra("Data");
					wallSwitchControl.cloneValue(wallSwitchControl);
					actions.add(wallSwitchControl);
					save();
					break;

				case 103:
					CurtainsControl curtainsControl = data.getParcelableExtra("Data");
					actions.add(curtainsControl);
					save();
					break;

				case 104:
					ColorLightControl colorLightControl = data.getParcelableExtra("Data");
					actions.add(colorLightControl);
					save();
					break;
				case 110:
				case 111:
				case 112:
				case 114:
				case 115:
					BaseDevice baseDevice = data.getParcelableExtra("Data");
					actions.add(baseDevice);
					save();
					break;
				case 113:
					BaseDevice baseLight = data.getParcelableExtra("Data");
					actions.add(baseLight);
					save();
					break;
				default:
					break;
			}
		}
		// Runs for every result, including unmatched codes.
		adapter.notifyDataSetChanged();
	}


	/**
	 * groupDevicesByType writes actions back into the linkage's action groups. The enable flag
	 * then follows the list: empty sets -1, and the first action turns -1 into 0 (present but
	 * off). An explicit 0 or 1 is kept. For example, an empty list gives -1, adding a device gives
	 * 0 and toggling gives 1.
	 */
	private void updateEnableState() {
		DeviceStatusFormatter.groupDevicesByType(actions, currentLinkage.getBaseLinkageAction());
		if (actions.size() == 0) {
			currentLinkage.getLinkCenterEvent().setEnable(-1);
		}
		if (actions.size() > 0
				&& currentLinkage.getLinkCenterEvent().getEnable() == -1) {
			currentLinkage.getLinkCenterEvent().setEnable(
					0);
		}
	}
	
	@Override
	public void onViewClicked(int id) {
		switch (id) {
			case R.id.img_add:
				SmartButtonAddLinkageActivity.launch(this, mType, mSN);
				EventBus.getDefault().postSticky(new AddLinkageWrapper(1, DeviceStatusFormatter.collectSerialNumbers(actions)));
				break;
			case R.id.img_switch:
				// Toggles 1 to 0, and 0 or -1 to 1. The change stays local until the next save.
				currentLinkage.getLinkCenterEvent().setEnable(
						(currentLinkage.getLinkCenterEvent().getEnable() == 0 
								|| currentLinkage.getLinkCenterEvent().getEnable() == -1)  ? 1 : 0);
				mImgSwitch
						.setImageResource(currentLinkage.getLinkCenterEvent()
								.getEnable() == 1 ? R.drawable.smartlight_task_on
								: R.drawable.smartlight_task_off);
				break;
			case R.id.txtTitleRight:
				// Done saves, hides this fragment and posts a wrapper naming
				// SmartLinkageSelectFragment.
				save();
				getFragmentManager().beginTransaction().hide(this).commit();
				EventBus.getDefault().post(new PostObjWrapper<>(null, SmartLinkageSelectFragment.class.getSimpleName()));
				break;
			case R.id.title_btn1:
				// Back hides the fragment without saving. An unsaved toggle or delay stays in
				// currentLinkage until refresh rebuilds it.
				getFragmentManager().beginTransaction().hide(this).commit();
				break;
		}
	}

	/**
	 * The snapshot is taken before any change, so onResult can roll back. Empty or non-numeric
	 * delay text throws and is caught, and a period of 0 or less is skipped; both keep the
	 * previous period. Then actions are renumbered and written into the linkage. The linkage
	 * replaces the stored one with the same mType, or is appended, and the whole list is sent. The
	 * wait dialog is closed in onResult.
	 */
	private void save() {
		showWaitDialog();
		savedLinkages = copyLinkages(linkages);
		try {
			int period = Integer.parseInt(mETDelaySet.getText().toString());
			if (period > 0) {
				currentLinkage.getLinkCenterEvent().getPowerSocketButton()
						.setPeriod(period);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Ordinals become 1..n in the current list order, so the sort keeps that order and records
		// each display position.
		sortActions();
		updateEnableState();
		mImgSwitch.setImageResource(currentLinkage.getLinkCenterEvent()
				.getEnable() == 1 ? R.drawable.smartlight_task_on
				: R.drawable.smartlight_task_off);
		if (!matchExistingLinkage(true)) {
			linkages.add(currentLinkage);
		}
		configPresenter.updateLinkages(linkages);
	}

	/**
	 * Each linkage gets new event, button and action objects filled by property copy, so the
	 * snapshot does not share those nested objects with the source. A copy error is printed, and
	 * the partly filled linkage is still added.
	 */
	private List<LinkCenterLinkage> copyLinkages(List<LinkCenterLinkage> source) {
		List<LinkCenterLinkage> copy = new ArrayList<>();
		for (LinkCenterLinkage item : source) {
			LinkCenterLinkage linkage = new LinkCenterLinkage();
			try {
				PropertyUtils.copyProperties(linkage, item);
				linkage.setLinkCenterEvent(new LinkCenterEvent());
				PropertyUtils.copyProperties(linkage.getLinkCenterEvent(), item.getLinkCenterEvent());
				linkage.getLinkCenterEvent().setPowerSocketButton(new PowerSocketButton());
				PropertyUtils.copyProperties(linkage.getLinkCenterEvent().getPowerSocketButton(),
						item.getLinkCenterEvent().getPowerSocketButton());
				if (item.getBaseLinkageAction() != null) {
					linkage.setBaseLinkageAction(new BaseLinkageAction());
					PropertyUtils.copyProperties(linkage.getBaseLinkageAction(), item.getBaseLinkageAction());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			copy.add(linkage);
		}
		return copy;
	}
	
	/**
	 * Scans for the first linkage whose button type equals mType and returns false for an empty
	 * list. With replace, currentLinkage's properties are copied onto the stored entry. Without
	 * it, currentLinkage becomes a new object with its own event copy. The button and action
	 * objects it holds are still the stored linkage's, because property copy copies references.
	 */
	private boolean matchExistingLinkage(boolean replace) {
		boolean found = false;
		for (int i = 0; i < linkages.size(); i++) {
			if (mType == linkages.get(i).getLinkCenterEvent()
					.getPowerSocketButton().getType()) {
				found = true;
				if (replace) {
					try {
						PropertyUtils.copyProperties(linkages.get(i), currentLinkage);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					}
				} else {
					try {
						currentLinkage = new LinkCenterLinkage();
						PropertyUtils.copyProperties(currentLinkage, linkages.get(i));
						currentLinkage.setLinkCenterEvent(new LinkCenterEvent());
						PropertyUtils.copyProperties(currentLinkage.getLinkCenterEvent(), linkages.get(i).getLinkCenterEvent());
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
		return found;
	}
	
	/**
	 * Hides the seconds label while the delay field is empty. afterTextChanged runs last and sees
	 * the final text.
	 */
	private TextWatcher delayWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			setHintVisibility(s);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			setHintVisibility(s);
		}

		@Override
		public void afterTextChanged(Editable s) {
			setHintVisibility(s);
		}

		void setHintVisibility(CharSequence ch) {
			if (ch.length() == 0) {
				mTvS.setVisibility(View.INVISIBLE);
			} else {
				mTvS.setVisibility(View.VISIBLE);
			}
		}
	};


	private void sortActions() {
		for (int i = 0; i < actions.size(); i++) {
			actions.get(i).setOrdinal(i + 1);
		}
		Collections.sort(actions, new Comparator<BaseDevice>() {
			@Override
			public int compare(BaseDevice o1, BaseDevice o2) {

				return o1.getOrdinal() - o2.getOrdinal();
			}
		});
		adapter.notifyDataSetChanged();
	}

	/**
	 * Releases the presenter and drops the list reference when the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		configPresenter.onDestory();
		configPresenter = null;
		linkages = null;
	}

	@Override
	public void handleFailure(Object failMessage) {

	}

	@Override
	public void onResult(Object o, String msg) {
		hideWaitDialog();
		if((boolean)o){
			if("LinkCenter.Linkage".equals(msg)) {
		Toast.makeText(getActivity(), FunSDK.TS("save_s"),
						Toast.LENGTH_SHORT).show();
			}
		}else{
			linkages.clear();
			linkages.addAll(savedLinkages);
			initCurrentLinkage();
			refreshEventView();
			refreshActionList();
			adapter.notifyDataSetChanged();
			Toast.makeText(getActivity(), FunSDK.TS("save_f"),
			Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSdkResult(int msgId, Message msg, MsgContent ex) {
		ProgressHelper.dismiss();
		ProgressHelper.showError(msg.what, msg.arg1, ex.str, false);
	}
}
