/*
 * A stand-in for the app's own server, which can't be had. It answers the endpoints that the app
 * calls (Keys.URL) on 127.0.0.1, from the small data file stub-data.json, computing each answer
 * from what it is sent. Tests and the start run it in the same JVM: start() serves on a free port
 * and points Keys at it, reset() reloads the data file, data() is the live state.
 */
package com.valvatra.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valvatra.util.Keys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class StubServer {

    private interface Handler {
        JSONObject on(JSONObject member, Map<String, String> p) throws JSONException;
    }

    private static final String MISMATCH = "uuid missmatch logout";
    /** Endpoints that need no session; they get a null member. */
    private static final Map<String, Handler> OPEN = new HashMap<>();
    /** Endpoints answered from the member whose "uuid" they are given. */
    private static final Map<String, Handler> MEMBER = new HashMap<>();
    private static final Random RANDOM = new Random();
    private static String base;
    private static JSONObject data;

    private StubServer() {
    }

    /** Starts the server once, loads the data and points Keys at it; returns "http://127.0.0.1:PORT/". */
    public static synchronized String start() {
        if (base != null) {
            return base;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StubServer::serve);
            // The dispatcher thread inherits the daemon flag of the thread that starts it, so the
            // server never keeps the JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        reset();
        // The base paths first: assigning a Keys.URL field initialises Keys.URL from them.
        Keys.HOME_PATH = base + "home/";
        Keys.SAFEWAY_PATH = base + "safeway/";
        Keys.BRIGHTFUTURE_PATH = base + "brightfuture/";
        Keys.URL.GBC_SPONSOR_NAME = base + "gbc/getsponser.php";
        Keys.URL.GBC_GET_RATE = base + "gbc/gedtratesc.php";
        return base;
    }

    /** Reloads the data file, dropping every change. */
    public static synchronized void reset() {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONArray offers = data.getJSONArray("offers");
            for (int i = 0; i < offers.length(); i++) {
                offers.getJSONObject(i).put("baseurl", base + "img/");
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The live state: the data file's content with every change made since the last reset. */
    public static synchronized JSONObject data() {
        return data;
    }

    static {
        OPEN.put("login.php", (m, p) -> {
            JSONObject u = member("user_id", v(p, "user_id"));
            if (u == null || !u.getString("password").equals(v(p, "password"))) {
                return refuse("Invalid user id or password");
            }
            return ok("Login successful").put("uuid", u.getString("uuid")).put("userid", u.getString("user_id"));
        });
        OPEN.put("withdraw_time.php", (m, p) -> strings(data.getJSONObject("withdraw_time")).put("status", true));
        OPEN.put("gedtratesc.php", (m, p) -> new JSONObject().put("status", true).put("coin_live_rate", data.getString("coin_live_rate")));
        OPEN.put("getsponser.php", (m, p) -> sponsor("coin_sponsors", p));
        OPEN.put("brightfuture/getsponcer.php", (m, p) -> sponsor("partner_sponsors", p));

        // MAIN, DASHBOARD, USER_PROFILE and KYCDETAILS all read the member's flat record.
        for (String name : new String[]{"adminewum.php", "new_dashboard.php", "getprofile.php", "kycdetails.php"}) {
            MEMBER.put(name, (m, p) -> flat(m));
        }
        MEMBER.put("cashback.php", (m, p) -> list(data.getJSONArray("offers"), null));
        MEMBER.put("direct_referals.php", rows("referrals"));
        MEMBER.put("daily_income_history.php", rows("daily_incomes"));
        MEMBER.put("referal_income.php", rows("level_incomes"));
        MEMBER.put("transaction_history.php", rows("transactions"));
        MEMBER.put("withdrawhistory.php", rows("withdrawals"));
        MEMBER.put("my_plan.php", rows("plans"));
        MEMBER.put("actearnidhistory.php", rows("activations"));
        MEMBER.put("usercomplaint.php", rows("complaints"));
        MEMBER.put("donatehistory.php", rows("donations"));
        MEMBER.put("indirect_referals.php", (m, p) -> {
            if (!v(p, "user_id").isEmpty()) {
                JSONObject r = find(m, v(p, "user_id"));
                return list(r == null ? null : r.optJSONArray("referrals"), null);
            }
            JSONArray second = new JSONArray(), direct = m.optJSONArray("referrals");
            for (int i = 0; direct != null && i < direct.length(); i++) {
                JSONArray theirs = direct.getJSONObject(i).optJSONArray("referrals");
                for (int j = 0; theirs != null && j < theirs.length(); j++) {
                    second.put(theirs.get(j));
                }
            }
            return list(second, null);
        });
        MEMBER.put("view_plans.php", (m, p) -> {
            JSONObject r = find(m, v(p, "user_id"));
            return list(r == null ? null : r.optJSONArray("plans"), null);
        });
        MEMBER.put("invoice.php", (m, p) -> {
            JSONArray plans = m.getJSONArray("plans");
            for (int i = 0; i < plans.length(); i++) {
                JSONObject plan = plans.getJSONObject(i);
                if (plan.getString("invoice").equals(v(p, "pid"))) {
                    return strings(plan).put("status", true).put("user_name", m.getString("name"));
                }
            }
            return refuse("No data found");
        });

        MEMBER.put("updatefbid.php", (m, p) -> {
            m.put("firebase_token", v(p, "firebase_token"));
            return ok("Token updated").put("success", "1");
        });
        MEMBER.put("withdraw_otp.php", (m, p) -> {
            String otp = String.valueOf(100000 + RANDOM.nextInt(900000));
            m.put("otp", otp);
            return ok("OTP sent").put("OTP", otp);
        });
        MEMBER.put("sendwallet.php", (m, p) -> {
            BigDecimal a = amount(v(p, "amount"));
            if (a == null) {
                return refuse("Enter a valid amount");
            } else if (a.compareTo(number(m, "min_withdraw")) < 0) {
                return refuse("Minimum withdrawal is Rs." + m.getString("min_withdraw"));
            } else if (a.compareTo(number(m, "max_withdraw")) > 0) {
                return refuse("Maximum withdrawal is Rs." + m.getString("max_withdraw"));
            }
            String no = debit(m, a, "Withdrawal request");
            if (no != null) {
                return refuse(no);
            }
            BigDecimal tds = percent(a, m, "tds"), admin = percent(a, m, "admin_charge");
            BigDecimal gift = percent(a, m, "donation_percentage");
            add(m, "withdrawals", new JSONObject().put("withdraw_amt", money(a))
                    .put("holder_name", v(p, "holder")).put("bank_name", v(p, "bank_name"))
                    .put("account_no", v(p, "beneficiary_account_no")).put("ifsc", v(p, "beneficiary_ifsc"))
                    .put("transaction_id", "TX" + System.currentTimeMillis()).put("bank_utr", "")
                    .put("errormessage", "").put("pay_date", LocalDate.now().toString())
                    .put("transaction_status_code", "0") // "3" success, "1" failed, any other pending
                    .put("tds", money(tds)).put("admin_charge", money(admin)).put("donation_charge", money(gift))
                    .put("pay_amount", money(a.subtract(tds).subtract(admin).subtract(gift))));
            return ok("Withdrawal request of Rs." + money(a) + " submitted");
        });
        MEMBER.put("coinbuy.php", (m, p) -> {
            if (!data.getJSONObject("coin_sponsors").has(v(p, "sfid"))) {
                return refuse("Sponsor id not found");
            }
            String no = debit(m, amount(v(p, "amount")), "Coin purchase for " + v(p, "sfid"));
            return no != null ? refuse(no) : ok("Coins purchased successfully");
        });
        MEMBER.put("bfkactivate.php", (m, p) -> {
            String sponsor = v(p, "sponsor_id");
            if (!data.getJSONObject("partner_sponsors").has(sponsor)) {
                return refuse("Sponsor id not found");
            }
            BigDecimal a = amount(v(p, "amount"));
            String no = debit(m, a, "ID activation for " + sponsor);
            if (no != null) {
                return refuse(no);
            }
            m.put("ids_activated_amount", money(number(m, "ids_activated_amount").add(a)));
            String today = LocalDate.now().toString();
            add(m, "activations", new JSONObject().put("cashback_id", "CB" + System.currentTimeMillis())
                    .put("user_id", sponsor).put("status", "Success").put("errormessage", "").put("bank_utr", "")
                    .put("t_amount", money(a)).put("amount", money(a))
                    .put("remark", "Partner ID activation for " + v(p, "fullname"))
                    .put("pay_date", today).put("trans_date", today));
            return ok("ID activated successfully");
        });
        MEMBER.put("donated.php", (m, p) -> {
            BigDecimal a = amount(v(p, "amount"));
            if (a == null) {
                return refuse("Enter a valid amount");
            }
            add(m, "donations", new JSONObject().put("amount", money(a)).put("feedback", v(p, "feedback"))
                    .put("donate_date", LocalDate.now().toString()));
            return ok("Successfully Donated");
        });
        MEMBER.put("addkyc.php", (m, p) -> {
            for (String key : new String[]{"holder_name", "account_no", "ifcs", "bank_name"}) {
                if (v(p, key).trim().isEmpty()) {
                    return refuse("Fill all the fields");
                }
                m.put(key, v(p, key).trim());
            }
            // The app reads "0" as not done, "1" as under verification, any other as completed.
            m.put("kyc_status_code", "1");
            return ok("KYC details submitted successfully");
        });
        MEMBER.put("change_password.php", (m, p) -> {
            if (!m.getString("password").equals(v(p, "old_password"))) {
                return refuse("Current password is wrong");
            } else if (v(p, "new_password").isEmpty()) {
                return refuse("New password should not be blank");
            }
            m.put("password", v(p, "new_password"));
            return ok("Password changed successfully");
        });
        MEMBER.put("update_fixed_donation_percentage.php", (m, p) -> {
            try {
                m.put("donation_percentage", new BigDecimal(v(p, "donation_percentage")).toPlainString());
            } catch (NumberFormatException e) {
                return refuse("Enter a valid percentage");
            }
            return ok("Percentage updated");
        });
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        int code = 200;
        if (path.equals("/img/offer.png")) {
            try (InputStream in = StubServer.class.getResourceAsStream("/offer.png")) {
                body = in.readAllBytes();
            }
            ex.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            Map<String, String> p = form(ex.getRequestURI().getRawQuery(), new HashMap<>());
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            JSONObject reply = answer(path, p);
            if (reply == null) {
                code = 404;
                reply = refuse("No such endpoint: " + path);
            }
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Routes on the path's last part (getsponcer.php only under brightfuture/); null if unknown. */
    private static synchronized JSONObject answer(String path, Map<String, String> p) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/brightfuture/")) {
            name = "brightfuture/" + name;
        }
        try {
            if (OPEN.containsKey(name)) {
                return OPEN.get(name).on(null, p);
            } else if (!MEMBER.containsKey(name)) {
                return null;
            }
            JSONObject m = member("uuid", v(p, "uuid"));
            return m == null ? refuse(MISMATCH) : MEMBER.get(name).on(m, p);
        } catch (JSONException e) {
            return refuse(String.valueOf(e.getMessage()));
        }
    }

    private static Map<String, String> form(String s, Map<String, String> into) {
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return into;
    }

    private static String v(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key) : "";
    }

    private static JSONObject member(String key, String value) throws JSONException {
        JSONArray members = data.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i).getString(key).equals(value)) {
                return members.getJSONObject(i);
            }
        }
        return null;
    }

    /** The member himself, or the person with that user id anywhere in his referral tree. */
    private static JSONObject find(JSONObject person, String userId) throws JSONException {
        if (person.getString("user_id").equals(userId)) {
            return person;
        }
        JSONArray referrals = person.optJSONArray("referrals");
        for (int i = 0; referrals != null && i < referrals.length(); i++) {
            JSONObject found = find(referrals.getJSONObject(i), userId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JSONObject sponsor(String scheme, Map<String, String> p) throws JSONException {
        JSONObject sponsors = data.getJSONObject(scheme);
        String id = v(p, "sponser_id");
        return sponsors.has(id) ? new JSONObject().put("status", true).put("sponcername", sponsors.getString(id))
                : refuse("User not found");
    }

    /** The member's own figures and details, with the names that the screens read. */
    private static JSONObject flat(JSONObject m) throws JSONException {
        JSONObject r = strings(m);
        r.remove("password");
        r.remove("otp");
        JSONArray direct = m.optJSONArray("referrals");
        int all = direct == null ? 0 : direct.length(), paid = 0;
        for (int i = 0; i < all; i++) {
            if (direct.getJSONObject(i).getString("activation_status_code").equals("0")) {
                paid++;
            }
        }
        return r.put("status", true).put("userid", m.getString("user_id")).put("user_mobile", m.getString("mobile"))
                .put("username", m.getString("name")).put("total_directs", String.valueOf(all))
                .put("paid_directs", String.valueOf(paid)).put("free_directs", String.valueOf(all - paid));
    }

    private static Handler rows(final String key) {
        return (m, p) -> list(m.optJSONArray(key), m);
    }

    /** A list reply; each row gets a serial and, when it has none, the member's user id. */
    private static JSONObject list(JSONArray rows, JSONObject m) throws JSONException {
        if (rows == null || rows.length() == 0) {
            return refuse("No data found");
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = strings(rows.getJSONObject(i));
            if (!row.has("serial")) {
                row.put("serial", String.valueOf(i + 1));
            }
            if (m != null && !row.has("user_id")) {
                row.put("user_id", m.getString("user_id"));
            }
            out.put(row);
        }
        return new JSONObject().put("status", true).put("data", out);
    }

    /** A copy of the object without its nested lists and objects. */
    private static JSONObject strings(JSONObject o) throws JSONException {
        JSONObject r = new JSONObject();
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = o.get(key);
            if (!(value instanceof JSONObject) && !(value instanceof JSONArray)) {
                r.put(key, value);
            }
        }
        return r;
    }

    /** Adds the row at the top of the member's list (newest first). */
    private static void add(JSONObject m, String key, JSONObject row) throws JSONException {
        JSONArray old = m.optJSONArray(key), rows = new JSONArray().put(row);
        for (int i = 0; old != null && i < old.length(); i++) {
            rows.put(old.get(i));
        }
        m.put(key, rows);
    }

    /** Takes the amount off the earn wallet and records the debit; returns the refusal, if any. */
    private static String debit(JSONObject m, BigDecimal a, String remark) throws JSONException {
        if (a == null) {
            return "Enter a valid amount";
        }
        BigDecimal wallet = number(m, "earnwallet");
        if (a.compareTo(wallet) > 0) {
            return "Insufficient balance";
        }
        m.put("earnwallet", money(wallet.subtract(a)));
        add(m, "transactions", new JSONObject().put("date", LocalDate.now().toString()).put("remark", remark)
                .put("amount", money(a)).put("amount_status", "1"));
        return null;
    }

    /** A positive number, or null. */
    private static BigDecimal amount(String s) {
        try {
            BigDecimal a = new BigDecimal(s.trim());
            return a.signum() > 0 ? a : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static BigDecimal number(JSONObject m, String key) throws JSONException {
        return new BigDecimal(m.getString(key));
    }

    private static BigDecimal percent(BigDecimal a, JSONObject m, String key) throws JSONException {
        return a.multiply(number(m, key)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
    }

    /** "2000" for whole amounts, else two places: "5250.50". */
    private static String money(BigDecimal a) {
        BigDecimal r = a.setScale(2, RoundingMode.HALF_UP);
        return r.remainder(BigDecimal.ONE).signum() == 0 ? r.toBigInteger().toString() : r.toPlainString();
    }

    private static JSONObject ok(String message) throws JSONException {
        return new JSONObject().put("status", true).put("message", message);
    }

    private static JSONObject refuse(String message) {
        try {
            return new JSONObject().put("status", false).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
