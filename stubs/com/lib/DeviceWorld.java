// Stands in for the vendor's native device SDK: the one in-memory world FunSDK answers from (the
// cloud account and its users, the devices with their configs, recordings and alarms), seeded from
// the plain data file stubs/devices.json. A set stores the JSON the app sent; a later get, and the
// commands, answer from what is stored; binary (struct) configs answer from the same state, the
// device's clock included. Files on a device's disk are its records. Nothing here opens a network
// connection.
package com.lib;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.lib.cloud.MediaTimeSect_T;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2;
import com.lib.sdk.struct.SDK_EncodeConfigAll_SIMPLIIFY;
import com.lib.sdk.struct.SDK_FbExtraStateCtrl;
import com.lib.sdk.struct.SDK_MEDIA_FORMAT;
import com.lib.sdk.struct.SDK_SYSTEM_TIME;
import com.lib.sdk.struct.SDK_SearchByTime;
import com.lib.sdk.struct.SDK_SearchByTimeResult;
import com.utils.ByteUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DeviceWorld {
    // Error codes (MSG arg1) of the answers.
    public static final int ERR_USER_PASSWORD = -10100;
    public static final int ERR_USER_NOT_FOUND = -10101;
    public static final int ERR_USER_EXISTS = -10102;
    public static final int ERR_CODE = -10103;
    public static final int ERR_NOT_LOGGED_IN = -10104;
    public static final int ERR_DEV_OFFLINE = -10005;
    public static final int ERR_DEV_PASSWORD = -11301;
    public static final int ERR_NOT_SUPPORTED = -11406;
    public static final int ERR_DEV_EXISTS = -200004;
    public static final int ERR_NO_ALARM = -222400;
    /** SysCloudUpGradeCheck's and SysCloudUpGradeDownLoad's answers (their callers read any id). */
    public static final int MSG_CLOUD_UPGRADE_CHECK = 5040;
    public static final int MSG_CLOUD_UPGRADE_DOWNLOAD = 5047;

    private static DeviceWorld world;
    private static Object worldOwner;

    /**
     * The world of this app run: a new Application (a new test) starts from the seed again, and
     * the callers registered by the earlier run are forgotten.
     */
    public static synchronized DeviceWorld get() {
        Object owner = currentApplication();
        if (world == null || owner != worldOwner) {
            if (world != null) FunSDK.clearUsers();
            worldOwner = owner;
            world = new DeviceWorld();
        }
        return world;
    }

    /** Starts the world again from stubs/devices.json (registered callers stay). */
    public static synchronized void reset() {
        worldOwner = currentApplication();
        world = new DeviceWorld();
    }

    static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }

    // ---- state ----

    public static class User {
        public String name;
        public String password;
        public String phone;
        public String email;
        /** The serials of the account's device list. */
        public List<String> devices = new ArrayList<>();
    }

    public static class Device {
        public String sn;
        public String name;
        public int type;
        public String loginName = "admin";
        /** MD5 (FunSDK.DevMD5Encrypt) of the device's own password. */
        public String passwordMd5 = md5("");
        /** The password the account's device list holds for it (what the SDK logs in with). */
        public String listPassword = "";
        public boolean online = true;
        public boolean asleep;
        /** JSON configs and command states, by name (per channel: "name.[ch]"), as whole answers. */
        public final Map<String, JSONObject> configs = new LinkedHashMap<>();
        /** Struct configs by ECONFIG id. */
        public final Map<Integer, byte[]> structs = new HashMap<>();
        /** Recordings on the device's disk: {"FileName","BeginTime","EndTime","Size","StreamType"}. */
        public final JSONArray records = new JSONArray();
        /** Alarm records as the alarm server keeps them (AlarmInfo JSON). */
        public final JSONArray alarms = new JSONArray();
        /** Whether the device's firmware has a newer version on the server (its FileName), or null. */
        public JSONObject upgrade;
        /** A hub's sub-devices, flat: SubSN, DevName, ModelType (type << 16 | model), Activity, Rssi and their state fields. */
        public final JSONArray subDevices = new JSONArray();
        /** Devices waiting to join the hub (the next LinkCenter.StartPair takes the first). */
        public final JSONArray pairing = new JSONArray();
        /** Sub-devices whose firmware has a newer version (DevCheckUpgradeEx). */
        public final java.util.Set<String> subUpgrades = new java.util.HashSet<>();
        /** Alarms are pushed to this phone (MpsClient.LinkDev). */
        public boolean pushLinked;
        /** The device's clock, in ms ahead of the phone's (seed "clock"; SYS_TIME and OPTimeSetting set it). */
        public long clockOffset;
    }

    static class Media {
        int user;
        String sn;
        /** Playback: seconds since the epoch where it started (0 = live), and the start of that day. */
        long startTime;
        long dayStart;
        String recordPath;
        long recordStart;
        boolean paused;
        int volume;
        int seq;
        /** A local file: its length in seconds (its end less its start, given with 5501), else -1. */
        int fileEnd = -1;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Device> devices = new LinkedHashMap<>();
    /** The name of the account logged in, or null. */
    public String account;
    /** The device list used while no account is logged in (local and AP mode). */
    public final List<String> localDevices = new ArrayList<>();
    /** The splash ad ClientMessage offers: a picture path and the address it opens ("" = none). */
    public String adPicturePath = "";
    public String adUrl = "";
    /** Verification codes sent, by phone or email. */
    public final Map<String, String> codes = new HashMap<>();
    /** The last PTZ command: {sn, channel, command, stop, speed}. */
    public Object[] lastPtz;
    public int workMode;
    final Map<Integer, Media> media = new HashMap<>();
    private final Map<Integer, Integer> attrs = new HashMap<>();
    private int nextHandle = 1000;
    private int nextCode = 1234;
    final JSONObject seed;
    private InfraRedLibrary ir;
    final JSONArray albums = new JSONArray();
    final JSONArray photos = new JSONArray();
    final JSONArray videos = new JSONArray();
    private int nextSquareId = 1;

    DeviceWorld() {
        seed = JSON.parseObject(loadSeed().replace("TODAY", new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date())),
                com.alibaba.fastjson.parser.Feature.OrderedField);
        JSONArray u = seed.getJSONArray("users");
        for (int i = 0; u != null && i < u.size(); i++) {
            User user = u.getObject(i, User.class);
            if (user.devices == null) user.devices = new ArrayList<>();
            users.put(user.name, user);
        }
        JSONArray d = seed.getJSONArray("devices");
        for (int i = 0; d != null && i < d.size(); i++) {
            Device dev = newDevice(d.getJSONObject(i));
            devices.put(dev.sn, dev);
        }
    }

    /** A device as the seed describes it: its sn, name, type, hardware, password and data. */
    private Device newDevice(JSONObject o) {
        JSONObject answers = seed.getJSONObject("answers");
        JSONObject defaults = seed.getJSONObject("defaults");
        Device dev = new Device();
        dev.sn = o.getString("sn");
        dev.name = o.getString("name");
        dev.type = o.getIntValue("type");
        String password = o.containsKey("password") ? o.getString("password") : "";
        dev.passwordMd5 = md5(password);
        dev.listPassword = o.containsKey("listPassword") ? o.getString("listPassword") : password;
        dev.online = !o.containsKey("online") || o.getBooleanValue("online");
        JSONObject typeDefaults = defaults == null ? null : defaults.getJSONObject(String.valueOf(dev.type));
        putConfigs(dev, typeDefaults, false);
        putConfigs(dev, answers == null ? null : answers.getJSONObject(String.valueOf(dev.type)), true);
        putConfigs(dev, o.getJSONObject("configs"), false);
        JSONObject sys = new JSONObject(true);
        sys.put("SerialNo", dev.sn);
        sys.put("HardWare", o.containsKey("hardware") ? o.getString("hardware") : "Unknown");
        sys.put("HardWareVersion", "Unknown");
        sys.put("SoftWareVersion", o.containsKey("version") ? o.getString("version") : "V1.0.0");
        sys.put("BuildTime", "2018-01-01 00:00:00");
        sys.put("DeviceRunTime", "93784");
        sys.put("DevExpandType", 0);
        sys.put("ConnectType", 2);
        if (!dev.configs.containsKey("SystemInfo")) {
            dev.configs.put("SystemInfo", envelope("SystemInfo", "SystemInfo", sys));
        }
        if (o.getJSONArray("subDevices") != null) dev.subDevices.addAll(o.getJSONArray("subDevices"));
        if (o.getJSONArray("pairing") != null) dev.pairing.addAll(o.getJSONArray("pairing"));
        if (o.getJSONArray("records") != null) dev.records.addAll(o.getJSONArray("records"));
        if (o.getJSONArray("alarms") != null) dev.alarms.addAll(o.getJSONArray("alarms"));
        dev.upgrade = o.getJSONObject("upgrade");
        JSONArray subUpgrades = o.getJSONArray("subUpgrades");
        for (int k = 0; subUpgrades != null && k < subUpgrades.size(); k++) dev.subUpgrades.add(subUpgrades.getString(k));
        if (o.containsKey("clock")) dev.clockOffset = parseTime(o.getString("clock")) - System.currentTimeMillis();
        return dev;
    }

    /** Seeds answers: data under the name, or (whole) the object's keys at the top of the answer. */
    private static void putConfigs(Device dev, JSONObject configs, boolean whole) {
        if (configs == null) return;
        for (String name : configs.keySet()) {
            Object copy = JSON.parse(JSON.toJSONString(configs.get(name)), com.alibaba.fastjson.parser.Feature.OrderedField);
            JSONObject doc = envelope(name, whole ? null : name, copy);
            if (whole) doc.putAll((JSONObject) copy);
            dev.configs.put(name, doc);
        }
    }

    /** {"Name": name, "Ret": 100, "SessionID": "0x00000001", key: data}. */
    static JSONObject envelope(String name, String key, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("Name", name);
        o.put("Ret", 100);
        o.put("SessionID", "0x00000001");
        if (key != null) o.put(key, data);
        return o;
    }

    private static String loadSeed() {
        String text = null;
        try (InputStream in = DeviceWorld.class.getResourceAsStream("/devices.json")) {
            if (in != null) text = new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
        if (text == null) {
            File file = findSeedFile();
            if (file == null) throw new IllegalStateException("stubs/devices.json not found (from " + System.getProperty("user.dir") + ")");
            try {
                text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return text;
    }

    private static File findSeedFile() {
        List<File> starts = new ArrayList<>();
        starts.add(new File(System.getProperty("user.dir")).getAbsoluteFile());
        try {
            starts.add(new File(DeviceWorld.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
        }
        for (File dir : starts) {
            for (File d = dir; d != null; d = d.getParentFile()) {
                File f = new File(d, "stubs/devices.json");
                if (f.isFile()) return f;
            }
        }
        return null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** "yyyy-MM-dd HH:mm:ss" in the phone's zone, as ms since the epoch. */
    static long parseTime(String text) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format(Locale.US, "%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] bytes(JSONObject o) {
        return bytes(JSON.toJSONString(o, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect));
    }

    // ---- seeding calls for tests ----

    public Device device(String sn) {
        return devices.get(sn);
    }

    /** The device's own password changes (the account's list keeps the old one). */
    public void setDevicePassword(String sn, String password) {
        devices.get(sn).passwordMd5 = md5(password);
    }

    /** The stored answer of a config or command name on a device (a copy), or null. */
    public JSONObject config(String sn, String name) {
        Device dev = devices.get(sn);
        JSONObject o = dev == null ? null : dev.configs.get(name);
        return o == null ? null : (JSONObject) o.clone();
    }

    /** The data part of a stored config (under its Name), or null. */
    public Object configData(String sn, String name) {
        JSONObject o = config(sn, name);
        return o == null ? null : o.get(o.getString("Name"));
    }

    /** Stores data as the device's answer to name. */
    public void putConfig(String sn, String name, Object data) {
        devices.get(sn).configs.put(name, envelope(name, name, data));
    }

    /** The code last sent to a phone or email (register, reset, bind). */
    public String lastCode(String target) {
        return codes.get(target);
    }

    public InfraRedLibrary ir() {
        if (ir == null) ir = new InfraRedLibrary(seed.getJSONObject("infrared"));
        return ir;
    }

    // ---- attributes ----

    void setWorkMode(int mode) {
        workMode = mode;
    }

    void setAttr(int handle, int attr, int value) {
        attrs.put(attr, value);
        Media m = media.get(handle);
        if (m != null && attr == 10012) m.volume = value;
    }

    /** Attribute 4: the devices once reached on their own access point (seed "apDevices"), as JSON by serial. */
    String getStrAttr(int attr) {
        JSONObject ap = seed.getJSONObject("apDevices");
        return attr == 4 && ap != null ? ap.toJSONString() : "";
    }

    /** XMVideoLogin: 5012, pData = Strings with the seed's "videoSyncPages" (an account's name and password needed). */
    void videoLogin(int user, String name, String password, int seq) {
        if (user == 0) return;
        User u = findUser(name);
        if (u == null || !u.password.equals(password)) {
            FunSDK.answer(user, 5012, u == null ? ERR_USER_NOT_FOUND : ERR_USER_PASSWORD, name, null, seq);
            return;
        }
        com.lib.sdk.struct.Strings pages = new com.lib.sdk.struct.Strings();
        JSONArray urls = seed.getJSONArray("videoSyncPages");
        for (int i = 0; urls != null && i < urls.size() && i < pages.st_str.length; i++) {
            ByteUtils.copyStringToBytes(pages.st_str[i], urls.getString(i));
        }
        FunSDK.answer(user, 5012, 0, urls == null ? 0 : urls.size(), user, 0, name, ByteUtils.structToBytes(pages), seq);
    }

    // ---- account ----

    private User findUser(String nameOrContact) {
        if (nameOrContact == null) return null;
        User u = users.get(nameOrContact);
        if (u != null) return u;
        for (User x : users.values()) {
            if (nameOrContact.equals(x.phone) || nameOrContact.equals(x.email)) return x;
        }
        return null;
    }

    /** SysGetDevList: 5000, pData = the account's devices as SDBDeviceInfo records, arg2 = text encoding. */
    void login(int user, String name, String password, int seq) {
        User u = findUser(name);
        if (u == null) {
            FunSDK.answer(user, 5000, ERR_USER_NOT_FOUND, 0, user, 0, name, null, seq);
        } else if (!u.password.equals(password)) {
            FunSDK.answer(user, 5000, ERR_USER_PASSWORD, 0, user, 0, name, null, seq);
        } else {
            account = u.name;
            byte[] list = deviceListBytes();
            FunSDK.answer(user, 5000, 0, 0, user, list.length / Math.max(1, ByteUtils.sizeOf(new SDBDeviceInfo())), name, list, seq);
        }
    }

    /** The serials of the device list in use: the logged-in account's, else the local one. */
    public List<String> deviceList() {
        User u = account == null ? null : users.get(account);
        return u == null ? localDevices : u.devices;
    }

    /** Whether the device is in the device list in use. */
    public boolean inList(String sn) {
        return deviceList().contains(sn);
    }

    byte[] deviceListBytes() {
        List<SDBDeviceInfo> list = new ArrayList<>();
        for (String sn : deviceList()) {
            Device d = devices.get(sn);
            if (d == null) continue;
            SDBDeviceInfo info = new SDBDeviceInfo();
            ByteUtils.copyStringToBytes(info.st_0_Devmac, d.sn);
            ByteUtils.copyStringToBytes(info.st_1_Devname, d.name);
            ByteUtils.copyStringToBytes(info.st_4_loginName, d.loginName);
            ByteUtils.copyStringToBytes(info.st_5_loginPsw, d.listPassword);
            info.st_6_nDMZTcpPort = 34567;
            info.st_7_nType = d.type;
            list.add(info);
        }
        if (list.isEmpty()) return new byte[0];
        return ByteUtils.structToBytes(list.toArray(new SDBDeviceInfo[0]));
    }

    /** SysLogout: 5000 with the (empty) local device list. */
    void logout(int user, int seq) {
        account = null;
        FunSDK.answer(user, 5000, 0, 0, user, 0, null, new byte[0], seq);
    }

    /** SysGetUerInfo: 5049, str = {"email","mobilePhone"}. */
    void userInfo(int user, String name, String password, int seq) {
        User u = findUser(name);
        if (u == null || !u.password.equals(password)) {
            FunSDK.answer(user, 5049, u == null ? ERR_USER_NOT_FOUND : ERR_USER_PASSWORD, null, null, seq);
            return;
        }
        JSONObject o = new JSONObject(true);
        o.put("userName", u.name);
        o.put("email", u.email == null ? "" : u.email);
        o.put("mobilePhone", u.phone == null ? "" : u.phone);
        FunSDK.answer(user, 5049, 0, o.toJSONString(), null, seq);
    }

    /** SysCheckUserRegiste: 5046, 0 when the name is free, else ERR_USER_EXISTS. */
    void checkUserFree(int user, String name, int seq) {
        FunSDK.answer(user, 5046, findUser(name) == null ? 0 : ERR_USER_EXISTS, name, null, seq);
    }

    /** A verification code "sent" to target (see lastCode); str = the account name when given. */
    void sendCode(int user, int what, String target, String name, int seq) {
        String code = String.valueOf(nextCode++);
        codes.put(target, code);
        FunSDK.answer(user, what, 0, name, null, seq);
    }

    private boolean codeOk(String target, String code) {
        return code != null && code.equals(codes.get(target));
    }

    /** SysRegUserToXM (5011) / SysRegisteByEmail (5042); an empty code registers without one. */
    void register(int user, int what, String name, String password, String code, String contact, int seq) {
        if (findUser(name) != null) {
            FunSDK.answer(user, what, ERR_USER_EXISTS, name, null, seq);
            return;
        }
        boolean hasCode = code != null && !code.isEmpty();
        if (hasCode && !codeOk(contact, code)) {
            FunSDK.answer(user, what, ERR_CODE, name, null, seq);
            return;
        }
        User u = new User();
        u.name = name;
        u.password = password;
        if (hasCode && contact != null && !contact.isEmpty()) {
            if (contact.contains("@")) u.email = contact;
            else u.phone = contact;
        }
        users.put(name, u);
        FunSDK.answer(user, what, 0, name, null, seq);
    }

    /** SysForgetPwdXM (5014) / SysSendCodeForEmail (5043): str = the account name of that phone/email. */
    void sendResetCode(int user, int what, String contact, int seq) {
        User u = findUser(contact);
        if (u == null || !(contact.equals(u.phone) || contact.equals(u.email))) {
            FunSDK.answer(user, what, ERR_USER_NOT_FOUND, null, null, seq);
            return;
        }
        codes.put(contact, String.valueOf(nextCode++));
        FunSDK.answer(user, what, 0, u.name, null, seq);
    }

    void checkCode(int user, int what, String contact, String code, int seq) {
        FunSDK.answer(user, what, codeOk(contact, code) ? 0 : ERR_CODE, null, null, seq);
    }

    void resetPassword(int user, int what, String contact, String password, int seq) {
        User u = findUser(contact);
        if (u == null) {
            FunSDK.answer(user, what, ERR_USER_NOT_FOUND, null, null, seq);
            return;
        }
        u.password = password;
        FunSDK.answer(user, what, 0, u.name, null, seq);
    }

    /** SysEditPwdXM: 5013. */
    void editPassword(int user, String name, String oldPassword, String newPassword, int seq) {
        User u = findUser(name);
        int ret = u == null ? ERR_USER_NOT_FOUND : !u.password.equals(oldPassword) ? ERR_USER_PASSWORD : 0;
        if (ret == 0) u.password = newPassword;
        FunSDK.answer(user, 5013, ret, name, null, seq);
    }

    /** SysBindingPhone (5051) / SysBindingEmail (5055). */
    void bind(int user, int what, String name, String password, String contact, String code, int seq) {
        User u = findUser(name);
        int ret = u == null ? ERR_USER_NOT_FOUND : !u.password.equals(password) ? ERR_USER_PASSWORD
                : !codeOk(contact, code) ? ERR_CODE : 0;
        if (ret == 0) {
            if (contact.contains("@")) u.email = contact;
            else u.phone = contact;
        }
        FunSDK.answer(user, what, ret, name, null, seq);
    }

    // ---- the account's device list ----

    /** SysAddDevice: 5004; ERR_DEV_EXISTS when the serial is already in the list. A serial the world does not know joins it as a seeded device of the type given. */
    void addDevice(int user, byte[] devInfo, int seq) {
        SDBDeviceInfo info = new SDBDeviceInfo();
        ByteUtils.bytesToStruct(info, devInfo);
        String sn = info.getSN();
        Device dev = devices.get(sn);
        if (dev != null && inList(sn)) {
            FunSDK.answer(user, 5004, ERR_DEV_EXISTS, sn, null, seq);
            return;
        }
        if (dev == null) {
            JSONObject o = new JSONObject();
            o.put("sn", sn);
            o.put("type", info.st_7_nType);
            dev = newDevice(o);
            devices.put(sn, dev);
        }
        deviceList().add(sn);
        dev.name = info.getDeviceName();
        dev.loginName = ByteUtils.bytesToString(info.st_4_loginName);
        dev.listPassword = ByteUtils.bytesToString(info.st_5_loginPsw);
        FunSDK.answer(user, 5004, 0, sn, null, seq);
    }

    /** SysChangeDevInfo: 5005; the list's name and password of the device change. */
    void changeDevInfo(int user, byte[] devInfo, int seq) {
        SDBDeviceInfo info = new SDBDeviceInfo();
        ByteUtils.bytesToStruct(info, devInfo);
        Device dev = devices.get(info.getSN());
        if (dev == null) {
            FunSDK.answer(user, 5005, ERR_DEV_OFFLINE, info.getSN(), null, seq);
            return;
        }
        dev.name = info.getDeviceName();
        dev.loginName = ByteUtils.bytesToString(info.st_4_loginName);
        dev.listPassword = ByteUtils.bytesToString(info.st_5_loginPsw);
        if (info.st_7_nType != 0) dev.type = info.st_7_nType;
        FunSDK.answer(user, 5005, 0, dev.sn, null, seq);
    }

    /** SysDeleteDev: 5006. */
    void deleteDevice(int user, String sn, int seq) {
        Device dev = devices.get(sn);
        if (dev != null) deviceList().remove(sn);
        FunSDK.answer(user, 5006, dev == null ? ERR_DEV_OFFLINE : 0, sn, null, seq);
    }

    /** SysGetDevState: one 5009 per serial, str = serial, arg1 = 1 online / 0 offline. */
    void devState(int user, String sns, int seq) {
        for (String sn : sns.split(";")) {
            if (sn.isEmpty()) continue;
            FunSDK.answer(user, 5009, isOnline(sn) ? 1 : 0, sn, null, seq);
        }
    }

    boolean isOnline(String sn) {
        Device dev = devices.get(sn);
        return dev != null && dev.online;
    }

    /** DevSearchDevice: 5126, arg2 = count, pData = SDK_CONFIG_NET_COMMON_V2 records of online devices not in the list. */
    void searchLan(int user, int seq) {
        List<SDK_CONFIG_NET_COMMON_V2> found = new ArrayList<>();
        int ip = 100;
        for (Device d : devices.values()) {
            if (inList(d.sn) || !d.online) continue;
            SDK_CONFIG_NET_COMMON_V2 c = new SDK_CONFIG_NET_COMMON_V2();
            ByteUtils.copyStringToBytes(c.st_00_HostName, d.name);
            c.st_01_HostIP.st_0_ip = new byte[]{(byte) 192, (byte) 168, 1, (byte) ip++};
            ByteUtils.copyStringToBytes(c.st_14_sSn, d.sn);
            c.st_15_DeviceType = d.type;
            c.st_05_TCPPort = 34567;
            found.add(c);
        }
        byte[] data = found.isEmpty() ? new byte[0] : ByteUtils.structToBytes(found.toArray(new SDK_CONFIG_NET_COMMON_V2[0]));
        FunSDK.answer(user, 5126, 0, found.size(), user, 0, null, data, seq);
    }

    /** SysCloudUpGradeCheck: str = {"FileName","FileSize","Date","ChangeLog"} and arg1 1 when there is one, else arg1 0. */
    void cloudUpgradeCheck(int user, String sn, int seq) {
        Device dev = devices.get(sn);
        if (dev == null || dev.upgrade == null) {
            FunSDK.answer(user, MSG_CLOUD_UPGRADE_CHECK, 0, null, null, seq);
            return;
        }
        FunSDK.answer(user, MSG_CLOUD_UPGRADE_CHECK, 1, dev.upgrade.toJSONString(), null, seq);
    }

    void cloudUpgradeDownload(int user, String sn, String fileName, String path, int seq) {
        Device dev = devices.get(sn);
        if (dev == null || dev.upgrade == null || !String.valueOf(fileName).equals(dev.upgrade.getString("FileName"))) {
            FunSDK.answer(user, MSG_CLOUD_UPGRADE_DOWNLOAD, ERR_NOT_SUPPORTED, fileName, null, seq);
            return;
        }
        FunSDK.answer(user, MSG_CLOUD_UPGRADE_DOWNLOAD, 50, fileName, null, seq);
        FunSDK.answer(user, MSG_CLOUD_UPGRADE_DOWNLOAD, writeSmallFile(path, new byte[256]) ? 100 : -1, path, null, seq);
    }

    // ---- reaching a device ----

    /** 0 when the device answers calls, else the error code. */
    int reach(String sn) {
        Device dev = devices.get(sn);
        if (dev == null || !dev.online) return ERR_DEV_OFFLINE;
        if (!dev.passwordMd5.equals(md5(dev.listPassword))) return ERR_DEV_PASSWORD;
        return 0;
    }

    void logoutDevice(String sn) {
    }

    static String fullName(String name, int channel) {
        return channel >= 0 ? name + ".[" + channel + "]" : name;
    }

    /** DevGetConfigByJson: 5128, str = name (the caller's String), pData = the stored answer. */
    void getConfigJson(int user, String sn, String name, int channel, int seq) {
        int err = reach(sn);
        if (err != 0) {
            FunSDK.answer(user, 5128, err, name, null, seq);
            return;
        }
        Device dev = devices.get(sn);
        JSONObject doc;
        if (channel < 0) {
            doc = Commands.get(this, dev, name, null);
        } else {
            String full = fullName(name, channel);
            doc = dev.configs.get(full);
            if (doc == null && dev.configs.containsKey(name)) {
                doc = envelope(full, full, dev.configs.get(name).get(name));
            }
        }
        if (doc == null) {
            FunSDK.answer(user, 5128, ERR_NOT_SUPPORTED, name, null, seq);
            return;
        }
        JSONObject answer = (JSONObject) doc.clone();
        answer.put("Ret", 100);
        FunSDK.answer(user, 5128, 0, name, bytes(answer), seq);
    }

    /** DevSetConfigByJson: 5129; the JSON is stored under its Name and answered {"Name","Ret":100,"SessionID"}. */
    void setConfigJson(int user, String sn, String name, String json, int channel, int seq) {
        int err = reach(sn);
        if (err != 0) {
            FunSDK.answer(user, 5129, err, name, null, seq);
            return;
        }
        Device dev = devices.get(sn);
        JSONObject doc;
        try {
            doc = JSON.parseObject(json, com.alibaba.fastjson.parser.Feature.OrderedField);
        } catch (RuntimeException e) {
            doc = null;
        }
        if (doc == null) {
            FunSDK.answer(user, 5129, -1, name, null, seq);
            return;
        }
        int ret = applySet(dev, name, channel, doc);
        JSONObject answer = envelope(doc.containsKey("Name") ? doc.getString("Name") : name, null, null);
        answer.put("Ret", ret);
        if (doc.containsKey("SessionID")) answer.put("SessionID", doc.get("SessionID"));
        // Ret 203 (a wrong password given to the device) comes as the wrong-password error.
        FunSDK.answer(user, 5129, ret == 100 ? 0 : ret == 203 ? ERR_DEV_PASSWORD : -ret, name, bytes(answer), seq);
    }

    /** Stores a set; returns the device's Ret (100 ok). */
    int applySet(Device dev, String name, int channel, JSONObject doc) {
        String docName = doc.getString("Name");
        if ("ModifyPassword".equals(name) || "ModifyPassword".equals(docName)) {
            return modifyPassword(dev, doc);
        }
        if (docName != null && docName.endsWith("]") && docName.contains(".[")) {
            dev.configs.put(docName, envelope(docName, docName, doc.get(docName)));
            return 100;
        }
        if ("OPTimeSetting".equals(name) && doc.getString(name) != null) {
            dev.clockOffset = parseTime(doc.getString(name)) - System.currentTimeMillis();
        }
        return Commands.set(this, dev, name, doc);
    }

    /** "ModifyPassword": {"EncryptType":"MD5","NewPassWord":md5,"PassWord":md5,"UserName":...}. */
    private int modifyPassword(Device dev, JSONObject doc) {
        JSONObject o = doc;
        if (doc.getJSONObject("ModifyPassword") != null) o = doc.getJSONObject("ModifyPassword");
        String old = o.getString("PassWord");
        String neu = o.getString("NewPassWord");
        if (old == null || neu == null || !old.equals(dev.passwordMd5)) return 203;
        dev.passwordMd5 = neu;
        return 100;
    }

    // ---- struct configs ----

    /**
     * DevGetConfig: 5107, arg3 = config id, pData = the struct: the device's clock (SYS_TIME), the
     * JSON config it shows (FbExtraStateCtrl, Simplify.Encode), else as last set (zeros of size when never set).
     */
    void getConfig(int user, String sn, int configId, int size, int channel, int seq) {
        int err = reach(sn);
        if (err != 0) {
            FunSDK.answer(user, 5107, err, 0, user, configId, null, null, seq);
            return;
        }
        byte[] data = structOf(devices.get(sn), configId);
        if (data == null) data = devices.get(sn).structs.get(configId * 100 + Math.max(channel, -1) + 1);
        if (data == null) data = new byte[Math.max(0, size)];
        FunSDK.answer(user, 5107, 0, 0, user, configId, null, data.clone(), seq);
    }

    /** DevSetConfig: 5108, arg3 = config id; the clock or the JSON config a struct shows takes its values. */
    void setConfig(int user, String sn, int configId, byte[] data, int channel, int seq) {
        int err = reach(sn);
        if (err == 0) {
            devices.get(sn).structs.put(configId * 100 + Math.max(channel, -1) + 1, data == null ? new byte[0] : data.clone());
            if (data != null) setStruct(devices.get(sn), configId, data);
        }
        FunSDK.answer(user, 5108, err, 0, user, configId, null, null, seq);
    }

    /** The JSON data a struct config shows, or null. */
    private static Object structJson(Device dev, int configId) {
        String name = configId == ECONFIG.CFG_FbExtraStateCtrl ? "FbExtraStateCtrl" : configId == ECONFIG.SYSENCODE_SIMPLIIFY ? "Simplify.Encode" : null;
        JSONObject doc = name == null ? null : dev.configs.get(name);
        return doc == null ? null : doc.get(name);
    }

    private static byte[] structOf(Device dev, int configId) {
        Object json = structJson(dev, configId);
        if (configId == ECONFIG.SYS_TIME) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis() + dev.clockOffset);
            SDK_SYSTEM_TIME t = new SDK_SYSTEM_TIME();
            t.st_0_year = c.get(Calendar.YEAR);
            t.st_1_month = c.get(Calendar.MONTH) + 1;
            t.st_2_day = c.get(Calendar.DAY_OF_MONTH);
            t.st_3_wday = c.get(Calendar.DAY_OF_WEEK) - 1;
            t.st_4_hour = c.get(Calendar.HOUR_OF_DAY);
            t.st_5_minute = c.get(Calendar.MINUTE);
            t.st_6_second = c.get(Calendar.SECOND);
            return ByteUtils.structToBytes(t);
        } else if (json instanceof JSONObject) {
            SDK_FbExtraStateCtrl ctrl = new SDK_FbExtraStateCtrl();
            ctrl.st_0_ison = ((JSONObject) json).getIntValue("ison");
            return ByteUtils.structToBytes(ctrl);
        } else if (json instanceof JSONArray) {
            SDK_EncodeConfigAll_SIMPLIIFY all = new SDK_EncodeConfigAll_SIMPLIIFY();
            for (int i = 0; i < ((JSONArray) json).size() && i < all.st_0_vEncodeConfigAll.length; i++) {
                JSONObject ch = ((JSONArray) json).getJSONObject(i);
                format(ch.getJSONObject("MainFormat"), all.st_0_vEncodeConfigAll[i].st_0_dstMainFmt, true);
                format(ch.getJSONObject("ExtraFormat"), all.st_0_vEncodeConfigAll[i].st_1_dstExtraFmt, true);
            }
            return ByteUtils.structToBytes(all);
        }
        return null;
    }

    private static void setStruct(Device dev, int configId, byte[] data) {
        Object json = structJson(dev, configId);
        if (configId == ECONFIG.SYS_TIME) {
            SDK_SYSTEM_TIME t = new SDK_SYSTEM_TIME();
            ByteUtils.bytesToStruct(t, data);
            dev.clockOffset = t.getDate().getTime() - System.currentTimeMillis();
        } else if (json instanceof JSONObject) {
            SDK_FbExtraStateCtrl ctrl = new SDK_FbExtraStateCtrl();
            ByteUtils.bytesToStruct(ctrl, data);
            ((JSONObject) json).put("ison", ctrl.st_0_ison);
        } else if (json instanceof JSONArray) {
            SDK_EncodeConfigAll_SIMPLIIFY all = new SDK_EncodeConfigAll_SIMPLIIFY();
            ByteUtils.bytesToStruct(all, data);
            for (int i = 0; i < ((JSONArray) json).size() && i < all.st_0_vEncodeConfigAll.length; i++) {
                JSONObject ch = ((JSONArray) json).getJSONObject(i);
                format(ch.getJSONObject("MainFormat"), all.st_0_vEncodeConfigAll[i].st_0_dstMainFmt, false);
                format(ch.getJSONObject("ExtraFormat"), all.st_0_vEncodeConfigAll[i].st_1_dstExtraFmt, false);
            }
        }
    }

    /** Copies a stream's audio switch from JSON to the struct (toStruct) or back. */
    private static void format(JSONObject j, SDK_MEDIA_FORMAT f, boolean toStruct) {
        if (j == null) return;
        if (toStruct) {
            f.st_3_bAudioEnable = (byte) (j.getBooleanValue("AudioEnable") ? 1 : 0);
        } else {
            j.put("AudioEnable", f.st_3_bAudioEnable != 0);
        }
    }

    // ---- commands ----

    /** DevCmdGeneral: 5131, arg3 = command id, str = name, pData = the answer JSON. */
    void command(int user, String sn, int cmdId, String name, byte[] data, int seq) {
        int err = reach(sn);
        if (err != 0) {
            FunSDK.answer(user, 5131, err, 0, user, cmdId, name, null, seq);
            return;
        }
        JSONObject req = null;
        if (data != null && data.length > 0) {
            try {
                req = JSON.parseObject(ByteUtils.bytesToString(data), com.alibaba.fastjson.parser.Feature.OrderedField);
            } catch (RuntimeException ignored) {
            }
        }
        JSONObject answer = Commands.run(this, devices.get(sn), cmdId, name, req);
        int ret = answer.getIntValue("Ret");
        byte[] out = bytes(answer);
        // Success carries the answer's length (some callers take arg1 > 0 as success).
        FunSDK.answer(user, 5131, ret == 100 ? out.length : -ret, 0, user, cmdId, name, out, seq);
    }

    void ptz(String sn, int channel, int command, int stop, int speed) {
        lastPtz = new Object[]{sn, channel, command, stop, speed};
    }

    /** DevWakeUp: 5142, logging in as any call does (ERR_DEV_PASSWORD leaves it asleep); the local wake-up (user 0) is not answered. */
    void wakeUp(int user, String sn, int seq) {
        Device dev = devices.get(sn);
        int err = reach(sn);
        if (dev != null && err != ERR_DEV_PASSWORD) dev.asleep = false;
        if (user != 0) FunSDK.answer(user, 5142, err, sn, null, seq);
    }

    void sleep(int user, String sn, int seq) {
        Device dev = devices.get(sn);
        if (dev != null) dev.asleep = true;
        FunSDK.answer(user, 5141, dev == null || !dev.online ? ERR_DEV_OFFLINE : 0, sn, null, seq);
    }

    private static String subOf(byte[] subDevInfo) {
        if (subDevInfo == null) return "";
        com.lib.sdk.struct.SDK_SubDevInfo info = new com.lib.sdk.struct.SDK_SubDevInfo();
        ByteUtils.bytesToStruct(info, subDevInfo);
        return ByteUtils.bytesToString(info.st_0_SubDevSN);
    }

    /** DevCheckUpgradeEx: 5125, arg1 = 1 when a newer firmware exists (the hub's, or the named sub-device's), 0 when up to date. */
    void checkUpgrade(int user, String sn, byte[] subDevInfo, int seq) {
        int err = reach(sn);
        Device dev = devices.get(sn);
        String sub = subOf(subDevInfo);
        boolean newer = err == 0 && (sub.isEmpty() ? dev.upgrade != null : dev.subUpgrades.contains(sub));
        FunSDK.answer(user, 5125, err != 0 ? err : newer ? 1 : 0, sn, null, seq);
    }

    /** DevStartUpgradeEx / ByFile: 5119, then 5120 (arg1 stage 1 download, 2 upload, 3 upgrading with arg2 100, then 10 finished). */
    void startUpgrade(int user, String sn, String sub, int seq) {
        int err = reach(sn);
        FunSDK.answer(user, 5119, err, sn, null, seq);
        if (err != 0) return;
        for (int stage = 1; stage <= 3; stage++) {
            FunSDK.answer(user, 5120, stage, 100, user, 0, sn, null, seq);
        }
        FunSDK.answer(user, 5120, 10, 100, user, 0, sn, null, seq);
        if (sub == null || sub.isEmpty()) devices.get(sn).upgrade = null;
        else devices.get(sn).subUpgrades.remove(sub);
    }

    void startUpgrade(int user, String sn, byte[] subDevInfo, int seq) {
        startUpgrade(user, sn, subOf(subDevInfo), seq);
    }

    /** A device joins the hub's pairing queue (LinkCenter.StartPair takes the first). */
    public void addPairing(String hubSn, String subSn, String name, int modelType) {
        JSONObject s = new JSONObject(true);
        s.put("SubSN", subSn);
        s.put("DevName", name);
        s.put("ModelType", modelType);
        s.put("Activity", 1);
        s.put("Rssi", -45);
        devices.get(hubSn).pairing.add(s);
    }

    // ---- media (a device with no picture) ----

    int newHandle(int user, String sn, int seq) {
        Media m = new Media();
        m.user = user;
        m.sn = sn;
        m.seq = seq;
        int h = nextHandle++;
        media.put(h, m);
        return h;
    }

    /** Live, record or cloud play: 5501 (sender = handle; -11301 on a wrong password), then 5517 (buffered). */
    int play(int user, String sn, int seq, int start, int end) {
        int err = sn == null ? 0 : reach(sn);
        int h = newHandle(user, sn, seq);
        FunSDK.answer(user, 5501, err, start, h, end, sn, null, seq);
        if (err == 0) FunSDK.answer(user, 5517, 0, 0, h, 0, sn, null, seq);
        return h;
    }

    /** A recording of the device from the search's start time: 5501, 5517, then 5508 with the play time. */
    int playRecord(int user, String sn, byte[] findInfo, int seq) {
        com.lib.sdk.struct.H264_DVR_FINDINFO info = new com.lib.sdk.struct.H264_DVR_FINDINFO();
        ByteUtils.bytesToStruct(info, findInfo);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(info.st_2_startTime.st_0_dwYear, info.st_2_startTime.st_1_dwMonth - 1, info.st_2_startTime.st_2_dwDay,
                info.st_2_startTime.st_3_dwHour, info.st_2_startTime.st_4_dwMinute, info.st_2_startTime.st_5_dwSecond);
        return playFrom(user, sn, seq, (int) (c.getTimeInMillis() / 1000));
    }

    /** Playback from time (seconds since the epoch): as play, then 5508 with the play time. */
    int playFrom(int user, String sn, int seq, int time) {
        int h = play(user, sn, seq, 0, 0);
        Media m = media.get(h);
        m.startTime = time;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time * 1000L);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        m.dayStart = c.getTimeInMillis() / 1000;
        if (sn == null || reach(sn) == 0) playTime(h, m, time, seq);
        return h;
    }

    private void playTime(int handle, Media m, long time, int seq) {
        String text = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new java.util.Date(time * 1000L));
        FunSDK.answer(m.user, 5508, 0, 0, handle, 0, text, null, seq);
    }

    /**
     * A local record file: 5501 (arg2 its start, arg3 its end: seconds since the epoch, the file
     * ending when it was last written and lasting one second per RECORD_RATE bytes), 5517, 5508
     * with the start time; arg1 -1 when missing.
     */
    int playFile(int user, String path, int seq) {
        File f = path == null ? null : new File(path);
        int err = f != null && f.isFile() ? 0 : -1;
        int h = newHandle(user, null, seq);
        Media m = media.get(h);
        m.fileEnd = err == 0 ? (int) (f.length() / RECORD_RATE) : -1;
        m.startTime = err == 0 ? f.lastModified() / 1000 - m.fileEnd : 0;
        FunSDK.answer(user, 5501, err, (int) m.startTime, h, (int) m.startTime + m.fileEnd, path, null, seq);
        if (err == 0) {
            FunSDK.answer(user, 5517, 0, 0, h, 0, path, null, seq);
            playTime(h, m, m.startTime, seq);
        }
        return h;
    }

    /** MediaByVideoId: plays a video of the square (as play); -1 for an id the square does not hold. */
    int playVideo(int user, String videoId, int seq) {
        if (byId(videos, videoId) != null) return play(user, null, seq, 0, 0);
        int h = newHandle(user, null, seq);
        FunSDK.answer(user, 5501, -1, 0, h, 0, videoId, null, seq);
        return h;
    }

    void pause(int handle, int pause, int seq) {
        Media m = media.get(handle);
        if (m == null) return;
        m.paused = pause == 1;
        // A pause is not answered (the player sets its own paused state); a resume is (5514).
        if (pause != 1) FunSDK.answer(m.user, 5514, 0, 0, handle, 0, m.sn, null, seq);
    }

    /** 5511, then for a playback 5508 with the new time: absTime as epoch seconds, or seconds into the day, else seconds from the start. */
    void seek(int handle, int seconds, int absTime, int seq) {
        Media m = media.get(handle);
        if (m == null) return;
        FunSDK.answer(m.user, 5511, 0, 0, handle, 0, m.sn, null, seq);
        if (m.fileEnd >= 0 && seconds >= m.fileEnd) {
            // A local file played to its end.
            FunSDK.answer(m.user, 5509, 0, 0, handle, 0, m.sn, null, seq);
            return;
        }
        if (m.startTime != 0) {
            long time = absTime >= 1000000000 ? absTime : absTime > 0 ? m.dayStart + absTime : m.startTime + seconds;
            playTime(handle, m, time, seq);
        }
    }

    void setSound(int handle, int volume) {
        Media m = media.get(handle);
        if (m != null) m.volume = volume;
    }

    void stopMedia(int handle) {
        media.remove(handle);
    }

    /** Snapshot: writes a small picture at path, 5507 (str = path, seq as given, sender = handle). */
    void snap(int handle, int what, String path, int seq) {
        Media m = media.get(handle);
        if (m == null) {
            return;
        }
        boolean ok = writeSmallFile(path, PNG_1x1);
        FunSDK.answer(m.user, what, ok ? 0 : -1, 0, handle, 0, path, null, seq);
    }

    void startRecord(int handle, String path, int seq) {
        Media m = media.get(handle);
        if (m == null) return;
        m.recordPath = path;
        m.recordStart = android.os.SystemClock.elapsedRealtime();
        FunSDK.answer(m.user, 5505, 0, 0, handle, 0, path, null, seq);
    }

    /** Bytes a recording holds per second (a stream with no picture). */
    static final int RECORD_RATE = 64;

    /** Stops recording: writes the record file (RECORD_RATE bytes a second recorded, at least one), 5506 (str = path, seq as given). */
    void stopRecord(int handle, int seq) {
        Media m = media.get(handle);
        if (m == null) return;
        String path = m.recordPath;
        m.recordPath = null;
        long seconds = Math.max(1, (android.os.SystemClock.elapsedRealtime() - m.recordStart) / 1000);
        boolean ok = path != null && writeSmallFile(path, new byte[(int) (RECORD_RATE * seconds)]);
        FunSDK.answer(m.user, 5506, ok ? 0 : -1, 0, handle, 0, path, null, seq);
    }

    int startTalk(int user, String sn, int seq) {
        int err = reach(sn);
        if (err != 0) {
            FunSDK.answer(user, 5111, err, sn, null, seq);
            return 0;
        }
        return newHandle(user, sn, seq);
    }

    static final byte[] PNG_1x1 = {
            (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R', 0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0,
            (byte) 0x90, 'w', 'S', (byte) 0xde, 0, 0, 0, 12, 'I', 'D', 'A', 'T', 8, (byte) 0xd7, 99, 96, 96, 96, 0, 0, 0, 4, 0, 1,
            (byte) 0xf6, 23, 56, 85, 0, 0, 0, 0, 'I', 'E', 'N', 'D', (byte) 0xae, 'B', '`', (byte) 0x82};

    static boolean writeSmallFile(String path, byte[] content) {
        if (path == null || path.isEmpty()) return false;
        File f = new File(path);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // ---- records and pictures ----

    private static boolean isPicture(JSONObject record) {
        return record.getString("FileName").endsWith(".jpg");
    }

    /** DevFindFileByTime: 5102, arg2 = days found (0/1), pData = SDK_SearchByTimeResult with the day's 2-minute map of recordings. */
    void findFileByTime(int user, String sn, byte[] searchBytes, int seq) {
        int err = reach(sn);
        if (err != 0) {
            FunSDK.answer(user, 5102, err, sn, null, seq);
            return;
        }
        SDK_SearchByTime req = new SDK_SearchByTime();
        ByteUtils.bytesToStruct(req, searchBytes);
        String day = String.format(Locale.US, "%04d-%02d-%02d", req.st_3_stBeginTime.st_0_year, req.st_3_stBeginTime.st_1_month, req.st_3_stBeginTime.st_2_day);
        SDK_SearchByTimeResult result = new SDK_SearchByTimeResult(1);
        int found = 0;
        for (Object o : devices.get(sn).records) {
            JSONObject r = (JSONObject) o;
            String begin = r.getString("BeginTime");
            String end = r.getString("EndTime");
            if (!begin.startsWith(day) || isPicture(r)) continue;
            found = 1;
            int from = minuteOfDay(begin) / 2;
            int to = end.startsWith(day) ? minuteOfDay(end) / 2 : 719;
            for (int i = from; i <= to && i < 720; i++) result.st_1_ByTimeInfo[0].st_1_cRecordBitMap[i] = 1;
        }
        result.st_0_nInfoNum = found;
        FunSDK.answer(user, 5102, 0, found, user, found, sn, ByteUtils.structToBytes(result), seq);
    }

    private static int minuteOfDay(String time) {
        String[] hms = time.substring(11).split(":");
        return Integer.parseInt(hms[0]) * 60 + Integer.parseInt(hms[1]);
    }

    /** DevFindFile: 5101, arg1 = count, pData = the day's records (or pictures: .jpg files). */
    void findFile(int user, String sn, byte[] findInfo, int maxCount, int seq) {
        int err = reach(sn);
        if (err != 0) {
            FunSDK.answer(user, 5101, err, sn, null, seq);
            return;
        }
        com.lib.sdk.struct.H264_DVR_FINDINFO info = new com.lib.sdk.struct.H264_DVR_FINDINFO();
        ByteUtils.bytesToStruct(info, findInfo);
        String day = String.format(Locale.US, "%04d-%02d-%02d", info.st_2_startTime.st_0_dwYear, info.st_2_startTime.st_1_dwMonth, info.st_2_startTime.st_2_dwDay);
        List<H264_DVR_FILE_DATA> files = new ArrayList<>();
        for (H264_DVR_FILE_DATA f : recordFiles(sn, day)) {
            boolean picture = ByteUtils.bytesToString(f.st_2_fileName).endsWith(".jpg");
            if (picture == (info.st_1_nFileType == SDKCONST.FileType.PICTURE) && files.size() < maxCount) files.add(f);
        }
        byte[] data = files.isEmpty() ? new byte[0] : ByteUtils.structToBytes(files.toArray(new H264_DVR_FILE_DATA[0]));
        FunSDK.answer(user, 5101, files.size(), 0, user, 0, sn, data, seq);
    }

    /** Adds a recording (or a picture: a .jpg name) to the device's disk; times "yyyy-MM-dd HH:mm:ss". */
    public void addRecord(String sn, String fileName, String beginTime, String endTime, int sizeKb, boolean alarm) {
        JSONObject r = new JSONObject(true);
        r.put("FileName", fileName);
        r.put("BeginTime", beginTime);
        r.put("EndTime", endTime);
        r.put("Size", sizeKb);
        r.put("StreamType", 0);
        r.put("Alarm", alarm ? 1 : 0);
        devices.get(sn).records.add(r);
    }

    /** The device's records of one day as H264_DVR_FILE_DATA structs. */
    public H264_DVR_FILE_DATA[] recordFiles(String sn, String day) {
        List<H264_DVR_FILE_DATA> list = new ArrayList<>();
        for (Object o : devices.get(sn).records) {
            JSONObject r = (JSONObject) o;
            if (day != null && !r.getString("BeginTime").startsWith(day)) continue;
            H264_DVR_FILE_DATA f = new H264_DVR_FILE_DATA();
            ByteUtils.copyStringToBytes(f.st_2_fileName, r.getString("FileName"));
            f.st_1_size = r.getIntValue("Size");
            f.st_6_StreamType = r.getIntValue("StreamType");
            setTime(f.st_3_beginTime, r.getString("BeginTime"));
            setTime(f.st_4_endTime, r.getString("EndTime"));
            list.add(f);
        }
        return list.toArray(new H264_DVR_FILE_DATA[0]);
    }

    private static void setTime(com.lib.sdk.struct.SDK_SYSTEM_TIME t, String s) {
        t.st_0_year = Integer.parseInt(s.substring(0, 4));
        t.st_1_month = Integer.parseInt(s.substring(5, 7));
        t.st_2_day = Integer.parseInt(s.substring(8, 10));
        t.st_4_hour = Integer.parseInt(s.substring(11, 13));
        t.st_5_minute = Integer.parseInt(s.substring(14, 16));
        t.st_6_second = Integer.parseInt(s.substring(17, 19));
    }

    /** The device's file of that name (its record), or null. */
    private JSONObject deviceFile(String sn, String fileName) {
        for (Object o : devices.get(sn).records) {
            if (((JSONObject) o).getString("FileName").equals(fileName)) return (JSONObject) o;
        }
        return null;
    }

    /**
     * What the device holds for a file: its Size in KB; a picture (with no camera picture) is the
     * plain image followed by the rest of its size.
     */
    private static byte[] fileContent(JSONObject record) {
        byte[] content = new byte[Math.max(record.getIntValue("Size") * 1024, isPicture(record) ? PNG_1x1.length : 0)];
        if (isPicture(record)) System.arraycopy(PNG_1x1, 0, content, 0, PNG_1x1.length);
        return content;
    }

    /**
     * DevSearchPicture 1448 (OPCompressPic): the picture PicName scaled to Width x Height (a plain
     * JPEG) written at path, then what (5133) with seq as given; ERR_NOT_SUPPORTED for a picture the device does not hold.
     */
    void downloadPicture(int user, String sn, int what, byte[] request, String path, int seq) {
        int err = reach(sn);
        JSONObject ask = null;
        try {
            ask = JSON.parseObject(ByteUtils.bytesToString(request)).getJSONObject("OPCompressPic");
        } catch (RuntimeException ignored) {
        }
        if (err == 0 && (ask == null || deviceFile(sn, ask.getString("PicName")) == null)) err = ERR_NOT_SUPPORTED;
        if (err == 0) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(Math.max(1, ask.getIntValue("Width")),
                        Math.max(1, ask.getIntValue("Height")), java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
            } catch (IOException e) {
                err = -1;
            }
            if (err == 0 && !writeSmallFile(path, out.toByteArray())) err = -1;
        }
        FunSDK.answer(user, what, err, 0, user, 0, path, null, seq);
    }

    /** DevDowonLoadByFile: 5116 (started), 5118 (progress, arg1 100), 5117 (done, the file at path); ERR_NOT_SUPPORTED for a file the device does not hold. */
    void downloadFile(int user, String sn, byte[] fileData, String path, int seq) {
        int err = reach(sn);
        JSONObject record = null;
        if (err == 0) {
            H264_DVR_FILE_DATA file = new H264_DVR_FILE_DATA();
            ByteUtils.bytesToStruct(file, fileData);
            record = deviceFile(sn, ByteUtils.bytesToString(file.st_2_fileName));
            if (record == null) err = ERR_NOT_SUPPORTED;
        }
        if (err != 0) {
            FunSDK.answer(user, 5116, err, path, null, seq);
            return;
        }
        FunSDK.answer(user, 5116, 0, path, null, seq);
        FunSDK.answer(user, 5118, 100, path, null, seq);
        FunSDK.answer(user, 5117, writeSmallFile(path, fileContent(record)) ? 0 : -1, path, null, seq);
    }

    /** Cloud record sections of a day: 6200, arg2 = count, pData = MediaTimeSect_T records. */
    public void cloudTimeSections(int user, String sn, int dayStart, int seq) {
        Device dev = devices.get(sn);
        List<MediaTimeSect_T> list = new ArrayList<>();
        if (dev != null) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(dayStart * 1000L);
            String day = String.format(Locale.US, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            for (Object o : dev.records) {
                JSONObject r = (JSONObject) o;
                if (!r.getString("BeginTime").startsWith(day) || isPicture(r)) continue;
                MediaTimeSect_T t = new MediaTimeSect_T();
                t.st_0_begin = dayStart + minuteOfDay(r.getString("BeginTime")) * 60;
                t.st_1_end = dayStart + minuteOfDay(r.getString("EndTime")) * 60;
                t.st_2_type = r.getIntValue("Alarm");
                list.add(t);
            }
        }
        byte[] data = list.isEmpty() ? new byte[0] : ByteUtils.structToBytes(list.toArray(new MediaTimeSect_T[0]));
        FunSDK.answer(user, 6200, dev == null ? ERR_DEV_OFFLINE : 0, list.size(), user, list.size(), sn, data, seq);
    }

    // ---- the alarm server (MpsClient) ----

    /** SearchAlarmInfo: 6003, str = serial, arg3 = count, pData = the records (NUL after each), newest first. */
    private void searchAlarms(int user, String sn, String day, int max, int seq) {
        Device dev = devices.get(sn);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int n = 0;
        if (dev != null) {
            for (int i = dev.alarms.size() - 1; i >= 0 && n < max; i--) {
                JSONObject a = dev.alarms.getJSONObject(i);
                String start = a.getJSONObject("AlarmInfo").getString("StartTime");
                if (day != null && (start == null || !start.startsWith(day))) continue;
                byte[] b = bytes(a);
                out.write(b, 0, b.length);
                out.write(0);
                n++;
            }
        }
        if (n == 0) {
            FunSDK.answer(user, 6003, ERR_NO_ALARM, 0, user, 0, sn, null, seq);
        } else {
            FunSDK.answer(user, 6003, 0, n, user, n, sn, out.toByteArray(), seq);
        }
    }

    /** MpsClient.SearchAlarmInfo: the request names the serial, the day and the most records wanted. */
    public void searchAlarms(int user, byte[] request, int seq) {
        com.lib.Mps.XPMS_SEARCH_ALARMINFO_REQ req = new com.lib.Mps.XPMS_SEARCH_ALARMINFO_REQ();
        ByteUtils.bytesToStruct(req, request);
        String day = String.format(Locale.US, "%04d-%02d-%02d", req.st_02_StarTime.st_0_year, req.st_02_StarTime.st_1_month, req.st_02_StarTime.st_2_day);
        searchAlarms(user, ByteUtils.bytesToString(req.st_00_Uuid), req.st_02_StarTime.st_0_year == 0 ? null : day, Math.max(1, req.st_06_Number), seq);
    }

    /** MpsClient.SearchAlarmPic: writes the alarm's picture at path, 6004 with str = path. */
    public void alarmPicture(int user, String path, byte[] request, int seq) {
        com.lib.Mps.XPMS_SEARCH_ALARMPIC_REQ req = new com.lib.Mps.XPMS_SEARCH_ALARMPIC_REQ();
        ByteUtils.bytesToStruct(req, request);
        Device dev = devices.get(ByteUtils.bytesToString(req.st_0_Uuid));
        boolean found = false;
        for (int i = 0; dev != null && i < dev.alarms.size(); i++) {
            found |= String.valueOf(req.st_2_ID).equals(dev.alarms.getJSONObject(i).getString("ID"));
        }
        int ret = !found ? ERR_NO_ALARM : writeSmallFile(path, PNG_1x1) ? 0 : -1;
        FunSDK.answer(user, 6004, ret, path, null, seq);
    }

    /** MpsClient.LinkDev (6000) / UnlinkDev (6001): whether the device's alarms are pushed to this phone. */
    public void linkPush(int user, String sn, boolean link, int seq) {
        Device dev = devices.get(sn);
        if (dev != null) dev.pushLinked = link;
        FunSDK.answer(user, link ? 6000 : 6001, dev == null ? ERR_DEV_OFFLINE : 0, sn, null, seq);
    }

    /** Posts an answer to a registered caller (for the SDK's other parts). */
    public static void answerUser(int user, int what, int arg1, String str, int seq) {
        FunSDK.answer(user, what, arg1, str, null, seq);
    }

    /** Writes the sources one after the other into output; false when a source is missing. */
    public static boolean joinFiles(List<String> sources, String output) {
        if (sources.isEmpty() || output == null) return false;
        java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
        for (String src : sources) {
            try {
                byte[] b = Files.readAllBytes(new File(src).toPath());
                all.write(b, 0, b.length);
            } catch (IOException | RuntimeException e) {
                return false;
            }
        }
        return writeSmallFile(output, all.toByteArray());
    }

    /** Adds an alarm record to a device (what the alarm server would have received). */
    public void addAlarm(String sn, String event, String startTime, String extInfo) {
        Device dev = devices.get(sn);
        JSONObject info = new JSONObject(true);
        info.put("Event", event);
        info.put("StartTime", startTime);
        info.put("Status", "Start");
        info.put("ExtInfo", extInfo == null ? "" : extInfo);
        info.put("Pic", "");
        JSONObject a = new JSONObject(true);
        a.put("ID", String.valueOf(100000 + dev.alarms.size() + 1));
        a.put("picSize", 0);
        a.put("AlarmInfo", info);
        dev.alarms.add(a);
    }

    // ---- the media square of the account ----

    /** A square item; an album names its title "name", a photo or video "title". */
    private JSONObject squareItem(String titleKey, String title, String location, String description) {
        JSONObject o = new JSONObject(true);
        o.put("id", nextSquareId++);
        o.put(titleKey, title);
        o.put("location", location);
        o.put("description", description);
        o.put("owner", account);
        return o;
    }

    private static JSONArray page(JSONArray all, int page) {
        JSONArray out = new JSONArray();
        for (int i = page * 20; i < all.size() && i < page * 20 + 20; i++) out.add(all.get(i));
        return out;
    }

    private static JSONObject byId(JSONArray list, String id) {
        for (Object o : list) {
            if (String.valueOf(((JSONObject) o).get("id")).equals(id)) return (JSONObject) o;
        }
        return null;
    }

    private void squareAnswer(int user, int what, Object data, int seq) {
        if (account == null) {
            FunSDK.answer(user, what, ERR_NOT_LOGGED_IN, null, null, seq);
            return;
        }
        String text = data instanceof String ? (String) data : JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect);
        FunSDK.answer(user, what, 0, 0, user, 0, text, bytes(text), seq);
    }

    /** An upload: arg1 = percent (50, then 100 with the item), or -10104 when nobody is logged in. */
    private void uploadProgress(int user, int what, JSONObject item, int seq) {
        if (account == null) {
            FunSDK.answer(user, what, ERR_NOT_LOGGED_IN, null, null, seq);
            return;
        }
        FunSDK.answer(user, what, 50, null, null, seq);
        String text = JSON.toJSONString(item);
        FunSDK.answer(user, what, 100, 0, user, 0, text, bytes(text), seq);
    }

    void albums(int user, int page, int seq) {
        squareAnswer(user, 5028, page(albums, page), seq);
    }

    void createAlbum(int user, String name, String location, String description, int seq) {
        JSONObject a = squareItem("name", name, location, description);
        a.put("time", System.currentTimeMillis());
        if (account != null) albums.add(a);
        squareAnswer(user, 5029, a, seq);
    }

    /** Edits an album, photo or video (location null: kept). */
    private void editItem(int user, int what, JSONArray list, String id, String title, String location, String description, int seq) {
        JSONObject item = byId(list, id);
        if (item != null) {
            item.put(list == albums ? "name" : "title", title);
            if (location != null) item.put("location", location);
            item.put("description", description);
        }
        squareAnswer(user, what, item == null ? "" : item, seq);
    }

    void editAlbum(int user, String albumId, String name, String location, String description, int seq) {
        editItem(user, 8500, albums, albumId, name, location, description, seq);
    }

    void photos(int user, String albumId, int page, int seq) {
        JSONArray list = new JSONArray();
        for (Object o : photos) {
            if (albumId.equals(((JSONObject) o).getString("album"))) list.add(o);
        }
        squareAnswer(user, 5034, page(list, page), seq);
    }

    void uploadPhoto(int user, String albumId, String title, String location, String description, String path, int seq) {
        JSONObject p = squareItem("title", title, location, description);
        p.put("album", albumId);
        p.put("imageUrl", path);
        p.put("updateTime", System.currentTimeMillis());
        if (account != null) photos.add(p);
        uploadProgress(user, 5030, p, seq);
    }

    void editPhoto(int user, String photoId, String title, String location, String description, int seq) {
        editItem(user, 5031, photos, photoId, title, location, description, seq);
    }

    void deletePhoto(int user, String photoId, int seq) {
        JSONObject p = byId(photos, photoId);
        if (p != null) photos.remove(p);
        squareAnswer(user, 5036, photoId, seq);
    }

    void videos(int user, int seq) {
        squareAnswer(user, 5032, videos, seq);
    }

    void uploadVideo(int user, String title, String location, String description, String path, String imagePath, int seq) {
        JSONObject v = squareItem("title", title, location, description);
        v.put("path", path);
        v.put("imageUrl", imagePath);
        v.put("updateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new java.util.Date()));
        if (account != null) videos.add(v);
        uploadProgress(user, 6601, v, seq);
    }

    void editVideo(int user, String videoId, String title, String description, int seq) {
        editItem(user, 5033, videos, videoId, title, null, description, seq);
    }

    void deleteVideo(int user, String videoId, int seq) {
        JSONObject v = byId(videos, videoId);
        if (v != null) videos.remove(v);
        squareAnswer(user, 5035, videoId, seq);
    }
}
