package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Working replacement for the user centre (/ids/service): users register, log in by phone and
 * password or by a third-party account, change nick, gender, head URL and password. The request's
 * form field data is the app's encoding, MD5hex(plain) &amp; hex(DES(base64(plain))), which is
 * decoded here; answers are JSON {code, desc, data} encoded the same way. Sessions made at login are
 * what the interact platform checks (isSession).
 */
class IdsHandler implements StubServer.Handler {

    /** 加密密钥: the key the app's encoding uses */
    private static final String KEY = "CHANGEME";

    /** userName -> user {userId, userName, nickName, headUrl, gender} plus its password */
    private static final Map<String, Map<String, Object>> USERS = new HashMap<>();
    private static final Map<String, String> PASSWORDS = new HashMap<>();
    /** session id (ssoSessionId or coSessionId) -> userName */
    private static final Map<String, String> SESSIONS = new HashMap<>();
    private static int sNextId = 1000;

    @Override
    public StubServer.Resp handle(StubServer.Req req) {
        Map<String, String> p;
        try {
            p = decode(req.get("data"));
        } catch (Exception e) {
            return answer(-1, "数据解密失败", null);
        }
        synchronized (IdsHandler.class) {
            String name = p.getOrDefault("userName", "");
            String op = req.get("serviceName") + req.get("method");
            switch (op) {
                case "loginByUP":
                    if (!USERS.containsKey(name) || !PASSWORDS.get(name).equals(p.get("password"))) {
                        return answer(1003, "用户名或密码错误", null);
                    }
                    return login(name, p.get("coSessionId"));
                case "oauthLoginFromApp":
                    // a third-party account is the user "<authSite>-<openId>"
                    String oauthName = p.get("authSite") + "-" + p.get("name");
                    if (!USERS.containsKey(oauthName)) {
                        Map<String, Object> u = newUser(oauthName, "");
                        u.put("nickName", p.get("nick"));
                        u.put("gender", p.get("sex"));
                        u.put("headUrl", p.get("head"));
                    }
                    return login(oauthName, p.get("coSessionId"));
                case "userRegister":
                    if (!name.matches("1\\d{10}")) {
                        return answer(1001, "手机号码格式不正确", null);
                    }
                    if (USERS.containsKey(name)) {
                        return answer(1002, "用户已存在", null);
                    }
                    if (p.getOrDefault("password", "").length() < 6) {
                        return answer(1004, "密码长度不能少于6位", null);
                    }
                    newUser(name, p.get("password"));
                    return answer(1009, "注册成功", null);
                case "resetUserPwd":
                    if (!USERS.containsKey(name)) {
                        return answer(1005, "用户不存在", null);
                    }
                    String pwd = p.getOrDefault("newPwd", "");
                    if (pwd.length() < 6 || !pwd.equals(p.get("ensurePwd"))) {
                        return answer(1006, "两次密码不一致或密码过短", null);
                    }
                    PASSWORDS.put(name, pwd);
                    return answer(0, "重置成功", null);
                case "userManageService":
                    Map<String, Object> u = USERS.get(name);
                    if (u == null) {
                        return answer(1005, "用户不存在", null);
                    }
                    for (String key : new String[]{"nickName", "gender", "headUrl"}) {
                        if (p.containsKey(key)) {
                            u.put(key, p.get(key));
                        }
                    }
                    return answer(0, "修改成功", null);
                default:
                    return answer(-1, "不支持的服务 " + op, null);
            }
        }
    }

    /** Whether a session id of a request belongs to the user (interact platform's login check) */
    static synchronized boolean isSession(String userName, String sessionId) {
        return !sessionId.isEmpty() && userName.equals(SESSIONS.get(sessionId));
    }

    private static Map<String, Object> newUser(String name, String password) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("userId", String.valueOf(sNextId++));
        u.put("userName", name);
        u.put("nickName", "");
        u.put("headUrl", "");
        u.put("gender", "3");
        USERS.put(name, u);
        PASSWORDS.put(name, password);
        return u;
    }

    /** A new session: sdToken "&lt;ssoSessionId&gt;_&lt;userId&gt;", and the client's coSessionId */
    private static StubServer.Resp login(String name, String coSessionId) {
        Map<String, Object> u = USERS.get(name);
        String sso = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(sso, name);
        if (coSessionId != null && !coSessionId.isEmpty()) {
            SESSIONS.put(coSessionId, name);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user", new LinkedHashMap<>(u));
        data.put("sdToken", sso + "_" + u.get("userId"));
        data.put("coSessionId", coSessionId);
        return answer(200, "登录成功", data);
    }

    private static StubServer.Resp answer(int code, String desc, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("desc", desc);
        m.put("data", data);
        return new StubServer.Resp(200, "text/plain; charset=utf-8",
                encode(StubServer.GSON.toJson(m)).getBytes(StandardCharsets.UTF_8));
    }

    /** "a=b&amp;c=d" from the app's encoding; the digest must match */
    static Map<String, String> decode(String data) {
        String[] parts = data.split("&");
        byte[] base64 = des(Cipher.DECRYPT_MODE, hex(parts[1]));
        String plain = new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
        if (!md5(plain).equals(parts[0])) {
            throw new IllegalArgumentException("digest mismatch");
        }
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : plain.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                m.put(pair.substring(0, i), pair.substring(i + 1));
            }
        }
        return m;
    }

    static String encode(String plain) {
        byte[] base64 = Base64.getEncoder().encode(plain.getBytes(StandardCharsets.UTF_8));
        return md5(plain) + "&" + hex(des(Cipher.ENCRYPT_MODE, base64));
    }

    private static byte[] des(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
