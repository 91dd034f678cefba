package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Working replacement for the points server (points.example:81/IGI/point/add|record|queryinvitecode|
 * checkinvitecode): points per operation type up to its daily limit (rules from data/points/rules.json),
 * the day's record and total per user, one invitation code per user, each code redeemed once.
 * Answers are {statusCode, message, datas}; 200 is success.
 */
class PointsHandler implements StubServer.Handler {

    private static final String INVITE = "INVITECODE";
    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /** operType -> rule {operType, desc, amount, dailyLimit}, in the file's order */
    private final Map<String, Map<String, Object>> mRules = new LinkedHashMap<>();
    /** userId -> points records {operType, amount, day} */
    private final Map<String, List<Object[]>> mRecords = new HashMap<>();
    /** userId -> own code, and code -> userId */
    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<String, String> mOwners = new HashMap<>();
    /** codes already redeemed, and users who have redeemed one */
    private final List<String> mUsedCodes = new ArrayList<>();
    private final List<String> mRedeemers = new ArrayList<>();
    private final SecureRandom mRandom = new SecureRandom();

    PointsHandler(Path dataDir) throws IOException {
        List<Map<String, Object>> rules = StubServer.GSON.fromJson(
                new String(Files.readAllBytes(dataDir.resolve("points/rules.json")), StandardCharsets.UTF_8),
                new TypeToken<List<Map<String, Object>>>() {}.getType());
        for (Map<String, Object> r : rules) {
            mRules.put((String) r.get("operType"), r);
        }
    }

    @Override
    public synchronized StubServer.Resp handle(StubServer.Req req) {
        String user = req.get("userId");
        if (user.isEmpty()) {
            return answer(500, "请先登录", null);
        }
        switch (req.path.substring("/IGI/point/".length())) {
            case "add":
                return add(user, req.get("operType"));
            case "record":
                return record(user);
            case "queryinvitecode":
                Map<String, Object> code = new LinkedHashMap<>();
                code.put("inviteCode", code(user));
                return answer(200, "操作成功", code);
            case "checkinvitecode":
                String c = req.get("inviteCode").trim().toUpperCase();
                if (!mOwners.containsKey(c)) {
                    return answer(500, "邀请码无效", null);
                }
                if (mOwners.get(c).equals(user)) {
                    return answer(500, "不能使用自己的邀请码", null);
                }
                if (mRedeemers.contains(user)) {
                    return answer(500, "您已使用过邀请码", null);
                }
                if (mUsedCodes.contains(c)) {
                    return answer(500, "邀请码已被使用", null);
                }
                mUsedCodes.add(c);
                mRedeemers.add(user);
                // both sides get the invitation points
                add(mOwners.get(c), INVITE);
                return add(user, INVITE);
            default:
                return StubServer.Resp.status(404);
        }
    }

    /** Adds one operation's points unless today's points of that type reach its daily limit */
    private StubServer.Resp add(String user, String type) {
        Map<String, Object> rule = mRules.get(type);
        if (rule == null) {
            return answer(500, "未知的积分类型 " + type, null);
        }
        int amount = number(rule.get("amount"));
        if (today(user, type) + amount > number(rule.get("dailyLimit"))) {
            return answer(500, "今日" + rule.get("desc") + "积分已达上限", null);
        }
        mRecords.computeIfAbsent(user, k -> new ArrayList<>()).add(new Object[]{type, amount, LocalDate.now()});
        return answer(200, rule.get("desc") + "积分+" + amount, null);
    }

    /** PointRecordResult: total, today's total, and per type today's points of its daily limit */
    private StubServer.Resp record(String user) {
        int total = 0;
        int today = 0;
        for (Object[] r : mRecords.getOrDefault(user, new ArrayList<>())) {
            total += (int) r[1];
            today += LocalDate.now().equals(r[2]) ? (int) r[1] : 0;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> rule : mRules.values()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("operDescription", rule.get("desc"));
            item.put("amount", today(user, (String) rule.get("operType")));
            item.put("dailyLimit", number(rule.get("dailyLimit")));
            list.add(item);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalPoint", total);
        m.put("todayTotalAmount", today);
        m.put("pointRecordList", list);
        return answer(200, "操作成功", m);
    }

    private int today(String user, String type) {
        int sum = 0;
        for (Object[] r : mRecords.getOrDefault(user, new ArrayList<>())) {
            if (type.equals(r[0]) && LocalDate.now().equals(r[2])) {
                sum += (int) r[1];
            }
        }
        return sum;
    }

    /** The user's own five-letter code, made on first ask */
    private String code(String user) {
        String code = mCodes.get(user);
        while (code == null || (mOwners.containsKey(code) && !user.equals(mOwners.get(code)))) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 5; i++) {
                sb.append(LETTERS.charAt(mRandom.nextInt(LETTERS.length())));
            }
            code = sb.toString();
        }
        mCodes.put(user, code);
        mOwners.put(code, user);
        return code;
    }

    private static int number(Object o) {
        return ((Number) o).intValue();
    }

    private static StubServer.Resp answer(int code, String message, Object datas) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("statusCode", code);
        m.put("message", message);
        m.put("datas", datas);
        return StubServer.Resp.json(m);
    }
}
