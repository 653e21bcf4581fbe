// Part of the cloud stand-in (see CloudServer): the routers behind the cloud proxy. proxy/session/{uuid}
// hands out a device token when the device password matches; secureproxy/device/{uuid} answers getAttr,
// setAttr and callService from the settings of one plain stand-in router per device uuid, kept in memory.
package standin.cloud;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RouterService {

    /** One router: its identity, admin password, settings by attribute name and device sessions. */
    public static class Router {
        public final String uuid;
        public final String provisionKey;
        public final String provisionSeed;
        public String password;
        /** getAttr / setAttr attributes: wlanSetting, routerConfig, touchLinkSetting, ... */
        public final JSONObject attrs = new JSONObject();
        /** What getStatus reports besides the device list and the client counts. */
        public final JSONObject status = new JSONObject();
        /** Connected terminals and mesh nodes (interface "mesh"); status 0 = offline. */
        public final JSONArray deviceList = new JSONArray();
        /** The firmware checkUpgrade offers. */
        public String latestVersion = "1.0.9";
        public int reboots;
        /** Device session keys by the api key of the app that got a token. */
        final Map<String, String> sessions = new ConcurrentHashMap<>();

        Router(String uuid, String provisionKey, String provisionSeed, String password) throws Exception {
            this.uuid = uuid;
            this.provisionKey = provisionKey;
            this.provisionSeed = provisionSeed;
            this.password = password;
            String suffix = uuid.substring(Math.max(0, uuid.length() - 4)).toUpperCase(Locale.ROOT);
            attrs.put("wlanSetting", new JSONObject().put("smartSSID", 0)
                    .put("wlan24gSetting", new JSONObject().put("enable", 1).put("SSID", "MeshGo_" + suffix)
                            .put("keyPassphrase", "12345678"))
                    .put("wlan5gSetting", new JSONObject().put("enable", 1).put("SSID", "MeshGo_" + suffix + "_5G")
                            .put("keyPassphrase", "12345678")));
            attrs.put("routerConfig", new JSONObject().put("Model", "MG100").put("ModelType", "Mesh Router")
                    .put("MeshMode", 1).put("Brand", "MeshGo").put("OperationMode", 0).put("ENWISP", 0)
                    .put("CloudUI", "").put("touchlink_en", 1).put("UserInit", 1).put("NightLightEn", 0));
            attrs.put("touchLinkSetting", new JSONObject().put("enable", 1).put("SSID", "MeshGo_" + suffix)
                    .put("timer", "60"));
            attrs.put("ledSetting", new JSONObject().put("enable", 1).put("status", 1));
            attrs.put("timeSetting", new JSONObject().put("enable", 1).put("localTimeZone", "GMT-08")
                    .put("localTimeZoneName", "Pacific Time (US, Canada)"));
            attrs.put("wifiSignal", new JSONObject().put("wlan24g_strength", 100).put("wlan5g_strength", 100));
            attrs.put("lanSetting", new JSONObject().put("ipAddress", "192.168.10.1").put("subnetMask", "255.255.255.0"));
            status.put("wanState", 1).put("wanDlSpeed", 12345).put("wanUpSpeed", 2345)
                    .put("wanDlBytes", 9876543).put("wanUpBytes", 1234567).put("cpuUsage", "12%")
                    .put("wifiGuestClient", 0)
                    .put("device", new JSONObject().put("ModelName", "MG100").put("HardwareVersion", "V1.0")
                            .put("SoftwareVersion", "1.0.8").put("SdkVersion", "1.0.8").put("SerialNumber", "MG" + suffix)
                            .put("Name", "MeshGo_" + suffix).put("Mac", "80:3F:5D:00:00:01").put("Uptime", "3600"));
            deviceList.put(terminal("Laptop", "192.168.10.100", "A4:5E:60:00:00:01", "2.4G", 1));
            deviceList.put(terminal("Phone", "192.168.10.101", "A4:5E:60:00:00:02", "5G", 1));
            deviceList.put(terminal("Printer", "192.168.10.102", "A4:5E:60:00:00:03", "LAN", 0));
            deviceList.put(terminal("MeshGo_Node", "192.168.10.2", "80:3F:5D:00:00:02", "mesh", 1));
            deviceList.put(terminal("MeshGo_Node", "192.168.10.3", "80:3F:5D:00:00:03", "mesh", 0));
        }

        static JSONObject terminal(String hostName, String ip, String mac, String iface, int status) throws Exception {
            return new JSONObject().put("hostName", hostName).put("ipAddress", ip).put("macAddress", mac)
                    .put("interface", iface).put("status", status).put("blocked", 0).put("type", 1)
                    .put("connectedTime", "600");
        }

        /** Ends every device session: the proxy answers 401 until the app gets a new token. */
        public void expire() {
            sessions.clear();
        }

        /** The entry of deviceList with this MAC, or null. */
        public JSONObject device(String mac) {
            for (int i = 0; i < deviceList.length(); i++) {
                if (deviceList.optJSONObject(i).optString("macAddress").equalsIgnoreCase(mac)) {
                    return deviceList.optJSONObject(i);
                }
            }
            return null;
        }

        JSONObject getStatus() throws Exception {
            JSONObject result = new JSONObject(status.toString());
            int wifi24g = 0;
            int wifi5g = 0;
            for (int i = 0; i < deviceList.length(); i++) {
                JSONObject device = deviceList.getJSONObject(i);
                if (device.optInt("status", 1) != 0) {
                    wifi24g += device.optString("interface").equals("2.4G") ? 1 : 0;
                    wifi5g += device.optString("interface").equals("5G") ? 1 : 0;
                }
            }
            String now = new SimpleDateFormat("yyyyMMddHHmmssZ", Locale.ENGLISH).format(new Date());
            return result.put("when", now).put("currentLocalTime", now)
                    .put("wifi24gClient", wifi24g).put("wifi5gClient", wifi5g)
                    .put("deviceList", new JSONArray(deviceList.toString()));
        }
    }

    private final CloudServer cloud;
    /** Routers by device uuid. */
    public final Map<String, Router> routers = new ConcurrentHashMap<>();

    RouterService(CloudServer cloud) {
        this.cloud = cloud;
        cloud.route("/proxy/session/", this::session);
        cloud.route("/secureproxy/device/", this::secureProxy);
    }

    /**
     * Puts a router behind the proxy, live for checkDeviceLive; the app stores the device with the
     * same uuid, mkey and seed.
     */
    public Router add(String uuid, String provisionKey, String provisionSeed, String password) throws Exception {
        Router router = new Router(uuid, provisionKey, provisionSeed, password);
        routers.put(uuid, router);
        cloud.devices.addDevice(uuid, true);
        return router;
    }

    // proxy/session/{app uuid}: auth = HMAC(time + service_code + command + app uuid + api_key, session_key).
    // authDevice names the device by its provision key, probeDevice by its seed.
    private synchronized CloudServer.Reply session(CloudServer.Request request) throws Exception {
        JSONObject in = request.json();
        CloudServer.Client client = cloud.clientOf(in);
        String command = in.optString("command");
        if (client == null || !CloudServer.authOk(in.optString("auth"), client.sessionKey, in.optString("time"),
                t -> t + client.serviceCode + command + request.tail + client.key)) {
            return CloudServer.Reply.status(403);
        }
        Router router = routers.get(in.optString("device_uuid"));
        if (router == null) {
            return CloudServer.Reply.status(404);
        }
        String deviceId = command.equals("authDevice") ? router.provisionKey : router.provisionSeed;
        if (!in.optString("device_id").equals(deviceId)) {
            return CloudServer.Reply.status(400);
        }
        if (!in.optString("device_password").equals(router.password)) {
            return CloudServer.Reply.status(401);
        }
        String deviceSessionKey = UUID.randomUUID().toString().replace("-", "");
        router.sessions.put(client.key, deviceSessionKey);
        JSONObject authResult = new JSONObject(router.attrs.getJSONObject("routerConfig").toString())
                .put("SSID", router.attrs.getJSONObject("wlanSetting").getJSONObject("wlan24gSetting").getString("SSID"));
        return CloudServer.Reply.json(200, new JSONObject().put("service_code", client.serviceCode)
                .put("api_key", client.key).put("uuid", request.tail).put("device_uuid", router.uuid)
                .put("device_provisioning_key", router.provisionKey).put("device_session_key", deviceSessionKey)
                .put("authResult", authResult));
    }

    // secureproxy/device/{app uuid}: auth = HMAC(time + service_code + command + client_uuid + client_key,
    // session_key); the reply is {"resCode": 0, "result": {...}} or an error resCode.
    private synchronized CloudServer.Reply secureProxy(CloudServer.Request request) throws Exception {
        JSONObject in = request.json();
        CloudServer.Client client = cloud.clientOf(in);
        String command = in.optString("command");
        if (client == null || !CloudServer.authOk(in.optString("auth"), client.sessionKey, in.optString("time"),
                t -> t + client.serviceCode + command + in.optString("client_uuid") + client.key)) {
            return CloudServer.Reply.status(403);
        }
        Router router = routers.get(in.optString("device_uuid"));
        if (router == null) {
            return CloudServer.Reply.status(404);
        }
        if (!router.sessions.containsKey(client.key)) {
            return CloudServer.Reply.json(401, new JSONObject().put("resCode", 401));
        }
        JSONObject result;
        if (command.equals("getAttr")) {
            String name = in.getJSONObject("getAttr").optString("attrName");
            if (!router.attrs.has(name)) {
                return error();
            }
            result = new JSONObject().put(name, router.attrs.getJSONObject(name));
        } else if (command.equals("setAttr")) {
            JSONObject setAttr = in.getJSONObject("setAttr");
            JSONObject value = setAttr.getJSONObject("request");
            value.remove("when");
            String name = setAttr.optString("attrName");
            if (name.equals("meshManage")) {
                if (!meshManage(router, value)) {
                    return error();
                }
            } else if (router.attrs.has(name)) {
                merge(router.attrs.getJSONObject(name), value);
            } else {
                return error();
            }
            result = new JSONObject();
        } else if (command.equals("callService")) {
            JSONObject call = in.getJSONObject("callService");
            result = callService(router, call.optString("serviceName"), call.optJSONObject("args"));
            if (result == null) {
                return error();
            }
        } else {
            return error();
        }
        return CloudServer.Reply.json(200, new JSONObject().put("resCode", 0).put("result", result));
    }

    private static CloudServer.Reply error() throws Exception {
        return CloudServer.Reply.json(200, new JSONObject().put("resCode", 2));
    }

    /** The service's result, or null when the router refuses it. */
    private static JSONObject callService(Router router, String name, JSONObject args) throws Exception {
        JSONObject device = router.status.getJSONObject("device");
        switch (name) {
            case "getStatus":
                return router.getStatus();
            case "checkUpgrade":
                return new JSONObject().put("SoftwareVersion", router.latestVersion)
                        .put("releaseLog", "Firmware " + router.latestVersion)
                        .put("firmwareUrl", "http://firmware.router-cloud.example/MG100_" + router.latestVersion + ".bin");
            case "startUpgrade":
                device.put("SoftwareVersion", router.latestVersion).put("SdkVersion", router.latestVersion);
                return new JSONObject();
            case "reboot":
                router.reboots++;
                device.put("Uptime", "0");
                return new JSONObject();
            case "changePassword":
                if (args == null || !args.optString("oldPassword").equals(router.password)
                        || args.optString("newPassword").isEmpty()) {
                    return null;
                }
                router.password = args.getString("newPassword");
                return new JSONObject();
            default:
                return null;
        }
    }

    // {"macAddress", "cmd": "add"} adds a mesh node, "del" removes one.
    private static boolean meshManage(Router router, JSONObject value) throws Exception {
        String mac = value.optString("macAddress");
        JSONObject node = router.device(mac);
        if (value.optString("cmd").equals("add")) {
            if (node != null || mac.isEmpty()) {
                return false;
            }
            router.deviceList.put(Router.terminal("MeshGo_Node", "192.168.10." + (router.deviceList.length() + 2),
                    mac.toUpperCase(Locale.ROOT), "mesh", 1));
            return true;
        }
        if (value.optString("cmd").equals("del") && node != null && node.optString("interface").contains("mesh")) {
            for (int i = 0; i < router.deviceList.length(); i++) {
                if (router.deviceList.get(i) == node) {
                    router.deviceList.remove(i);
                    return true;
                }
            }
        }
        return false;
    }

    /** Copies the sent values over the stored ones, object by object. */
    private static void merge(JSONObject stored, JSONObject sent) throws Exception {
        Iterator<String> keys = sent.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = sent.get(key);
            if (value instanceof JSONObject && stored.opt(key) instanceof JSONObject) {
                merge(stored.getJSONObject(key), (JSONObject) value);
            } else {
                stored.put(key, value);
            }
        }
    }
}
