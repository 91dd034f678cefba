package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 新闻的动态接口, over the seed news (every list_datas row of every news list under
 * data/news.example, read per request, one row per docId):
 * <ul>
 * <li>/pvs.html&amp;MetaDataIds=a,b (the ids follow '&amp;' in the path): view counts
 * {"DATA":[{"a":n},{"b":m}]}, in the order asked, 0 for an unknown id</li>
 * <li>/appSearch/servlet/scyl_search?keyword=&amp;pageIndex=(1-based)&amp;pageSize=: the rows whose title
 * holds the keyword (any case), newest first, one page as HttpResult&lt;Page&lt;NewsBean&gt;&gt;</li>
 * </ul>
 */
final class NewsHandler implements StubServer.Handler {

    @Override
    public StubServer.Resp handle(StubServer.Req req) throws IOException {
        Map<String, JsonObject> rows = rows();
        if (req.path.startsWith("/pvs.html")) {
            String ids = req.path.contains("MetaDataIds=") ? req.path.substring(req.path.indexOf("MetaDataIds=") + 12) : "";
            List<Map<String, Integer>> data = new ArrayList<>();
            for (String id : ids.split(",")) {
                if (!id.isEmpty()) {
                    JsonObject row = rows.get(id);
                    Map<String, Integer> count = new LinkedHashMap<>();
                    count.put(id, row != null && row.has("viewCount") ? row.get("viewCount").getAsInt() : 0);
                    data.add(count);
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("DATA", data);
            return StubServer.Resp.json(result);
        }
        String keyword = req.get("keyword").trim().toLowerCase();
        int pageSize = Math.max(1, req.getInt("pageSize", 10));
        int pageIndex = Math.max(1, req.getInt("pageIndex", 1));
        List<JsonObject> found = rows.values().stream()
                .filter(o -> o.has("docTitle") && o.get("docTitle").getAsString().toLowerCase().contains(keyword))
                .sorted(Comparator.comparing((JsonObject o) -> o.has("docTime") ? o.get("docTime").getAsString() : "").reversed())
                .collect(Collectors.toList());
        int from = Math.min(found.size(), (pageIndex - 1) * pageSize);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("page_count", (found.size() + pageSize - 1) / pageSize);
        info.put("page_index", pageIndex - 1);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list_datas", found.subList(from, Math.min(found.size(), from + pageSize)));
        page.put("page_info", info);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", 0);
        result.put("message", "ok");
        result.put("response", page);
        return StubServer.Resp.json(result);
    }

    /** docId → 种子新闻, the first row of each id in file order */
    static Map<String, JsonObject> rows() throws IOException {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(StubServer.dataDir().resolve("news.example"))) {
            files = s.filter(p -> p.toString().endsWith(".json")).sorted().collect(Collectors.toList());
        }
        for (Path p : files) {
            JsonElement root = new JsonParser().parse(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
            JsonElement page = root.isJsonObject() ? root.getAsJsonObject().get("response") : null;
            if (page == null || !page.isJsonObject() || !page.getAsJsonObject().has("list_datas")) {
                continue;
            }
            for (JsonElement row : page.getAsJsonObject().getAsJsonArray("list_datas")) {
                JsonObject o = row.getAsJsonObject();
                if (o.has("docId")) {
                    rows.putIfAbsent(o.get("docId").getAsString(), o);
                }
            }
        }
        return rows;
    }
}
