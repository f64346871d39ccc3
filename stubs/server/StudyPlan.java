// Part of the stand-in for the app's own servers (see StubServer): the IELTS study plan's settings - the target
// score, the daily question range - and the exchange codes that redeem a plan.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

/** One per server: each account's target (currentScore, targetScore) and daily setting, and the codes redeemed. */
final class StudyPlan {
    private static final String PLAN = "/services/ieltsPlan/v1/ielts/";
    final Map<String, Map<String, String>> targets = new ConcurrentHashMap<>();
    final Map<String, JsonObject> daily = new ConcurrentHashMap<>();
    private final Set<String> redeemed = ConcurrentHashMap.newKeySet();

    void register(StubServer server) {
        server.handle("api.example", PLAN + "setIeltsTarget", this::target);
        server.handle("api.example", PLAN + "setDailySetting", this::setDaily);
        server.handle("api.example", PLAN + "getDailySetting", this::getDaily);
        server.handle("www.service.example", "/app/v3/redeemGoods", this::redeem);
    }

    private MockResponse target(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        if (ex.param("targetScore") == null) return ex.error(200, "400", "targetScore is needed");
        targets.put(ex.user.account, Map.of("currentScore", String.valueOf(ex.param("currentScore")),
                "targetScore", ex.param("targetScore")));
        return ex.ok(new JsonObject());
    }

    /** count (per day), part (0 all, 1, 2: parts 2 and 3), type (0 new and old questions, 1 new). */
    private MockResponse setDaily(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject setting = new JsonObject();
        for (String name : new String[] {"count", "part", "type"}) {
            if (ex.param(name) == null) return ex.error(200, "400", name + " is needed");
            setting.addProperty(name, Integer.parseInt(ex.param(name)));
        }
        daily.put(ex.user.account, setting);
        return ex.ok(setting);
    }

    /** The account's last setting; count 0 (none yet), all parts, new questions before any. */
    private MockResponse getDaily(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject none = new JsonObject();
        none.addProperty("count", 0);
        none.addProperty("part", 0);
        none.addProperty("type", 1);
        return ex.ok(daily.getOrDefault(ex.user.account, none));
    }

    /** code: one of the data file's "codes", each good once. */
    private MockResponse redeem(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        String code = ex.param("code");
        boolean known = false;
        for (JsonElement c : ex.base().getAsJsonArray("codes")) known |= c.getAsString().equals(code);
        if (!known || !redeemed.add(code)) return ex.error(200, "406", "兑换码无效或已被使用");
        return ex.ok(new JsonObject());
    }
}
