package stubserver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Working replacement for the SMS gateway (/sms/sendMessage, /sms/verify): issues a six-digit code
 * per phone (at most five per phone, then 105147) and verifies it once. No message is really sent:
 * the code is printed on the stub's console and kept in the system property stub.sms.&lt;phone&gt;, where a
 * test in the same JVM reads it. Answers are the library envelope {code, message}.
 */
class SmsHandler implements StubServer.Handler {

    /** 上限: codes one phone may ask for */
    private static final int LIMIT = 5;

    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<String, Integer> mSent = new HashMap<>();
    private final SecureRandom mRandom = new SecureRandom();

    @Override
    public synchronized StubServer.Resp handle(StubServer.Req req) {
        String phone = req.get("phoneNumber").trim();
        if (!phone.matches("1\\d{10}")) {
            return result(1, "手机号码格式不正确");
        }
        if (req.path.endsWith("/sendMessage")) {
            int sent = mSent.getOrDefault(phone, 0);
            if (sent >= LIMIT) {
                return result(105147, "验证码数量已到上限");
            }
            String code = String.format("%06d", mRandom.nextInt(1000000));
            mSent.put(phone, sent + 1);
            mCodes.put(phone, code);
            System.out.println("stub sms to " + phone + ": " + code);
            System.setProperty("stub.sms." + phone, code);
            return result(0, "发送成功");
        }
        if (req.path.endsWith("/verify")) {
            String code = mCodes.get(phone);
            if (code == null) {
                return result(2, "请先获取验证码");
            }
            if (!code.equals(req.get("identifiyCode").trim())) {
                return result(3, "验证码错误");
            }
            mCodes.remove(phone);
            return result(0, "验证成功");
        }
        return StubServer.Resp.status(404);
    }

    private static StubServer.Resp result(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        return StubServer.Resp.json(m);
    }
}
