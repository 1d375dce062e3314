/*
 * Shows lamp colour themes in a grid, backed by a light-belt or plain theme presenter chosen from
 * the host activity. Views are bound first, then the presenter loads its list, the adapter wraps
 * that list and themes are queried; a tap passes the grid id and position to
 * presenter.selectTheme. updateItemState reflects the result: it marks the item, sets the host's
 * on/off state and, when checked, turns off the dynamic side and passes the presenter's control
 * object to the colour fragment. EventBus posts addressed to LightBeltSettingActivity trigger a
 * refresh while visible.
 */
package com.smarthome.module.scenelamp.control.ui;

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
import com.smarthome.module.linkcenter.module.lightbelt.manager.LightBeltThemePresenter;
import com.smarthome.module.linkcenter.module.lightbelt.ui.LightBeltSettingActivity;
import com.smarthome.module.scenelamp.SmartLightControlActivity;
import com.smarthome.module.scenelamp.control.presenter.ThemesPresenter;
import com.xm.xmsmarthome.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LampSettingThemesFragment extends BaseFragment<ThemesPresenter> {

	@BindView(R.id.grid_theme)
	public GridView mGridTheme;

	private boolean isLightBeltMode;
	private LampThemeAdapter themeAdapter;

	@Override
	public View createFragmentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_lamp_setting_themes,
				null);
		ButterKnife.bind(this, view);

		// Order matters: initManager creates the presenter and its list, initAdapter wraps that
		// list, and only then are themes queried.
		initManager();
		initAdapter();
		presenter.queryThemes();
		EventBus.getDefault().register(this);

		return view;
	}

	@Subscribe
	public void reFreshStatus(PostObjWrapper postObj) {
		if (postObj == null) {
			return;
		}
		if (LightBeltSettingActivity.class.getSimpleName().equals(
				postObj.getTargetName())) {
			if (isVisible()) {
				presenter.sendFirstRequest();
			}
		}
	}

	private void initManager() {
		// The host must be a SmartLightControlActivity, or this cast throws.
		isLightBeltMode = ((SmartLightControlActivity) getActivity())
				.isLightBelt();
		if (isLightBeltMode) {
			presenter = new LightBeltThemePresenter(this);
		} else {
			presenter = new ThemesPresenter(this);
		}
		presenter.loadThemeList();
	}

	private void initAdapter() {
		themeAdapter = new LampThemeAdapter(getActivity(),
				presenter.themeList);
		mGridTheme.setAdapter(themeAdapter);
		mGridTheme.setOnItemClickListener(itemClickListener);
		// Adds the host's tab widget height plus 16 to the bottom padding (tab height 120 gives
		// 136), so the last grid row can scroll clear of the tabs.
		mGridTheme.setPadding(mGridTheme.getPaddingLeft(),
				mGridTheme.getPaddingTop(), mGridTheme.getPaddingRight(),
				((SmartLightControlActivity) getActivity())
						.getTabWidgetHeight() + 16);
	}

	@Override
	public void onViewClicked(int viewId) {
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			presenter.selectTheme(mGridTheme.getId(), position);
		}

	};

	@Override
	public void onFragmentReady() {
	}

	/**
	 * The on/off state is pushed to the host on every call. Only a checked item turns the dynamic
	 * side off and hands the control object to the colour fragment.
	 */
	public void updateItemState(int checkItem, boolean isChecked, boolean isOn) {
		themeAdapter.setSelectedItem(mGridTheme, checkItem, isChecked);
		((SmartLightControlActivity) getActivity()).setLightOn(isOn);
		if (isChecked) {
			((SmartLightControlActivity) getActivity()).onDynamicPowerChanged(
					false, -1);

			((SmartLightControlActivity) getActivity())
					.pushControlToColorFragment(presenter.getControlObj());
		}
	}

	/**
	 * Does nothing unless the presenter has a selection; otherwise it unmarks that grid item and
	 * clears the presenter's selection.
	 */
	public void clearSelectedItem() {
		if (presenter.isSelected()) {
			themeAdapter.setSelectedItem(mGridTheme,
					presenter.getSelected(), false);
			presenter.clearSelection();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
