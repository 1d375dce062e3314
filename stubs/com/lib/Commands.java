// Stands in for the vendor's native device SDK: how a device answers DevCmdGeneral, from the
// state the DeviceWorld keeps for it.
package com.lib;

import com.alibaba.fastjson.JSONObject;

class Commands {
    /** The answer JSON: {"Name", "Ret", "SessionID", data...}. */
    static JSONObject run(DeviceWorld world, DeviceWorld.Device dev, int cmdId, String name, JSONObject req) {
        JSONObject stored = dev.configs.get(name);
        JSONObject answer = stored != null ? (JSONObject) stored.clone() : DeviceWorld.envelope(name, null, null);
        answer.put("Ret", 100);
        return answer;
    }
}
