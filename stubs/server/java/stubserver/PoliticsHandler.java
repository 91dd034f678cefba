package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 问政 (the older version's PoliticsAPI.ashx): questions kept in memory, seeded from
 * data/belretro/politics.json, newest first. GetPoliticsListXiaLa gives the newest top,
 * GetPoliticsListShangLa the top after the first dtop; InsertPolitics adds a question of a user.
 */
final class PoliticsHandler implements StubServer.Handler {

    private final List<Map<String, String>> mQuestions;
    private int mNextId;

    PoliticsHandler(Path dataDir) throws IOException {
        mQuestions = StubServer.GSON.fromJson(
                new String(Files.readAllBytes(dataDir.resolve("belretro/politics.json")), StandardCharsets.UTF_8),
                new TypeToken<List<Map<String, String>>>() {}.getType());
        mNextId = mQuestions.size() + 1;
    }

    @Override
    public synchronized StubServer.Resp handle(StubServer.Req req) {
        switch (req.get("action")) {
            case "GetPoliticsListXiaLa":
                return page(0, req.getInt("top", 10));
            case "GetPoliticsListShangLa":
                return page(req.getInt("dtop", 0), req.getInt("top", 10));
            case "InsertPolitics":
                if (req.get("UserGUID").isEmpty() || req.get("PoliticsTitle").isEmpty()) {
                    return StubServer.Resp.json(answer("False", "请先登录并填写标题"));
                }
                Map<String, String> q = new LinkedHashMap<>();
                q.put("ID", String.valueOf(mNextId++));
                for (String key : new String[]{"PoliticsTitle", "PoliticsContent", "UserGUID", "UserPhone", "UserRealName"}) {
                    q.put(key, req.get(key));
                }
                q.put("CreateTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
                mQuestions.add(0, q);
                return StubServer.Resp.json(answer("True", "提交成功"));
            default:
                return StubServer.Resp.status(404);
        }
    }

    /** rows from, at most top of them */
    private StubServer.Resp page(int from, int top) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = Math.max(from, 0); i < mQuestions.size() && rows.size() < top; i++) {
            Map<String, String> row = new LinkedHashMap<>(mQuestions.get(i));
            // 电话与用户不公开
            row.remove("UserPhone");
            row.remove("UserGUID");
            rows.add(row);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("PoliticsList", rows);
        return StubServer.Resp.json(body);
    }

    private static Map<String, String> answer(String result, String message) {
        Map<String, String> a = new LinkedHashMap<>();
        a.put("Result", result);
        a.put("Message", message);
        return a;
    }
}
