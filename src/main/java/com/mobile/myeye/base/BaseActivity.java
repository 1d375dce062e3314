/*
 * An abstract activity base whose onCreate records display metrics, attaches the shared progress
 * helper, calls the subclass's initialize, then translates the root view tree and wires click and
 * seek-bar listeners across it before registering with the application. Clicks on wired views pass
 * through onClick, which lets an ImageStateTag act on image views and then forwards the view id to
 * onViewClicked. lifecycleState records the current callback stage as a number, and onResume and
 * onDestroy are forwarded to the optional presenter. The id-based helpers read and write view
 * values as ints or strings: a CheckBox maps to 1 or 0, a SeekBar to its progress, a tagged
 * ImageView to its tag's value, and a Spinner through an int[] tag that holds one value per
 * position. Only views present when initialize returns are translated and wired.
 */
package com.mobile.myeye.base;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.utils.ByteUtils;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.utils.FileLogger;
import com.mobile.myeye.utils.TitleBarUtils;
import com.mobile.myeye.utils.ViewTranslator;
import com.mobile.myeye.widget.ImageStateTag;
import com.smarthome.base.BaseController;
import com.smarthome.base.BaseFragment;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

/**
 * Abstract because initialize, onViewClicked and the FunSDK result callback are left to
 * subclasses; the type parameter fixes the controller type held in presenter.
 */
public abstract class BaseActivity<T extends BaseController> extends FragmentActivity
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, IFunSDKResult, ActivityCallback, BaseModel {
    /**
     * Static, so all subclasses share one value; each onCreate overwrites it with the class name
     * of the activity being created.
     */
    protected static String TAG = BaseActivity.class.getName();
    public float density;
    public MyEyeApplication myEyeApp;
    public int screenWidth = 0;
    public int screenHeight = 0;
    protected DisplayMetrics displayMetrics;
    protected FileLogger debugLogger;
    /**
     * Stage set by the callbacks below: 0 create, 1 start, 2 resume, 3 pause, 4 stop, 5 destroy, 6
     * restart.
     */
    protected int lifecycleState;
    /**
     * Null unless assigned elsewhere; when non-null it receives onResume and onDestroy.
     */
    protected T presenter;
    /**
     * When true, onCreate walks the root view tree after initialize and attaches listeners;
     * setting it false inside initialize is early enough to skip that walk.
     */
    protected boolean bindClicks = true;
    /**
     * Replaced by the id FunSDK.GetId returns; onDestroy passes its current value to
     * FunSDK.UnRegUser whether or not registerSdkUser ran.
     */
    private int sdkUserId = 0xff00ff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        lifecycleState = 0;
        super.onCreate(savedInstanceState);
        // A window feature must be requested before any content view is set, which is why this
        // comes before initialize.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Gives log output the concrete subclass name rather than the base class name.
        TAG = this.getClass().getName();
        myEyeApp = (MyEyeApplication) getApplication();

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (displayMetrics != null) {
            density = displayMetrics.density;

            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        }

        // Attached before initialize so progress calls made during setup act on this activity;
        // onResume attaches again and onStop detaches.
        ProgressHelper.attach(BaseActivity.this);
        initialize(savedInstanceState);

        // Runs after initialize so the layout built there is what gets translated and wired. With
        // no layoutRoot and no focused view, getRootLayout yields null and bindClickListeners
        // returns at once.
        ViewTranslator.translateViewGroup(getRootLayout());
        if (bindClicks) {
            bindClickListeners(getRootLayout(), this);
        }

        MyEyeApplication.getInstance().registerActivity(this);
    }

    /**
     * Hands the message's what and arg1 and the content string to the progress helper's error
     * display; messageContent must be non-null because its str is read directly.
     */
    public void handleSdkMessage(Message message, MsgContent messageContent, boolean isSuccess) {
        ProgressHelper.showError(message.what, message.arg1, messageContent.str, isSuccess);
    }

    public void showLoading() {
        ProgressHelper.show();
    }

    public void hideLoading() {
        ProgressHelper.dismiss();
    }

    /**
     * Feeds the current id back into FunSDK.GetId with this activity as the result receiver and
     * keeps the returned id for later unregistering in onDestroy.
     */
    public synchronized int registerSdkUser() {
        sdkUserId = FunSDK.GetId(sdkUserId, this);
        return sdkUserId;
    }

    /**
     * Refreshes the file logger on every call, logs the id, and returns DeviceManager's current
     * id, or "" when that id is null.
     */
    public synchronized String getCurrentDevId() {
        initDebugLogger();

        if (debugLogger != null) {
            debugLogger.writeLine("devId:" + DeviceManager.getInstance().currentDevId);
        }
        return DeviceManager.getInstance().currentDevId == null ? ""
                : DeviceManager.getInstance().currentDevId;
    }

    public synchronized void initDebugLogger() {
        debugLogger = FileLogger.getInstance(this);
    }

    /**
     * Prefers the view with id layoutRoot. Otherwise it starts from the focused view (its parent,
     * or the view itself when it has no parent) and climbs to the topmost ViewGroup ancestor. With
     * no layoutRoot and nothing focused it returns null.
     */
    public ViewGroup getRootLayout() {
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.layoutRoot);
        if (viewGroup == null) {
            View view = getCurrentFocus();
            if (view == null) {
                return viewGroup;
            }

            ViewParent viewParent = view.getParent();
            if (viewParent != null) {
                viewGroup = (ViewGroup) viewParent;
            } else {
                viewGroup = (ViewGroup) view;
            }

            viewParent = viewGroup.getParent();
            // Climbing stops at the first parent that is not a ViewGroup, which is the top of the
            // view hierarchy.
            while (viewParent instanceof ViewGroup) {
                viewGroup = (ViewGroup) viewParent;
                viewParent = viewGroup.getParent();
            }
        }
        return viewGroup;
    }

    /**
     * Walks the tree depth first. Containers are only descended into and never get a listener
     * themselves. SeekBar leaves always get this activity as their change listener, whatever
     * clickListener is passed, and every other leaf gets clickListener. Because onCreate runs this
     * after initialize, a click listener that initialize set on a leaf view is replaced.
     */
    public void bindClickListeners(ViewGroup viewGroup, View.OnClickListener clickListener) {
        if (viewGroup == null) {
            return;
        }

        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                bindClickListeners((ViewGroup) view, clickListener);
            } else {
                if (view instanceof SeekBar) {
                    ((SeekBar) view).setOnSeekBarChangeListener(this);
                } else {
                    view.setOnClickListener(clickListener);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        lifecycleState = 1;
        super.onStart();
    }

    @Override
    protected void onRestart() {
        // onRestart is followed by onStart, so stage 6 is soon replaced by 1.
        lifecycleState = 6;
        super.onRestart();
    }

    @Override
    protected void onResume() {
        lifecycleState = 2;
        // Attached again on each resume because onStop detaches it.
        ProgressHelper.attach(BaseActivity.this);
        if (presenter != null) {
            presenter.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        lifecycleState = 3;
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleState = 4;
        // Detached once the activity is no longer visible; onResume attaches it again.
        ProgressHelper.detach(BaseActivity.this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Teardown order: close the logger if getCurrentDevId or initDebugLogger created it,
        // unregister the SDK id, pass this class's simple name to the application's
        // finishActivity, and finally notify the presenter.
        super.onDestroy();
        lifecycleState = 5;
        if (debugLogger != null) {
            debugLogger.onClose();
        }
        FunSDK.UnRegUser(sdkUserId);
        MyEyeApplication.getInstance().finishActivity(getClass().getSimpleName());
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * Changes only the progress helper's text; it does not show the dialog.
     */
    protected void showMessage(String message) {
        ProgressHelper.setText(message);
    }

    /**
     * Same effect as showLoading.
     */
    protected void showWaitDialog() {
        ProgressHelper.show();
    }

    protected void hideWaitDialog() {
        ProgressHelper.dismiss();
    }

    /**
     * Expects the layout to contain title_name; the lookup result is used without a null check.
     */
    protected void setTitleText(CharSequence charSequence) {
        TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText(charSequence);
    }

    protected void setTitleRes(int resId) {
        TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText(resId);
    }

    // 0, 1 and 2 select a built-in back button style; any other value is a drawable resource
    protected void setTitleLeftButton(boolean visible, int resId) {
        // When visible is false nothing is changed; the button is not hidden.
        if (visible) {
            // Styles 0 and 2 use the same white back icon and differ only in the code passed to
            // applyTitleStyle. Any other value is used as a drawable id and skips applyTitleStyle.
            if (resId == 0) {
                ((ImageButton) findViewById(R.id.title_btn1))
                        .setImageResource(R.drawable.back_white_sel);
                TitleBarUtils.applyTitleStyle(this, resId);
            } else if (resId == 1) {
                ((ImageButton) findViewById(R.id.title_btn1))
                        .setImageResource(R.drawable.back_dark_gray_sel);
                TitleBarUtils.applyTitleStyle(this, resId);
            } else if (resId == 2) {
                ((ImageButton) findViewById(R.id.title_btn1))
                        .setImageResource(R.drawable.back_white_sel);
                TitleBarUtils.applyTitleStyle(this, resId);
            } else {
                ((ImageButton) findViewById(R.id.title_btn1)).setImageResource(resId);
            }

            ((ImageButton) findViewById(R.id.title_btn1)).setOnClickListener(this);
        }
    }

    /**
     * Unlike the left button, this one is hidden when not visible, and INVISIBLE keeps its space
     * in the title bar.
     */
    protected void setTitleRightButton(boolean visible, int resId) {
        if (visible) {
            ((ImageButton) findViewById(R.id.title_btn5)).setVisibility(View.VISIBLE);
            ((ImageButton) findViewById(R.id.title_btn5)).setImageResource(resId);
            ((ImageButton) findViewById(R.id.title_btn5)).setOnClickListener(this);
        } else {
            ((ImageButton) findViewById(R.id.title_btn5)).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Puts a text label in place of the right image button and wires it to this activity, so
     * onViewClicked receives the id txtTitleRight.
     */
    protected void setTitleRightText(String lable) {
        findViewById(R.id.title_btn5).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.txtTitleRight)).setText(lable);
        findViewById(R.id.txtTitleRight).setVisibility(View.VISIBLE);
        findViewById(R.id.txtTitleRight).setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after finish so the exit uses the push-right animations rather than the
        // default transition.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * The three seek-bar callbacks do nothing here; subclasses override them to react to SeekBars
     * wired by bindClickListeners.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * An ImageStateTag on an image view is toggled before onViewClicked runs, so a subclass that
     * calls getIntValue there reads the value after the toggle.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof ImageView) {
            Object tag = v.getTag();
            if (tag != null) {
                if (tag instanceof ImageStateTag) {
                    ((ImageStateTag) tag).toggle((ImageView) v);
                }
            }
        }
        onViewClicked(v.getId());
    }

    /**
     * Returns "" when the view is missing; the id must refer to an EditText or the cast fails.
     */
    public String getEditTextValue(int resId) {
        final EditText editText = (EditText) findViewById(resId);
        return editText == null ? "" : editText.getText().toString();
    }

    public boolean setEditTextValue(int resId, String value) {
        final EditText editText = (EditText) findViewById(resId);
        if (editText == null) {
            return false;
        }
        editText.setText(value);
        return true;
    }

    public boolean setTextViewValue(int id, String value) {
        final TextView textView = (TextView) findViewById(id);
        if (textView == null) {
            return false;
        }
        textView.setText(value);
        return true;
    }

    /**
     * Returns null when the view is missing, unlike getEditTextValue, which returns "".
     */
    public String getTextViewValue(int id) {
        final TextView textView = (TextView) findViewById(id);
        return textView == null ? null : textView.getText().toString();
    }

    public void setImageButtonResource(int id, int resId) {
        final ImageButton imageButton = (ImageButton) findViewById(id);
        if (imageButton != null) {
            imageButton.setImageResource(resId);
        }
    }

    public void setImageViewResource(int id, int resId) {
        final ImageView imageView = (ImageView) findViewById(id);
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    /**
     * Stores two image/value pairs in an ImageStateTag, which getIntValue, setIntValue and onClick
     * later read, set and toggle. Returns -1 when the view is missing and 0 otherwise.
     */
    public int setImageViewTag(int viewId, int image0, int value0,
            int image1, int value1) {
        final ImageView imageView = (ImageView) findViewById(viewId);
        if (imageView == null) {
            return -1;
        }
        imageView.setTag(new ImageStateTag(image0, value0, image1, value1));
        return 0;
    }

    /**
     * @param image0 image for value 0
     * @param image1 image for value 1
     */
    public int setImageSwitch(int viewId, int image0, int image1) {
        // A two-state image switch whose values are 0 for image0 and 1 for image1.
        return setImageViewTag(viewId, image0, 0, image1, 1);
    }

    public int setCheckImageDefault(int viewId) {
        // A checkbox-style image: checked_no stands for 0 and checked_yes for 1.
        return setImageViewTag(viewId, R.drawable.checked_no, 0, R.drawable.checked_yes, 1);
    }

    /**
     * Button and EditText both extend TextView, so only the TextView test matters. A missing view
     * returns 0, the same as success; only a view that is not a TextView returns -1.
     */
    public int setTextValue(int viewId, String value) {
        final View view = findViewById(viewId);
        if (view == null) {
            return 0;
        }

        if (view instanceof TextView || view instanceof EditText || view instanceof Button) {
            ((TextView) view).setText(value);
        } else {
            System.err.println("SetIntValue:" + viewId);
            return -1;
        }
        return 0;

    }

    /**
     * true maps to 1 and false to 0, which matches the CheckBox test in setIntValue.
     */
    public int setBooleanValue(int viewId, boolean value) {
        return setIntValue(viewId, value ? 1 : 0);
    }

    /**
     * Returns 0 for a missing or handled view and -1 for an unsupported type. A CheckBox is
     * checked only by exactly 1, so 2 unchecks it. The ImageView branch also catches ImageButton,
     * and a view without an ImageStateTag is left untouched.
     */
    public int setIntValue(int viewId, int intValue) {
        final View view = findViewById(viewId);

        if (view == null) {
            return 0;
        }

        if (view instanceof EditText) {
            ((EditText) view).setText(String.valueOf(intValue));
        } else if (view instanceof CheckBox) {
            ((CheckBox) view).setChecked(intValue == 1);
        } else if (view instanceof SeekBar) {
            ((SeekBar) view).setProgress(intValue);
        } else if (view instanceof ImageView) {
            Object tag = view.getTag();
            if (tag instanceof ImageStateTag) {
                ((ImageStateTag) tag).setValue((ImageView) view, intValue);
            }
        } else if (view instanceof Spinner) {
            final Spinner spinner = (Spinner) view;
            final Object tag = view.getTag();
            // Selects the first position whose tag entry equals intValue. With the tag {10, 20,
            // 30} and intValue 20, position 1 is selected; a value that matches nothing leaves the
            // selection unchanged.
            if (tag != null && tag instanceof int[]) {
                final int[] spinnerIntValue = (int[]) tag;
                for (int i = 0; i < spinnerIntValue.length; i++) {
                    if (intValue == spinnerIntValue[i]) {
                        spinner.setSelection(i);
                        break;
                    }
                }
            }
        } else {
            System.err.println("SetIntValue:" + viewId);
            return -1;
        }
        return 0;
    }

    /**
     * A missing or unsupported view yields 0, as does empty or non-numeric EditText text. A
     * Spinner position at or beyond the tag length yields 0.
     */
    public int getIntValue(int viewId) {
        // CheckBox gives 1 or 0, SeekBar its progress, and a tagged ImageView its tag value. A
        // Spinner maps its selected position through the int[] tag: with the tag {10, 20, 30} and
        // position 2 the result is 30, and with no selection (-1) it is 0.
        int ret = 0;

        final View view = findViewById(viewId);

        if (view == null) {
            return 0;
        }
        if (view instanceof EditText) {
            try {
                // Integer.valueOf also rejects surrounding spaces and numbers outside the int
                // range, so " 5" and "3000000000" both read as 0.
                ret = Integer.valueOf(((EditText) view).getText().toString());
            } catch (NumberFormatException e) {
                // Empty or non-numeric text reads as 0, like a missing view.
            }
        } else if (view instanceof CheckBox) {
            ret = ((CheckBox) view).isChecked() ? 1 : 0;
        } else if (view instanceof SeekBar) {
            ret = ((SeekBar) view).getProgress();
        } else if (view instanceof ImageView) {
            Object tag = view.getTag();
            if (tag instanceof ImageStateTag) {
                ret = ((ImageStateTag) tag).getValue();
            }
        } else if (view instanceof Spinner) {
            final Spinner spinner = (Spinner) view;
            final Object tag = view.getTag();
            if (tag != null && tag instanceof int[]) {
                final int[] intTag = (int[]) tag;
                final int index = spinner.getSelectedItemPosition();
                if (intTag != null && index >= 0 && intTag.length > index) {
                    ret = intTag[index];
                }
            }
        } else {
            System.err.println("GetIntValue:" + viewId);
        }
        return ret;
    }

    /**
     * Covers only EditText, CheckBox ("1" or "0") and SeekBar; tagged ImageViews and Spinners fall
     * to the unsupported branch and give "".
     */
    public String getStringValue(int viewId) {
        final View view = findViewById(viewId);

        if (view == null) {
            return "";
        }
        if (view instanceof EditText) {
            return ((EditText) view).getText().toString();
        } else if (view instanceof CheckBox) {
            return ((CheckBox) view).isChecked() ? "1" : "0";
        } else if (view instanceof SeekBar) {
            return "" + ((SeekBar) view).getProgress();
        } else {
            System.err.println("GetStringValue:" + viewId);
        }
        return "";
    }

    /**
     * Encodes the view's text with the platform default charset and returns what
     * ByteUtils.copyBytes returns for szName and those bytes. A missing or unsupported view gives
     * an empty array.
     */
    public int matchBytesWithText(int id, byte[] szName) {
        String strName = getStringValue(id);
        byte[] szTmp = strName.getBytes();

        return ByteUtils.copyBytes(szName, szTmp);
    }

    /**
     * Has the same effect as setViewActive.
     */
    public void setViewEnabled(int viewId, boolean enable) {
        final View view = findViewById(viewId);
        if (view != null) {
            view.setEnabled(enable);
        }
    }

    /**
     * When intValues is null, position i stands for value i, so three items get {0, 1, 2}.
     * Otherwise intValues should hold one value per item for the lookups in getIntValue and
     * setIntValue. The spinner lookup is not null-checked, and the method always returns 0.
     */
    public int setSpinnerItems(int id, String[] items, int[] intValues) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.right_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        final Spinner spinner = (Spinner) findViewById(id);
        spinner.setAdapter(adapter);
        if (intValues == null) {
            intValues = new int[items.length];
            for (int i = 0; i < items.length; i++) {
                intValues[i] = i;
            }
        }
        spinner.setTag(intValues);
        return 0;
    }

    /**
     * Applies items only to an existing view that has no adapter yet. If the view is missing or
     * already has an adapter, a new, unattached AutoCompleteTextView without an adapter is
     * returned, and items are not used.
     */
    public AutoCompleteTextView setAutoCompleteItems(int id, int item, String[] items) {
        AutoCompleteTextView view = (AutoCompleteTextView) findViewById(id);
        if (view == null || view.getAdapter() != null) {
            view = new AutoCompleteTextView(this);
        } else {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, item, items);
            view.setAdapter(adapter);
        }

        return view;
    }

    /**
     * Returns true when the text is now shown in plain form and false when it is now masked or the
     * view is missing. Any non-null transformation method counts as masked and is cleared. After
     * either change the cursor is moved to the end of the text.
     */
    public boolean togglePasswordVisibility(int passwordEditTextId) {
        final EditText passwordEditText = (EditText) findViewById(passwordEditTextId);
        if (passwordEditText == null) {
            return false;
        }
        final TransformationMethod passwordTransformationMethod = passwordEditText
                .getTransformationMethod();
        if (passwordTransformationMethod == null) {
            passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
            passwordEditText.setSelection(passwordEditText.getText().toString().length());
            return false;
        } else {
            passwordEditText.setTransformationMethod(null);
            passwordEditText.setSelection(passwordEditText.getText().toString().length());
            return true;
        }

    }

    /**
     * visiable takes View.VISIBLE, INVISIBLE or GONE; a missing view is ignored.
     */
    public void setViewVisibility(int viewId, int visiable) {
        final View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(visiable);
        }
    }

    /**
     * Returns the view's visibility, or View.GONE when the view is missing.
     */
    public int getViewVisibility(int xmObjectId) {
        final View view = findViewById(xmObjectId);
        if (view != null) {
            return view.getVisibility();
        }
        return View.GONE;
    }

    /**
     * Has the same effect as setViewEnabled.
     */
    public void setViewActive(int id, boolean active) {
        final View view = findViewById(id);
        if (view != null) {
            view.setEnabled(active);
        }
    }

    /**
     * Gives the drawable explicit bounds equal to its minimum size, which it needs before being
     * drawn outside an ImageView, for example through setCompoundDrawables.
     */
    public Drawable getScaledDrawable(int id) {
        Resources r = getResources();
        Drawable d = r.getDrawable(id);
        // x, y from left, top to right, bottom
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        return d;
    }

    /**
     * Because of short-circuit evaluation, hideIfVisible is only called on a non-null fragment
     * that is currently visible.
     */
    protected boolean hideFragment(BaseFragment baseFragment) {
        // True only when the fragment exists, is visible and hideIfVisible has hidden it.
        return baseFragment != null && baseFragment.isVisible() && baseFragment.hideIfVisible();
    }
}
