// Part of the stand-in for the app's own servers (see StubServer): coupon exchange codes (also through the live goods'
// exchange page, v3/redeemGoods), each signed-in user's coupons, and the live class goods bought with one (zero price
// orders, unpaid until a test's own setPaid).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;

/** One per server: the coupons each user got by exchange code (and the codes redeemed), and the zero price order of each (user, coupon). */
final class Coupons {
    private static final String APP = "www.service.example";
    private final Map<Long, List<JsonObject>> coupons = new ConcurrentHashMap<>();
    private final Map<Long, Set<String>> redeemed = new ConcurrentHashMap<>();
    private final Map<String, String> zeroPayOrders = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        Coupons c = new Coupons();
        server.handle(APP, "/app/verifyCouponCode", c::exchange);
        server.handle(APP, "/app/v3/redeemGoods", c::redeem);
        server.handle(APP, "/app/getCouponInfo", c::couponList);
        server.handle(APP, "/app/v3/liveCourse/getGoodsDetail", c::goods);
        server.handle(APP, "/app/v3/liveCourse/liveCourseZeroPay", c::zeroPay);
    }

    private List<JsonObject> of(Accounts.User user) {
        return coupons.computeIfAbsent(user.userId, k -> new CopyOnWriteArrayList<>());
    }

    private static String lastPart(Exchange ex) {
        return ex.path.substring(ex.path.lastIndexOf('/') + 1);
    }

    /** code: the data file's coupon for that code joins the user's coupons, once per user. */
    private MockResponse exchange(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        String code = String.valueOf(ex.param("code")).trim();
        JsonElement coupon = codes(ex).get(code);
        if (coupon == null) return ex.error(200, "406", "兑换码无效");
        if (!redeemed.computeIfAbsent(ex.user.userId, k -> ConcurrentHashMap.newKeySet()).add(code)) return ex.error(200, "406", "该兑换码已兑换");
        JsonObject mine = coupon.getAsJsonObject().deepCopy();
        mine.addProperty("code", code);
        of(ex.user).add(mine);
        JsonObject data = new JsonObject();
        data.addProperty("couponId", mine.get("couponId").getAsString());
        return ex.json(answer("兑换成功：" + mine.get("body").getAsString(), data));
    }

    private static JsonObject codes(Exchange ex) throws Exception {
        return ex.server.dataJson(APP, "/app/verifyCouponCode").getAsJsonObject("codes");
    }

    /** v3/redeemGoods (code; the exchange page of the live goods): a coupon code as verifyCouponCode takes it, else a study plan code. */
    private MockResponse redeem(Exchange ex) throws Exception {
        return codes(ex).has(String.valueOf(ex.param("code")).trim()) ? exchange(ex) : ex.server.studyPlan.redeem(ex);
    }

    private static JsonObject answer(String msg, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", "200");
        body.addProperty("msg", msg);
        body.add("data", data);
        return body;
    }

    /** getCouponInfo/{status}: the data file's list; the unused one ("0") with the user's exchanged coupons too. */
    private MockResponse couponList(Exchange ex) throws Exception {
        JsonObject body = ex.base();
        if (ex.user == null || !"0".equals(lastPart(ex))) return ex.json(body);
        JsonObject data = body.getAsJsonObject("data");
        JsonArray list = data.getAsJsonArray("couponInfo");
        for (JsonObject c : of(ex.user)) list.add(c);
        data.addProperty("unusedCount", String.valueOf(list.size()));
        return ex.json(body);
    }

    /** getGoodsDetail/{id}: that goods of the data file, with the user's coupons of its payType. */
    private MockResponse goods(Exchange ex) throws Exception {
        JsonElement goods = ex.base().getAsJsonObject("goods").get(lastPart(ex));
        if (goods == null) return ex.error(200, "404", "商品不存在");
        JsonObject data = goods.getAsJsonObject().deepCopy();
        JsonArray usable = new JsonArray();
        if (ex.user != null) {
            for (JsonObject c : of(ex.user)) {
                if (c.get("payType").equals(data.get("payType"))) usable.add(c);
            }
        }
        data.add("coupons", usable);
        return ex.ok(data);
    }

    /** liveCourseZeroPay/{couponId}: one order per user and coupon, refused until paid; once paid the coupon is spent. */
    private MockResponse zeroPay(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        String couponId = lastPart(ex);
        JsonObject coupon = null;
        for (JsonObject c : of(ex.user)) {
            if (couponId.equals(c.get("couponId").getAsString())) coupon = c;
        }
        if (coupon == null) return ex.error(200, "406", "优惠券不可用");
        String orderNo = zeroPayOrders.computeIfAbsent(ex.user.userId + ":" + couponId, k -> {
            String no = "SI" + System.currentTimeMillis() + ex.server.accounts.newSecret().substring(0, 6);
            ex.server.accounts.orders.put(no, false);
            ex.user.orders.add(no);
            return no;
        });
        if (!ex.server.accounts.orders.get(orderNo)) return ex.error(200, "406", "订单未支付");
        of(ex.user).remove(coupon);
        return ex.ok(new JsonObject());
    }
}
