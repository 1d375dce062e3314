/*
 * Hosts four tabbed fragments (color, white, theme and dynamic effect) for one smart lamp or light
 * belt, and keeps display state shared between them. The fragments report power, color and
 * brightness through setLightOn, setColor and setBrightness, and the color tab's background
 * preview reflects lightOn and currentColor. Tabs are tagged with their translated titles, so each
 * findFragmentByTag lookup here uses the same FunSDK.TS strings. The light-belt flag and
 * link-center name come from the launching intent and are read by the fragments while they set up.
 */
package com.smarthome.module.scenelamp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.base.BaseActivity;
import com.smarthome.module.linkcenter.module.lightbelt.ui.LightBeltSettingActivity;
import com.smarthome.module.scenelamp.control.ui.LampSettingDynamicFragment;
import com.smarthome.module.scenelamp.control.ui.LampSettingThemesFragment;
import com.smarthome.module.scenelamp.entity.SceneLampControl;
import com.smarthome.module.scenelamp.setting.SmartLightSettingsActivity;
import com.smarthome.util.StatusBarUtils;
import com.smarthome.widget.FragmentTabHost;
import com.xm.xmsmarthome.R;

@SuppressLint("NewApi")
public class SmartLightControlActivity extends BaseActivity implements View.OnClickListener, TabHost.OnTabChangeListener {

    /**
     * fragmentClasses, tabIcons and tabTitles are parallel arrays indexed together in setupTabs
     * and createTabView, so they must keep the same length and order.
     */
    private Class<?>[] fragmentClasses = {
            LightColorFragment.class,
            LightWhiteFragment.class,
            LampSettingThemesFragment.class,
            LampSettingDynamicFragment.class
    };

    private int[] tabIcons = {
            R.drawable.tab_item_color_btn,
            R.drawable.tab_item_white_btn,
            R.drawable.tab_item_theme_btn,
            R.drawable.tab_item_effects_btn
    };

    /**
     * Translated once when the activity is constructed; these strings serve both as tab labels and
     * as fragment tags.
     */
    private String[] tabTitles = {
            FunSDK.TS("color"),
            FunSDK.TS("white"),
            FunSDK.TS("Theme_of_scene"),
            FunSDK.TS("Dynamic_effect")
    };

    private String lightBeltExtraName = "LightBelt";
    private String mDevName = null;

    private LayoutInflater mLayoutInflater;
    private FragmentTabHost tabHost;

    int devListPosition;
    private boolean isLightBelt;

    /**
     * Title of the selected tab; compared with the translated color title to decide whether
     * preview updates apply.
     */
    String currentTabTitle;

    private boolean lightOn;
    private int currentColor;
    private int brightness;


    /**
     * Filled by createTabView, one slot per tab.
     */
    private ImageView[] tabIconViews = new ImageView[tabIcons.length];

    @BindView(R.id.title_btn1)
    public TextView mTxtTitle;
    @BindView(R.id.ll_color_bg)
    public LinearLayout mLlColorBg;//颜色预览底层
    @BindView(R.id.iv_light_color_bg)
    public ImageView mIvLightColorBg;//灯光颜色填充层
    @BindView(R.id.layoutRoot)
    public RelativeLayout mRelaLayoutRoot;
    @BindView(R.id.title_btn5)
    public ImageButton mBtnEdit;

    @Override
    public void initialize(Bundle bundle) {
        this.bindClicks = false;
        setContentView(R.layout.activity_smart_light_control);
        // Binding must come before mTxtTitle is used below.
        ButterKnife.bind(this);

        mTxtTitle.setOnClickListener(this);

        mDevName = getIntent().getStringExtra("DevName");
        // The flag is read before the tabs are built; the tab fragments query it through
        // isLightBelt() when they set up.
        readLightBeltFlag();
        setupTabs();
        readDevicePosition();
    }

    private void readLightBeltFlag() {
        String action = getIntent().getStringExtra(lightBeltExtraName);
        // The extra stored under this key must also hold this same text for light-belt mode to
        // turn on.
        if (action != null && action.equals(lightBeltExtraName)) {
            isLightBelt = true;
        }
    }

    public boolean isLightBelt() {
        return isLightBelt;
    }

    public String getLinkCenterName() {
        return getIntent().getStringExtra("LinkCenterName");
    }

    private void setupTabs() {
        mLayoutInflater = LayoutInflater.from(this);
        tabHost = findViewById(R.id.tabhost);
        tabHost.setOnTabChangedListener(this);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        int n = fragmentClasses.length;
        for (int i = 0; i < n; i++) {
            TabHost.TabSpec spec = tabHost.newTabSpec(tabTitles[i]);
            spec.setIndicator(createTabView(i));
            tabHost.addTab(spec, fragmentClasses[i], null);
            tabHost.getTabWidget().setDividerDrawable(null);
        }

        // Starts as the color title, matching the first tab in fragmentClasses.
        currentTabTitle = FunSDK.TS("color");
    }

    private void readDevicePosition() {
        // -1 when the extra is absent.
        devListPosition = getIntent().getIntExtra("dev_list_position", -1);
    }

    private View createTabView(int index) {
        View v = mLayoutInflater.inflate(R.layout.tab_item_view, null);
        ImageView icon = v.findViewById(R.id.imageview);
        icon.setImageResource(tabIcons[index]);

        TextView text = v.findViewById(R.id.textview);
        text.setText(tabTitles[index]);
        tabIconViews[index] = icon;

        return v;
    }

    @Override
    public void onTabChanged(String s) {
        // Walks every title, and for the one equal to s updates the preview and title text;
        // currentTabTitle is overwritten on each pass and set to s after the loop. E.g. switching
        // to white hides both preview layers and passes lightOn and brightness to the white
        // fragment.
        for (int i = 0; i < tabTitles.length; i++) {
            currentTabTitle = tabTitles[i];
            if (tabIconViews[i] != null) {
                tabIconViews[i].requestLayout();
            }

            if (currentTabTitle.equals(s)) {
                // Only the color tab shows the preview, and only while the light is on; it also
                // reapplies status-bar padding to the root layout.
                if (s.equals(FunSDK.TS("color"))) {
                    StatusBarUtils.setStatusBarPadding(this, mRelaLayoutRoot);
                    mLlColorBg.setVisibility(lightOn ? View.VISIBLE : View.INVISIBLE);

                    mIvLightColorBg.setBackgroundColor(currentColor);
                    mIvLightColorBg.setVisibility(lightOn ? View.VISIBLE : View.INVISIBLE);

                } else {
                    mLlColorBg.setVisibility(View.INVISIBLE);
                    mIvLightColorBg.setVisibility(View.INVISIBLE);
                }

                Fragment fragment = getSupportFragmentManager().findFragmentByTag(s);
                // LightWhiteFragment subclasses LightColorFragment, so both the color and white
                // tabs get the stored power state and brightness here.
                if (fragment instanceof LightColorFragment) {
                    LightColorFragment colorFragment = (LightColorFragment) fragment;
                    colorFragment.setPowerState(lightOn, brightness);
                }

                mTxtTitle.setText(currentTabTitle);
            }
        }
        currentTabTitle = s;
    }


    public void setLightOn(boolean on) {
        lightOn = on;
        // Visibility changes apply only while the color tab is selected; onTabChanged reapplies
        // lightOn when that tab is selected again.
        if (currentTabTitle.equals(FunSDK.TS("color"))) {
            mLlColorBg.setVisibility(lightOn ? View.VISIBLE : View.INVISIBLE);
            mIvLightColorBg.setVisibility(lightOn ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @SuppressLint("NewApi")
    public void setColor(int color) {
        // Colors reported while another tab is current, such as from the white wheel, are dropped,
        // so currentColor keeps the last color-tab value.
        if (currentTabTitle.equals(FunSDK.TS("color"))) {
            currentColor = color;
            mIvLightColorBg.setBackgroundColor(currentColor);
        }
    }

    public void setBrightness(int brightness) {
        // Stored for onTabChanged, which hands it to the color or white fragment via
        // setPowerState.
        this.brightness = brightness;
    }

    public void pushControlToColorFragment(SceneLampControl control) {
        // The cast assumes the fragment tagged with the color title is a LightColorFragment; only
        // an added fragment is flagged.
        LightColorFragment colorFragment = (LightColorFragment) getSupportFragmentManager().findFragmentByTag(FunSDK.TS("color"));
        if (colorFragment != null && colorFragment.isAdded()) {
            colorFragment.onSceneLampChanged(control);
        }
    }

    public void refreshColorAndWhite() {
        LightColorFragment colorFragment = (LightColorFragment) getSupportFragmentManager().findFragmentByTag(FunSDK.TS("color"));
        if (colorFragment != null && colorFragment.isAdded()) {
            colorFragment.markPendingRefresh();

            // The white tab is flagged only when the color tab was found and added, since this
            // lookup sits inside that check.
            LightWhiteFragment whiteFragment = (LightWhiteFragment) getSupportFragmentManager().findFragmentByTag(FunSDK.TS("white"));
            if (whiteFragment != null && whiteFragment.isAdded()) {
                whiteFragment.markPendingRefresh();
            }
        }
    }


    public void onDynamicPowerChanged(boolean on, int brightness) {
        LampSettingDynamicFragment dynamicFragment = (LampSettingDynamicFragment) getSupportFragmentManager().findFragmentByTag(FunSDK.TS("Dynamic_effect"));
        // Only a power-off clears the dynamic tab's selection; the brightness argument is not
        // used.
        if (dynamicFragment != null && dynamicFragment.isAdded()&&!on) {
            dynamicFragment.clearSelectedItem();
        }
    }

    public void onThemePowerChanged(boolean on, int brightness) {
        LampSettingThemesFragment themeFragment = (LampSettingThemesFragment) getSupportFragmentManager().findFragmentByTag(FunSDK.TS("Theme_of_scene"));
        // The theme tab follows the same rule and is cleared only when on is false.
        if (themeFragment != null && themeFragment.isAdded()&&!on) {
            themeFragment.clearSelectedItem();
        }
    }

    public int getTabWidgetHeight() {
        return tabHost.getTabWidget().getHeight();
    }

    /**
     * ButterKnife binds the edit button to this method, while the title text reaches it through
     * the setOnClickListener call in initialize.
     */
    @OnClick(R.id.title_btn5)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_btn1:
                finish();
                break;
            case R.id.title_btn5:
                if (isLightBelt) {
                    Intent info = getIntent();
                    // Light-belt settings get the device name and intent extras, with 104, 0 and 0
                    // as defaults when SubDevType, ModelType or FormWhere are absent.
                    LightBeltSettingActivity.start(
                            this, info.getStringExtra("SubSN"),
                            info.getIntExtra("SubDevType", 104),
                            mDevName,
                            info.getIntExtra("ModelType", 0),
                            info.getIntExtra("FormWhere", 0));
                } else {
                    startActivity(new Intent(this, SmartLightSettingsActivity.class));
                }
                break;
        }
    }

    @Override
    public void onViewClicked(int id) {
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        return 0;
    }
}
