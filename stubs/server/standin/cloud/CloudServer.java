// Stand-in for the maker's cloud account service (api.router-cloud.example:7443) and its proxy
// (proxy.router-cloud.example:7442), which can't be reached here: one loopback HTTP server that keeps
// clients, sessions, users, bound devices and stored values in memory and answers from that state.
package standin.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class CloudServer {

    /** One app install after the handshake: its service code, api key, secret and session key. */
    public static class Client {
        public String uuid;
        public String serviceCode;
        public String key;
        public String secret;
        public String sessionKey;
    }

    /** A parsed request: tail is the path after the route prefix. */
    public static class Request {
        public String method;
        public String path;
        public String tail;
        public Map<String, String> query = new LinkedHashMap<>();
        public Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body;

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JSONObject json() throws Exception {
            String s = text().trim();
            return s.isEmpty() ? new JSONObject() : new JSONObject(s);
        }
    }

    public static class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, Object json) {
            return new Reply(status, "application/json", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply status(int status) {
            return json(status, new JSONObject());
        }
    }

    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    /** Clients by api key. */
    public final Map<String, Client> clients = new ConcurrentHashMap<>();

    public final DeviceService devices;
    public final UserService users;
    public final RouterService routers;

    public static CloudServer start() throws IOException {
        return new CloudServer();
    }

    private CloudServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The service's front page: it answers while the service runs (the app's internet check).
        route("/", request -> Reply.status(request.path.equals("/") ? 200 : 404));
        route("/v1/getKey/", this::getKey);
        route("/v1/session/", this::session);
        devices = new DeviceService(this);
        users = new UserService(this);
        routers = new RouterService(this);
        server.createContext("/", this::dispatch);
        server.start();
    }

    /** The base URL the app's settings point at, e.g. http://127.0.0.1:40123/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers a handler for every path that starts with prefix; longer prefixes win. */
    public void route(String prefix, Route route) {
        routes.put(prefix, route);
    }

    // v1/getKey/{uuid}: hands out an api key and a secret for the app's service code.
    private Reply getKey(Request request) throws Exception {
        JSONObject in = request.json();
        Client client = new Client();
        client.uuid = request.tail;
        client.serviceCode = in.optString("service_code");
        client.key = UUID.randomUUID().toString().replace("-", "");
        client.secret = UUID.randomUUID().toString().replace("-", "");
        clients.put(client.key, client);
        return Reply.json(200, new JSONObject().put("service_code", client.serviceCode)
                .put("key", client.key).put("secret", client.secret));
    }

    // v1/session/{key}: auth = HMAC(time + service_code + service_tag + uuid + key, secret).
    private Reply session(Request request) throws Exception {
        JSONObject in = request.json();
        Client client = clients.get(request.tail);
        if (client == null) {
            return Reply.status(404);
        }
        String uuid = in.optString("uuid");
        String tag = in.optString("service_tag");
        if (!authOk(in.optString("auth"), client.secret, in.optString("time"),
                t -> t + client.serviceCode + tag + uuid + client.key)) {
            return Reply.status(401);
        }
        client.uuid = uuid;
        client.sessionKey = UUID.randomUUID().toString().replace("-", "");
        return Reply.json(200, new JSONObject().put("key", client.key).put("session_key", client.sessionKey));
    }

    /** The client whose session a proxy request names by api_key / client_key, or null. */
    public Client clientOf(JSONObject in) {
        String key = in.optString("api_key", in.optString("client_key"));
        Client client = clients.get(key);
        return client != null && client.sessionKey != null ? client : null;
    }

    public static String hmacMd5(String value, String key) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(value.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Checks a signature made over payload(time). The app formats the time once to sign and once
     * to send, so the sent time and the seconds around it are tried.
     */
    public static boolean authOk(String auth, String key, String sentTime, Function<String, String> payload) {
        if (auth == null || key == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssZ", Locale.ENGLISH);
        long base;
        try {
            base = format.parse(sentTime).getTime();
        } catch (Exception e) {
            base = System.currentTimeMillis();
        }
        for (int delta = 0; delta <= 5; delta++) {
            for (int sign = -1; sign <= 1; sign += 2) {
                String time = format.format(new Date(base + sign * delta * 1000L));
                if (auth.equals(hmacMd5(payload.apply(time), key))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            request.path = exchange.getRequestURI().getPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    String name = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    request.query.put(name, value);
                }
            }
            for (Map.Entry<String, java.util.List<String>> header : exchange.getRequestHeaders().entrySet()) {
                request.headers.put(header.getKey().toLowerCase(Locale.ROOT), header.getValue().get(0));
            }
            request.body = exchange.getRequestBody().readAllBytes();
            String best = null;
            for (String prefix : routes.keySet()) {
                if (request.path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
            if (best == null) {
                reply = Reply.status(404);
            } else {
                request.tail = request.path.substring(best.length());
                reply = routes.get(best).handle(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, new JSONObject());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }
}
