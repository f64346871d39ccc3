// Part of the stand-in for the app's own servers (see StubServer): the IELTS study plan's pages - the plan tab's
// label page, the daily plan, the question bank plan's home, the free trial and the class homework list - made from
// each account's own state.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

/** One per server: the free trials each account took. */
final class PlanPages {
    private static final String APP = "www.service.example";
    private static final String PLAN = "/services/ieltsPlan/v1/ielts/";
    private final Map<String, Integer> freeTaken = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        PlanPages p = new PlanPages();
        server.handle(APP, "/app/v4/getTestPlanLabelPageInfo", p::labelPage);
        server.handle("api.service-host.example", PLAN + "getIeltsPlanInfo", p::planInfo);
        server.handle("api.service-host.example", PLAN + "getFreePower", p::freePower);
        server.handle(APP, "/app/getHomeworkInfo", PlanPages::homework);
        server.handle(APP, "/app/v4/getMainPageInfo", p::home);
        server.handle("api.service-host.example", PLAN + "getTodayPlanInfo", p::todayPlan);
        server.handle("api.service-host.example", PLAN + "getCourseMenu", PlanPages::courseMenu);
    }

    /** The days of the IELTS plan goods (data file getIeltsPayInfo) sold under payType, its own or its coupon's; null for any other payType. */
    static Integer planDays(StubServer server, String payType) {
        try {
            for (JsonElement g : server.dataJson("api.example", "/services/ieltsPlan/v1/ielts/getIeltsPayInfo").getAsJsonObject("data").getAsJsonArray("payInfo")) {
                boolean sold = g.getAsJsonObject().get("payType").getAsString().equals(payType);
                for (JsonElement c : g.getAsJsonObject().getAsJsonArray("coupons")) sold |= c.getAsJsonObject().get("payType").getAsString().equals(payType);
                if (sold) return g.getAsJsonObject().get("duration").getAsInt();
            }
            return null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The account's last setIeltsTarget (currentScore, targetScore); none before. */
    static Map<String, String> target(Exchange ex) {
        return ex.server.studyPlan.targets.getOrDefault(ex.user.account, Map.of());
    }

    /** The data file, with the account's plan (bought only after setPurchased "ieltsPlan" or a paid plan order), VIP, scores and trials. */
    private MockResponse labelPage(Exchange ex) throws Exception {
        JsonObject body = ex.base();
        ieltsData(ex, body.getAsJsonObject("data").getAsJsonObject("ieltsData"));
        return ex.json(body);
    }

    /**
     * The home's data file with the account's plan (ieltsData, as the label page gives it), whether it made a word plan
     * and the speaking course's serviceStatus as getClassStatus answers it (none signed out).
     */
    private MockResponse home(Exchange ex) throws Exception {
        JsonObject body = ex.base();
        if (ex.user != null) for (JsonElement c : body.getAsJsonObject("data").getAsJsonArray("hotCourses"))
            if (c.getAsJsonObject().get("type").getAsString().equals("oralEnglishClass"))
                c.getAsJsonObject().addProperty("serviceStatus", Handlers.status(ex.user, "oralEnglishClass"));
        JsonObject ielts = ex.server.dataJson(APP, "/app/v4/getTestPlanLabelPageInfo").getAsJsonObject("data").getAsJsonObject("ieltsData");
        body.getAsJsonObject("data").add("ieltsData", ieltsData(ex, ielts));
        body.getAsJsonObject("data").addProperty("hasWordBookPlan", ex.user != null && ex.server.vocabulary.hasPlan(ex.user));
        return ex.json(body);
    }

    private JsonObject ieltsData(Exchange ex, JsonObject ielts) {
        ielts.addProperty("freePowerCountGot", ex.user == null ? 0 : freeTaken.getOrDefault(ex.user.account, 0));
        ielts.addProperty("isPlanBought", ex.user != null && ex.user.purchases.contains("ieltsPlan"));
        ielts.addProperty("isUserVip", ex.user != null && ex.user.vipKind != null);
        if (ex.user != null) {
            ielts.addProperty("currentScore", target(ex).getOrDefault("currentScore", ""));
            ielts.addProperty("targetScore", target(ex).getOrDefault("targetScore", "0.0"));
        }
        return ielts;
    }

    /** One free trial a call, up to the label page's freePowerCountMax. */
    private MockResponse freePower(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        int max = ex.server.dataJson(APP, "/app/v4/getTestPlanLabelPageInfo").getAsJsonObject("data")
                .getAsJsonObject("ieltsData").get("freePowerCountMax").getAsInt();
        int taken = freeTaken.getOrDefault(ex.user.account, 0);
        if (taken >= max) return ex.error(200, "406", "免费体验次数已用完");
        freeTaken.put(ex.user.account, taken + 1);
        JsonObject data = new JsonObject();
        data.addProperty("freePowerCountGot", taken + 1);
        return ex.ok(data);
    }

    /**
     * The daily plan: the account's scores and daily setting (part 0 all, 1, 2: parts 2 and 3; count topics a day),
     * the bank's topics of that part with their questions, the share of them answered, whether each part's (1; 2 and 3)
     * are all answered, and the last five days with answers with their mean score; expired unless the plan was bought
     * or the user is a VIP.
     */
    private MockResponse planInfo(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject setting = ex.server.studyPlan.daily.get(ex.user.account);
        int part = setting == null ? 0 : setting.get("part").getAsInt();
        List<JsonObject> bank = QuestionBank.bank(ex);
        Map<String, JsonObject> latest = ex.server.questionBank.latest(ex);
        boolean[] open = new boolean[2]; // a question of part 1, of parts 2 and 3, unanswered
        JsonArray themes = new JsonArray();
        int total = 0, finished = 0;
        for (JsonObject t : dailyThemes(ex)) {
            JsonObject info = ex.server.questionBank.counted(ex, t); // the user's answers of the topic, as its result counts them
            info.addProperty("scoreAvg", info.get("scoreAvg").getAsString());
            finished += info.get("finishedCount").getAsInt();
            JsonArray questions = new JsonArray();
            for (JsonObject q : bank) {
                if (!q.get("theme").equals(t.get("theme"))) continue;
                if (!latest.containsKey(q.get("questionId").getAsString())) open[q.get("partNum").getAsString().equals("Part1") ? 0 : 1] = true;
                JsonObject item = new JsonObject();
                item.add("questionId", q.get("questionId"));
                item.add("themeId", t.get("themeId"));
                item.addProperty("themeCollSetId", info.get("themeCollSetId").getAsInt());
                item.add("theme", q.get("theme"));
                item.add("text", q.get("text"));
                item.add("part", q.get("partNum"));
                item.add("questionPart", q.get("partNum")); // the practice's page for the question
                item.addProperty("isFinished", false);
                item.addProperty("score", "");
                item.add("labels", t.get("labels"));
                questions.add(item);
            }
            total += questions.size();
            JsonObject theme = new JsonObject();
            theme.add("themeInfo", info);
            theme.add("questions", questions);
            themes.add(theme);
        }
        boolean valid = ex.user.purchases.contains("ieltsPlan") || ex.user.vipKind != null;
        JsonObject data = new JsonObject();
        data.addProperty("isPlanBought", ex.user.purchases.contains("ieltsPlan"));
        data.addProperty("isEmpired", !valid);
        data.addProperty("lastVipStartDate", "");
        data.addProperty("currentScore", target(ex).getOrDefault("currentScore", ""));
        data.addProperty("targetScore", target(ex).getOrDefault("targetScore", ""));
        data.addProperty("settingPart", part);
        data.add("questionThemes", themes);
        data.addProperty("totalCount", total);
        data.addProperty("finishedCount", finished);
        data.addProperty("finishRate", total == 0 ? 0 : Math.round(finished * 100f / total));
        data.addProperty("isPart1Finished", !open[0]);
        data.addProperty("isPart2Finished", !open[1]);
        data.addProperty("currentDay", 1);
        data.addProperty("totalDay", 30);
        data.addProperty("dayCount", 30);
        data.addProperty("isQuizShow", false);
        data.addProperty("nowDate", LocalDate.now().toString());
        List<Map.Entry<String, Double>> days = new ArrayList<>(ex.server.questionBank.dayScores(ex.user).entrySet());
        JsonArray five = new JsonArray();
        for (Map.Entry<String, Double> d : days.subList(Math.max(0, days.size() - 5), days.size())) {
            JsonObject day = new JsonObject();
            day.addProperty("date", d.getKey());
            day.addProperty("score", String.valueOf(Math.round(d.getValue() / 100))); // as a topic's scoreAvg
            five.add(day);
        }
        data.add("fiveDaysScore", five);
        data.addProperty("questionInfo", "");
        data.addProperty("userName", ex.user.nickname);
        return ex.ok(data);
    }

    /** The bank's topics of the account's daily range (setDailySetting part 0 all, 1, 2: parts 2 and 3; count topics, 0 all). */
    private static List<JsonObject> dailyThemes(Exchange ex) throws Exception {
        JsonObject setting = ex.server.studyPlan.daily.get(ex.user.account);
        int part = setting == null ? 0 : setting.get("part").getAsInt();
        int count = setting == null ? 0 : setting.get("count").getAsInt();
        List<JsonObject> themes = new ArrayList<>();
        for (JsonObject t : QuestionBank.themes(ex)) {
            boolean part1 = t.getAsJsonArray("labels").toString().contains("\"part1\"");
            if (part == 1 && !part1 || part == 2 && part1 || count > 0 && themes.size() >= count) continue;
            themes.add(t);
        }
        return themes;
    }

    /**
     * The question bank plan's home (getIeltsJijingMainPageInfo): the account's VIP, its target's scores, the days it
     * answered on over the plan's days, and each part's questions of the daily range with those the user answered.
     */
    static MockResponse jijingHome(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        Map<String, JsonObject> latest = ex.server.questionBank.latest(ex);
        List<JsonObject> bank = QuestionBank.bank(ex);
        int[] planned = new int[4], answered = new int[4];
        for (JsonObject t : dailyThemes(ex)) for (JsonObject q : bank) {
            if (!q.get("theme").equals(t.get("theme"))) continue;
            int part = Integer.parseInt(q.get("partNum").getAsString().substring("Part".length()));
            planned[part]++;
            if (latest.containsKey(q.get("questionId").getAsString())) answered[part]++;
        }
        JsonObject parts = new JsonObject();
        for (int p = 1; p <= 3; p++) {
            if (planned[p] == 0) continue; // a part outside the range: none, which the home hides
            JsonObject part = new JsonObject();
            part.addProperty("finishedCount", String.valueOf(answered[p]));
            part.addProperty("targetCount", String.valueOf(planned[p]));
            parts.add("part" + p, part);
        }
        JsonObject alert = new JsonObject();
        alert.addProperty("isAlertShow", false);
        alert.addProperty("alertContent", "");
        JsonObject data = new JsonObject();
        data.addProperty("isUserVip", ex.user.vipKind != null);
        data.addProperty("lastExamScore", target(ex).getOrDefault("currentScore", ""));
        data.addProperty("targetScore", target(ex).getOrDefault("targetScore", "0.0"));
        data.addProperty("dayCount", String.valueOf(ex.server.questionBank.daysAnswered(ex.user)));
        data.addProperty("duration", String.valueOf(ex.server.studyPlan.days.getOrDefault(ex.user.account, 30)));
        data.addProperty("alertText", "");
        data.add("partInfo", parts);
        data.add("questionInfo", alert);
        return ex.ok(data);
    }

    /**
     * The plan made on the flag screen (setIeltsTarget with duration): a day of it for each of the first week's days, each
     * with a topic of the bank in turn and its questions by part; how hard the target is for the days left; the trial.
     */
    private MockResponse todayPlan(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        Integer days = ex.server.studyPlan.days.get(ex.user.account);
        if (days == null) return ex.error(200, "404", "请先制定备考计划");
        double current = Double.parseDouble(target(ex).get("currentScore")), gap = Double.parseDouble(target(ex).get("targetScore")) - current;
        List<JsonObject> themes = QuestionBank.themes(ex), bank = QuestionBank.bank(ex);
        JsonArray dates = new JsonArray();
        for (int i = 0; i < Math.min(7, days); i++) {
            JsonObject theme = themes.get(i % themes.size()), day = new JsonObject();
            day.addProperty("date", LocalDate.now().plusDays(i).toString());
            for (int part = 1; part <= 3; part++) {
                int count = 0;
                for (JsonObject q : bank) if (q.get("theme").equals(theme.get("theme")) && q.get("partNum").getAsString().equals("Part" + part)) count++;
                day.addProperty("part" + part + "Count", count);
            }
            JsonArray topics = new JsonArray();
            topics.add(theme.get("theme"));
            day.add("topics", topics);
            dates.add(day);
        }
        double perMonth = gap * 30 / days;
        int max = ex.server.dataJson(APP, "/app/v4/getTestPlanLabelPageInfo").getAsJsonObject("data")
                .getAsJsonObject("ieltsData").get("freePowerCountMax").getAsInt();
        JsonObject data = new JsonObject();
        data.add("dateInfo", dates);
        data.addProperty("nowDate", LocalDate.now().toString());
        data.addProperty("percent", (int) Math.round(current * 100 / 9));
        data.addProperty("scoreDegree", perMonth <= 0.5 ? "较轻松" : perMonth <= 1 ? "推荐" : "有挑战");
        data.add("tips", ex.base().getAsJsonArray("tips"));
        data.addProperty("canTry", !ex.user.purchases.contains("ieltsPlan") && freeTaken.getOrDefault(ex.user.account, 0) < max);
        return ex.ok(data);
    }

    /** The speaking course's lectures (data file), each unlocked up to the one the course home is at (its curIndex). */
    private static MockResponse courseMenu(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        int reached = ex.server.dataJson(ex.host, PLAN + "getMainPageInfo").getAsJsonObject("data").getAsJsonObject("courseInfo").get("curIndex").getAsInt();
        JsonObject data = ex.base().getAsJsonObject("data");
        for (JsonElement m : data.getAsJsonArray("menu")) m.getAsJsonObject().addProperty("hasUnlock", m.getAsJsonObject().get("index").getAsInt() <= reached);
        return ex.ok(data);
    }

    /** startDate (yyyy-MM): the class's homework (data file, by day of the month) set in that month, handed in once submitHomework. */
    private static MockResponse homework(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        YearMonth month = YearMonth.parse(String.valueOf(ex.param("startDate")));
        JsonArray list = new JsonArray();
        for (JsonElement h : ex.base().getAsJsonArray("homeworks")) {
            JsonObject item = h.getAsJsonObject().deepCopy();
            LocalDate day = month.atDay(item.remove("day").getAsInt());
            item.addProperty("publishDate", day.toString());
            item.addProperty("startDate", day.toString());
            item.addProperty("endDate", day.plusDays(7).toString());
            for (String flag : new String[] {"isUserSubmitted", "isFinished", "isCommented", "isTimeout", "isVisited"}) {
                item.addProperty(flag, false);
            }
            boolean handedIn = ex.server.questionBank.handedIn(ex.user, item.get("homeworkId").getAsString()); // submitHomework
            item.addProperty("isUserSubmitted", handedIn);
            item.addProperty("isFinished", handedIn);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("returnInfo", list);
        return ex.ok(data);
    }
}
