package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Working replacement for the content endpoints of the older version's back end (com.belretro):
 * channels by parent, news lists per channel, events, index rows and ads, each paged from the seed
 * files under data/belretro (read per request); read counts, ad clicks and bus-stop collections are
 * kept in memory. Lists answer {"&lt;Name&gt;":[rows]}, rows with the keys of the app's beans.
 */
class BelretroContent {

    /** 阅读数: news GUID → reads added */
    private final Map<String, Integer> mReads = new HashMap<>();
    /** 公交收藏: "UserGUID|Type|UID" → the collection row */
    private final Map<String, Map<String, String>> mCollects = new LinkedHashMap<>();
    private int mNextCollectId = 1;

    /** NewsChannelAPI GetNewsChannelList: the channels whose ParentID is parentID, by ShowOrder */
    StubServer.Resp channels(StubServer.Req req) throws IOException {
        List<Map<String, Object>> rows = rows("channels.json", "ParentID", req.get("parentID"));
        rows.sort((a, b) -> Integer.compare(number(a.get("ShowOrder")), number(b.get("ShowOrder"))));
        return answer("Channels", rows);
    }

    /**
     * NewsChildAPI GetNewsChildDownList (newest "top") / GetNewsChildUpList ("top" after the first
     * "dtop"): the news of channel chid, newest first.
     */
    StubServer.Resp news(StubServer.Req req) throws IOException {
        return answer("News", page(rows("news.json", "ChID", req.get("chid")), req));
    }

    /** newsapi GetNewsDetail: the news whose ID or GUID is guid, with its Content */
    StubServer.Resp article(StubServer.Req req) throws IOException {
        List<Map<String, Object>> rows = rows("news.json", "ID", req.get("guid"));
        rows.addAll(rows("news.json", "GUID", req.get("guid")));
        return answer("News", rows);
    }


    /** newsapi AddReadNum: one more read of GUID; answers the reads added so far */
    synchronized StubServer.Resp readNum(StubServer.Req req) {
        int reads = mReads.merge(req.get("GUID"), 1, Integer::sum);
        System.setProperty("stub.belretro.reads." + req.get("GUID"), String.valueOf(reads));
        return answer("ReadNum", Collections.singletonList(Collections.singletonMap("ReadNum", String.valueOf(reads))));
    }

    /** ActiveAPI GetActiveList / GetActiveListShangla: events, newest first, paged */
    StubServer.Resp events(StubServer.Req req) throws IOException {
        return answer("Actives", page(rows("active.json"), req));
    }

    /** IndexAPI / AppCSIndexAPI: the home page rows, paged */
    StubServer.Resp index(StubServer.Req req) throws IOException {
        return answer("Index", page(rows("index.json"), req));
    }

    /** ADsAPI ListAd: the ads of channel Chid */
    StubServer.Resp ads(StubServer.Req req) throws IOException {
        return answer("ADs", rows("ads.json", "ChID", req.get("Chid")));
    }

    /**
     * CompareAPI CompareData: a token of the ads of ChID; it changes when those ads change, so the
     * app refetches them only then.
     */
    StubServer.Resp compare(StubServer.Req req) throws IOException {
        String ads = StubServer.GSON.toJson(rows("ads.json", "ChID", req.get("ChID")));
        String token = Integer.toHexString(ads.hashCode());
        return answer("Compare", Collections.singletonList(Collections.singletonMap("RandomNum", token)));
    }

    /** StatisticsAPI InsertADStatistics: records a click on ad OPID (system property stub.belretro.adclick.&lt;OPID&gt;) */
    synchronized StubServer.Resp adClick(StubServer.Req req) {
        if (req.get("OPID").isEmpty()) {
            return answer("Result", Collections.singletonList(Collections.singletonMap("Result", "Failure")));
        }
        String key = "stub.belretro.adclick." + req.get("OPID");
        System.setProperty(key, String.valueOf(Integer.parseInt(System.getProperty(key, "0")) + 1));
        System.out.println("stub ad click: " + req.params);
        return answer("Result", Collections.singletonList(Collections.singletonMap("Result", "Success")));
    }

    /** Collection AddUserCollect: collects a bus stop for a user; answers the new ID */
    synchronized StubServer.Resp addCollect(StubServer.Req req) {
        if (req.get("UserGUID").isEmpty() || req.get("UID").isEmpty()) {
            return answer("Result", Collections.singletonList(Collections.singletonMap("Result", "Failure")));
        }
        Map<String, String> row = mCollects.get(collectKey(req));
        if (row == null) {
            row = new LinkedHashMap<>(req.params);
            row.remove("action");
            row.put("ID", String.valueOf(mNextCollectId++));
            mCollects.put(collectKey(req), row);
        }
        return answer("Result", Collections.singletonList(Collections.singletonMap("ID", row.get("ID"))));
    }

    /** Collection ExistCollect: "1" when the user has collected the stop, else "0" */
    synchronized StubServer.Resp existCollect(StubServer.Req req) {
        String exist = mCollects.containsKey(collectKey(req)) ? "1" : "0";
        return answer("Result", Collections.singletonList(Collections.singletonMap("Exist", exist)));
    }

    /** Collection DelCollectByUserGUID: removes the collection; "Success", or "Failure" when there was none */
    synchronized StubServer.Resp delCollect(StubServer.Req req) {
        String result = mCollects.remove(collectKey(req)) != null ? "Success" : "Failure";
        return answer("Result", Collections.singletonList(Collections.singletonMap("Result", result)));
    }

    private static String collectKey(StubServer.Req req) {
        return req.get("UserGUID") + "|" + req.get("Type") + "|" + req.get("UID");
    }

    /**
     * The rows of a seed file (data/belretro/&lt;file&gt;, {"Name":[rows]}) whose fields equal the
     * given values (field, value, field, value ...), in file order.
     */
    static List<Map<String, Object>> rows(String file, String... fieldValues) throws IOException {
        Path path = BelretroHandler.dir().resolve(file);
        List<Map<String, Object>> out = new ArrayList<>();
        if (!Files.isRegularFile(path)) {
            return out;
        }
        Map<String, List<Map<String, Object>>> seed = StubServer.GSON.fromJson(
                new String(Files.readAllBytes(path), StandardCharsets.UTF_8),
                new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
        for (List<Map<String, Object>> list : seed.values()) {
            next:
            for (Map<String, Object> row : list) {
                for (int i = 0; i + 1 < fieldValues.length; i += 2) {
                    if (!String.valueOf(row.get(fieldValues[i])).equals(fieldValues[i + 1])) {
                        continue next;
                    }
                }
                out.add(row);
            }
        }
        return out;
    }

    /** A page: the first positive of "top" and "num" rows (10 if none) after the first "dtop" */
    static <T> List<T> page(List<T> rows, StubServer.Req req) {
        int count = req.getInt("top", 0) > 0 ? req.getInt("top", 0) : req.getInt("num", 0) > 0 ? req.getInt("num", 0) : 10;
        int from = Math.min(Math.max(req.getInt("dtop", 0), 0), rows.size());
        return new ArrayList<>(rows.subList(from, Math.min(from + count, rows.size())));
    }

    /** The answer {"name":[rows]} */
    static StubServer.Resp answer(String name, List<?> rows) {
        return StubServer.Resp.json(Collections.singletonMap(name, rows));
    }

    private static int number(Object o) {
        try {
            return (int) Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
