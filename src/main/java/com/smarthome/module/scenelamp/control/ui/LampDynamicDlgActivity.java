/*
 * Shows a dialog-style screen for editing one dynamic lamp mode, chosen by the "dynamicType"
 * extra: Cycle shows light, speed and interval bars, Flicker shows only the interval bar and
 * Spooky only the speed bar. onCreate binds views and calls initFromIntent, which runs setupModeUi
 * to set modeIndex and bar ranges, attaches one shared listener, then about 100 ms later fills the
 * bars from saved values or defaults. loadSavedValues also stores the raw storage text in
 * jsonDynamicText, and saveValues reparses it so entries for other devices and modes survive. OK
 * saves the values and returns them with the caller's "position" as the result code; every other
 * exit returns -1.
 */
package com.smarthome.module.scenelamp.control.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.FunSDK;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.utils.ViewTranslator;
import com.mobile.myeye.utils.StringUtils;
import com.smarthome.util.DynamicSceneStorage;
import com.xm.xmsmarthome.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LampDynamicDlgActivity extends Activity implements
		View.OnClickListener {
	@BindView(R.id.seekbar_interval)
	public SeekBar mSeekBarInterval;
	@BindView(R.id.seekbar_light)
	public SeekBar mSeekBarLight;
	@BindView(R.id.seekbar_speed)
	public SeekBar mSeekBarSpeed;
	@BindView(R.id.tv_light_num)
	public TextView mTxtLightNum;
	@BindView(R.id.tv_interval_time)
	public TextView mTxtIntervalTime;
	@BindView(R.id.tv_speed_num)
	public TextView mTxtSpeedNum;
	@BindView(R.id.btn_ok)
	public Button mBtnOK;
	@BindView(R.id.btn_default)
	public Button mBtnDefault;
	@BindView(R.id.layoutRoot)
	public RelativeLayout mRelaLayoutRoot;
	@BindView(R.id.relative_interval)
	public RelativeLayout mRelaLayoutInterval;
	@BindView(R.id.relative_speed)
	public RelativeLayout mRelaLayoutSpeed;
	@BindView(R.id.relative_light)
	public RelativeLayout mRelaLayoutLight;
	@BindView(R.id.tv_title)
	public TextView mTxtTitle;

	/**
	 * Mode names in index order; modeIndex points into this array, and the same strings are
	 * compared with the "dynamicType" extra and used as JSON keys in storage.
	 */
	private static final String[] modeNames = new String[] { "Cycle",
			"Flicker", "Spooky" };
	/**
	 * Stays -1 when dynamicType matches no name, so readSeekBarValues returns null and
	 * loadSavedValues skips parsing.
	 */
	private int modeIndex = -1;
	private String dynamicType;
	/**
	 * Set by loadSavedValues ("" when storage is empty) and reparsed by saveValues; while still
	 * null, saveValues starts from an empty object.
	 */
	private String jsonDynamicText = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_lamp_dynamic);
		ViewTranslator.translateViewGroup((RelativeLayout) findViewById(R.id.layoutRoot));
		ButterKnife.bind(this);
		initFromIntent();
	}

	private void initFromIntent() {
		dynamicType = getIntent().getStringExtra("dynamicType");
		// Without a mode type there is nothing to edit, so the screen closes with result -1.
		if (StringUtils.isNullOrEmpty(dynamicType)) {
			setResult(-1);
			finish();
		} else {
			setupModeUi();
			bindSeekBarListeners();
			// Runs on the main looper after the bar maxima from setupModeUi are already in place,
			// so setProgress is clamped to the right range.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					int[] val = loadSavedValues();
					if(null==val){
						setDefaultValues();
					}else{
						applySavedValues(val);
					}
				}
			}, 100);
		}
	}

	// Saved values are stored as JSON keyed by device id, then by mode name.
	private int[] loadSavedValues() {
		int[] valArray = null;
		jsonDynamicText = DynamicSceneStorage.readDynamicText();
		// Nothing stored yet: null is returned, the caller applies defaults, and saveValues later
		// builds a fresh object.
		if (jsonDynamicText == null) {
			jsonDynamicText = "";
		} else {
			JSONObject jsonAllDev = null;
			try {
				JSONObject jsonObject = new JSONObject(jsonDynamicText);
				// get throws JSONException when this device or mode has no entry; the catch turns
				// that into null, so the caller falls back to defaults.
				jsonAllDev = (JSONObject) jsonObject.get(DeviceManager
						.getInstance().currentDevId);
				if (jsonAllDev != null && modeIndex >= 0
						&& (jsonAllDev instanceof JSONObject)) {
					JSONArray jsonDynamicArray = (JSONArray) jsonAllDev
							.get(modeNames[modeIndex]);
					// Copies the stored array in order; for Cycle it is [light, speed ms, interval
					// ms], for the other modes a single value.
					valArray = new int[jsonDynamicArray.length()];
					for (int jj = 0; jj < jsonDynamicArray.length(); jj++) {
						valArray[jj] = jsonDynamicArray.getInt(jj);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				valArray = null;
			}
		}
		return valArray;
	}

	private void setupModeUi() {
		// Cycle ranges: light 0–99, interval 0–8 steps and speed 0–20 steps (each step is 5 ms).
		// Flicker's interval runs 0–1000 ms and Spooky's speed 0–20.
		if (dynamicType.equals(modeNames[0])) {
			mTxtTitle.setText(FunSDK.TS("Colorful mode settings"));
			mSeekBarLight.setMax(99);
			mSeekBarInterval.setMax(8);
			mSeekBarSpeed.setMax(20);
			mRelaLayoutInterval.setVisibility(View.VISIBLE);
			mRelaLayoutLight.setVisibility(View.VISIBLE);
			mRelaLayoutSpeed.setVisibility(View.VISIBLE);
			modeIndex = 0;
		} else if (dynamicType.equals(modeNames[1])) {
			mTxtTitle.setText(FunSDK.TS("Flashing mode settings"));
			mSeekBarInterval.setMax(1000);
			mRelaLayoutInterval.setVisibility(View.VISIBLE);
			modeIndex = 1;
		} else if (dynamicType.equals(modeNames[2])) {
			mTxtTitle.setText(FunSDK.TS("Flame mode setting"));
			mSeekBarSpeed.setMax(20);
			mRelaLayoutSpeed.setVisibility(View.VISIBLE);
			modeIndex = 2;
		}
	}

	private void bindSeekBarListeners() {
		mSeekBarInterval.setOnSeekBarChangeListener(seekBarListener);
		mSeekBarLight.setOnSeekBarChangeListener(seekBarListener);
		mSeekBarSpeed.setOnSeekBarChangeListener(seekBarListener);
	}

	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			updateValueText(seekBar, progress);

		}
	};

    /**
     * Turns bar progress into label text. Cycle interval is progress*5+10 (progress 8 gives
     * "50ms") and Cycle speed is progress*5 (20 gives "100ms"). Flicker interval and Spooky speed
     * are shown raw.
     */
    private void updateValueText(SeekBar seekBar, int progress) {
        switch (seekBar.getId()) {
            case  R.id.seekbar_interval :
            	if (modeIndex == 0) {
            		mTxtIntervalTime.setText(progress * 5 + 10 + "ms");
    			} else if (modeIndex == 1) {
    				mTxtIntervalTime.setText(progress+"ms");
    			}
                break;
            case  R.id.seekbar_light :
            	 mTxtLightNum.setText("" + progress);
                 break;
            case  R.id.seekbar_speed :
            	if (modeIndex == 0) {
            		mTxtSpeedNum.setText(progress * 5 + "ms");
                } else if (modeIndex == 2) {
        			mTxtSpeedNum.setText(progress+"ms");
        		}
                break;
        }
    }

	/**
	 * Uses the same conversion as the labels, so stored values are milliseconds. For example,
	 * Cycle defaults light 99, speed 2 and interval 0 give [99, 10, 10]. Returns null when
	 * modeIndex is -1.
	 */
	private int[] readSeekBarValues() {
		int[] dataArray = null;
		switch (modeIndex) {
		case 0:
			dataArray = new int[3];
			dataArray[0] = mSeekBarLight.getProgress();
			dataArray[1] = mSeekBarSpeed.getProgress()*5;
			dataArray[2] = mSeekBarInterval.getProgress()*5+10;
			break;
		case 1:
			dataArray = new int[1];
			dataArray[0] = mSeekBarInterval.getProgress();
			break;
		case 2:
			dataArray = new int[1];
			dataArray[0] = mSeekBarSpeed.getProgress();
			break;
		default:
			break;
		}
		return dataArray;
	}

	/**
	 * Reverses readSeekBarValues; for Cycle, [99, 10, 30] gives light 99, speed 10/5 = 2 and
	 * interval (30-10)/5 = 4. It expects three entries for Cycle and one for the other modes.
	 */
	private void applySavedValues(int[] valArray) {
		switch (modeIndex) {
		case 0:
			mSeekBarLight.setProgress(valArray[0]);
			mSeekBarSpeed.setProgress(valArray[1]/5);
			mSeekBarInterval.setProgress((valArray[2]-10)/5);
			// An interval of 10 ms maps to progress 0; if the bar is already at 0, setProgress
			// fires no change callback, so the label is written here.
			if (valArray[2] == 10) {
				mTxtIntervalTime.setText("10ms");
			}
			break;
		case 1:
			mSeekBarInterval.setProgress(valArray[0]);
			break;
		case 2:
			mSeekBarSpeed.setProgress(valArray[0]);
			break;
		default:
			break;
		}
	}

	private void setDefaultValues() {
		switch (modeIndex) {
		case 0:
			mSeekBarLight.setProgress(99);
			mSeekBarSpeed.setProgress(2);
			// Moving to 1 and then back to 0 forces a progress change, so onProgressChanged writes
			// "10ms" even when the bar already sat at 0.
			mSeekBarInterval.setProgress(1);
			mSeekBarInterval.setProgress(0);//default interval is 10ms
			break;
		case 1:
			mSeekBarInterval.setProgress(80);
			break;
		case 2:
			mSeekBarSpeed.setProgress(9);
			break;
		default:
			break;
		}
	}

	/**
	 * Merges one mode's values into the stored JSON as deviceId → modeName → array. Text that
	 * cannot be parsed is replaced by an empty object.
	 */
	private void saveValues(int[] dataArray) {
		JSONObject savedObj = null;
		if (!StringUtils.isNullOrEmpty(jsonDynamicText)) {
			try {
				savedObj = new JSONObject(jsonDynamicText);
			} catch (JSONException e1) {
				e1.printStackTrace();
				savedObj = new JSONObject();
			}
		} else {
			savedObj = new JSONObject();
		}
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < dataArray.length; i++) {
			jsonArray.put(dataArray[i]);
		}
		try {
			// isNull is true when the device key is missing or holds JSON null; then a new
			// per-device object is created. Otherwise only this mode's key is replaced, and the
			// device's other modes are kept.
			if (savedObj.isNull(DeviceManager.getInstance().currentDevId)) {
				savedObj.put(DeviceManager.getInstance().currentDevId,
						new JSONObject().put(modeNames[modeIndex], jsonArray));
			} else {
				JSONObject subObj = (JSONObject) savedObj.get(DeviceManager
						.getInstance().currentDevId);
				subObj.put(modeNames[modeIndex], jsonArray);
				savedObj.put(DeviceManager.getInstance().currentDevId,
						subObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DynamicSceneStorage.saveDynamicText(savedObj.toString());
	}

	/**
	 * OK returns the caller's "position" extra (default -1) as the result code, with "dynamicType"
	 * and "dataArray" extras. Default resets the bars without saving. A tap on the root layout
	 * dismisses with -1.
	 */
	@Override
	@OnClick({R.id.btn_ok, R.id.btn_default, R.id.layoutRoot})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			int[] dataArray = readSeekBarValues();
			if(dataArray==null){
				setResult(-1);
				finish();
			}else{
				saveValues(dataArray);
			}
			
			Intent intent = new Intent();
			intent.putExtra("dynamicType", dynamicType);
			intent.putExtra("dataArray", dataArray);
			int position = getIntent().getIntExtra("position", -1);
			setResult(position, intent);

			finish();
			break;
		case R.id.btn_default:
			setDefaultValues();
			break;
		case R.id.layoutRoot:
			setResult(-1);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Back closes with result -1 without passing the key to super; all other keys go through the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(-1);
			finish();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
