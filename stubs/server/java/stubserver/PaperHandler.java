package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Working replacement for the e-paper service under the base http://paper.example[:81]/ (form POSTs to
 * szb/netpaper/..., article pages at web/szb/xl.html). Papers, days, pages (sections) and articles
 * with their tap areas come from data/paper/papers.json; page images are static files whose paths
 * the seed gives relative to the host (served as data/paper.example/...).
 */
class PaperHandler implements StubServer.Handler {

    /** 种子数据 */
    static class Seed {
        String indexName;
        List<Paper> papers;
    }

    static class Paper {
        String id;
        String name;
        /** newest first */
        List<Day> days;
    }

    static class Day {
        /** yyyy/MM/dd */
        String date;
        List<Page> pages;
    }

    static class Page {
        String BM;
        String BC;
        /** page image path on the paper host */
        String image;
        List<Article> articles;
    }

    static class Article {
        String guid;
        String title;
        String YT;
        String FB;
        /** tap area: x,y pairs in page-image pixels */
        String ZB;
        String content;
    }

    private final Seed mSeed;

    PaperHandler(Path dataDir) {
        try {
            mSeed = StubServer.GSON.fromJson(new String(Files.readAllBytes(dataDir.resolve("paper/papers.json")),
                    StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public StubServer.Resp handle(StubServer.Req req) {
        Paper paper = paper(req.get("nodeId"));
        switch (req.path) {
            case "/szb/netpaper/navigation/base":
                List<Map<String, Object>> list = new ArrayList<>();
                for (Paper p : mSeed.papers) {
                    list.add(map("id", p.id, "name", p.name));
                }
                return StubServer.Resp.json(list);
            case "/szb/netpaper/jtcpg/findRecentData":
                return recent(req, paper);
            case "/szb/netpaper/jtcpg/findBm":
                return oneDay(req, paper, req.get("docpubtime"));
            case "/szb/netpaper/jtcpg/findTimeHasData":
                return hasData(paper, req.get("docpubtime"));
            case "/web/szb/xl.html":
                return detail(req.get("guid"));
            default:
                return StubServer.Resp.status(404);
        }
    }

    private Paper paper(String id) {
        for (Paper p : mSeed.papers) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** Articles of a paper, newest day first, paged by pageNum (from 1) and pageSize */
    private StubServer.Resp recent(StubServer.Req req, Paper paper) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (paper != null) {
            for (Day d : paper.days) {
                for (Page p : d.pages) {
                    for (Article a : p.articles) {
                        rows.add(row(req, d, p, a));
                    }
                }
            }
        }
        int size = Math.max(1, req.getInt("pageSize", 10));
        int num = Math.max(1, req.getInt("pageNum", 1));
        int from = Math.min(rows.size(), (num - 1) * size);
        Map<String, Object> summary = map("CURRPAGE", num, "PAGESIZE", size, "PAGECOUNT", (rows.size() + size - 1) / size,
                "ITEMCOUNT", rows.size(), "total", rows.size(), "indexName", mSeed.indexName);
        return StubServer.Resp.json(map("result", "success", "summary_info", summary,
                "content", rows.subList(from, Math.min(rows.size(), from + size))));
    }

    /** One day's pages, each with its article rows; no such day gives an empty content list */
    private StubServer.Resp oneDay(StubServer.Req req, Paper paper, String date) {
        List<Map<String, Object>> pages = new ArrayList<>();
        int items = 0;
        for (Day d : paper == null ? new ArrayList<Day>() : paper.days) {
            if (d.date.equals(date)) {
                for (Page p : d.pages) {
                    List<Map<String, Object>> rows = new ArrayList<>();
                    for (Article a : p.articles) {
                        rows.add(row(req, d, p, a));
                    }
                    items += rows.size();
                    pages.add(map("BM", p.BM, "BC", p.BC, "JPPATH", req.base + "/" + p.image, "RESULT", rows));
                }
            }
        }
        Map<String, Object> summary = map("PAGECOUNT", 1, "ITEMCOUNT", items, "total", items, "indexName", mSeed.indexName);
        return StubServer.Resp.json(map("result", "success", "summary_info", summary, "content", pages));
    }

    /** Each day of the month "yyyy/MM": {"yyyy/MM/dd": "1"} when it has a paper, else "0" */
    private StubServer.Resp hasData(Paper paper, String month) {
        List<Map<String, Object>> days = new ArrayList<>();
        if (month.matches("\\d{4}/\\d{2}")) {
            int length = YearMonth.parse(month.replace('/', '-')).lengthOfMonth();
            for (int i = 1; i <= length; i++) {
                String date = String.format("%s/%02d", month, i);
                boolean has = false;
                for (Day d : paper == null ? new ArrayList<Day>() : paper.days) {
                    has |= d.date.equals(date);
                }
                days.add(map(date, has ? "1" : "0"));
            }
        }
        return StubServer.Resp.json(map("result", "success", "content", days));
    }

    /** Article page for ZB_GUID */
    private StubServer.Resp detail(String guid) {
        for (Paper paper : mSeed.papers) {
            for (Day d : paper.days) {
                for (Page p : d.pages) {
                    for (Article a : p.articles) {
                        if (a.guid.equals(guid)) {
                            return StubServer.Resp.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + a.title
                                    + "</title></head><body><h3>" + (a.YT == null ? "" : a.YT) + "</h3><h1>" + a.title
                                    + "</h1><p>" + d.date + " " + p.BM + p.BC + "</p><p>" + a.content + "</p></body></html>");
                        }
                    }
                }
            }
        }
        return StubServer.Resp.status(404);
    }

    /** One article row as the paper service sends it */
    private Map<String, Object> row(StubServer.Req req, Day d, Page p, Article a) {
        return map("BM", p.BM, "BC", p.BC, "ZB", a.ZB, "YT", a.YT, "FB", a.FB, "JPPATH", req.base + "/" + p.image,
                "DOCTITLE", a.title, "DOCPUBTIME", d.date + " 00:00:00", "PDPATH", "", "ZB_GUID", a.guid,
                "IR_CONTENT", a.content);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
