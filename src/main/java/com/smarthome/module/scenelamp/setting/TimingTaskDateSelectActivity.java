/*
 * Lists the seven weekdays so the days of a timer task can be picked, and returns them as a bit
 * mask. The incoming date mask sets each row's selected flag, and row taps flip those flags,
 * clearing all other rows in single mode. Confirming rebuilds the mask from the flags and returns
 * it in the Date extra with result code 2. Bit i stands for weekNames[i], with Monday as bit 0,
 * and single mode adds the 0x80 flag.
 */
package com.smarthome.module.scenelamp.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.base.BaseActivity;
import com.smarthome.module.scenelamp.adapter.CommonViewHolder;
import com.smarthome.module.scenelamp.adapter.SimpleListAdapter;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.List;

public class TimingTaskDateSelectActivity extends BaseActivity {
	
	/*********************************
	 * 日期按位保存：第i位对应星期列表的第i项（星期一为第0位）
	 * 单选（一次性）时额外设置第7位 0x80
	 * *************/
	private RelativeLayout rootLayout;
	private RelativeLayout mButtomLayout;
	private ListView weekListView;
	private TextView cancelTV;
	private TextView sureTV;

	private SimpleListAdapter<Bundle> dateAdapter;
	private List<Bundle> dateItems;
	/**
	 * Set from the mSelectType extra, which the caller fills with its repeat type, so 1 means a
	 * one-off task.
	 */
	private int selectType = 0;//0：多选（默认），1：单选
	private String[] weekNames = {FunSDK.TS("monday"),FunSDK.TS("tuesday"),FunSDK.TS("wednesday"),FunSDK.TS("thursday"),FunSDK.TS("friday"),
			FunSDK.TS("saturday"),FunSDK.TS("sunday")};
	/**
	 * Holds the mask read in initData, and later the one rebuilt by collectSelectedDays.
	 */
	private int selectedDays = 0;

	@Override
	public void initialize(Bundle bundle) {
		setContentView(R.layout.activity_taskadd_dateselect);
		selectType = getIntent().getIntExtra("mSelectType", 0);
		initViews();
		initData();
	}

	private void initViews() {
		mButtomLayout = (RelativeLayout) findViewById(R.id.rl_week);
		Animation animation = AnimationUtils.loadAnimation(this,R.anim.popshow_anim);
		rootLayout = (RelativeLayout) findViewById(R.id.layoutRoot);
		rootLayout.setOnClickListener(this);
		mButtomLayout.setAnimation(animation);
		weekListView = (ListView) findViewById(R.id.lv_week);
		cancelTV = (TextView) findViewById(R.id.tv_cancel);
		sureTV = (TextView) findViewById(R.id.tv_sure);
		cancelTV.setOnClickListener(this);
		sureTV.setOnClickListener(this);
	}

	private void initData() {
		selectedDays = getIntent().getIntExtra("date", 0);
		dateItems = new ArrayList<>();
		for(int i = 0; i < weekNames.length; i++){
			Bundle bundle = new Bundle();
			bundle.putString("name", weekNames[i]);
			// Row i is preselected from bit i, e.g. mask 0x05 selects Monday and Wednesday; bit 7
			// has no row and is ignored.
			bundle.putBoolean("selected", ((selectedDays >>i) & 1) == 1);
			dateItems.add(bundle);
		}

		dateAdapter = new SimpleListAdapter<Bundle>(this,dateItems,R.layout.adapter_taskdateselect_mult_item) {
			@Override
			public void convert(CommonViewHolder helper,Bundle item, int position) {
				boolean selected = item.getBoolean("selected", false);
				
				helper.setText(R.id.tv_week, item.getString("name"));
				helper.setImageResource(R.id.iv_switch,selected ? R.drawable.smartlight_timingtask_on : R.drawable.smartlight_timingtask_off);
				// The tag lets the click handler find this row's switch image without rebinding
				// the list.
				helper.setTag(R.id.iv_switch, "selected:"+position);
			}
		};

		weekListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Bundle item = dateItems.get(position);
				boolean selected = item.getBoolean("selected", false);
				// In multi mode only the tapped row's image is swapped in place, and its Bundle
				// flag is updated too so a later rebind shows the same state. Single mode instead
				// clears every other row and redraws the whole list.
				ImageView imageView = (ImageView) weekListView.findViewWithTag("selected:"+position);
				if(imageView != null){
					imageView.setImageResource(selected?R.drawable.smartlight_timingtask_off:R.drawable.smartlight_timingtask_on);
				}
				item.putBoolean("selected", !selected);
				if (selectType == 1) {
					for(int i = 0; i < dateItems.size(); i++){
						if(i != position){
							dateItems.get(i).putBoolean("selected", false);
						}
					}
					dateAdapter.notifyDataSetChanged();
				}
			}
		});
		weekListView.setAdapter(dateAdapter);
	}

	@Override
	public void onViewClicked(int id) {
		switch (id) {
			case R.id.layoutRoot:
				// Tapping outside the panel or cancel finishes without a result, so the caller
				// keeps its mask.
				finish();
				break;
			case R.id.tv_cancel:
				finish();
				break;
			case R.id.tv_sure:
				collectSelectedDays();
				Intent intent = new Intent();
				System.out.println("date="+selectedDays);
				intent.putExtra("Date", selectedDays);
				setResult(2, intent);
				finish();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 确认选择处理
	 */
	private void collectSelectedDays(){
		// Rebuilds the mask from the row flags, where 2^i is bit i. Single mode stops at the first
		// selected row and then always sets 0x80, e.g. Friday (i = 4) gives 16 | 128 = 144, and no
		// selection gives 128.
		selectedDays = 0;
		for(int i = 0; i < dateItems.size(); i++){
			Bundle  bundle = dateItems.get(i);
			boolean selected = bundle.getBoolean("selected", false);
			if(selected){
				selectedDays |= (int)Math.pow(2f, i);
				if (selectType == 1) {
					break;
				}
			}
		}
		if (selectType == 1) {
			selectedDays |= 0x80;
		}
	}
	@Override
	public int OnFunSDKResult(Message message, MsgContent msgContent) {
		return 0;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with RESULT_OK, which the calling screen does not treat as a date result.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			setResult(RESULT_OK);
			finish();
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
}
