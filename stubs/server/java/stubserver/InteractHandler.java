package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Working replacement for the interact platform (portal.example:81/IGI/...): praise, dislike and
 * collect per doc and user, comments with replies, reports (govmsgbox) with uploaded attachments,
 * personal counts. State lives in memory; public reports are seeded from data/interact/reports.json.
 * Every answer is the envelope {statusCode, message, datas}; 302 means "log in first".
 */
class InteractHandler implements StubServer.Handler {

    /** clickType: 0 like, 1 dislike, 2 collect */
    private static final int COLLECT = 2;

    /** docId -> clickType -> user keys (user name, or device for an anonymous like) */
    private final Map<String, Map<Integer, Set<String>>> mActions = new HashMap<>();
    /** user -> docId -> collected item {DATAID, DOCTITLE, DOCURL, CRTIME}, in the order collected */
    private final Map<String, LinkedHashMap<String, Map<String, Object>>> mCollects = new HashMap<>();
    /** every comment and reply, in the order saved */
    private final List<Map<String, Object>> mComments = new ArrayList<>();
    /** every report (govmsgbox record), in the order saved */
    private final List<Map<String, Object>> mReports = new ArrayList<>();
    /** uploaded files: srcfile -> attachment record */
    private final Map<String, Map<String, Object>> mUploads = new HashMap<>();
    private final Path mUploadDir;
    private int mNextId = 1;

    InteractHandler(Path dataDir) {
        try {
            mUploadDir = Files.createTempDirectory("stub-upload");
            Path seed = dataDir.resolve("interact/reports.json");
            if (Files.exists(seed)) {
                List<Map<String, Object>> reports = StubServer.GSON.fromJson(
                        new String(Files.readAllBytes(seed), StandardCharsets.UTF_8),
                        new TypeToken<List<Map<String, Object>>>() {}.getType());
                for (Map<String, Object> r : reports) {
                    r.put("METADATAID", mNextId++);
                    mReports.add(r);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized StubServer.Resp handle(StubServer.Req req) throws IOException {
        String path = req.path.substring("/IGI/".length());
        String user = user(req);
        String method = req.get("method");
        if (path.startsWith("upload/")) {
            return StubServer.Resp.file(mUploadDir, path.substring("upload/".length()));
        }
        switch (path) {
            case "file/doUploadAppendix":
                return upload(req);
            case "praise.do":
                switch (method) {
                    case "multiDocCount":
                        List<Object> infos = new ArrayList<>();
                        for (String id : req.get("metadataIds").split(",")) {
                            if (!id.isEmpty()) {
                                infos.add(info(id, actor(req)));
                            }
                        }
                        return ok(infos);
                    case "increasePraiseCount":
                    case "decreasePraiseCount":
                        return action(req, user, method.startsWith("increase"));
                    case "commentList":
                        return comments(req, false);
                    case "hotCommentList":
                        // its param (GetHotCommentListParam) requires a login
                        return user == null ? needLogin() : comments(req, true);
                    case "myCollectList":
                        if (user == null) {
                            return needLogin();
                        }
                        List<Map<String, Object>> items = new ArrayList<>(collects(user).values());
                        Collections.reverse(items);
                        return ok(page(items, req));
                    case "multiDecPraiseCount":
                        if (user == null) {
                            return needLogin();
                        }
                        for (String id : req.get("wcmIds").split(",")) {
                            users(id, COLLECT).remove(user);
                            collects(user).remove(id);
                        }
                        return ok(page(new ArrayList<>(), req));
                    default:
                        return error("unknown method " + method);
                }
            case "myComment/save":
                return user == null ? needLogin() : saveComment(req, user);
            case "myComment/myCommentList":
                if (user == null) {
                    return needLogin();
                }
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> c : mComments) {
                    if (user.equals(c.get("userName"))) {
                        mine.add(0, c);
                    }
                }
                return ok(page(mine, req));
            case "myPraise.do":
                if (user == null) {
                    return needLogin();
                }
                return ok(personalCount(user, req.get("appId")));
            case "nbhd/openGovmsgbox.do":
                return ok(page(reports(null, req.get("appId"), "1"), req));
            case "nbhd/mygovmsgbox.do":
                if (user == null) {
                    return needLogin();
                }
                if ("saveGovmsgbox".equals(method)) {
                    return saveReport(req, user);
                }
                String status = req.get("status");
                return ok(page(reports(user, req.get("appId"), status.isEmpty() || status.equals("-1") ? null : status), req));
            default:
                return StubServer.Resp.status(404);
        }
    }

    /** The logged-in user of a request (userName with a session of the user centre), or null */
    private static String user(StubServer.Req req) {
        String name = req.get("userName");
        boolean session = IdsHandler.isSession(name, req.get("ssoSessionId")) || IdsHandler.isSession(name, req.get("coSessionId"));
        return name.isEmpty() || name.equals("null") || !session ? null : name;
    }

    /** Who acts: the user, else the device */
    private static String actor(StubServer.Req req) {
        String user = user(req);
        return user != null ? user : "device:" + req.get("deviceNum");
    }

    private Set<String> users(String docId, int clickType) {
        return mActions.computeIfAbsent(docId, k -> new HashMap<>()).computeIfAbsent(clickType, k -> new HashSet<>());
    }

    private LinkedHashMap<String, Map<String, Object>> collects(String user) {
        return mCollects.computeIfAbsent(user, k -> new LinkedHashMap<>());
    }

    /** InteractInfo of one doc as seen by one actor */
    private Map<String, Object> info(String docId, String actor) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("wcmId", number(docId));
        int count = 0;
        for (Map<String, Object> c : mComments) {
            if (docId.equals(c.get("recId"))) {
                count++;
            }
        }
        m.put("commentCount", count);
        m.put("praiseCount", users(docId, 0).size());
        m.put("isPraise", users(docId, 0).contains(actor) ? 1 : 0);
        m.put("isCollect", users(docId, COLLECT).contains(actor) ? 1 : 0);
        return m;
    }

    /** Like, dislike or collect (add or undo); collecting needs a user */
    private StubServer.Resp action(StubServer.Req req, String user, boolean add) {
        int clickType = req.getInt("clickType", 0);
        String docId = req.get("wcmId").isEmpty() ? req.get("metadataId") : req.get("wcmId");
        if (docId.isEmpty()) {
            return error("wcmId is empty");
        }
        if (clickType == COLLECT && user == null) {
            return needLogin();
        }
        String actor = actor(req);
        if (add) {
            users(docId, clickType).add(actor);
        } else {
            users(docId, clickType).remove(actor);
        }
        if (clickType == COLLECT) {
            if (add) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("DATAID", number(docId));
                item.put("DOCTITLE", req.get("docTitle"));
                item.put("DOCURL", req.get("docUrl"));
                item.put("CRTIME", String.valueOf(System.currentTimeMillis()));
                collects(user).remove(docId);
                collects(user).put(docId, item);
            } else {
                collects(user).remove(docId);
            }
        }
        return ok(info(docId, actor));
    }

    private StubServer.Resp saveComment(StubServer.Req req, String user) {
        if (req.get("commentContent").trim().isEmpty() || req.get("recId").isEmpty()) {
            return error("评论内容不能为空");
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", mNextId++);
        c.put("commentContent", req.get("commentContent"));
        c.put("commentUser", user);
        c.put("userName", user);
        c.put("headUrl", "");
        c.put("createDate", System.currentTimeMillis());
        c.put("recId", req.get("recId"));
        c.put("documentTitle", req.get("documentTitle"));
        c.put("documentUrl", req.get("documentUrl"));
        // superParentId is the thread's top comment: a reply to a reply joins the same thread
        String parent = req.get("superParentId").isEmpty() ? "0" : req.get("superParentId");
        if (!parent.equals("0")) {
            Map<String, Object> p = comment(parent);
            if (p == null) {
                return error("评论不存在");
            }
            parent = "0".equals(p.get("superParentId")) ? parent : (String) p.get("superParentId");
        }
        c.put("superParentId", parent);
        c.put("parentCommentId", req.get("parentCommentId").isEmpty() ? "0" : req.get("parentCommentId"));
        mComments.add(c);
        return ok(c);
    }

    private Map<String, Object> comment(String id) {
        for (Map<String, Object> c : mComments) {
            if (String.valueOf(c.get("id")).equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** A doc's top comments, newest first, each with its replies (newest first); hot = most replied */
    private StubServer.Resp comments(StubServer.Req req, boolean hot) {
        String docId = req.get("wcmId");
        List<Map<String, Object>> top = new ArrayList<>();
        for (Map<String, Object> c : mComments) {
            if (docId.equals(c.get("recId")) && "0".equals(c.get("superParentId"))) {
                Map<String, Object> item = new LinkedHashMap<>(c);
                List<Map<String, Object>> replies = new ArrayList<>();
                for (Map<String, Object> r : mComments) {
                    if (String.valueOf(c.get("id")).equals(r.get("superParentId"))) {
                        replies.add(0, r);
                    }
                }
                item.put("childCommentList", replies);
                top.add(0, item);
            }
        }
        Map<String, Object> page = page(top, req);
        if (hot) {
            List<Map<String, Object>> topic = new ArrayList<>();
            if (req.getInt("pageIndex", 1) <= 1) {
                for (Map<String, Object> c : top) {
                    if (!((List<?>) c.get("childCommentList")).isEmpty()) {
                        topic.add(c);
                    }
                }
                topic.sort((a, b) -> ((List<?>) b.get("childCommentList")).size() - ((List<?>) a.get("childCommentList")).size());
                topic = new ArrayList<>(topic.subList(0, Math.min(3, topic.size())));
            }
            page.put("topicData", topic);
        }
        return ok(page);
    }

    private Map<String, Object> personalCount(String user, String appId) {
        int comments = 0;
        int praises = 0;
        for (Map<String, Object> c : mComments) {
            if (user.equals(c.get("userName"))) {
                comments++;
            }
        }
        for (Map<Integer, Set<String>> m : mActions.values()) {
            if (m.containsKey(0) && m.get(0).contains(user)) {
                praises++;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("TOTALCOMMENT", comments);
        m.put("TOTALCOLLECT", collects(user).size());
        m.put("TOTALMAIL", reports(user, appId, null).size());
        m.put("TOTALPRAISE", praises);
        return m;
    }

    /** Reports newest first: by user (null = all), app id ("" = any), status (null = any) */
    private List<Map<String, Object>> reports(String user, String appId, String status) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : mReports) {
            if ((user == null ? "1".equals(r.get("AREPUBLIC")) : user.equals(r.get("USERNAME")))
                    && (appId.isEmpty() || appId.equals(String.valueOf(r.get("APPID"))))
                    && (status == null || status.equals(String.valueOf(r.get("STATUS"))))) {
                list.add(0, r);
            }
        }
        return list;
    }

    private StubServer.Resp saveReport(StubServer.Req req, String user) {
        if (req.get("CONTENT").trim().isEmpty()) {
            return error("内容不能为空");
        }
        Map<String, Object> r = new LinkedHashMap<>();
        for (String key : new String[]{"TITLE", "CONTENT", "HTMLCONTENT", "PHONE", "AREA", "PROVINCE", "CITY",
                "CARDTYPE", "GOVMSGBOXTYPE", "ISANONYMOUS", "SEX", "AREPUBLIC"}) {
            r.put(key, req.get(key));
        }
        r.put("METADATAID", mNextId++);
        r.put("USERNAME", user);
        r.put("STATUS", req.getInt("STATUS", 1));
        r.put("APPID", req.getInt("appId", 0));
        r.put("SITEID", req.getInt("SITEID", 0));
        r.put("CRTIME", String.valueOf(System.currentTimeMillis()));
        r.put("ISREPLY", 0);
        r.put("REPLYS", new ArrayList<>());
        List<Map<String, Object>> attachs = new ArrayList<>();
        for (String src : req.get("ATTACHS").split(",")) {
            if (mUploads.containsKey(src)) {
                attachs.add(mUploads.get(src));
            }
        }
        r.put("ATTACHLIST", attachs);
        mReports.add(r);
        return ok(r);
    }

    /** Multipart upload: each file is kept under the temp folder and served back at /IGI/upload/&lt;srcfile&gt; */
    private StubServer.Resp upload(StubServer.Req req) throws IOException {
        if (req.files.isEmpty()) {
            return error("没有文件");
        }
        List<Map<String, Object>> datas = new ArrayList<>();
        for (Object[] f : req.files) {
            String name = ((String) f[1]).replaceAll("[^A-Za-z0-9._-]", "_");
            String src = (mNextId++) + "_" + name;
            byte[] bytes = (byte[]) f[2];
            Files.write(mUploadDir.resolve(src), bytes);
            String url = req.base + "/IGI/upload/" + src;
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("SRCFILE", src);
            a.put("FILEPATH", url);
            a.put("FILENAME", f[1]);
            a.put("FILEEXT", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "");
            a.put("FILESIZE", bytes.length);
            a.put("APPENDIXID", mNextId++);
            mUploads.put(src, a);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("srcfile", src);
            d.put("filePath", url);
            d.put("fileName", f[1]);
            datas.add(d);
        }
        return ok(datas);
    }

    /** PageDatasBean: {data, pageInfo{pageIndex, pageSize, totalPages, totalCount}}; pageIndex from 1 */
    private static Map<String, Object> page(List<Map<String, Object>> all, StubServer.Req req) {
        int size = Math.max(1, req.getInt("pageSize", 15));
        int index = Math.max(1, req.getInt("pageIndex", 1));
        int from = Math.min(all.size(), (index - 1) * size);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("pageIndex", index);
        info.put("pageSize", size);
        info.put("totalPages", (all.size() + size - 1) / size);
        info.put("totalCount", all.size());
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        page.put("pageInfo", info);
        return page;
    }

    private static Object number(String id) {
        try {
            return Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            return id;
        }
    }

    private static StubServer.Resp ok(Object datas) {
        return envelope(200, "操作成功", datas);
    }

    private static StubServer.Resp error(String message) {
        return envelope(500, message, null);
    }

    private static StubServer.Resp needLogin() {
        return envelope(302, "请先登录", null);
    }

    private static StubServer.Resp envelope(int code, String message, Object datas) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("statusCode", code);
        m.put("message", message);
        m.put("datas", datas);
        return StubServer.Resp.json(m);
    }
}
