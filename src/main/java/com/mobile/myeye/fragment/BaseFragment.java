/*
 * Provides a base for fragments that use FunSDK. It records the host activity and screen size on
 * attach, builds the view through createFragmentView, and runs ViewTranslator over the root group
 * that findRootGroup finds. ProgressHelper is bound to the activity from onResume until onStop.
 * The fragment registers with FunSDK through getSdkId and releases that id in onDestroy, and it
 * forwards resume and destroy to an optional presenter. Id-based helpers read and write integer
 * values on views in mLayout, so they need onCreateView to have run first.
 */
package com.mobile.myeye.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.myeye.base.FragmentCallback;
import com.mobile.myeye.utils.ViewTranslator;
import com.mobile.myeye.utils.WifiUtils;
import com.mobile.myeye.widget.ImageStateTag;
import com.smarthome.base.BaseDeviceFragment;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

/**
 * T is the presenter type; presenter stays null unless a subclass sets it, and the lifecycle
 * forwarding skips it in that case.
 */
public abstract class BaseFragment<T extends BaseDeviceFragment> extends Fragment implements View.OnClickListener, IFunSDKResult, FragmentCallback {

    /**
     * Static, so every instance shares one value: the simple class name of whichever fragment
     * attached most recently.
     */
    protected static String TAG;
    protected WifiUtils deviceHelper;
    protected int screenWidth, screenHeight;
    protected View mLayout;
    protected Activity activity;
    public T presenter;
    /**
     * Starts at a fixed seed that getSdkId passes to FunSDK.GetId; onDestroy unregisters whatever
     * value the field holds at that point.
     */
    private int sdkUserId = 16711935;
    protected DisplayMetrics displayMetrics;

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        TAG = this.getClass().getSimpleName();

        // The metrics are read only here, so screenWidth and screenHeight are pixel sizes from the
        // last attach.
        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        deviceHelper = WifiUtils.getInstance(getActivity());
        mLayout = createFragmentView(inflater, container, savedInstanceState);
        // Loading indicators are re-enabled every time a view is built, before the text
        // translation walks the tree.
        ProgressHelper.setLoadingEnabled(true);
        // findRootGroup can return null when there is neither a layoutRoot view nor a focused
        // view; the result goes straight to ViewTranslator.
        ViewTranslator.translateViewGroup(findRootGroup(mLayout));
        return mLayout;
    }

    /***
     * 接收处理{@link IFunSDKResult}中活跃信息
     */
    public void dispatchMessage(Message msg, MsgContent msgContent, boolean bIsOK) {
        // Passes the message code, arg1, the content string and the success flag to
        // ProgressHelper, which decides what to show.
        ProgressHelper.showError(msg.what, msg.arg1, msgContent.str,
                bIsOK);
    }

    public void hideProgress() {
        ProgressHelper.dismiss();
    }

    public void showProgress() {
        ProgressHelper.show();
    }

    /**
     * Synchronized so that concurrent callers don't interleave the read and the write. Each call
     * hands the current id to FunSDK.GetId and stores what comes back, which is the value
     * onDestroy later unregisters.
     */
    public synchronized int getSdkId() {
        sdkUserId = FunSDK.GetId(sdkUserId, this);
        return sdkUserId;
    }

    /**
     * Prefers the layoutRoot view inside the given view. Failing that, it falls back to the
     * activity's focused view and its ancestors, and it returns null when neither exists.
     */
    protected ViewGroup findRootGroup(View view) {
        ViewGroup root = (ViewGroup) view.findViewById(R.id.layoutRoot);
        if (root == null) {
            View v = activity.getCurrentFocus();
            if (v != null) {
                ViewParent p = v.getParent();
                if (p != null) {
                    // The direct parent is taken first, so root is already set even if the climb
                    // loop never runs.
                    root = (ViewGroup) p;
                    p = p.getParent();
                    // climb up to the outermost ViewGroup above the focused view
                    while (p != null && p instanceof ViewGroup) {
                        root = (ViewGroup) p;
                        p = p.getParent();
                    }
                } else {
                    // A focused view with no parent is used as the root itself.
                    root = (ViewGroup) v;
                }
            }
        }
        return root;
    }

    @Override
    public void onResume() {
        ProgressHelper.attach(getActivity());
        if(presenter != null) presenter.onResume();
        super.onResume();
    }

    @Override
    public void onStop() {
        ProgressHelper.detach(getActivity());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Releases the id last stored by getSdkId, or the initial seed if getSdkId was never
        // called.
        FunSDK.UnRegUser(sdkUserId);
        if(presenter != null) presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // The image state is switched before onViewClicked, so the handler already sees the tag
        // after toggle.
        if (view instanceof ImageView) {
            Object obj = view.getTag();
            if (obj != null && obj instanceof ImageStateTag) {
                ImageStateTag tag = (ImageStateTag) obj;
                tag.toggle((ImageView) view);
            }
        }
        onViewClicked(view.getId());
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // The default ignores every SDK result and returns 0; subclasses call super and then
        // switch on msg.what.
        return 0;
    }

    /**
     * Attaches an ImageStateTag that pairs the yes image and value with the no image and value;
     * onClick, setIntValue and getIntValue then work through it. Returns -1 when the id is not in
     * mLayout and 0 otherwise.
     */
    public int setViewTag(int resId, int iYesRes, int iNoRes, int iYesValue, int iNoValue) {
        ImageView image = (ImageView) mLayout.findViewById(resId);
        if (image == null) {
            return -1;
        }
        image.setTag(new ImageStateTag(iYesRes, iYesValue, iNoRes, iNoValue));
        return 0;
    }

    /**
     * Writes an int into the view with the given id, converting it according to the widget type. A
     * missing view returns 0, and an unsupported type logs the id and returns -1. For a CheckBox,
     * only 1 checks it and any other value unchecks it.
     */
    public int setIntValue(int resId, int value) {
        View view = mLayout.findViewById(resId);
        if (view == null) {
            return 0;
        }

        if (view instanceof EditText) {
            ((EditText) view).setText(String.valueOf(value));
        } else if (view instanceof CheckBox) {
            ((CheckBox) view).setChecked(value == 1);
        } else if (view instanceof SeekBar) {
            ((SeekBar) view).setProgress(value);
        } else if (view instanceof ImageView) {
            Object tag = view.getTag();
            if (tag instanceof ImageStateTag) {
                ((ImageStateTag)tag).setValue((ImageView) view, value);
            }
        } else if(view instanceof Spinner){
            Spinner spinner = (Spinner)view;
            Object tag = view.getTag();
            // Spinners carry an int[] tag that maps positions to values, and the first position
            // whose value matches is selected. For example, tag {0,5,10} with value 5 selects
            // position 1; with no match the selection is left unchanged.
            if(tag != null && tag instanceof int[]
                    ){
                int[] array = (int[])tag;
                for(int i = 0; i < array.length; i ++){
                    if(value == array[i]){
                        spinner.setSelection(i);
                        return 0;
                    }
                }
            }
        } else {
            System.err.println("SetIntValue:" + resId);
            return -1;
        }
        return 0;
    }

    /**
     * The reverse of setIntValue. It returns 0 for a missing view, an unsupported type, an
     * untagged image or spinner, or an out-of-range spinner position.
     */
    public int getIntValue(int resId) {
        View view = mLayout.findViewById(resId);
        int value = 0;
        if (view == null) {
            return value;
        }

        if (view instanceof EditText) {
            try {
                value = Integer.valueOf(((EditText) view).getText().toString());
            } catch (NumberFormatException e) {
                // Empty or non-numeric text reads as 0, like a missing view.
            }
        } else if (view instanceof CheckBox) {
            value = ((CheckBox) view).isChecked() ? 1 : 0;
        } else if (view instanceof SeekBar) {
            value = ((SeekBar) view).getProgress();
        } else if (view instanceof ImageView) {
            Object tag = view.getTag();
            if (tag instanceof ImageStateTag) {
                ImageStateTag imageTag = (ImageStateTag) tag;
                value = imageTag.getValue();
            }
        } else if(view instanceof Spinner){
            Spinner spinner = (Spinner)view;
            Object tag = view.getTag();
            if(tag != null && tag instanceof int[]
                    ){
                int[] array = (int[])tag;
                int position = spinner.getSelectedItemPosition();
                // getSelectedItemPosition returns -1 when nothing is selected, and the tag may be
                // shorter than the list, so both bounds are checked. For example, tag {0,5,10} at
                // position 2 gives 10.
                if(array != null && position >= 0 && array.length > position) {
                    value = array[position];
                }
            }
        } else {
            System.err.println("GetIntValue:" + resId);
        }
        return value;
    }

    public void setViewEnabled(int resId, boolean enabled) {
        View view = mLayout.findViewById(resId);
        if (view == null) {
            return;
        }

        view.setEnabled(enabled);
    }

    public void setImageResId(int resId, int iResId) {
        ImageView image = (ImageView) mLayout.findViewById(resId);
        if (image != null) {
            image.setImageResource(iResId);
        }
    }

    public void setViewVisibility(int resId, int visibility) {
        View view = mLayout.findViewById(resId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

}
