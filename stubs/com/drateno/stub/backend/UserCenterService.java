// Stand-in for the game's user center (sign-in service, part of the Backend stand-in): device (guest) login, password
// login, third-party (WeChat) login, verification codes, phone registration, guest binding, password reset and
// real-name checks. It answers from what it was given: the users registered here (or added by a test) and the codes it
// issued (a test reads them with lastCode, as a player reads the SMS). A WeChat code is "<openid>.<request tag>" (the
// WeChat stand-in makes it); its openid finds or makes the one account of that WeChat user.
// Answers: {"error_code":0,"data":{...}} or {"error_code":N,"error":"..."}.
package com.drateno.stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

import org.json.JSONObject;

public final class UserCenterService {
    static final String BASE = "/usercenter.example/uc/";
    public static final int ERROR_BAD_REQUEST = 1001;
    public static final int ERROR_LOGIN = 1011;
    public static final int ERROR_NO_ACCOUNT = 1012;
    public static final int ERROR_REGISTERED = 1021;
    public static final int ERROR_CODE = 1026;
    public static final int ERROR_NO_USER = 1031;
    public static final int ERROR_ID_CARD = 1032;

    private static final class User {
        String yid;
        String uid;
        String phone = "";
        String password = "";
        String deviceId = "";
        String thirdId = "";
        boolean realName;
        boolean onlineRealName;
    }

    private static final Map<String, User> byYid = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Random random = new Random();
    private static int next = 1;

    private UserCenterService() {
    }

    static void register(HttpServer server) {
        server.createContext(BASE, UserCenterService::answer);
    }

    /** A test's call: an account with this phone number and password exists. */
    public static synchronized void addUser(String phone, String password) {
        User user = newUser();
        user.phone = phone;
        user.password = password;
    }

    /** The code last sent to this phone number, or null. */
    public static synchronized String lastCode(String phone) {
        String code = codes.get(phone + "|1");
        return code != null ? code : codes.get(phone + "|2");
    }

    /** Whether the account of this phone number has passed the real-name check. */
    public static synchronized boolean isRealName(String phone) {
        User user = byPhone(phone);
        return user != null && user.realName;
    }

    public static synchronized void reset() {
        byYid.clear();
        codes.clear();
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE.length());
        JSONObject reply;
        try {
            JSONObject body = new JSONObject(Backend.body(exchange));
            synchronized (UserCenterService.class) {
                reply = handle(path, body);
            }
        } catch (Exception e) {
            reply = error(ERROR_BAD_REQUEST, "bad request: " + e.getMessage());
        }
        Backend.reply(exchange, 200, reply.toString());
    }

    private static JSONObject handle(String path, JSONObject body) throws Exception {
        String phone = body.optString("phone");
        String password = body.optString("password");
        switch (path) {
            case "deviceLogin": {
                String deviceId = body.optString("device_id");
                if (deviceId.isEmpty()) {
                    return error(ERROR_BAD_REQUEST, "no device id");
                }
                User user = byDevice(deviceId);
                if (user == null) {
                    user = newUser();
                    user.deviceId = deviceId;
                }
                return ok(user);
            }
            case "thirdLogin": {
                String openId = body.optString("code").split("\\.")[0];
                if (!"WECHAT".equals(body.optString("third_type")) || openId.isEmpty()) {
                    return error(ERROR_LOGIN, "third-party sign-in not accepted");
                }
                String thirdId = "WECHAT:" + openId;
                User user = byField(thirdId, u -> u.thirdId);
                if (user == null) {
                    user = newUser();
                    user.thirdId = thirdId;
                }
                return ok(user);
            }
            case "login": {
                User user = byPhone(body.optString("username"));
                if (user == null || password.isEmpty() || !password.equals(user.password)) {
                    return error(ERROR_LOGIN, "wrong account or password");
                }
                return ok(user);
            }
            case "sendCode": {
                String type = body.optString("type");
                if (phone.isEmpty() || !("1".equals(type) || "2".equals(type))) {
                    return error(ERROR_BAD_REQUEST, "phone and type 1 or 2 needed");
                }
                if ("2".equals(type) && byPhone(phone) == null) {
                    return error(ERROR_NO_ACCOUNT, "no account with this phone number");
                }
                codes.put(phone + "|" + type, String.format("%06d", random.nextInt(1000000)));
                return new JSONObject().put("error_code", 0);
            }
            case "register":
            case "convert": {
                if (!takeCode(phone, "1", body.optString("code"))) {
                    return error(ERROR_CODE, "wrong verification code");
                }
                if (byPhone(phone) != null) {
                    return error(ERROR_REGISTERED, "phone number already registered");
                }
                User user = "convert".equals(path) ? byDevice(body.optString("device_id")) : null;
                if (user == null) {
                    user = newUser();
                    user.deviceId = "convert".equals(path) ? body.optString("device_id") : "";
                }
                user.phone = phone;
                user.password = password;
                return ok(user);
            }
            case "updatePwd": {
                User user = byPhone(phone);
                if (!takeCode(phone, "2", body.optString("code"))) {
                    return error(ERROR_CODE, "wrong verification code");
                }
                if (user == null) {
                    return error(ERROR_NO_ACCOUNT, "no account with this phone number");
                }
                user.password = password;
                return new JSONObject().put("error_code", 0);
            }
            case "verify": {
                User user = byYid.get(body.optString("yid"));
                if (user == null) {
                    return error(ERROR_NO_USER, "unknown user");
                }
                if (body.optString("name").isEmpty() || !idCardChecks(body.optString("id_card"))) {
                    return error(ERROR_ID_CARD, "name and id card not accepted");
                }
                user.realName = true;
                user.onlineRealName |= "online".equals(body.optString("online"));
                return ok(user);
            }
            default:
                return error(ERROR_BAD_REQUEST, "unknown request " + path);
        }
    }

    private static boolean takeCode(String phone, String type, String code) {
        String issued = codes.get(phone + "|" + type);
        if (issued == null || !issued.equals(code)) {
            return false;
        }
        codes.remove(phone + "|" + type);
        return true;
    }

    /** 18 characters whose last is the MOD 11-2 check character of the first 17 digits. */
    private static boolean idCardChecks(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return Character.toUpperCase(id.charAt(17)) == "10X98765432".charAt(sum % 11);
    }

    private static User newUser() {
        User user = new User();
        int n = next++;
        user.yid = "yid" + (100000 + n);
        user.uid = "uid" + (100000 + n);
        byYid.put(user.yid, user);
        return user;
    }

    private static User byPhone(String phone) {
        return byField(phone, user -> user.phone);
    }

    private static User byDevice(String deviceId) {
        return byField(deviceId, user -> user.deviceId);
    }

    private static User byField(String value, Function<User, String> field) {
        for (User user : byYid.values()) {
            if (!value.isEmpty() && value.equals(field.apply(user))) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject ok(User user) throws Exception {
        JSONObject data = new JSONObject().put("yid", user.yid).put("uid", user.uid)
                .put("isRealName", user.realName ? "1" : "0").put("isOLRealName", user.onlineRealName ? "1" : "0");
        return new JSONObject().put("error_code", 0).put("data", data);
    }

    private static JSONObject error(int code, String message) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("error_code", code).put("error", message);
        } catch (Exception e) {
            // put with a string key and value does not fail
        }
        return reply;
    }
}
