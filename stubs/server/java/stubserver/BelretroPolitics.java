package stubserver;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 问政 of the older version (PoliticsAPI.ashx): the questions, seeded from data/belretro/politics.json
 * and kept in memory, newest first. GetPoliticsListXiaLa / GetPoliticsListShangLa give a page (top
 * after dtop), without the askers' phone numbers and ids; InsertPolitics adds a question of a user.
 */
final class BelretroPolitics {

    private final List<Map<String, Object>> mQuestions;

    BelretroPolitics() throws IOException {
        mQuestions = BelretroContent.rows("politics.json");
    }

    synchronized StubServer.Resp list(StubServer.Req req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> q : BelretroContent.page(mQuestions, req)) {
            Map<String, Object> row = new LinkedHashMap<>(q);
            row.remove("UserPhone");
            row.remove("UserGUID");
            rows.add(row);
        }
        return BelretroContent.answer("PoliticsList", rows);
    }

    synchronized StubServer.Resp insert(StubServer.Req req) {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (req.get("UserGUID").isEmpty() || req.get("PoliticsTitle").trim().isEmpty()) {
            answer.put("Result", "Fail");
            answer.put("Message", "请先登录并填写标题");
            return StubServer.Resp.json(answer);
        }
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("ID", String.valueOf(mQuestions.size() + 1));
        for (String key : new String[]{"PoliticsTitle", "PoliticsContent", "UserGUID", "UserPhone", "UserRealName"}) {
            q.put(key, req.get(key));
        }
        q.put("CreateTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        mQuestions.add(0, q);
        answer.put("Result", "Success");
        answer.put("Message", "提交成功");
        return StubServer.Resp.json(answer);
    }
}
