package com.mobile.myeye.setting;

import com.mobile.myeye.activity.LoggingSettingActivity;

/**
 * The hidden debug settings a socket's about page opens after five quick taps on its QR code:
 * the log output switches and the log server the app's logging service sends to over a socket.
 */
public class SocketDebugSetting extends LoggingSettingActivity {
}
