/*
 * Stand-in for the auction server, used by the tests and by the start command
 * (mvn -q test-compile exec:java@server -Dport=8080). Not the real service.
 *
 * The whole server state, in memory: accounts and their tokens, the SMS and captcha codes issued,
 * cars on auction with their bids, entrusted bids and follows, deposit accounts, recharge orders,
 * qualification records and uploaded images. Tests reach it through AuctionStubServer.state().
 */
package auctionstub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class AuctionState {
    /** The seeded dealer a person can log in with. */
    public static final String SEED_PHONE = "13800000000";
    public static final String SEED_PASSWORD = "abc123456";
    /** Deposit a dealer needs before bidding, in yuan (the guide dialog says "保证金≥5000元"). */
    public static final long DEPOSIT_REQUIRED = 5000;
    static final long BID_STEP = 100;
    static final long SMS_VALID_MS = 5 * 60 * 1000L;
    static final int MAX_LOGIN_FAILURES = 5;
    static final long LOCK_MS = 60 * 1000L;
    static final long PENALTY = 100;

    /** Where issued SMS codes go, as an SMS gateway would send them; main() prints them. */
    public volatile Consumer<String> gateway = s -> { };

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Account> tokens = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, Car> cars = new LinkedHashMap<>();
    final Map<String, RechargeOrder> recharges = new LinkedHashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    final List<JsonObject> events = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private String lastCaptcha;
    private long seq = 1000;

    public static class Account {
        public String id;
        public String phone;
        public String password;
        public String name;
        public long registeredAt;
        public long depositYuan;
        public boolean smsSwitch = true;
        public final List<Movement> movements = new ArrayList<>();
        /** aucCode → time followed, oldest first. */
        public final Map<String, Long> follows = new LinkedHashMap<>();
        /** The submitted qualification body, with auditStatus; null when none was submitted. */
        public JsonObject auth;
        public int auditStatus = -1;
        public String auditReason;
        public long authTime;
        int loginFailures;
        long lockedUntil;
    }

    public static class Movement {
        public long amountYuan;
        public int sign;
        public String subject;
        public long time;
    }

    public static class Car {
        public String aucCode;
        public String unifiedNumber;
        public String vin;
        public String[] style;
        public String aucType;
        public String cityId;
        public String plate;
        public String plateDate;
        public String mileage;
        public int transfers;
        public int emission;
        public int fuel;
        public String grade;
        public long startAt;
        public long endAt;
        public long startYuan;
        public long topYuan;
        public long reserveYuan;
        public Account topBidder;
        public int browseCount;
        long firstBidId;
        /** account id → the dealer's bid order on this car. */
        public final Map<String, Order> orders = new LinkedHashMap<>();
        /** account id → entrusted (automatic) bid ceiling in yuan. */
        public final Map<String, Long> entrusted = new LinkedHashMap<>();

        public boolean ended() {
            return System.currentTimeMillis() >= endAt;
        }
    }

    public static class Order {
        public Account dealer;
        public Car car;
        public long bidId;
        public long bidYuan;
        public long bidTime;
        long firstBidId;
        /** 0 while it follows the auction (20 running; settled on the end), else 30, 31, 40, 60 or 70. */
        public int status;
        public int confirmFlag;
        public String failureReason;
        public List<JsonObject> transferImages;
    }

    public static class RechargeOrder {
        public String orderNo;
        public Account account;
        public BigDecimal amount;
        public long createdAt;
        public String returnUrl;
        /** Payment is a billing service: nothing here ever sets it. */
        public boolean paid;
    }

    static class Sms {
        String code;
        long expiresAt;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public AuctionState() {
        seed();
    }

    // ---- what tests read and seed ----

    /** The last SMS code the gateway "sent" to this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        Sms s = sms.get(phone);
        return s == null ? null : s.code;
    }

    /** The answer of the last image captcha drawn. */
    public synchronized String lastCaptchaCode() {
        return lastCaptcha;
    }

    /** Logs a registered dealer in without the login screens; the token is the one the server checks. */
    public synchronized String issueToken(String phone) {
        return newToken(require(phone));
    }

    /** Puts a car on auction: a style id of Catalog.STYLES, aucType "1" sealed or "2" open bidding. */
    public synchronized Car addCar(String styleId, String aucType, long endAtMillis, long topPriceYuan) {
        Car c = newCar(styleId, aucType, endAtMillis, topPriceYuan);
        c.startAt = Math.min(System.currentTimeMillis(), endAtMillis) - 3600_000L;
        return c;
    }

    /** The dealer's bid on the car at this price, placed as a bid is, whether or not the auction has ended. */
    public synchronized Order placeBid(String phone, String aucCode, long yuan) {
        return place(requireCar(aucCode, null), require(phone), yuan);
    }

    public synchronized void setDeposit(String phone, long yuan) {
        require(phone).depositYuan = yuan;
    }

    /** -1 removes the record; 0 under review, 1 approved, 2 rejected (a personal record is made if none). */
    public synchronized void setQualification(String phone, int auditStatus) {
        Account a = require(phone);
        if (auditStatus < 0) {
            a.auth = null;
        } else if (a.auth == null) {
            a.auth = personalRecord(a.name, a.phone);
        }
        a.auditStatus = auditStatus;
        a.auditReason = auditStatus == 2 ? "证件照片不清晰" : null;
        a.authTime = System.currentTimeMillis();
    }

    /** Registers a dealer without the SMS steps (or gives the one registered under this phone). */
    public synchronized Account addDealer(String phone, String name) {
        Account a = accounts.get(phone);
        return a != null ? a : register(phone, name);
    }

    /** An ended car that this dealer won and paid for (status 60), so its transfer papers are due. */
    public synchronized Car addWonCar(String phone, String styleId, long yuan) {
        Car c = addCar(styleId, "1", System.currentTimeMillis() - 60_000L, yuan);
        place(c, require(phone), yuan).status = 60;
        return c;
    }

    public synchronized Account account(String phone) {
        return accounts.get(phone);
    }

    public synchronized Car car(String aucCode) {
        return cars.get(aucCode);
    }

    // ---- accounts, codes, tokens ----

    Account require(String phone) {
        Account a = accounts.get(phone);
        if (a == null) throw new Fail(404, "该手机号未注册，请先注册");
        return a;
    }

    Account byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    static void checkPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号");
    }

    String issueSms(String phone) {
        Sms s = new Sms();
        s.code = String.format("%06d", random.nextInt(1_000_000));
        s.expiresAt = System.currentTimeMillis() + SMS_VALID_MS;
        sms.put(phone, s);
        gateway.accept("SMS to " + phone + ": 验证码 " + s.code + "，5分钟内有效");
        return s.code;
    }

    void useSms(String phone, String code) {
        Sms s = sms.get(phone);
        if (code == null || code.isEmpty()) throw new Fail(400, "请输入验证码");
        if (s == null || System.currentTimeMillis() > s.expiresAt) throw new Fail(400, "验证码已失效，请重新获取");
        if (!s.code.equals(code)) throw new Fail(400, "验证码错误");
        sms.remove(phone);
    }

    String newCaptcha(String key) {
        if (key == null || key.isEmpty()) throw new Fail(400, "缺少图形验证码key");
        String code = String.format("%04d", random.nextInt(10_000));
        captchas.put(key, code);
        lastCaptcha = code;
        return code;
    }

    /** A captcha answers once: a wrong answer spends it too. */
    void useCaptcha(String key, String answer) {
        String code = key == null ? null : captchas.remove(key);
        if (code == null) throw new Fail(400, "图形验证码已失效，请刷新");
        if (answer == null || !code.equalsIgnoreCase(answer.trim())) throw new Fail(400, "图形验证码错误");
    }

    String newToken(Account a) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, a);
        return token;
    }

    Account register(String phone, String name) {
        Account a = new Account();
        a.id = String.valueOf(++seq);
        a.phone = phone;
        a.name = name;
        a.registeredAt = System.currentTimeMillis();
        accounts.put(phone, a);
        return a;
    }

    Account loginByCode(String phone, String code) {
        checkPhone(phone);
        Account a = require(phone);
        useSms(phone, code);
        return a;
    }

    /** Every failure counts against the account; the fifth locks it for a minute. */
    Account loginByPassword(String loginName, String password, String captchaKey, String answer) {
        Account a = accounts.get(loginName);
        long now = System.currentTimeMillis();
        if (a != null && a.lockedUntil > now) {
            throw new Fail(400, "登录失败次数过多，请" + ((a.lockedUntil - now + 999) / 1000) + "秒后重试");
        }
        try {
            useCaptcha(captchaKey, answer);
            if (a == null || a.password == null || !a.password.equals(password)) throw new Fail(400, "账号或密码错误");
        } catch (Fail f) {
            if (a != null && ++a.loginFailures >= MAX_LOGIN_FAILURES) {
                a.loginFailures = 0;
                a.lockedUntil = now + LOCK_MS;
                throw new Fail(400, "登录失败次数过多，请60秒后重试");
            }
            throw f;
        }
        a.loginFailures = 0;
        return a;
    }

    // ---- the auction ----

    /** A dealer without the deposit or an approved qualification may not bid. */
    static boolean restricted(Account a) {
        return a.depositYuan < DEPOSIT_REQUIRED || a.auditStatus != 1;
    }

    Car requireCar(String aucCode, String unifiedNumber) {
        for (Car c : cars.values()) {
            if (c.aucCode.equals(aucCode) || (aucCode == null && c.unifiedNumber.equals(unifiedNumber))) return c;
        }
        throw new Fail(404, "车辆不存在");
    }

    static long parseYuan(String s, String message) {
        try {
            BigDecimal v = new BigDecimal(s.trim());
            if (v.signum() > 0) return v.setScale(0, RoundingMode.HALF_UP).longValueExact();
        } catch (RuntimeException ignored) {
            // falls through to the refusal
        }
        throw new Fail(400, message);
    }

    void checkCanBid(Account a, Car c) {
        if (c.ended()) throw new Fail(100116, "竞拍已结束，不能出价");
        if (a.auditStatus != 1) throw new Fail(100117, "资质未认证，请先完成资质认证");
        if (a.depositYuan < DEPOSIT_REQUIRED) throw new Fail(100117, "保证金余额不足" + DEPOSIT_REQUIRED + "元，请先缴纳保证金");
    }

    Order bid(Account a, String aucCode, String price, int operateType, String lastBidId) {
        Car c = requireCar(aucCode, null);
        checkCanBid(a, c);
        long yuan = parseYuan(price == null ? "" : price, "请输入正确的出价");
        Order o = c.orders.get(a.id);
        if (operateType == 1 && o == null) throw new Fail(404, "未找到您的出价记录");
        if (lastBidId != null && !lastBidId.isEmpty() && (o == null || !String.valueOf(o.bidId).equals(lastBidId))) {
            throw new Fail(100115, "出价已更新，请刷新后重新出价");
        }
        if (yuan <= c.topYuan) throw new Fail(100115, "出价需高于当前最高价" + wan(c.topYuan) + "万，请重新出价");
        Order placed = place(c, a, yuan);
        runEntrusted(c);
        return placed;
    }

    /** An entrusted bid bids for the dealer, one step above the others, up to its ceiling. */
    void entrust(Account a, String aucCode, String price) {
        Car c = requireCar(aucCode, null);
        checkCanBid(a, c);
        long ceiling = parseYuan(price == null ? "" : price, "请输入正确的委托价");
        if (ceiling <= c.topYuan) throw new Fail(100115, "委托价需高于当前最高价" + wan(c.topYuan) + "万");
        c.entrusted.put(a.id, ceiling);
        runEntrusted(c);
    }

    private void runEntrusted(Car c) {
        boolean moved = true;
        while (moved) {
            moved = false;
            for (Map.Entry<String, Long> e : c.entrusted.entrySet()) {
                Account a = byId(e.getKey());
                long next = c.topYuan + BID_STEP;
                if (a != null && c.topBidder != a && next <= e.getValue()) {
                    place(c, a, next);
                    moved = true;
                }
            }
        }
    }

    private Order place(Car c, Account a, long yuan) {
        Order o = c.orders.get(a.id);
        if (o == null) {
            o = new Order();
            o.dealer = a;
            o.car = c;
            c.orders.put(a.id, o);
        }
        o.bidId = ++seq;
        o.bidYuan = yuan;
        o.bidTime = System.currentTimeMillis();
        if (o.firstBidId == 0) o.firstBidId = o.bidId;
        if (c.firstBidId == 0) c.firstBidId = o.bidId;
        c.topYuan = yuan;
        c.topBidder = a;
        return o;
    }

    Account byId(String id) {
        for (Account a : accounts.values()) {
            if (a.id.equals(id)) return a;
        }
        return null;
    }

    /** The order's status now; an ended auction settles it once. */
    int status(Order o) {
        if (o.status == 0 && o.car.ended()) {
            Car c = o.car;
            if (c.topBidder != o.dealer) {
                o.status = 70;
                o.failureReason = "出价未达到最高价";
            } else if (c.reserveYuan > 0 && c.topYuan < c.reserveYuan) {
                o.status = 30;
                o.confirmFlag = 1;
            } else {
                o.status = 40;
            }
        }
        return o.status == 0 ? 20 : o.status;
    }

    /** type "1" accepts the deal price (→ 31), "2" declines it (→ 70, with the penalty). */
    Order confirmDeal(Account a, String id, String type) {
        for (Car c : cars.values()) {
            Order o = c.orders.get(a.id);
            if (o == null || !String.valueOf(o.bidId).equals(id)) continue;
            if (status(o) != 30 || o.confirmFlag != 1) throw new Fail(400, "当前状态不能确认成交价");
            if ("1".equals(type)) {
                o.status = 31;
                o.confirmFlag = 2;
            } else if ("2".equals(type)) {
                o.status = 70;
                o.confirmFlag = 2;
                o.failureReason = "不接受成交价";
                move(a, PENALTY, -1, "违约扣款（" + c.aucCode + "）");
            } else {
                throw new Fail(400, "确认类型错误");
            }
            return o;
        }
        throw new Fail(404, "未找到出价记录");
    }

    boolean toggleFollow(Account a, String aucCode, String unifiedNumber) {
        Car c = requireCar(aucCode, unifiedNumber);
        if (a.follows.remove(c.aucCode) != null) return false;
        a.follows.put(c.aucCode, System.currentTimeMillis());
        return true;
    }

    void move(Account a, long yuan, int sign, String subject) {
        Movement m = new Movement();
        m.amountYuan = yuan;
        m.sign = sign;
        m.subject = subject;
        m.time = System.currentTimeMillis();
        a.movements.add(0, m);
        a.depositYuan += sign * yuan;
    }

    RechargeOrder recharge(Account a, String amount, String returnUrl) {
        BigDecimal v;
        try {
            v = new BigDecimal(amount == null ? "" : amount.trim());
        } catch (NumberFormatException e) {
            v = BigDecimal.ZERO;
        }
        if (v.signum() <= 0 || v.scale() > 2) throw new Fail(400, "请输入正确的充值金额");
        RechargeOrder r = new RechargeOrder();
        r.orderNo = "R" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq);
        r.account = a;
        r.amount = v;
        r.createdAt = System.currentTimeMillis();
        r.returnUrl = returnUrl;
        recharges.put(r.orderNo, r);
        return r;
    }

    Order wonOrder(Account a, String aucCode) {
        Car c = requireCar(aucCode, null);
        Order o = c.orders.get(a.id);
        if (o == null || (status(o) != 50 && status(o) != 60)) throw new Fail(404, "未找到该车的成交记录");
        return o;
    }

    // ---- seed ----

    static String wan(long yuan) {
        return BigDecimal.valueOf(yuan).divide(BigDecimal.valueOf(10000)).stripTrailingZeros().toPlainString();
    }

    static JsonObject personalRecord(String name, String phone) {
        JsonObject o = new JsonObject();
        o.addProperty("type", 1);
        o.addProperty("customerName", name);
        o.addProperty("idCard", "11010519900101" + phone.substring(7));
        o.addProperty("businessProvinceId", "110000");
        o.addProperty("businessCityId", "110100");
        o.addProperty("businessDistrictId", "110105");
        o.addProperty("businessAddress", "东三环北路1号");
        JsonArray photos = new JsonArray();
        for (String key : new String[] {"id_card_front", "id_card_back", "hold_id_card"}) {
            JsonObject p = new JsonObject();
            p.addProperty("key", key);
            p.addProperty("url", "imgsrv/img/file/gen-" + phone + "-" + key + ".png");
            photos.add(p);
        }
        o.add("customerPhotos", photos);
        return o;
    }

    private Car newCar(String styleId, String aucType, long endAt, long topYuan) {
        String[] style = Catalog.style(styleId);
        if (style == null) throw new IllegalArgumentException("no style " + styleId);
        Car c = new Car();
        long n = ++seq;
        c.aucCode = "AUC" + n;
        c.unifiedNumber = "VU" + (202400000L + n);
        c.vin = String.format("LSVNV2182K%07d", n);
        c.style = style;
        c.aucType = aucType;
        c.cityId = "110100";
        c.plate = "京A·" + (10000 + n % 90000);
        c.plateDate = style[7] + "-06";
        c.mileage = "3.0";
        c.emission = 6;
        c.fuel = 1;
        c.grade = "A";
        c.endAt = endAt;
        c.startYuan = topYuan;
        c.topYuan = topYuan;
        cars.put(c.aucCode, c);
        return c;
    }

    private void seed() {
        long now = System.currentTimeMillis();
        Account d = register(SEED_PHONE, "示例车行");
        d.password = SEED_PASSWORD;
        d.registeredAt = now - 90L * 86400_000L;
        move(d, 10000, 1, "保证金充值");
        d.movements.get(0).time = now - 30L * 86400_000L;
        d.auth = personalRecord("王示例", SEED_PHONE);
        d.auditStatus = 1;
        d.authTime = now - 29L * 86400_000L;
        List<Car> seeded = new ArrayList<>();
        int i = 0;
        for (String line : Catalog.CARS) {
            String[] f = Catalog.fields(line);
            Car c = newCar(f[0], f[1], now + Long.parseLong(f[12]) * 60_000L, Long.parseLong(f[10]));
            c.cityId = f[2];
            c.plate = f[3];
            c.plateDate = f[4];
            c.mileage = f[5];
            c.transfers = Integer.parseInt(f[6]);
            c.emission = Integer.parseInt(f[7]);
            c.fuel = Integer.parseInt(f[8]);
            c.grade = f[9];
            c.reserveYuan = Long.parseLong(f[11]);
            c.startAt = Math.min(now, c.endAt) - 2 * 86400_000L;
            c.browseCount = 17 + 13 * i++;
            seeded.add(c);
        }
        // the seeded dealer's history: a running bid, follows, then the ended cars in 30, 40, 70 and 60
        place(seeded.get(1), d, seeded.get(1).topYuan + 2000);
        d.follows.put(seeded.get(0).aucCode, now - 3600_000L);
        d.follows.put(seeded.get(1).aucCode, now - 1800_000L);
        place(seeded.get(10), d, 248000);
        place(seeded.get(11), d, 76000);
        place(seeded.get(12), d, 142000);
        seeded.get(12).topYuan = 145000;
        seeded.get(12).topBidder = null;
        Order won = place(seeded.get(13), d, 196000);
        won.status = 60;
    }
}
