// Part of the stand-in for the app's own servers (see StubServer): the listening plan's home page, its user status,
// its level tests (opened, listed, counted by month, scored from the answers handed in) and the daily check-in, its
// month record, sharing and the invite page, per user; a card's practice home and lesson page, its lecture test's answers,
// its stage test; the self-test's questions, answers and where the user left off; the renew sheet's goods of the pay types asked.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.MockResponse;

/** One per server: the level tests each account opened (testId and start), its check-in days and shares. */
final class ListenPlan {
    private static final String HOST = "api.learning.example";
    private static final String PLAN = "/services/v1/discover/listenPlan/";
    private static final String PLAN_V1 = "/services/v1/discover/listenPlanv1/";
    private static final String CHECK = "/app/v2/listening/checkAnswers";
    private static final int MONTH_MAX_TESTS = 3;
    /** The abilities of the plan home's chart, in its order: each level test question names those it tests (abilityNames). */
    private static final List<String> ABILITIES = Arrays.asList("词汇", "干扰信息排除", "语义理解", "审题定位", "辨音");
    private final AtomicInteger testIds = new AtomicInteger(3100);
    private final Map<String, List<String[]>> tests = new ConcurrentHashMap<>();
    private final Map<String, Set<LocalDate>> signs = new ConcurrentHashMap<>();
    private final Set<String> shared = ConcurrentHashMap.newKeySet();
    /** Per account: the plan set (scoreFrom, scoreTarget). The level tests: {testId, start, band ("" until handed in), end, share right in each ability}. */
    private final Map<String, String[]> plans = new ConcurrentHashMap<>();
    /** Per account: the stage tests opened, by card: the band ("" until handed in). */
    private final Map<String, Map<String, String>> stages = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        ListenPlan p = new ListenPlan();
        server.handle(HOST, PLAN + "getMainpageInfo", p::mainPage);
        server.handle(HOST, PLAN + "setPlan", p::setPlan);
        server.handle(HOST, PLAN + "getUserStatus", p::userStatus);
        server.handle(HOST, PLAN + "getInTestMainPageInfo", p::levelTestHome);
        server.handle(HOST, PLAN + "getInTestQuestionsInfo", p::newLevelTest);
        server.handle(HOST, PLAN + "getInTestReportHistoryInfo", p::levelTests);
        server.handle(HOST, PLAN + "getUpgradeTestQuesInfo", p::newStageTest);
        server.handle(HOST, PLAN_V1 + "getSignPageInfo", p::signPage);
        server.handle(HOST, PLAN_V1 + "dailySign", p::sign);
        server.handle(HOST, PLAN_V1 + "getMonthSignRecord", p::monthSigns);
        server.handle(HOST, PLAN_V1 + "shareSuccess", p::share);
        server.handle(HOST, PLAN_V1 + "getInvateReward", p::invitePage);
        server.handle(HOST, PLAN + "getPracQuesSetMainPageInfo", ListenPlan::lessonPage);
        server.handle(HOST, PLAN + "getPracMainPageInfo", ListenPlan::practiceHome);
        server.handle(HOST, PLAN + "uploadLectureTestAnswer", ListenPlan::lectureAnswer);
        server.handle(HOST, PLAN + "notifyInPracticePage", p::testEntered);
        server.handle(HOST, PLAN + "getTestModelChoosePageInfo", ListenPlan::testModelPage);
        server.handle(HOST, PLAN + "getGoodsListInfo", ListenPlan::goods);
        server.handle(HOST, PLAN + "getSelfTestQuesInfo", p::selfTest);
        server.handle(HOST, PLAN + "uploadSelfTestQuesAnswer", ListenPlan::selfTestAnswer);
        server.handle(HOST, PLAN + "notifyOutQuesPage", ex -> ex.user == null ? ex.signInNeeded() : ex.ok(new JsonObject())); // a lesson's page left (quesType)
        for (String path : new String[] {CHECK, CHECK + "WithoutData"}) { // what a level or stage test's page hands in, judged by Listening
            StubServer.Handler[] judge = new StubServer.Handler[1];
            judge[0] = server.handle("www.service.example", path, ex -> p.levelTestAnswers(ex, judge[0].handle(ex)));
        }
    }

    /** The account's level tests: {testId, start time, band, end time, share right in each ability (comma separated)}, oldest first. */
    private List<String[]> testsOf(Exchange ex) {
        return tests.computeIfAbsent(ex.user.account, k -> new CopyOnWriteArrayList<>());
    }

    /** The level tests handed in: those with a report (a band), oldest first. */
    private List<String[]> reports(Exchange ex) {
        return testsOf(ex).stream().filter(t -> !t[2].isEmpty()).collect(Collectors.toList());
    }

    private long testsThisMonth(Exchange ex) {
        String month = LocalDate.now().toString().substring(0, 7);
        return testsOf(ex).stream().filter(t -> t[1].startsWith(month)).count();
    }

    private Set<LocalDate> signsOf(Exchange ex) {
        return signs.computeIfAbsent(ex.user.account, k -> ConcurrentHashMap.newKeySet());
    }

    /** powerStatus 1 once the account bought the plan ("listenPlan"), else 0; the level tests taken and those handed in (none without a sign-in); the chart's bands with their descriptions. */
    private MockResponse userStatus(Exchange ex) {
        int taken = ex.user == null ? 0 : testsOf(ex).size();
        JsonObject status = new JsonObject();
        status.addProperty("inTestStatus", taken == 0 ? 0 : 2);
        status.addProperty("intestReportCount", ex.user == null ? 0 : reports(ex).size());
        status.addProperty("powerStatus", ex.user != null && ex.user.purchases.contains("listenPlan") ? 1 : 0);
        status.addProperty("powerInvalidAt", "");
        status.addProperty("scoreCurrent", ex.user == null ? "" : band(ex));
        String[] plan = ex.user == null ? null : plans.get(ex.user.account);
        status.addProperty("scoreFrom", plan == null ? "" : plan[0]);
        status.addProperty("scoreTarget", plan == null ? "" : plan[1]);
        JsonArray conf = new JsonArray(); // each band of the plan chart (5.0..9.0) and its description, read as pairs
        String[][] bands = {{"5.0", "16-17"}, {"5.5", "18-22"}, {"6.0", "23-25"}, {"6.5", "26-29"}, {"7.0", "30-31"},
                {"7.5", "32-34"}, {"8.0", "35-36"}, {"8.5", "37-38"}, {"9.0", "39-40"}};
        for (String[] band : bands) {
            JsonArray one = new JsonArray();
            one.add(band[0]);
            one.add("40题答对" + band[1] + "题");
            conf.add(one);
        }
        JsonObject data = new JsonObject();
        data.add("scoreConf", conf);
        data.add("userStatus", status);
        data.addProperty("landingPageUrl", "https://web.example/live/h5/listen/landing");
        data.addProperty("payPageUrl", "https://web.example/live/h5/listen/pay");
        return ex.ok(data);
    }

    /** How many level tests all accounts handed in; the account's status, last test, plan's target and this month's count of the most. */
    private MockResponse levelTestHome(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        List<String[]> mine = testsOf(ex);
        JsonObject data = new JsonObject();
        data.addProperty("inTestCount", tests.values().stream().flatMap(List::stream).filter(t -> !t[2].isEmpty()).count());
        data.addProperty("inTestStatus", mine.isEmpty() ? 0 : 2);
        data.addProperty("lastIntestReport", mine.isEmpty() ? "" : mine.get(mine.size() - 1)[0]);
        data.addProperty("scoreTarget", plans.getOrDefault(ex.user.account, new String[] {"", ""})[1]);
        data.addProperty("monthIntestReportCount", testsThisMonth(ex));
        data.addProperty("monthMaxReportCount", MONTH_MAX_TESTS);
        return ex.ok(data);
    }

    /** Opens a new level test (isStart) with the set's section (the practice page's data file); refused past the month's most. */
    private MockResponse newLevelTest(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        if (testsThisMonth(ex) >= MONTH_MAX_TESTS) return ex.error(200, "403", "本月测试次数用完");
        int testId = testIds.incrementAndGet();
        testsOf(ex).add(new String[] {String.valueOf(testId), now(), "", "", ""});
        return ex.ok(testPage(ex, testId));
    }

    /** Opens a card's stage test (cardId): the level test's section; its band is kept for the card once handed in. */
    private MockResponse newStageTest(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        stagesOf(ex).put(ex.param("cardId"), "");
        return ex.ok(testPage(ex, testIds.incrementAndGet()));
    }

    private Map<String, String> stagesOf(Exchange ex) {
        return stages.computeIfAbsent(ex.user.account, k -> new ConcurrentHashMap<>());
    }

    private static JsonObject testPage(Exchange ex, int testId) throws Exception {
        JsonArray sections = new JsonArray();
        sections.add(ex.server.dataJson(HOST, "/services/v1/discover/listening/getPracticePageInfo").getAsJsonObject("data"));
        JsonObject data = new JsonObject();
        data.addProperty("testId", testId);
        data.addProperty("reportPageUrl", "https://web.example/live/h5/listen/report");
        data.addProperty("audioForCheckMachine", "https://files.example/audio/check.mp3");
        data.add("sections", sections);
        return data;
    }

    /** The level test's start screen notes the user going in to one of its tests (testId). */
    private MockResponse testEntered(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        return testsOf(ex).stream().anyMatch(t -> t[0].equals(ex.param("testId"))) ? ex.ok(new JsonObject()) : ex.error(200, "404", "没有该测试");
    }

    /** The account's level tests handed in, newest first. */
    private MockResponse levelTests(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        JsonArray reports = new JsonArray();
        List<String[]> mine = reports(ex);
        for (int i = mine.size() - 1; i >= 0; i--) {
            String[] t = mine.get(i);
            JsonObject one = new JsonObject();
            one.addProperty("testId", Integer.parseInt(t[0]));
            one.addProperty("startTime", t[1]);
            one.addProperty("endTime", t[3]);
            one.addProperty("score", t[2]);
            one.add("alilityList", abilityList(t));
            reports.add(one);
        }
        JsonObject data = new JsonObject();
        data.addProperty("reportPageUrl", "https://web.example/live/h5/listen/report");
        data.add("testReports", reports);
        return ex.ok(data);
    }

    /** A level test's share right (percent) in each ability of the home's chart. */
    private static JsonArray abilityList(String[] test) {
        JsonArray abilities = new JsonArray();
        for (String share : test[4].split(",")) abilities.add(share);
        return abilities;
    }

    /** The account's check-in days of a month as "MM-dd" (year, month; this month when not given). */
    private JsonObject month(Exchange ex, int year, int month) {
        JsonArray days = new JsonArray();
        for (LocalDate d : new TreeSet<>(signsOf(ex))) {
            if (d.getYear() == year && d.getMonthValue() == month) days.add(d.toString().substring(5));
        }
        JsonObject data = new JsonObject();
        data.addProperty("daysCount", days.size());
        data.add("monthSignRecord", days);
        data.addProperty("monthStr", year + "年" + month + "月");
        return data;
    }

    /** Today's check-in, the days in a row up to today, all days, and this month's record. */
    private MockResponse signPage(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        Set<LocalDate> days = signsOf(ex);
        int inRow = 0;
        for (LocalDate d = LocalDate.now(); days.contains(d); d = d.minusDays(1)) inRow++;
        LocalDate today = LocalDate.now();
        JsonObject status = month(ex, today.getYear(), today.getMonthValue());
        status.addProperty("nickname", ex.user.nickname);
        status.addProperty("avatar", ex.user.profilePicUrl);
        status.addProperty("consecutiveSignCount", inRow);
        status.addProperty("cumulateSignCount", days.size());
        status.addProperty("cumulateLearnTime", ex.user.listenPlanTime.values().stream().mapToLong(Long::longValue).sum());
        status.add("bonusInfo", new JsonObject());
        JsonObject daily = new JsonObject();
        daily.addProperty("signState", days.contains(today));
        daily.addProperty("cumulateLearnTime", ex.user.listenPlanTime.getOrDefault(today.toString(), 0L));
        JsonObject data = new JsonObject();
        data.add("userDailyStatus", daily);
        data.add("userStatus", status);
        return ex.ok(data);
    }

    /** Checks the account in for today; success false when it already was. */
    private MockResponse sign(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject data = new JsonObject();
        data.addProperty("success", signsOf(ex).add(LocalDate.now()));
        data.addProperty("bonusForShow", "");
        return ex.ok(data);
    }

    private MockResponse monthSigns(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        return ex.ok(month(ex, Integer.parseInt(ex.param("year")), Integer.parseInt(ex.param("month"))));
    }

    private MockResponse share(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        shared.add(ex.user.account);
        return ex.ok(new JsonObject());
    }

    /** Whether the account shared, its check-in days, and its invite link (its user id). */
    private MockResponse invitePage(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject info = new JsonObject();
        info.addProperty("title", "一起来练雅思听力");
        info.addProperty("des", "每天打卡，听力提分");
        info.addProperty("imageUrl", "https://files.example/ads/splash.png");
        info.addProperty("invateUrl", "https://web.example/live/h5/listen/invite?inviter=" + ex.user.userId);
        JsonObject data = new JsonObject();
        data.addProperty("isShared", shared.contains(ex.user.account) ? 1 : 0);
        data.addProperty("invateDays", 0);
        data.add("invateInfo", info);
        data.addProperty("signDays", signsOf(ex).size());
        return ex.ok(data);
    }

    /** Keeps the account's plan (scoreFrom, scoreTarget). */
    private MockResponse setPlan(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        plans.put(ex.user.account, new String[] {ex.param("scoreFrom"), ex.param("scoreTarget")});
        return ex.ok(new JsonObject());
    }

    /**
     * The data file's page with the account's status: powerStatus 1 once it bought "listenPlan" (else 0, the join banner),
     * its level tests handed in and plan; after one the plan's cards, each open once the ones before are finished (every
     * item of the card's practice committed), the last one's share right in each ability (none before), and today's
     * learning time and check-in.
     */
    private MockResponse mainPage(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject data = ex.base().getAsJsonObject("data");
        JsonObject status = data.getAsJsonObject("userStatus");
        List<String[]> mine = reports(ex);
        String[] plan = plans.getOrDefault(ex.user.account, new String[] {"", ""});
        status.addProperty("powerStatus", ex.user.purchases.contains("listenPlan") ? 1 : 0);
        status.addProperty("inTestStatus", mine.isEmpty() ? 0 : 2);
        status.addProperty("intestReportCount", mine.size());
        status.addProperty("lastIntestReport", mine.isEmpty() ? "" : mine.get(mine.size() - 1)[0]);
        status.addProperty("monthIntestReportCount", testsThisMonth(ex));
        status.addProperty("scoreFrom", plan[0]);
        status.addProperty("scoreTarget", plan[1]);
        status.addProperty("scoreCurrent", band(ex));
        status.addProperty("lastUpdateScore", mine.isEmpty() ? "" : mine.get(mine.size() - 1)[1].substring(0, 10));
        JsonArray cards = mine.isEmpty() ? new JsonArray() : data.getAsJsonArray("cardList");
        int passed = 0;
        boolean open = true;
        for (JsonElement c : cards) {
            JsonObject card = c.getAsJsonObject();
            String band = stagesOf(ex).getOrDefault(card.get("cardId").getAsString(), "");
            int[] done = card.get("type").getAsInt() == 2 ? new int[] {band.isEmpty() ? 0 : 1, 1} : cardDone(ex, card.get("cardId").getAsString());
            card.addProperty("testResultScore", band); // a stage test's band, passed at the plan's target
            card.addProperty("testHasPass", !band.isEmpty() && Double.parseDouble(band) >= Double.parseDouble(plan[1].isEmpty() ? "0" : plan[1]));
            boolean finished = done[0] >= done[1];
            card.addProperty("hasUnlock", open);
            card.addProperty("hasFinishedOnce", finished);
            card.addProperty("progressMax", done[0] * 100 / done[1]);
            if (open && !finished) { // where the user is: "开始学习" goes on there
                status.add("cardIdLast", card.get("cardId"));
                status.add("cardTypeLast", card.get("type"));
            }
            open &= finished;
            if (finished) passed++;
        }
        data.add("cardList", cards);
        status.addProperty("cardCountTotal", cards.size());
        status.addProperty("cardCountPassed", passed);
        status.addProperty("currentProgress", passed * 100 / Math.max(1, cards.size()));
        JsonObject daily = data.getAsJsonObject("userDailyStatus");
        daily.add("alilityList", mine.isEmpty() ? new JsonArray() : abilityList(mine.get(mine.size() - 1)));
        daily.addProperty("date", mine.isEmpty() ? "" : mine.get(mine.size() - 1)[1].substring(0, 10));
        daily.addProperty("cumulateLearnTime", ex.user.listenPlanTime.getOrDefault(LocalDate.now().toString(), 0L));
        daily.addProperty("signState", signsOf(ex).contains(LocalDate.now()));
        return ex.ok(data);
    }

    /** A set's items: its key words (wordsQuesInfo) or a lecture test's questions. */
    static JsonArray items(JsonObject set) {
        return set.has("wordsQuesInfo") ? set.getAsJsonArray("wordsQuesInfo") : set.has("questions") ? set.getAsJsonArray("questions") : new JsonArray();
    }

    /** The sets of a card in getPracQuesItem's data file. */
    private static List<JsonObject> setsOf(Exchange ex, String cardId) throws Exception {
        List<JsonObject> sets = new ArrayList<>();
        for (JsonElement s : ex.server.dataJson(HOST, PLAN + "getPracQuesItem").getAsJsonArray("sets")) {
            if (s.getAsJsonObject().get("cardId").getAsString().equals(cardId)) sets.add(s.getAsJsonObject());
        }
        return sets;
    }

    /** A card's practice items (its sets in getPracQuesItem's data file): {committed, all}. */
    private static int[] cardDone(Exchange ex, String cardId) throws Exception {
        int all = 0;
        for (JsonObject s : setsOf(ex, cardId)) all += items(s).size();
        Map<String, Boolean> answers = ex.user.listenPlanAnswers.get(cardId);
        return new int[] {answers == null ? 0 : answers.size(), all};
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    /** The band of the account's last level test handed in, "" before any. */
    private String band(Exchange ex) {
        String band = "";
        for (String[] t : testsOf(ex)) if (!t[2].isEmpty()) band = t[2];
        return band;
    }

    /**
     * A test's section handed in (answers judged by checkAnswers): its band, 5.0..9.0 by the share right, kept for the
     * account's open stage test, else once (8.5 at most) for its last level test, with its share right in each ability.
     */
    private MockResponse levelTestAnswers(Exchange ex, MockResponse judged) throws Exception {
        JsonObject data = new JsonParser().parse(judged.getBody().readUtf8()).getAsJsonObject().getAsJsonObject("data");
        JsonObject section = ex.server.dataJson(HOST, "/services/v1/discover/listening/getPracticePageInfo").getAsJsonObject("data");
        if (ex.user == null || data == null || !section.get("textId").equals(data.get("textId"))) return judged;
        double right = data.get("rightCount").getAsDouble() / Math.max(1, data.get("totalCount").getAsInt());
        double band = Math.round((5 + 4 * right) * 2) / 2.0;
        List<String[]> mine = testsOf(ex);
        String stage = stagesOf(ex).entrySet().stream().filter(e -> e.getValue().isEmpty()).map(Map.Entry::getKey).findFirst().orElse(null);
        if (stage != null) stagesOf(ex).put(stage, String.valueOf(band));
        else if (!mine.isEmpty() && mine.get(mine.size() - 1)[2].isEmpty()) {
            mine.get(mine.size() - 1)[2] = String.valueOf(Math.min(band, 8.5)); // the plan screen's chart (5.0..9.0) targets one band above
            mine.get(mine.size() - 1)[3] = now();
            mine.get(mine.size() - 1)[4] = abilities(data);
        }
        return judged;
    }

    /** The judged section's share right (percent) in each ability, comma separated: of its questions naming it. */
    private static String abilities(JsonObject judged) {
        int[] right = new int[ABILITIES.size()], all = new int[ABILITIES.size()];
        for (JsonElement g : judged.getAsJsonArray("questionGroups")) {
            for (JsonElement q : g.getAsJsonObject().getAsJsonArray("questionItems")) {
                for (JsonElement name : q.getAsJsonObject().getAsJsonArray("abilityNames")) {
                    all[ABILITIES.indexOf(name.getAsString())]++;
                    right[ABILITIES.indexOf(name.getAsString())] += q.getAsJsonObject().get("isRight").getAsInt();
                }
            }
        }
        List<String> shares = new ArrayList<>();
        for (int k = 0; k < all.length; k++) shares.add(String.valueOf(right[k] * 100 / Math.max(1, all[k])));
        return String.join(",", shares);
    }

    /** A card's lesson page (cardId, setType): the card's key words, two minutes an item of the set, the user's answers to the card. */
    private static MockResponse lessonPage(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        String cardId = ex.param("cardId");
        JsonArray keywords = new JsonArray();
        int minutes = 0;
        for (JsonObject set : setsOf(ex, cardId)) {
            for (JsonElement w : set.has("wordsQuesInfo") ? set.getAsJsonArray("wordsQuesInfo") : new JsonArray()) {
                JsonObject word = new JsonObject();
                word.add("content", w.getAsJsonObject().get("stem"));
                word.addProperty("phoneticSymbol", "");
                keywords.add(word);
            }
            if (set.get("setType").getAsString().equals(ex.param("setType"))) minutes = 2 * Math.max(1, items(set).size());
        }
        if (minutes == 0) return ex.error(200, "404", "没有该卡片的练习");
        List<Boolean> answers = new ArrayList<>(ex.user.listenPlanAnswers.getOrDefault(cardId, new LinkedHashMap<>()).values());
        int[] done = cardDone(ex, cardId);
        JsonObject data = new JsonObject();
        data.add("keywords", keywords);
        data.addProperty("needMinutes", minutes + "分钟");
        data.addProperty("hasLearnedOnce", answers.isEmpty() ? 0 : 1);
        data.addProperty("hasFinishedOnce", done[0] >= done[1]);
        data.addProperty("lastPracSetRightRate", String.valueOf(Collections.frequency(answers, true) * 100 / Math.max(1, answers.size())));
        return ex.ok(data);
    }

    /**
     * A card's practice home (cardId): the data file's sets in its order, each finished once every item of the card's set
     * of that type is committed (a set the card has not, never; one with no items the app commits, the real questions
     * its page hands in elsewhere, is not shown finished but opens the next), open once the one before is finished;
     * lastCommitQuesSetType the set of the item committed last (the data file's before any).
     */
    private static MockResponse practiceHome(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject data = ex.base().getAsJsonObject("data");
        Map<String, Boolean> answers = ex.user.listenPlanAnswers.getOrDefault(ex.param("cardId"), new LinkedHashMap<>());
        List<String> committed = new ArrayList<>(answers.keySet());
        boolean open = true;
        for (JsonElement s : data.getAsJsonArray("quesSetArray")) {
            JsonObject set = s.getAsJsonObject();
            boolean finished = false, empty = true;
            for (JsonObject mine : setsOf(ex, ex.param("cardId"))) {
                if (!mine.get("setType").getAsString().equals(set.get("setType").getAsString())) continue;
                finished = true;
                for (JsonElement item : items(mine)) {
                    empty = false;
                    JsonObject q = item.getAsJsonObject();
                    String id = q.get(answers.containsKey(q.get("quesId").getAsString()) ? "quesId" : "itemId").getAsString(); // a lecture test's by quesId
                    finished &= answers.containsKey(id);
                    if (id.equals(committed.isEmpty() ? null : committed.get(committed.size() - 1))) data.add("lastCommitQuesSetType", set.get("setType"));
                }
            }
            set.addProperty("hasUnlock", open);
            set.addProperty("hasFinishedOnce", finished && !empty);
            open &= finished;
        }
        return ex.ok(data);
    }

    /** A lecture test's answer (cardId, quesId, errorCount, useTime), kept with the card's answers; finished once every question is answered, passed at 60% right. */
    private static MockResponse lectureAnswer(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        String cardId = ex.param("cardId");
        boolean known = false;
        for (JsonObject set : setsOf(ex, cardId)) {
            for (JsonElement q : items(set)) known |= q.getAsJsonObject().get("quesId").getAsString().equals(ex.param("quesId"));
        }
        if (!known) return ex.error(200, "404", "没有该题目");
        ex.user.listenPlanTime.merge(LocalDate.now().toString(), Long.parseLong(ex.param("useTime")), Long::sum);
        Map<String, Boolean> answers = ex.user.listenPlanAnswers.computeIfAbsent(cardId, id -> Collections.synchronizedMap(new LinkedHashMap<>()));
        answers.remove(ex.param("quesId"));
        answers.put(ex.param("quesId"), "0".equals(ex.param("errorCount")));
        int[] done = cardDone(ex, cardId);
        int score = Collections.frequency(answers.values(), true) * 100 / done[1];
        JsonObject report = new JsonObject();
        report.addProperty("cardId", Integer.parseInt(cardId));
        report.addProperty("score", String.valueOf(score));
        report.addProperty("reportTime", LocalDate.now().toString());
        report.add("alilityList", new JsonArray());
        JsonObject data = new JsonObject();
        data.addProperty("testHasFinished", done[0] >= done[1]);
        data.addProperty("testHasPass", score >= 60);
        data.add("testReportInfo", report);
        return ex.ok(data);
    }

    /** The self-test's questions (getSelfTestQuesInfo's data file). */
    private static JsonArray selfTestQuestions(Exchange ex) throws Exception {
        return ex.server.dataJson(HOST, PLAN + "getSelfTestQuesInfo").getAsJsonObject("data").getAsJsonArray("questions");
    }

    /** The renew sheet's goods: those of the data file whose payTypeId is among the pay types sent (payTypeIds, comma separated), all when none is sent. */
    private static MockResponse goods(Exchange ex) throws Exception {
        List<String> asked = Arrays.asList(String.valueOf(ex.param("payTypeIds")).split(","));
        JsonArray goods = new JsonArray();
        for (JsonElement g : ex.base().getAsJsonObject("data").getAsJsonArray("goodsList")) {
            JsonObject one = g.getAsJsonObject();
            if (asked.contains(one.remove("payTypeId").getAsString()) || asked.contains("")) goods.add(one);
        }
        JsonObject data = new JsonObject();
        data.add("goodsList", goods);
        return ex.ok(data);
    }

    /**
     * The data file's test choice page with the account's self-test: selfTestStatus 0 before any, 1 while one is open
     * (selfTestLastCommitQuesId its last answered question, "" before one), 2 once its every question is answered.
     */
    private static MockResponse testModelPage(Exchange ex) throws Exception {
        JsonObject data = ex.base().getAsJsonObject("data");
        if (ex.user == null || ex.user.listenSelfTestId == 0) return ex.ok(data);
        List<String> answered = new ArrayList<>(ex.user.listenSelfTestAnswers.keySet());
        boolean finished = answered.size() >= selfTestQuestions(ex).size();
        data.addProperty("selfTestStatus", finished ? 2 : 1);
        data.addProperty("selfTestLastCommitQuesId", finished || answered.isEmpty() ? "" : answered.get(answered.size() - 1));
        return ex.ok(data);
    }

    /** The self-test's questions: a new test (isStart 1, or none open), else the open one with its last answered question (0 before one). */
    private MockResponse selfTest(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject data = ex.base().getAsJsonObject("data");
        Map<String, Boolean> answers = ex.user.listenSelfTestAnswers;
        if ("1".equals(ex.param("isStart")) || ex.user.listenSelfTestId == 0 || answers.size() >= data.getAsJsonArray("questions").size()) {
            answers.clear();
            ex.user.listenSelfTestId = testIds.incrementAndGet();
        }
        List<String> answered = new ArrayList<>(answers.keySet());
        data.addProperty("selfTestId", ex.user.listenSelfTestId);
        data.addProperty("selfTestLastCommitQuesId", answered.isEmpty() ? 0 : Integer.parseInt(answered.get(answered.size() - 1)));
        return ex.ok(data);
    }

    /**
     * Answers to the open self-test (selfTestId, userAnswerInfo [{quesId, userAnswer}]), each judged against the question's
     * answer and kept; the set finished once every question is answered, the ones not right listed.
     */
    private static MockResponse selfTestAnswer(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        if (!String.valueOf(ex.user.listenSelfTestId).equals(ex.param("selfTestId"))) return ex.error(200, "404", "没有该测评");
        JsonArray questions = selfTestQuestions(ex);
        Map<String, Boolean> answers = ex.user.listenSelfTestAnswers;
        String last = null;
        for (JsonElement a : new JsonParser().parse(ex.param("userAnswerInfo")).getAsJsonArray()) {
            last = a.getAsJsonObject().get("quesId").getAsString();
            JsonObject q = null;
            for (JsonElement e : questions) if (e.getAsJsonObject().get("quesId").getAsString().equals(last)) q = e.getAsJsonObject();
            if (q == null) return ex.error(200, "404", "没有该题目");
            answers.remove(last);
            answers.put(last, q.get("answer").equals(a.getAsJsonObject().get("userAnswer")));
        }
        return ex.ok(Handlers.listenPlanReport(questions, "quesId", answers, last));
    }
}
