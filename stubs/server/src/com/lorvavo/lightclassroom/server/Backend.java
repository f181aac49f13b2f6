package com.lorvavo.lightclassroom.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's backend (RetrofitFactory's base URL): the state and the replies of every
 * form-POST path of RetrofitAppService and RetrofitService, of upload/getQnToken and of the Qiniu
 * form upload that replaces Qiniu's upload server. The state lives in memory and is seeded from
 * the JSON files of stubs/server/data, where "{base}" stands for this server's own address.
 * LocalServer carries it over HTTP; every call holds the one lock of this object.
 */
final class Backend {
    static final int OK = 200, FAILED = 400, NOT_LOGGED_IN = 401, NOT_FOUND = 404, TOKEN_LOST = 6007;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A refused call: the code of the envelope and the message the app shows. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The form fields of one call and its token header. Every value arrives as a string. */
    static final class Req {
        final Map<String, String> p;
        final String token;

        Req(Map<String, String> p, String token) {
            this.p = p;
            this.token = token == null ? "" : token.trim();
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        List<Integer> ids(String k) {
            List<Integer> ids = new ArrayList<>();
            for (String v : s(k).split(",")) {
                if (v.trim().isEmpty()) continue;
                try {
                    ids.add(Integer.parseInt(v.trim()));
                } catch (NumberFormatException e) {
                    throw fail("参数错误");
                }
            }
            return ids;
        }
    }

    interface Api {
        Object call(Req r);
    }

    /**
     * One user of the app. Money is kept in fen; logs and lists keep the newest first. saler is the sales user
     * who brought a buyer, agent the agent who leads a sales user, teacher the teacher (teachers.json) a role-2
     * account is.
     */
    static final class Account {
        int uid, role = 1, integral, saler, agent, teacher;
        JsonObject address;
        long balance;
        String mobile = "", password = "", token = "", username = "", gender = "", introduce = "", province = "",
                city = "", image = "", social = "", vipUntil = "", shareDay = "", imToken, plan, planTime = "";
        final Set<Integer> likes = new LinkedHashSet<>(), studied = new HashSet<>(), readMessages = new HashSet<>();
        final Map<Integer, String> joined = new LinkedHashMap<>(), lastStudy = new HashMap<>();
        final Map<Integer, Integer> lastLesson = new HashMap<>(), lessonTests = new HashMap<>();
        final Map<String, Integer> cards = new LinkedHashMap<>();
        final Set<String> usedCards = new HashSet<>();
        final List<JsonObject> cart = new ArrayList<>(), balanceLog = new ArrayList<>(), integralLog = new ArrayList<>(),
                notes = new ArrayList<>(), tests = new ArrayList<>(), messages = new ArrayList<>(),
                pastPlans = new ArrayList<>();
    }

    /** An order of courses ("course"), of a VIP card ("vip") or of a unit-test card ("unit"). */
    static final class Order {
        String sn, type, title, created;
        int uid, integral;
        long amount;
        boolean paid;
        List<Integer> ids;
    }

    /** The last verify code made for a mobile. */
    static final class Code {
        String code, action;
        boolean verified, used;
    }

    private final String base;
    private final JsonObject settings;
    private final JsonArray categories;
    private final JsonObject questions;
    private final Map<Integer, JsonObject> courses = new LinkedHashMap<>(), teachers = new LinkedHashMap<>(),
            lessons = new HashMap<>(), vipCards = new LinkedHashMap<>(), unitTests = new LinkedHashMap<>();
    private final Map<Integer, Integer> lessonCourse = new HashMap<>(), parentCategory = new HashMap<>(),
            joins = new HashMap<>();
    private final List<JsonObject> banners, systemMessages, comments = new ArrayList<>();
    private final Map<String, String> regions = new HashMap<>();
    private final Map<String, Integer> hotWords = new LinkedHashMap<>(), redeemCodes = new HashMap<>();
    private final Set<String> usedRedeemCodes = new HashSet<>();
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> uploadTokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Api> routes = new HashMap<>();
    private int nextUid = 10001, nextId = 1000, nextSn = 2438900;

    Backend(File dir, String baseUrl) throws IOException {
        base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        settings = load(dir, "settings.json").getAsJsonObject();
        categories = load(dir, "categories.json").getAsJsonArray();
        for (JsonObject c : objects(categories)) {
            for (JsonObject child : list(c, "children")) parentCategory.put(gi(child, "ccid"), gi(c, "ccid"));
        }
        for (JsonObject t : objects(load(dir, "teachers.json"))) teachers.put(gi(t, "uid"), t);
        for (JsonObject c : objects(load(dir, "courses.json"))) {
            int cid = gi(c, "cid");
            courses.put(cid, c);
            joins.put(cid, gi(c, "joined_number"));
            for (JsonObject l : lessonsOf(c)) {
                lessons.put(gi(l, "lesson_id"), l);
                lessonCourse.put(gi(l, "lesson_id"), cid);
            }
        }
        for (JsonObject v : objects(load(dir, "vip_cards.json"))) vipCards.put(gi(v, "card_id"), v);
        for (JsonObject u : objects(load(dir, "unit_tests.json"))) unitTests.put(gi(u, "unit_test_id"), u);
        questions = load(dir, "questions.json").getAsJsonObject();
        banners = objects(load(dir, "banners.json"));
        systemMessages = objects(load(dir, "messages.json"));
        for (JsonObject w : objects(load(dir, "hot_words.json"))) hotWords.put(gs(w, "keyword"), gi(w, "count"));
        for (JsonObject c : objects(load(dir, "codes.json"))) redeemCodes.put(gs(c, "code"), gi(c, "integral"));
        for (Map.Entry<String, JsonElement> e : load(dir, "regions.json").getAsJsonObject().entrySet()) {
            regions.put(e.getKey(), e.getValue().getAsString());
        }
        for (JsonObject u : objects(load(dir, "users.json"))) seed(u);
        for (JsonObject c : objects(load(dir, "comments.json"))) {
            c.addProperty("comment_id", nextId++);
            c.addProperty("status", 1);
            comments.add(0, c);
        }
        routes();
    }

    private JsonElement load(File dir, String name) throws IOException {
        byte[] bytes = Files.readAllBytes(new File(dir, name).toPath());
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8).replace("{base}", base));
    }

    private void seed(JsonObject u) {
        Account a = new Account();
        a.uid = gi(u, "uid");
        nextUid = Math.max(nextUid, a.uid + 1);
        a.mobile = gs(u, "mobile");
        a.password = gs(u, "password");
        a.username = gs(u, "username");
        a.gender = gs(u, "gender");
        a.introduce = gs(u, "introduce");
        a.province = gs(u, "province");
        a.city = gs(u, "city");
        a.social = gs(u, "social");
        a.balance = fen(gd(u, "balance"));
        a.integral = gi(u, "integral");
        if (u.has("role")) a.role = gi(u, "role");
        a.saler = gi(u, "saler");
        a.agent = gi(u, "agent");
        a.teacher = gi(u, "teacher_id");
        a.vipUntil = gs(u, "vip_expires_time");
        a.plan = u.has("plan") ? gs(u, "plan") : null;
        a.imToken = token();
        accounts.put(a.uid, a);
        for (JsonElement e : array(u, "likes")) a.likes.add(e.getAsInt());
        for (JsonObject o : list(u, "orders")) {
            Order order = order(a, "course", ints(o, "cids"), 0);
            order.created = gs(o, "create_timestamp");
            order.amount = order.ids.stream().mapToLong(cid -> price(courses.get(cid), a)).sum();
            order.paid = true;
            for (int cid : order.ids) join(a, cid, order.created);
        }
        for (JsonElement e : array(u, "joined")) join(a, e.getAsInt(), now());
        for (JsonElement e : array(u, "studied")) study(a, lessonCourse.get(e.getAsInt()), e.getAsInt());
        for (JsonElement e : array(u, "cart")) a.cart.add(0, o("cart_id", nextId++, "cid", e.getAsInt(), "check_status", 1));
        for (JsonObject o : list(u, "balance_records")) a.balanceLog.add(0, o);
        for (JsonObject o : list(u, "integral_records")) a.integralLog.add(0, o);
        for (JsonObject n : list(u, "notes")) {
            addNote(a, gi(n, "cid"), gi(n, "lesson_id"), base + "/files/note-" + nextId, gi(n, "length"),
                    gs(n, "create_timestamp"));
        }
        for (JsonObject t : list(u, "tests")) addTest(a, t);
        for (JsonObject c : list(u, "cards")) a.cards.put(gs(c, "test_sn"), gi(c, "unit_test_id"));
    }

    /** The last verify code made for this mobile, or null. */
    synchronized String lastCode(String mobile) {
        Code c = codes.get(mobile);
        return c == null ? null : c.code;
    }

    /** Runs one API path; the reply is the BaseEntity envelope, or null for a path that is not one. */
    synchronized String call(String path, Map<String, String> params, String token) {
        Api api = routes.get(path);
        if (api == null) return null;
        JsonObject envelope = new JsonObject();
        try {
            JsonElement data = GSON.toJsonTree(api.call(new Req(params, token)));
            envelope.addProperty("code", OK);
            envelope.addProperty("msg", "ok");
            envelope.add("data", data);
        } catch (Fail f) {
            envelope.addProperty("code", f.code);
            envelope.addProperty("msg", f.getMessage());
            envelope.add("data", null);
        }
        envelope.addProperty("time", System.currentTimeMillis() / 1000);
        return GSON.toJson(envelope);
    }

    private void routes() {
        // account (RetrofitService, and user/modify)
        routes.put("user/login", this::login);
        routes.put("user/sociallogin", this::socialLogin);
        routes.put("user/qklogin", this::quickLogin);
        routes.put("user/register", this::register);
        routes.put("user/forgetpassword", this::forgetPassword);
        routes.put("user/passwordverify", this::passwordVerify);
        routes.put("user/modifypassword", this::modifyPassword);
        routes.put("user/setpassword", this::setPassword);
        routes.put("user/modifymobile", this::modifyMobile);
        routes.put("index/verifycode", this::verifyCode);
        routes.put("index/verification", this::verification);
        routes.put("user/modify", this::modify);
        routes.put("index/upgrade", this::upgrade);
        routes.put("user/share", this::share);
        // home, search, catalogue
        routes.put("home/index", this::home);
        routes.put("home/advertisement", r -> o("banner", filter(banners, b -> gs(b, "position").equals(r.s("position")))));
        routes.put("index/inviterimg", r -> {
            user(r);
            return o("image_url", gs(settings, "inviter_image"));
        });
        routes.put("search/keyword", this::hotKeywords);
        routes.put("search/search", this::search);
        routes.put("course/category", this::category);
        routes.put("course/userlike", this::userLike);
        routes.put("study/studycategory", this::studyCategory);
        routes.put("course/lists", this::courseList);
        routes.put("course/about", this::courseAbout);
        routes.put("course/detail", this::courseDetail);
        routes.put("course/join", this::join);
        routes.put("course/progress", this::progress);
        routes.put("teacher/lists", this::teacherList);
        routes.put("teacher/detail", r -> teacherRow(teacher(r.i("teacher_id", 0))));
        routes.put("live/lists", this::liveList);
        routes.put("live/detail", this::liveDetail);
        routes.put("comment/lists", r -> commentList(course(r.i("course_id", 0)), optionalUser(r)));
        routes.put("comment/add", this::addComment);
        // cart, orders, payment
        routes.put("cart/add", this::addToCart);
        routes.put("cart/lists", r -> cart(user(r)));
        routes.put("cart/edit", this::editCart);
        routes.put("cart/delete", this::deleteCart);
        routes.put("order/view", this::orderView);
        routes.put("order/submit", this::orderSubmit);
        routes.put("order/cashier", this::cashier);
        routes.put("order/history", this::orderHistory);
        routes.put("vip/lists", this::vipList);
        routes.put("vip/buy", this::vipBuy);
        routes.put("unit/snbuy", this::unitBuy);
        // study and unit tests
        routes.put("study/lists", this::studyList);
        routes.put("study/todayplan", r -> {
            Account a = user(r);
            return a.plan == null ? null : o("title", a.plan);
        });
        routes.put("study/setplan", this::setPlan);
        routes.put("study/planhistory", r -> user(r).pastPlans);
        routes.put("course/testquestions", r -> o("questions", asked(questions("lessons", r.i("lesson_id", 0)))));
        routes.put("course/testsubmit", this::lessonTest);
        routes.put("unit/history", this::unitHistory);
        routes.put("unit/snlist", r -> page(new ArrayList<>(unitTests.values()), r));
        routes.put("unit/sncheck", this::unitCheck);
        routes.put("unit/start", this::unitStart);
        routes.put("unit/submit", this::unitSubmit);
        routes.put("unit/result", r -> attempt(user(r), r.s("test_sn")));
        // notes, messages, wallet
        routes.put("notebook/lists", this::noteCourses);
        routes.put("notebook/detail", this::noteDetail);
        routes.put("notebook/del", this::deleteNotes);
        routes.put("notebook/add", this::addNoteCall);
        routes.put("message/count", r -> o("unread_message_total", messages(user(r)).stream().filter(m -> gi(m, "status") == 1).count()));
        routes.put("message/lists", r -> page(messages(user(r)), r));
        routes.put("message/read", this::readMessage);
        routes.put("user/balance", this::balance);
        routes.put("user/integral", this::integral);
        routes.put("integral/take", this::takeIntegral);
        // the web pages' own: the delivery address, the points rules, the sales figures
        routes.put("address/info", r -> user(r).address);
        routes.put("address/save", this::saveAddress);
        routes.put("integral/rules", r -> o("register_gift", gi(settings, "register_gift"),
                "share_gift", gi(settings, "share_gift"), "integral_rate", gi(settings, "integral_rate")));
        routes.put("sale/figures", this::saleFigures);
        routes.put("sale/remove", this::removeSaler);
    }

    // ---------------------------------------------------------------- account

    private Object login(Req r) {
        Account a = byMobile(r.s("mobile"));
        if (a == null) throw fail("该手机号未注册");
        if (a.password.isEmpty() || !a.password.equals(r.s("password"))) throw fail("密码错误");
        a.token = token();
        return userJson(a, 0, 0);
    }

    private Object socialLogin(Req r) {
        need(!r.s("social_type").isEmpty() && !r.s("connect_id").isEmpty(), "授权失败");
        String social = r.s("social_type") + ":" + r.s("connect_id");
        for (Account a : accounts.values()) {
            if (a.social.equals(social)) {
                a.token = token();
                return userJson(a, 0, 0);
            }
        }
        Account a = newAccount("");
        a.social = social;
        if (!r.s("social_name").isEmpty()) a.username = r.s("social_name");
        a.image = r.s("social_avatar");
        return userJson(a, 1, gi(settings, "register_gift"));
    }

    private Object quickLogin(Req r) {
        String mobile = r.s("mobile");
        useCode(mobile, "login", r.s("verify_code"));
        Account a = byMobile(mobile);
        if (a != null) {
            a.token = token();
            return userJson(a, 0, 0);
        }
        return userJson(newAccount(mobile), 1, gi(settings, "register_gift"));
    }

    private Object register(Req r) {
        String mobile = r.s("mobile");
        need(byMobile(mobile) == null, "该手机号已注册");
        checkPassword(r.s("password"));
        useCode(mobile, "register", r.s("verify_code"));
        Account a = newAccount(mobile);
        a.password = r.s("password");
        return userJson(a, 1, gi(settings, "register_gift"));
    }

    private Object forgetPassword(Req r) {
        Account a = byMobile(r.s("mobile"));
        if (a == null) throw fail("该手机号未注册");
        checkPassword(r.s("password"));
        useCode(a.mobile, "reset", null);
        a.password = r.s("password");
        return userJson(a, 0, 0);
    }

    private Object passwordVerify(Req r) {
        Account a = user(r);
        need(!a.password.isEmpty() && a.password.equals(r.s("password")), "密码错误");
        return userJson(a, 0, 0);
    }

    private Object modifyPassword(Req r) {
        Account a = user(r);
        need(!a.password.isEmpty() && a.password.equals(r.s("old_password")), "原密码错误");
        checkPassword(r.s("new_password"));
        a.password = r.s("new_password");
        return userJson(a, 0, 0);
    }

    private Object setPassword(Req r) {
        Account a = user(r);
        need(a.password.isEmpty(), "已设置过密码");
        checkPassword(r.s("password"));
        a.password = r.s("password");
        return userJson(a, 0, 0);
    }

    /** Both RetrofitService.modifymobile and updatemobile post here; the reachable caller reads a String. */
    private Object modifyMobile(Req r) {
        Account a = user(r);
        String mobile = r.s("mobile");
        need(!a.password.isEmpty() && a.password.equals(r.s("password")), "密码错误");
        need(byMobile(mobile) == null, "该手机号已被绑定");
        useCode(mobile, "bind", null);
        a.mobile = mobile;
        return "ok";
    }

    private Object verifyCode(Req r) {
        String mobile = r.s("mobile"), action = r.s("action");
        need(mobile.matches("1[0-9]{10}"), "请输入正确的手机号");
        boolean known = byMobile(mobile) != null;
        need(!known || !action.equals("register"), "该手机号已注册");
        need(!known || !action.equals("bind"), "该手机号已被绑定");
        need(known || !action.equals("reset"), "该手机号未注册");
        Code c = new Code();
        c.code = String.format("%06d", RANDOM.nextInt(1000000));
        c.action = action;
        codes.put(mobile, c);
        System.out.println("[LocalServer] verify code for " + mobile + " (" + action + "): " + c.code);
        return "验证码已发送";
    }

    /** Checks a code without using it up; register, quick login, password reset and rebinding use it. */
    private Object verification(Req r) {
        Code c = codes.get(r.s("mobile"));
        need(c != null && !c.used && c.code.equals(r.s("verify_code")) && c.action.equals(r.s("action")), "验证码错误");
        c.verified = true;
        return "ok";
    }

    /** Uses up the code of a mobile: the given one, or (code null) one that index/verification passed. */
    private void useCode(String mobile, String action, String code) {
        Code c = codes.get(mobile);
        need(c != null && !c.used && c.action.equals(action) && (code == null ? c.verified : c.code.equals(code)),
                "验证码错误");
        c.used = true;
    }

    /** A partial update: an absent or empty field leaves the value as it is. */
    private Object modify(Req r) {
        Account a = user(r);
        if (!r.s("username").isEmpty()) a.username = r.s("username");
        if (!r.s("introduce").isEmpty()) a.introduce = r.s("introduce");
        if (!r.s("gender").isEmpty()) a.gender = r.s("gender");
        if (!r.s("province").isEmpty()) a.province = r.s("province");
        if (!r.s("city").isEmpty()) a.city = r.s("city");
        if (!r.s("image").isEmpty()) a.image = r.s("image");
        if (!r.s("like_category_ids").isEmpty()) {
            List<Integer> likes = r.ids("like_category_ids");
            for (int id : likes) need(parentCategory.containsKey(id), "分类不存在");
            a.likes.clear();
            a.likes.addAll(likes);
        }
        return userJson(a, 0, 0);
    }

    private Object upgrade(Req r) {
        String latest = gs(settings, "latest_version"), version = r.s("version");
        boolean older = !version.isEmpty() && compareVersions(version, latest) < 0;
        return o("upgrade", older, "force", false, "appurl", older ? gs(settings, "app_url") : "",
                "title", gs(settings, "upgrade_title"), "content", gs(settings, "upgrade_content"));
    }

    /** The first share of a day earns points; later ones that day earn nothing. */
    private Object share(Req r) {
        Account a = user(r);
        need(!r.s("share_to").isEmpty(), "参数错误");
        String today = now().substring(0, 10);
        int gift = today.equals(a.shareDay) ? 0 : gi(settings, "share_gift");
        a.shareDay = today;
        if (gift > 0) addIntegral(a, gift, "分享奖励");
        return o("gift_integral", gift);
    }

    private Account newAccount(String mobile) {
        Account a = new Account();
        a.uid = nextUid++;
        a.mobile = mobile;
        a.username = mobile.length() >= 4 ? "学员" + mobile.substring(mobile.length() - 4) : "学员" + a.uid;
        a.token = token();
        a.imToken = token();
        accounts.put(a.uid, a);
        int gift = gi(settings, "register_gift");
        if (gift > 0) addIntegral(a, gift, "注册奖励");
        return a;
    }

    private JsonObject userJson(Account a, int isRegister, int gift) {
        // no avatar yet is an empty url: the screens show their default head, and the profile fill page asks for one
        String image = a.image.isEmpty() ? "" : a.image.startsWith("http") ? a.image : base + "/files/" + a.image;
        return o("uid", String.valueOf(a.uid), "token", a.token, "mobile", a.mobile, "username", a.username,
                "gender", a.gender, "introduce", a.introduce, "province", a.province, "city", a.city,
                "province_cn", region(a.province), "city_cn", region(a.city), "profile_image_url", image,
                "qr_code", base + "/files/qr-" + a.uid + ".png", "used_password", a.password.isEmpty() ? 0 : 1,
                "gift_integral", gift, "is_register", isRegister,
                "im_info", o("im_uid", "u" + a.uid, "im_token", a.imToken), "role", a.role,
                "is_vip", isVip(a) ? 1 : 0, "vip_expires_time", a.vipUntil);
    }

    // ---------------------------------------------------------------- home, search, catalogue

    private Object home(Req r) {
        Account a = optionalUser(r);
        List<JsonObject> vod = vod();
        return o("kurse_recommend", rows(filter(vod, c -> gi(c, "kurse_status") == 1), a, 6),
                "kurse_best", rows(filter(vod, c -> gi(c, "recommend") == 6), a, 6),
                "user_like", rows(filter(vod, c -> a != null && a.likes.contains(gi(c, "ccid"))), a, 6),
                "live_list", lives().stream().map(this::liveRow).collect(Collectors.toList()),
                "teacher_list", teachers.values().stream().filter(t -> gi(t, "recommend") == 1)
                        .map(this::teacherRow).collect(Collectors.toList()));
    }

    private Object hotKeywords(Req r) {
        return hotWords.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).limit(10)
                .map(e -> o("keyword", e.getKey())).collect(Collectors.toList());
    }

    private Object search(Req r) {
        String keyword = r.s("keyword");
        if (!keyword.isEmpty()) hotWords.merge(keyword, 1, Integer::sum);
        Account a = optionalUser(r);
        return o("course_list", rows(filter(vod(), c -> matches(c, keyword)), a, 100),
                "live_list", filter(lives(), c -> matches(c, keyword)).stream().map(this::liveRow).collect(Collectors.toList()),
                "teacher_list", filter(new ArrayList<>(teachers.values()), t -> matches(t, keyword)).stream()
                        .map(this::teacherRow).collect(Collectors.toList()));
    }

    private Object category(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : objects(categories)) {
            List<JsonObject> groups = new ArrayList<>();
            for (JsonObject child : list(c, "children")) {
                groups.add(o("ccid", gi(child, "ccid"), "name", gs(child, "name"), "category_name", gs(child, "name"),
                        "icon", gs(child, "icon")));
            }
            list.add(o("ccid", gi(c, "ccid"), "name", gs(c, "name"), "ad", c.get("ad"), "group_list", groups));
        }
        return list;
    }

    private Object userLike(Req r) {
        Account a = optionalUser(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : objects(categories)) {
            List<JsonObject> children = new ArrayList<>();
            for (JsonObject child : list(c, "children")) {
                int ccid = gi(child, "ccid");
                children.add(o("ccid", ccid, "name", gs(child, "name"), "category_name", gs(child, "name"),
                        "checked", a != null && a.likes.contains(ccid) ? 1 : 0, "child_list", new ArrayList<>()));
            }
            list.add(o("ccid", gi(c, "ccid"), "name", gs(c, "name"), "category_name", gs(c, "name"), "checked", 0,
                    "child_list", children));
        }
        return list;
    }

    private Object studyCategory(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : objects(categories)) {
            for (JsonObject child : list(c, "children")) {
                list.add(o("ccid", gi(child, "ccid"), "category_name", gs(child, "name")));
            }
        }
        return list;
    }

    /** The catalogue: every filter left empty means "no filter"; short is the length in minutes. */
    private Object courseList(Req r) {
        Account a = optionalUser(r);
        String keyword = r.s("keyword"), free = r.s("free"), recommend = r.s("recommend");
        int ccid = r.i("ccid", 0), minutes = r.i("short", 0), teacherId = r.i("teacher_id", 0);
        boolean userLike = r.s("user_like").equals("1");
        List<JsonObject> list = filter(vod(), c -> matches(c, keyword)
                && (ccid == 0 || gi(c, "ccid") == ccid || parentCategory.getOrDefault(gi(c, "ccid"), 0) == ccid)
                && (!free.equals("1") || gd(c, "price") == 0)
                && (minutes == 0 || (minutes == 1 ? length(c) > 120 * 60 : length(c) <= minutes * 60))
                && (recommend.isEmpty() || gs(c, "recommend").equals(recommend))
                && (!userLike || a != null && a.likes.contains(gi(c, "ccid")))
                && (teacherId == 0 || gi(c, "teacher_id") == teacherId));
        String orderBy = r.s("order_by");
        Comparator<JsonObject> order = Comparator.comparingInt(c -> gi(c, "cid"));
        if (orderBy.equals("hot")) order = Comparator.comparingInt(c -> gi(c, "hot") + joins.get(gi(c, "cid")));
        if (orderBy.equals("comment")) order = Comparator.comparingInt(c -> joins.get(gi(c, "cid")));
        if (orderBy.equals("price")) order = Comparator.comparingDouble(c -> gd(c, "price"));
        if (!orderBy.isEmpty()) list.sort(r.s("order_type").equals("asc") ? order : order.reversed());
        return rows(page(list, r), a, Integer.MAX_VALUE);
    }

    private Object courseAbout(Req r) {
        JsonObject course = course(r.i("course_id", 0));
        return rows(filter(vod(), c -> gi(c, "ccid") == gi(course, "ccid") && c != course), optionalUser(r), 20);
    }

    private Object courseDetail(Req r) {
        Account a = optionalUser(r);
        JsonObject c = course(r.i("course_id", 0));
        int cid = gi(c, "cid");
        List<JsonObject> chapters = new ArrayList<>(), flat = new ArrayList<>();
        for (JsonObject ch : list(c, "chapters")) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject l : list(ch, "lessons")) items.add(lesson(l, c, a, gi(ch, "chapter_id"), gs(ch, "chapter_name")));
            flat.addAll(items);
            chapters.add(o("chapter_id", gi(ch, "chapter_id"), "chapter_name", gs(ch, "chapter_name"), "lesson_list", items));
        }
        for (JsonObject l : list(c, "lessons")) flat.add(lesson(l, c, a, 0, ""));
        Integer last = a == null ? null : a.lastLesson.get(cid);
        JsonObject current = flat.isEmpty() ? null : flat.get(0);
        for (JsonObject l : flat) if (last != null && gi(l, "lesson_id") == last) current = l;
        return o("course_info", courseBase(c, a), "lesson_activity", current, "chapter_list", chapters, "lesson_list", flat);
    }

    /** Free courses, and for a member the courses whose member price is 0, can be joined without paying. */
    private Object join(Req r) {
        Account a = user(r);
        JsonObject c = course(r.i("course_id", 0));
        if (!a.joined.containsKey(gi(c, "cid"))) {
            need(gd(c, "price") == 0 || isVip(a) && gd(c, "vip_price") == 0, "该课程需要购买");
            join(a, gi(c, "cid"), now());
        }
        return "ok";
    }

    private Object progress(Req r) {
        Account a = user(r);
        JsonObject c = course(r.i("course_id", 0));
        int lessonId = r.i("lesson_id", 0);
        need(lessonCourse.getOrDefault(lessonId, 0) == gi(c, "cid"), "课时不存在");
        study(a, gi(c, "cid"), lessonId);
        return "ok";
    }

    private Object teacherList(Req r) {
        String keyword = r.s("keyword");
        boolean recommended = r.s("recommend").equals("1");
        List<JsonObject> list = filter(new ArrayList<>(teachers.values()),
                t -> matches(t, keyword) && (!recommended || gi(t, "recommend") == 1));
        return page(list, r).stream().map(this::teacherRow).collect(Collectors.toList());
    }

    private Object liveList(Req r) {
        String keyword = r.s("keyword");
        int teacherId = r.i("teacher_id", 0);
        List<JsonObject> list = filter(lives(), c -> matches(c, keyword) && (teacherId == 0 || gi(c, "teacher_id") == teacherId));
        return page(list, r).stream().map(this::liveRow).collect(Collectors.toList());
    }

    private Object liveDetail(Req r) {
        Account a = optionalUser(r);
        JsonObject c = course(r.i("course_id", 0));
        JsonObject live = c.getAsJsonObject("live");
        if (live == null) throw new Fail(NOT_FOUND, "直播不存在");
        String url = a != null && a.joined.containsKey(gi(c, "cid")) ? gs(live, "url") : "";
        // each definition is a stream of its own beside the pulled one: live-23-high.mp4 and so on
        JsonObject liveUrl = o("rtmp_pull_url", url, "download_url", url, "high_definition_url", url.replace(".mp4", "-high.mp4"),
                "standard_definition_url", url.replace(".mp4", "-standard.mp4"),
                "fluency_definition_url", url.replace(".mp4", "-fluency.mp4"), "length", gs(live, "length"));
        return o("course_info", courseBase(c, a), "live_info", o("live_id", gi(live, "live_id"),
                "lesson_id", gi(live, "lesson_id"), "start_time", gs(c, "start_time"), "room_name", gs(live, "room_name"),
                "status", gi(live, "status"), "live_url", liveUrl), "im_history", new ArrayList<>());
    }

    /** Approved comments, and the asking user's own ones that still wait for approval. */
    private List<JsonObject> commentList(JsonObject c, Account a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : comments) {
            if (gi(m, "cid") != gi(c, "cid") || gi(m, "status") != 1 && (a == null || gi(m, "uid") != a.uid)) continue;
            Account author = accounts.get(gi(m, "uid"));
            JsonObject row = m.deepCopy();
            row.addProperty("username", author == null ? "" : author.username);
            row.addProperty("profile_image_url", author == null ? "" : gs(userJson(author, 0, 0), "profile_image_url"));
            list.add(row);
        }
        return list;
    }

    private Object addComment(Req r) {
        Account a = user(r);
        JsonObject c = course(r.i("course_id", 0));
        need(a.joined.containsKey(gi(c, "cid")), "加入课程后才能评价");
        float star;
        try {
            star = Float.parseFloat(r.s("star"));
        } catch (NumberFormatException e) {
            star = 0;
        }
        need(star > 0 && star <= 5, "请选择评分");
        need(!r.s("content").isEmpty() && r.s("content").length() <= 300, "请输入1-300字的评价");
        comments.add(0, o("comment_id", nextId++, "cid", gi(c, "cid"), "uid", a.uid, "star", r.s("star"),
                "content", r.s("content"), "create_timestamp", now(), "status", 0));
        return commentList(c, a);
    }

    // ---------------------------------------------------------------- cart, orders, payment

    private Object addToCart(Req r) {
        Account a = user(r);
        JsonObject c = course(r.i("course_id", 0));
        int cid = gi(c, "cid");
        need(!a.joined.containsKey(cid), "已购买该课程");
        need(a.cart.stream().noneMatch(l -> gi(l, "cid") == cid), "课程已在购物车中");
        a.cart.add(0, o("cart_id", nextId++, "cid", cid, "check_status", 1));
        return cart(a);
    }

    private Object editCart(Req r) {
        Account a = user(r);
        List<JsonObject> lines = cartLines(a, r.ids("cart_ids"));
        int status = r.i("check_status", -1);
        need(status == 0 || status == 1, "参数错误");
        for (JsonObject l : lines) l.addProperty("check_status", status);
        return cart(a);
    }

    private Object deleteCart(Req r) {
        Account a = user(r);
        a.cart.removeAll(cartLines(a, r.ids("cart_ids")));
        return cart(a);
    }

    private List<JsonObject> cartLines(Account a, List<Integer> ids) {
        List<JsonObject> lines = filter(a.cart, l -> ids.contains(gi(l, "cart_id")));
        need(!lines.isEmpty(), "购物车中没有该课程");
        return lines;
    }

    private JsonObject cart(Account a) {
        long total = 0;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject l : a.cart) {
            JsonObject c = courses.get(gi(l, "cid"));
            if (gi(l, "check_status") == 1) total += price(c, a);
            list.add(o("cart_id", gi(l, "cart_id"), "cid", gi(c, "cid"), "check_status", gi(l, "check_status"),
                    "title", gs(c, "title"), "price", money(price(c, a)), "lesson_number", lessonsOf(c).size(),
                    "cover", gs(c, "cover")));
        }
        return o("total_price", money(total), "cart_list", list);
    }

    /** The courses of an order: one course, or the courses of the given cart lines. None may be owned. */
    private List<JsonObject> orderCourses(Account a, List<Integer> cids) {
        need(!cids.isEmpty(), "请选择课程");
        List<JsonObject> list = new ArrayList<>();
        for (int cid : cids) {
            JsonObject c = course(cid);
            need(!a.joined.containsKey(cid), "已购买《" + gs(c, "title") + "》");
            if (!list.contains(c)) list.add(c);
        }
        return list;
    }

    /** The points that can pay for a sum: as many as the user has, up to the sum at integral_rate points a yuan. */
    private int usableIntegral(Account a, long total) {
        return (int) Math.min(a.integral, total * gi(settings, "integral_rate") / 100);
    }

    private Object orderView(Req r) {
        Account a = user(r);
        List<Integer> cids = r.s("type").equals("cart")
                ? cartLines(a, r.ids("type_id")).stream().map(l -> gi(l, "cid")).collect(Collectors.toList())
                : r.ids("type_id");
        List<JsonObject> list = orderCourses(a, cids);
        long total = list.stream().mapToLong(c -> price(c, a)).sum();
        int usable = usableIntegral(a, total);
        boolean address = list.stream().anyMatch(c -> gi(c, "need_address") == 1);
        return o("course_list", list.stream().map(c -> o("cid", gi(c, "cid"), "title", gs(c, "title"),
                "price", money(price(c, a)), "lesson_number", lessonsOf(c).size(), "cover", gs(c, "cover")))
                        .collect(Collectors.toList()),
                "need_user_address", address ? 1 : 0, "address_info", address ? a.address : null, "total_number", list.size(),
                "total_price", money(total), "user_integral", a.integral, "can_used_integral", usable,
                "used_integral_pay", usable / (double) gi(settings, "integral_rate"));
    }

    /** An order paid in full by points (or costing nothing) is paid at once; others wait for order/cashier. */
    private Object orderSubmit(Req r) {
        Account a = user(r);
        List<JsonObject> list = orderCourses(a, r.ids("cids"));
        long total = list.stream().mapToLong(c -> price(c, a)).sum();
        int integral = r.i("integral", 0);
        need(integral >= 0 && integral <= usableIntegral(a, total), "汇宝儿不足");
        need(list.stream().noneMatch(c -> gi(c, "need_address") == 1)
                || a.address != null && gi(a.address, "address_id") == r.i("address_id", 0), "请填写收货地址");
        Order order = order(a, "course", list.stream().map(c -> gi(c, "cid")).collect(Collectors.toList()), integral);
        order.amount = total - integral * 100L / gi(settings, "integral_rate");
        order.title = "购买课程《" + gs(list.get(0), "title") + "》" + (list.size() > 1 ? "等" + list.size() + "门" : "");
        a.cart.removeIf(l -> order.ids.contains(gi(l, "cid")));
        if (order.amount == 0) pay(a, order);
        return submitRes(a, order);
    }

    private Object vipBuy(Req r) {
        Account a = user(r);
        JsonObject card = vipCards.get(r.i("card_id", 0));
        if (card == null) throw new Fail(NOT_FOUND, "会员卡不存在");
        Order order = order(a, "vip", ids(gi(card, "card_id")), 0);
        order.amount = fen(gd(card, "price"));
        order.title = "开通会员" + gs(card, "card_name");
        return submitRes(a, order);
    }

    private Object unitBuy(Req r) {
        Account a = user(r);
        JsonObject test = unitTests.get(r.i("unit_test_id", 0));
        if (test == null) throw new Fail(NOT_FOUND, "测评不存在");
        Order order = order(a, "unit", ids(gi(test, "unit_test_id")), 0);
        order.amount = fen(gd(test, "price"));
        order.title = "购买" + gs(test, "test_name") + "准考证";
        if (order.amount == 0) pay(a, order);
        return submitRes(a, order);
    }

    private JsonObject submitRes(Account a, Order order) {
        return o("order_amount", money(order.amount), "pay_status", order.paid ? "SUCCESS" : "0",
                "user_balance", money(a.balance), "pay_sn", order.sn);
    }

    /**
     * Pays an order. pay_type "balance" takes the pay password (the account's password) and really pays;
     * "alipay" answers the order string for PayTask.payV2 and "wxpay" the fields of a WeChat PayReq. Their
     * SDK stand-ins answer unpaid, so those orders stay unpaid.
     */
    private Object cashier(Req r) {
        Account a = user(r);
        Order order = orders.get(r.s("pay_sn"));
        if (order == null || order.uid != a.uid) throw new Fail(NOT_FOUND, "订单不存在");
        need(!order.paid, "订单已支付");
        String amount = String.format("%.2f", order.amount / 100.0), nonce = token();
        switch (r.s("pay_type")) {
            case "balance":
                need(!a.password.isEmpty(), "请先设置密码");
                need(a.password.equals(r.s("pay_password")), "支付密码错误");
                need(a.balance >= order.amount, "余额不足");
                need(a.integral >= order.integral, "汇宝儿不足");
                a.balance -= order.amount;
                a.balanceLog.add(0, o("title", order.title, "amount", amount, "flag", "REDUCE", "create_timestamp", now()));
                pay(a, order);
                return o("pay_status", "SUCCESS");
            case "alipay":
                String biz = GSON.toJson(o("out_trade_no", order.sn, "total_amount", amount, "subject", order.title,
                        "product_code", "QUICK_MSECURITY_PAY"));
                String info = "app_id=local&biz_content=" + encode(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                        + "&sign_type=RSA2&timestamp=" + encode(now()) + "&version=1.0";
                // Alipay signs the order string with RSA2 (SHA256withRSA under the merchant's
                // private key, then Base64). Here sign is the URL-encoded SHA-1 hex of the
                // parameter string and app_id is the word local, so Alipay itself would refuse it.
                return info + "&sign=" + encode(digest(info));
            case "wxpay":
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // WeChat Pay's sign is an MD5 or HMAC-SHA256 of the sorted request fields under
                // the merchant key, in upper-case hex. Here it is the first 32 hex digits of a
                // SHA-1 over sn, nonce and timestamp, with no key.
                return o("appid", "YOUR_WECHAT_APP_ID", "partnerid", "local", "prepayid", "wx" + order.sn,
                        "package", "Sign=WXPay", "noncestr", nonce, "timestamp", timestamp,
                        "sign", digest(order.sn + nonce + timestamp).substring(0, 32).toUpperCase());
            default:
                throw fail("不支持的支付方式");
        }
    }

    private Order order(Account a, String type, List<Integer> ids, int integral) {
        Order order = new Order();
        order.sn = "LC" + now().replaceAll("[^0-9]", "") + (nextId++);
        order.type = type;
        order.uid = a.uid;
        order.ids = ids;
        order.integral = integral;
        order.created = now();
        orders.put(order.sn, order);
        return order;
    }

    /** What a paid order gives: the courses and their points, a longer membership, or an admission number. */
    private void pay(Account a, Order order) {
        order.paid = true;
        if (order.integral > 0) addIntegral(a, -order.integral, "购课抵扣");
        String text = "您已成功" + order.title + "。";
        if (order.type.equals("course")) {
            int points = 0;
            for (int cid : order.ids) {
                join(a, cid, now());
                points += gi(courses.get(cid), "integral");
            }
            if (points > 0) addIntegral(a, points, "购课奖励");
        } else if (order.type.equals("vip")) {
            LocalDateTime from = isVip(a) ? LocalDateTime.parse(a.vipUntil, TIME) : LocalDateTime.now();
            a.vipUntil = from.plusDays(gi(vipCards.get(order.ids.get(0)), "days")).format(TIME);
            text += "会员有效期至" + a.vipUntil + "。";
        } else {
            String sn = String.valueOf(nextSn++);
            a.cards.put(sn, order.ids.get(0));
            text += "准考证号：" + sn + "。";
            System.out.println("[LocalServer] admission number for " + a.mobile + ": " + sn);
        }
        a.messages.add(0, o("message_id", nextId++, "title", "支付成功", "content", text, "create_timestamp", now()));
    }

    private Object orderHistory(Req r) {
        Account a = user(r);
        List<JsonObject> list = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.uid != a.uid || !order.paid || !order.type.equals("course")) continue;
            for (int cid : order.ids) {
                JsonObject row = courseRow(courses.get(cid), a);
                row.addProperty("create_timestmp", String.valueOf(epoch(order.created)));
                list.add(0, row);
            }
        }
        return page(list, r);
    }

    private Object vipList(Req r) {
        Account a = optionalUser(r);
        return o("list", new ArrayList<>(vipCards.values()),
                "user_info", a == null ? null : o("is_vip", isVip(a) ? 1 : 0, "vip_expires_time", a.vipUntil));
    }

    // ---------------------------------------------------------------- study and unit tests

    private Object studyList(Req r) {
        Account a = user(r);
        List<JsonObject> list = new ArrayList<>();
        for (int cid : a.joined.keySet()) list.add(courseRow(courses.get(cid), a));
        list.sort(Comparator.comparing((JsonObject c) -> gs(c, "update_timestamp")).reversed());
        return page(list, r);
    }

    private Object unitHistory(Req r) {
        Account a = user(r);
        int high = a.tests.stream().filter(t -> gi(t, "test_status") == 2).mapToInt(t -> gi(t, "score")).max().orElse(0);
        return o("total_times", a.tests.size(), "high_score", high, "history_list", a.tests);
    }

    /** Checks an admission number of the user that is not used yet; the exam page's unit/start uses it up. */
    private Object unitCheck(Req r) {
        Account a = user(r);
        String sn = r.s("test_sn");
        Integer id = a.cards.get(sn);
        if (id == null) throw fail("准考证号不存在");
        need(!a.usedCards.contains(sn), "该准考证号已使用");
        JsonObject card = unitTests.get(id).deepCopy();
        card.addProperty("test_sn", sn);
        return card;
    }

    /** The exam page begins the attempt of an admission number: its questions, without answers, and minutes. */
    private Object unitStart(Req r) {
        JsonObject card = (JsonObject) unitCheck(r);
        addTest(user(r), o("unit_test_id", gi(card, "unit_test_id"), "test_sn", gs(card, "test_sn"), "test_status", 1,
                "score", 0, "true_total", 0, "wrong_total", 0, "skip_total", 0, "analyse", "",
                "test_start_timestamp", now(), "test_end_timestamp", ""));
        card.add("questions", GSON.toJsonTree(asked(questions("units", gi(card, "unit_test_id")))));
        return card;
    }

    /** Scores the running attempt of an admission number from the answers (option indexes, empty where skipped). */
    private Object unitSubmit(Req r) {
        Account a = user(r);
        JsonObject t = attempt(a, r.s("test_sn"));
        need(gi(t, "test_status") == 1, "本次测评已提交");
        int[] marks = mark(questions("units", gi(t, "unit_test_id")), r);
        int score = marks[0] * 100 / (marks[0] + marks[1] + marks[2]);
        t.addProperty("test_status", 2);
        t.addProperty("score", score);
        t.addProperty("true_total", marks[0]);
        t.addProperty("wrong_total", marks[1]);
        t.addProperty("skip_total", marks[2]);
        t.addProperty("analyse", score >= 90 ? "掌握扎实，继续保持。" : score >= 60 ? "基本掌握，错题部分建议复习。"
                : "掌握不足，建议重新学习相关课程。");
        t.addProperty("test_end_timestamp", now());
        return t;
    }

    /** The user's attempt named by its admission number or by its test_id (the history rows' result link). */
    private JsonObject attempt(Account a, String sn) {
        for (JsonObject t : a.tests) if (gs(t, "test_sn").equals(sn) || String.valueOf(gi(t, "test_id")).equals(sn)) return t;
        throw new Fail(NOT_FOUND, "测评不存在");
    }

    /** The lesson quiz: 60% right passes (test_status 1), less fails (2); course/detail then reports it. */
    private Object lessonTest(Req r) {
        Account a = user(r);
        int[] marks = mark(questions("lessons", r.i("lesson_id", 0)), r);
        int status = marks[0] * 100 >= (marks[0] + marks[1] + marks[2]) * 60 ? 1 : 2;
        a.lessonTests.put(r.i("lesson_id", 0), status);
        return o("test_status", status, "true_total", marks[0], "question_total", marks[0] + marks[1] + marks[2]);
    }

    /** The questions of questions.json's group (lessons or units) for a lesson or unit test id. */
    private List<JsonObject> questions(String group, int id) {
        List<JsonObject> list = list(questions.getAsJsonObject(group), String.valueOf(id));
        if (list.isEmpty()) throw new Fail(NOT_FOUND, "没有测评题目");
        return list;
    }

    /** The questions as the pages show them, without their answers. */
    private static List<JsonObject> asked(List<JsonObject> list) {
        return list.stream().map(q -> o("question", gs(q, "question"), "options", q.get("options")))
                .collect(Collectors.toList());
    }

    /** Right, wrong and skipped counts of the field answers: comma-separated option indexes, empty where skipped. */
    private static int[] mark(List<JsonObject> list, Req r) {
        String[] given = r.s("answers").split(",");
        int[] marks = new int[3];
        for (int i = 0; i < list.size(); i++) {
            int answer = i < given.length && !given[i].trim().isEmpty() ? parse(given[i]) : -1;
            marks[answer < 0 ? 2 : answer == gi(list.get(i), "answer") ? 0 : 1]++;
        }
        return marks;
    }

    /** A new plan for this week; the one it replaces goes to the past plans, newest first. */
    private Object setPlan(Req r) {
        Account a = user(r);
        need(!r.s("title").isEmpty(), "请填写计划");
        if (a.plan != null) a.pastPlans.add(0, o("title", a.plan, "create_timestamp", a.planTime, "end_timestamp", now()));
        a.plan = r.s("title");
        a.planTime = now();
        return o("title", a.plan);
    }

    private void addTest(Account a, JsonObject t) {
        JsonObject test = unitTests.get(gi(t, "unit_test_id"));
        t.addProperty("test_id", nextId++);
        t.addProperty("uid", a.uid);
        t.addProperty("unit_test_name", gs(test, "test_name"));
        t.addProperty("question_total", gi(test, "question_total"));
        t.addProperty("create_timestamp", gs(t, "test_start_timestamp"));
        a.tests.add(0, t);
        a.cards.put(gs(t, "test_sn"), gi(t, "unit_test_id"));
        a.usedCards.add(gs(t, "test_sn"));
    }

    // ---------------------------------------------------------------- notes, messages, wallet

    private Object noteCourses(Req r) {
        Account a = user(r);
        Map<Integer, Long> counts = a.notes.stream().collect(Collectors.groupingBy(n -> gi(n, "cid"), LinkedHashMap::new,
                Collectors.counting()));
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : counts.entrySet()) {
            JsonObject c = courses.get(e.getKey());
            list.add(o("cid", e.getKey(), "title", gs(c, "title"), "cover", gs(c, "cover"),
                    "lesson_number", lessonsOf(c).size(), "total_notebook", e.getValue()));
        }
        return page(list, r);
    }

    private Object noteDetail(Req r) {
        Account a = user(r);
        int cid = r.i("cid", 0);
        return page(filter(a.notes, n -> gi(n, "cid") == cid), r);
    }

    /** type=course deletes all of the user's notes of course id. */
    private Object deleteNotes(Req r) {
        Account a = user(r);
        need(r.s("type").equals("course"), "参数错误");
        int cid = r.i("id", 0);
        need(a.notes.removeIf(n -> gi(n, "cid") == cid), "笔记不存在");
        return "ok";
    }

    /** A voice note: course_id, lesson_id, audio_url (a URL or an uploaded key) and length in seconds. */
    private Object addNoteCall(Req r) {
        Account a = user(r);
        JsonObject c = course(r.i("course_id", 0));
        int lessonId = r.i("lesson_id", 0);
        need(lessonCourse.getOrDefault(lessonId, 0) == gi(c, "cid"), "课时不存在");
        String audio = r.s("audio_url");
        need(!audio.isEmpty(), "请先录音");
        addNote(a, gi(c, "cid"), lessonId, audio.startsWith("http") ? audio : base + "/files/" + audio,
                r.i("length", 0), now());
        return "ok";
    }

    private void addNote(Account a, int cid, int lessonId, String url, int length, String time) {
        a.notes.add(0, o("notebook_id", nextId++, "cid", cid, "lesson_id", lessonId,
                "lesson_name", gs(lessons.get(lessonId), "lesson_name"), "audio_url", url, "length", length,
                "create_timestamp", time));
    }

    /** The system messages and the user's own, newest first; status 1 is unread and 2 read. */
    private List<JsonObject> messages(Account a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : a.messages) list.add(m.deepCopy());
        for (int i = systemMessages.size() - 1; i >= 0; i--) list.add(systemMessages.get(i).deepCopy());
        list.sort(Comparator.comparing((JsonObject m) -> gs(m, "create_timestamp")).reversed());
        for (JsonObject m : list) m.addProperty("status", a.readMessages.contains(gi(m, "message_id")) ? 2 : 1);
        return list;
    }

    private Object readMessage(Req r) {
        Account a = user(r);
        int id = r.i("message_id", 0);
        need(messages(a).stream().anyMatch(m -> gi(m, "message_id") == id), "消息不存在");
        a.readMessages.add(id);
        return "ok";
    }

    private Object balance(Req r) {
        Account a = user(r);
        String flag = r.s("flag");
        return o("balance", String.format("%.2f", a.balance / 100.0),
                "userBalanceRecord", page(filter(a.balanceLog, l -> flag.isEmpty() || gs(l, "flag").equals(flag)), r));
    }

    private Object integral(Req r) {
        Account a = user(r);
        String flag = r.s("flag");
        return o("integral", String.valueOf(a.integral),
                "userIntegralRecord", page(filter(a.integralLog, l -> flag.isEmpty() || gs(l, "flag").equals(flag)), r));
    }

    private Object takeIntegral(Req r) {
        Account a = user(r);
        String code = r.s("code");
        Integer gift = redeemCodes.get(code);
        if (gift == null) throw fail("兑换码无效");
        need(usedRedeemCodes.add(code), "兑换码已被使用");
        addIntegral(a, gift, "兑换码兑换");
        return o("user_integral", a.integral, "gift_integral", gift);
    }

    private void addIntegral(Account a, int points, String title) {
        a.integral += points;
        a.integralLog.add(0, o("title", title, "integral", Math.abs(points), "flag", points > 0 ? "PLUS" : "MINUS",
                "create_timestamp", now()));
    }

    // ---------------------------------------------------------------- address, sales figures (the web pages)

    /** The user's one delivery address, entered or changed; it keeps its id. */
    private Object saveAddress(Req r) {
        Account a = user(r);
        need(!r.s("consignee").isEmpty() && !r.s("address_info").isEmpty(), "请填写收货人和地址");
        need(r.s("mobile").matches("1[0-9]{10}"), "请输入正确的手机号");
        a.address = o("address_id", a.address == null ? nextId++ : gi(a.address, "address_id"), "consignee", r.s("consignee"),
                "mobile", r.s("mobile"), "address_info", r.s("address_info"));
        return a.address;
    }

    /**
     * The paid orders that count for a sales account, a row each: a teacher's courses (role 2, a course's
     * share of an order), the buyers a sales user brought (role 3), the sales users an agent leads (role 4,
     * their buyers' orders); with the totals.
     */
    private Object saleFigures(Req r) {
        Account a = user(r);
        need(a.role >= 2 && a.role <= 4, "没有业绩");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : courses.values()) {
            int cid = gi(c, "cid");
            if (a.role == 2 && gi(c, "teacher_id") == a.teacher) {
                rows.add(figures(o("cid", cid, "title", gs(c, "title")),
                        order -> order.type.equals("course") && order.ids.contains(cid), cid));
            }
        }
        for (Account b : accounts.values()) {
            if (a.role == 3 && b.saler == a.uid) {
                rows.add(figures(o("uid", b.uid, "username", b.username), order -> order.uid == b.uid, 0));
            } else if (a.role == 4 && b.agent == a.uid) {
                rows.add(figures(o("uid", b.uid, "username", b.username), order -> accounts.get(order.uid).saler == b.uid, 0));
            }
        }
        return o("role", a.role, "username", a.username, "order_total", rows.stream().mapToInt(x -> gi(x, "order_total")).sum(),
                "amount", money(rows.stream().mapToLong(x -> fen(gd(x, "amount"))).sum()), "list", rows);
    }

    /** A row's number of paid orders that count, and what they were paid; for a course, its share by price. */
    private JsonObject figures(JsonObject row, Predicate<Order> counts, int cid) {
        int total = 0;
        long amount = 0;
        for (Order order : orders.values()) {
            if (!order.paid || !counts.test(order)) continue;
            total++;
            if (cid == 0) {
                amount += order.amount;
            } else {
                long all = order.ids.stream().mapToLong(id -> fen(gd(courses.get(id), "price"))).sum();
                amount += all == 0 ? 0 : order.amount * fen(gd(courses.get(cid), "price")) / all;
            }
        }
        row.addProperty("order_total", total);
        row.addProperty("amount", money(amount));
        return row;
    }

    /** An agent takes a sales user off the team: their buyers count for the agent no more. */
    private Object removeSaler(Req r) {
        Account a = user(r);
        Account s = accounts.get(r.i("sale_uid", 0));
        need(a.role == 4 && s != null && s.agent == a.uid, "该销售不在团队中");
        s.agent = 0;
        return saleFigures(r);
    }

    // ---------------------------------------------------------------- Qiniu

    /** upload/getQnToken: a one-off upload token and the object key it allows, as a one-element array. */
    synchronized String qiniuToken() {
        String key = "avatar/" + token().substring(0, 16) + ".png";
        String policy = Base64.getUrlEncoder().encodeToString(GSON.toJson(o("scope", "lightclassroom:" + key,
                "deadline", System.currentTimeMillis() / 1000 + 3600)).getBytes(StandardCharsets.UTF_8));
        // Qiniu's token is the access key, then the encoded put policy signed with HMAC-SHA1 under
        // the secret key, then the policy. Here the middle part is a plain SHA-1 of the policy
        // with no key, and the first part is the fixed word local.
        String token = "local:" + Base64.getUrlEncoder().encodeToString(sha1(policy.getBytes(StandardCharsets.UTF_8)))
                + ":" + policy;
        uploadTokens.put(token, key);
        JsonArray reply = new JsonArray();
        reply.add(o("token_0", token, "key_0", key));
        return GSON.toJson(reply);
    }

    /** A form upload: the token must be one this server made, for that key. The reply holds key and hash. */
    synchronized JsonObject upload(String token, String key, byte[] file) {
        String allowed = uploadTokens.get(token);
        // A token passes only if this server made it and it has not been used; the deadline in its
        // policy is never checked. Qiniu refuses a token whose deadline has passed.
        if (allowed == null) throw new Fail(401, "bad token");
        if (key != null && !key.equals(allowed)) throw new Fail(403, "key doesn't match with scope");
        if (file == null) throw new Fail(400, "file is empty");
        // Each token works for one upload here, while Qiniu accepts a token for as many uploads as
        // its deadline allows.
        uploadTokens.remove(token);
        files.put(allowed, file);
        byte[] etag = new byte[21];
        // Every file gets Qiniu's small-file hash: the byte 0x16, then the SHA-1, in url-safe
        // Base64. Qiniu hashes a file over 4 MB block by block under the prefix 0x96, so the hash
        // of such a file differs here.
        etag[0] = 0x16;
        System.arraycopy(sha1(file), 0, etag, 1, 20);
        return o("key", allowed, "hash", Base64.getUrlEncoder().encodeToString(etag));
    }

    synchronized byte[] file(String key) {
        return files.get(key);
    }

    // ---------------------------------------------------------------- shared pieces

    /** The user the uid field names; an empty uid is a guest (null). A uid or token that names nobody is a lost token. */
    private Account optionalUser(Req r) {
        if (r.s("uid").isEmpty()) return null;
        Account a = accounts.get(r.i("uid", -1));
        if (a == null || !r.token.isEmpty() && !r.token.equals(a.token)) throw new Fail(TOKEN_LOST, "登录已失效，请重新登录");
        return a;
    }

    private Account user(Req r) {
        Account a = optionalUser(r);
        if (a == null) throw new Fail(NOT_LOGGED_IN, "请先登录");
        return a;
    }

    private Account byMobile(String mobile) {
        if (mobile.isEmpty()) return null;
        for (Account a : accounts.values()) if (a.mobile.equals(mobile)) return a;
        return null;
    }

    private JsonObject course(int cid) {
        JsonObject c = courses.get(cid);
        if (c == null) throw new Fail(NOT_FOUND, "课程不存在");
        return c;
    }

    private JsonObject teacher(int uid) {
        JsonObject t = teachers.get(uid);
        if (t == null) throw new Fail(NOT_FOUND, "老师不存在");
        return t;
    }

    private List<JsonObject> vod() {
        return filter(new ArrayList<>(courses.values()), c -> gi(c, "live_status") == 0);
    }

    private List<JsonObject> lives() {
        return filter(new ArrayList<>(courses.values()), c -> gi(c, "live_status") == 1);
    }

    private static List<JsonObject> lessonsOf(JsonObject c) {
        List<JsonObject> list = list(c, "lessons");
        for (JsonObject ch : list(c, "chapters")) list.addAll(list(ch, "lessons"));
        return list;
    }

    private static int length(JsonObject c) {
        return lessonsOf(c).stream().mapToInt(l -> gi(l, "length")).sum();
    }

    private void join(Account a, int cid, String time) {
        if (a.joined.containsKey(cid)) return;
        a.joined.put(cid, time);
        joins.merge(cid, 1, Integer::sum);
    }

    private void study(Account a, int cid, int lessonId) {
        a.studied.add(lessonId);
        a.lastLesson.put(cid, lessonId);
        a.lastStudy.put(cid, now());
    }

    private boolean isVip(Account a) {
        return a != null && !a.vipUntil.isEmpty() && a.vipUntil.compareTo(now()) > 0;
    }

    /** What the user pays for a course: the member price while a member, else the price. */
    private long price(JsonObject c, Account a) {
        return fen(gd(c, isVip(a) ? "vip_price" : "price"));
    }

    private String stars(int cid) {
        double avg = comments.stream().filter(m -> gi(m, "cid") == cid && gi(m, "status") == 1)
                .mapToDouble(m -> gd(m, "star")).average().orElse(0);
        return avg == 0 ? "0" : String.format("%.1f", avg);
    }

    private int progress(JsonObject c, Account a) {
        List<JsonObject> all = lessonsOf(c);
        if (a == null || all.isEmpty()) return 0;
        return (int) (all.stream().filter(l -> a.studied.contains(gi(l, "lesson_id"))).count() * 100 / all.size());
    }

    private boolean matches(JsonObject item, String keyword) {
        String k = keyword.toLowerCase();
        return k.isEmpty() || gs(item, "title").toLowerCase().contains(k) || gs(item, "username").toLowerCase().contains(k);
    }

    private List<JsonObject> rows(List<JsonObject> list, Account a, int limit) {
        return list.stream().limit(limit).map(c -> courseRow(c, a)).collect(Collectors.toList());
    }

    /** A course as the list screens read it (CourseInfo, KurseRecommendBean). */
    private JsonObject courseRow(JsonObject c, Account a) {
        int cid = gi(c, "cid");
        String studied = a == null ? "" : a.lastStudy.getOrDefault(cid, "");
        return o("cid", cid, "ccid", gi(c, "ccid"), "title", gs(c, "title"), "cover", gs(c, "cover"), "price", c.get("price"),
                "lesson_number", lessonsOf(c).size(), "joined_number", joins.get(cid), "comment_starts", stars(cid),
                "progress", progress(c, a), "update_timestamp", studied, "video_status", gi(c, "video_status"),
                "audio_status", gi(c, "audio_status"), "live_status", gi(c, "live_status"),
                "kurse_status", gi(c, "kurse_status"));
    }

    /** The course_info of course/detail and live/detail (CourseBaseInfo), with the user's state. */
    private JsonObject courseBase(JsonObject c, Account a) {
        int cid = gi(c, "cid");
        JsonObject row = courseRow(c, a);
        for (String k : new String[]{"description", "vip_price", "integral", "test_io", "force_test", "force_study_plan",
                "start_time"}) {
            row.add(k, c.get(k));
        }
        row.addProperty("description_html", "<p>" + gs(c, "description") + "</p><img src=\"" + gs(c, "cover") + "\"/>");
        row.addProperty("joined_status", a != null && a.joined.containsKey(cid) ? 1 : 0);
        row.addProperty("set_plan_status", a != null && a.plan != null ? 1 : 0);
        row.add("vip_status", o("is_vip", isVip(a) ? 1 : 0, "vip_expires_time", a == null ? "" : a.vipUntil));
        row.add("before_class_files", c.has("files") ? c.get("files") : new JsonArray());
        return row;
    }

    /** One lesson (CourseLesson); its media addresses only where the user may watch it. */
    private JsonObject lesson(JsonObject l, JsonObject c, Account a, int chapterId, String chapterName) {
        int id = gi(l, "lesson_id");
        boolean video = gs(l, "lesson_type").equals("VIDEO");
        boolean open = gd(c, "price") == 0 || gi(l, "is_preview") == 1 || a != null && a.joined.containsKey(gi(c, "cid"));
        String url = open ? gs(l, "url") : "";
        return o("lesson_id", id, "lesson_name", gs(l, "lesson_name"), "lesson_type", gs(l, "lesson_type"),
                "chapter_id", chapterId, "chapter_name", chapterName,
                "teacher_name", gs(teachers.get(gi(c, "teacher_id")), "username"), "is_preview", gi(l, "is_preview"),
                "study_percent", a != null && a.studied.contains(id) ? 100 : 0,
                "test_status", a == null ? 0 : a.lessonTests.getOrDefault(id, 0),
                "ppt", open ? l.get("ppt") : null,
                "video_urls", o("video_id", id, "download_size", video ? gd(l, "size") : 0,
                        "download_url", video ? url : "", "high_definition_url", video ? url : "",
                        "standard_definition_url", video ? url : "", "fluency_definition_url", video ? url : "",
                        "length", video ? gi(l, "length") : 0),
                "audio_info", o("audio_url", video ? "" : url, "length", video ? 0 : gi(l, "length"),
                        "size", video ? 0 : gd(l, "size")));
    }

    private JsonObject liveRow(JsonObject c) {
        JsonObject t = teachers.get(gi(c, "teacher_id"));
        return o("cid", gi(c, "cid"), "title", gs(c, "title"), "cover", gs(c, "cover"), "teacher_name", gs(t, "username"),
                "teacher_title", gs(t, "title"), "status", gi(c.getAsJsonObject("live"), "status"),
                "start_time", gs(c, "start_time"), "joined_number", joins.get(gi(c, "cid")));
    }

    private JsonObject teacherRow(JsonObject t) {
        int uid = gi(t, "uid");
        return o("uid", uid, "username", gs(t, "username"), "cover", gs(t, "cover"),
                "profile_image_url", gs(t, "profile_image_url"), "title", gs(t, "title"), "description", gs(t, "description"),
                "course_total", vod().stream().filter(c -> gi(c, "teacher_id") == uid).count(),
                "live_total", lives().stream().filter(c -> gi(c, "teacher_id") == uid).count());
    }

    private String region(String id) {
        return regions.getOrDefault(id, id);
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int page = Math.max(1, r.i("page", 1)), size = r.i("pageSize", 20);
        if (size <= 0) size = 20;
        long from = (long) (page - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    private static <T> List<T> filter(List<T> list, Predicate<T> keep) {
        return list.stream().filter(keep).collect(Collectors.toList());
    }

    private static void checkPassword(String password) {
        need(password.length() >= 6, "密码至少6位");
    }

    private static void need(boolean ok, String msg) {
        if (!ok) throw fail(msg);
    }

    private static Fail fail(String msg) {
        return new Fail(FAILED, msg);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static long epoch(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    private static String token() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static byte[] sha1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String digest(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : sha1(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long fen(double yuan) {
        return Math.round(yuan * 100);
    }

    /** A sum of fen as a JSON number of yuan: whole yuan without a fraction. */
    private static Number money(long fen) {
        return fen % 100 == 0 ? (Number) (fen / 100) : (Number) (fen / 100.0);
    }

    private static List<Integer> ids(int id) {
        List<Integer> ids = new ArrayList<>();
        ids.add(id);
        return ids;
    }

    private static List<Integer> ints(JsonObject o, String k) {
        List<Integer> list = new ArrayList<>();
        for (JsonElement e : array(o, k)) list.add(e.getAsInt());
        return list;
    }

    private static JsonArray array(JsonObject o, String k) {
        return o.has(k) ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static List<JsonObject> list(JsonObject o, String k) {
        return objects(array(o, k));
    }

    private static List<JsonObject> objects(JsonElement array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array.getAsJsonArray()) list.add(e.getAsJsonObject());
        return list;
    }

    static int gi(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    static double gd(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : 0;
    }

    static String gs(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    /** A JSON object from key, value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }
}
