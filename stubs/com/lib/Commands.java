// Stands in for the vendor's native device SDK: how a device treats a JSON request (a config get
// or set, or a DevCmdGeneral command), from the state the DeviceWorld keeps for it.
//  - A hub ("link center") computes LinkCenter.DevTable, .DevTableAndState, .Status and .DevInfo
//    from its sub-devices; a Status request carrying fields changes those sub-devices; DevName
//    renames, DelMatch removes, StartPair lets the next device waiting to pair join.
//  - A list whose items carry "Func" (ADD / CHANGE / DELETE / ACTIVE, by "Ordinal") changes the
//    stored list item by item.
//  - A hub keeps the Wi-Fi devices linked to it (LinkCenter.SubdevList / SubdevAdd / Del / Name).
//  - OPStorageManager "Clear" empties a partition of StorageInfo; OPConsumerProCmd adds, removes and
//    renames the remotes in Consumer.AddedAlarmDev.
//  - A hub answers LinkCenter.DevInfo from each sub-device's own "Info" (SoftWareVersion, BuildTime,
//    DeviceRunTime).
//  - PowerSocket.WechatRenew gives the device's WeChat account (PowerSocket.WechatAccount) the next
//    number and answers it; an OPPowerSocketGet set keeps the fields sent as -1.
//  - Anything else is stored under its name (and the sub-device it names) and read back as stored.
package com.lib;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class Commands {
    /** Key under which the hub lists a sub-device's state, by sub-device type (ModelType >> 16). */
    static String statusKey(int type) {
        switch (type) {
            case 100: return "PowerSocket.Status";
            case 101: return "Remote.AutoSend";
            case 102: return "WallSwitch.Control";
            case 103: return "Curtains.Control";
            case 104:
            case 107: return "ColorLight.Control";
            case 105: return "PowerSocket.Button";
            case 113: return "Environ.Sensor";
            default: return "General.Sensor";
        }
    }

    private static final String[] ID_FIELDS = {"SubSN", "DevName", "ModelType", "Activity", "Rssi", "Info"};

    private static boolean isEnvelope(String key) {
        return key.equals("Name") || key.equals("SessionID") || key.equals("Ret");
    }

    /** DevCmdGeneral: a request with data is applied first; the answer is then read back. */
    static JSONObject run(DeviceWorld world, DeviceWorld.Device dev, int cmdId, String name, JSONObject req) {
        if (name.equals("LinkCenter.StartPair")) {
            return pair(dev, name);
        }
        if (name.equals("OPConsumerProCmd") && req != null && req.getJSONObject(name) != null) {
            return consumerCmd(dev, name, req);
        }
        int ret = 100;
        if (req != null && carriesData(req)) {
            ret = set(world, dev, name, req);
        }
        JSONObject answer = ret == 100 ? get(world, dev, name, req) : null;
        if (answer == null) {
            answer = DeviceWorld.envelope(name, null, null);
        }
        answer.put("Ret", ret);
        if (req != null && req.containsKey("SessionID")) answer.put("SessionID", req.get("SessionID"));
        return answer;
    }

    /** Whether a request sets something: a key besides the envelope and the serials, whose items say more than which sub-device. */
    private static boolean carriesData(JSONObject req) {
        for (String k : req.keySet()) {
            if (isEnvelope(k) || k.equals("LinkCenter.SubSN") || k.equals("SubSN") || k.equals("Type") || k.equals("ModelName")) continue;
            Object v = req.get(k);
            if (v instanceof JSONArray) {
                for (Object o : (JSONArray) v) {
                    if (!(o instanceof JSONObject)) return true;
                    for (String f : ((JSONObject) o).keySet()) if (!isId(f)) return true;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /** The serials a request is about: "LinkCenter.SubSN" (strings or {SubSN}), else the items' SubSN. */
    static List<String> subs(JSONObject req) {
        List<String> out = new ArrayList<>();
        if (req == null) return out;
        Object list = req.get("LinkCenter.SubSN");
        if (list == null && req.get("SubSN") != null) list = req.get("SubSN");
        if (list instanceof JSONArray) {
            for (Object o : (JSONArray) list) {
                if (o instanceof JSONObject) out.add(((JSONObject) o).getString("SubSN"));
                else if (o != null) out.add(o.toString());
            }
        } else if (list != null) {
            out.add(list.toString());
        }
        if (out.isEmpty()) {
            for (String k : req.keySet()) {
                if (isEnvelope(k)) continue;
                findSubSN(req.get(k), out);
                if (!out.isEmpty()) break;
            }
        }
        return out;
    }

    /**
     * The sub-device a stored config belongs to: none for the hub's own rule lists
     * (LinkCenterSuper.*); for a linkage list, the device of its event; else as subs().
     */
    private static List<String> about(String name, JSONObject req) {
        List<String> out = new ArrayList<>();
        if (name.startsWith("LinkCenterSuper.")) return out;
        if (name.equals("LinkCenter.Linkage") && req != null && req.get(name) instanceof JSONArray) {
            for (Object o : req.getJSONArray(name)) {
                if (o instanceof JSONObject) findSubSN(((JSONObject) o).get("LinkCenter.Event"), out);
                if (!out.isEmpty()) return out;
            }
        }
        return subs(req);
    }

    private static void findSubSN(Object v, List<String> out) {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            if (o.getString("SubSN") != null) {
                out.add(o.getString("SubSN"));
                return;
            }
            for (Object x : o.values()) findSubSN(x, out);
        } else if (v instanceof JSONArray) {
            for (Object x : (JSONArray) v) {
                findSubSN(x, out);
                if (!out.isEmpty()) return;
            }
        }
    }

    static JSONObject sub(DeviceWorld.Device dev, String subSn) {
        for (Object o : dev.subDevices) {
            if (subSn != null && subSn.equals(((JSONObject) o).getString("SubSN"))) return (JSONObject) o;
        }
        return null;
    }

    private static int type(JSONObject sub) {
        return sub.getIntValue("ModelType") >> 16;
    }

    private static List<JSONObject> selected(DeviceWorld.Device dev, JSONObject req) {
        List<String> wanted = subs(req);
        List<JSONObject> out = new ArrayList<>();
        for (Object o : dev.subDevices) {
            JSONObject s = (JSONObject) o;
            if (wanted.isEmpty() || wanted.contains(s.getString("SubSN"))) out.add(s);
        }
        return out;
    }

    /** A computed answer, or the stored one; null when the device has nothing under that name. */
    static JSONObject get(DeviceWorld world, DeviceWorld.Device dev, String name, JSONObject req) {
        switch (name) {
            case "LinkCenter.DevTable": {
                JSONArray rows = new JSONArray();
                for (Object o : dev.subDevices) {
                    JSONObject s = (JSONObject) o;
                    JSONObject r = new JSONObject(true);
                    r.put("SubSN", s.getString("SubSN"));
                    r.put("DevName", s.getString("DevName"));
                    r.put("DevType", type(s));
                    r.put("Model", s.getIntValue("ModelType"));
                    r.put("Activity", s.getIntValue("Activity"));
                    r.put("Rssi", s.getIntValue("Rssi"));
                    rows.add(r);
                }
                return DeviceWorld.envelope(name, name, rows);
            }
            case "LinkCenter.DevTableAndState": {
                JSONObject groups = new JSONObject(true);
                for (Object o : dev.subDevices) {
                    JSONObject s = (JSONObject) o;
                    JSONObject e = new JSONObject(true);
                    JSONObject status = new JSONObject(true);
                    for (String k : s.keySet()) {
                        if (isId(k)) e.put(k, s.get(k));
                        else status.put(k, s.get(k));
                    }
                    e.put("Status", status);
                    String key = statusKey(type(s));
                    if (groups.getJSONArray(key) == null) groups.put(key, new JSONArray());
                    groups.getJSONArray(key).add(e);
                }
                return DeviceWorld.envelope(name, name, groups);
            }
            case "LinkCenter.Status": {
                JSONObject answer = DeviceWorld.envelope(name, null, null);
                JSONArray all = new JSONArray();
                for (JSONObject s : selected(dev, req)) {
                    JSONObject copy = (JSONObject) s.clone();
                    all.add(copy);
                    String key = statusKey(type(s));
                    if (answer.getJSONArray(key) == null) answer.put(key, new JSONArray());
                    answer.getJSONArray(key).add(copy);
                }
                answer.put(name, all);
                return answer;
            }
            case "LinkCenter.DevInfo": {
                JSONArray infos = new JSONArray();
                for (JSONObject s : selected(dev, req)) {
                    JSONObject info = new JSONObject(true);
                    info.put("SerialNo", s.getString("SubSN"));
                    info.put("SubSN", s.getString("SubSN"));
                    info.put("HardWare", statusKey(type(s)));
                    info.put("HardWareVersion", "Unknown");
                    for (String k : new String[]{"SoftWareVersion", "BuildTime", "DeviceRunTime"}) {
                        info.put(k, s.getJSONObject("Info") == null ? "" : s.getJSONObject("Info").getString(k));
                    }
                    infos.add(info);
                }
                return DeviceWorld.envelope(name, name, infos);
            }
            case "PowerSocket.WechatRenew": {
                // A renew gives the device the next account, kept as its PowerSocket.WechatAccount.
                JSONObject account = dev.configs.get("PowerSocket.WechatAccount");
                JSONArray list = account == null ? null : account.getJSONArray("WechatAccount");
                if (list == null || list.isEmpty()) break;
                JSONObject first = list.getJSONObject(0);
                first.put("Phone", String.valueOf(Long.parseLong(first.getString("Phone")) + 1));
                JSONObject answer = (JSONObject) account.clone();
                answer.put("Name", name);
                return answer;
            }
            case "PowerSocket.WorkRecord": {
                if (dev.subDevices.isEmpty() || subs(req).isEmpty()) break;
                JSONArray rows = new JSONArray();
                for (JSONObject s : selected(dev, req)) rows.add(s.clone());
                return DeviceWorld.envelope(name, name, rows);
            }
            case "Remote.VirtualRemote": {
                List<String> wanted = subs(req);
                return DeviceWorld.envelope(name, name, wanted.isEmpty() ? new JSONArray() : (JSONArray) remotes(dev, wanted.get(0)).clone());
            }
            default:
                break;
        }
        List<String> wanted = about(name, req);
        JSONObject stored = wanted.isEmpty() ? null : dev.configs.get(name + "#" + wanted.get(0));
        if (stored == null) stored = dev.configs.get(name);
        if (stored == null && name.equals("PowerSocket.Delay")) stored = DeviceWorld.envelope(name, name, new JSONArray());
        if (stored == null) return null;
        stored = (JSONObject) stored.clone();
        String kind = req == null ? null : req.getString("ModelName");
        if (kind != null && stored.get(name) instanceof JSONArray) {
            JSONArray mine = new JSONArray();
            for (Object o : stored.getJSONArray(name)) {
                if (o instanceof JSONObject && ((JSONObject) o).containsKey(kind)) mine.add(o);
            }
            stored.put(name, mine);
        }
        return stored;
    }

    /** The kind of a socket timing or delay item: the key of the outlet it switches (power or USB), or null. */
    private static String kind(Object item) {
        if (!(item instanceof JSONObject)) return null;
        for (String k : new String[]{"PowerSocket.Switch", "PowerSocket.Usb"}) {
            if (((JSONObject) item).containsKey(k)) return k;
        }
        return null;
    }

    /**
     * A new timing or delay list: items that delete (their device's ModelType is -1) are dropped,
     * and the stored items of another kind (power vs USB outlet) are kept.
     */
    private static JSONArray mergeKinds(JSONArray old, JSONArray items) {
        JSONArray out = new JSONArray();
        List<String> kinds = new ArrayList<>();
        for (Object o : items) {
            if (!kinds.contains(kind(o))) kinds.add(kind(o));
        }
        if (old != null) {
            for (Object o : old) if (!kinds.contains(kind(o))) out.add(o);
        }
        for (Object o : items) {
            if (!hasModelType(o, -1)) out.add(o);
        }
        return out;
    }

    private static boolean hasModelType(Object v, int type) {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            if (o.containsKey("SubSN") && o.containsKey("ModelType")) return o.getIntValue("ModelType") == type;
            for (Object x : o.values()) if (hasModelType(x, type)) return true;
        }
        return false;
    }

    /** The virtual remotes an IR blaster keeps: [{SubSN, ModelType, RemoteName}]. */
    private static JSONArray remotes(DeviceWorld.Device dev, String subSn) {
        String key = "Remote.VirtualRemote#" + subSn;
        JSONObject doc = dev.configs.get(key);
        if (doc == null) {
            doc = DeviceWorld.envelope("Remote.VirtualRemote", "Remote.VirtualRemote", new JSONArray());
            dev.configs.put(key, doc);
        }
        return doc.getJSONArray("Remote.VirtualRemote");
    }

    private static JSONObject byName(JSONArray list, String remoteName) {
        for (Object o : list) {
            if (remoteName != null && remoteName.equals(((JSONObject) o).getString("RemoteName"))) return (JSONObject) o;
        }
        return null;
    }

    private static boolean isId(String key) {
        for (String k : ID_FIELDS) if (k.equals(key)) return true;
        return false;
    }

    /** Applies a set; returns the device's Ret (100 ok). */
    static int set(DeviceWorld world, DeviceWorld.Device dev, String name, JSONObject req) {
        switch (name) {
            case "LinkCenter.SubdevAdd": {
                JSONObject add = req.getJSONObject(name);
                DeviceWorld.Device linked = add == null ? null : world.device(add.getString("SN"));
                if (linked == null) return 104;
                JSONObject item = linkedItem(dev, linked.sn, true);
                item.put("DeviceType", linked.type);
                item.put("DevName", linked.name);
                item.put("Status", !linked.online ? 0 : linked.passwordMd5.equals(add.getString("PassWord")) ? 1 : 2);
                item.put("Camera", 0);
                return 100;
            }
            case "LinkCenter.SubdevDel": {
                JSONObject del = req.getJSONObject(name);
                JSONObject item = del == null ? null : linkedItem(dev, del.getString("SN"), false);
                if (item == null) return 104;
                linkedList(dev).remove(item);
                return 100;
            }
            case "LinkCenter.SubdevName": {
                JSONObject ren = req.getJSONObject(name);
                JSONObject item = ren == null ? null : linkedItem(dev, ren.getString("SN"), false);
                if (item == null) return 104;
                item.put("DevName", ren.getString("DevName"));
                return 100;
            }
            case "OPStorageManager": {
                JSONObject op = req.getJSONObject(name);
                JSONObject info = dev.configs.get("StorageInfo");
                if (op == null || info == null) return 104;
                if ("Clear".equals(op.getString("Action"))) {
                    JSONArray parts = info.getJSONArray("StorageInfo").getJSONObject(0).getJSONArray("Partition");
                    int no = op.getIntValue("PartNo");
                    if (no < 0 || no >= parts.size()) return 104;
                    parts.getJSONObject(no).put("RemainSpace", parts.getJSONObject(no).getString("TotalSpace"));
                }
                return 100;
            }
            case "LinkCenter.Status": {
                for (String k : req.keySet()) {
                    if (isEnvelope(k) || k.equals("LinkCenter.SubSN")) continue;
                    Object v = req.get(k);
                    JSONArray items = v instanceof JSONArray ? (JSONArray) v : new JSONArray();
                    if (v instanceof JSONObject) items.add(v);
                    for (Object o : items) {
                        if (!(o instanceof JSONObject)) continue;
                        JSONObject item = (JSONObject) o;
                        JSONObject s = sub(dev, item.getString("SubSN"));
                        if (s == null) return 104;
                        if (k.equals("Remote.AutoSend") && "add".equals(item.getString("Command"))) {
                            JSONArray list = remotes(dev, s.getString("SubSN"));
                            if (byName(list, item.getString("RemoteName")) == null) {
                                JSONObject r = new JSONObject(true);
                                r.put("SubSN", s.getString("SubSN"));
                                r.put("ModelType", s.getIntValue("ModelType"));
                                r.put("RemoteName", item.getString("RemoteName"));
                                list.add(r);
                            }
                            continue;
                        }
                        if (k.equals("WallSwitch.Control") && item.containsKey("IgnoreMask")) {
                            // Only the channels whose IgnoreMask bit is clear are switched.
                            int ignore = item.getIntValue("IgnoreMask");
                            s.put("ControlMask", (s.getIntValue("ControlMask") & ignore) | (item.getIntValue("ControlMask") & ~ignore));
                            s.put("IgnoreMask", 0);
                            continue;
                        }
                        for (String f : item.keySet()) {
                            if (!isId(f)) s.put(f, item.get(f));
                        }
                    }
                }
                return 100;
            }
            case "LinkCenter.DevName": {
                for (Object o : req.getJSONArray("LinkCenter.SubSN")) {
                    JSONObject item = (JSONObject) o;
                    JSONObject s = sub(dev, item.getString("SubSN"));
                    if (s == null) return 104;
                    s.put("DevName", item.getString("DevName"));
                }
                return 100;
            }
            case "Remote.ModifyRemote": {
                JSONObject op = req.getJSONObject(name);
                if (op == null || sub(dev, op.getString("SubSN")) == null) return 104;
                JSONArray list = remotes(dev, op.getString("SubSN"));
                JSONObject r = byName(list, op.getString("RemoteName"));
                if (r == null) return 104;
                if ("Delete".equals(op.getString("Action"))) list.remove(r);
                else r.put("RemoteName", op.getString("NewName"));
                return 100;
            }
            case "PowerSocket.WorkRecord": {
                if (dev.subDevices.isEmpty()) break;
                for (Object o : req.getJSONArray(name)) {
                    JSONObject item = (JSONObject) o;
                    JSONObject s = sub(dev, item.getString("SubSN"));
                    if (s == null) return 104;
                    s.put("DeviceType", item.getIntValue("DeviceType"));
                    s.put("DevicePower", item.getIntValue("DevicePower"));
                }
                return 100;
            }
            case "LinkCenter.DelMatch": {
                for (String sn : subs(req)) {
                    JSONObject s = sub(dev, sn);
                    if (s != null) dev.subDevices.remove(s);
                }
                return 100;
            }
            default:
                break;
        }
        List<String> about = about(name, req);
        String storeName = about.isEmpty() || sub(dev, about.get(0)) == null ? name : name + "#" + about.get(0);
        JSONObject stored = dev.configs.get(storeName);
        if (stored == null) {
            stored = DeviceWorld.envelope(name, null, null);
            JSONObject plain = dev.configs.get(name);
            if (plain != null && !storeName.equals(name)) {
                for (String k : plain.keySet()) if (!isEnvelope(k)) stored.put(k, plain.get(k));
            }
        }
        stored = (JSONObject) stored.clone();
        for (String k : req.keySet()) {
            if (isEnvelope(k) || k.equals("LinkCenter.SubSN")) continue;
            Object v = req.get(k);
            if (hasFunc(v)) {
                JSONArray list = stored.getJSONArray(k);
                list = list == null ? new JSONArray() : (JSONArray) list.clone();
                int ret = applyOps(list, (JSONArray) v);
                if (ret != 100) return ret;
                stored.put(k, list);
            } else if ((name.equals("LinkCenter.Timing") || name.equals("PowerSocket.Delay")) && v instanceof JSONArray) {
                stored.put(k, mergeKinds(stored.getJSONArray(k), (JSONArray) v));
            } else if (name.equals("OPPowerSocketGet") && v instanceof JSONObject && stored.get(k) instanceof JSONObject) {
                // An output's field sent as -1 stays as it is.
                JSONObject outputs = (JSONObject) stored.getJSONObject(k).clone();
                for (String f : ((JSONObject) v).keySet()) {
                    if (!Integer.valueOf(-1).equals(((JSONObject) v).get(f))) outputs.put(f, ((JSONObject) v).get(f));
                }
                stored.put(k, outputs);
            } else {
                stored.put(k, v);
            }
        }
        dev.configs.put(storeName, stored);
        return 100;
    }

    private static boolean hasFunc(Object v) {
        if (!(v instanceof JSONArray)) return false;
        for (Object o : (JSONArray) v) {
            if (o instanceof JSONObject && ((JSONObject) o).getString("Func") != null) return true;
        }
        return false;
    }

    private static int indexOfOrdinal(JSONArray list, int ordinal) {
        for (int i = 0; i < list.size(); i++) {
            if (list.getJSONObject(i).getIntValue("Ordinal") == ordinal) return i;
        }
        return -1;
    }

    /** ADD appends (with its own Ordinal when free, else one above the others), CHANGE replaces, DELETE removes, ACTIVE enables the item with that Ordinal. */
    private static int applyOps(JSONArray list, JSONArray ops) {
        for (Object o : ops) {
            JSONObject op = (JSONObject) ((JSONObject) o).clone();
            String func = op.getString("Func");
            op.remove("Func");
            int at = indexOfOrdinal(list, op.getIntValue("Ordinal"));
            if ("ADD".equals(func)) {
                // The app numbers a new item itself; one without a free Ordinal gets the next one.
                if (op.getIntValue("Ordinal") <= 0 || at >= 0) {
                    int max = 0;
                    for (int i = 0; i < list.size(); i++) max = Math.max(max, list.getJSONObject(i).getIntValue("Ordinal"));
                    op.put("Ordinal", max + 1);
                }
                list.add(op);
            } else if (at < 0) {
                return 104;
            } else if ("CHANGE".equals(func)) {
                list.set(at, op);
            } else if ("DELETE".equals(func)) {
                list.remove(at);
            } else if ("ACTIVE".equals(func)) {
                list.getJSONObject(at).put("Enable", 1);
            }
        }
        return 100;
    }

    /** The Wi-Fi devices linked to a hub: [{SN, DeviceType, DevName, Status (0 offline, 1 online, 2 wrong password), Camera}]. */
    private static JSONArray linkedList(DeviceWorld.Device hub) {
        JSONObject doc = hub.configs.get("LinkCenter.SubdevList");
        if (doc == null) {
            doc = DeviceWorld.envelope("LinkCenter.SubdevList", "LinkCenter.SubdevList", new JSONArray());
            hub.configs.put("LinkCenter.SubdevList", doc);
        }
        return doc.getJSONArray("LinkCenter.SubdevList");
    }

    private static JSONObject linkedItem(DeviceWorld.Device hub, String sn, boolean create) {
        JSONArray list = linkedList(hub);
        for (Object o : list) {
            if (sn != null && sn.equals(((JSONObject) o).getString("SN"))) return (JSONObject) o;
        }
        if (!create) return null;
        JSONObject item = new JSONObject(true);
        item.put("SN", sn);
        list.add(item);
        return item;
    }

    /** OPConsumerProCmd {Cmd, Arg1, Arg2}: StartAddDev adds a remote, DeleteDev removes DevID Arg1, ChangeDevName names DevID Arg1 Arg2. */
    private static JSONObject consumerCmd(DeviceWorld.Device dev, String name, JSONObject req) {
        JSONObject cmd = req.getJSONObject(name);
        JSONObject doc = dev.configs.get("Consumer.AddedAlarmDev");
        if (doc == null) {
            doc = DeviceWorld.envelope("Consumer.AddedAlarmDev", "Consumer.AddedAlarmDev", new JSONArray());
            dev.configs.put("Consumer.AddedAlarmDev", doc);
        }
        JSONArray remotes = doc.getJSONArray("Consumer.AddedAlarmDev");
        String c = cmd.getString("Cmd");
        int ret = 100;
        if ("StartAddDev".equals(c)) {
            JSONObject r = new JSONObject(true);
            r.put("DevID", String.format("%08X", 0x1000 + remotes.size() + 1));
            r.put("DevName", "Remote " + (remotes.size() + 1));
            remotes.add(r);
        } else {
            JSONObject found = null;
            for (Object o : remotes) {
                if (((JSONObject) o).getString("DevID").equals(cmd.getString("Arg1"))) found = (JSONObject) o;
            }
            if (found == null) ret = 104;
            else if ("DeleteDev".equals(c)) remotes.remove(found);
            else if ("ChangeDevName".equals(c)) found.put("DevName", cmd.getString("Arg2"));
        }
        JSONObject data = new JSONObject(true);
        data.put("Cmd", c);
        JSONObject answer = DeviceWorld.envelope(name, name, data);
        answer.put("Ret", ret);
        return answer;
    }

    /** LinkCenter.StartPair: the next device waiting to pair joins the hub; its ModelType is answered (Ret 108 when none waits). */
    static JSONObject pair(DeviceWorld.Device dev, String name) {
        if (dev.pairing.isEmpty()) {
            JSONObject a = DeviceWorld.envelope(name, null, null);
            a.put("Ret", 108);
            return a;
        }
        JSONObject joined = (JSONObject) dev.pairing.remove(0);
        dev.subDevices.add(joined);
        JSONObject data = new JSONObject(true);
        data.put("ModelType", joined.getIntValue("ModelType"));
        data.put("SubSN", joined.getString("SubSN"));
        data.put("DevName", joined.getString("DevName"));
        return DeviceWorld.envelope(name, name, data);
    }
}
