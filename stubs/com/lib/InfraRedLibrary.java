// Stands in for the vendor's native device SDK: the infrared code library the IR blaster's screens
// use (brands, remote models, matching, and the code a key sends). Its catalogue is the
// "infrared" part of stubs/devices.json; the remotes the user keeps are held in memory. A code is
// the text "<remote id>:<key>:<power>:<mode>:<temp>:<wind>", which the hub sends as is.
package com.lib;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.sdk.struct.SDK_InfraRed_AirRemoteState;
import com.lib.sdk.struct.SDK_InfraRed_Brands;
import com.lib.sdk.struct.SDK_InfraRed_Infrared;
import com.lib.sdk.struct.SDK_InfraRed_Key;
import com.lib.sdk.struct.SDK_InfraRed_MatchPage;
import com.lib.sdk.struct.SDK_InfraRed_MatchResults;
import com.lib.sdk.struct.SDK_InfraRed_Remote;
import com.lib.sdk.struct.SDK_InfraRed_Remotes;
import com.utils.ByteUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class InfraRedLibrary {
    private final JSONArray brands;
    private final JSONArray models;
    /** The user's remotes, by name. */
    private final Map<String, SDK_InfraRed_Remote> remotes = new LinkedHashMap<>();
    private final Map<String, SDK_InfraRed_AirRemoteState> states = new HashMap<>();
    private String path;

    InfraRedLibrary(JSONObject catalogue) {
        brands = catalogue == null || catalogue.getJSONArray("brands") == null ? new JSONArray() : catalogue.getJSONArray("brands");
        models = catalogue == null || catalogue.getJSONArray("remotes") == null ? new JSONArray() : catalogue.getJSONArray("remotes");
    }

    void setPath(String path) {
        this.path = path;
    }

    byte[] loadBrands() {
        SDK_InfraRed_Brands out = new SDK_InfraRed_Brands();
        for (int i = 0; i < brands.size() && i < out.st_1_Brand.length; i++) {
            JSONObject b = brands.getJSONObject(i);
            out.st_1_Brand[i].st_0_id = b.getIntValue("id");
            ByteUtils.copyStringToBytes(out.st_1_Brand[i].st_1_brand_cn, b.getString("cn"));
            ByteUtils.copyStringToBytes(out.st_1_Brand[i].st_2_brand_tw, b.getString("tw"));
            ByteUtils.copyStringToBytes(out.st_1_Brand[i].st_3_brand_en, b.getString("en"));
            out.st_1_Brand[i].st_4_appliance_type = b.getIntValue("type");
            ByteUtils.copyStringToBytes(out.st_1_Brand[i].st_5_brand_pinyin, b.getString("pinyin"));
            ByteUtils.copyStringToBytes(out.st_1_Brand[i].st_6_py, b.getString("py"));
            ByteUtils.copyStringToBytes(out.st_1_Brand[i].st_7_remarks, b.getString("remarks"));
            out.st_0_num = i + 1;
        }
        return ByteUtils.structToBytes(out);
    }

    byte[] loadRemotes() {
        SDK_InfraRed_Remotes out = new SDK_InfraRed_Remotes();
        int i = 0;
        for (SDK_InfraRed_Remote r : remotes.values()) {
            if (i == out.st_1_Remote.length) break;
            out.st_1_Remote[i++] = r;
        }
        out.st_0_num = i;
        return ByteUtils.structToBytes(out);
    }

    private SDK_InfraRed_Remote model(String remoteId) {
        for (int i = 0; i < models.size(); i++) {
            JSONObject m = models.getJSONObject(i);
            if (m.getString("id").equals(remoteId)) {
                SDK_InfraRed_Remote r = new SDK_InfraRed_Remote();
                ByteUtils.copyStringToBytes(r.st_0_remote_id, m.getString("id"));
                r.st_1_type = m.getIntValue("type");
                r.st_3_brand_id = m.getIntValue("brand");
                ByteUtils.copyStringToBytes(r.st_4_model, m.getString("model"));
                return r;
            }
        }
        return null;
    }

    /** The catalogue's models of the page's brand and appliance type, each with the code of key in state. */
    byte[] exactMatch(byte[] pageBytes, byte[] keyBytes, byte[] stateBytes) {
        SDK_InfraRed_MatchPage page = read(new SDK_InfraRed_MatchPage(), pageBytes);
        SDK_InfraRed_Key key = read(new SDK_InfraRed_Key(), keyBytes);
        SDK_InfraRed_AirRemoteState state = read(new SDK_InfraRed_AirRemoteState(), stateBytes);
        SDK_InfraRed_MatchResults out = new SDK_InfraRed_MatchResults();
        int n = 0;
        for (int i = 0; i < models.size() && n < out.st_1_MatchResult.length; i++) {
            JSONObject m = models.getJSONObject(i);
            if (m.getIntValue("brand") != page.st_1_brand_id || m.getIntValue("type") != page.st_0_appliance_type) continue;
            out.st_1_MatchResult[n].st_0_index = n;
            ByteUtils.copyStringToBytes(out.st_1_MatchResult[n].st_1_remote_id, m.getString("id"));
            ByteUtils.copyStringToBytes(out.st_1_MatchResult[n].st_2_model, m.getString("model"));
            ByteUtils.copyStringToBytes(out.st_1_MatchResult[n].st_3_code, codeText(m.getString("id"), key.st_2_type, state));
            n++;
        }
        out.st_0_num = n;
        return ByteUtils.structToBytes(out);
    }

    /** The user's remote of that name, or the catalogue model of that id under that name; null if neither. */
    byte[] remoteById(String name, String remoteId) {
        SDK_InfraRed_Remote r = remotes.get(name);
        if (r == null) {
            r = model(remoteId);
            if (r == null) return null;
            ByteUtils.copyStringToBytes(r.st_2_name, name);
        }
        return ByteUtils.structToBytes(r);
    }

    int addRemote(byte[] remoteBytes) {
        SDK_InfraRed_Remote r = read(new SDK_InfraRed_Remote(), remoteBytes);
        remotes.put(ByteUtils.bytesToString(r.st_2_name), r);
        return 0;
    }

    /** The remote's last state; a new air conditioner remote is off, cool, 26°C, auto wind. */
    byte[] airState(byte[] remoteBytes) {
        SDK_InfraRed_Remote r = read(new SDK_InfraRed_Remote(), remoteBytes);
        SDK_InfraRed_AirRemoteState s = states.get(ByteUtils.bytesToString(r.st_2_name));
        if (s == null) {
            s = new SDK_InfraRed_AirRemoteState();
            s.st_00_mode_count = 5;
            s.st_01_temp_min = 16;
            s.st_02_temp_max = 30;
            s.st_03_wind_count = 4;
            s.st_08_temp = 26;
        }
        return ByteUtils.structToBytes(s);
    }

    int setAirState(String remoteName, byte[] stateBytes) {
        SDK_InfraRed_AirRemoteState s = read(new SDK_InfraRed_AirRemoteState(), stateBytes);
        states.put(remoteName, s);
        return 0;
    }

    byte[] code(byte[] remoteBytes, byte[] keyBytes, byte[] stateBytes) {
        SDK_InfraRed_Remote r = read(new SDK_InfraRed_Remote(), remoteBytes);
        SDK_InfraRed_Key key = read(new SDK_InfraRed_Key(), keyBytes);
        SDK_InfraRed_AirRemoteState state = read(new SDK_InfraRed_AirRemoteState(), stateBytes);
        SDK_InfraRed_Infrared ir = new SDK_InfraRed_Infrared();
        String code = codeText(ByteUtils.bytesToString(r.st_0_remote_id), key.st_2_type, state);
        ir.st_1_type = key.st_2_type;
        ir.st_2_length = code.length();
        ByteUtils.copyStringToBytes(ir.st_3_data, code);
        return ByteUtils.structToBytes(ir);
    }

    private static <T> T read(T struct, byte[] data) {
        ByteUtils.bytesToStruct(struct, data);
        return struct;
    }

    private static String codeText(String remoteId, int key, SDK_InfraRed_AirRemoteState s) {
        return remoteId + ":" + key + ":" + s.st_06_power + ":" + s.st_07_mode + ":" + s.st_08_temp + ":" + s.st_09_wind_amout;
    }
}
