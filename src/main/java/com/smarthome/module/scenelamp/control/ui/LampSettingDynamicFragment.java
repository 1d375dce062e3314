/*
 * Shows the dynamic lamp modes in a grid, backed by a presenter picked by whether the host
 * activity reports a light belt. Tapping an item either applies the mode through the presenter or
 * opens LampDynamicDlgActivity to set its parameters. The dialog's result comes back through
 * onActivityResult, where the result code carries the grid position. The fragment also refreshes
 * on matching EventBus posts. When a dynamic item becomes checked, the host is told to turn off
 * the theme side.
 */
package com.smarthome.module.scenelamp.control.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobile.myeye.adapter.LampThemeAdapter;
import com.mobile.myeye.fragment.BaseFragment;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.module.lightbelt.manager.LightBeltModeController;
import com.smarthome.module.linkcenter.module.lightbelt.ui.LightBeltSettingActivity;
import com.smarthome.module.scenelamp.SmartLightControlActivity;
import com.smarthome.module.scenelamp.control.presenter.DynamicModePresenter;
import com.smarthome.module.scenelamp.entity.SceneLampDynamicBase;
import com.xm.xmsmarthome.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LampSettingDynamicFragment extends
		BaseFragment<DynamicModePresenter> {

	@BindView(R.id.grid_theme)
	public GridView mGridDynamic;
	/**
	 * Read once from the host in initManager to choose the presenter type.
	 */
	private boolean isLightBeltMode;
	private LampThemeAdapter dynamicAdapter;

	@Override
	public View createFragmentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_lamp_setting_themes,
				null);
		ButterKnife.bind(this, view);
		EventBus.getDefault().register(this);
		// initManager must run first, because initAdapter reads presenter.modeList.
		initManager();
		initAdapter();

		return view;
	}

	@Override
	public void onViewClicked(int viewId) {
	}

	@Subscribe
	public void reFreshStatus(PostObjWrapper postObj) {
		if (postObj == null) {
			return;
		}
		// Reacts only to posts addressed to LightBeltSettingActivity, and only while this fragment
		// is visible.
		if (LightBeltSettingActivity.class.getSimpleName().equals(
				postObj.getTargetName())) {
			if (isVisible()) {
				presenter.sendFirstRequest();
			}
		}
	}

	private void initManager() {
		// The host activity must be a SmartLightControlActivity, or this cast throws.
		isLightBeltMode = ((SmartLightControlActivity) getActivity())
				.isLightBelt();
		if (isLightBeltMode) {
			// LightBeltModeController is assigned to the DynamicModePresenter-typed field, so it
			// must be a subclass of it.
			presenter = new LightBeltModeController(this);
		} else {
			presenter = new DynamicModePresenter(this);
		}
		presenter.loadModeList();
	}

	private void initAdapter() {
		dynamicAdapter = new LampThemeAdapter(getActivity(),
				presenter.modeList);
		mGridDynamic.setAdapter(dynamicAdapter);
		mGridDynamic.setOnItemClickListener(itemClickListener);
		presenter.queryDynamic();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 3 matches startActivityForResult below. The dialog returns the item
		// position as the result code, or -1 when cancelled. For example, item 2 confirmed with OK
		// calls applyMode(gridId, 2, values).
		if (requestCode == 3 && resultCode >= 0) {
			presenter.applyMode(mGridDynamic.getId(), resultCode, data.getIntArrayExtra("dataArray"));
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// When isModeDisabled reports false the mode is applied directly. Otherwise the dialog
			// opens for that item's mode name and position.
			if (!presenter.isModeDisabled(position)) {
				presenter.applyMode(mGridDynamic.getId(), position, null);
			} else {
				Intent intent = new Intent(getActivity(),
						LampDynamicDlgActivity.class);
				// The dialog recognises only "Cycle", "Flicker" and "Spooky"; any other name
				// leaves it with no mode selected.
				intent.putExtra("dynamicType",
						SceneLampDynamicBase.cmdNameArray[position]);
				intent.putExtra("position", position);
				startActivityForResult(intent, 3);
			}
		}
	};

	@Override
	public void onFragmentReady() {
	}

	/**
	 * Marks the item in the grid. When it is checked, the host turns the theme side off with
	 * (false, -1) and refreshes colour and white.
	 */
	public void updateItemState(int checkItem, boolean isChecked) {
		dynamicAdapter.setSelectedItem(mGridDynamic, checkItem, isChecked);

		if (isChecked) {
			((SmartLightControlActivity) getActivity()).onThemePowerChanged(
					false, -1);
			((SmartLightControlActivity) getActivity())
					.refreshColorAndWhite();
		}
	}

	/**
	 * Does nothing unless the presenter has a selection; otherwise it unmarks that grid item, then
	 * clears the presenter's selection.
	 */
	public void clearSelectedItem() {
		if (presenter.isSelected()) {
			dynamicAdapter.setSelectedItem(mGridDynamic,
					presenter.getSelected(), false);
			presenter.clearSelection();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
