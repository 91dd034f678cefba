package stubserver;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Working replacement for the back end of the older version (com.belretro): its *.ashx endpoints.
 * news.example, news-api.example, api.news.example, api.example, news-portal.example and
 * userhub.example serve the same handlers, so a request is routed by the .ashx name and its
 * "action" parameter alone (both compared ignoring case, as the code writes them in several cases).
 * A registered action goes to its handler; any other is the static file
 * data/belretro/&lt;ashx name&gt;/&lt;action&gt;.json (file names compared ignoring case), else 404.
 */
class BelretroHandler implements StubServer.Handler {

    /** 已注册的动态接口: "ashx name/action" (lower case) → handler */
    private final Map<String, StubServer.Handler> mActions = new HashMap<>();

    BelretroHandler() throws IOException {
        // content: channels, news lists, articles, read counts, index, ads, events, services, bus stops, prizes
        BelretroContent content = new BelretroContent();
        add("NewsChannelAPI", "GetNewsChannelList", content::channels);
        add("NewsChildAPI", "GetNewsChildDownList", content::news);
        add("NewsChildAPI", "GetNewsChildUpList", content::news);
        add("newsapi", "AddReadNum", content::readNum);
        add("newsapi", "GetNewsDetail", content::article);
        add("ActiveAPI", "GetActiveList", content::events);
        add("ActiveAPI", "GetActiveListShangla", content::events);
        add("IndexAPI", "GetIndexListShangla", content::index);
        add("AppCSIndexAPI", "GetChangjiangAPI", content::index);
        add("ADsAPI", "ListAd", content::ads);
        add("CompareAPI", "CompareData", content::compare);
        add("StatisticsAPI", "InsertADStatistics", content::adClick);
        add("Collection", "AddUserCollect", content::addCollect);
        add("Collection", "ExistCollect", content::existCollect);
        add("Collection", "DelCollectByUserGUID", content::delCollect);
        // users, logins, collections, points and gifts
        new BelretroUserHandler(dir()).routes().forEach((key, h) -> add(key.split("/")[0], key.split("/")[1], h));
        // 问政 questions, my tip-offs (weather: static WeatherAPI/GetWeatherList.json)
        BelretroPolitics politics = new BelretroPolitics();
        add("PoliticsAPI", "GetPoliticsListXiaLa", politics::list);
        add("PoliticsAPI", "GetPoliticsListShangLa", politics::list);
        add("PoliticsAPI", "InsertPolitics", politics::insert);
        add("RevelationManagementAPI", "GetRevelationListByUserGUID", req -> BelretroContent.answer("RevelationList",
                BelretroContent.rows("revelations.json", "UserGUID", req.get("UserGUID"))));
        // a user's subscribed channels (NewsHttpService 1000)
        add("UserAndChannelMTMAPI", "GetUserChannelList", req -> BelretroContent.answer("Channels",
                BelretroContent.rows("subscriptions.json", "UserGUID", req.get("UserGUID"))));
    }

    /** 注册一个动态接口 */
    private void add(String ashx, String action, StubServer.Handler handler) {
        mActions.put((ashx + "/" + action).toLowerCase(Locale.ROOT), handler);
    }

    /** Whether the path is an .ashx endpoint */
    static boolean owns(String path) {
        return path.toLowerCase(Locale.ROOT).endsWith(".ashx");
    }

    @Override
    public StubServer.Resp handle(StubServer.Req req) throws IOException {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1).replaceFirst("(?i)\\.ashx$", "");
        String action = req.get("action");
        StubServer.Handler handler = mActions.get((name + "/" + action).toLowerCase(Locale.ROOT));
        if (handler != null) {
            return handler.handle(req);
        }
        Path file = find(find(dir(), name), action + ".json");
        if (file == null || !Files.isRegularFile(file)) {
            return StubServer.Resp.status(404);
        }
        return new StubServer.Resp(200, StubServer.contentType(file.toString()), Files.readAllBytes(file));
    }

    /** 种子数据目录: data/belretro, read per request (a run may point stub.data elsewhere) */
    static Path dir() {
        return StubServer.dataDir().resolve("belretro");
    }

    /** The entry of a directory whose name equals the given one ignoring case, or null */
    static Path find(Path dir, String name) throws IOException {
        if (dir == null || !Files.isDirectory(dir)) {
            return null;
        }
        try (DirectoryStream<Path> entries = Files.newDirectoryStream(dir)) {
            for (Path p : entries) {
                if (p.getFileName().toString().equalsIgnoreCase(name)) {
                    return p;
                }
            }
        }
        return null;
    }
}
