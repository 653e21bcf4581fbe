// Stand-in for the local router (a device that can't be had here): serves what the app asks of the
// Wi-Fi gateway on ports 80 (http) and 443 (https, a self-signed key made at start) of a loopback
// address, answering from the router's state held in memory.
package standin.router;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class RouterServer {
    /** The router's Wi-Fi name. */
    public static final String SSID = "MeshGo_Router";

    /** The admin password the router checks logins against. */
    public String password = "admin";
    /** Whether api=info says the router supports the cloud (its model is none the app lists). */
    public int cloudSupport = 1;
    /**
     * The lines of 803F5D.txt: detail file, app login page, password page, version, then the pages
     * of the router UI. A router may send 13 lines, the 13th naming the scheme of its detail file.
     */
    public final List<String> probe = new ArrayList<>(Arrays.asList("803F5D_detail.txt",
            "/cgi-bin/applogin.cgi", "/password.html", "ver=2", "home=/index.html", "wizard=/wizard.html",
            "wifi=/wifi.html", "led=/led.html", "status=/status.html", "setup=/setup.html", "init=/init.html"));
    /** The router's LAN MAC and its cloud identity, handed out on a successful login. */
    public final String mac = "80:3F:5D:12:34:56";
    public final String uuid = UUID.randomUUID().toString().replace("-", "");
    private final String model = "MG100";
    public final String provisionKey = UUID.randomUUID().toString().replace("-", "");
    public final String provisionSeed = UUID.randomUUID().toString().replace("-", "");
    /** The key api=info hands out; a login sends MD5(password + key). */
    private final String key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);

    private String ip;
    private HttpServer http;
    private HttpsServer https;

    public static RouterServer start() throws IOException {
        return new RouterServer();
    }

    private RouterServer() throws IOException {
        // Another sandbox in this JVM may hold the first address.
        for (int n = 1; http == null; n++) {
            ip = "127.192.168." + n;
            try {
                http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
                https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
            } catch (BindException e) {
                if (http != null) {
                    http.stop(0);
                    http = null;
                }
                if (n == 250) {
                    throw e;
                }
            }
        }
        https.setHttpsConfigurator(new HttpsConfigurator(selfSigned()));
        http.createContext("/", this::dispatch);
        https.createContext("/", this::dispatch);
        http.start();
        https.start();
    }

    /** The loopback address the router answers on; the app finds it as its Wi-Fi gateway. */
    public String ip() {
        return ip;
    }

    // A key pair made by the JDK's keytool in a temp keystore, its certificate naming the address
    // the router answers on; it is added to the trusted ones, as a phone that manages this router
    // trusts it.
    private SSLContext selfSigned() throws IOException {
        try {
            File dir = File.createTempFile("router", "");
            dir.delete();
            dir.mkdirs();
            dir.deleteOnExit();
            File store = new File(dir, "router.p12");
            store.deleteOnExit();
            char[] pass = "router".toCharArray();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                    "-genkeypair", "-alias", "router", "-keyalg", "RSA", "-keysize", "2048",
                    "-dname", "CN=192.168.1.1", "-ext", "SAN=ip:" + ip, "-validity", "3650", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", "router", "-keypass", "router")
                    .redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);

            // The trusted certificates so far: the JDK's, or those of a router started before.
            File base = new File(System.getProperty("javax.net.ssl.trustStore",
                    System.getProperty("java.home") + "/lib/security/cacerts"));
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            if (base.isFile()) {
                String basePass = System.getProperty("javax.net.ssl.trustStorePassword");
                try (InputStream in = new FileInputStream(base)) {
                    trusted.load(in, basePass == null ? null : basePass.toCharArray());
                }
            }
            trusted.setCertificateEntry("router-" + dir.getName(), keys.getCertificate("router"));
            File trust = new File(dir, "trusted.p12");
            trust.deleteOnExit();
            try (OutputStream out = new FileOutputStream(trust)) {
                trusted.store(out, pass);
            }
            System.setProperty("javax.net.ssl.trustStore", trust.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "router");
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String type = "text/plain";
        String body;
        if (path.equals("/803F5D.txt")) {
            body = lines(probe.toArray(new String[0]));
        } else if (path.equals("/803F5D_detail.txt")) {
            // Name, model, firmware, own address, SSID, state (10: initialised), MAC, random.
            body = lines("name=" + SSID, "model=" + model, "fw=1.0", ip, "ssid=" + SSID, "state=10",
                    "mac=" + mac, UUID.randomUUID().toString().replace("-", ""));
        } else if (path.equals("/cgi-bin/api.cgi")) {
            type = "application/json";
            body = api(params).toString();
        } else if (path.equals("/cgi-bin/applogin.cgi")) {
            body = lines("login", md5(password).equals(params.get("password")) ? "1" : "0");
        } else {
            type = "text/html";
            body = "<html><head><title>" + SSID + "</title></head><body><h1>" + SSID + "</h1><p>" + path
                    + "</p></body></html>";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject api(Map<String, String> params) {
        JSONObject json = new JSONObject();
        try {
            String api = String.valueOf(params.get("api"));
            if (api.equals("info")) {
                // userInit 12: set up and waiting to be bound; https 1: its pages are on https.
                json.put("result", 1).put("https", "1").put("api_ver", "1").put("modelType", "router")
                        .put("meshMode", "0").put("model", model).put("CloudSupport", cloudSupport)
                        .put("deviceName", SSID).put("language", "en").put("ip", ip).put("fw_ver", "1.0")
                        .put("wifiBand", "2.4G/5G").put("ssid", SSID).put("mac_lan", mac)
                        .put("userInit", "12").put("fixRegion", "0").put("wanStatus", "1")
                        .put("internetStatus", "1").put("touchLinkEn", "1").put("key", key)
                        .put("ui_version", "2").put("touchlink_support", "1");
            } else if (api.equals("Login")) {
                if (md5(password + key).equals(params.get("Password"))) {
                    json.put("result", 1).put("uuid", uuid).put("provision_key", provisionKey)
                            .put("provision_seed", provisionSeed).put("device_password", password)
                            .put("device_name", SSID).put("device_mac", mac);
                } else {
                    json.put("result", 0);
                }
            } else {
                json.put("result", 0);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static String lines(String... lines) {
        return String.join("\r\n", lines) + "\r\n";
    }

    /** Lowercase hex MD5, as the app sends passwords. */
    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parse(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
