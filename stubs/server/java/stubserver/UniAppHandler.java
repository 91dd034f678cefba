/*
 * Checks the FM_APPLET_KEY header against the seed's keys and FM_APPLET_SIGN against an MD5 of the
 * key-sorted, &-joined header pairs followed by the key, then returns a copy of the first seed
 * package whose appId matches, with its file turned into a URL under the request base; failures
 * give status 1, 2 or 3.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Working replacement for the mini-program back end (uniapp.example/api/latestPackage?appId=):
 * checks the app key and the request's signature, then answers the latest package of the app from
 * the seed file data/uniapp/packages.json (read on each request), with the URL of its .wgt file, a
 * static file under data/uniapp.example/. Answers are {status, message, data}; status 0 is success.
 */
class UniAppHandler implements StubServer.Handler {

    @Override
    public StubServer.Resp handle(StubServer.Req req) throws IOException {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(
                StubServer.dataDir().resolve("uniapp/packages.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        String key = header(req, "FM_APPLET_KEY");
        if (!contains(seed.getAsJsonArray("keys"), key)) {
            return result(1, "小程序 key 无效", null);
        }
        Map<String, String> signed = new TreeMap<>();
        signed.put("FM_APPLET_VNO", header(req, "FM_APPLET_VNO"));
        signed.put("FM_APPLET_#", "#");
        signed.put("FM_APPLET_TIMESTAMP", header(req, "FM_APPLET_TIMESTAMP"));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        if (!md5(text + key).equals(header(req, "FM_APPLET_SIGN"))) {
            return result(2, "签名错误", null);
        }
        for (JsonElement e : seed.getAsJsonArray("packages")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            if (p.get("appId").getAsString().equals(req.get("appId"))) {
                p.addProperty("url", req.base + "/" + p.remove("file").getAsString());
                return result(0, "成功", p);
            }
        }
        return result(3, "小程序不存在或已下架", null);
    }

    private static String header(StubServer.Req req, String name) {
        String v = req.headers.getFirst(name);
        return v == null ? "" : v;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static StubServer.Resp result(int status, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        m.put("data", data);
        return StubServer.Resp.json(m);
    }
}
