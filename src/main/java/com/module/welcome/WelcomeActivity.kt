/*
 * Runs the splash screen that opens the app. Once permissions are granted it prepares directories,
 * logging, bundled music and a cached WiFi scan, then shows an ad image and a skippable
 * three-second countdown while auto-login runs through FunSDK. SDK results arrive in
 * OnFunSDKResult and either navigate at once or are parked in pendingStep when canProceed says the
 * countdown is still running or the ad browser is open. proceedAfterCountdown, resumeWifiCheck and
 * dispatchPendingStep later consume the parked step. When the phone is joined to a device access
 * point, the flow adds that device instead of logging in.
 */
package com.module.welcome

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.NetworkInfo
import android.net.Uri
import android.net.wifi.ScanResult
import android.os.Bundle
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.utils.ByteUtils
import com.lib.ClientMessage
import com.lib.FunSDK
import com.lib.MsgContent
import com.lib.SClientMessageInfo
import com.lib.sdk.struct.SDBDeviceInfo
import com.mobile.myeye.MyEyeApplication
import com.mobile.myeye.activity.LoginPageActivity
import com.mobile.myeye.activity.MyEyeMainActivity
import com.mobile.myeye.base.BaseDeviceActivity
import com.mobile.myeye.constant.StringResTables
import com.mobile.myeye.data.DeviceManager
import com.mobile.myeye.service.LoggingService
import com.mobile.myeye.service.push.SmartHomePushService
import com.mobile.myeye.talk.ThreadScheduler
import com.mobile.myeye.utils.FileUtils
import com.mobile.myeye.utils.NetworkUtils
import com.mobile.myeye.utils.PrefsHelper
import com.mobile.myeye.utils.StringUtils
import com.mobile.myeye.utils.WifiUtils
import com.mobile.myeye.widget.AVLoading.AVLoadingIndicatorView
import com.module.mainpage.maindevlist.entity.UserLoginChange
import com.smarthome.util.CookieUtils
import com.smarthome.util.InputMethodUtils
import com.smarthome.util.ScreenUtils
import com.smarthome.util.ViewUtils
import com.smarthome.widget.dialog.NoticeDialogs
import com.tbruyelle.rxpermissions2.RxPermissions
import com.xm.res.AppResources
import com.xm.xmsmarthome.R
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.IOException
import java.util.Locale

/**
 * Navigation can leave this screen in three ways: to the login page, to the main page, or through
 * an added access-point device. Every exit calls finish, so the user cannot go back to the splash.
 */
class WelcomeActivity : BaseDeviceActivity() {
    companion object

    @JvmField
    var mLineLayPromapt: LinearLayout? = null

    /**
     * The lazy value reads the preference only once, on first access. A change to the setting
     * while this screen is open is not seen.
     */
    private val mAutoLogin: Boolean by lazy {
        PrefsHelper.getInstance(this).getBoolean("user_is_auto_login", false)
    }

    // Deferred navigation step: 0/3 = login page, 1 = main page, 2 = device AP check
    private var pendingStep = -1

    // When an ad is clicked, we open an external browser. Don't auto-jump to login while waiting
    // to return to the app; once back in foreground, resume the welcome logic.
    private var adClickPending = false

    // Set once auto-login has been started
    private var autoLoginStarted = false

    /**
     * This flag is set only by onSkipClicked. It makes canProceed pass even while countdown is
     * still positive.
     */
    private var skipped = false
    /**
     * Holds the seconds left. countDown decrements before it displays, so the label shows 2, 1 and
     * then 0 after one, two and three seconds, and a value of 0 or less releases canProceed.
     */
    private var countdown = 3

    private val handler = WelcomeHandler(this)

    // AP device info, used after SysAddDevice
    private var deviceInfo: SDBDeviceInfo? = null

    /**
     * All other setup waits for the permission result, so nothing else runs before
     * requestPermissions answers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.welcome_page)
        requestPermissions()
    }

    /**
     * Called after permissions are granted. Initializes directories and starts the logging service.
     */
    private fun onPermissionsGranted() {
        // Ensure dirs exist
        MyEyeApplication.getInstance().initDirectories()
        // Start logging service
        startService(Intent(this, LoggingService::class.java))
        // Skip button
        findViewById<View>(AppResources.id.skip_tv)!!.setOnClickListener(this)
        // Copy bundled music files
        copyAssetFiles()
    }

    /**
     * Scans nearby WiFi SSIDs and caches results for later use.
     */
    private fun cacheScanResults() {
        // The scan runs on a scheduler thread rather than the UI thread. When the device helper is
        // null, nothing is cached.
        ThreadScheduler.getInstance().executeThread(object : Thread() {
            override fun run() {
                super.run()
                val helper = getDeviceHelper()
                if (helper != null) {
                    helper.startWifiScan(1, 2000)
                    val dm: DeviceManager = DeviceManager.getInstance()
                    // clone gives DeviceManager its own ArrayList object, so later scans on the
                    // helper do not change the cached list. The ScanResult elements themselves are
                    // shared.
                    dm.wifiResults = (helper.wifiScanResults as ArrayList<ScanResult>).clone() as ArrayList<ScanResult>
                }
            }
        })
    }

    private fun requestPermissions() {
        val permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // RxPermissions emits a single boolean for the whole request, and it is true only when all
        // four permissions are granted. On denial only the notice dialog appears and no countdown
        // starts.
        RxPermissions(this).request(*permissions).subscribe { granted ->
            if (granted) {
                cacheScanResults()
                onPermissionsGranted()
                showWelcome()
            } else {
                NoticeDialogs.show(
                    this@WelcomeActivity,
                    getString(R.string.must_permission_storage),
                    false
                )
            }
        }
    }

    /**
     * Shows the welcome ad image and starts auto-login if credentials exist.
     */
    private fun showWelcome() {
        // The ad client is configured and told to update before the picture path is read.
        initClientMessage("/xmsmartlife/")

        // Show ad image if available
        val adImagePath = ClientMessage.GetPicPath()
        // With no ad picture, the default image stays and gets no click listener. This means
        // onAdClicked can fire only for a displayed ad.
        if (!TextUtils.isEmpty(adImagePath)) {
            (findViewById<View>(AppResources.id.welcome_iv) as ImageView).setImageBitmap(BitmapFactory.decodeFile(adImagePath))
            findViewById<ImageView>(AppResources.id.welcome_iv)!!.setOnClickListener(this)
        }

        // Auto-login if credentials are stored
        tryAutoLogin()

        // Show skip button and start countdown
        ViewUtils.setVisibility(findViewById<View>(AppResources.id.skip_tv) as TextView, View.VISIBLE)
        val s = FunSDK.TS("Details_Tow_S")
        val content: SpannableString = underlineText(s)
        (findViewById<View>(AppResources.id.skip_tv) as TextView).setText(content)
        // Message 2 is the countdown tick. countDown posts it again each second, and
        // showAutoLoggingIn removes it.
        handler.sendEmptyMessageDelayed(2, 1000)
    }

    /**
     * Fills the fixed-width byte fields of SClientMessageInfo, serializes the struct and hands it
     * to ClientMessage.Init before asking for an update. Image ads are requested and video ads are
     * not.
     */
    private fun initClientMessage(url: String) {
        val clientMessage = SClientMessageInfo()
        ByteUtils.copyStringToBytes(clientMessage.st_b_serverIP, "service.example")
        ByteUtils.copyStringToBytes(clientMessage.st_d_serverUrl, url)
        ByteUtils.copyStringToBytes(clientMessage.st_g_tempFilePath, MyEyeApplication.logoDir + File.separator)
        ByteUtils.copyStringToBytes(clientMessage.st_j_language, getLanguage())
        clientMessage.st_f_bDownloadImageAd = 1
        clientMessage.st_e_bDownloadVideoAd = 0
        var realScreenSize: Point? = ScreenUtils.getRealScreenSize(this)
        // A missing screen size becomes Point(), which is (0, 0). The next check then replaces it,
        // so the SDK always receives 1536x2048 instead of a zero size.
        if (realScreenSize == null) {
            realScreenSize = Point()
        }
        if (realScreenSize.x <= 0 || realScreenSize.y <= 0) {
            realScreenSize.x = 1536
            realScreenSize.y = 2048
        }
        clientMessage.st_h_nViewWidth = realScreenSize.x
        clientMessage.st_i_nViewHeight = realScreenSize.y
        ClientMessage.Init(ByteUtils.structToBytes(clientMessage))
        ClientMessage.UpdateMessage()
    }

    /**
     * Starts auto-login with the stored credentials when a network is available,
     * the phone is not on a device AP and auto-login is switched on.
     */
    fun tryAutoLogin() {
        // Without a network nothing happens here. autoLoginStarted stays false, so the countdown
        // path later opens the login page.
        if (isNetworkAvailable()) {
            val helper = getDeviceHelper()
            // Auto-login is skipped on a device access point. proceedAfterCountdown sends that
            // case to startAddDevice.
            if (!WifiUtils.isDeviceSsid(helper.getSSID()) && mAutoLogin) {
                val username = PrefsHelper.getInstance(this).getString("auto_user_username", "")
                val password = PrefsHelper.getInstance(this).getString("auto_user_password", "")
                // When either stored credential is empty, step 3 is parked, and that step opens
                // the login page.
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                    // The flag is set before the SDK calls, so shouldRetryAutoLogin already
                    // reports true while their results are pending.
                    autoLoginStarted = true
                    FunSDK.MyInitNetSDK()
                    FunSDK.SetIntAttr(
                        registerSdkUser(), 5,
                        PrefsHelper.getInstance(this).getInt("automatic_download", 0)
                    )
                    DeviceManager.getInstance().setWorkMode(1)
                    DeviceManager.getInstance().setWorkMode(1)
                    FunSDK.SysGetDevList(registerSdkUser(), username, password, 1)
                    FunSDK.XMVideoLogin(0, username, password, 0)
                } else {
                    pendingStep = 3
                }
            }
        }
    }

    /**
     * Passes start_no_login to the login page, then finishes the splash.
     */
    private fun gotoUnLoginTest() {
        val intent = Intent(this@WelcomeActivity, LoginPageActivity::class.java)
        intent.putExtra("start_no_login", true)
        startActivity(intent)
        finish()
    }

    /**
     * Shows the spinner and disables the skip label, so a second skip cannot restart navigation.
     * It then builds an SDBDeviceInfo from the SSID and sends it to SysAddDevice. The info is kept
     * in deviceInfo because the 5004 result adds that same object to the device list.
     */
    private fun startAddDevice(ssid: String) {
        ViewUtils.setVisibility(findViewById<View>(AppResources.id.avloadingIndicatorView) as AVLoadingIndicatorView, View.VISIBLE)
        ViewUtils.setVisibility(findViewById<View>(AppResources.id.skip_tv) as TextView, View.VISIBLE)
        (findViewById<View>(AppResources.id.skip_tv) as TextView).setText("连接设备中")
        (findViewById<View>(AppResources.id.skip_tv) as TextView).isEnabled = false
        DeviceManager.getInstance().setWorkMode(3)
        DeviceManager.getInstance().devIdNum = WifiUtils.getDeviceType(ssid)
        deviceInfo = SDBDeviceInfo()
        deviceInfo!!.setAPDeviceInfo(ssid)
        FunSDK.SysAddDevice(registerSdkUser(), ByteUtils.structToBytes(deviceInfo), "", "", 0)
    }

    /**
     * Handles each bundled music file name in turn. A copy is attempted for every name, and an
     * IOException on one file is only logged, so the loop continues with the rest.
     */
    private fun copyAssetFiles() {
        val count: Int = StringResTables.nMusicFileName.size
        for (i in 0..<count) {
            val musicFile = File(MyEyeApplication.musicDir + StringResTables.nMusicFileName[i])
            // An existing file of 100 bytes or less is deleted before the copy. A 0-byte leftover
            // is therefore removed first.
            if (musicFile.exists() && musicFile.length() <= 100) {
                musicFile.delete()
            }
            try {
                FileUtils.copyAssetToFile(
                    this,
                    StringResTables.nMusicFileName[i],
                    musicFile.getAbsolutePath()
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Removing message 2 freezes the countdown. The disabled label then shows the auto-login text
     * instead of a clickable skip.
     */
    private fun showAutoLoggingIn() {
        handler.removeMessages(2)
        ViewUtils.setVisibility(
            findViewById<View>(AppResources.id.avloadingIndicatorView) as AVLoadingIndicatorView,
            View.VISIBLE
        )
        ViewUtils.setVisibility(findViewById<View>(AppResources.id.skip_tv) as TextView, View.VISIBLE)
        (findViewById<View>(AppResources.id.skip_tv) as TextView).text = FunSDK.TS("auto_logining")
        (findViewById<View>(AppResources.id.skip_tv) as TextView).isEnabled = false
    }

    /**
     * Decides in a fixed order: no network goes to login, a device access point adds the device, a
     * started auto-login waits, and everything else goes to login. For example, if the countdown
     * ends with login still pending, pendingStep is -1 and dispatch does nothing. The later 5000
     * result then sees canProceed true and navigates itself.
     */
    private fun proceedAfterCountdown() {
        if (!canProceed()) return

        val netType = NetworkUtils.getNetworkType(this)
        if (netType == 0) {
            gotoUnLoginTest()
            return
        }

        val helper = getDeviceHelper()
        val ssid = helper.getSSID()
        if (WifiUtils.isDeviceSsid(ssid)) {
            startAddDevice(ssid)
        } else if (shouldRetryAutoLogin()) {
            showAutoLoggingIn()
            dispatchPendingStep()
        } else {
            gotoUnLoginTest()
        }
    }

    /**
     * Each call shows the decremented value. When the value reaches 0, the call proceeds instead
     * of posting the next tick.
     */
    fun countDown() {
        (findViewById<View>(AppResources.id.skip_tv) as TextView).text =
            underlineText(FunSDK.TS("Details") + (--countdown) + FunSDK.TS("s"))
        if (countdown > 0) {
            handler.sendEmptyMessageDelayed(2, 1000)
        } else {
            proceedAfterCountdown()
        }
    }

    /**
     * Deferred WiFi/net check: called from onResume when returning from ad.
     */
    private fun resumeWifiCheck() {
        // After returning from the ad while the countdown is still running, nothing happens here.
        // The countdown tick then drives navigation.
        if (!canProceed()) return

        // If a deferred step result was saved, execute it directly
        if (pendingStep == -1) {
            // No pending result, do a quick WiFi check
            val helper = getDeviceHelper()
            val ssid = helper.getSSID()
            if (WifiUtils.isDeviceSsid(ssid)) {
                // Step 2 is recorded before starting the add, so a later dispatch knows the
                // access-point path was chosen.
                pendingStep = 2
                startAddDevice(ssid)
                return
            }
            // Auto-login still in flight: wait for its result instead of opening the login page
            if (shouldRetryAutoLogin()) {
                showAutoLoggingIn()
                return
            }
            pendingStep = 3
        }
        dispatchPendingStep()
    }

    /**
     * Dispatches pending step result to navigation/UI actions. Can be called from multiple places.
     */
    private fun dispatchPendingStep() {
        // The -1 value has no branch, so a call with no parked result changes nothing.
        when (pendingStep) {
            0 -> gotoUnLoginTest()
            1 -> openMainActivity()
            // The SSID is checked again because the phone may have left the access point since
            // step 2 was parked. In that case the login page opens instead.
            2 -> {
                val helper = getDeviceHelper()
                val ssid = helper.getSSID()
                if (WifiUtils.isDeviceSsid(ssid)) {
                    startAddDevice(ssid)
                } else {
                    gotoUnLoginTest()
                }
            }

            3 -> gotoUnLoginTest()
        }
    }

    /**
     * Acts only after an ad launch. The first resume after onCreate finds adClickPending false and
     * does nothing.
     */
    override fun onResume() {
        super.onResume()
        // Resume deferred step when returning from ad
        if (adClickPending) {
            adClickPending = false
            resumeWifiCheck()
        }
    }

    override fun onViewClicked(id: Int) {
        when (id) {
            R.id.skip_tv -> onSkipClicked()
            R.id.welcome_iv -> onAdClicked()
            else -> {}
        }
    }

    /**
     * The skipped guard makes the skip run once. Setting countdown to 0 and removing the timer
     * message makes sure canProceed passes and that no later tick calls proceedAfterCountdown
     * again.
     */
    private fun onSkipClicked() {
        if (!skipped) {
            skipped = true
            countdown = 0
            handler.removeTimerMessages()
            proceedAfterCountdown()
        }
    }

    private fun onAdClicked() {
        // The flag is set before any check, so it blocks navigation while the browser is open.
        // Every early exit clears it again, so canProceed is not blocked forever.
        adClickPending = true
        val helper = getDeviceHelper()
        val ssid = helper.getSSID()
        if (WifiUtils.isDeviceSsid(ssid)) {
            Toast.makeText(this, FunSDK.TS("net_useless"), Toast.LENGTH_SHORT).show()
            adClickPending = false
            return
        }
        val adUrl = ClientMessage.GetADUrl()
        if (TextUtils.isEmpty(adUrl)) {
            adClickPending = false
            return
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setData(Uri.parse(adUrl))
            startActivity(intent)
        } catch (e: Exception) {
            // Launch failed (e.g. no browser found) — cancel pending so onResume proceeds normally
            adClickPending = false
            e.printStackTrace()
        }
    }

    /**
     * Opens the login page now, or parks step 3 until the countdown or ad ends.
     */
    private fun retryOrOpenLogin() {
        if (canProceed()) {
            gotoUnLoginTest()
        } else {
            pendingStep = 3
        }
    }

    /**
     * Stops SmartHomePushService if it is running, then starts it again with pushFlag false.
     * UserLoginChange(1) is posted after finish has been requested.
     */
    private fun openMainActivity() {
        val intent = Intent()
        if (StringUtils.isServiceRunning(this, SmartHomePushService::class.java.getName())) {
            stopService(Intent(this, SmartHomePushService::class.java))
        }
        val pushIntent = Intent(this, SmartHomePushService::class.java)
        pushIntent.putExtra("pushFlag", false)
        startService(pushIntent)
        intent.setClass(this, MyEyeMainActivity::class.java)
        // Start on the first tab
        intent.putExtra("fragment_pos", 0)
        startActivity(intent)
        finish()
        EventBus.getDefault().post(UserLoginChange(1))
    }

    /**
     * A message 5000 carries the login and device-list result, and a message 5004 carries the
     * add-device result. In both, arg1 below 0 means failure. Any other message id is ignored, and
     * the return value is always 0.
     */
    override fun OnFunSDKResult(msg: Message?, info: MsgContent?): Int {
        val id = msg?.what
        when (id) {
            5000 -> {
                val content = info!!
                if (msg!!.arg1 >= 0) {
                    if (!isNetworkAvailable()) {
                        // Login succeeded but there is no network
                        retryOrOpenLogin()
                    } else {
                        val helper = getDeviceHelper()
                        val ssid = helper.getSSID()
                        if (WifiUtils.isDeviceSsid(ssid)) {
                            // Connected to a device AP: add that device directly
                            if (canProceed()) startAddDevice(ssid)
                            else pendingStep = 2
                        } else {
                            // Normal network: load the device list
                            SDBDeviceInfo.encodeType = msg.arg2
                            DeviceManager.getInstance().parseDeviceList(content.pData, "ALL")
                            DeviceManager.getInstance().findDevice(null)
                            // The stored auto-login user and password are copied into credentials only for a
                            // result with seq 1.
                            if (content.seq == 1) {
                                DeviceManager.getInstance().credentials[0] =
                                    PrefsHelper.getInstance(this).getString("auto_user_username", "")
                                DeviceManager.getInstance().credentials[1] =
                                    PrefsHelper.getInstance(this).getString("auto_user_password", "")
                            }
                            // When parked as step 1, proceedAfterCountdown sees auto-login started
                            // and dispatches step 1, which opens the main page.
                            if (canProceed()) openMainActivity()
                            else pendingStep = 1
                        }
                    }
                } else {
                    // A login failure falls back to the login page, parked as step 0 when
                    // navigation is not yet allowed.
                    if (canProceed()) gotoUnLoginTest()
                    else pendingStep = 0
                }
            }

            // On success, the device list is replaced by the single access-point device and the
            // main page opens, without restarting the push service. When parked as step 2,
            // dispatch calls startAddDevice again, which produces a fresh 5004 result.
            5004 -> {
                if (msg!!.arg1 < 0) {
                    // Adding the AP device failed
                    retryOrOpenLogin()
                } else if (!isNetworkAvailable()) {
                    // Device added but there is no network
                    retryOrOpenLogin()
                } else {
                    DeviceManager.getInstance().getDeviceList().clear()
                    DeviceManager.getInstance().getDeviceList().add(deviceInfo)
                    CookieUtils.clearCookies()
                    if (canProceed()) {
                        startActivity(Intent(this@WelcomeActivity, MyEyeMainActivity::class.java))
                        finish()
                    } else {
                        pendingStep = 2
                    }
                }
            }
        }
        return 0
    }

    /**
     * Checks whether a network connection is available.
     */
    private fun isNetworkAvailable(): Boolean {
        // A network type of 0 means no connection, the same test proceedAfterCountdown uses.
        val netType = NetworkUtils.getNetworkType(this)
        return netType != 0
    }

    /**
     * Navigation is allowed once the countdown has ended or was skipped and no ad page is open.
     */
    private fun canProceed(): Boolean = (countdown <= 0 || skipped) && !adClickPending

    /**
     * Whether auto-login was started and the auto-login switch is on.
     */
    private fun shouldRetryAutoLogin(): Boolean {
        // Auto-login counts as in progress only when it was started and the stored auto-login
        // switch is on.
        if (!autoLoginStarted) return false
        if (!mAutoLogin) return false
        return true
    }

    override fun onNetworkStateChanged(netState: NetworkInfo.State?, netType: Int, ssid: String?) {
        // Network changes are ignored on this screen.
    }

    override fun needsSession(): Boolean {
        return false
    }

    private fun getLanguage(): String {
        val language: String = Locale.getDefault().getLanguage()
        if (language.compareTo("zh", true) == 0) {
        }
        return "zh_CN"
    }

    /**
     * Underlines only the first four characters, so the text must have at least four characters,
     * because setSpan rejects an end past the text length. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
     * inserted at either edge from being underlined.
     */
    private fun underlineText(text: String): SpannableString {
        val spannableString = SpannableString(text)
        spannableString.setSpan(UnderlineSpan(), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Removing the timer messages keeps countDown from touching views after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeTimerMessages()
        InputMethodUtils.fixInputMethodManagerLeak(this)
    }
}
