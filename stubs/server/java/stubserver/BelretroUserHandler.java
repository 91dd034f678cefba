/*
 * Serves user accounts, logins, profile changes, avatars, SMS codes, password resets, collections,
 * daily points tasks and gifts from in-memory lists and maps, filled from users.json when
 * constructed. routes() maps each "ashx name/action" key to a private method and wraps it to
 * synchronize on this instance, so one request at a time reads or changes that state. Answers are
 * JSON maps: either Result and Message, or a list under one key, with users always shown without
 * their password. Seeded collections, new collections and avatar file names all draw on one
 * counter, mNextId. Daily task limits count only score records dated LocalDate.now().
 */
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Working replacement for the older version's user back end (the .ashx user endpoints of
 * com.belretro): users register, log in (phone or third party), read and change their profile, upload
 * their avatar and set their sex; SMS codes for registration and for a forgotten password (not sent:
 * printed and kept in the system property stub.sms.&lt;phone&gt; for tests); password reset with the
 * code; collections added, listed and removed; points per task up to its daily number; gifts listed.
 * State in memory, seeded from data/belretro/users.json; BelretroHandler routes the endpoints here.
 */
class BelretroUserHandler {

    /** 头像的地址前缀 (served by this handler on any host) */
    static final String ICONS = "/Uploads/UserIcon/";

    private final List<Map<String, String>> mUsers = new ArrayList<>();
    private final List<Map<String, String>> mCollects = new ArrayList<>();
    private final List<Map<String, String>> mTasks = new ArrayList<>();
    private final List<Map<String, String>> mGifts = new ArrayList<>();
    /** 积分记录: UserGUID, TaskCode, day */
    private final List<Object[]> mScores = new ArrayList<>();
    /** phone -> SMS code */
    private final Map<String, String> mCodes = new HashMap<>();
    /** uploaded avatars: file name -> bytes, served under ICONS on any host */
    private static final Map<String, byte[]> ICON_DATA = new java.util.concurrent.ConcurrentHashMap<>();
    static final StubServer.Handler ICON_FILES = req -> {
        byte[] icon = ICON_DATA.get(req.path.substring(ICONS.length()));
        return icon == null ? StubServer.Resp.status(404) : new StubServer.Resp(200, "image/jpeg", icon);
    };
    private final SecureRandom mRandom = new SecureRandom();
    private int mNextId = 1;

    BelretroUserHandler(Path dir) throws IOException {
        Map<String, List<Map<String, String>>> seed = StubServer.GSON.fromJson(
                new String(Files.readAllBytes(dir.resolve("users.json")), StandardCharsets.UTF_8),
                new TypeToken<Map<String, List<Map<String, String>>>>() {}.getType());
        mUsers.addAll(seed.get("users"));
        mTasks.addAll(seed.get("tasks"));
        mGifts.addAll(seed.get("gifts"));
        for (Map<String, String> c : seed.get("collects")) {
            c.put("ID", String.valueOf(mNextId++));
            c.put("CreateTime", now());
            mCollects.add(c);
        }
    }

    /** The endpoints, "ashx name/action" → handler; BelretroHandler registers them */
    Map<String, StubServer.Handler> routes() {
        Map<String, StubServer.Handler> r = new LinkedHashMap<>();
        r.put("RegisterUserLoginAPI/RegisterUserLoginFunction", this::login);
        r.put("RegisterAPI/InsertRegisterUser", this::register);
        r.put("RegisterAPI/InsertThirdRegister", this::thirdLogin);
        r.put("RegisterAPI/GetUserInfo", req -> users(byGuid(req.get("UserGUID"))));
        r.put("RegisterUserUpdateAPI/RegisterUserUpdate", this::modify);
        r.put("RegisterUserUpdateAPI/UpdateUserIcon", this::icon);
        r.put("RegisterUserUpdateAPI/RegisterUserUpdateSex", req -> set(req, "UserSex", req.get("UserSex")));
        r.put("PhoneRegisterAPI/PhoneRegisterAd",
                req -> byPhone(req.get("Phone")) != null ? fail("该手机号已注册") : sendCode(req.get("Phone")));
        r.put("PhoneRegisterNewAPI/PhoneRegisterWdAd",
                req -> byPhone(req.get("Phone")) == null ? fail("该手机号未注册") : sendCode(req.get("Phone")));
        r.put("PhoneRegisterAPI/PhoneUserUpdateWjPSW", this::reset);
        r.put("RegisterUserCollectAPI/GetCollectByUserGUID", req -> collects(req.get("UserGUID")));
        r.put("RegisterUserCollectAPI/InsertUserCollect", this::addCollect);
        r.put("RegisterUserCollectAPI/DelUserCollect", this::delCollect);
        r.put("RegisterUserScoreAPI/GetScoreTaskList", req -> tasks(req.get("UserGUID")));
        r.put("RegisterUserScoreAPI/GetTaskNumByUserGUID", req -> taskNum(req.get("UserGUID"), req.get("TaskCode")));
        r.put("RegisterUserScoreAPI/InsertUserScore", req -> addScore(req.get("UserGUID"), req.get("TaskCode")));
        r.put("ExchangeAPI/GetExchangeListByUserGUID", req -> gifts(req.get("userid")));
        // one user back end: its state is changed by one request at a time
        r.replaceAll((key, h) -> req -> {
            synchronized (this) {
                return h.handle(req);
            }
        });
        return r;
    }

    private StubServer.Resp login(StubServer.Req req) {
        Map<String, String> user = byName(req.get("UserName"));
        if (user == null) {
            return fail("用户不存在");
        }
        if (!user.get("UserPassWord").equals(req.get("UserPassWord"))) {
            return fail("密码错误");
        }
        return users(user);
    }

    /** 注册: 用户名(手机号)未被占用时建立用户 */
    private StubServer.Resp register(StubServer.Req req) {
        String name = req.get("userName").trim();
        if (name.isEmpty() || req.get("UserPassWord").length() < 6) {
            return fail("用户名或密码不合要求");
        }
        if (byName(name) != null) {
            return fail("该用户名已注册");
        }
        Map<String, String> user = newUser(name, req.get("userNickName"), req.get("UserSex"), req.get("UserSource"));
        user.put("UserPassWord", req.get("UserPassWord"));
        user.put("UserRealName", req.get("userRealName"));
        user.put("UserPhone", req.get("userPhone"));
        user.put("UserEmail", req.get("userEmail"));
        user.put("UserAddress", req.get("userAddress"));
        user.put("UserZipPost", req.get("userZipPost"));
        return users(user);
    }

    /** 第三方登录: 同一来源的同一个第三方用户对应同一个用户，第一次时建立 */
    private StubServer.Resp thirdLogin(StubServer.Req req) {
        String third = req.get("ThirdUser");
        if (third.isEmpty()) {
            return fail("第三方授权失败");
        }
        for (Map<String, String> u : mUsers) {
            if (third.equals(u.get("ThirdUser")) && req.get("UserSource").equals(u.get("UserSource"))) {
                return users(u);
            }
        }
        Map<String, String> user = newUser(req.get("UserName"), req.get("UserNickName"), req.get("UserSex"),
                req.get("UserSource"));
        user.put("ThirdUser", third);
        user.put("UserIcon", req.get("UserIcon"));
        return users(user);
    }

    private Map<String, String> newUser(String name, String nick, String sex, String source) {
        Map<String, String> user = new LinkedHashMap<>();
        user.put("UserGUID", UUID.randomUUID().toString());
        user.put("UserName", name);
        user.put("UserNickName", nick);
        user.put("UserSex", sex);
        user.put("UserSource", source);
        user.put("UserPassWord", "");
        user.put("UserIcon", "");
        user.put("InvitationCode", "MYRB" + String.format("%02d", mUsers.size() + 1));
        mUsers.add(user);
        return user;
    }

    /** 修改资料: 只改给出的非空字段 */
    private StubServer.Resp modify(StubServer.Req req) {
        Map<String, String> user = byGuid(req.get("UserGUID"));
        if (user == null) {
            return fail("用户不存在");
        }
        for (String key : new String[]{"UserNickName", "UserRealName", "UserEmail", "UserAddress", "UserPhone", "UserZipPost"}) {
            if (!req.get(key).isEmpty()) {
                user.put(key, req.get(key));
            }
        }
        return users(user);
    }

    private StubServer.Resp delCollect(StubServer.Req req) {
        return mCollects.removeIf(c -> c.get("ID").equals(req.get("ID"))) ? ok() : fail("收藏不存在");
    }

    private StubServer.Resp icon(StubServer.Req req) {
        Map<String, String> user = byGuid(req.get("UserGUID"));
        if (user == null || req.files.isEmpty()) {
            return fail("上传失败");
        }
        String name = user.get("UserGUID") + "-" + (mNextId++) + ".jpg";
        ICON_DATA.put(name, (byte[]) req.files.get(0)[2]);
        user.put("UserIcon", ICONS.substring(1) + name);
        return ok();
    }

    private StubServer.Resp set(StubServer.Req req, String key, String value) {
        Map<String, String> user = byGuid(req.get("UserGUID"));
        if (user == null) {
            return fail("用户不存在");
        }
        user.put(key, value);
        return ok();
    }

    private StubServer.Resp sendCode(String phone) {
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(phone, code);
        System.out.println("stub sms to " + phone + ": " + code);
        System.setProperty("stub.sms." + phone, code);
        return ok("验证码已发送，请注意查收");
    }

    /** 忘记密码: 验证码对时改密码，验证码只用一次 */
    private StubServer.Resp reset(StubServer.Req req) {
        String phone = req.get("Phone");
        Map<String, String> user = byPhone(phone);
        if (user == null) {
            return fail("该手机号未注册");
        }
        if (!req.get("Code").equals(mCodes.get(phone))) {
            return fail("验证码错误");
        }
        if (req.get("UserNewPassWord").length() < 6) {
            return fail("密码不能少于6位");
        }
        mCodes.remove(phone);
        user.put("UserPassWord", req.get("UserNewPassWord"));
        return ok("修改成功");
    }

    private StubServer.Resp collects(String guid) throws IOException {
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = mCollects.size() - 1; i >= 0; i--) {
            if (mCollects.get(i).get("UserGUID").equals(guid)) {
                Map<String, String> item = new LinkedHashMap<>(mCollects.get(i));
                // the title of the collected news, from the news seed
                for (Map<String, Object> news : BelretroContent.rows("news.json", "ID", item.get("CollectID"))) {
                    item.put("Title", String.valueOf(news.get("Title")));
                }
                list.add(item);
            }
        }
        return list("Collect", list);
    }

    private StubServer.Resp addCollect(StubServer.Req req) {
        if (byGuid(req.get("UserGUID")) == null) {
            return fail("请先登录");
        }
        for (Map<String, String> c : mCollects) {
            if (c.get("UserGUID").equals(req.get("UserGUID")) && c.get("CollectID").equals(req.get("CollectID"))) {
                return fail("已收藏");
            }
        }
        Map<String, String> c = new LinkedHashMap<>();
        c.put("ID", String.valueOf(mNextId++));
        c.put("UserGUID", req.get("UserGUID"));
        c.put("CollectType", req.get("CollectType"));
        c.put("CollectID", req.get("CollectID"));
        c.put("CreateTime", now());
        mCollects.add(c);
        return ok();
    }

    /** 积分任务: 每个任务今天完成的次数，和用户的总积分 */
    private StubServer.Resp tasks(String guid) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> t : mTasks) {
            Map<String, String> item = new LinkedHashMap<>(t);
            item.put("DoneNum", String.valueOf(today(guid, t.get("TaskCode"))));
            item.put("UserScore", String.valueOf(score(guid)));
            list.add(item);
        }
        return list("ScoreTask", list);
    }

    private StubServer.Resp taskNum(String guid, String code) {
        Map<String, String> item = new LinkedHashMap<>();
        item.put("TaskCode", code);
        item.put("DoneNum", String.valueOf(today(guid, code)));
        item.put("UserScore", String.valueOf(score(guid)));
        return list("ScoreTask", List.of(item));
    }

    /** 完成一次任务: 今天的次数未满时加上任务的积分 */
    private StubServer.Resp addScore(String guid, String code) {
        Map<String, String> task = task(code);
        if (byGuid(guid) == null || task == null) {
            return fail("积分任务不存在");
        }
        if (today(guid, code) >= Integer.parseInt(task.get("TaskNum"))) {
            return fail("今日" + task.get("TaskName") + "积分已达上限");
        }
        mScores.add(new Object[]{guid, code, LocalDate.now()});
        return ok(task.get("TaskName") + "积分+" + task.get("TaskScore"));
    }

    private StubServer.Resp gifts(String guid) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> g : mGifts) {
            if (g.get("UserGUID").equals(guid)) {
                list.add(g);
            }
        }
        return list("Gift", list);
    }

    private int today(String guid, String code) {
        int n = 0;
        for (Object[] s : mScores) {
            n += s[0].equals(guid) && s[1].equals(code) && LocalDate.now().equals(s[2]) ? 1 : 0;
        }
        return n;
    }

    private int score(String guid) {
        int sum = 0;
        for (Object[] s : mScores) {
            sum += s[0].equals(guid) ? Integer.parseInt(task((String) s[1]).get("TaskScore")) : 0;
        }
        return sum;
    }

    private Map<String, String> task(String code) {
        for (Map<String, String> t : mTasks) {
            if (t.get("TaskCode").equals(code)) {
                return t;
            }
        }
        return null;
    }

    private Map<String, String> byGuid(String guid) {
        return find("UserGUID", guid);
    }

    private Map<String, String> byName(String name) {
        return find("UserName", name);
    }

    private Map<String, String> byPhone(String phone) {
        Map<String, String> user = find("UserPhone", phone);
        return user != null ? user : byName(phone);
    }

    private Map<String, String> find(String key, String value) {
        for (Map<String, String> u : mUsers) {
            if (!value.isEmpty() && value.equals(u.get(key))) {
                return u;
            }
        }
        return null;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** 用户的回答 (不带密码) */
    private static StubServer.Resp users(Map<String, String> user) {
        if (user == null) {
            return fail("用户不存在");
        }
        Map<String, String> shown = new LinkedHashMap<>(user);
        shown.remove("UserPassWord");
        return list("RegisterUser", List.of(shown));
    }

    private static StubServer.Resp list(String key, List<Map<String, String>> items) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, items);
        return StubServer.Resp.json(m);
    }

    private static StubServer.Resp ok() {
        return ok("Success");
    }

    private static StubServer.Resp ok(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Result", "Success");
        m.put("Message", message);
        return StubServer.Resp.json(m);
    }

    private static StubServer.Resp fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Result", "Fail");
        m.put("Message", message);
        return StubServer.Resp.json(m);
    }
}
