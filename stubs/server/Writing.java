// Part of the stand-in for the app's own servers (see StubServer): writing questions by id, the analysis of a
// committed essay (band scores computed from its text), the level test's start, the plan home's open level test and those
// handed in (the last one's score), the level test history and each user's writing history.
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

    static void register(StubServer server) {
        Writing w = new Writing();
        server.handle(HOST, WRITING + "questionDetail", Writing::question);
        server.handle(HOST, WRITING + "startEvaluation", w::startEvaluation);
        server.handle(HOST, WRITING + "getMyWritingQuesRecords", Writing::myQuestions);
        server.handle(HOST, WRITING + "getMainPageInfo", w::mainPage);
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
     * The plan home (data file), its level test card offering the account's last level test while it is not handed in, with
     * those handed in (LevelTests.card, bands), and the last one's score and abilities (LevelTests.score).
     */
    private MockResponse mainPage(Exchange ex) throws Exception {
        JsonObject body = ex.base();
        if (ex.user != null) {
            LevelTests.card(body.getAsJsonObject("data").getAsJsonObject("cardInfo").getAsJsonObject("evaluationInfo"), ex.user.writingLevelTests, String::valueOf);
            LevelTests.score(body.getAsJsonObject("data"), ex.user.writingLevelTests);
        }
        Integer id = ex.user == null ? null : lastEvaluation.get(ex.user.account);
        if (id != null && !ex.user.writingHandedIn.contains(String.valueOf(id))) {
            body.getAsJsonObject("data").getAsJsonObject("cardInfo").getAsJsonObject("evaluationInfo").addProperty("unfinishedEvaId", String.valueOf(id));
        }
        return ex.json(body);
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
