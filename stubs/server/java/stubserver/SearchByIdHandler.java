package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按 id 查找新闻 (searchById?DocId=): looks the id up in the seed news lists under
 * data/news.example (NewsHandler's seed news) and answers FindResult
 * {code, message, response:NewsBean}; code 1 when no row has that id.
 */
final class SearchByIdHandler implements StubServer.Handler {

    @Override
    public StubServer.Resp handle(StubServer.Req req) throws IOException {
        String id = req.get("DocId").trim();
        Map<String, Object> result = new LinkedHashMap<>();
        JsonObject o = NewsHandler.rows().get(id);
        if (o != null) {
            result.put("code", 0);
            result.put("message", "ok");
            result.put("response", o);
            return StubServer.Resp.json(result);
        }
        result.put("code", 1);
        result.put("message", "没有找到该新闻");
        return StubServer.Resp.json(result);
    }
}
