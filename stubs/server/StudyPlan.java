// Part of the stand-in for the app's own servers (see StubServer): the IELTS study plan's settings - the target
// score, the daily question range, the learning history by month and day (the user's practice and mock exams) - and the
// exchange codes that redeem a plan.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

/** One per server: each account's target (currentScore, targetScore) and daily setting, and the codes redeemed. */
final class StudyPlan {
    private static final String PLAN = "/services/ieltsPlan/v1/ielts/";
    final Map<String, Map<String, String>> targets = new ConcurrentHashMap<>();
    final Map<String, JsonObject> daily = new ConcurrentHashMap<>();
    /** account -> the days to the exam (duration) of the last target set with one. */
    final Map<String, Integer> days = new ConcurrentHashMap<>();
    private final Set<String> redeemed = ConcurrentHashMap.newKeySet();

    void register(StubServer server) {
        server.handle("api.example", PLAN + "setIeltsTarget", this::target);
        server.handle("api.example", PLAN + "setDailySetting", this::setDaily);
        server.handle("api.example", PLAN + "getDailySetting", this::getDaily);
        server.handle("api.example", PLAN + "getUserLearnedDaysOfIeltsBMonth", this::learnedDays);
        server.handle("api.example", PLAN + "getUserRecordOfIeltsBDay", this::dayRecords);
    }

    /**
     * The user's own learning records ([{date, list}], by day): each topic practised that day (the question bank's answers)
     * and each mock exam ended that day (MockExam's ended: examId, its report's score, title "M月d日 模考").
     */
    private static JsonArray records(Exchange ex) throws Exception {
        JsonArray records = ex.server.questionBank.practised(ex);
        for (JsonObject e : ex.server.mockExam.ended.getOrDefault(ex.user.account, List.of())) {
            String date = e.get("endTime").getAsString().substring(0, 10);
            JsonObject info = new JsonObject(), row = new JsonObject(), day = null;
            info.add("examId", e.get("examId"));
            info.addProperty("score", ex.server.mockExam.score(e.get("examId").getAsString()));
            info.addProperty("title", LocalDate.parse(date).format(DateTimeFormatter.ofPattern("M月d日")) + " 模考");
            row.addProperty("isExam", true);
            row.add("info", info);
            for (JsonElement r : records) if (r.getAsJsonObject().get("date").getAsString().equals(date)) day = r.getAsJsonObject();
            if (day == null) { day = new JsonObject(); day.addProperty("date", date); day.add("list", new JsonArray()); records.add(day); }
            day.getAsJsonArray("list").add(row);
        }
        return records;
    }

    /** .../{year}/{month}: the days of that month with records, and the first record's date. */
    private MockResponse learnedDays(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        String[] p = ex.path.split("/");
        int year = Integer.parseInt(p[p.length - 2]), month = Integer.parseInt(p[p.length - 1]);
        JsonArray days = new JsonArray();
        String first = "";
        for (JsonElement r : records(ex)) {
            String date = r.getAsJsonObject().get("date").getAsString();
            LocalDate day = LocalDate.parse(date);
            if (first.isEmpty() || date.compareTo(first) < 0) first = date;
            if (day.getYear() == year && day.getMonthValue() == month) days.add(day.getDayOfMonth());
        }
        JsonObject data = new JsonObject();
        data.addProperty("daysCount", days.size());
        data.add("daysHasLearned", days);
        data.addProperty("firstRecordDate", first);
        return ex.ok(data);
    }

    /** .../{date}: that day's records (returnData.listInfo) and today (nowDate). */
    private MockResponse dayRecords(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        String date = ex.path.substring(ex.path.lastIndexOf('/') + 1);
        JsonArray listInfo = new JsonArray();
        for (JsonElement r : records(ex)) if (r.getAsJsonObject().get("date").getAsString().equals(date)) listInfo.add(r);
        for (JsonElement r : listInfo) for (JsonElement e : r.getAsJsonObject().getAsJsonArray("list")) { // a topic's counts and mean: the user's, as its result counts them
            if (e.getAsJsonObject().get("isExam").getAsBoolean()) continue;
            JsonObject info = e.getAsJsonObject().getAsJsonObject("info"), own = ex.server.questionBank.counted(ex, info);
            for (String name : new String[] {"finishedCount", "totalCount", "scoreAvg"}) info.addProperty(name, own.get(name).getAsString());
        }
        JsonObject returnData = new JsonObject();
        returnData.add("listInfo", listInfo);
        returnData.addProperty("nowDate", LocalDate.now().toString());
        JsonObject data = new JsonObject();
        data.add("returnData", returnData);
        return ex.ok(data);
    }

    private MockResponse target(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        if (ex.param("targetScore") == null) return ex.error(200, "400", "targetScore is needed");
        targets.put(ex.user.account, Map.of("currentScore", String.valueOf(ex.param("currentScore")),
                "targetScore", ex.param("targetScore")));
        if (ex.param("duration") != null) days.put(ex.user.account, Integer.parseInt(ex.param("duration")));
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

    /** v3/redeemGoods (registered by Coupons, which takes the coupon codes) code: one of the data file's "codes", each good once. */
    MockResponse redeem(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        String code = ex.param("code");
        boolean known = false;
        for (JsonElement c : ex.base().getAsJsonArray("codes")) known |= c.getAsString().equals(code);
        if (!known || !redeemed.add(code)) return ex.error(200, "406", "兑换码无效或已被使用");
        return ex.ok(new JsonObject());
    }
}
