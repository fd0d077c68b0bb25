// Stand-in for the business server and the payment (billing) server: loopback only, state in memory.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Answers the app's signed posts (POST .../credit-pay-api/api/v1.0/srv/req, dispatched by busiNo) and the
 * payment SDK's order post (.../api/v1.0/cli/order/0). Every reply value is a string, amounts are cents,
 * lists go as the JSON text of the array under "list". Reference data comes from data.json beside it.
 */
public class StandInServer {
    private static final DateTimeFormatter D8 = DateTimeFormatter.BASIC_ISO_DATE;
    private static final DateTimeFormatter D10 = DateTimeFormatter.ISO_LOCAL_DATE;
    private static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class User { String id, pwd, payPwd, parent, merName, level = "1", cert = "0", accountName = "", certNo = "",
            cardNo = "", bankName = "", pmsBankNo = ""; LocalDate reg; long available; int vouchers, binds;
            List<LocalDate> stops = new ArrayList<>(); }
    static class Card { String id, userId, bankNo, bankNm, cardNo, billDt, lastPayDt; }
    static class Step { String id, type; LocalDate date; long amt; }
    static class Plan { String id, userId, cardId; long amt, fee, dfFee, feePaid; boolean trial, started;
            LocalDate created, stopped; List<Step> steps = new ArrayList<>(); }
    static class Order { String no, userId, planId, upLevel, couponId; long amt; boolean paid; }
    static class Coupon { String id, userId, limType; long amt, limAmt; LocalDate start, end; boolean used; }
    static class Rec { String id, userId, dcFlag, transType, memo, src; long amt, available; LocalDateTime time; }

    /** A refusal: the reply gets respCode "300" and this message for the user. */
    static class Refuse extends RuntimeException { Refuse(String msg) { super(msg); } }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final JsonObject data;
    private HttpServer http;
    private LocalDate today;
    private int seq;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sms = new HashMap<>(), lastSms = new HashMap<>(), lastOrder = new HashMap<>();
    private final List<Card> cards = new ArrayList<>();
    private final List<Plan> plans = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Coupon> coupons = new ArrayList<>();
    private final List<Rec> recs = new ArrayList<>();

    private StandInServer() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("data.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/server/standin/data.json"));
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------- public API (tests, start program)

    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer();
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.http.createContext("/", s::handle);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() { http.stop(0); }

    public synchronized String lastSmsCode(String phone) { return lastSms.get(phone); }

    /** Applies the order's effect as the payment notice would; the billing post then answers "paid". */
    public synchronized void markOrderPaid(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null) throw new IllegalArgumentException("no order " + orderNo);
        pay(o);
    }

    public synchronized String lastOrderNo(String userId) { return lastOrder.get(userId); }

    /** Wallet money from an outside party; shows as income in the records, not as earnings. */
    public synchronized void addWalletMoney(String userId, long cents) {
        User u = known(userId);
        u.available += cents;
        record(u, "0", "3", cents, "外部入账");
    }

    public synchronized void grantTrialVouchers(String userId, int n) { known(userId).vouchers += n; }

    public synchronized void grantCoupon(String userId, long amountCents, String limitAmountType, long limitAmountCents) {
        known(userId);
        Coupon c = new Coupon();
        c.id = id("C"); c.userId = userId; c.amt = amountCents; c.limType = limitAmountType; c.limAmt = limitAmountCents;
        c.start = today(); c.end = today().plusDays(30);
        coupons.add(c);
    }

    public synchronized void setToday(LocalDate day) { today = day; }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("[standin] listening on http://127.0.0.1:" + port + "/");
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        InputStream in = ex.getRequestBody();
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        JsonObject q;
        try {
            q = JsonParser.parseString(new String(buf.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            q = new JsonObject();
        }
        Map<String, String> reply;
        synchronized (this) {
            if (path.endsWith("/api/v1.0/cli/order/0")) reply = billing(q);
            else if (path.endsWith("/credit-pay-api/api/v1.0/srv/req")) reply = dispatch(q);
            else reply = null;
        }
        if (reply == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * Reports paid only from the in-memory flag that markOrderPaid or a zero-amount order (busiNo
     * 131) sets, and only when the posted amount equals the order's cents; no money is taken from
     * anyone, unlike a real payment service, which charges the payer.
     */
    private Map<String, String> billing(JsonObject q) {
        Order o = orders.get(s(q, "mchntOrderNo"));
        boolean paid;
        try {
            paid = o != null && o.paid && q.get("amount").getAsBigDecimal().longValue() == o.amt;
        } catch (RuntimeException e) {
            paid = false;
        }
        return paid ? map("respCode", "200", "respMsg", "支付成功") : map("respCode", "300", "respMsg", "订单未支付");
    }

    private Map<String, String> dispatch(JsonObject q) {
        String busi = s(q, "busiNo");
        Map<String, String> out = map("respCode", "200", "respMsg", "成功");
        try {
            out.putAll(answer(busi, q));
        } catch (Refuse e) {
            out = map("respCode", "300", "respMsg", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = map("respCode", "500", "respMsg", "系统繁忙，请稍后重试");
        }
        System.out.println("[standin] " + busi + " " + s(q, "userId") + " -> " + out.get("respCode") + " " + out.get("respMsg"));
        return out;
    }

    // ---------------------------------------------------------------- business

    private Map<String, String> answer(String busi, JsonObject q) {
        String uid = s(q, "userId");
        switch (busi) {
            case "101": {
                String t = s(q, "smsType");
                if ("0".equals(t) == users.containsKey(uid)) throw new Refuse("0".equals(t) ? "该手机号已注册" : "用户不存在");
                sendSms(uid, t);
                return map();
            }
            case "100": {
                if (users.containsKey(uid)) throw new Refuse("该手机号已注册");
                checkSms(uid, "0", s(q, "smsCode"));
                User u = new User();
                u.id = uid; u.pwd = s(q, "loginPwd"); u.parent = s(q, "parentUserId"); u.merName = uid; u.reg = today();
                u.vouchers = Integer.parseInt(d("trial", "newUserVouchers"));
                users.put(uid, u);
                User p = users.get(u.parent);
                if (p != null) promote(p);
                return map();
            }
            case "102": {
                User u = users.get(uid);
                if (u == null) throw new Refuse("用户不存在");
                if (!u.pwd.equals(s(q, "loginPwd"))) throw new Refuse("密码错误");
                return map("verfyCardAmt", data.get("verfyCardAmt").getAsString(), "loanUrl", d("urls", "loanUrl"),
                        "creditUrl", d("urls", "creditUrl"), "shareUrl", d("urls", "shareUrl") + uid,
                        "downloadPage", d("urls", "downloadPage"));
            }
            case "106": {
                JsonArray banks = data.getAsJsonObject("banks").getAsJsonArray(s(q, "type"));
                return list(banks, "count", banks == null ? 0 : banks.size(), "addCardLotteryCount", data.get("addCardLotteryCount").getAsString());
            }
            case "134": return list(data.getAsJsonArray("provinces"));
            case "135": return list(data.getAsJsonObject("cities").getAsJsonArray(s(q, "provCd")));
            case "133": return list(gson.toJsonTree(branches(s(q, "bankNo"), s(q, "cityCd"))).getAsJsonArray());
        }
        User u = users.get(uid);
        if (u == null) throw new Refuse("用户不存在");
        switch (busi) {
            case "119": {
                checkSms(uid, "1", s(q, "smsCode"));
                if ("1".equals(s(q, "type"))) u.payPwd = s(q, "password"); else u.pwd = s(q, "password");
                return map();
            }
            case "116": return map("merName", u.merName, "certStatus", u.cert, "levelId", u.level,
                    "accountName", u.accountName, "certNo", mask(u.certNo, 6, 4), "cardNo", mask(u.cardNo, 4, 4),
                    "levelName", level(u.level).get("levelName").getAsString(), "pmsBankNo", u.pmsBankNo, "bankName", u.bankName);
            case "118":
                if (s(q, "merName").isEmpty()) throw new Refuse("请输入昵称");
                u.merName = s(q, "merName");
                return map();
            case "132":
                if (s(q, "accountName").isEmpty() || s(q, "certNo").length() < 15) throw new Refuse("请输入正确的姓名和身份证号");
                u.cert = "1"; u.accountName = s(q, "accountName"); u.certNo = s(q, "certNo");
                return map();
            case "117": {
                checkSms(uid, "2", s(q, "smsCode"));
                String pms = s(q, "pmsBankNo"), name = null;
                if (pms.length() == 12)
                    for (Map<String, String> b : branches(pms.substring(0, 3), pms.substring(3, 7)))
                        if (b.get("pmsBankNo").equals(pms)) name = bankName("0", pms.substring(0, 3));
                if (name == null) throw new Refuse("请选择开户支行");
                if (s(q, "cardNo").length() < 8) throw new Refuse("请输入正确的储蓄卡号");
                u.cardNo = s(q, "cardNo"); u.bankName = name; u.pmsBankNo = pms;
                return map();
            }
            case "136":
                if (s(q, "mobile").isEmpty()) throw new Refuse("请输入预留手机号");
                sendSms(s(q, "mobile"), "card");
                return map();
            case "107": {
                checkSms(s(q, "mobile"), "card", s(q, "smsCode"));
                String bank = bankName("1", s(q, "bankNo")), no = s(q, "cardNo");
                if (bank == null) throw new Refuse("暂不支持该银行");
                if (no.length() < 8) throw new Refuse("请输入正确的信用卡号");
                String lim = s(q, "limitDt");
                if (!lim.matches("\\d\\d(0[1-9]|1[0-2])") || YearMonth.parse("20" + lim.substring(0, 2) + "-" + lim.substring(2)).isBefore(YearMonth.from(today())))
                    throw new Refuse("信用卡有效期不正确");
                int bill = day(s(q, "billDt")), pay = day(s(q, "lastPayDt"));
                for (Card c : cards) if (c.userId.equals(uid) && c.cardNo.equals(no)) throw new Refuse("该卡已绑定");
                Card c = new Card();
                c.id = id("K"); c.userId = uid; c.bankNo = s(q, "bankNo"); c.bankNm = bank; c.cardNo = no;
                c.billDt = String.format("%02d", bill); c.lastPayDt = String.format("%02d", pay);
                cards.add(c);
                u.binds++;
                return map();
            }
            case "103": {
                List<Map<String, String>> l = new ArrayList<>();
                for (Card c : cards) {
                    if (!c.userId.equals(uid)) continue;
                    Plan p = running(c);
                    l.add(map("cardId", c.id, "bankNo", c.bankNo, "bankNm", c.bankNm, "cardNo", mask(c.cardNo, 4, 4),
                            "billDt", c.billDt, "lastPayDt", c.lastPayDt, "status", p == null ? "1" : "0",
                            "progress", p == null ? "0" : p.amt == 0 ? "100" : tally(p, "1", true, true) * 100 / p.amt));
                }
                return put(map("count", l.size(), "tyCount", u.vouchers), l);
            }
            case "104": {
                Card c = card(u, s(q, "cardId"));
                if (running(c) != null) throw new Refuse("计划执行中，不可以解绑卡片");
                cards.remove(c);
                return map();
            }
            case "105": return list(data.getAsJsonArray("levels"), "userLevel", u.level);
            case "120": {
                JsonObject lv = level(u.level);
                Map<String, String> r = map("planMinAmt", lv.get("payMinAmt").getAsString(), "planMaxAmt", lv.get("payMaxAmt").getAsString(),
                        "planDfFee", lv.get("planDfFee").getAsString(), "planPayRate", lv.get("feeRate").getAsString());
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("planRules").entrySet()) r.put(e.getKey(), e.getValue().getAsString());
                return r;
            }
            case "138": return map("dateCount", dateCount(card(u, s(q, "cardId"))));
            case "139": {
                Card c = card(u, s(q, "cardId"));
                long amt = cents(s(q, "planAmt"));
                if (!canPlan(u, c, amt)) return map("isCreate", "0");
                return map("isCreate", "1", "fee", fee(u, amt), "reservedAmt", reserve(amt),
                        "dateMinCount", minDays(amt), "dateMaxCount", dateCount(c));
            }
            case "121": {
                Card c = card(u, s(q, "cardId"));
                long amt = cents(s(q, "amt"));
                if (running(c) != null) throw new Refuse("当前卡片已经有正在执行的任务了");
                if (!canPlan(u, c, amt)) throw new Refuse("设定金额无法在还款日前完成，请减少金额后重试");
                int n = day(s(q, "planDt"), minDays(amt), dateCount(c));
                Plan p = newPlan(u, c, amt, n, false);
                return preview(p);
            }
            case "140": {
                Card c = card(u, s(q, "cardId"));
                if (u.vouchers <= 0) throw new Refuse("体验次数已用完");
                if (running(c) != null) throw new Refuse("当前卡片已经有正在执行的任务了");
                int days = dateCount(c);
                if (days <= 0) throw new Refuse("当前无法创建计划，请在账单日-还款日期间操作");
                return preview(newPlan(u, c, Long.parseLong(d("trial", "amt")), Math.min(days, Integer.parseInt(d("trial", "days"))), true));
            }
            case "141": {
                Plan p = fresh(u, s(q, "planId"), true);
                if (u.vouchers <= 0) throw new Refuse("体验次数已用完");
                u.vouchers--;
                p.started = true;
                return map();
            }
            case "123": {
                Order o = null;
                for (Order x : orders.values()) if (s(q, "planId").equals(x.planId) && uid.equals(x.userId)) o = x;
                if (o != null && o.paid) return orderReply(o); // paid outside: the billing post answers paid
                Plan p = fresh(u, s(q, "planId"), false);
                Coupon cp = null;
                if (!s(q, "couponId").isEmpty()) {
                    for (Coupon c : coupons) if (c.id.equals(s(q, "couponId")) && c.userId.equals(uid)) cp = c;
                    if (cp == null || cp.used || cp.end.isBefore(today()) || "1".equals(cp.limType) && p.fee < cp.limAmt)
                        throw new Refuse("优惠券不可用");
                }
                if (o == null) o = order(u, p.id, null);
                o.couponId = cp == null ? null : cp.id;
                o.amt = Math.max(p.fee - (cp == null ? 0 : cp.amt), 0) + p.dfFee * tally(p, "1", false, false);
                return orderReply(o);
            }
            case "131": {
                Order o = orders.get(s(q, "orderNo"));
                if (o == null || !o.userId.equals(uid)) throw new Refuse("订单不存在");
                if (o.paid) throw new Refuse("订单已支付");
                if (o.amt != 0) throw new Refuse("订单需支付");
                pay(o);
                return map();
            }
            case "114": {
                String up = s(q, "upLevel");
                Order o = null;
                for (Order x : orders.values()) if (up.equals(x.upLevel) && uid.equals(x.userId)) o = x;
                if (o != null && o.paid) return orderReply(o);
                if (level(up) == null || up.compareTo(u.level) <= 0) throw new Refuse("不能升级到该级别");
                if (o == null) o = order(u, null, up);
                o.amt = Long.parseLong(level(up).get("upGradeFee").getAsString());
                return orderReply(o);
            }
            case "108": {
                String card = s(q, "cardId"), from = s(q, "startDate"), to = s(q, "endDate");
                List<Map<String, String>> l = new ArrayList<>();
                long count = 0, sum = 0;
                for (Plan p : plans) {
                    String date = D8.format(p.created);
                    if (!p.started || !p.userId.equals(uid) || !card.isEmpty() && !card.equals(p.cardId)
                            || !from.isEmpty() && date.compareTo(from) < 0 || !to.isEmpty() && date.compareTo(to) > 0) continue;
                    Card c = cardOf(p);
                    l.add(0, map("planId", p.id, "status", status(p), "planDate", date, "planAmt", p.amt,
                            "bankName", c.bankNm, "bankNo", c.bankNo));
                    if ("2".equals(status(p))) { count++; sum += p.amt; }
                }
                return put(map("overPlanSumCount", count, "overPlanSumAmt", sum), l);
            }
            case "109": {
                Plan p = plan(u, s(q, "planId"));
                List<Map<String, String>> l = new ArrayList<>();
                for (int i = 0; i < p.steps.size(); i++) {
                    Step st = p.steps.get(i);
                    String status = stepStatus(p, st);
                    // No step is ever carried out and no card is charged or repaid, as a live
                    // service would do; a step counts as done once its date is before today or the
                    // stop day, and its finish time is made up as 09:00 plus 30 minutes per step
                    // index modulo 24, so step 25 shows 09:30.
                    l.add(map("taskId", st.id, "type", st.type, "planDt", D8.format(st.date), "amount", st.amt, "status", status,
                            "finshTime", "2".equals(status) ? DT.format(st.date.atTime(9, 0).plusMinutes(30L * (i % 24))) : "",
                            "bankName", cardOf(p).bankNm));
                }
                return put(map(), l);
            }
            case "142": {
                Plan p = plan(u, s(q, "planId"));
                if (!p.started || !"0".equals(status(p))) throw new Refuse("计划不在执行中");
                long balance = p.amt == 0 ? 0 : p.feePaid * (p.amt - tally(p, "1", true, true)) / p.amt;
                long dfBalance = p.dfFee * (tally(p, "1", false, false) - tally(p, "1", true, false));
                long rateFee = balance * Long.parseLong(d("stop", "feeRate")) / 100;
                return map("closePlanCount", stopsLeft(u), "closePlanFeeRate", d("stop", "feeRate"),
                        "xfAmt", tally(p, "0", true, true), "xfAmtSum", tally(p, "0", false, true), "balanceFee", balance, "dfFeeBalance", dfBalance,
                        "refundRateFee", rateFee, "refundFee", balance - rateFee + dfBalance);
            }
            case "110": {
                Plan p = plan(u, s(q, "planId"));
                if (!p.started || !"0".equals(status(p))) throw new Refuse("计划不在执行中");
                if (stopsLeft(u) <= 0) throw new Refuse("本月终止次数已用完！");
                p.stopped = today();
                u.stops.add(today());
                return map();
            }
            case "137": {
                long count = 0, sum = 0;
                for (Plan p : plans) if (p.userId.equals(uid) && p.started && "2".equals(status(p))) { count++; sum += p.amt; }
                return map("overPlanCount", count, "overPlanAmt", sum);
            }
            case "111": {
                long all = 0, month = 0;
                for (Rec r : recs) {
                    // Earnings are the profit shares (transType "0" and "1"), always credited.
                    if (!r.userId.equals(uid) || !"0".equals(r.transType) && !"1".equals(r.transType)) continue;
                    all += r.amt;
                    if (thisMonth(r.time.toLocalDate())) month += r.amt;
                }
                int[] team = team(uid);
                return map("accruedIncome", all, "available", u.available, "monthProfitsAmt", month,
                        "subUserCount", team[0] + team[1], "txFee", d("withdraw", "txFee"),
                        "txMaxAmt", d("withdraw", "txMaxAmt"), "txMinAmt", d("withdraw", "txMinAmt"));
            }
            case "112": {
                long amt = cents(s(q, "amt")), fee = Long.parseLong(d("withdraw", "txFee"));
                if (u.cardNo.isEmpty()) throw new Refuse("请先添加结算卡");
                if (amt <= fee || amt < Long.parseLong(d("withdraw", "txMinAmt"))) throw new Refuse("提现金额低于最小提现金额");
                if (amt > Long.parseLong(d("withdraw", "txMaxAmt"))) throw new Refuse("提现金额超过最大提现金额");
                if (amt > u.available) throw new Refuse("当前可用余额不足");
                u.available -= amt;
                record(u, "1", "2", amt, "钱包提现");
                return map();
            }
            case "113": {
                String dc = s(q, "dcFlag"), tt = s(q, "transType"), from = s(q, "startDate"), to = s(q, "endDate");
                List<Map<String, String>> l = new ArrayList<>();
                for (Rec r : recs) {
                    String day = D8.format(r.time);
                    if (!r.userId.equals(uid) || !dc.isEmpty() && !dc.equals(r.dcFlag)
                            || !tt.isEmpty() && !Arrays.asList(tt.split(",")).contains(r.transType)
                            || !from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0) continue;
                    l.add(0, map("accountLogId", r.id, "amt", r.amt, "bookDt", day, "createTime", DT.format(r.time),
                            "dcFlag", r.dcFlag, "memo", r.memo, "transType", r.transType, "available", r.available, "srcUserId", r.src));
                }
                return put(map(), l);
            }
            case "115": {
                List<Map<String, String>> l = new ArrayList<>();
                for (User x : users.values())
                    if (uid.equals(x.parent)) l.add(map("userId", mask(x.id, 3, 4), "regDate", D10.format(x.reg),
                            "levelId", x.level, "levelNm", level(x.level).get("levelName").getAsString()));
                int[] team = team(uid);
                return put(map("directCount", team[0], "indirectCount", team[1]), l);
            }
            case "122": {
                List<Map<String, String>> l = new ArrayList<>();
                for (Coupon c : coupons)
                    if (c.userId.equals(uid) && !c.used && !c.end.isBefore(today()))
                        l.add(map("id", c.id, "amount", c.amt, "limitAmountType", c.limType, "limitAmount", c.limAmt,
                                "name", "服务费抵扣券", "startTime", D10.format(c.start) + " 00:00:00", "endTime", D10.format(c.end) + " 23:59:59"));
                return put(map(), l);
            }
            case "127": return put(map("count", u.binds * Long.parseLong(data.get("addCardLotteryCount").getAsString()),
                    "lotteryRule", d("urls", "lotteryRule")), new ArrayList<Map<String, String>>());
        }
        throw new Refuse("不支持的业务");
    }

    // ---------------------------------------------------------------- plans

    private boolean canPlan(User u, Card c, long amt) {
        JsonObject lv = level(u.level);
        int days = dateCount(c);
        return running(c) == null && days > 0 && minDays(amt) <= days
                && amt >= Long.parseLong(lv.get("payMinAmt").getAsString()) && amt <= Long.parseLong(lv.get("payMaxAmt").getAsString());
    }

    /** Days left until the repayment day while today is in the statement-to-repayment window, else 0. */
    private int dateCount(Card c) {
        LocalDate t = today();
        LocalDate repay = t.withDayOfMonth(Integer.parseInt(c.lastPayDt));
        if (!repay.isAfter(t)) repay = repay.plusMonths(1);
        LocalDate bill = t.withDayOfMonth(Integer.parseInt(c.billDt));
        if (bill.isAfter(t)) bill = bill.minusMonths(1);
        return bill.isAfter(repay.minusMonths(1)) ? (int) ChronoUnit.DAYS.between(t, repay) : 0;
    }

    /** Fewest days for an amount: each day takes at most maxPayCount repayments of at most payMaxAmt. */
    private int minDays(long amt) {
        long perDay = Long.parseLong(d("planRules", "payMaxAmt")) * Long.parseLong(d("planRules", "maxPayCount"));
        return (int) Math.max(1, (amt + perDay - 1) / perDay);
    }

    private long fee(User u, long amt) {
        return new BigDecimal(amt).multiply(new BigDecimal(level(u.level).get("feeRate").getAsString()))
                .divide(new BigDecimal(100), 0, RoundingMode.HALF_UP).longValue();
    }

    /** Reserve per planRules: type "0" a fixed amount in cents, type "1" a percent of the plan amount. */
    private long reserve(long amt) {
        String k = amt <= Long.parseLong(d("planRules", "lessEqualAmt")) ? "lessEqual" : "than";
        long v = Long.parseLong(d("planRules", k + "ReservedValue"));
        return "0".equals(d("planRules", k + "Type")) ? v : amt * v / 100;
    }

    /** Spreads amt over days from today: each day r repayments ("1"), each followed by an equal spend ("0"). */
    private Plan newPlan(User u, Card c, long amt, int days, boolean trial) {
        Plan p = new Plan();
        p.id = id("P"); p.userId = u.id; p.cardId = c.id; p.amt = amt; p.trial = trial; p.created = today();
        p.fee = trial ? 0 : fee(u, amt);
        p.dfFee = trial ? 0 : Long.parseLong(level(u.level).get("planDfFee").getAsString());
        long per = days * Long.parseLong(d("planRules", "payMaxAmt"));
        int r = (int) Math.max(1, (amt + per - 1) / per), n = days * r;
        for (int i = 0; i < n; i++) {
            long a = amt / n + (i < amt % n ? 1 : 0);
            for (String type : new String[]{"1", "0"}) {
                Step s = new Step();
                s.id = id("T"); s.type = type; s.date = today().plusDays(i / r); s.amt = a;
                p.steps.add(s);
            }
        }
        plans.add(p);
        return p;
    }

    private Map<String, String> preview(Plan p) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Step s : p.steps) l.add(map("type", s.type, "planDt", D10.format(s.date), "amount", s.amt));
        return put(map("planId", p.id), l);
    }

    /** A plan not yet started, made today, on a card with no running plan. */
    private Plan fresh(User u, String planId, boolean trial) {
        Plan p = plan(u, planId);
        if (p.trial != trial || p.started) throw new Refuse("计划状态不正确");
        if (!p.created.equals(today())) throw new Refuse("计划已过期，请重新生成");
        if (running(cardOf(p)) != null) throw new Refuse("当前卡片已经有正在执行的任务了");
        return p;
    }

    private String status(Plan p) {
        if (p.stopped != null) return "3";
        return p.steps.get(p.steps.size() - 1).date.isBefore(today()) ? "2" : "0";
    }

    /** Steps dated before today (or before the stop day) are done; the rest wait, or are stopped. */
    private String stepStatus(Plan p, Step s) {
        if (s.date.isBefore(p.stopped != null ? p.stopped : today())) return "2";
        return p.stopped != null ? "3" : "0";
    }

    private Plan running(Card c) {
        for (Plan p : plans) if (p.started && p.cardId.equals(c.id) && "0".equals(status(p))) return p;
        return null;
    }

    /** Sum of the amounts (or the number) of a plan's steps of one type, all or done only. */
    private long tally(Plan p, String type, boolean doneOnly, boolean amounts) {
        long s = 0;
        for (Step x : p.steps)
            if (x.type.equals(type) && (!doneOnly || "2".equals(stepStatus(p, x)))) s += amounts ? x.amt : 1;
        return s;
    }

    private int stopsLeft(User u) {
        int used = 0;
        for (LocalDate d : u.stops) if (thisMonth(d)) used++;
        return Math.max(0, Integer.parseInt(d("stop", "perMonth")) - used);
    }

    // ---------------------------------------------------------------- orders

    private Order order(User u, String planId, String upLevel) {
        Order o = new Order();
        o.no = "SO" + D8.format(today()) + String.format("%06d", ++seq);
        o.userId = u.id; o.planId = planId; o.upLevel = upLevel;
        orders.put(o.no, o);
        lastOrder.put(u.id, o.no);
        return o;
    }

    private Map<String, String> orderReply(Order o) {
        return map("orderNo", o.no, "amt", o.amt, "appId", d("pay", "appId"), "appKey", d("pay", "appKey"), "notifyUrl", d("pay", "notifyUrl"));
    }

    /** The payment notice: a plan order starts its plan (using the coupon), an upgrade order raises the level; both pay the inviter a share. */
    private void pay(Order o) {
        if (o.paid) return;
        o.paid = true;
        User u = users.get(o.userId);
        if (o.upLevel != null) {
            if (o.upLevel.compareTo(u.level) > 0) u.level = o.upLevel;
            share(u, o.amt, "upgradeRate", "0", "升级分润");
            return;
        }
        Plan p = plan(u, o.planId);
        long off = 0;
        for (Coupon c : coupons) if (c.id.equals(o.couponId)) { c.used = true; off = c.amt; }
        p.feePaid = Math.max(p.fee - off, 0);
        p.started = true;
        if (p.feePaid > 0) share(u, p.feePaid, "repayRate", "1", "还款分润");
    }

    /** Pays the inviter of u a share of what u paid, at the rate kept under share in data.json. */
    private void share(User u, long paid, String rate, String transType, String memo) {
        User p = users.get(u.parent);
        long share = paid * Long.parseLong(d("share", rate)) / 100;
        if (p != null) { p.available += share; record(p, "0", transType, share, memo).src = mask(u.id, 3, 4); }
    }

    // ---------------------------------------------------------------- users, cards, reference data

    private User known(String id) {
        User u = users.get(id);
        if (u == null) throw new IllegalArgumentException("no user " + id);
        return u;
    }

    /** Raises the inviter's level when the direct invitees reach a level's upUserCount. */
    private void promote(User p) {
        int direct = team(p.id)[0];
        for (JsonElement e : data.getAsJsonArray("levels")) {
            JsonObject lv = e.getAsJsonObject();
            int need = Integer.parseInt(lv.get("upUserCount").getAsString());
            String id = lv.get("levelId").getAsString();
            if (need > 0 && direct >= need && id.compareTo(p.level) > 0) p.level = id;
        }
    }

    /** {direct invitees, invitees of invitees}. */
    private int[] team(String uid) {
        int[] n = new int[2];
        for (User x : users.values()) {
            if (!uid.equals(x.parent)) continue;
            n[0]++;
            for (User y : users.values()) if (x.id.equals(y.parent)) n[1]++;
        }
        return n;
    }

    private Rec record(User u, String dcFlag, String transType, long amt, String memo) {
        Rec r = new Rec();
        r.id = id("L"); r.userId = u.id; r.dcFlag = dcFlag; r.transType = transType; r.amt = amt; r.memo = memo;
        r.available = u.available; r.time = LocalDateTime.of(today(), LocalTime.now().withNano(0));
        recs.add(r);
        return r;
    }

    private void sendSms(String phone, String type) {
        // The code is only kept in memory, printed to the console and readable through
        // lastSmsCode; no text message reaches the phone, as it would through a real SMS service.
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone + "|" + type, code);
        lastSms.put(phone, code);
        System.out.println("[standin] SMS to " + phone + " (" + type + "): " + code);
    }

    private void checkSms(String phone, String type, String code) {
        if (!code.equals(sms.get(phone + "|" + type))) throw new Refuse("验证码错误");
        sms.remove(phone + "|" + type);
    }

    private Card card(User u, String cardId) {
        for (Card c : cards) if (c.id.equals(cardId) && c.userId.equals(u.id)) return c;
        throw new Refuse("卡片不存在");
    }

    private Card cardOf(Plan p) {
        for (Card c : cards) if (c.id.equals(p.cardId)) return c;
        Card gone = new Card();
        gone.bankNm = ""; gone.bankNo = "";
        return gone;
    }

    private Plan plan(User u, String planId) {
        for (Plan p : plans) if (p.id.equals(planId) && p.userId.equals(u.id)) return p;
        throw new Refuse("计划不存在");
    }

    private JsonObject level(String id) {
        for (JsonElement e : data.getAsJsonArray("levels"))
            if (e.getAsJsonObject().get("levelId").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    private String bankName(String type, String bankNo) {
        for (JsonElement e : data.getAsJsonObject("banks").getAsJsonArray(type))
            if (e.getAsJsonObject().get("bankNo").getAsString().equals(bankNo)) return e.getAsJsonObject().get("bankNm").getAsString();
        return null;
    }

    /** Branches of a debit bank in a city: pmsBankNo = bankNo(3) + cityCd(4) + 5-digit index. */
    private List<Map<String, String>> branches(String bankNo, String cityCd) {
        List<Map<String, String>> l = new ArrayList<>();
        String bank = bankName("0", bankNo);
        JsonArray names = data.getAsJsonObject("branches").getAsJsonArray(cityCd);
        if (bank == null || names == null) return l;
        for (int i = 0; i < names.size(); i++)
            l.add(map("pmsBankNo", bankNo + cityCd + String.format("%05d", i + 1), "pmsBankNm", bank + names.get(i).getAsString()));
        return l;
    }

    private String d(String group, String key) { return data.getAsJsonObject(group).get(key).getAsString(); }

    /**
     * The day can be pinned with setToday so a test can move the date; a live server follows the
     * real clock.
     */
    private LocalDate today() { return today != null ? today : LocalDate.now(); }

    private boolean thisMonth(LocalDate d) { return YearMonth.from(d).equals(YearMonth.from(today())); }

    private String id(String prefix) { return prefix + (++seq); }

    // ---------------------------------------------------------------- small helpers

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long cents(String v) {
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new Refuse("金额格式错误");
        }
    }

    private static int day(String v) { return day(v, 1, 28); }

    private static int day(String v, int min, int max) {
        try {
            int n = Integer.parseInt(v);
            if (n >= min && n <= max) return n;
        } catch (NumberFormatException ignored) {
        }
        throw new Refuse("日期选择不正确");
    }

    private static String mask(String v, int head, int tail) {
        if (v.length() <= head + tail) return v;
        return v.substring(0, head) + new String(new char[v.length() - head - tail]).replace('\0', '*') + v.substring(v.length() - tail);
    }

    /** An ordered reply map from key/value pairs; every value becomes a string. */
    private static Map<String, String> map(Object... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]));
        return m;
    }

    private Map<String, String> put(Map<String, String> m, List<Map<String, String>> items) {
        m.put("list", gson.toJson(items));
        return m;
    }

    /** A reference-data list (null = empty) plus extra pairs. */
    private Map<String, String> list(JsonArray items, Object... kv) {
        Map<String, String> m = map(kv);
        m.put("list", gson.toJson(items == null ? new JsonArray() : items));
        return m;
    }
}
