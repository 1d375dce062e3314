/*
 * Shows a rename dialog for a device or group, prefilled from its arguments, and passes the
 * trimmed name to inputListener on OK. The dialog is sized to 95% of the display width, and the
 * keyboard is raised once the field is laid out. Typing beyond 31, as measured by
 * StringUtils.getTextLength, marks the field with an error but does not stop input. OK rejects
 * too-long and empty input with a toast and closes the dialog only for a valid name.
 */
package com.mobile.myeye.dialog;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.utils.ViewTranslator;
import com.smarthome.util.InputMethodUtils;
import com.xm.xmsmarthome.R;

public class ModifyDlg extends DialogFragment {
    public interface InputListener {
        void onInputConfirmed(String input);
    }
    public InputListener inputListener;

    public void setInputListener(InputListener listener) {
        this.inputListener = listener;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Width is 95% of the whole display, e.g. 1080 px gives 1026, while the current window
        // height is kept.
        getDialog().getWindow().setLayout((int) (metrics.widthPixels * 0.95), getDialog().getWindow().getAttributes().height);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        View root = inflater.inflate(R.layout.dlg_modify, container);
        ViewTranslator.translateViewGroup((ViewGroup) root);
        
        final EditText inputEdit = (EditText) root.findViewById(R.id.etxt_input_value);
        // Posting delays showing the keyboard until the field is attached and can take focus.
        inputEdit.post(new Runnable(){
			@Override
			public void run(){
				InputMethodUtils.showSoftInput(inputEdit);
			}
		});
        
        // Arguments must be set before showing, because both lookups call getArguments() without a
        // null check.
        if (getArguments().getBoolean("isGroup", false)) {
			((TextView) root.findViewById(R.id.txt_title_name)).setText((FunSDK.TS("modify_group_name")));
		}
        
        String nameString = getArguments().getString("deviceName");
        // With no name supplied, the field starts empty and shows a localized hint instead.
        if (nameString == null) {
            inputEdit.setHint(FunSDK.TS("Failed to obtain device name"));
        } else {
            inputEdit.setText(nameString);
        }
        inputEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int currentNumber = StringUtils.getTextLength(inputEdit.getText().toString());
				// Only flags the field; the length limit is enforced again on OK.
				if ( currentNumber > 31 ) {
					inputEdit.setError(FunSDK.TS("device_input_too_long"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

        
        Button okBtn = (Button) root.findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tempString = inputEdit.getText().toString().trim();
                int currentNumber = StringUtils.getTextLength(tempString);
                // Measured after trimming, so leading and trailing spaces do not count toward the
                // limit or make a name non-empty.
                if ( currentNumber > 31 ) {
					Toast.makeText(getActivity(), FunSDK.TS("device_input_too_long_failure"), Toast.LENGTH_LONG).show();
					return;
				}
                if(StringUtils.isEqualNullSafe(tempString,"")){
                    Toast.makeText(getActivity(),FunSDK.TS("devname_null") + tempString,Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closing.
                dismiss();
				if (inputListener != null) {
					inputListener.onInputConfirmed(tempString);
				}
            }
        });
        return root;
    }
}
