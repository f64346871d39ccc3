// Part of the stand-in for the app's own servers (see StubServer): writing questions by id, the analysis of a
// committed essay (band scores computed from its text), the level test's start, the plan home's cards by index (the open
// level test and those handed in with the last one's score, the plan from the target the account sent, the class card,
// the practice counted from its written questions) and its catalog, the level test history and each user's writing history.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.MockResponse;

/** One per server: the level test each account opened last (startEvaluation). */
final class Writing {
    static final String HOST = "services.app-host.example";
    static final String WRITING = "/services/app/writing/v1/writing/";
    private static final Set<String> LINKS = Set.of("however", "moreover", "furthermore", "therefore", "firstly",
            "secondly", "finally", "although", "because", "conclusion", "addition", "whereas", "consequently");
    private final AtomicInteger evaluationIds = new AtomicInteger(900);
    private final Map<String, Integer> lastEvaluation = new ConcurrentHashMap<>();
    /** The plan home's cards by index (their types): the level test, the plan, the class, the practice. */
    private static final int[] CARDS = {0, 1, 2, 99};

    static void register(StubServer server) {
        Writing w = new Writing();
        server.handle(HOST, WRITING + "questionDetail", Writing::question);
        server.handle(HOST, WRITING + "startEvaluation", w::startEvaluation);
        server.handle(HOST, WRITING + "getMyWritingQuesRecords", Writing::myQuestions);
        server.handle(HOST, WRITING + "getMainPageInfo", w::mainPage);
        server.handle(HOST, WRITING + "setPlanInfo", Writing::setPlan);
        server.handle(HOST, WRITING + "setUserStat", Writing::setUserStat);
        server.handle(HOST, WRITING + "getTeacherInfo", LevelTests::teacher);
        server.handle(HOST, WRITING + "getEvaluationReportList", Writing::levelTests);
    }

    /** The question of questionList's data file with that id, or null. */
    static JsonObject question(Exchange ex, String id) throws Exception {
        for (JsonElement q : ex.server.dataJson(HOST, WRITING + "questionList").getAsJsonObject("data").getAsJsonArray("list")) {
            if (q.getAsJsonObject().get("id").getAsString().equals(id)) return q.getAsJsonObject().deepCopy();
        }
        return null;
    }

    /** questionDetail/{id}: that question (type 2, no image). */
    private static MockResponse question(Exchange ex) throws Exception {
        JsonObject q = question(ex, ex.path.substring(ex.path.lastIndexOf('/') + 1));
        if (q == null) return ex.error(200, "404", "题目不存在");
        q.addProperty("type", 2);
        q.add("image", new JsonArray());
        return ex.ok(q);
    }

    static double band(double score) {
        return Math.max(4.0, Math.min(9.0, Math.round(score * 2) / 2.0));
    }

    /**
     * Band scores of an essay from its text: task response (length, and the question's words taken up), coherence
     * (paragraphs and linking words), lexical resource (share of different words, and length) and grammar (sentence length);
     * overall their mean to the half band.
     */
    static JsonObject analyse(String text, String stem) {
        List<String> words = Arrays.stream(text.toLowerCase(Locale.ROOT).split("[^a-z']+")).filter(w -> !w.isEmpty())
                .collect(Collectors.toList());
        Set<String> asked = Arrays.stream(stem.toLowerCase(Locale.ROOT).split("[^a-z']+")).filter(w -> w.length() > 4)
                .collect(Collectors.toSet());
        long used = asked.stream().filter(words::contains).count();
        int sentences = Math.max(1, text.split("[.!?]+\\s*").length);
        int paragraphs = (int) Arrays.stream(text.split("\\n")).filter(p -> !p.trim().isEmpty()).count();
        long links = words.stream().filter(LINKS::contains).count();
        double tr = band(4 + Math.min(words.size(), 250) / 250.0 * 2.5 + (asked.isEmpty() ? 0 : 1.5 * used / asked.size()));
        double cc = band(4 + Math.min(paragraphs, 4) * 0.5 + Math.min(links, 6) * 0.5);
        double lr = band(4 + (words.isEmpty() ? 0 : 5.0 * words.stream().distinct().count() / words.size() * Math.min(words.size(), 150) / 150));
        double ga = band(5 + Math.min(words.size() / (double) sentences, 20) / 20 * 2.5);
        JsonObject score = new JsonObject();
        score.addProperty("tr", String.valueOf(tr));
        score.addProperty("cc", String.valueOf(cc));
        score.addProperty("lr", String.valueOf(lr));
        score.addProperty("ga", String.valueOf(ga));
        score.addProperty("overall", String.valueOf(band((tr + cc + lr + ga) / 4)));
        return score;
    }

    /**
     * getMainPageInfo/{index}: the plan home (data file) with its card at that index (CARDS: 0 the level test, 1 the plan,
     * 2 the class, 3 the practice, type 99), curIndex, nextIndex and nextType the next card's (the last its own), title
     * and hasUnlocked its catalog entry's, and the catalog (menu, LevelTests.menu) of the account's steps: a level test
     * handed in, a target sent, the class card's 加入班级 tapped (setUserStat type 1), every question of questionList written.
     * The level test card offers the account's last level test while it is not handed in, with those handed in
     * (LevelTests.card, bands), and the last one's score and abilities (LevelTests.score). The plan card is planned with the
     * target sent (LevelTests.plan; targetScore too), the class card's classInfo isClicked once type 1 was sent (isJoined
     * stays false: joining is with the teacher, off the app), the practice card's crazeInfo counts the questions of
     * questionList the account wrote (finishCount) of all (totalCount), crazyClicked once type 2 was sent. Membership from
     * the account's (LevelTests.membership); lastLearnDate the day of its last essay committed, headImage its picture.
     */
    private MockResponse mainPage(Exchange ex) throws Exception {
        int index = Integer.parseInt(ex.path.substring(ex.path.lastIndexOf('/') + 1));
        if (index < 0 || index >= CARDS.length) return ex.error(200, "404", "没有该卡片");
        JsonObject body = ex.base();
        JsonObject data = body.getAsJsonObject("data");
        JsonObject card = data.getAsJsonObject("cardInfo");
        Accounts.User user = ex.user;
        if (user != null) {
            LevelTests.card(card.getAsJsonObject("evaluationInfo"), user.writingLevelTests, String::valueOf);
            LevelTests.score(data, user.writingLevelTests);
            LevelTests.plan(card.getAsJsonObject("planInfo"), user.writingTarget);
            if (user.writingTarget != null) data.addProperty("targetScore", user.writingTarget);
            data.addProperty("crazyClicked", user.writingStats.contains("2"));
        }
        Integer id = user == null ? null : lastEvaluation.get(user.account);
        if (id != null && !user.writingHandedIn.contains(String.valueOf(id))) {
            card.getAsJsonObject("evaluationInfo").addProperty("unfinishedEvaId", String.valueOf(id));
        }
        data.addProperty("lastLearnDate", user == null || user.writingLastDay == null ? "" : user.writingLastDay.toString());
        data.addProperty("headImage", user == null ? "" : user.profilePicUrl);
        boolean clicked = user != null && user.writingStats.contains("1");
        card.getAsJsonObject("classInfo").addProperty("isClicked", clicked);
        JsonArray questions = ex.server.dataJson(HOST, WRITING + "questionList").getAsJsonObject("data").getAsJsonArray("list");
        int written = 0;
        for (JsonElement q : questions) if (user != null && user.writingAnswers.containsKey(q.getAsJsonObject().get("id").getAsString())) written++;
        card.getAsJsonObject("crazeInfo").addProperty("finishCount", written);
        card.getAsJsonObject("crazeInfo").addProperty("totalCount", questions.size());
        JsonArray menu = data.getAsJsonArray("menu");
        LevelTests.menu(menu, user != null && !user.writingLevelTests.isEmpty(), user != null && user.writingTarget != null, clicked,
                written == questions.size());
        int next = Math.min(index + 1, CARDS.length - 1);
        card.addProperty("type", CARDS[index]);
        card.addProperty("menuType", index < CARDS.length - 1 ? 1 : 99);
        card.addProperty("curIndex", index);
        card.addProperty("nextIndex", next);
        card.addProperty("nextType", CARDS[next]);
        card.add("title", menu.get(index).getAsJsonObject().get("title"));
        card.add("hasUnlocked", menu.get(index).getAsJsonObject().get("hasUnlocked"));
        LevelTests.membership(data, user);
        return ex.json(body);
    }

    /** setPlanInfo (targetScore, examType): the account's target, for its plan card. */
    private static MockResponse setPlan(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        ex.user.writingTarget = ex.param("targetScore");
        return ex.ok(new JsonObject());
    }

    /** setUserStat (type: 1 the class card's 加入班级, 2 the practice's start): kept as sent, for the plan home. */
    private static MockResponse setUserStat(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        ex.user.writingStats.add(ex.param("type"));
        return ex.ok(new JsonObject());
    }

    /** isStart 1 opens a new level test; 0 goes on with the account's last one (a new one when there is none), with what the user told of it. */
    private MockResponse startEvaluation(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        Integer id = "1".equals(ex.param("isStart")) ? null : lastEvaluation.get(ex.user.account);
        if (id == null) {
            id = evaluationIds.incrementAndGet();
            lastEvaluation.put(ex.user.account, id);
        }
        List<String[]> answered = ex.user.writingEvaluations.computeIfAbsent(String.valueOf(id), k -> new CopyOnWriteArrayList<>());
        Map<String, String> choices = ex.user.writingChoices.getOrDefault(String.valueOf(id), Map.of());
        JsonObject data = new JsonObject();
        data.addProperty("evaluationId", id);
        data.addProperty("id", id);
        data.addProperty("hasTakenOfficalTest", Integer.parseInt(choices.getOrDefault("hasTakenOfficalTest", "0")));
        data.addProperty("model", Integer.parseInt(choices.getOrDefault("model", "0")));
        data.addProperty("isFinished", 0);
        data.addProperty("reportStatus", 0);
        data.addProperty("quesId", answered.isEmpty() ? 0 : Integer.parseInt(answered.get(answered.size() - 1)[0]));
        data.addProperty("lastOfficalTestScore", choices.getOrDefault("lastOfficalTestScore", ""));
        data.addProperty("lastOfficalTestTime", choices.getOrDefault("lastOfficalTestTime", ""));
        data.addProperty("createdAt", LocalDate.now().toString());
        return ex.ok(data);
    }

    /**
     * getEvaluationReportList: the account's level tests handed in, newest first, each numbered from the first (index) with its
     * bands (detailInfo; the four criteria each the score), and the reports' page (the plan home's reportPage).
     */
    private static MockResponse levelTests(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonArray evaluations = new JsonArray();
        int index = ex.user.writingLevelTests.size();
        for (JsonElement e : LevelTests.evaList(ex.user.writingLevelTests, String::valueOf)) {
            JsonObject test = e.getAsJsonObject();
            JsonObject detail = new JsonObject();
            detail.add("generalScore", test.get("score"));
            String[] criteria = {"taskResponse", "coherenceCohesion", "lexicalResource", "grammaticalRangeAccuracy"};
            for (int k = 0; k < criteria.length; k++) detail.add(criteria[k], test.getAsJsonArray("abilityList").get(k));
            detail.add("evaluateDate", test.get("date"));
            detail.addProperty("ss", "");
            JsonObject one = new JsonObject();
            one.add("evaluationId", test.get("evaId"));
            one.addProperty("index", index--);
            one.addProperty("answer", "");
            one.add("detailInfo", detail);
            evaluations.add(one);
        }
        JsonObject data = new JsonObject();
        data.add("evaluations", evaluations);
        data.add("reportH5Url", ex.server.dataJson(HOST, WRITING + "getMainPageInfo").getAsJsonObject("data").get("reportPage"));
        return ex.ok(data);
    }

    /** The questions the account committed answers to (answerCommit), as one section of today. */
    private static MockResponse myQuestions(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonArray questions = new JsonArray();
        for (String id : ex.user.writingAnswers.keySet()) {
            JsonObject q = question(ex, id);
            if (q != null) questions.add(q);
        }
        JsonArray records = new JsonArray();
        if (questions.size() > 0) {
            JsonObject day = new JsonObject();
            day.addProperty("date", LocalDate.now().toString());
            day.add("quesList", questions);
            records.add(day);
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        return ex.ok(data);
    }
}
