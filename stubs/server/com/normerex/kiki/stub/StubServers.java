// Stand-in for KiKi's own servers (REST API, file upload, socket.io calls): one in-memory program for tests and the start command.
package com.normerex.kiki.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketConfig;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class StubServers {
    public static final int REST_PORT = 18080, UPLOAD_PORT = 10500, SOCKET_PORT = 9010, PICTURE_PORT = 80; // 80: the picture hosts' URLs name no port
    static final String PWD_123456 = "E10ADC3949BA59ABBE56E057F20F883E"; // MD5("123456"), upper case, as the app sends it
    static final String NO_USER = "用户不存在";
    static final String[] LABELS_F = {"温柔", "可爱", "知性", "爱笑", "文艺", "吃货", "旅行", "健身"};
    static final String[] LABELS_M = {"阳光", "幽默", "成熟", "稳重", "运动", "摄影", "游戏", "音乐"};
    static final String[] SIGNS = {"生活明朗，万物可爱", "愿有人陪你颠沛流离", "慢慢来，比较快"};
    static final int[][] VIP_PLANS = {{1, 1, 30, 3000, 3000, 0}, {2, 1, 90, 8000, 8000, 9}, {3, 2, 30, 6000, 6000, 0}, {4, 2, 90, 16000, 16000, 9}}; // id, vipType, days, diamondNum (ten to a diamond, ten diamonds to a yuan: its androidNum), androidNum (fen), discountNum
    static final String[] GIFTS = {"玫瑰", "棒棒糖", "钻戒", "跑车"}; // giftConfigId 1..4
    static final String[][] APP_CONFIG = { // typeFrom, title, content: VIP (1) and SVIP (2) benefits as equity() and the app grant them (VipInfoActivity counts 7 and 9), host (3) and face (4) benefits, section titles (5 host, 6 face)
            {"1", "私聊特权", "每天免费私聊5人"}, {"1", "私密相册", "每天免费查看5个私密相册"}, {"1", "社交账号", "每天免费查看3个社交账号"}, {"1", "一键打招呼", "每天3次一键打招呼"},
            {"1", "视频拨打", "直接和她视频、语音通话"}, {"1", "免费通话", "每天1次免费视频通话，共60秒"}, {"1", "发布活动", "发布和报名约会活动"},
            {"2", "私聊特权", "所有人免费私聊"}, {"2", "私密相册", "所有私密相册免费看"}, {"2", "社交账号", "每天免费查看6个社交账号"}, {"2", "钻石解锁", "次数用完可用钻石解锁社交账号"},
            {"2", "一键打招呼", "每天5次一键打招呼"}, {"2", "视频拨打", "直接和她视频、语音通话"}, {"2", "免费通话", "每天2次免费视频通话，共2分钟"}, {"2", "发布活动", "发布约会活动"},
            {"2", "超级会员标识", "资料页展示SVIP标识"},
            {"3", "视频收益", "接听视频按分钟获得钻石收益"}, {"3", "礼物收益", "收到的礼物计入收益"}, {"3", "首页推荐", "优先出现在首页推荐"}, {"3", "主播标识", "资料页展示主播认证标识"},
            {"4", "真人标识", "资料页展示真人认证标识"}, {"4", "优先推荐", "真人用户优先展示"}, {"4", "提升信任", "更容易获得回复"},
            {"5", "主播认证", ""}, {"6", "真人认证", ""}};
    static final String[] GREETS = {"你好呀，可以认识一下吗？", "在干嘛呢？", "看了你的资料，很想和你聊聊"};

    private static boolean started;
    private static final Random rnd = new Random();
    private static int seq, uid;
    private static final Map<String, JSONObject> users = new LinkedHashMap<>(), orders = new HashMap<>();
    private static final Map<String, Object> kv = new HashMap<>(); // per-user settings: "kind/userId"
    private static final Map<String, String> pwd = new HashMap<>(), sms = new HashMap<>();
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static final Set<String> tokens = new HashSet<>(), likes = new LinkedHashSet<>(), blacks = new LinkedHashSet<>(),
            unlocks = new HashSet<>(); // paid unlocks: "field/buyer>owner", the field queryUserInfo answers 1 for that buyer (ds album, socialIsLock social account, dy private chat)
    private static final List<JSONObject> photos = new ArrayList<>(), posts = new ArrayList<>(), praises = new ArrayList<>(),
            signUps = new ArrayList<>(), visits = new ArrayList<>(), pushes = new ArrayList<>(), gifts = new ArrayList<>(),
            bills = new ArrayList<>(), reports = new ArrayList<>();
    private static final Map<String, SocketIOClient> online = new ConcurrentHashMap<>();

    /** Starts REST, upload (with the pictures on port 80) and socket.io once per JVM (Robolectric sandboxes delegate to the system class loader's copy). */
    public static synchronized void start() {
        if (!home()) {
            call("start");
            return;
        }
        if (started) return;
        try {
            reset();
            HttpServer rest = HttpServer.create(new InetSocketAddress("127.0.0.1", REST_PORT), 0);
            rest.createContext("/", StubServers::rest);
            HttpServer up = HttpServer.create(new InetSocketAddress("127.0.0.1", UPLOAD_PORT), 0);
            up.createContext("/", StubServers::upload);
            HttpServer pics = HttpServer.create(new InetSocketAddress("127.0.0.1", PICTURE_PORT), 0);
            pics.createContext("/", StubServers::upload); // GET /<name>: the stored uploads, as the stubs/hosts picture hosts show them
            for (HttpServer s : new HttpServer[]{rest, up, pics}) {
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-http");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
            }
            socket();
            started = true;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Forgets everything stored and seeds the initial users again. */
    public static synchronized void reset() {
        if (!home()) {
            call("reset");
            return;
        }
        for (Map<?, ?> m : Arrays.asList(users, orders, kv, pwd, sms)) m.clear();
        for (Collection<?> c : Arrays.asList(tokens, likes, blacks, unlocks, photos, posts, praises, signUps, visits, pushes, gifts, bills, reports))
            c.clear();
        seq = 100;
        uid = 10000;
        seed();
    }

    /** The last sms code issued to a phone (what the user would read on the phone), or null. */
    public static synchronized String smsCode(String phone) {
        return home() ? sms.get(phone) : (String) call("smsCode", phone);
    }

    /** Adds diamonds (in the server's units, ten to a shown diamond) to a user's balance, as a paid order would. */
    public static synchronized void credit(String userId, int diamonds) {
        if (!home()) {
            call("credit", userId, diamonds);
            return;
        }
        JSONObject u = users.get(userId);
        u.put("payBalance", i(u, "payBalance") + diamonds);
    }

    /** Moves when a user's VIP kind ("vip" or "superVip") ends, as the days passing would bring it nearer. */
    public static synchronized void vipEnds(String userId, String kind, String end) {
        if (!home()) {
            call("vipEnds", userId, kind, end);
            return;
        }
        endsAt(users.get(userId), kind, end);
    }

    /** Sets when the user's VIP kind ends; vipLastcreateTime follows the VIP's end, as VipCenter counts down to it. */
    private static void endsAt(JSONObject u, String kind, String end) {
        u.put(kind + "EndTime", end);
        if (kind.equals("vip")) u.put("vipLastcreateTime", end);
    }

    /** Publishes an app version (none at first), as the release console would: queryAppVersion answers it. */
    public static synchronized void publishVersion(String version, String introduction, int forceStatus, String downloadUrl) {
        if (!home()) {
            call("publishVersion", version, introduction, forceStatus, downloadUrl);
            return;
        }
        kv.put("version", obj("id", 1, "platform", 1, "versionCode", version, "versionName", version, "introduction", introduction,
                "forceStatus", forceStatus, "downloadUrl", downloadUrl, "useStatus", 1, "createTime", now()));
    }

    /** The reports kept (who, whom or which post, reason), oldest first, as JSON. */
    public static synchronized String reports() {
        return home() ? JSON.toJSONString(reports) : (String) call("reports");
    }

    private static boolean home() {
        ClassLoader sys = ClassLoader.getSystemClassLoader();
        if (StubServers.class.getClassLoader() == sys) return true;
        try {
            Class.forName(StubServers.class.getName(), false, sys);
            return false;
        } catch (ClassNotFoundException e) {
            return true;
        }
    }

    private static Object call(String name, Object... args) {
        try {
            Class<?> c = Class.forName(StubServers.class.getName(), true, ClassLoader.getSystemClassLoader());
            for (Method m : c.getMethods()) if (m.getName().equals(name)) return m.invoke(null, args);
            throw new NoSuchMethodException(name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void seed() {
        String[][] seeds = { // nickName, gender (1 female, 0 male), birthDate, address, occupation, anchorAuthen, authentication; no VIP, no diamonds
                {"小雨", "1", "1999-05-01", "北京", "模特", "3", "1"},
                {"安然", "1", "2000-08-12", "上海", "设计师", "0", "1"},
                {"阿杰", "0", "1996-03-20", "广州", "工程师", "0", "0"},
                {"Lily", "1", "1998-11-11", "深圳", "主播", "3", "1"}};
        for (String[] s : seeds) {
            JSONObject b = obj("nickName", s[0], "gender", Integer.parseInt(s[1]), "birthDate", s[2], "address", s[3], "occupation", s[4],
                    "portrait", "seed_" + (uid + 1) + ".jpg", "sign", SIGNS[uid % SIGNS.length]);
            JSONObject u = newUser("1380000000" + (uid - 9999), b);
            u.putAll(obj("anchorAuthen", Integer.parseInt(s[5]), "authentication", Integer.parseInt(s[6]), "portraitStatus", 2)); // 2: portrait approved
            photos.add(obj("id", ++seq, "userId", u.getString("userId"), "url", u.getString("portrait"), "createTime", now(), "realPhotos", 1, "state", 1));
        }
        posts.add(obj("id", ++seq, "userId", "10002", "city", "上海", "content", "看电影", "contentText", "周末一起看电影吗",
                "time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 7 * 86400000L)), "timeEnd", "20:00", "likeObject", list("不限"), "createTime", now(), "state", 1, "isDel", 0, "pastDue", 0,
                "backgroundUrl", new JSONArray()));
    }

    /** The profile fields the app's register and edit screens send; paid and verification state is not among them. */
    static final List<String> PROFILE = Arrays.asList(("nickName,portrait,birthDate,address,wechatId,qqId,occupation,income,height,weight,sign,"
            + "homeTown,love,industry,likeAppearance,likeCharacter,likeAge,likeHeight,likeWeight,likeIncome,socialState").split(","));

    private static JSONObject newUser(String phone, JSONObject b) {
        String id = String.valueOf(++uid);
        JSONObject u = new JSONObject(new LinkedHashMap<>());
        for (String k : ("nickName,portrait,birthDate,address,occupation,sign,homeTown,income,industry,love,likeAge,likeAppearance,"
                + "likeCharacter,likeHeight,likeIncome,likeWeight,wechatId,qqId,vipEndTime,superVipEndTime,vipLastcreateTime,pushChatId,sessionId").split(","))
            u.put(k, "");
        for (String k : ("gender,vip,superVip,superUser,authentication,anchorAuthen,isBuyspecial,isCorrelation,cancellation,status,channel,"
                + "dy,ds,height,weight,portraitIsTrue,portraitStatus,socialState,socialIsLock,socialPrice,newEarnest,oldEarnest,pastDue,"
                + "latitude,longitude,payBalance,incomeBalance").split(","))
            u.put(k, 0);
        for (String k : "expectedConfigs,gifts,gifUrls".split(",")) u.put(k, new JSONArray());
        for (String k : b.keySet()) if (PROFILE.contains(k) || k.matches("gender|latitude|longitude")) u.put(k, b.get(k)); // with where the user is
        if (!u.getString("portrait").isEmpty()) u.put("portraitStatus", 1); // 1: a new portrait is in review
        u.putAll(obj("userId", id, "mobilePhone", phone, "yunxinChatId", "kiki_" + id, "yunxinToken", UUID.randomUUID().toString(),
                "distance", "0", "createTime", now(), "socialPrice", 100)); // the server's price of a social-account unlock (10 diamonds)
        users.put(id, u);
        pwd.put(phone, b.containsKey("passWord") ? b.getString("passWord") : PWD_123456);
        return u;
    }

    // ---- REST

    private static void rest(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        try {
            String in = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JSONObject b = in.startsWith("{") ? JSON.parseObject(in) : new JSONObject();
            String op = path.substring(path.lastIndexOf('/') + 1).replace(".do", "");
            JSONObject r = route(op, b);
            if (r == null) {
                System.err.println("StubServers: no endpoint for " + path);
                send(x, 404, res(404, "no endpoint " + path));
            } else send(x, 200, r);
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, res(500, String.valueOf(e)));
        }
    }

    private static synchronized JSONObject route(String op, JSONObject b) {
        String me = s(b, "userId", "myUserId", "fromUserId", "fansId"), to = s(b, "toUserId", "followId", "blackUserId");
        JSONObject u = users.get(me);
        lapse();
        switch (op) {
            // ---- accounts
            case "sendsms": {
                String phone = s(b, "phoneNumber");
                if (phone.isEmpty()) return fail("请输入手机号");
                if (i(b, "type") == 1 && byPhone(phone) != null) return fail("该手机号已注册");
                sms.put(phone, String.format("%04d", rnd.nextInt(10000)));
                return res(200, "验证码已发送");
            }
            case "checkSmsCode":
                return codeOk(s(b, "phoneNumber"), s(b, "verification")) ? ok(null) : fail("验证码错误");
            case "userReg": {
                String phone = s(b, "mobilePhone");
                if (phone.isEmpty()) return fail("手机号不能为空");
                if (byPhone(phone) != null) return fail("该手机号已注册");
                JSONObject n = newUser(phone, b);
                push(n.getString("userId"), 1, "欢迎来到KiKi");
                return ok(login(n));
            }
            case "userLogin": {
                String phone = s(b, "mobilePhone");
                JSONObject n = byPhone(phone);
                if (n == null || i(n, "cancellation") == 1) return fail("该手机号未注册");
                if (i(b, "loginType") == 2) {
                    if (!codeOk(phone, s(b, "verification"))) return fail("验证码错误");
                } else if (!s(b, "passWord").equals(pwd.get(phone))) return fail("密码错误");
                return ok(login(n));
            }
            case "updatePassword":
                if (byPhone(s(b, "mobilePhone")) == null) return fail("该手机号未注册");
                pwd.put(s(b, "mobilePhone"), s(b, "passWord"));
                return ok(new JSONObject());
            case "updateCancellation":
                if (u == null) return fail(NO_USER);
                u.put("cancellation", 1);
                return ok("注销成功");
            case "saveUserLoginInfo":
            case "chatIm":
            case "activeIm":
                return ok(new JSONObject());
            // ---- users
            case "queryUserInfo": {
                String id = s(b, "toUserId", "myUserId", "userId"), my = s(b, "myUserId", "userId");
                JSONObject t = users.get(id);
                if (t == null) return fail(NO_USER);
                if (!my.isEmpty() && !my.equals(id)) visits.add(0, obj("userId", my, "toUserId", id, "createTime", now()));
                return ok(view(t, my));
            }
            case "updateUser":
            case "updateUserBirthDate":
            case "updateUserPortraitByUserId":
                if (u == null) return fail(NO_USER);
                if (!s(b, "portrait").isEmpty() && !s(b, "portrait").equals(u.getString("portrait"))) u.put("portraitStatus", 1); // in review
                for (String k : b.keySet()) if (PROFILE.contains(k)) u.put(k, b.get(k));
                return ok(view(u, me));
            case "updatePrivacySettings":
                kv.put("hide/" + me, i(b, "type"));
                return ok("设置成功");
            case "queryPrivacySettings": {
                if (u == null) return fail(NO_USER);
                JSONObject v = view(u, me);
                v.put("type", kv.getOrDefault("hide/" + me, 0));
                return ok(v);
            }
            case "queryNearByVoNew":
            case "queryAuditHomePageData":
            case "getNearbyUser": {
                List<JSONObject> l = new ArrayList<>();
                String g = s(b, "gender"), city = s(b, "address").replaceAll("市$", ""); // the filter's city (city is where the viewer is)
                for (JSONObject t : users.values()) {
                    String id = t.getString("userId"), age = age(t.getString("birthDate"));
                    if (id.equals(me) || blocked(me, id) || i(t, "cancellation") == 1 || kv.get("hide/" + id) != null && (int) kv.get("hide/" + id) == 1
                            || !g.isEmpty() && !g.equals("-1") && !g.equals(t.getString("gender"))
                            || i(b, "vip") == 1 && i(t, "vip") + i(t, "superVip") == 0
                            || i(b, "authentication") == 1 && i(t, "authentication") != 1
                            || !age.isEmpty() && (b.containsKey("startAge") && Integer.parseInt(age) < i(b, "startAge") || b.containsKey("endAge") && Integer.parseInt(age) > i(b, "endAge"))
                            || !t.getString("address").startsWith(city)) continue;
                    l.add(view(t, me));
                }
                return ok(page(l, b));
            }
            case "queryOneClickGreetUserList": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject t : users.values())
                    if (!t.getString("userId").equals(me) && (u == null || i(t, "gender") != i(u, "gender")) && !blocked(me, t.getString("userId")))
                        l.add(view(t, me));
                return ok(l);
            }
            case "oneClickGreetByUserId": {
                if (u == null) return fail(NO_USER);
                JSONObject e = equity(me);
                if (i(e, "oneClickGreetNum") <= 0) return fail("今日一键打招呼次数已用完");
                e.put("oneClickGreetNum", i(e, "oneClickGreetNum") - 1);
                return ok(new JSONObject());
            }
            case "greetWayConfig": {
                JSONArray l = new JSONArray();
                for (int i = 0; i < GREETS.length; i++) l.add(obj("id", i + 1, "content", GREETS[i], "status", "1", "type", 1, "url", ""));
                return ok(l);
            }
            // ---- likes, visitors, blacklist, reports
            case "saveRelationship": {
                if (!users.containsKey(to)) return fail(NO_USER);
                if (likes.add(me + ">" + to)) push(to, 4, nick(me) + "喜欢了你");
                return ok(obj("id", ++seq, "fansId", me, "followId", to, "createTime", now()));
            }
            case "deleteRelationship":
                likes.remove(me + ">" + to);
                return ok("已取消");
            case "queryRelationshipById":
                return ok(obj("likeState", likes.contains(me + ">" + to) ? 1 : 0, "myPullBlack", blacks.contains(me + ">" + to) ? 1 : 0,
                        "toPullBlack", blacks.contains(to + ">" + me) ? 3 : 0, "blacState", blacks.contains(me + ">" + to) ? 1 : 0, // my own blacklist; toPullBlack says the other blocked me
                        "giftState", gifts.stream().anyMatch(g -> g.getString("fromUserId").equals(me) && g.getString("toUserId").equals(to)) ? 1 : 0));
            case "queryLikeUserList":   // whom I like (LikeMeActivity, 我喜欢的)
            case "queryLiketoUserList": // who likes me (LikeToMeActivity, 喜欢我的)
            {
                boolean fans = op.equals("queryLiketoUserList");
                List<JSONObject> l = new ArrayList<>();
                for (String k : likes) {
                    String[] p = k.split(">");
                    if (p[fans ? 1 : 0].equals(me)) l.add(0, other(item(p[fans ? 0 : 1], me, null)));
                }
                if (fans) kv.put("loveSeen/" + me, l.size());
                return ok(page(l, b));
            }
            case "queryLoveMeRed":
                return ok(obj("unReadNum", likes.stream().filter(k -> k.endsWith(">" + me)).count() - (int) kv.getOrDefault("loveSeen/" + me, 0)));
            case "queryReadMeRed":
                return ok(obj("unReadNum", visits.stream().filter(v -> v.getString("toUserId").equals(me)).count() - (int) kv.getOrDefault("readSeen/" + me, 0)));
            case "queryReadMeList": {
                String id = s(b, "toUserId", "userId");
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject v : visits) if (v.getString("toUserId").equals(id)) l.add(other(item(v.getString("userId"), id, v.getString("createTime"))));
                kv.put("readSeen/" + id, l.size());
                return ok(page(l, b));
            }
            case "saveBlackUser":
                blacks.add(me + ">" + to);
                return ok(new JSONObject());
            case "deleteBlackUser":
                return ok(blacks.remove(me + ">" + to));
            case "queryUserBlackList": {
                List<JSONObject> l = new ArrayList<>();
                for (String k : blacks) if (k.startsWith(me + ">")) l.add(0, item(k.substring(me.length() + 1), me, null));
                return ok(page(l, b));
            }
            case "saveReport":
            case "saveReportAppointment":
                reports.add(obj("fromUserId", me, "toUserId", to, "appointmentId", i(b, "appointmentId"), "reportType", s(b, "reportType"),
                        "reportContent", s(b, "reportContent"), "createTime", now()));
                return ok("举报成功");
            // ---- photos, labels
            case "saveUserPhoto": {
                JSONObject p = obj("id", ++seq, "userId", me, "url", s(b, "url"), "createTime", now(), "realPhotos", 0, "state", 1);
                photos.add(p);
                return ok(p);
            }
            case "queryUserPhotoList":
                return ok(photosOf(me));
            case "deleteUserPhoto": {
                Object ids = b.get("ids");
                List<Object> del = ids instanceof List ? new ArrayList<>((List<?>) ids) : new ArrayList<>(Arrays.asList(String.valueOf(ids).split(",")));
                del.replaceAll(String::valueOf);
                photos.removeIf(p -> del.contains(p.getString("id")));
                return ok("删除成功");
            }
            case "queryUserFieldChooseByType": {
                int t = i(b, "type");
                return ok(list(t == 1 ? LABELS_F : t == 2 ? LABELS_M : SIGNS));
            }
            case "insertUserField":
                kv.put("label" + i(b, "type") + "/" + me, s(b, "labelString"));
                return ok(new JSONObject());
            case "queryUserFieldByUserIdAndType": {
                String ls = (String) kv.getOrDefault("label" + i(b, "type") + "/" + me, "");
                return ok(obj("id", 1, "userId", me, "type", i(b, "type"), "labelString", ls,
                        "labels", ls.isEmpty() ? new JSONArray() : list(ls.split(","))));
            }
            // ---- posts ("appointments")
            case "saveAppointment": {
                if (u == null) return fail(NO_USER);
                int id = ++seq;
                JSONArray bg = new JSONArray();
                for (Object url : b.getJSONArray("backgroundUrl") == null ? new JSONArray() : b.getJSONArray("backgroundUrl"))
                    bg.add(obj("id", ++seq, "appointmentId", id, "backgroundUrl", url, "userId", me, "createTime", now(), "state", 1));
                Object lo = b.get("likeObject");
                posts.add(0, obj("id", id, "userId", me, "city", s(b, "city"), "content", s(b, "content"), "contentText", s(b, "contentText"),
                        "time", s(b, "time"), "timeEnd", s(b, "timeEnd"), "likeObject", lo instanceof List ? lo : list(String.valueOf(lo == null ? "" : lo).split(",")),
                        "createTime", now(), "state", 1, "isDel", 0, "pastDue", 0, "backgroundUrl", bg));
                return ok("发布成功");
            }
            case "queryAppointmentList":
            case "queryAppointmentListByUserId":
            case "queryAppointmentByUserId": {
                String owner = op.equals("queryAppointmentList") ? null : s(b, "toUserId", "userId");
                String viewer = s(b, "myUserId", "userId");
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject p : posts) {
                    JSONObject a = users.get(p.getString("userId"));
                    if (owner != null && !owner.equals(p.getString("userId")) || owner == null && (blocked(viewer, a.getString("userId"))
                            || !s(b, "city").isEmpty() && !s(b, "city").equals(p.getString("city"))
                            || !s(b, "content").isEmpty() && !s(b, "content").equals(p.getString("content"))
                            || b.containsKey("gender") && i(b, "gender") != i(a, "gender"))) continue;
                    l.add(post(p, viewer));
                }
                if (i(b, "type") == 1) // 最近活动: ongoing first, the soonest day first (a post with no day can be any day)
                    l.sort(Comparator.comparing((JSONObject p) -> i(p, "pastDue") == 0).thenComparing(p -> day(p) == null ? "" : day(p)));
                else if (i(b, "type") == 2) // 最近发布: the newest first
                    l.sort(Comparator.comparing((JSONObject p) -> p.getString("createTime")).reversed());
                return ok(page(l, b));
            }
            case "queryAppointmentById": {
                JSONObject p = postById(i(b, "appointmentId"));
                return p == null ? fail("活动不存在") : ok(post(p, me));
            }
            case "savePraiseAppointment":
            case "deletePraiseAppointment": {
                int id = i(b, "appointmentId");
                if (postById(id) == null) return fail("活动不存在");
                praises.removeIf(p -> i(p, "appointmentId") == id && p.getString("userId").equals(me));
                if (op.startsWith("save")) praises.add(obj("id", ++seq, "appointmentId", id, "userId", me, "portrait", u == null ? "" : u.getString("portrait"), "createTime", now()));
                return ok(op.startsWith("save") ? "点赞成功" : "已取消");
            }
            case "queryPraiseAppointmentById": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject p : praises) if (i(p, "appointmentId") == i(b, "appointmentId")) l.add(item(p.getString("userId"), null, p.getString("createTime")));
                return ok(page(l, b));
            }
            case "insertBuyAppointment": {
                int id = i(b, "appointmentId");
                JSONObject p = postById(id);
                if (p == null) return fail("活动不存在");
                if (p.getString("userId").equals(me)) return fail("不能报名自己的活动");
                if (signUps.stream().anyMatch(x -> i(x, "appointmentId") == id && x.getString("userId").equals(me))) return fail("您已报名");
                signUps.add(obj("appointmentId", id, "userId", me, "createTime", now()));
                push(p.getString("userId"), 2, nick(me) + "报名了你的活动");
                return ok("报名成功");
            }
            case "querySignUpList": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject x : signUps) if (i(x, "appointmentId") == i(b, "appointmentId")) l.add(item(x.getString("userId"), me, x.getString("createTime")));
                return ok(page(l, b));
            }
            case "queryBannerList":
                return ok(list(obj("id", 1, "businessId", "", "title", "KiKi", "content", "", "url", "banner_1.jpg", "h5Url", "http://agreement.example/activity.html?id=1", "gender", -1, "isState", 1, "os", 2, "createTime", now())));
            // ---- VIP, equity, diamonds, payment
            case "queryUserByVipConfig":
            case "queryVipConfig":
            case "queryUserByVipConfigByVipType": {
                JSONArray l = new JSONArray();
                for (int[] v : VIP_PLANS)
                    if (v[1] == (op.endsWith("VipType") ? i(b, "vipType") : 1)) // VipCenter's list holds the one kind it shows, VIP
                        l.add(obj("id", v[0], "vipType", v[1], "days", v[2], "diamondNum", v[3], "androidNum", v[4], "discountNum", v[5], "discount", v[5])); // in 折, as the plan list shows it
                return ok(l);
            }
            case "buyVip": {
                int cost = i(b, "diamondsNum");
                int[] plan = Arrays.stream(VIP_PLANS).filter(v -> v[2] == i(b, "days") && v[3] == cost).findFirst().orElse(null);
                if (plan == null) return fail("会员套餐不存在"); // a listed plan at its price
                if (!charge(me, null, cost, 5)) return fail("钻石余额不足");
                String kind = plan[1] == 2 ? "superVip" : "vip"; // the plan bought gives the VIP kind
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar c = Calendar.getInstance();
                String was = u.getString(kind + "EndTime");
                if (was.compareTo(now()) > 0) c.setTime(f.parse(was, new java.text.ParsePosition(0))); // a renewal runs on from the current end
                c.add(Calendar.DATE, plan[2]);
                String end = f.format(c.getTime());
                u.put(kind, 1);
                endsAt(u, kind, end);
                return ok("购买成功");
            }
            case "queryUserVipInitialInfo":
                return u != null && (u.getString("vipEndTime") + u.getString("superVipEndTime")).isEmpty() && i(u, "vip") + i(u, "superVip") == 0
                        ? ok(null) : ok(obj("vip", u == null ? 0 : i(u, "vip")));
            case "queryAppVipConfig": {
                JSONArray l = new JSONArray();
                for (String tf : s(b, "typeFrom").split(","))
                    for (String[] c : APP_CONFIG)
                        if (c[0].equals(tf))
                            l.add(obj("id", l.size() + 1, "typeFrom", tf, "level", i(b, "level"), "type", Integer.parseInt(tf), "title", c[1], "content", c[2], "iconUrl", "", "status", 1));
                return ok(l);
            }
            case "queryUserEquity":
                return u == null ? fail(NO_USER) : ok(equity(me));
            case "updateUserEquity": {
                JSONObject e = equity(me);
                String[] k = {"privatePhoto", "socialAccount", "privateChat"};
                int t = i(b, "equityType") - 1;
                if (t < 0 || t > 2) return fail("权益类型错误");
                if (!e.getJSONArray(k[t] + "List").contains(to)) {
                    if (e.getJSONArray(k[t] + "List").size() >= i(e, k[t] + "Num")) return fail("权益已用完"); // Num is the day's total
                    e.getJSONArray(k[t] + "List").add(to);
                }
                return ok(new JSONObject());
            }
            case "queryAndroidDiamonds":
            case "queryDiamondsConfig": {
                JSONArray l = new JSONArray();
                int[][] c = {{1, 600, 600}, {2, 3000, 3000}, {3, 9800, 9800}, {4, 29800, 29800}}; // id, money (fen), diamondsNum (ten to a diamond, ten diamonds to a yuan)
                for (int[] v : c) l.add(obj("id", v[0], "money", v[1], "diamondsNum", v[2]));
                return ok(l);
            }
            case "middleGroupPayOrder":
                return ok(obj("orderId", "order" + (++seq), "channel", s(b, "paymentPlatform"), "platform", s(b, "paymentPlatform"), "param", "orderId=order" + seq));
            case "getAliPaySign":
            case "getAlipaySignBuyspecial":
                return ok(obj("sign", "out_trade_no=order" + (++seq) + "&total_amount=" + i(b, "money")));
            case "vipExchange":
                return fail("兑换码无效");
            case "queryUserAccountInfoByUserId":
                return u == null ? fail(NO_USER) : ok(obj("userId", me, "deCode", "", "payBalance", i(u, "payBalance"),
                        "incomeBalance", i(u, "incomeBalance"), "sureIncomeBalance", i(u, "incomeBalance"), "createTime", u.getString("createTime"), "iosVersion", 0));
            case "queryUserAlbum":
                return ok(album(me));
            case "insertUserAlbum":
                album(me).putAll(obj("diamondsNum", i(b, "diamondsNum"), "type", i(b, "type")));
                return ok(new JSONObject());
            case "insertAlbumProfit":
            case "insertSocialAccountProfit":
            case "insertPrivateChat":
                if (!users.containsKey(to)) return fail(NO_USER);
                if (!charge(me, to, i(b, "diamondsNum"), op.equals("insertAlbumProfit") ? 4 : 1)) return fail("钻石余额不足");
                unlocks.add((op.equals("insertAlbumProfit") ? "ds" : op.equals("insertPrivateChat") ? "dy" : "socialIsLock") + "/" + me + ">" + to);
                return op.equals("insertAlbumProfit") ? ok("解锁成功") : ok(new JSONObject());
            case "querySendImConfig":
                return ok(obj("diamonds", 10));
            case "queryUserDiamondConfigByUserId":
            case "queryUserDiamondConfigWithVoice":
                return ok(price(op.endsWith("Voice") ? "voice" : "video", me));
            case "updateUserDiamondConfigByUserId":
            case "updateUserDiamondConfigWithVoice":
                price(op.endsWith("Voice") ? "voice" : "video", me).put("diamondNumber", i(b, "diamondNumber"));
                return ok("修改成功");
            case "queryUserbill": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject x : bills) if (x.getString("userId").equals(me)) l.add(0, x);
                return ok(page(l, b));
            }
            case "insertAlipayInfo":
                kv.put("alipay/" + me, obj("userId", me, "alipayId", s(b, "alipayId"), "nickName", s(b, "nickName"), "createTime", now(), "body", ""));
                return ok("绑定成功");
            case "queryAlipayInfo":
                return kv.containsKey("alipay/" + me) ? ok(kv.get("alipay/" + me)) : ok(null); // not bound: no account
            case "deleteAlipayInfo":
                kv.remove("alipay/" + me);
                return ok("解绑成功");
            case "insertOderDrawCashDetail": {
                int d = i(b, "diamonds");
                if (!kv.containsKey("alipay/" + me)) return fail("请先绑定支付宝");
                if (d <= 0 || u == null || d > i(u, "incomeBalance")) return fail("可提现余额不足");
                u.put("incomeBalance", i(u, "incomeBalance") - d);
                bills.add(obj("userId", me, "diamondsNum", d, "type", 3, "nickName", nick(me), "portrait", u.getString("portrait"), "createTime", now()));
                return ok("提现申请已提交");
            }
            // ---- gifts
            case "queryGratuityConfig": {
                JSONArray l = new JSONArray();
                int[] m = {10, 50, 520, 1314};
                for (int i = 0; i < GIFTS.length; i++)
                    l.add(obj("giftConfigId", i + 1, "name", GIFTS[i], "url", "gift_" + (i + 1) + ".png", "smallUrl", "gift_" + (i + 1) + "_s.png", "money", m[i] * 10, "sort", i, "status", 1, "createTime", now()));
                return ok(l);
            }
            case "rewardgifts":
            case "rewardgiftsAndGetGifts": {
                int money = i(b, "money");
                if (!users.containsKey(to)) return fail(NO_USER);
                if (!charge(me, null, money, 4)) return fail("钻石余额不足");
                JSONObject g = obj("businessId", "gift" + (++seq), "fromUserId", me, "toUserId", to, "giftConfigId", i(b, "gratuityConfigId"),
                        "giftUrl", s(b, "giftUrl"), "money", money, "isState", 0, "createTime", now());
                gifts.add(g);
                if (op.endsWith("GetGifts")) receive(g);
                else push(to, 3, nick(me) + "送了你一个礼物");
                return ok(obj("businessId", g.getString("businessId")));
            }
            case "getgifts":
                for (JSONObject g : gifts) if (g.getString("fromUserId").equals(to) && g.getString("toUserId").equals(me) && i(g, "isState") == 0) receive(g);
                return ok(new JSONObject());
            case "queryGifDetailById":
                for (JSONObject g : gifts)
                    if (g.getString("businessId").equals(s(b, "businessId"))) return ok(obj("isState", i(g, "isState"), "charm", i(g, "money")));
                return fail("礼物不存在");
            // ---- calls
            case "createOrder":
            case "createVoiceOrder": {
                JSONObject t = users.get(to);
                if (u == null || t == null) return fail(NO_USER);
                if (blocked(me, to)) return fail("对方暂时无法接听");
                int ct = anchor(u) && !anchor(t) ? 2 : 1;
                String kind = op.equals("createOrder") ? "video" : "voice", payer = ct == 1 ? me : to, earner = ct == 1 ? to : me;
                int cost = price(kind, earner).getIntValue("diamondNumber") * 10;
                if (users.get(payer).getIntValue("payBalance") < cost) return payer.equals(me) ? res(30018, "钻石余额不足") : res(30019, "对方钻石余额不足"); // the caller is offered a recharge
                String id = kind + (++seq);
                orders.put(id, obj("businessId", id, "userId", me, "toUserId", to, "consumerType", ct, "kind", kind, "payer", payer, "earner", earner, "price", cost, "state", 0));
                return ok(obj("businessId", id, "consumerType", ct));
            }
            case "validOrder": {
                JSONObject o = orders.get(s(b, "businessId"));
                if (o == null || i(o, "state") == 2) return fail("通话已结束");
                o.put("state", 1);
                return ok(obj("businessId", o.getString("businessId"), "consumerType", i(o, "consumerType")));
            }
            case "videoOrVoiceInduce": // no body: the app asks it for a new male user; an online host "calls" him
                for (JSONObject t : users.values())
                    if (anchor(t) && i(t, "cancellation") == 0 && online.containsKey(t.getString("userId")))
                        return ok(callingUser(t, 1));
                return res(201, "暂无推荐");
            // ---- verification (nothing gets verified here)
            case "queryAliFaceToken":
                return ok(obj("bizType", "kiki", "bizId", "biz" + (++seq), "requestId", "req" + seq, "verifyToken", UUID.randomUUID().toString()));
            case "queryAliFaceResult":
            case "faceverify":
            case "match":
            case "saveBaiduVi":
                return fail("未通过认证");
            case "anchorVerify":
                if (u == null) return fail(NO_USER);
                if (!files.containsKey(s(b, "idFaceImageUrl")) || !files.containsKey(s(b, "idBackImageUrl"))) return fail("请上传身份证照片");
                u.put("anchorAuthen", 1);
                return ok(new JSONObject());
            case "queryAnchorCheckInfo":
                return ok(obj("description", u != null && i(u, "anchorAuthen") == 1 ? "审核中" : ""));
            // ---- app config, messages, upload token
            case "androidSystemConfig":
                return ok(obj("systemConfig", "1"));
            case "queryExamineBuyAu":
            case "queryExamineShopping":
            case "queryExamine":
            case "queryFemaleSwitch":
                return ok(obj("state", 0));
            case "queryPopupById":
                return ok(obj("id", 0, "isState", 0, "os", 2, "gender", -1, "timeType", 0, "sendOb", 0, "url", "", "h5Url", "", "createTime", now()));
            case "queryAppVersion":
                return ok(kv.get("version")); // none published: no data
            case "queryPushMsgByType": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject p : pushes) if (p.getString("receiveUserId").equals(me) && i(p, "modeType") == i(b, "modeType")) l.add(p);
                return ok(page(l, b));
            }
            case "queryPushMsgByTypeLimit1":
                for (JSONObject p : pushes) if (p.getString("receiveUserId").equals(me)) return ok(p);
                return ok(null);
            case "getUrlToken": {
                String t = UUID.randomUUID().toString();
                tokens.add(t);
                return ok(obj("access_token", t, "token_type", "bearer", "expires_in", 7200, "scope", "upload", "user_id", me, "jti", t));
            }
            default:
                return null;
        }
    }

    // ---- REST helpers

    private static JSONObject login(JSONObject u) {
        u.put("sessionId", UUID.randomUUID().toString());
        return view(u, u.getString("userId"));
    }

    private static boolean codeOk(String phone, String code) {
        return !code.isEmpty() && code.equals(sms.get(phone));
    }

    private static JSONObject byPhone(String phone) {
        for (JSONObject u : users.values()) if (u.getString("mobilePhone").equals(phone)) return u;
        return null;
    }

    /** A user as the app's UserBean / HomeDetailEntity / nearby item reads it, seen by user {@code me}. */
    private static JSONObject view(JSONObject u, String me) {
        JSONObject v = new JSONObject(new LinkedHashMap<>(u));
        String id = u.getString("userId");
        List<JSONObject> ph = photosOf(id);
        JSONArray urls = new JSONArray(), got = new JSONArray(); // portraits of those who like the user; gifts received, by kind
        for (String k : likes) if (k.endsWith(">" + id)) urls.add(0, users.get(k.substring(0, k.indexOf('>'))).getString("portrait"));
        for (int g = 1; g <= GIFTS.length; g++) {
            int kind = g;
            long n = gifts.stream().filter(x -> x.getString("toUserId").equals(id) && i(x, "giftConfigId") == kind).count();
            if (n > 0) got.add(obj("giftConfigId", g, "giftNum", n, "name", GIFTS[g - 1], "smallUrl", "gift_" + g + "_s.png"));
        }
        long fans = urls.size(), follows = likes.stream().filter(k -> k.startsWith(id + ">")).count();
        v.putAll(obj("age", age(u.getString("birthDate")), "likeState", likes.contains(me + ">" + id) ? 1 : 0, "likeCount", fans, "likeNumber", follows,
                "likeToNumber", fans, "readMeNumber", visits.stream().filter(x -> x.getString("toUserId").equals(id)).count(),
                "gifCount", gifts.stream().filter(g -> g.getString("toUserId").equals(id)).count(), "userPhotos", ph, "photoSize", ph.size(),
                "gifts", got, "liekUrls", urls, "photoLock", album(id).getIntValue("type"), "lastLoginTime", u.getString("createTime"), "onLineDesc", onLine(id)));
        for (String k : new String[]{"ds", "dy", "socialIsLock"}) v.put(k, unlocks.contains(k + "/" + me + ">" + id) ? 1 : 0); // what me has paid to unlock
        return v;
    }

    /** 在线 while the user's call socket is connected, else when it was last connected (empty if never: the app's beans take no null). */
    private static String onLine(String id) {
        if (online.containsKey(id)) return "在线";
        Long seen = (Long) kv.get("seen/" + id);
        if (seen == null) return "";
        long m = (System.currentTimeMillis() - seen) / 60000;
        return (m < 1 ? "刚刚" : m < 60 ? m + "分钟前" : m < 1440 ? m / 60 + "小时前" : m / 1440 + "天前") + "在线";
    }

    /** A short user entry of the app's list beans (likes, visitors, blacklist, sign-ups). */
    private static JSONObject item(String id, String me, String time) {
        JSONObject u = users.get(id);
        boolean mine = me != null && likes.contains(me + ">" + id);
        return obj("userId", id, "toUserId", me == null ? "" : me, "nickName", u.getString("nickName"), "portrait", u.getString("portrait"),
                "gender", i(u, "gender"), "age", age(u.getString("birthDate")), "address", u.getString("address"), "vip", i(u, "vip"),
                "authentication", i(u, "authentication"), "yunxinChatId", u.getString("yunxinChatId"), "createTime", time == null ? now() : time,
                "isState", !mine ? 0 : likes.contains(id + ">" + me) ? 2 : 1);
    }

    /** The likes and visitors lists name the other user in toUserId too: the app opens and likes that one. */
    private static JSONObject other(JSONObject item) {
        item.put("toUserId", item.getString("userId"));
        return item;
    }

    private static JSONObject post(JSONObject p, String me) {
        JSONObject v = new JSONObject(new LinkedHashMap<>(p)), a = users.get(p.getString("userId"));
        int id = i(p, "id");
        List<JSONObject> pr = new ArrayList<>();
        for (JSONObject x : praises) if (i(x, "appointmentId") == id) pr.add(x);
        v.putAll(obj("nickName", a.getString("nickName"), "portrait", a.getString("portrait"), "gender", i(a, "gender"), "vip", i(a, "vip"),
                "sVip", i(a, "superVip"), "authentication", i(a, "authentication"), "praiseAppointments", pr, "likeCount", pr.size(),
                "likeState", pr.stream().anyMatch(x -> x.getString("userId").equals(me)) ? 1 : 0,
                "enrollCount", signUps.stream().filter(x -> i(x, "appointmentId") == id).count(),
                "enrollState", signUps.stream().anyMatch(x -> i(x, "appointmentId") == id && x.getString("userId").equals(me)) ? 1 : 0,
                "pastDue", day(p) == null || day(p).compareTo(now().substring(0, 10)) >= 0 ? 1 : 0)); // 1: its day is not over (the app shows 进行中)
        return v;
    }

    /** A post's day (yyyy-MM-dd), or null when it has none (不限). */
    private static String day(JSONObject p) {
        String t = p.getString("time");
        return t != null && t.matches("\\d{4}-\\d{2}-\\d{2}") ? t : null;
    }

    private static JSONObject postById(int id) {
        for (JSONObject p : posts) if (i(p, "id") == id) return p;
        return null;
    }

    private static List<JSONObject> photosOf(String id) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : photos) if (p.getString("userId").equals(id)) l.add(p);
        return l;
    }

    private static JSONObject album(String id) {
        return (JSONObject) kv.computeIfAbsent("album/" + id, k -> obj("diamondsNum", 0, "type", 0));
    }

    private static JSONObject price(String kind, String id) {
        return (JSONObject) kv.computeIfAbsent(kind + "/" + id, k -> obj("diamondNumber", kind.equals("video") ? 30 : 20,
                "diamondConfig", kind.equals("video") ? list(20, 30, 40, 50, 60) : list(10, 20, 30, 40)));
    }

    private static JSONObject equity(String id) {
        JSONObject u = users.get(id);
        int vt = i(u, "superVip") == 1 ? 2 : i(u, "vip") == 1 ? 1 : 0;
        JSONObject e = (JSONObject) kv.computeIfAbsent("equity" + vt + "/" + id, k -> obj("userId", id, "toUserId", "", "vipType", vt, "equityType", vt,
                "privateChatNum", vt * 5, "privatePhotoNum", vt * 5, "socialAccountNum", vt * 3, "oneClickGreetNum", 1 + vt * 2,
                "callVideoNum", vt, "callVideoTimeNum", vt * 60, "callVideoFirstTimeNum", 30,
                "privateChatList", new JSONArray(), "privatePhotoList", new JSONArray(), "socialAccountList", new JSONArray()));
        return e;
    }

    private static boolean anchor(JSONObject u) {
        return i(u, "anchorAuthen") == 3;
    }

    private static boolean blocked(String a, String b) {
        return blacks.contains(a + ">" + b) || blacks.contains(b + ">" + a);
    }

    /** Moves diamonds from payer to earner's income (earner null: spent on the platform); false if the payer can't afford it. */
    private static boolean charge(String payer, String earner, int amount, int type) {
        JSONObject p = users.get(payer);
        if (p == null || amount < 0 || i(p, "payBalance") < amount) return false;
        p.put("payBalance", i(p, "payBalance") - amount);
        if (earner != null) {
            JSONObject e = users.get(earner);
            e.put("incomeBalance", i(e, "incomeBalance") + amount);
            bills.add(obj("userId", earner, "diamondsNum", amount, "type", type, "nickName", p.getString("nickName"), "portrait", p.getString("portrait"), "createTime", now()));
        }
        return true;
    }

    private static void receive(JSONObject g) {
        g.put("isState", 1);
        JSONObject e = users.get(g.getString("toUserId")), p = users.get(g.getString("fromUserId"));
        e.put("incomeBalance", i(e, "incomeBalance") + i(g, "money"));
        bills.add(obj("userId", e.getString("userId"), "diamondsNum", i(g, "money"), "type", 2, "nickName", p.getString("nickName"), "portrait", p.getString("portrait"), "createTime", now()));
    }

    private static void push(String to, int modeType, String msg) {
        pushes.add(0, obj("id", ++seq, "modeType", modeType, "sendUserId", "", "receiveUserId", to, "msgContent", msg, "businessId", "", "createTime", now(), "portrait", ""));
    }

    private static String nick(String id) {
        JSONObject u = users.get(id);
        return u == null ? "" : u.getString("nickName");
    }

    private static String age(String birth) {
        try {
            return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birth.substring(0, 4)));
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static JSONObject page(List<JSONObject> all, JSONObject b) {
        int no = Math.max(1, i(b, "pageNo")), size = i(b, "pageSize") > 0 ? i(b, "pageSize") : 20;
        List<JSONObject> l = all.subList(Math.min(all.size(), (no - 1) * size), Math.min(all.size(), no * size));
        return obj("currentPage", no, "totalRow", all.size(), "totalPage", (all.size() + size - 1) / size, "dataCollection", new ArrayList<>(l));
    }

    static int i(JSONObject o, String k) {
        return o.getIntValue(k);
    }

    static String s(JSONObject b, String... keys) {
        for (String k : keys) if (b.get(k) != null && !b.getString(k).isEmpty()) return b.getString(k);
        return "";
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONArray list(Object... items) {
        return new JSONArray(new ArrayList<>(Arrays.asList(items)));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JSONObject res(int code, String message) {
        return obj("code", code, "resultCode", code, "message", message);
    }

    static JSONObject ok(Object data) {
        JSONObject r = res(200, "success");
        r.put("data", data);
        return r;
    }

    static JSONObject fail(String message) {
        return res(500, message);
    }

    static void send(HttpExchange x, int status, Object body) throws IOException {
        byte[] out = body instanceof byte[] ? (byte[]) body : JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", body instanceof byte[] ? "application/octet-stream" : "application/json;charset=utf-8");
        x.sendResponseHeaders(status, out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    // ---- upload (port 10500; its files also on port 80)

    private static void upload(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), stored = path.substring(path.lastIndexOf('/') + 1);
        if ((path.equals("/" + stored) || path.equals("/upload-service/file/" + stored)) && files.containsKey(stored)) {
            send(x, 200, files.get(stored));
            return;
        }
        if (!path.equals("/upload-service/upload/file")) {
            System.err.println("StubServers: no upload endpoint for " + path);
            send(x, 404, res(404, "no endpoint " + path));
            return;
        }
        String auth = String.valueOf(x.getRequestHeaders().getFirst("Authorization"));
        synchronized (StubServers.class) {
            if (!auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
                send(x, 401, res(401, "token无效"));
                return;
            }
        }
        String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        int bi = ct.indexOf("boundary=");
        if (bi >= 0) {
            for (String part : body.split(Pattern.quote("--" + ct.substring(bi + 9).replace("\"", "")))) {
                int he = part.indexOf("\r\n\r\n"), fn = part.indexOf("filename=\"");
                if (he < 0 || fn < 0 || fn > he) continue;
                String name = part.substring(fn + 10, part.indexOf('"', fn + 10)).replaceAll("[^A-Za-z0-9._-]", "_");
                synchronized (StubServers.class) {
                    name = "f" + (++seq) + "_" + name;
                }
                files.put(name, part.substring(he + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                send(x, 200, ok(obj("filePath", name, "fileName", name)));
                return;
            }
        }
        send(x, 200, fail("没有文件"));
    }

    // ---- socket.io (port 9010)

    private static void socket() {
        Configuration c = new Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(SOCKET_PORT);
        SocketConfig sc = new SocketConfig();
        sc.setReuseAddress(true);
        c.setSocketConfig(sc);
        SocketIOServer io = new SocketIOServer(c);
        io.addConnectListener(cl -> {
            String id = cl.getHandshakeData().getSingleUrlParam("userId");
            if (id == null) return;
            online.put(id, cl);
            cl.sendEvent("addConnectAck", "connected " + id);
        });
        io.addDisconnectListener(cl -> {
            String id = cl.getHandshakeData().getSingleUrlParam("userId");
            if (id != null && online.remove(id, cl)) synchronized (StubServers.class) {
                kv.put("seen/" + id, System.currentTimeMillis()); // when the user was last connected
            }
        });
        for (String k : new String[]{"video", "voice"}) {
            String v = k.equals("video") ? "New" : "";
            io.addEventListener(k + "CallRequest", Object.class, (cl, d, ack) -> callRequest(k, json(d)));
            io.addEventListener(k + "KeepHeart" + v, Object.class, (cl, d, ack) -> heart(k, cl, json(d)));
            io.addEventListener(k + "HangUpHandler" + v, Object.class, (cl, d, ack) -> hangUp(k, json(d)));
        }
        io.start();
    }

    private static JSONObject json(Object d) {
        return d instanceof String ? JSON.parseObject((String) d) : (JSONObject) JSON.toJSON(d);
    }

    /** Rings the callee with the caller's details, for an order created over REST. */
    private static synchronized void callRequest(String kind, JSONObject d) {
        lapse();
        String from = s(d, "userId"), to = s(d, "toUserId");
        JSONObject o = orders.get(s(d, "businessId")), u = users.get(from);
        SocketIOClient callee = online.get(to), caller = online.get(from);
        if (o == null || u == null || callee == null || i(o, "state") == 2) {
            if (o != null) o.put("state", 2);
            if (caller != null) caller.sendEvent(kind.equals("voice") ? "voiceCallRequestErrorAck" : "videoHangUpHandlerExceptionAck", "对方不在线");
            return;
        }
        JSONObject ring = callingUser(u, anchor(u) ? 1 : 2);
        ring.putAll(obj("businessId", o.getString("businessId"), "consumerType", i(o, "consumerType")));
        callee.sendEvent(kind + "CallRequestAck", ring.toJSONString());
    }

    /** A membership is held only while its end time is ahead: one whose end has passed is over. */
    private static void lapse() {
        String now = now();
        for (JSONObject u : users.values())
            for (String kind : new String[]{"vip", "superVip"}) {
                String end = u.getString(kind + "EndTime");
                if (!end.isEmpty() && end.compareTo(now) <= 0) u.put(kind, 0);
            }
    }

    /** The calling user as the callee's VideoEntity reads it (a ring, or a host's induced call). */
    private static JSONObject callingUser(JSONObject u, int type) {
        return obj("type", type, "userId", u.getString("userId"), "yunxinChatId", u.getString("yunxinChatId"), "nickName", u.getString("nickName"),
                "portrait", u.getString("portrait"), "isCall", false, "anchorAuthen", i(u, "anchorAuthen"), "authentication", i(u, "authentication"),
                "vip", i(u, "vip"), "superVip", i(u, "superVip"));
    }

    /** Answers a heartbeat: remind when the payer can't afford the next minute, hand up when the call is over or unpaid. */
    private static synchronized void heart(String kind, SocketIOClient cl, JSONObject d) {
        JSONObject o = null;
        for (JSONObject x : orders.values())
            if (x.getString("kind").equals(kind) && x.getString("userId").equals(s(d, "userId")) && x.getString("toUserId").equals(s(d, "toUserId"))
                    && (o == null || i(x, "state") < i(o, "state"))) o = x;
        if (o == null) {
            cl.sendEvent(kind + "KeepHeartExceptionAck", "没有通话");
            return;
        }
        int min = (i(d, "callTime") + 59) / 60, bal = users.get(o.getString("payer")).getIntValue("payBalance"), p = i(o, "price");
        cl.sendEvent(kind + "KeepHeartAck", obj("remind", bal < p * (min + 1) ? 1 : 0, "handUp", i(o, "state") == 2 || bal < p * min ? 1 : 0).toJSONString());
    }

    /** Ends the call, charges the payer per started minute and tells the other side. */
    private static synchronized void hangUp(String kind, JSONObject d) {
        JSONObject o = orders.get(s(d, "businessId"));
        if (o == null || i(o, "state") == 2) return;
        o.put("state", 2);
        int callTime = i(d, "callTime"), bal = users.get(o.getString("payer")).getIntValue("payBalance");
        int cost = Math.min(bal, i(o, "price") * ((callTime + 59) / 60));
        if (cost > 0) charge(o.getString("payer"), o.getString("earner"), cost, 7);
        String sender = s(d, "userId", "toUserId"), other = sender.equals(o.getString("userId")) ? o.getString("toUserId") : o.getString("userId");
        SocketIOClient cl = online.get(other);
        if (cl != null) cl.sendEvent(kind + "HangUpHandlerAck", obj("businessId", o.getString("businessId"), "callTime", callTime).toJSONString());
    }
}
