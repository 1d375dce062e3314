/*
 * Shows the smart light's settings screen as a six-tile grid, each tile an icon and a label taken
 * by index from two parallel arrays. initialize sets the layout and title, builds the tile maps,
 * then attaches a SimpleAdapter and a click listener to the grid. A tile click opens the timing
 * task list (position 0) or DevSettingActivity (position 2), while positions 1, 3, 4 and 5 show an
 * alert. The title button title_btn1 closes the screen, and SDK results are ignored.
 */
package com.smarthome.module.scenelamp.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.dialog.AlertDialogHelper;
import com.mobile.myeye.setting.DevSettingActivity;
import com.smarthome.util.StatusBarUtils;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmartLightSettingsActivity extends BaseActivity {
	private GridView mGridView;
	private List<HashMap<String, Object>> itemData;
	private SimpleAdapter settingsAdapter;
	/**
	 * Same order and length as itemLabels: tile i shows itemIcons[i] with itemLabels[i], and the
	 * positions handled in itemClickListener follow this order.
	 */
	private int[] itemIcons = new int[] {
			R.drawable.smartlight_control_timing,
			R.drawable.smartlight_control_cooperation,
			R.drawable.smartlight_control_setting,
			R.drawable.smartlight_control_history,
			R.drawable.smartlight_control_selectteam,
			R.drawable.smartlight_control_delete };

	/**
	 * Labels are fetched through FunSDK.TS once, when the activity object is constructed.
	 */
	private String[] itemLabels = new String[] { FunSDK.TS("timeTask"),
			FunSDK.TS("Intelligent linkage"), FunSDK.TS("Settings"),
			FunSDK.TS("History"), FunSDK.TS("Select group"),
			FunSDK.TS("general_delete") };

	private ImageView showImageView;

	@Override
	public void initialize(Bundle bundle) {
		setContentView(R.layout.activity_smartlight_settings);
		setTitleText(FunSDK.TS("Smart_Light"));
		setTitleLeftButton(true, 0);
		// itemData must exist before initGridView hands it to the adapter.
		initItemData();
		initGridView();
	}

	private void initItemData() {
		itemData = new ArrayList<HashMap<String, Object>>();
		// The loop runs over itemLabels.length and indexes itemIcons with the same i, so a shorter
		// icon array would throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < itemLabels.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("img", itemIcons[i]);
			map.put("text", itemLabels[i]);
			itemData.add(map);
		}
	}

	private void initGridView() {
		StatusBarUtils.setStatusBarColor(this,
				getResources().getColor(R.color.theme_blue));

		showImageView = (ImageView) findViewById(R.id.iv_show);
		showImageView.setOnClickListener(this);

		mGridView = (GridView) findViewById(R.id.img_gv);

		// The "img" and "text" keys of each map fill the R.id.img and R.id.text views of one item
		// layout.
		settingsAdapter = new SimpleAdapter(this, itemData,
				R.layout.smartlight_settings_item, new String[] { "img", "text" },
				new int[] { R.id.img, R.id.text });

		mGridView.setAdapter(settingsAdapter);
		mGridView.setOnItemClickListener(itemClickListener);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position equals the index in itemData, so each case is tied to the array order
			// above.
			switch (position) {
			case 0:
				Intent intent1 = new Intent(SmartLightSettingsActivity.this,
						TimingTaskListActivity.class);
				startActivity(intent1);
				break;
			case 1:
			case 3:
			case 4:
			case 5:
				AlertDialogHelper.showAlert(SmartLightSettingsActivity.this,
						FunSDK.TS("No Synthetic video"), null);
				break;
			case 2:
				Intent intent2 = new Intent(SmartLightSettingsActivity.this,
						DevSettingActivity.class);
				startActivity(intent2);
				break;
			}
		}
	};

	@Override
	public void onViewClicked(int viewId) {
		switch (viewId) {
		case R.id.title_btn1:
			finish();
			break;
		}
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent ex) {

		// Returns 0 for every message without reading it.
		return 0;
	}

}
