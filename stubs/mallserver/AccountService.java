// Stand-in for the mall's backend, which can't be had: the account side — SMS codes, users,
// addresses, favourites, suggestions, comments, orders, vouchers (rebates), recharges and account
// records.
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static mallserver.MallData.*;

/**
 * Answers the account-side calls of the imitated mall backend: call maps a "Service.method" key to
 * a handler that reads and changes the shared MallData tables, and returns null for keys it does
 * not own. Handlers reject bad input by throwing MallServer.Refusal, mostly with code 1001, with
 * 1004 for a stale header token and 1103 for a missing or short voucher balance. sendCode stores a
 * six-digit code per mobile, and checkCode consumes it on register or resetPassword. An order goes
 * from 10 to 15 when paid, from 30 to 40 on receipt, to 60 when commented and to 50 when
 * cancelled. Each voucher balance change in this class goes through credit, which also writes an
 * accountDetails record.
 */
class AccountService {
    private final MallData db;

    AccountService(MallData db) {
        this.db = db;
    }

    /** Answers action.method, or null when it is not an account service. */
    JsonElement call(String key, JsonObject header, JsonObject d, byte[] image) {
        switch (key) {
            case "SmsService.sendRegCode": return sendCode(str(d, "mobile"));
            case "SystemService.regByMobile": return register(d);
            case "SystemService.login": return login(str(d, "oauthId"), str(d, "password"));
            case "SystemService.getUser": return userView(user(str(d, "id")));
            case "SystemService.updateUser": return updateUser(d, image);
            case "SystemService.resetPassword": return resetPassword(d);
            case "MjbAddressService.listAddress": return addresses(str(d, "userId"), str(d, "ifdefault"));
            case "MjbAddressService.addAddress": return addAddress(d);
            case "MjbAddressService.delAddress": return delAddress(str(d, "id"));
            case "MjbAddressService.defaultAddress": return defaultAddress(str(d, "id"));
            case "FavoriteService.addFavorite": return addFavorite(d);
            case "FavoriteService.removeFavorite": return removeFavorite(d);
            case "MjbFavoriteService.listFavorites": return favoriteGoods(d);
            case "MjbSuggestService.doSugguest": return suggest(d);
            case "MjbCommentService.doComments": return comment(d);
            case "MjbOrderService.makeOrdersNew": return makeOrder(d);
            case "MjbOrderService.listOrders": return listOf(page(orders(str(d, "userId")), d));
            case "MjbOrderService.order": return payOrder(header, d);
            case "MjbOrderService.cancelOrders": return cancelOrder(str(d, "id"), str(d, "reason"));
            case "MjbOrderService.goodsReceipt": return receipt(str(d, "id"));
            case "MjbOrderService.delOrders": return deleteOrder(str(d, "id"));
            case "MjbRebateService.getDebateByUserId": return balance(str(d, "userId"));
            case "MjbRebateService.payDebateCash": return payDebate(str(d, "id"), num(str(d, "balance"), 0));
            case "MjbRebateProductService.listRebateProducts": return listOf(page(db.table("rebateProducts"), d));
            case "MjbRebateOrderService.listRebateOrders": return listOf(page(newest(db.where("rebateOrders", "userId", str(d, "userId"))), d));
            case "MjbRebateOrderService.generOrders": return rebateOrder(d);
            case "MjbRebateOrderService.doSuccessOrder": return rebatePaid(header, d);
            case "AccountDetailService.findAccountDetailListPage": return array(page(newest(db.where("accountDetails", "userId", str(d, "userId"))), d));
            case "RechargeService.findRechargeListPage": {
                List<JsonObject> r = newest(db.where("recharges", "userId", str(d, "userId")));
                return array(d.has("pageNo") ? page(r, d) : r); // createUserokRecharge sends no paging
            }
            case "RechargeService.prepareRecharge": return prepareRecharge(d);
            default: return null;
        }
    }

    private static MallServer.Refusal refuse(String msg) {
        return new MallServer.Refusal("1001", msg);
    }

    // ---- users ----

    private JsonObject sendCode(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw refuse("请输入正确的手机号");
        String code = String.format("%06d", db.random.nextInt(1000000));
        db.smsCodes.put(mobile, code);
        MallServer.LOG.info("SMS to " + mobile + ": 您的验证码是" + code + "，请勿泄露给他人。");
        JsonObject r = new JsonObject();
        r.addProperty("mobile", mobile);
        r.addProperty("createDate", now());
        return r;
    }

    private void checkCode(String mobile, String code) {
        if (code == null || !code.equals(db.smsCodes.get(mobile))) throw refuse("验证码错误");
        db.smsCodes.remove(mobile);
    }

    private JsonObject register(JsonObject d) {
        String mobile = str(d, "mobile");
        if (db.first("users", "mobile", mobile) != null) throw refuse("该手机号已注册");
        checkCode(mobile, str(d, "code"));
        JsonObject u = new JsonObject();
        u.addProperty("loginName", mobile);
        u.addProperty("mobile", mobile);
        u.addProperty("name", empty(str(d, "name")) ? mobile : str(d, "name"));
        u.addProperty("password", str(d, "password"));
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return userView(db.insert("users", u));
    }

    private JsonObject login(String account, String password) {
        JsonObject u = db.first("users", "mobile", account);
        if (u == null) u = db.first("users", "loginName", account);
        if (u == null || password == null || !password.equals(str(u, "password"))) throw refuse("用户名或密码错误");
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return userView(u);
    }

    private JsonObject user(String id) {
        JsonObject u = db.find("users", id);
        if (u == null) throw refuse("用户不存在");
        return u;
    }

    private JsonObject userView(JsonObject u) {
        JsonObject r = pick(u, "id", "loginName", "mobile", "name", "token", "sex", "createDate");
        r.addProperty("photoUrl", empty(str(u, "photoUrl")) ? "" : db.abs(str(u, "photoUrl")));
        return r;
    }

    /** name, sex and an optional photo (multipart "image"), kept and served under /upload/. */
    private JsonObject updateUser(JsonObject d, byte[] image) {
        JsonObject u = user(str(d, "id"));
        if (!empty(str(d, "name"))) u.addProperty("name", str(d, "name"));
        if (!empty(str(d, "sex"))) u.addProperty("sex", str(d, "sex"));
        if (image != null && image.length > 0) {
            boolean png = image.length > 3 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
            String file = str(u, "id") + "-" + System.currentTimeMillis() + (png ? ".png" : ".jpg");
            db.uploads.put(file, image);
            u.addProperty("photoUrl", "/upload/" + file);
        }
        return userView(u);
    }

    private JsonObject resetPassword(JsonObject d) {
        JsonObject u = db.first("users", "mobile", str(d, "mobile"));
        if (u == null) throw refuse("该手机号尚未注册");
        checkCode(str(d, "mobile"), str(d, "code"));
        if (empty(str(d, "password"))) throw refuse("请输入新密码");
        u.addProperty("password", str(d, "password"));
        return userView(u);
    }

    /** The header's userId/userToken must be a logged-in user's. */
    private JsonObject checkToken(JsonObject header) {
        JsonObject u = db.find("users", str(header, "userId"));
        if (u == null || !str(u, "token").equals(str(header, "userToken"))) throw new MallServer.Refusal("1004", "登录已失效，请重新登录");
        return u;
    }

    // ---- addresses ----

    private JsonArray addresses(String userId, String ifdefault) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject a : db.where("addresses", "userId", userId))
            if (!"1".equals(ifdefault) || "1".equals(str(a, "ifdefault"))) r.add(db.addressView(a));
        return array(r);
    }

    private JsonObject addAddress(JsonObject d) {
        user(str(d, "userId"));
        if (empty(str(d, "name")) || empty(str(d, "phone")) || empty(str(d, "address"))) throw refuse("请填写完整的收货信息");
        JsonObject a = pick(d, "userId", "name", "phone", "address", "postcode");
        a.addProperty("ifdefault", db.first("addresses", "userId", str(d, "userId")) == null ? "1" : "0");
        return db.addressView(db.insert("addresses", a));
    }

    private JsonArray delAddress(String id) {
        JsonObject a = db.find("addresses", id);
        if (a == null) throw refuse("地址不存在");
        db.table("addresses").remove(a);
        return addresses(str(a, "userId"), null);
    }

    /** One default per user: the chosen address becomes it, the others stop being it. */
    private JsonObject defaultAddress(String id) {
        JsonObject a = db.find("addresses", id);
        if (a == null) throw refuse("地址不存在");
        for (JsonObject o : db.where("addresses", "userId", str(a, "userId"))) o.addProperty("ifdefault", o == a ? "1" : "0");
        return db.addressView(a);
    }

    // ---- favourites, suggestions, comments ----

    private JsonObject addFavorite(JsonObject d) {
        String userId = str(d, "userId"), bussId = str(d, "bussId"), type = str(d, "bussType");
        user(userId);
        if (db.find("20".equals(type) ? "products" : "stores", bussId) == null) throw refuse("收藏的对象不存在");
        for (JsonObject f : db.where("favorites", "userId", userId))
            if (bussId.equals(str(f, "bussId")) && type.equals(str(f, "bussType"))) return f;
        return db.insert("favorites", pick(d, "userId", "bussId", "bussType"));
    }

    private JsonObject removeFavorite(JsonObject d) {
        for (JsonObject f : db.where("favorites", "userId", str(d, "userId"))) {
            if (str(f, "bussId").equals(str(d, "bussId")) && str(f, "bussType").equals(str(d, "bussType"))) {
                db.table("favorites").remove(f);
                return f;
            }
        }
        throw refuse("该收藏已不存在");
    }

    /** CollectGoodsResponse: the user's favourites of bussType (20 = goods), newest first. */
    private JsonObject favoriteGoods(JsonObject d) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject f : newest(db.where("favorites", "userId", str(d, "userId")))) {
            JsonObject p = db.find("products", str(f, "bussId"));
            if (p != null && str(f, "bussType").equals(empty(str(d, "bussType")) ? "20" : str(d, "bussType"))) r.add(db.productView(p, null, null));
        }
        return listOf(page(r, d));
    }

    /** user comes as an object or as text holding "id":"…". */
    private JsonObject suggest(JsonObject d) {
        if (empty(str(d, "content"))) throw refuse("反馈内容不能为空");
        JsonElement u = d.get("user");
        String userId = u != null && u.isJsonObject() ? str(u.getAsJsonObject(), "id") : null;
        JsonObject s = pick(d, "content");
        s.addProperty("userId", userId);
        s.addProperty("clientDate", str(d, "createDate"));
        return db.insert("suggestions", s);
    }

    /** Stores a CreateCommentRequest and marks its order commented (60). */
    private JsonObject comment(JsonObject d) {
        if (empty(str(d, "content"))) throw refuse("评价内容不能为空");
        if (db.find("products", str(d, "productId")) == null) throw refuse("商品不存在");
        JsonObject order = db.find("orders", str(d, "orderid"));
        if (order == null || !("40".equals(str(order, "status")) || "60".equals(str(order, "status")))) throw refuse("该订单不能评价");
        JsonObject u = d.has("user") && d.get("user").isJsonObject() ? d.getAsJsonObject("user") : new JsonObject();
        JsonObject c = pick(d, "productId", "content", "star");
        c.addProperty("orderId", str(d, "orderid"));
        c.addProperty("orderDetailId", str(d, "orderdetailid"));
        c.addProperty("userId", str(u, "id"));
        c.addProperty("realName", str(u, "realName"));
        order.addProperty("status", "60");
        return db.insert("comments", c);
    }

    // ---- orders ----

    /** CreateOrderRequest → a new order (status 10) with the request's totals; answers TradeToItem. */
    private JsonObject makeOrder(JsonObject d) {
        JsonObject u = user(str(d, "userId"));
        JsonObject addr = db.find("addresses", str(d, "addressId"));
        if (addr == null || !str(addr, "userId").equals(str(u, "id"))) throw refuse("请选择收货地址");
        JsonArray items = d.has("mjbOrderDetailList") ? d.getAsJsonArray("mjbOrderDetailList") : new JsonArray();
        if (items.size() == 0) throw refuse("订单中没有商品");
        JsonObject o = pick(d, "userId", "addressId", "invoice", "otherRequirement", "payType", "ptotal", "amount", "rebate", "fee", "payPrice", "pursePrice");
        JsonArray details = new JsonArray();
        int quantity = 0;
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            JsonObject p = db.find("products", str(it, "productId"));
            if (p == null) throw refuse("商品不存在或已下架");
            int n = (int) Math.max(1, num(str(it, "number"), 1));
            JsonObject det = new JsonObject();
            det.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
            det.addProperty("productId", str(p, "id"));
            det.addProperty("number", String.valueOf(n));
            det.addProperty("price", str(p, "newPrice"));
            details.add(det);
            quantity += n;
            if (!o.has("mjbStoreId")) o.addProperty("mjbStoreId", empty(str(d, "storeId")) ? str(p, "mjbStoreId") : str(d, "storeId"));
        }
        o.add("details", details);
        o.addProperty("quantity", String.valueOf(quantity));
        o.addProperty("status", "10");
        return tradeView(db.insert("orders", o));
    }

    /** TradeToItem: id, payPrice, rebate (+ status). */
    private static JsonObject tradeView(JsonObject o) {
        return pick(o, "id", "payPrice", "rebate", "status", "backStatus");
    }

    /** OrderItem.ListBean list of the user, newest first. */
    private List<JsonObject> orders(String userId) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : newest(db.where("orders", "userId", userId))) {
            JsonObject v = pick(o, "id", "status", "backStatus", "quantity", "ptotal", "amount", "rebate", "fee", "payPrice", "createDate", "otherRequirement");
            JsonObject s = db.find("stores", str(o, "mjbStoreId"));
            if (s != null) {
                v.add("store", db.storeView(s, null, null));
                v.addProperty("storePhone", str(s, "phone"));
            }
            v.add("mjbAddress", db.addressView(db.find("addresses", str(o, "addressId"))));
            JsonArray details = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("details")) {
                JsonObject det = pick(e.getAsJsonObject(), "id", "productId", "number");
                JsonObject p = db.find("products", str(det, "productId"));
                if (p != null) det.add("product", db.productView(p, null, null));
                details.add(det);
            }
            v.add("mjbOrderDetailList", details);
            r.add(v);
        }
        return r;
    }

    private JsonObject order(String id) {
        JsonObject o = db.find("orders", id);
        if (o == null) throw refuse("订单不存在");
        return o;
    }

    /** Pays an order (status 10 → 15) for the header's logged-in user; answers OkRecharge. */
    private JsonObject payOrder(JsonObject header, JsonObject d) {
        JsonObject u = checkToken(header);
        JsonObject o = order(str(d, "id"));
        if (!str(o, "userId").equals(str(u, "id"))) throw refuse("订单不存在");
        if (!"10".equals(str(o, "status"))) throw refuse("该订单已支付或已取消");
        o.addProperty("status", "15");
        o.addProperty("paidPrice", str(d, "payPrice"));
        o.addProperty("tradeNo", str(d, "tradeNo"));
        o.addProperty("payDate", now());
        for (JsonElement e : o.getAsJsonArray("details")) {
            JsonObject p = db.find("products", str(e.getAsJsonObject(), "productId"));
            double n = num(e.getAsJsonObject(), "number");
            if (p == null) continue;
            p.addProperty("sellCount", money(num(p, "sellCount") + n));
            p.addProperty("stock", money(Math.max(0, num(p, "stock") - n)));
        }
        return pick(o, "id", "status", "payPrice");
    }

    /** 10/15 → cancelled (50, vouchers used come back); 20/30/40 → a return request (backStatus 10). */
    private JsonObject cancelOrder(String id, String reason) {
        JsonObject o = order(id);
        String st = str(o, "status");
        if ("10".equals(st) || "15".equals(st)) {
            o.addProperty("status", "50");
            double used = num(o, "debateUsed");
            if (used > 0) {
                credit(str(o, "userId"), used, "取消订单退回抵扣券");
                o.addProperty("debateUsed", "0");
            }
        } else if (("20".equals(st) || "30".equals(st) || "40".equals(st)) && str(o, "backStatus") == null) {
            o.addProperty("backStatus", "10");
            o.addProperty("backReason", reason);
        } else {
            throw refuse("该订单不能取消");
        }
        return tradeView(o);
    }

    private JsonObject receipt(String id) {
        JsonObject o = order(id);
        if (!"30".equals(str(o, "status")) || str(o, "backStatus") != null) throw refuse("该订单还不能签收");
        o.addProperty("status", "40");
        return tradeView(o);
    }

    private JsonObject deleteOrder(String id) {
        JsonObject o = order(id);
        if (!"50".equals(str(o, "status")) && !"60".equals(str(o, "status"))) throw refuse("只能删除已取消或已评价的订单");
        db.table("orders").remove(o);
        return tradeView(o);
    }

    // ---- vouchers (rebates), recharges, account records ----

    private JsonObject balance(String userId) {
        JsonObject acc = db.first("vouchers", "userId", userId);
        if (acc == null) throw new MallServer.Refusal("500", "1103", "您还没有抵扣券，请先充值");
        return pick(acc, "balance");
    }

    /** Pays part of an unpaid order (10) with vouchers, once per order; refuses more than the balance. */
    private JsonObject payDebate(String orderId, double amount) {
        JsonObject o = order(orderId);
        if (!"10".equals(str(o, "status")) || o.has("debateUsed")) throw refuse("该订单不能使用抵扣券");
        JsonObject acc = db.first("vouchers", "userId", str(o, "userId"));
        if (amount > 0) {
            if (acc == null || num(acc, "balance") < amount) throw new MallServer.Refusal("500", "1103", "抵扣券余额不足");
            credit(str(o, "userId"), -amount, "订单使用抵扣券");
        }
        o.addProperty("debateUsed", money(Math.max(0, amount)));
        return acc == null ? new JsonObject() : pick(acc, "balance");
    }

    /** Changes the user's voucher balance (creating the account) and records the movement. */
    private String credit(String userId, double money, String remarks) {
        JsonObject acc = db.first("vouchers", "userId", userId);
        if (acc == null) {
            acc = new JsonObject();
            acc.addProperty("userId", userId);
            acc.addProperty("balance", "0");
            db.table("vouchers").add(acc);
        }
        String balance = money(num(acc, "balance") + money);
        acc.addProperty("balance", balance);
        JsonObject rec = new JsonObject();
        rec.addProperty("userId", userId);
        rec.addProperty("money", (money > 0 ? "+" : "") + money(money));
        rec.addProperty("balance", balance);
        rec.addProperty("remarks", remarks);
        db.insert("accountDetails", rec);
        return balance;
    }

    /** generOrders: an unpaid (10) voucher order of one rebate product → DkqListPay. */
    private JsonObject rebateOrder(JsonObject d) {
        JsonObject u = d.has("user") && d.get("user").isJsonObject() ? d.getAsJsonObject("user") : new JsonObject();
        String productId = str(d, "mjbRebateProductId");
        JsonObject rp = db.find("rebateProducts", productId);
        if (rp == null) throw refuse("抵扣券产品不存在");
        JsonObject o = new JsonObject();
        o.addProperty("userId", str(user(str(u, "id")), "id"));
        o.addProperty("mjbRebateProductId", productId);
        o.addProperty("price", str(rp, "price"));
        o.addProperty("rebate", str(rp, "rebate"));
        o.addProperty("status", "10");
        return db.insert("rebateOrders", o);
    }

    /**
     * doSuccessOrder (header token checked): the user's unpaid voucher order (by its id) is paid: its
     * value goes onto the balance, the recharge is recorded. Data = the new balance.
     */
    private JsonPrimitive rebatePaid(JsonObject header, JsonObject d) {
        JsonObject u = checkToken(header);
        JsonObject o = db.find("rebateOrders", str(d, "id"));
        if (o == null || !str(o, "userId").equals(str(u, "id"))) throw refuse("订单不存在");
        if (!"10".equals(str(o, "status"))) throw refuse("该抵扣券订单已支付");
        o.addProperty("status", "20");
        o.addProperty("tradeNo", str(d, "tradeNo"));
        JsonObject rc = null;
        for (JsonObject r : newest(db.where("recharges", "userId", str(u, "id"))))
            if (rc == null && "10".equals(str(r, "status")) && num(r, "money") == num(o, "price")) rc = r;
        if (rc == null) {
            rc = new JsonObject();
            rc.addProperty("userId", str(u, "id"));
            rc.addProperty("way", str(d, "paytype"));
            rc.addProperty("money", str(o, "price"));
            db.insert("recharges", rc);
        }
        rc.addProperty("status", "20");
        return new JsonPrimitive(credit(str(u, "id"), num(o, "rebate"), "购买抵扣券"));
    }

    /** An unpaid recharge and the order string the billing SDK is handed → UserStartPay. */
    private JsonObject prepareRecharge(JsonObject d) {
        JsonObject u = user(str(d, "userId"));
        double money = num(str(d, "money"), 0);
        if (money <= 0) throw refuse("充值金额有误");
        JsonObject rc = new JsonObject();
        rc.addProperty("userId", str(u, "id"));
        rc.addProperty("way", str(d, "way"));
        rc.addProperty("money", money(money));
        rc.addProperty("status", "10");
        db.insert("recharges", rc);
        JsonObject r = new JsonObject();
        r.addProperty("id", str(rc, "id"));
        r.addProperty("orderInfo", "subject=\"抵扣券充值\"&out_trade_no=\"" + str(rc, "id") + "\"&total_fee=\"" + money(money) + "\"");
        return r;
    }
}
