/*
 * Shows a two-step dialog for pairing a remote. The user first taps a confirmation row, which
 * ticks its checkbox and enables the Pair button. Pressing Pair swaps to a waiting view with a
 * looping animation and asks the owning activity to send a "StartAddDev" command. initDialog
 * builds the views and installs a dismiss listener that restores the starting state, so each
 * reopening begins again at the confirmation step. The owner activity must be a RemoteActivity,
 * because onClick casts it to one.
 */
package com.mobile.myeye.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.mobile.myeye.setting.RemoteActivity;
import com.mobile.myeye.utils.ViewTranslator;
import com.mobile.myeye.widget.MyCheckBox;
import com.xm.xmsmarthome.R;

public class RemotePairDialog extends CommonDialog{

	private LinearLayout pairLayout;
	private MyCheckBox pairCheckBox;
	private LinearLayout waitLayout;
	/**
	 * Kept so that onClick can reach the activity's sendCommand once Pair is pressed.
	 */
	private Activity ownerActivity;
	private AnimationDrawable loadingAnimation;
	
	public RemotePairDialog(Activity activity) {
		super(activity);
	}

	@Override
	public void initDialog(Activity activity) {
		this.ownerActivity = activity;
		super.initDialog(activity);
		
		View contentView = LayoutInflater.from(activity).inflate(R.layout.dlg_remote_pair, null);
		ViewTranslator.translateViewGroup((ViewGroup)contentView);
		pairLayout = (LinearLayout)contentView.findViewById(R.id.ll_remote_pair);
		pairCheckBox = (MyCheckBox)contentView.findViewById(R.id.cb_remote_pair_checked);
		waitLayout = (LinearLayout)contentView.findViewById(R.id.remote_pair_ll);
		TextView tv = (TextView)contentView.findViewById(R.id.remote_pair_tv);
		// Index 1 of getCompoundDrawables is the top drawable. The layout must set an
		// animation-list there, or this cast fails.
		loadingAnimation = (AnimationDrawable)tv.getCompoundDrawables()[1];
		
		// Hides the scrolling text area and shows the frame area, so the inflated pair layout is
		// what appears in the dialog body.
		views.contentScroll.setVisibility(View.GONE);
		views.contentFl.setVisibility(View.VISIBLE);
		setPromptVisible(false);
		
		setViewText(R.id.left_btn, FunSDK.TS("Cancel"));		
		setViewText(R.id.right_btn, FunSDK.TS("Pair"));
		// Pair stays disabled until the confirmation row has been ticked.
		setViewEnabled(R.id.right_btn, false);
		
		setTitle(FunSDK.TS("Pair"));
		setContentView(contentView);
		pairLayout.setOnClickListener(this);
		
		// Puts the views back to the confirmation step and stops the animation, so the next show
		// does not open on the waiting view.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				pairLayout.setVisibility(View.VISIBLE);
				waitLayout.setVisibility(View.GONE);
				pairCheckBox.setChecked(false);
				setViewEnabled(R.id.ll_remote_pair, true);
				setViewEnabled(R.id.right_btn, false);
				loadingAnimation.stop();
			}
		});
	}

	@Override
	public void onInitialize() {
		super.onInitialize();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id)
		{
			case R.id.left_btn:
			case R.id.prompt_close:
				onDismiss();
				break;
			// When the row is unchecked, this checks it, disables the row itself and enables Pair.
			// When it is already checked, it is only unchecked, and Pair keeps its current state.
			case R.id.ll_remote_pair:
				if(pairCheckBox.isChecked()) {
					pairCheckBox.setChecked(false);
				} else {
					pairCheckBox.setChecked(true);
					setViewEnabled(R.id.ll_remote_pair, false);
					setViewEnabled(R.id.right_btn, true);
				}
				break;
			case R.id.right_btn:
				// Disables Pair before sending, so a second tap cannot send the command again
				// while the request is waiting.
				pairLayout.setVisibility(View.GONE);
				waitLayout.setVisibility(View.VISIBLE);
				setViewEnabled(R.id.right_btn, false);
				((RemoteActivity)ownerActivity).sendCommand("StartAddDev", "x1Remote", "", 20000, -1);
				loadingAnimation.start();
				break;
			default:
				break;
		}
	}
}
