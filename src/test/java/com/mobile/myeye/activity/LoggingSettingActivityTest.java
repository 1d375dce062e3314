/*
 * Tests LoggingSettingActivity and the LoggingService it starts, after ScreenTexts.freshApp and
 * onWifi("home") have run. Each test types a server and port, toggles switches by clicking their
 * icons, and presses title_btn5 to save. It then reads back the PrefsHelper keys logging_server,
 * logging_port, logging_ui, logging_file and logging_net. Two tests show that an empty server, or
 * a port outside the int range, leaves the stored address unset while the switches are still
 * saved. The last test runs the started service against a local socket and expects the same start
 * line both over the network and in log.txt.
 */
package com.mobile.myeye.activity;

import static com.module.welcome.ScreenTexts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.service.LoggingService;
import com.mobile.myeye.utils.PrefsHelper;
import com.module.welcome.ScreenTexts;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LoggingSettingActivityTest {

    @Before
    public void freshApp() {
        ScreenTexts.freshApp();
        ScreenTexts.onWifi("home");
    }

    /** Job: server, port and the switches are kept, and saving starts the logging service. */
    @Test
    public void saveKeepsSettingsAndStartsService() {
        LoggingSettingActivity a = Robolectric.buildActivity(LoggingSettingActivity.class).setup().get();
        type(a, R.id.et_logging_setting_server, "log.example");
        type(a, R.id.et_logging_setting_port, "7000");
        a.findViewById(R.id.iv_net_show).performClick();   // off -> on (4)
        a.findViewById(R.id.iv_ui_show).performClick();    // on -> off (0)
        a.findViewById(R.id.title_btn5).performClick();

        PrefsHelper prefs = PrefsHelper.getInstance(a);
        assertEquals("log.example", prefs.getString("logging_server", ""));
        assertEquals(7000, prefs.getInt("logging_port", 0));
        // UI was turned off (0), File was left as it started (2) and Net was turned on (4). Each
        // switch stores its own value rather than a boolean, so these must be read as ints.
        assertEquals(0, prefs.getInt("logging_ui", -1));
        assertEquals(2, prefs.getInt("logging_file", -1));
        assertEquals(4, prefs.getInt("logging_net", -1));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LoggingService.class.getName(), service.getComponent().getClassName());
        assertEquals("Save_Success", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());

        // Opened again, the screen shows what was kept.
        LoggingSettingActivity again = Robolectric.buildActivity(LoggingSettingActivity.class).setup().get();
        assertEquals("log.example", again.getStringValue(R.id.et_logging_setting_server));
        // The Net icon reports 4, the same value stored under logging_net.
        assertEquals(4, again.getIntValue(R.id.iv_net_show));
    }

    /** An empty server keeps the old server and port; the switches are still saved. */
    @Test
    public void emptyServerKeepsOldAddress() {
        LoggingSettingActivity a = Robolectric.buildActivity(LoggingSettingActivity.class).setup().get();
        type(a, R.id.et_logging_setting_server, "");
        a.findViewById(R.id.iv_net_show).performClick();
        a.findViewById(R.id.title_btn5).performClick();
        // The default "none" comes back only when no server was written; a stored empty string
        // would read as "".
        assertEquals("none", PrefsHelper.getInstance(a).getString("logging_server", "none"));
        assertEquals(4, PrefsHelper.getInstance(a).getInt("logging_net", 0));
    }

    /** A port beyond int range keeps the old server and port; the switches are still saved. */
    @Test
    public void portOutOfRangeKeepsOldAddress() {
        LoggingSettingActivity a = Robolectric.buildActivity(LoggingSettingActivity.class).setup().get();
        type(a, R.id.et_logging_setting_server, "log.example");
        // 99999999999 exceeds Integer.MAX_VALUE (2147483647), so reading it as an int port fails
        // and neither server nor port is saved.
        type(a, R.id.et_logging_setting_port, "99999999999");
        a.findViewById(R.id.iv_net_show).performClick();
        a.findViewById(R.id.title_btn5).performClick();
        assertEquals("none", PrefsHelper.getInstance(a).getString("logging_server", "none"));
        assertEquals(4, PrefsHelper.getInstance(a).getInt("logging_net", 0));
    }

    /** With Net on the log lines reach the server set on the screen; the file log follows the File switch. */
    @Test
    public void netSendsLinesAndFileFollowsSwitch() throws Exception {
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            listener.setSoTimeout(5000);
            LoggingSettingActivity a = Robolectric.buildActivity(LoggingSettingActivity.class).setup().get();
            type(a, R.id.et_logging_setting_server, "127.0.0.1");
            type(a, R.id.et_logging_setting_port, String.valueOf(listener.getLocalPort()));
            a.findViewById(R.id.iv_net_show).performClick();   // off -> on (4)
            a.findViewById(R.id.iv_ui_show).performClick();    // on -> off (0); File stays on (2)
            a.findViewById(R.id.title_btn5).performClick();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // The service is built from the exact intent the activity started, so it sees the same
            // extras; startCommand(0, 1) passes flags 0 and start id 1.
            Robolectric.buildService(LoggingService.class, started).create().startCommand(0, 1);

            // switches:6 is File on (2) plus Net on (4) with UI off (0); the port is the one the
            // OS gave the listener.
            String line = "start server:127.0.0.1 port:" + listener.getLocalPort() + " switches:6";
            try (Socket s = listener.accept()) {
                s.setSoTimeout(5000);
                // readLine stops at the first line break, so the first line the service sends must
                // be exactly this start line.
                assertEquals(line, new BufferedReader(new InputStreamReader(s.getInputStream())).readLine());
            }
            File log = new File(MyEyeApplication.logDir, "log.txt");
            // File stayed on, so the same line must also be written to log.txt under
            // MyEyeApplication.logDir.
            assertTrue(new String(Files.readAllBytes(log.toPath())).contains(line));
        }
    }
}
