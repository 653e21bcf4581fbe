package standin.cloud;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the cloud stand-in (see CloudServer): devices bound to users (v1/pushevent), the live
 * status of devices (proxy/device checkDeviceLive), values stored per app install
 * (proxy/storage cloudSetValue / cloudGetValue) and the shared values behind v1/shared/{id}.
 */
public class DeviceService {
    private final CloudServer cloud;

    /** Device uuid to online (true) or offline (false); a device not here counts as offline. */
    public final Map<String, Boolean> devices = new ConcurrentHashMap<>();
    /** User key to the uuids of the devices bound to that user. */
    public final Map<String, Set<String>> bound = new ConcurrentHashMap<>();
    /** App uuid to the values it stored, by key. */
    public final Map<String, Map<String, String>> storage = new ConcurrentHashMap<>();
    /** Shared id to the {key, value} stored under it. */
    public final Map<String, JSONObject> shared = new ConcurrentHashMap<>();

    DeviceService(CloudServer cloud) {
        this.cloud = cloud;
        cloud.route("/v1/pushevent/", this::pushevent);
        cloud.route("/proxy/device/", this::device);
        cloud.route("/proxy/storage/", this::storage);
        cloud.route("/v1/shared/", this::getShared);
    }

    /** Makes a device known to the cloud, online or offline. */
    public void addDevice(String uuid, boolean online) {
        devices.put(uuid, online);
    }

    /** Stores a value as cloudSetValue with shared:1 does and returns its shared_url. */
    public String share(String key, String value) throws Exception {
        String id = UUID.randomUUID().toString().replace("-", "");
        shared.put(id, new JSONObject().put("key", key).put("value", value));
        return cloud.url() + "v1/shared/" + id;
    }

    // v1/pushevent/{app uuid}: PUT binds device_uuid to user_key, DELETE unbinds it.
    private CloudServer.Reply pushevent(CloudServer.Request request) throws Exception {
        JSONObject in = request.json();
        CloudServer.Client client = cloud.clientOf(in);
        if (client == null) {
            return CloudServer.Reply.status(401);
        }
        String deviceUuid = in.optString("device_uuid");
        String userKey = in.optString("user_key");
        boolean put = "PUT".equals(request.method);
        // PUT signs time + key + service code + device uuid + name + device key + push_enabled;
        // DELETE signs time + key + service code + device uuid + push vendor + push token.
        String tail = put ? in.optString("device_name") + in.optString("device_key") + in.optString("push_enabled")
                : in.optString("push_vendor") + in.optString("push_token");
        if (!CloudServer.authOk(in.optString("auth"), client.secret, in.optString("time"),
                t -> t + client.key + client.serviceCode + deviceUuid + tail)) {
            return CloudServer.Reply.status(401);
        }
        Set<String> userDevices = bound.computeIfAbsent(userKey, k -> new LinkedHashSet<>());
        if (put) {
            userDevices.add(deviceUuid);
        } else if (!userDevices.remove(deviceUuid)) {
            return CloudServer.Reply.status(404);
        }
        return CloudServer.Reply.json(200, new JSONObject());
    }

    // proxy/device/{app uuid}: checkDeviceLive gives "1" for each listed device known as online, else "0".
    private CloudServer.Reply device(CloudServer.Request request) throws Exception {
        JSONObject in = request.json();
        String command = in.optString("command");
        if (!"checkDeviceLive".equals(command)) {
            return CloudServer.Reply.status(400);
        }
        if (!authorized(request, in, command)) {
            return CloudServer.Reply.status(401);
        }
        JSONArray asked = in.optJSONArray(command);
        JSONArray result = new JSONArray();
        for (int i = 0; asked != null && i < asked.length(); i++) {
            String uuid = asked.getJSONObject(i).optString("uuid");
            result.put(new JSONObject().put("uuid", uuid)
                    .put("status", Boolean.TRUE.equals(devices.get(uuid)) ? "1" : "0"));
        }
        return CloudServer.Reply.json(200, new JSONObject().put("result", result));
    }

    // proxy/storage/{app uuid}: cloudSetValue stores each {key, value} (shared:1 also under a new
    // shared id), cloudGetValue returns each asked key's value.
    private CloudServer.Reply storage(CloudServer.Request request) throws Exception {
        JSONObject in = request.json();
        String command = in.optString("command");
        if (!"cloudSetValue".equals(command) && !"cloudGetValue".equals(command)) {
            return CloudServer.Reply.status(400);
        }
        if (!authorized(request, in, command)) {
            return CloudServer.Reply.status(401);
        }
        Map<String, String> values = storage.computeIfAbsent(request.tail, k -> new LinkedHashMap<>());
        JSONArray items = in.optJSONArray(command);
        JSONArray out = new JSONArray();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String key = item.optString("key");
            JSONObject answer = new JSONObject().put("key", key);
            if ("cloudSetValue".equals(command)) {
                String value = item.optString("value");
                values.put(key, value);
                answer.put("result", 0);
                if (item.optInt("shared") == 1) {
                    answer.put("shared_url", share(key, value));
                }
            } else if (values.containsKey(key)) {
                answer.put("result", 0).put("value", values.get(key));
            } else {
                answer.put("result", 404);
            }
            out.put(answer);
        }
        return CloudServer.Reply.json(200, new JSONObject().put(command, out));
    }

    // v1/shared/{id}?service_code&uuid&api_key&auth: auth = HMAC(id, session key).
    private CloudServer.Reply getShared(CloudServer.Request request) throws Exception {
        CloudServer.Client client = cloud.clients.get(request.query.getOrDefault("api_key", ""));
        String id = request.tail;
        if (client == null || client.sessionKey == null
                || !CloudServer.hmacMd5(id, client.sessionKey).equals(request.query.get("auth"))) {
            return CloudServer.Reply.status(401);
        }
        JSONObject value = shared.get(id);
        return value == null ? CloudServer.Reply.status(404) : CloudServer.Reply.json(200, value);
    }

    // Proxy commands sign time + service code + command + app uuid + api key with the session key.
    private boolean authorized(CloudServer.Request request, JSONObject in, String command) {
        CloudServer.Client client = cloud.clientOf(in);
        return client != null && CloudServer.authOk(in.optString("auth"), client.sessionKey, in.optString("time"),
                t -> t + client.serviceCode + command + request.tail + client.key);
    }
}
