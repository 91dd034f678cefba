package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 爆料 (the older version's RevelationManagementAPI.ashx): GetRevelationListByUserGUID lists the
 * tip-offs of one user from data/belretro/revelations.json, newest first.
 */
final class RevelationHandler implements StubServer.Handler {

    private final List<Map<String, String>> mRevelations;

    RevelationHandler(Path dataDir) throws IOException {
        mRevelations = StubServer.GSON.fromJson(
                new String(Files.readAllBytes(dataDir.resolve("belretro/revelations.json")), StandardCharsets.UTF_8),
                new TypeToken<List<Map<String, String>>>() {}.getType());
    }

    @Override
    public StubServer.Resp handle(StubServer.Req req) {
        if (!"GetRevelationListByUserGUID".equals(req.get("action"))) {
            return StubServer.Resp.status(404);
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : mRevelations) {
            if (r.get("UserGUID").equals(req.get("UserGUID"))) {
                rows.add(r);
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("RevelationList", rows);
        return StubServer.Resp.json(body);
    }
}
