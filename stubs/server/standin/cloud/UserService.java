// Part of the cloud stand-in (see CloudServer): the account service's user commands on v1/user/{uuid},
// the dialling codes of v1/user/find_area_number/{uuid} and the user pictures of v1/user/pic/{id}, all
// answered from the user records and emailed codes kept here in memory.
package standin.cloud;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserService {

    /** One account: its id and type, credentials, tokens, profile and picture. */
    public static class User {
        public String accountType;
        public String accountId;
        public String userKey;
        /** The password hash the app sends (mobile and email accounts); null for third-party ones. */
        public String password;
        public String accessToken;
        public String accessTokenExpired;
        /** Made by each find_user; update_password2 must bring the latest one back. */
        public String randomKey;
        public String loginToken;
        public long loginTokenExpires;
        /** first_name, last_name, gender, birthday, email, mobile, timezone as last updated. */
        public final Map<String, String> profile = new LinkedHashMap<>();
        public byte[] picture;
        public String pictureType;
    }

    private static final long LOGIN_TOKEN_LIFETIME = 30L * 24 * 60 * 60 * 1000;
    private static final String[] PROFILE = {"first_name", "last_name", "gender", "birthday", "email", "mobile", "timezone"};
    /** English name, Chinese name, dialling code. */
    private static final String[][] AREAS = {
            {"China", "中国", "+86"},
            {"Hong Kong", "香港", "+852"},
            {"Taiwan", "台湾", "+886"},
            {"United States", "美国", "+1"},
            {"United Kingdom", "英国", "+44"},
            {"Germany", "德国", "+49"},
            {"France", "法国", "+33"},
            {"Italy", "意大利", "+39"},
            {"Spain", "西班牙", "+34"},
            {"Japan", "日本", "+81"},
            {"Netherlands", "荷兰", "+31"},
            {"Poland", "波兰", "+48"},
            {"Denmark", "丹麦", "+45"},
            {"Greece", "希腊", "+30"}};

    private final CloudServer cloud;
    private final Random random = new Random();
    /** Users by account id. */
    private final Map<String, User> users = new HashMap<>();
    /** Emailed codes by verification key: {account id, code}. */
    private final Map<String, String[]> codes = new HashMap<>();
    /** The last code emailed to each address. */
    private final Map<String, String> lastCodes = new HashMap<>();

    UserService(CloudServer cloud) {
        this.cloud = cloud;
        cloud.route("/v1/user/", this::command);
        cloud.route("/v1/user/find_area_number/", this::areas);
        cloud.route("/v1/user/pic/", this::picture);
    }

    /** The account with this id, or null. */
    public synchronized User user(String accountId) {
        return users.get(accountId);
    }

    /** Adds an account as reg_user would (password is the hash the app sends). */
    public synchronized User add(String accountType, String accountId, String password) {
        User user = new User();
        user.accountType = accountType;
        user.accountId = accountId;
        user.userKey = newKey();
        user.password = password;
        users.put(accountId, user);
        return user;
    }

    /** The last verification code emailed to the address, or null if none was. */
    public synchronized String emailCode(String email) {
        return lastCodes.get(email);
    }

    // v1/user/{uuid}: auth = HMAC(time + api_key + service_code + command + account_type + account_id, secret).
    private synchronized CloudServer.Reply command(CloudServer.Request request) throws Exception {
        JSONObject in = request.json();
        CloudServer.Client client = cloud.clientOf(in);
        if (client == null) {
            return CloudServer.Reply.status(402);
        }
        String command = in.optString("command");
        String type = in.optString("account_type");
        String id = in.optString("account_id");
        if (!CloudServer.authOk(in.optString("auth"), client.secret, in.optString("time"),
                t -> t + client.key + client.serviceCode + command + type + id)) {
            return CloudServer.Reply.status(401);
        }
        User user = users.get(id);
        if (user != null && !user.accountType.equals(type)) {
            user = null;
        }
        if (command.equals("reg_user")) {
            if (users.containsKey(id)) {
                return CloudServer.Reply.status(403);
            }
            user = add(type, id, in.has("password") ? in.optString("password") : null);
            user.accessToken = in.optString("access_token", null);
            user.accessTokenExpired = in.optString("access_token_expired", null);
            return CloudServer.Reply.json(200, new JSONObject().put("account_id", id).put("user_key", user.userKey));
        }
        if (command.equals("send_verification_code")) {
            String key = newKey();
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(key, new String[]{id, code});
            lastCodes.put(id, code);
            return CloudServer.Reply.json(200, new JSONObject().put("key", client.key).put("verification_key", key));
        }
        if (command.equals("check_verification_code")) {
            String[] sent = codes.get(in.optString("verification_key"));
            if (sent == null) {
                return CloudServer.Reply.status(404);
            }
            if (!sent[0].equals(id) || !sent[1].equals(in.optString("verification_code"))) {
                return CloudServer.Reply.status(401);
            }
            codes.remove(in.optString("verification_key"));
            return CloudServer.Reply.json(200, new JSONObject().put("key", client.key));
        }
        if (user == null) {
            return CloudServer.Reply.status(404);
        }
        switch (command) {
            case "find_user":
                user.randomKey = newKey();
                return CloudServer.Reply.json(200, new JSONObject().put("user_key", user.userKey).put("random_key", user.randomKey));
            case "login":
                boolean ok = user.password != null ? user.password.equals(in.optString("password"))
                        : user.accessToken != null && user.accessToken.equals(in.optString("access_token"));
                if (!ok) {
                    return CloudServer.Reply.status(401);
                }
                return CloudServer.Reply.json(200, newLogin(user));
            case "check_login":
                if (!loggedIn(user, in)) {
                    return CloudServer.Reply.status(401);
                }
                return CloudServer.Reply.json(200, newLogin(user));
            case "update_password2":
                if (!user.userKey.equals(in.optString("user_key")) || user.randomKey == null
                        || !user.randomKey.equals(in.optString("random_key"))) {
                    return CloudServer.Reply.status(401);
                }
                user.password = in.optString("password");
                return CloudServer.Reply.json(200, new JSONObject());
            case "update_access_token":
                if (!user.userKey.equals(in.optString("user_key"))
                        || user.accessToken == null || !user.accessToken.equals(in.optString("old_access_token"))) {
                    return CloudServer.Reply.status(401);
                }
                user.accessToken = in.optString("access_token");
                user.accessTokenExpired = in.optString("access_token_expired");
                return CloudServer.Reply.json(200, new JSONObject());
            default:
                break;
        }
        // The rest need a valid login.
        if (!loggedIn(user, in)) {
            return CloudServer.Reply.status(401);
        }
        switch (command) {
            case "get_user":
                return CloudServer.Reply.json(200, loginReply(user));
            case "update_user":
                for (String field : PROFILE) {
                    if (in.has(field)) {
                        user.profile.put(field, in.optString(field));
                    }
                }
                return CloudServer.Reply.json(200, new JSONObject());
            case "update_password":
                user.password = in.optString("password");
                return CloudServer.Reply.json(200, new JSONObject());
            case "update_account_id":
                String newId = in.optString("new_account_id");
                if (newId.isEmpty() || users.containsKey(newId)) {
                    return CloudServer.Reply.status(403);
                }
                users.remove(id);
                user.accountId = newId;
                users.put(newId, user);
                return CloudServer.Reply.json(200, new JSONObject());
            case "unreg_user":
                users.remove(id);
                return CloudServer.Reply.json(200, new JSONObject());
            default:
                return CloudServer.Reply.status(400);
        }
    }

    private boolean loggedIn(User user, JSONObject in) {
        return user.userKey.equals(in.optString("user_key")) && user.loginToken != null
                && user.loginToken.equals(in.optString("login_token"))
                && user.loginTokenExpires > System.currentTimeMillis();
    }

    /** Hands out a fresh login token (the older one stops working). */
    private JSONObject newLogin(User user) throws Exception {
        user.loginToken = newKey();
        user.loginTokenExpires = System.currentTimeMillis() + LOGIN_TOKEN_LIFETIME;
        return loginReply(user);
    }

    private JSONObject loginReply(User user) throws Exception {
        JSONObject out = new JSONObject()
                .put("account_id", user.accountId)
                .put("account_type", user.accountType)
                .put("user_key", user.userKey)
                .put("login_token", user.loginToken)
                .put("login_token_expired", new SimpleDateFormat("yyyyMMddHHmmssZ", Locale.ENGLISH)
                        .format(new Date(user.loginTokenExpires)));
        for (Map.Entry<String, String> field : user.profile.entrySet()) {
            out.put(field.getKey(), field.getValue());
        }
        // A mobile or email account's id is its phone number or address.
        if (user.accountType.equals("mobile") || user.accountType.equals("email")) {
            out.put(user.accountType, user.accountId);
        }
        return out;
    }

    // v1/user/find_area_number/{uuid}: {service_code, api_key, language} -> [{state, code}].
    private CloudServer.Reply areas(CloudServer.Request request) throws Exception {
        JSONObject in = request.json();
        if (cloud.clientOf(in) == null) {
            return CloudServer.Reply.status(402);
        }
        boolean chinese = in.optString("language").startsWith("zh");
        JSONArray out = new JSONArray();
        for (String[] area : AREAS) {
            out.put(new JSONObject().put("state", chinese ? area[1] : area[0]).put("code", area[2]));
        }
        return CloudServer.Reply.json(200, out);
    }

    // v1/user/pic/{id}: GET gives "<prefix>,<base64 image>"; POST takes the multipart part app_user_header.
    private synchronized CloudServer.Reply picture(CloudServer.Request request) throws Exception {
        User user = users.get(request.tail);
        if (user == null) {
            return CloudServer.Reply.status(404);
        }
        if (request.method.equals("GET")) {
            if (user.picture == null) {
                return CloudServer.Reply.status(404);
            }
            String text = "data:" + user.pictureType + ";base64," + Base64.getEncoder().encodeToString(user.picture);
            return new CloudServer.Reply(200, "text/plain", text.getBytes(StandardCharsets.UTF_8));
        }
        String contentType = request.headers.getOrDefault("content-type", "");
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return CloudServer.Reply.status(400);
        }
        String boundary = "--" + contentType.substring(at + "boundary=".length()).replace("\"", "").trim();
        // ISO-8859-1 keeps one char per byte, so the image bytes come back unchanged.
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || !part.substring(0, end).contains("name=\"app_user_header\"")) {
                continue;
            }
            String headers = part.substring(0, end);
            String content = part.substring(end + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            user.picture = content.getBytes(StandardCharsets.ISO_8859_1);
            user.pictureType = "image/png";
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
                    user.pictureType = line.substring("content-type:".length()).trim();
                }
            }
            return CloudServer.Reply.json(200, new JSONObject().put("id", user.accountId).put("size", user.picture.length));
        }
        return CloudServer.Reply.status(400);
    }

    private static String newKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
