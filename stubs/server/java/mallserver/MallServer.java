/*
 * Serves a JSON API on a loopback port. The constructor loads the seed catalogue, turning its
 * relative activity and coupon times into real timestamps, and fills a route table keyed by
 * "METHOD path". Each request goes through exchange. It parses headers, query and a JSON or form
 * body into a Req and normalises the path. Then, before any handler runs, it waits on a gate set
 * by hold and answers HTTP 500 for a request queued by failNext. Handlers and the synchronized
 * test hooks share all mutable state under the server's own monitor, so only one request is
 * handled at a time, even on the four-thread pool. A handler fails by throwing ApiError through
 * failIf, find or parseNumber. exchange turns that, or any other RuntimeException as code 400,
 * into a {code, msg} body that is still sent with HTTP 200. Users, orders, lines, cart items and
 * addresses all take their ids from the one counter in seq.
 */
package mallserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import mallserver.Model.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * A stand-in replacement for the mall's API server, for tests and local runs. It serves the
 * endpoints the app's screens call (paths, methods, headers and parameter names as in
 * dkaibase.api.ApiService) on one port, over a small seed catalogue (mallserver/seed.json) and
 * real in-memory state: access and login tokens, users, SMS codes, addresses, cart, orders,
 * service orders, favourites, coupons, wallet and recharges.
 *
 * The SMS service is a stand-in: each code is made here and printed ("SMS to phone: code").
 * Payment signing and payment-state queries stand in for the billing service: they answer
 * unpaid (code 801) until a wallet payment or a test's own call (markOrderPaid,
 * markRechargePaid) changes that. Every reply is {code, msg, data}; code 200 is success.
 */
public final class MallServer {

    static final int OK = 200;
    static final int BAD_REQUEST = 400;
    static final int NOT_FOUND = 404;
    static final int BAD_ACCESS_TOKEN = 101;
    static final int NOT_LOGGED_IN = 105;
    static final int WRONG_VCODE = 402;
    static final int WRONG_PASSWORD = 403;
    static final int ALREADY_FAVOURITE = 209;
    static final int NO_SERVICE_DEALER = 211;
    static final int NO_WALLET = 212;
    static final int WRONG_PAY_PASSWORD = 213;
    static final int BALANCE_TOO_LOW = 214;
    static final int OUT_OF_STOCK = 724;
    static final int UNPAID = 801;
    static final int ALREADY_PAID = 803;
    static final long VCODE_LIFETIME_MS = 10 * 60 * 1000L;
    static final double NEARBY_KM = 100; // one metropolitan area

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Route> routes = new HashMap<>();
    private final Model.Seed seed;

    private final Set<String> accessTokens = new HashSet<>();
    private final Map<String, Integer> loginTokens = new HashMap<>();
    private final Map<String, String> bindTokens = new HashMap<>();
    private final Map<String, String[]> vcodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final Map<String, Recharge> recharges = new LinkedHashMap<>();
    private final List<Map<String, Object>> dealerApplications = new ArrayList<>();
    private final List<Map<String, Object>> visits = new ArrayList<>();
    private final Map<String, Semaphore> holds = new HashMap<>();
    private int nextId = 1;
    private int maxPageSize;
    private final Set<String> failing = new HashSet<>();

    interface Route {
        Object handle(Req r);
    }

    /** Any answer other than 200; becomes {code, msg}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private MallServer(int port) throws IOException {
        seed = loadSeed();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread t = new Thread(runnable, "mall-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        registerRoutes();
    }

    public static MallServer start(int port) {
        try {
            MallServer server = new MallServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the mall server on port " + port, e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        MallServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Mall server at " + server.url());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ test hooks

    /** The last SMS code sent to this phone (any type), or null. */
    public synchronized String lastVCode(String phone) {
        return lastCodes.get(phone);
    }

    /** The billing service reports the order paid: status 0 (to pay) becomes 1 (to ship). */
    public synchronized void markOrderPaid(int orderId) {
        Order o = must(orders.get(orderId), "no order " + orderId);
        if (o.status == 0) {
            o.status = 1;
            o.paymentTime = now();
        }
    }

    /** The billing service reports a recharge paid: its amount goes to the wallet. */
    public synchronized void markRechargePaid(String recordId) {
        Recharge rc = must(recharges.get(recordId), "no recharge " + recordId);
        if (!rc.paid) {
            rc.paid = true;
            credit(users.get(rc.userId), rc.amount, rc.paymentMethod, rc.recordId);
        }
    }

    public synchronized void topUpWallet(String phone, double amount) {
        credit(userByPhoneOrFail(phone), amount, 0, "T" + stamp() + seq());
    }

    /** The warehouse ships a paid order: status 1 becomes 3 (to receive), with a shipping code. */
    public synchronized void shipOrder(int orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.status != 1) {
            throw new IllegalStateException("order " + orderId + " is not waiting to ship");
        }
        o.status = 3;
        o.shippingMethods = 1;
        o.shippingCode = "XD" + stamp() + o.id;
    }

    /** 1 customer, 2 dealer. */
    public synchronized void setUserRole(String phone, int role) {
        userByPhoneOrFail(phone).userRole = role;
    }

    /** Lists come in pages of at most this many (0: as many as asked), so a test sees paging. */
    public synchronized void maxPageSize(int size) {
        maxPageSize = size;
    }

    /** The next request whose path and query start so fails with HTTP 500, as when the network drops. */
    public synchronized void failNext(String request) {
        failing.add(request);
    }

    /** The invitation web page's sign-up (outside the app): inviterPhone invited invitedPhone. */
    public synchronized void recordInvite(String inviterPhone, String invitedPhone) {
        userByPhoneOrFail(invitedPhone).invitedBy = userByPhoneOrFail(inviterPhone).id;
    }

    /** The dealer application sent with this phone (its fields as sent), or null. */
    public synchronized Map<String, Object> dealerApplication(String phone) {
        return dealerApplications.stream().filter(a -> phone.equals(a.get("phone"))).findFirst().orElse(null);
    }

    /** A slow network: the next request to this path waits, before it is handled, until the gate is released. */
    public Semaphore hold(String path) {
        Semaphore gate = new Semaphore(0);
        synchronized (holds) {
            holds.put(path, gate);
        }
        return gate;
    }

    /** A promotion outside the app gives the user count more of their first coupon. */
    public synchronized void giveCoupons(String phone, int count) {
        User u = userByPhoneOrFail(phone);
        for (int i = 0; i < count; i++) {
            UserCoupon uc = new UserCoupon();
            uc.coupon = u.coupons.get(0).coupon;
            u.coupons.add(uc);
        }
    }

    // ------------------------------------------------------------------ routes

    private void get(String path, Route route) {
        routes.put("GET " + path, route);
    }

    private void post(String path, Route route) {
        routes.put("POST " + path, route);
    }

    private void registerRoutes() {
        // account
        post("/dk/v1/get/accessToken", this::accessToken);
        post("/dk/v1/user/vcode", this::sendVCode);
        post("/dk/v1/user/login/reg", this::loginBySms);
        post("/dk/v1/user/login", this::loginByPassword);
        post("/dk/v1/user/vcode/update/password", this::resetPassword);
        post("/dk/v1/user/password/update", this::changePassword);
        post("/dk/v1/user/vcode/update/pay/password", this::setPayPassword);
        post("/dk/v1/user/info/update", this::updateUserInfo);
        get("/dk/v1/logout", this::logout);
        get("/dk/v1/third/user/wechat/login", this::thirdPartyLogin);
        post("/dk/v1/third/user/bind/phone", this::bindPhone);
        get("/dk/v1/invite/user/success/info", this::invitedUsers);
        post("/dk/v1/dealer/register", this::registerDealer);
        post("/dk/v1/visit/count/add", this::addVisit);
        // catalogue
        get("/dk/v1/advert/base", this::adverts);
        get("/dk/v1/category/all", r -> ok(map(seed.categories, c -> obj("id", c.id, "categoryName", c.categoryName,
                "categoryImgUrl", c.categoryImgUrl, "select", false))));
        get("/dk/v1/product/search", this::searchByLabel);
        get("/dk/v1/product/search/keyword", r -> paged(filter(listed(), p -> matches(p, r.q("key"))), r, this::productJson));
        get("/dk/v1/product/spell/group", r -> paged(filter(listed(), p -> p.spellGroup != null), r, this::productJson));
        get("/dk/v1/product/daily", this::dailyDeal);
        get("/dk/v1/product/base/many", this::productDetails);
        get("/dk/v1/product/related/recommend", this::relatedProducts);
        get("/dk/v1/coupon/product/search", this::couponProducts);
        get("/dk/v1/store/closest", this::closestStores);
        get("/dk/v1/area/list", this::areas);
        // favourites, addresses
        get("/dk/v1/user/iscollect", r -> currentUser(r).favourites.containsKey(r.i("pid"))
                ? err(ALREADY_FAVOURITE, "已收藏") : ok("未收藏", null));
        post("/dk/v1/user/collect/add", this::addFavourites);
        post("/dk/v1/user/collect/delete", this::deleteFavourites);
        get("/dk/v1/user/collect/list", this::favouriteList);
        get("/dk/v1/user/address/list", this::addressList);
        post("/dk/v1/user/address/add", r -> saveAddress(r, false));
        post("/dk/v1/user/address/update", r -> saveAddress(r, true));
        post("/dk/v1/user/address/delete", this::deleteAddresses);
        // cart, checkout
        get("/dk/v1/cart/list", this::cartList);
        post("/dk/v1/cart/add", this::addToCart);
        post("/dk/v1/cart/delete", this::deleteFromCart);
        post("/dk/v1/cart/qty/update", this::updateCartQty);
        post("/dk/v1/cart/install/update", this::updateCartInstall);
        post("/dk/v2/order/confirm/product/list", this::orderPreview);
        post("/dk/v1/order/confirm/invoice/info", r -> ok(currentUser(r).invoices.get(r.i("invoiceRiseType"))));
        get("/dk/v1/service/dealer", this::nearServiceDealers);
        post("/dk/v1/order/confirm", this::confirmOrder);
        post("/dk/v1/act/order/confirm", this::confirmActivityOrder);
        get("/coupon/v1/list", this::couponList);
        post("/coupon/v1/order/coupon/offer", this::couponsForGoods);
        // payment (the billing stand-in) and wallet
        get("/pay/app/alipay/sign", r -> paySign(r, 1));
        get("/pay/app/wechat/sign", r -> paySign(r, 2));
        get("/pay/alipay/order/query", this::orderPayState);
        get("/pay/app/wechat/order/query", this::orderPayState);
        get("/pay/app/alipay/wallet/sign", r -> rechargeSign(r, 1));
        get("/pay/app/wechat/wallet/sign", r -> rechargeSign(r, 2));
        get("/pay/alipay/wallet/query", this::rechargeState);
        get("/pay/app/wechat/wallet/query", this::rechargeState);
        post("/pay/wallet/walletpay", this::walletPay);
        get("/dk/v1/user/wallet", this::walletInfo);
        get("/dk/v1/user/consum/record", r -> paged(currentUser(r).records, r, x -> x));
        // orders and service orders
        get("/dk/v1/user/order/list", this::orderList);
        get("/dk/v1/user/order/dtl", r -> ok(orderDetailJson(order(currentUser(r), r.q("orderId")))));
        post("/dk/v1/user/order/confirm", this::confirmReceipt);
        get("/shipping/list", r -> {
            checkAccess(r);
            return ok(seed.express);
        });
        get("/dk/v1/service/order/list", this::serviceOrderList);
        get("/dk/v1/service/order/dtl", this::serviceOrderDetail);
        post("/dk/v1/service/order/confirm", this::completeService);
        post("/dk/v1/service/order/comment", this::commentService);
    }

    // ------------------------------------------------------------------ account

    private Object accessToken(Req r) {
        String token = "AT" + randomHex(16);
        accessTokens.add(token);
        return ok(token);
    }

    /** Types: "1" log in or register, "2" login password, "3" pay password, "4" wallet pay, "5" bind phone. */
    private Object sendVCode(Req r) {
        checkAccess(r);
        String type = r.s("type");
        String phone = r.s("phone");
        failIf(!Arrays.asList("1", "2", "3", "4", "5").contains(type), BAD_REQUEST, "验证码类型错误");
        checkPhone(phone);
        failIf("234".contains(type) && userByPhone(phone) == null, NOT_FOUND, "该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        vcodes.put(phone + "|" + type, new String[]{code, String.valueOf(System.currentTimeMillis() + VCODE_LIFETIME_MS)});
        lastCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return ok("验证码已发送", null);
    }

    /** A wrong, missing or expired code fails; a good one is used up when consume is set. */
    private void checkVCode(String phone, String type, String code, boolean consume) {
        String[] sent = vcodes.get(phone + "|" + type);
        failIf(sent == null || code == null || !sent[0].equals(code.trim())
                || Long.parseLong(sent[1]) < System.currentTimeMillis(), WRONG_VCODE, "验证码错误或已过期");
        if (consume) {
            vcodes.remove(phone + "|" + type);
        }
    }

    private Object loginBySms(Req r) {
        checkAccess(r);
        String phone = r.s("phone");
        checkPhone(phone);
        checkVCode(phone, "1", r.s("vcode"), true);
        User u = userByPhone(phone);
        return u == null ? ok(loginData(newUser(phone, null), true)) : ok(loginData(u, false));
    }

    private Object loginByPassword(Req r) {
        checkAccess(r);
        String account = first(r.s("account"), "?");
        User u = find(users.values(), x -> account.equals(x.account) || account.equals(x.phone), WRONG_PASSWORD, "账号或密码错误");
        failIf(u.password == null, WRONG_PASSWORD, "该账号未设置密码，请使用验证码登录");
        failIf(!u.password.equals(r.s("password")), WRONG_PASSWORD, "账号或密码错误");
        return ok(loginData(u, false));
    }

    private Object resetPassword(Req r) {
        checkAccess(r);
        String phone = r.s("phone");
        User u = userByPhone(phone);
        failIf(u == null, NOT_FOUND, "该手机号未注册");
        requireText(r.s("password"), "请输入新密码");
        checkVCode(phone, "2", r.s("vcode"), true);
        u.password = r.s("password");
        return ok("密码已重置", null);
    }

    private Object changePassword(Req r) {
        User u = currentUser(r);
        String pw = r.s("newPsw");
        failIf(u.password == null || !u.password.equals(r.s("oldPsw")), WRONG_PASSWORD, "原密码错误");
        requireText(pw, "请输入新密码");
        failIf(!pw.equals(r.s("confirmPsw")), BAD_REQUEST, "两次输入的密码不一致");
        u.password = pw;
        return ok("密码已修改", null);
    }

    private Object setPayPassword(Req r) {
        User u = currentUser(r);
        failIf(notEmpty(r.s("phone")) && !r.s("phone").equals(u.phone), BAD_REQUEST, "手机号与当前账号不一致");
        requireText(r.s("password"), "请输入支付密码");
        checkVCode(u.phone, "3", r.s("vcode"), true);
        u.payPassword = r.s("password");
        return ok("支付密码已设置", null);
    }

    private Object updateUserInfo(Req r) {
        User u = currentUser(r);
        u.nickname = notEmpty(r.s("nickname")) ? r.s("nickname").trim() : u.nickname;
        u.sex = r.i("sex") == 1 || r.i("sex") == 2 ? r.i("sex") : u.sex;
        return ok("修改成功", null);
    }

    private Object logout(Req r) {
        currentUser(r);
        loginTokens.remove(r.header("loginToken"));
        return ok("已退出登录", null);
    }

    /** The code names the third-party identity (the stand-in skips the real code exchange). */
    private Object thirdPartyLogin(Req r) {
        checkAccess(r);
        requireText(r.q("code"), "授权失败");
        String wxid = "wx-" + r.q("code");
        for (User u : users.values()) {
            if (wxid.equals(u.wxid)) {
                return ok(loginData(u, false));
            }
        }
        String token = "BT" + randomHex(16);
        bindTokens.put(token, wxid);
        return ok(obj("isPhoneBind", false, "isNewUser", true, "token", token, "user", obj("id", 0, "account", "",
                "nickname", "新用户", "sex", 0, "headImgUrl", "", "phone", "", "userRole", 1, "wxid", wxid)));
    }

    private Object bindPhone(Req r) {
        checkAccess(r);
        String wxid = bindTokens.get(r.s("token"));
        failIf(wxid == null, BAD_REQUEST, "绑定凭证无效，请重新登录");
        String phone = r.s("phone");
        checkPhone(phone);
        User u = userByPhone(phone);
        failIf(u != null && u.wxid != null && !u.wxid.equals(wxid), BAD_REQUEST, "该手机号已绑定其他第三方账号");
        checkVCode(phone, "5", r.s("vcode"), true);
        boolean isNew = u == null;
        u = isNew ? newUser(phone, first(r.s("loginPassword"))) : u;
        u.wxid = wxid;
        bindTokens.remove(r.s("token"));
        return ok(loginData(u, isNew));
    }

    private Object invitedUsers(Req r) {
        User u = currentUser(r);
        List<User> invited = filter(users.values(), x -> x.invitedBy == u.id);
        return ok(obj("successCount", invited.size(), "inviteUserList",
                map(slice(invited, r.i("page"), r.i("size")), x -> obj("account", x.account, "regTime", x.regTime))));
    }

    private Object registerDealer(Req r) {
        checkAccess(r);
        failIf(!notEmpty(r.s("cname")) && !(notEmpty(r.s("firstName")) && notEmpty(r.s("lastName"))), BAD_REQUEST, "请填写姓名");
        // What the form itself requires; city, area, address and company details may be blank.
        String[][] required = {{"company", "公司名称"}, {"phone", "联系电话"}, {"province", "省份"}};
        for (String[] field : required) {
            requireText(r.s(field[0]), "请填写" + field[1]);
        }
        checkPhone(r.s("phone"));
        failIf(dealerApplications.stream().anyMatch(a -> r.s("phone").equals(a.get("phone"))), BAD_REQUEST, "该手机号已提交过申请");
        Map<String, Object> application = r.fields();
        application.put("createTime", now());
        dealerApplications.add(application);
        return ok("申请已提交", null);
    }

    private Object addVisit(Req r) {
        checkAccess(r);
        Map<String, Object> visit = r.fields();
        visit.put("userId", loginTokens.get(r.header("loginToken")));
        visit.put("time", now());
        visits.add(visit);
        return ok(null);
    }

    // ------------------------------------------------------------------ catalogue

    private Object adverts(Req r) {
        List<Advert> found = filter(seed.adverts, a -> a.pages.equals(r.q("pages"))
                && (r.q("positions") == null || a.positions.equals(r.q("positions"))));
        return ok(map(found, a -> obj("name", a.name, "imgUrl", a.imgUrl, "type", a.type, "links", a.links,
                "pages", a.pages, "positions", a.positions)));
    }

    /** One entry per product: the first variant of each spu. */
    private List<Product> listed() {
        Set<String> spus = new HashSet<>();
        return filter(seed.products, p -> spus.add(p.spu));
    }

    private static boolean matches(Product p, String key) {
        return (p.title + " " + p.subTitle).toLowerCase().contains(key == null ? "" : key.trim().toLowerCase());
    }

    /** lable new, hot, suit, made or single; categoryId narrows it when given. */
    private Object searchByLabel(Req r) {
        String label = r.q("lable");
        int categoryId = r.i("categoryId");
        return paged(filter(listed(), p -> (label == null || p.labels.contains(label))
                && (categoryId <= 0 || p.categoryId == categoryId)), r, this::productJson);
    }

    private Object dailyDeal(Req r) {
        List<Product> deals = filter(seed.products, p -> p.special != null && now().compareTo(p.special.endTime) < 0);
        return ok(deals.isEmpty() ? null : productJson(deals.get(0)));
    }

    /** Every variant of the product's spu; the screen picks the one with the id it asked for. */
    private Object productDetails(Req r) {
        Product p = product(r.i("id"));
        return ok(map(filter(seed.products, x -> x.spu.equals(p.spu)), this::productJson));
    }

    private Object relatedProducts(Req r) {
        Product p = product(r.i("id"));
        List<Product> related = filter(listed(), x -> !x.spu.equals(p.spu));
        related.sort(Comparator.comparingInt(x -> x.categoryId == p.categoryId ? 0 : 1));
        return ok(map(related.subList(0, Math.min(4, related.size())), this::productJson));
    }

    /** useType 1: all goods but excludeProductIds; 2: only useIds. */
    private Object couponProducts(Req r) {
        List<String> useIds = ids(r.q("useIds"));
        List<String> excluded = ids(r.q("excludeProductIds"));
        boolean limited = r.i("useType") == 2;
        return paged(filter(limited ? seed.products : listed(), p -> matches(p, r.q("key"))
                && (limited ? useIds.contains("" + p.id) : !excluded.contains("" + p.id))), r, this::productJson);
    }

    /** The stores of the city given; with no city, those within NEARBY_KM of the position. */
    private Object closestStores(Req r) {
        checkAccess(r);
        String city = r.q("scity");
        double lon = parseDouble(r.q("longitude"));
        double lat = parseDouble(r.q("latitude"));
        List<Store> found = filter(seed.stores, s -> !notEmpty(city) || city.equals(s.scity));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store s : found) {
            double km = Double.isNaN(lon) || Double.isNaN(lat) ? 0 : distanceKm(lat, lon, s.latitude, s.longitude);
            if (!notEmpty(city) && km > NEARBY_KM) {
                continue;
            }
            list.add(obj("id", s.id, "sname", s.sname, "scity", s.scity, "saddress", s.saddress, "sphone", s.sphone,
                    "beginBusiness", s.beginBusiness, "endBusiness", s.endBusiness,
                    "longitude", s.longitude, "latitude", s.latitude, "distance", round2(km)));
        }
        list.sort(Comparator.comparingDouble(m -> (Double) m.get("distance")));
        return ok(list);
    }

    private Object areas(Req r) {
        checkAccess(r);
        List<Area> found = filter(seed.areas, a -> a.level == r.i("level") && (r.i("parentId") <= 0 || a.parentId == r.i("parentId")));
        return ok(map(found, a -> obj("id", a.id, "regionName", a.regionName, "level", a.level, "parentId", a.parentId)));
    }

    // ------------------------------------------------------------------ favourites, addresses

    private Object addFavourites(Req r) {
        User u = currentUser(r);
        List<String> ids = ids(r.s("ids"));
        failIf(ids.isEmpty(), BAD_REQUEST, "请选择商品");
        for (String id : ids) {
            product(parseInt(id));
        }
        for (String id : ids) {
            u.favourites.putIfAbsent(parseInt(id), System.currentTimeMillis());
        }
        return ok("收藏成功", null);
    }

    private Object deleteFavourites(Req r) {
        User u = currentUser(r);
        for (String id : ids(r.s("ids"))) {
            u.favourites.remove(parseInt(id));
        }
        return ok("已取消收藏", null);
    }

    private Object favouriteList(Req r) {
        User u = currentUser(r);
        List<Integer> pids = new ArrayList<>(u.favourites.keySet());
        Collections.reverse(pids);
        return paged(pids, r, pid -> {
            Map<String, Object> m = productJson(product(pid));
            m.put("collectDate", u.favourites.get(pid));
            return m;
        });
    }

    private Object addressList(Req r) {
        List<Address> list = new ArrayList<>(currentUser(r).addresses);
        list.sort(Comparator.comparingInt(a -> -a.isDefault));
        return ok(list);
    }

    /** At most five; isDefault 1 moves the default here; the first address is always a default. */
    private Object saveAddress(Req r, boolean update) {
        User u = currentUser(r);
        failIf(!update && u.addresses.size() >= 5, BAD_REQUEST, "最多保存5个收货地址");
        Address a = update ? address(u, r.i("id")) : new Address();
        for (String field : Arrays.asList("userName", "userPhone", "province", "city", "area", "address")) {
            requireText(r.s(field), "请完整填写收货信息");
        }
        a.userName = r.s("userName").trim();
        a.userPhone = r.s("userPhone").trim();
        a.country = first(r.s("country"), "中国");
        a.province = r.s("province").trim();
        a.city = r.s("city").trim();
        a.area = r.s("area").trim();
        a.address = r.s("address").trim();
        a.postCode = first(r.s("postCode"), "");
        if (r.i("isDefault") == 1) {
            u.addresses.forEach(other -> other.isDefault = 0);
        }
        a.isDefault = r.i("isDefault") == 1 ? 1 : 0;
        if (!update) {
            a.id = seq();
            a.userId = u.id;
            u.addresses.add(a);
        }
        ensureDefaultAddress(u);
        return ok(update ? "地址已修改" : "地址已添加", a.id);
    }

    private Object deleteAddresses(Req r) {
        User u = currentUser(r);
        List<String> ids = ids(r.s("ids"));
        failIf(ids.isEmpty(), BAD_REQUEST, "请选择地址");
        for (String id : ids) {
            u.addresses.remove(address(u, parseInt(id)));
        }
        ensureDefaultAddress(u);
        return ok("地址已删除", null);
    }

    private void ensureDefaultAddress(User u) {
        if (!u.addresses.isEmpty() && u.addresses.stream().noneMatch(a -> a.isDefault == 1)) {
            u.addresses.get(0).isDefault = 1;
        }
    }

    private Address address(User u, int id) {
        return find(u.addresses, a -> a.id == id, NOT_FOUND, "收货地址不存在");
    }

    // ------------------------------------------------------------------ cart

    private Object cartList(Req r) {
        User u = currentUser(r);
        return ok(map(u.cart, c -> {
            Product p = product(c.pid);
            Map<String, Object> m = productJson(p);
            m.putAll(obj("id", c.id, "pid", c.pid, "qty", c.qty, "install", c.install, "productQty", p.qty,
                    "installPrice", installFee(u, p, c.qty, c.install), "attributesMap", attributesMap(p), "check", false));
            return m;
        }));
    }

    /** Merges by pid; the whole list is checked (stock counts what is already in the cart) before any change. */
    private Object addToCart(Req r) {
        User u = currentUser(r);
        JsonArray items = r.array();
        failIf(items.size() == 0, BAD_REQUEST, "请选择商品");
        for (JsonElement e : items) {
            Product p = sellable(num(e, "pid"));
            CartItem existing = cartItemByPid(u, p.id);
            failIf(num(e, "qty") < 1, BAD_REQUEST, "数量至少为1");
            failIf(num(e, "qty") + (existing == null ? 0 : existing.qty) > p.qty, BAD_REQUEST, p.title + " 库存不足");
        }
        for (JsonElement e : items) {
            Product p = product(num(e, "pid"));
            CartItem c = cartItemByPid(u, p.id);
            if (c == null) {
                c = new CartItem();
                c.id = seq();
                c.pid = p.id;
                u.cart.add(c);
            }
            c.qty += num(e, "qty");
            c.install = p.isInstall == 1 && num(e, "install") == 1 ? 1 : 0;
        }
        return ok("加入购物车成功", null);
    }

    private Object deleteFromCart(Req r) {
        User u = currentUser(r);
        JsonArray items = r.array();
        failIf(items.size() == 0, BAD_REQUEST, "请选择要删除的商品");
        for (JsonElement e : items) {
            cartItem(u, num(e, "id"));
        }
        for (JsonElement e : items) {
            u.cart.remove(cartItem(u, num(e, "id")));
        }
        return ok("删除成功", null);
    }

    private Object updateCartQty(Req r) {
        User u = currentUser(r);
        CartItem c = cartItem(u, r.i("id"));
        Product p = product(c.pid);
        failIf(r.i("qty") < 1, BAD_REQUEST, "数量至少为1");
        failIf(r.i("qty") > p.qty, BAD_REQUEST, "库存不足");
        c.qty = r.i("qty");
        c.install = r.s("isInstall") == null ? c.install : p.isInstall == 1 && r.i("isInstall") == 1 ? 1 : 0;
        return ok("修改成功", null);
    }

    private Object updateCartInstall(Req r) {
        User u = currentUser(r);
        CartItem c = cartItem(u, r.i("id"));
        failIf(r.i("install") == 1 && product(c.pid).isInstall != 1, BAD_REQUEST, "该商品不提供安装服务");
        c.install = r.i("install") == 1 ? 1 : 0;
        return ok("修改成功", null);
    }

    private CartItem cartItem(User u, int id) {
        return find(u.cart, c -> c.id == id, NOT_FOUND, "购物车中没有该商品");
    }

    private CartItem cartItemByPid(User u, int pid) {
        return firstOrNull(u.cart, c -> c.pid == pid);
    }

    // ------------------------------------------------------------------ checkout

    /** Order lines from a list of {pid, qty, install} at this user's prices (dealers: dealPrice, no install). */
    private List<OrderLine> linesFrom(User u, JsonArray items) {
        failIf(items == null || items.size() == 0, BAD_REQUEST, "请选择商品");
        List<OrderLine> lines = new ArrayList<>();
        for (JsonElement e : items) {
            Product p = sellable(num(e, "pid"));
            failIf(num(e, "qty") < 1, BAD_REQUEST, "数量至少为1");
            failIf(num(e, "qty") > p.qty, OUT_OF_STOCK, p.title + " 库存不足");
            lines.add(line(u, p, num(e, "qty"), num(e, "install"), u.userRole == 2 ? p.dealPrice : p.nowPrice));
        }
        return lines;
    }

    private OrderLine line(User u, Product p, int qty, int install, double price) {
        OrderLine l = new OrderLine();
        l.id = seq();
        l.pid = p.id;
        l.qty = qty;
        l.price = price;
        l.install = p.isInstall == 1 && install == 1 && u.userRole != 2 ? 1 : 0;
        l.installFee = installFee(u, p, qty, l.install);
        l.title = p.title;
        l.imgUrl = p.imgs.isEmpty() ? "" : p.imgs.get(0);
        l.attributesMap = attributesMap(p);
        l.attributes = p.attributes.stream().map(a -> a.keyName + ":" + a.valueName).collect(Collectors.joining(";"));
        return l;
    }

    /** What the confirm screen shows: lines, install fees, the best coupon and the total. */
    private Object orderPreview(Req r) {
        User u = currentUser(r);
        List<OrderLine> lines = linesFrom(u, r.array());
        List<Object> cpList = new ArrayList<>();
        double goods = 0;
        double install = 0;
        for (OrderLine l : lines) {
            Product p = product(l.pid);
            CartItem c = cartItemByPid(u, p.id);
            Map<String, Object> m = productJson(p);
            m.putAll(obj("id", c == null ? 0 : c.id, "userId", u.id, "pid", p.id, "qty", l.qty, "install", l.install,
                    "totalPrice", round2(l.price * l.qty), "productQty", p.qty, "installPrice", l.installFee,
                    "attributesMap", l.attributesMap, "categoryIds", Collections.singletonList(p.categoryId),
                    "lablesIds", p.labels));
            cpList.add(m);
            goods += l.price * l.qty;
            install += l.installFee;
        }
        Object[] best = u.userRole == 2 ? null : bestCoupon(u, lines); // dealers get no order coupon
        double offer = best == null ? 0 : (Double) best[0];
        return ok(obj("total", round2(goods + install - offer), "installFeeTotal", round2(install),
                "cashBack", 0.0, "installCashBack", 0.0, "cpList", cpList,
                "orderCoupon", best == null ? null : obj("offerPrice", offer, "coupon", couponJson((Coupon) best[1]))));
    }

    private Object nearServiceDealers(Req r) {
        Address a = address(currentUser(r), r.i("addressId"));
        List<ServiceDealer> found = filter(seed.serviceDealers, d -> d.city.equals(a.city));
        failIf(found.isEmpty(), NO_SERVICE_DEALER, "该地址附近暂无服务商");
        return ok(map(found, this::dealerJson));
    }

    /** Lines from the cart items given; install lines get a service dealer (the one chosen, else one in the city). */
    private Object confirmOrder(Req r) {
        User u = currentUser(r);
        JsonElement cartList = r.object().get("cartList");
        Order o = newOrder(u, r, linesFrom(u, cartList != null && cartList.isJsonArray() ? cartList.getAsJsonArray() : null), "1", 0);
        if (o.lines.stream().anyMatch(l -> l.install == 1)) {
            int wanted = r.i("serviceDealerId");
            failIf(wanted > 0 && dealer(wanted) == null, NOT_FOUND, "服务商不存在");
            List<ServiceDealer> near = filter(seed.serviceDealers, d -> d.city.equals(o.address.city));
            o.serviceDealerId = wanted > 0 ? wanted : near.isEmpty() ? 0 : near.get(0).id;
        }
        if (notEmpty(r.s("couponCode"))) {
            List<UserCoupon> usable = filter(u.coupons, c -> c.coupon.couponCode.equals(r.s("couponCode")) && couponState(c) == 0);
            o.offer = usable.isEmpty() ? 0 : couponOffer(usable.get(0).coupon, o.lines);
            failIf(o.offer <= 0, BAD_REQUEST, "优惠券不可用");
            usable.get(0).used = true;
            o.couponCode = r.s("couponCode");
        }
        placeOrder(u, o);
        for (OrderLine l : o.lines) {
            u.cart.remove(cartItemByPid(u, l.pid));
        }
        return ok("下单成功", o.id);
    }

    /** actType 1 group-buy (groupPrice, dealers dealGroupPrice), 2 daily deal (specialPrice, not for dealers). */
    private Object confirmActivityOrder(Req r) {
        User u = currentUser(r);
        Product p = sellable(r.i("pid"));
        int qty = r.i("qty");
        failIf(qty < 1, BAD_REQUEST, "数量至少为1");
        failIf(qty > p.qty, OUT_OF_STOCK, p.title + " 库存不足");
        int actType = r.i("actType");
        failIf(actType != 1 && actType != 2, BAD_REQUEST, "活动类型错误");
        SpellGroup g = p.spellGroup;
        Special s = p.special;
        if (actType == 1) {
            failIf(g == null, BAD_REQUEST, "该商品没有拼团活动");
            checkWindow(g.startTime, g.endTime, "拼团");
        } else {
            failIf(s == null, BAD_REQUEST, "该商品没有特惠活动");
            failIf(u.userRole == 2, BAD_REQUEST, "经销商不能参加每日特惠");
            checkWindow(s.startTime, s.endTime, "特惠");
            failIf(s.saleCount + qty > s.limitNum, BAD_REQUEST, "特惠名额不足");
        }
        double price = actType == 2 ? s.specialPrice : u.userRole == 2 ? g.dealGroupPrice : g.groupPrice;
        Order o = newOrder(u, r, Collections.singletonList(line(u, p, qty, 0, price)), actType == 1 ? "2" : "3",
                actType == 1 ? g.gid : s.sid);
        if (actType == 1) {
            g.joinGroupNum += qty;
        } else {
            s.saleCount += qty;
        }
        placeOrder(u, o);
        return ok("下单成功", o.id);
    }

    private void checkWindow(String start, String end, String what) {
        failIf(now().compareTo(start) < 0, BAD_REQUEST, what + "活动未开始");
        failIf(now().compareTo(end) > 0, BAD_REQUEST, what + "活动已结束");
    }

    /** An order (not stored yet) with address, pay method (1, 2 or 3), invoice and message checked. */
    private Order newOrder(User u, Req r, List<OrderLine> lines, String orderType, int actId) {
        failIf(r.i("addressId") <= 0, BAD_REQUEST, "请选择收货地址");
        Address a = address(u, r.i("addressId"));
        failIf(r.i("payMethodId") < 1 || r.i("payMethodId") > 3, BAD_REQUEST, "请选择支付方式");
        Order o = new Order();
        o.address = GSON.fromJson(GSON.toJson(a), Address.class);
        o.paymentMethod = r.i("payMethodId");
        o.invoice = invoice(r.object().get("invoice"));
        o.userMsg = first(r.s("msg"), "");
        o.source = first(r.s("source"), "android");
        o.orderType = orderType;
        o.actId = actId;
        o.lines.addAll(lines);
        return o;
    }

    /** Stores the order: number, time, totals = goods + install fees - coupon; stock goes down. */
    private void placeOrder(User u, Order o) {
        o.id = seq();
        o.userId = u.id;
        o.orderNumber = "DK" + stamp() + String.format("%04d", o.id);
        o.createTime = now();
        double goods = 0;
        for (OrderLine l : o.lines) {
            goods += l.price * l.qty;
            o.installFee += l.installFee;
            product(l.pid).qty -= l.qty;
        }
        o.installFee = round2(o.installFee);
        o.total = round2(Math.max(0, goods + o.installFee - o.offer));
        if (o.invoice != null) {
            u.invoices.put(o.invoice.invoiceRiseType, o.invoice);
        }
        orders.put(o.id, o);
    }

    /** invoiceRiseType 0 none, 1 personal (name), 2 company (name and a 15-20 character tax number). */
    private Invoice invoice(JsonElement e) {
        Invoice inv = e != null && e.isJsonObject() ? GSON.fromJson(e, Invoice.class) : null;
        if (inv == null || inv.invoiceRiseType == 0) {
            return null;
        }
        failIf(inv.invoiceRiseType == 1 && !notEmpty(inv.personalName), BAD_REQUEST, "请填写个人发票抬头");
        failIf(inv.invoiceRiseType == 2 && !notEmpty(inv.companyName), BAD_REQUEST, "请填写单位名称");
        int taxLength = inv.taxpayerNumber == null ? 0 : inv.taxpayerNumber.trim().length();
        failIf(inv.invoiceRiseType == 2 && (taxLength < 15 || taxLength > 20), BAD_REQUEST, "纳税人识别号应为15-20位");
        return inv;
    }

    // ------------------------------------------------------------------ coupons

    /** 0 usable, 1 used, 2 expired. */
    private int couponState(UserCoupon uc) {
        return uc.used ? 1 : now().compareTo(uc.coupon.endTime) > 0 ? 2 : 0;
    }

    /** What the coupon takes off these lines, or 0 when it does not apply or the threshold is not met. */
    private double couponOffer(Coupon c, List<OrderLine> lines) {
        double eligible = 0;
        for (OrderLine l : lines) {
            boolean applies = c.useType == 2 ? ids(c.useIds).contains("" + l.pid) : !ids(c.excludeProductIds).contains("" + l.pid);
            eligible += applies ? l.price * l.qty : 0;
        }
        return eligible > 0 && eligible >= c.fullAmount ? Math.min(c.offer, eligible) : 0;
    }

    /** {offerPrice, coupon} of the largest usable offer, or null. */
    private Object[] bestCoupon(User u, List<OrderLine> lines) {
        Object[] best = null;
        for (UserCoupon uc : u.coupons) {
            double offer = couponState(uc) == 0 ? couponOffer(uc.coupon, lines) : 0;
            if (offer > 0 && (best == null || offer > (Double) best[0])) {
                best = new Object[]{offer, uc.coupon};
            }
        }
        return best;
    }

    private Map<String, Object> couponJson(Coupon c) {
        return obj("couponType", c.couponType, "couponCode", c.couponCode, "couponName", c.couponName,
                "couponDescription", c.couponDescription, "fullAmount", c.fullAmount, "offer", c.offer,
                "discount", 0.0, "discountMaxAmount", 0.0, "startTime", c.startTime, "endTime", c.endTime,
                "useType", c.useType, "useIds", c.useIds, "excludeProductIds", c.excludeProductIds,
                "useIdList", ids(c.useIds), "excludeProductIdList", ids(c.excludeProductIds));
    }

    private Object couponList(Req r) {
        User u = currentUser(r);
        return paged(filter(u.coupons, uc -> couponState(uc) == r.i("status")), r, uc -> couponJson(uc.coupon));
    }

    private Object couponsForGoods(Req r) {
        User u = currentUser(r);
        List<OrderLine> lines = linesFrom(u, r.array());
        List<Map<String, Object>> list = new ArrayList<>();
        for (UserCoupon uc : filter(u.coupons, c -> couponState(c) == 0 && couponOffer(c.coupon, lines) > 0)) {
            list.add(obj("offerPrice", couponOffer(uc.coupon, lines), "coupon", couponJson(uc.coupon)));
        }
        list.sort(Comparator.comparingDouble(m -> -(Double) m.get("offerPrice")));
        return ok(list);
    }

    // ------------------------------------------------------------------ payment and wallet

    /** method 1: data is an order-info string; 2: data is the app pay request fields. */
    private Object paySign(Req r, int method) {
        Order o = order(currentUser(r), r.q("orderId"));
        failIf(o.status != 0, ALREADY_PAID, "订单已支付");
        o.paymentMethod = method;
        return ok(method == 1 ? orderInfo(o.orderNumber, o.total, "订单" + o.orderNumber) : appPayRequest(o.orderNumber, o.total));
    }

    private Object orderPayState(Req r) {
        checkAccess(r);
        Order o = order(null, r.q("orderId"));
        failIf(o.status == 0, UNPAID, "订单未支付");
        return ok("支付成功", obj("orderId", o.id, "orderNumber", o.orderNumber, "status", o.status));
    }

    /** A pending recharge record; only the billing service (a test hook) marks it paid. */
    private Object rechargeSign(Req r, int method) {
        User u = currentUser(r);
        double amount = parseDouble(r.q("consumAmount"));
        failIf(Double.isNaN(amount) || amount <= 0 || amount > 1000000, BAD_REQUEST, "充值金额不正确");
        Recharge rc = new Recharge();
        rc.recordId = "R" + stamp() + seq();
        rc.userId = u.id;
        rc.amount = round2(amount);
        rc.paymentMethod = method;
        recharges.put(rc.recordId, rc);
        Map<String, Object> data = method == 1 ? obj("result", orderInfo(rc.recordId, rc.amount, "钱包充值"))
                : appPayRequest(rc.recordId, rc.amount);
        data.put("recordId", rc.recordId);
        return ok(data);
    }

    private Object rechargeState(Req r) {
        checkAccess(r);
        Recharge rc = recharges.get(r.q("recordId"));
        failIf(rc == null, NOT_FOUND, "充值记录不存在");
        failIf(!rc.paid, UNPAID, "充值未完成");
        return ok("充值成功", obj("recordId", rc.recordId, "amount", rc.amount));
    }

    /** Needs a wallet, an SMS code of type "4", the pay password and enough balance, in that order. */
    private Object walletPay(Req r) {
        User u = currentUser(r);
        Order o = order(u, r.s("orderId"));
        failIf(o.status != 0, ALREADY_PAID, "订单已支付");
        failIf(u.payPassword == null, NO_WALLET, "未开通钱包，请先设置支付密码");
        checkVCode(u.phone, "4", r.s("mobileCode"), false);
        failIf(!u.payPassword.equals(r.s("payPassword")), WRONG_PAY_PASSWORD, "支付密码错误");
        failIf(u.balance + 1e-9 < o.total, BALANCE_TOO_LOW, "余额不足");
        checkVCode(u.phone, "4", r.s("mobileCode"), true);
        u.balance = round2(u.balance - o.total);
        o.status = 1;
        o.paymentMethod = 3;
        o.paymentTime = now();
        u.records.add(0, obj("payType", 2, "consumAmount", o.total, "totalAmount", u.balance,
                "serialNumber", "W" + stamp() + seq(), "description", "订单支付 " + o.orderNumber,
                "paymentMethod", 3, "paymentTime", o.paymentTime, "remark", ""));
        return ok("支付成功", o.id);
    }

    private void credit(User u, double amount, int method, String serial) {
        if (amount <= 0) {
            throw new IllegalArgumentException("amount must be positive");
        }
        u.balance = round2(u.balance + amount);
        u.records.add(0, obj("payType", 1, "consumAmount", round2(amount), "totalAmount", u.balance,
                "serialNumber", serial, "description", "钱包充值", "paymentMethod", method, "paymentTime", now(), "remark", ""));
    }

    private Object walletInfo(Req r) {
        User u = currentUser(r);
        failIf(u.payPassword == null, NO_WALLET, "未开通钱包，请先设置支付密码");
        return ok(obj("userId", u.id, "amount", u.balance, "status", 1));
    }

    private String orderInfo(String tradeNo, double amount, String subject) {
        String biz = GSON.toJson(obj("out_trade_no", tradeNo, "total_amount", String.format("%.2f", amount),
                "subject", subject, "product_code", "APP_PAY"));
        String unsigned = "app_id=2021000000000001&biz_content=" + enc(biz) + "&charset=utf-8&format=json"
                + "&method=trade.app.pay&notify_url=" + enc(url() + "pay/notify") + "&sign_type=RSA2&timestamp="
                + enc(now()) + "&version=1.0";
        return unsigned + "&sign=" + enc(sha256(unsigned));
    }

    private Map<String, Object> appPayRequest(String tradeNo, double amount) {
        Map<String, Object> m = obj("appId", "wx0000000000000001", "partnerId", "1900000001",
                "prepayId", "wx" + stamp() + randomHex(8), "nonceStr", randomHex(16),
                "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "packageX", "Sign=AppPay",
                "outTradeNo", tradeNo, "totalFee", Math.round(amount * 100));
        m.put("sign", sha256(GSON.toJson(m)).toUpperCase());
        return m;
    }

    // ------------------------------------------------------------------ orders

    /** status "0" to pay, "1" to ship, "3" to receive, "4" done; none = all. Newest first. */
    private Object orderList(Req r) {
        User u = currentUser(r);
        String status = r.q("status");
        List<Order> found = filter(orders.values(), o -> o.userId == u.id && (!notEmpty(status) || ("" + o.status).equals(status.trim())));
        Collections.reverse(found);
        return paged(found, r, this::orderJson);
    }

    private Object confirmReceipt(Req r) {
        Order o = order(currentUser(r), r.s("orderId"));
        failIf(o.status != 3, BAD_REQUEST, "订单当前状态不能确认收货");
        o.status = 4;
        o.finishTime = now();
        return ok("已确认收货", null);
    }

    /** The list shape (GetUserOrderListBean: sbd there is a String, so it is left out). */
    private Map<String, Object> orderJson(Order o) {
        Address a = o.address;
        return obj("id", o.id, "userId", o.userId, "orderNumber", o.orderNumber, "status", o.status,
                "createTime", o.createTime, "paymentMethod", o.paymentMethod, "paymentTime", o.paymentTime,
                "finishTime", o.finishTime, "shippingMethods", o.shippingMethods, "shippingCode", o.shippingCode,
                "offer", o.offer, "installFee", o.installFee, "fare", 0, "total", o.total, "userMsg", o.userMsg,
                "userName", a.userName, "userPhone", a.userPhone, "country", a.country, "province", a.province,
                "city", a.city, "area", a.area, "address", a.address, "postCode", a.postCode,
                "serviceDealerId", o.serviceDealerId, "source", o.source, "serviceStatus", o.serviceStatus,
                "isRepeatBuy", 0, "orderType", o.orderType, "actId", o.actId, "couponCode", o.couponCode,
                "productList", map(o.lines, l -> lineJson(o, l)));
    }

    private Map<String, Object> orderDetailJson(Order o) {
        Map<String, Object> m = orderJson(o);
        ServiceDealer d = dealer(o.serviceDealerId);
        m.putAll(obj("invoice", o.invoice, "serviceScore", o.serviceScore, "serviceComment", o.serviceComment,
                "sbd", d == null ? null : dealerJson(d)));
        return m;
    }

    private Map<String, Object> lineJson(Order o, OrderLine l) {
        return obj("id", l.id, "orderNumber", o.orderNumber, "cartId", 0, "pid", l.pid, "commodityNum", l.qty,
                "price", l.price, "imgUrl", l.imgUrl, "title", l.title, "attributes", l.attributes,
                "install", l.install, "installFee", l.installFee, "attributesMap", l.attributesMap);
    }

    /** By id: every screen sends the numeric id under orderId (OrderDetail's parameter is only named orderNumber). */
    private Order order(User owner, String orderId) {
        return find(orders.values(), o -> ("" + o.id).equals(orderId)
                && (owner == null || o.userId == owner.id), NOT_FOUND, "订单不存在");
    }

    // ------------------------------------------------------------------ service orders

    /** Service dealers this user runs (a user whose phone is a seed dealer's uphone). */
    private Set<Integer> dealerIdsOf(User u) {
        return seed.serviceDealers.stream().filter(d -> d.uphone.equals(u.phone)).map(d -> d.id).collect(Collectors.toSet());
    }

    /** status = serviceStatus: 0 to do, 1 awaiting the customer's rating, 2 done. Paid orders only. */
    private Object serviceOrderList(Req r) {
        Set<Integer> mine = dealerIdsOf(currentUser(r));
        List<Order> found = filter(orders.values(), o -> o.status >= 1 && mine.contains(o.serviceDealerId) && o.serviceStatus == r.i("status"));
        Collections.reverse(found);
        return paged(found, r, this::orderJson);
    }

    /** Visible to the customer who ordered and to the dealer doing the work. */
    private Order serviceOrder(User u, String orderId) {
        Order o = order(null, orderId);
        failIf(o.serviceDealerId == 0 || o.userId != u.id && !dealerIdsOf(u).contains(o.serviceDealerId), NOT_FOUND, "服务订单不存在");
        return o;
    }

    private Object serviceOrderDetail(Req r) {
        Order o = serviceOrder(currentUser(r), r.q("orderId"));
        Map<String, Object> m = orderDetailJson(o);
        m.put("serviceProductList", map(filter(o.lines, l -> l.install == 1), l -> lineJson(o, l)));
        m.put("productList", map(filter(o.lines, l -> l.install != 1), l -> lineJson(o, l)));
        return ok(m);
    }

    private Object completeService(Req r) {
        User u = currentUser(r);
        Order o = serviceOrder(u, r.s("orderId"));
        failIf(!dealerIdsOf(u).contains(o.serviceDealerId), BAD_REQUEST, "只有服务商可以完成服务");
        failIf(o.status == 0, BAD_REQUEST, "订单未支付");
        failIf(o.serviceStatus != 0, BAD_REQUEST, "服务已完成");
        o.serviceStatus = 1;
        return ok("服务已完成", null);
    }

    private Object commentService(Req r) {
        User u = currentUser(r);
        Order o = serviceOrder(u, r.s("orderId"));
        failIf(o.userId != u.id, BAD_REQUEST, "只能评价自己的订单");
        failIf(o.serviceStatus != 1, BAD_REQUEST, o.serviceStatus == 0 ? "服务尚未完成" : "已评价过");
        failIf(r.i("serviceScore") < 0 || r.i("serviceScore") > 100, BAD_REQUEST, "评分应在0-100之间");
        o.serviceScore = r.i("serviceScore");
        o.serviceComment = first(r.s("serviceComment"), "");
        o.serviceStatus = 2;
        return ok("评价成功", null);
    }

    // ------------------------------------------------------------------ users and tokens

    private void checkAccess(Req r) {
        failIf(!accessTokens.contains(r.header("accessToken")), BAD_ACCESS_TOKEN, "accessToken无效，请重新获取");
    }

    /** The logged-in user; 105 when the loginToken is missing or unknown. */
    private User currentUser(Req r) {
        checkAccess(r);
        Integer id = loginTokens.get(r.header("loginToken"));
        failIf(id == null, NOT_LOGGED_IN, "请先登录");
        return users.get(id);
    }

    private User userByPhone(String phone) {
        return firstOrNull(users.values(), u -> u.phone.equals(phone));
    }

    private User userByPhoneOrFail(String phone) {
        return must(userByPhone(phone), "no user with phone " + phone);
    }

    /** A new customer; new users get every seed coupon. */
    private User newUser(String phone, String password) {
        User u = new User();
        u.id = seq();
        u.phone = phone;
        u.account = phone;
        u.password = password;
        u.nickname = "用户" + phone.substring(phone.length() - 4);
        u.regTime = System.currentTimeMillis();
        for (Coupon c : seed.coupons) {
            UserCoupon uc = new UserCoupon();
            uc.coupon = c;
            u.coupons.add(uc);
        }
        users.put(u.id, u);
        return u;
    }

    /** RegistOrLoginBean's data, with a new login token. */
    private Map<String, Object> loginData(User u, boolean isNew) {
        String token = "LT" + randomHex(16);
        loginTokens.put(token, u.id);
        boolean bought = orders.values().stream().anyMatch(o -> o.userId == u.id && o.status >= 1);
        Map<String, Object> user = obj("id", u.id, "account", u.account, "type", 1, "nickname", u.nickname,
                "sex", u.sex, "headImgUrl", u.headImgUrl, "email", "", "phone", u.phone, "integral", 0, "grade", 1,
                "isBindEmail", 0, "isBindPhone", 1, "userRole", u.userRole, "source", "android",
                "isBuy", bought ? 1 : 0, "wxid", u.wxid);
        return obj("isPhoneBind", true, "isNewUser", isNew, "token", token, "user", user);
    }

    // ------------------------------------------------------------------ products

    private Product product(int id) {
        return find(seed.products, p -> p.id == id, NOT_FOUND, "商品不存在");
    }

    /** status 1 on sale; 0 coming soon and 2 off the shelf cannot be bought. */
    private Product sellable(int id) {
        Product p = product(id);
        failIf(p.status != 1, BAD_REQUEST, p.title + " 暂不可购买");
        return p;
    }

    /** A line's install fee: nowPrice x installRate x qty; none for dealers. */
    private static double installFee(User u, Product p, int qty, int install) {
        return u.userRole != 2 && install == 1 && p.isInstall == 1 ? round2(p.nowPrice * p.installRate * qty) : 0;
    }

    private static Map<String, String> attributesMap(Product p) {
        Map<String, String> m = new LinkedHashMap<>();
        p.attributes.forEach(a -> m.put(a.keyName, a.valueName));
        return m;
    }

    /** Every field any product-shaped bean reads (details, lists, cart, related). */
    private Map<String, Object> productJson(Product p) {
        List<Object> imgs = new ArrayList<>();
        for (int i = 0; i < p.imgs.size(); i++) {
            imgs.add(obj("imgUrl", p.imgs.get(i), "isMain", i == 0, "isSmall", true, "isThumb", i == 0,
                    "isDetail", true, "isScenes", false, "sort", i));
        }
        List<Object> videos = new ArrayList<>();
        for (int i = 0; i < p.videos.size(); i++) {
            videos.add(obj("videoUrl", p.videos.get(i), "videoImgUrl", p.imgs.isEmpty() ? "" : p.imgs.get(0),
                    "isMain", i == 0, "isThumb", false, "isDetail", false, "sort", i));
        }
        List<Object> attributes = map(p.attributes, a -> obj("keyId", a.keyId, "keyName", a.keyName,
                "valueId", a.valueId, "valueName", a.valueName, "isShow", true));
        String categoryName = "";
        for (Category c : seed.categories) {
            categoryName = c.id == p.categoryId ? c.categoryName : categoryName;
        }
        Map<String, Object> m = obj("id", p.id, "sku", "SKU" + p.id, "spu", p.spu, "status", p.status,
                "title", p.title, "subTitle", p.subTitle, "description", p.description,
                "originalPrice", p.originalPrice, "nowPrice", p.nowPrice, "dealPrice", p.dealPrice, "qty", p.qty,
                "shipRemind", p.shipRemind, "brandId", 1, "brandName", "示例智能", "origin", "中国",
                "isMain", listed().contains(p), "isInstall", p.isInstall, "installRate", p.installRate,
                "installDescription", p.isInstall == 1 ? "专业师傅上门安装调试" : "",
                "defaultImgUrl", p.imgs.isEmpty() ? "" : p.imgs.get(0),
                "defaultVideoUrl", p.videos.isEmpty() ? "" : p.videos.get(0),
                "defaultScenesImgUrl", p.imgs.isEmpty() ? "" : p.imgs.get(p.imgs.size() - 1),
                "colltes", users.values().stream().filter(u -> u.favourites.containsKey(p.id)).count(),
                "url", p.imgs, "imgs", imgs, "videos", videos, "attributes", attributes,
                "category", Collections.singletonList(obj("categoryId", p.categoryId, "categoryName", categoryName,
                        "level", 1, "isMain", true)));
        List<Object> special = new ArrayList<>();
        Special s = p.special;
        if (s != null) {
            special.add(obj("sid", s.sid, "specialPrice", s.specialPrice, "startTime", s.startTime,
                    "endTime", s.endTime, "qty", s.qty, "limitNum", s.limitNum, "saleCount", s.saleCount));
        }
        m.put("specialPrice", special);
        SpellGroup g = p.spellGroup;
        if (g != null) {
            m.put("spellGroup", obj("gid", g.gid, "oldPrice", g.oldPrice, "groupPrice", g.groupPrice,
                    "dealOldPrice", g.dealOldPrice, "dealGroupPrice", g.dealGroupPrice,
                    "successGroupNum", g.successGroupNum, "joinGroupNum", g.joinGroupNum,
                    "startTime", g.startTime, "endTime", g.endTime));
            m.put("specialStatus", now().compareTo(g.startTime) < 0 ? 1 : now().compareTo(g.endTime) > 0 ? 3 : 2);
        }
        return m;
    }

    private ServiceDealer dealer(int id) {
        return firstOrNull(seed.serviceDealers, d -> d.id == id);
    }

    private Map<String, Object> dealerJson(ServiceDealer d) {
        return obj("id", d.id, "company", d.company, "uname", d.uname, "uphone", d.uphone, "province", d.province,
                "city", d.city, "area", d.area, "address", d.address, "check", false);
    }

    // ------------------------------------------------------------------ seed

    /** Activity and coupon times in the file are hours or days from now. */
    private static Model.Seed loadSeed() throws IOException {
        InputStream in = MallServer.class.getResourceAsStream("/mallserver/seed.json");
        if (in == null) {
            throw new IOException("mallserver/seed.json is not on the class path");
        }
        Model.Seed s;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            s = GSON.fromJson(reader, Model.Seed.class);
        }
        long now = System.currentTimeMillis();
        long hour = 3600 * 1000L;
        for (Product p : s.products) {
            if (p.spellGroup != null) {
                p.spellGroup.startTime = format(now + p.spellGroup.startHours * hour);
                p.spellGroup.endTime = format(now + p.spellGroup.endHours * hour);
            }
            if (p.special != null) {
                p.special.startTime = format(now + p.special.startHours * hour);
                p.special.endTime = format(now + p.special.endHours * hour);
            }
        }
        for (Coupon c : s.coupons) {
            c.startTime = format(now + c.startDays * 24 * hour);
            c.endTime = format(now + c.endDays * 24 * hour);
        }
        return s;
    }

    // ------------------------------------------------------------------ HTTP plumbing

    /** One request: headers, query, and a JSON or form body. */
    static final class Req {
        private final HttpExchange ex;
        private final Map<String, String> query;
        private final Map<String, String> form;
        private final JsonElement json;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            query = parseForm(ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            InputStream in = ex.getRequestBody();
            for (int n = in.read(chunk); n > 0; n = in.read(chunk)) {
                buffer.write(chunk, 0, n);
            }
            String body = new String(buffer.toByteArray(), StandardCharsets.UTF_8).trim();
            // A body is read as JSON by its first character, whatever its Content-Type says.
            boolean isJson = body.startsWith("{") || body.startsWith("[");
            form = isJson ? new HashMap<String, String>() : parseForm(body);
            json = isJson ? GSON.fromJson(body, JsonElement.class) : null;
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String q(String name) {
            return query.get(name);
        }

        /** The JSON object body, or the query and form fields as one object. */
        JsonObject object() {
            if (json != null && json.isJsonObject()) {
                return json.getAsJsonObject();
            }
            JsonObject o = new JsonObject();
            query.forEach((k, v) -> o.add(k, new JsonPrimitive(v)));
            form.forEach((k, v) -> o.add(k, new JsonPrimitive(v)));
            return o;
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> fields() {
            return GSON.fromJson(object(), LinkedHashMap.class);
        }

        JsonArray array() {
            failIf(json == null || !json.isJsonArray(), BAD_REQUEST, "请求体应为列表");
            return json.getAsJsonArray();
        }

        /** A field from the JSON body, the form or the query. */
        String s(String name) {
            JsonElement e = object().get(name);
            String v = e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return v != null ? v : q(name);
        }

        int i(String name) {
            return parseNumber(name, s(name));
        }
    }

    static int num(JsonElement item, String key) {
        JsonElement e = item.isJsonObject() ? item.getAsJsonObject().get(key) : null;
        return parseNumber(key, e == null || e.isJsonNull() ? null : e.getAsString());
    }

    /** Empty or missing is 0; "2", 2 and 2.0 are 2. */
    static int parseNumber(String name, String v) {
        try {
            return v == null || v.trim().isEmpty() || "null".equals(v) ? 0 : (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(BAD_REQUEST, "参数错误: " + name);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        Object reply;
        try {
            Req r = new Req(ex);
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("(.)/$", "$1");
            Route route = routes.get(ex.getRequestMethod() + " " + path);
            Semaphore gate;
            synchronized (holds) {
                gate = holds.remove(path);
            }
            if (gate != null) {
                gate.acquireUninterruptibly();
            }
            String request = path + (ex.getRequestURI().getQuery() == null ? "" : "?" + ex.getRequestURI().getQuery());
            synchronized (this) {
                if (failing.removeIf(request::startsWith)) {
                    ex.sendResponseHeaders(500, -1);
                    ex.close();
                    return;
                }
            }
            if (route == null) {
                reply = err(NOT_FOUND, "没有这个接口: " + ex.getRequestMethod() + " " + path);
            } else {
                synchronized (this) {
                    reply = route.handle(r);
                }
            }
        } catch (ApiError e) {
            reply = err(e.code, e.getMessage());
        } catch (RuntimeException e) {
            reply = err(BAD_REQUEST, "请求错误: " + e);
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ------------------------------------------------------------------ small helpers

    static Map<String, Object> ok(Object data) {
        return ok("success", data);
    }

    static Map<String, Object> ok(String msg, Object data) {
        return obj("code", OK, "msg", msg, "data", data);
    }

    static Map<String, Object> err(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    static void failIf(boolean failed, int code, String msg) {
        if (failed) {
            throw new ApiError(code, msg);
        }
    }

    static void requireText(String s, String msg) {
        failIf(!notEmpty(s), BAD_REQUEST, msg);
    }

    static <T> T find(Collection<T> items, Predicate<T> test, int code, String msg) {
        return items.stream().filter(test).findFirst().orElseThrow(() -> new ApiError(code, msg));
    }

    static <T> T firstOrNull(Collection<T> items, Predicate<T> test) {
        return items.stream().filter(test).findFirst().orElse(null);
    }

    /** For the test hooks: a wrong argument is the test's mistake. */
    static <T> T must(T value, String msg) {
        if (value == null) {
            throw new IllegalArgumentException(msg);
        }
        return value;
    }

    static <T> List<T> filter(Collection<T> items, Predicate<T> test) {
        return items.stream().filter(test).collect(Collectors.toList());
    }

    static <T> List<Object> map(List<T> items, Function<T, Object> f) {
        return items.stream().map(f).collect(Collectors.toList());
    }

    /** page is 1-based; size 0 means 20. */
    static <T> List<T> slice(List<T> all, int page, int size) {
        int s = size <= 0 ? 20 : size;
        int from = Math.min(all.size(), (Math.max(1, page) - 1) * s);
        return all.subList(from, Math.min(all.size(), from + s));
    }

    /** data = one page, page = {currPage, pageSize, totalRecord, totalPage}. */
    <T> Map<String, Object> paged(List<T> all, Req r, Function<T, Object> f) {
        int size = r.i("size") <= 0 ? 20 : r.i("size");
        size = maxPageSize > 0 ? Math.min(size, maxPageSize) : size;
        Map<String, Object> m = ok(map(slice(all, r.i("page"), size), f));
        m.put("page", obj("currPage", Math.max(1, r.i("page")), "pageSize", size, "totalRecord", all.size(),
                "totalPage", (all.size() + size - 1) / size));
        return m;
    }

    static List<String> ids(String commaList) {
        return filter(Arrays.asList((commaList == null ? "" : commaList.replaceAll("[\\[\\] ]", "")).split(",")), x -> !x.isEmpty());
    }

    static int parseInt(String s) {
        return parseNumber("id", s);
    }

    static double parseDouble(String s) {
        try {
            return s == null ? Double.NaN : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static boolean notEmpty(String s) {
        return s != null && !s.trim().isEmpty();
    }

    static String first(String... values) {
        return Arrays.stream(values).filter(MallServer::notEmpty).findFirst().orElse(null);
    }

    static void checkPhone(String phone) {
        failIf(phone == null || !phone.matches("1\\d{10}"), BAD_REQUEST, "手机号格式不正确");
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private int seq() {
        return nextId++;
    }

    static String now() {
        return format(System.currentTimeMillis());
    }

    static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String stamp() {
        return now().replaceAll("\\D", "");
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    static String sha256(String s) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                throw new ApiError(BAD_REQUEST, "参数编码错误");
            }
        }
        return m;
    }
}
