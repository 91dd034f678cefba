package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 按 id 查找新闻 (searchById?DocId=): looks the id up in the seed news lists under
 * data/news.example (every list_datas row of every *.json) and answers FindResult
 * {code, message, response:NewsBean}; code 1 when no row has that id.
 */
final class SearchByIdHandler implements StubServer.Handler {

    private final Path mRoot;

    SearchByIdHandler(Path dataDir) {
        mRoot = dataDir.resolve("news.example");
    }

    @Override
    public StubServer.Resp handle(StubServer.Req req) throws IOException {
        String id = req.get("DocId").trim();
        Map<String, Object> result = new LinkedHashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(mRoot)) {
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
                if (o.has("docId") && o.get("docId").getAsString().equals(id)) {
                    result.put("code", 0);
                    result.put("message", "ok");
                    result.put("response", o);
                    return StubServer.Resp.json(result);
                }
            }
        }
        result.put("code", 1);
        result.put("message", "没有找到该新闻");
        return StubServer.Resp.json(result);
    }
}
