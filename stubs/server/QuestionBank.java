// Part of the stand-in for the app's own servers (see StubServer): the IELTS question bank (jijing) - the question
// asked for by topic or id, its topic's overview and progress, the search over the bank, each user's outlines, the
// answers each user recorded in practice (scored over the websocket, VoiceScoring), the homework handed in and each
// user's question lists (题单) of topics.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;

/**
 * One per server: the outline (answer thinking) each account saved per question, its recorded answers and homework. The bank is the data file
 * getNextQuestionByPartTheme ("questions"), the topics that of getIeltsJijingThemeInfo ("themeInfo").
 */
final class QuestionBank {
    private static final String JIJING = "/services/ieltsJijing/v1/ielts/";
    /** account -> question id -> outline. */
    private final Map<String, Map<String, String>> outlines = new ConcurrentHashMap<>();
    /** account -> the answers recorded in practice or homework, oldest first. */
    private final Map<String, List<JsonObject>> answers = new ConcurrentHashMap<>();
    /** account -> the homework ids handed in (submitHomework). */
    private final Map<String, Set<String>> handedIn = new ConcurrentHashMap<>();
    private final AtomicInteger nextAnswerId = new AtomicInteger(1);
    /** account -> setId -> the user's question list (setId, name, profilePic, themeIds), newest first. */
    private final Map<String, Map<Integer, JsonObject>> collSets = new ConcurrentHashMap<>();
    private final AtomicInteger nextSetId = new AtomicInteger(1);

    static void register(StubServer server) {
        QuestionBank b = server.questionBank;
        server.handle("api.example", JIJING + "getNextQuestionByPartTheme", b::question);
        server.handle("api.example", "/services/ieltsPlan/v1/ielts/getQuestionsByVipUser", b::planQuestion);
        server.handle("api.example", JIJING + "getIeltsJijingThemeInfo", b::themeInfo);
        server.handle("api.example", JIJING + "uploadIeltsQuesThinking", b::saveOutline);
        server.handle("api.example", JIJING + "removeIeltsQuesThinking", b::removeOutline);
        server.handle("api.example", JIJING + "getIeltsTopicOverview", b::overview);
        server.handle("api.example", JIJING + "getUserThemeFinishedCount", b::themeCount);
        server.handle("api.example", JIJING + "searchJijingQuestionsByKeywords", b::search);
        server.handle("api.example", JIJING + "getSelfIeltsQuesAnswerHistory", b::selfAnswers);
        server.handle("api.example", JIJING + "getOthersAnswerOfQuestion", b::othersAnswers);
        server.handle("api.example", JIJING + "getUserQuestionRecord", b::record);
        server.handle("api.example", "/services/ieltsPlan/v1/ielts/getUserQuestionRecordByDate", b::dayRecord);
        server.handle("api.example", "/services/ieltsPlan/v1/ielts/getJijingPracQuesThemeInfo", ex -> ex.user == null ? ex.signInNeeded() : ex.ok(b.unitPage(ex)));
        server.handle("api.example", "/services/ieltsPlan/v1/ielts/getUserIeltsThemeCollsetList", b::collSetList);
        server.handle("api.example", "/services/ieltsPlan/v1/ielts/createUserIeltsThemeCollset", b::createCollSet);
        server.handle("api.example", "/services/ieltsPlan/v1/ielts/addThemesToCollset", ex -> b.collSetThemes(ex, true));
        server.handle("api.example", "/services/ieltsPlan/v1/ielts/removeUserIeltsThemeCollset", ex -> ex.user == null ? ex.signInNeeded()
                : b.collSets(ex).remove(Integer.valueOf(String.valueOf(ex.param("setId")))) == null ? ex.error(200, "404", "题单不存在") : ex.ok(new JsonObject()));
        server.handle("api.service-host.example", "/services/ieltsPlan/v1/ielts/getThemesInCollset", b::collSetDetail);
        server.handle("api.service-host.example", "/services/ieltsPlan/v1/ielts/updateUserIeltsThemeCollset", b::updateCollSet);
        server.handle("api.service-host.example", "/services/ieltsPlan/v1/ielts/removeThemeInCollset", ex -> b.collSetThemes(ex, false));
        server.handle("www.service.example", "/app/getQuestionsOfHomework", b::homework);
        server.handle("www.service.example", "/app/submitHomework", b::handIn);
    }

    /**
     * An answer scored over the websocket (VoiceScoring): its answer start names the user by the token (sessionId),
     * the question as requestKey "part.questionId" and the homework (userHomeworkId); result is the score sent back.
     */
    void keep(Accounts.User user, String requestKey, String homeworkId, JsonObject result) {
        if (user == null || requestKey == null) return;
        JsonObject answer = new JsonObject();
        answer.addProperty("userAnswerId", nextAnswerId.getAndIncrement());
        answer.addProperty("questionId", requestKey.substring(requestKey.indexOf('.') + 1));
        answer.addProperty("homeworkId", homeworkId);
        answer.addProperty("answerCreatedAt", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        answer.addProperty("score", result.get("overallThousand").getAsInt());
        answer.addProperty("fluencyScore", result.get("fluencyThousand").getAsInt());
        answer.addProperty("grammerScore", result.get("grammarThousand").getAsInt());
        answer.addProperty("vocabularyScore", result.get("vocabularyThousand").getAsInt());
        answer.addProperty("pronScore", result.get("pronThousand").getAsInt());
        answer.addProperty("recordDuration", result.get("recordTime").getAsString());
        answer.add("userRecord", result.get("audioUrl"));
        answer.add("pronData", result.get("pronData")); // the report's words read wrong and lists, handed on in answerInfo
        answer.add("vocabularyData", result.get("vocabularyData"));
        answer.addProperty("profilePicUrl", user.profilePicUrl);
        answer.addProperty("nickname", user.nickname);
        answer.addProperty("likeNum", 0);
        answer.addProperty("selfLikeStatus", 0);
        answers.computeIfAbsent(user.account, k -> new CopyOnWriteArrayList<>()).add(answer);
    }

    /**
     * The user's answers by the day recorded, as the study history's data file holds its records ({date, list}): each
     * day's topics (getIeltsJijingThemeInfo) with the first question answered of each that day, oldest day first.
     */
    JsonArray practised(Exchange ex) throws Exception {
        Map<String, Map<String, JsonObject>> days = new java.util.TreeMap<>(); // date -> theme -> its first question answered
        List<JsonObject> bank = bank(ex);
        for (JsonObject a : answers.getOrDefault(ex.user.account, List.of())) {
            JsonObject q = byId(bank, a.get("questionId").getAsString());
            if (q != null) days.computeIfAbsent(a.get("answerCreatedAt").getAsString().substring(0, 10), d -> new java.util.LinkedHashMap<>()).putIfAbsent(q.get("theme").getAsString(), q);
        }
        JsonArray records = new JsonArray();
        for (Map.Entry<String, Map<String, JsonObject>> day : days.entrySet()) {
            JsonArray list = new JsonArray();
            for (JsonObject q : day.getValue().values()) {
                JsonObject info = theme(ex, q.get("theme").getAsString()).deepCopy(), row = new JsonObject();
                info.add("questionId", q.get("questionId"));
                info.addProperty("date", day.getKey());
                row.addProperty("isExam", false);
                row.add("info", info);
                list.add(row);
            }
            JsonObject record = new JsonObject();
            record.addProperty("date", day.getKey());
            record.add("list", list);
            records.add(record);
        }
        return records;
    }

    boolean handedIn(Accounts.User user, String homeworkId) {
        return handedIn.getOrDefault(user.account, Set.of()).contains(homeworkId);
    }

    /** The user's latest answer to each question answered, by question id. */
    Map<String, JsonObject> latest(Exchange ex) {
        Map<String, JsonObject> latest = new ConcurrentHashMap<>();
        if (ex.user != null) for (JsonObject a : answers.getOrDefault(ex.user.account, List.of())) latest.put(a.get("questionId").getAsString(), a);
        return latest;
    }

    /**
     * Sets the question data's questionStatus (each of its questionIds answered by the user; in the homework only, when
     * homeworkId isn't null) and answerInfo: the user's latest answer to questionId as the practice and homework pages
     * read it (score "" before any), selfAnswerCount its answers.
     */
    void answered(Exchange ex, JsonObject data, String questionId, String homeworkId) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject a : ex.user == null ? List.<JsonObject>of() : answers.getOrDefault(ex.user.account, List.of())) {
            if (homeworkId == null || new JsonPrimitive(homeworkId).equals(a.get("homeworkId"))) kept.add(a);
        }
        JsonArray status = new JsonArray();
        for (JsonElement id : data.getAsJsonArray("questionIds")) status.add(kept.stream().anyMatch(a -> a.get("questionId").getAsString().equals(id.getAsString())));
        JsonObject info = new JsonObject(), last = null;
        int count = 0;
        for (JsonObject a : kept) if (a.get("questionId").getAsString().equals(questionId)) { last = a; count++; }
        info.addProperty("score", last == null ? "" : String.valueOf(last.get("score").getAsInt() / 100.0));
        info.addProperty("selfAnswerCount", count);
        if (last != null) {
            info.addProperty("scoreThousand", last.get("score").getAsString());
            for (String part : new String[] {"pron", "fluency", "grammer", "vocabulary"}) {
                JsonObject scores = new JsonObject();
                scores.addProperty(part + "Score", String.valueOf(last.get(part + "Score").getAsInt() / 100.0));
                scores.addProperty(part + "ThousandScore", last.get(part + "Score").getAsString());
                info.add(part, scores);
            }
            info.add("userRecord", last.get("userRecord"));
            info.add("audioTime", last.get("recordDuration"));
            info.addProperty("summary", ""); // the scoring gives no review
            for (String part : new String[] {"pron", "vocabulary"}) { // as scored: the words read wrong, the word lists
                if (last.has(part + "Data")) last.getAsJsonObject(part + "Data").entrySet().forEach(e -> info.getAsJsonObject(part).add(e.getKey(), e.getValue()));
            }
        }
        data.add("questionStatus", status);
        data.add("answerInfo", info);
    }

    /** The days the user recorded answers on. */
    long daysAnswered(Accounts.User user) {
        return answers.getOrDefault(user.account, List.of()).stream().map(a -> a.get("answerCreatedAt").getAsString().substring(0, 10)).distinct().count();
    }

    /** The days the user recorded answers on, oldest first, each with its answers' mean score. */
    java.util.TreeMap<String, Double> dayScores(Accounts.User user) {
        return answers.getOrDefault(user.account, List.of()).stream().collect(java.util.stream.Collectors.groupingBy(
                a -> a.get("answerCreatedAt").getAsString().substring(0, 10), java.util.TreeMap::new, java.util.stream.Collectors.averagingInt(a -> a.get("score").getAsInt())));
    }

    /** questionId: the user's answers to it, newest first. */
    private MockResponse selfAnswers(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        List<JsonObject> kept = answers.getOrDefault(ex.user.account, List.of());
        JsonArray list = new JsonArray();
        for (int i = kept.size() - 1; i >= 0; i--) if (kept.get(i).get("questionId").getAsString().equals(ex.param("questionId"))) list.add(ex.server.profile.withLikes(ex.user, kept.get(i).deepCopy()));
        JsonObject data = new JsonObject();
        data.add("selfAnswers", list);
        data.addProperty("visible", true);
        return ex.ok(data);
    }

    /** Any user's kept answer with that id, or null. */
    JsonObject answer(String userAnswerId) {
        for (List<JsonObject> kept : answers.values()) for (JsonObject a : kept) if (a.get("userAnswerId").getAsString().equals(userAnswerId)) return a;
        return null;
    }

    /** questionId, currentPage (from 1), pageSize: the other users' answers to it, newest first, with their likes. */
    private MockResponse othersAnswers(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        List<JsonObject> others = new ArrayList<>();
        answers.forEach((account, kept) -> {
            for (JsonObject a : kept) if (!account.equals(ex.user.account) && a.get("questionId").getAsString().equals(ex.param("questionId"))) others.add(a);
        });
        others.sort((a, b) -> b.get("userAnswerId").getAsInt() - a.get("userAnswerId").getAsInt());
        int size = Integer.parseInt(ex.param("pageSize")), from = Math.min(others.size(), (Integer.parseInt(ex.param("currentPage")) - 1) * size);
        JsonArray list = new JsonArray();
        for (JsonObject a : others.subList(from, Math.min(others.size(), from + size))) {
            JsonObject item = ex.server.profile.withLikes(ex.user, a.deepCopy());
            item.addProperty("recordDuration", Math.round(a.get("recordDuration").getAsDouble())); // whole seconds, as the list reads it
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("otherAnswers", list);
        return ex.ok(data);
    }

    /** The topics the user answered, by part (part1; part2 holds part 2 and 3): questions answered and their mean score. */
    private MockResponse record(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        Map<String, JsonObject> latest = latest(ex);
        List<JsonObject> bank = bank(ex);
        JsonObject data = new JsonObject();
        data.add("part1", new JsonArray());
        data.add("part2", new JsonArray());
        for (JsonObject t : themes(ex)) {
            JsonObject first = null;
            int done = 0, sum = 0;
            for (JsonObject q : bank) {
                if (!q.get("theme").equals(t.get("theme"))) continue;
                if (first == null) first = q;
                JsonObject a = latest.get(q.get("questionId").getAsString());
                if (a != null) { done++; sum += a.get("score").getAsInt(); }
            }
            if (done == 0) continue;
            JsonObject item = new JsonObject();
            item.add("theme", t.get("theme"));
            item.addProperty("finishedCount", String.valueOf(done));
            item.addProperty("evaluationCount", String.valueOf(done));
            item.add("totalCount", t.get("totalCount"));
            item.add("labels", t.get("labels"));
            item.addProperty("collected", collSetOf(ex, t.get("themeId")) != 0);
            item.addProperty("questionIdFirst", first.get("questionId").getAsInt());
            item.addProperty("scoreAvg", Math.round(sum / 100.0 / done));
            data.getAsJsonArray("Part1".equals(first.get("partNum").getAsString()) ? "part1" : "part2").add(item);
        }
        return ex.ok(data);
    }

    /**
     * targetDate ("0": today): the topics the user answered on that day by part (part1; part2 holds parts 2 and 3), each
     * with its questions, finished and scored by the user's answers of that day; the days before and after it with answers (or today).
     */
    private MockResponse dayRecord(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        String today = java.time.LocalDate.now().toString(), asked = ex.param("targetDate");
        String date = asked == null || asked.equals("0") ? today : asked;
        java.util.TreeSet<String> days = new java.util.TreeSet<>(List.of(today));
        Map<String, JsonObject> done = new ConcurrentHashMap<>(); // question id -> the user's last answer of that day
        for (JsonObject a : answers.getOrDefault(ex.user.account, List.of())) {
            String day = a.get("answerCreatedAt").getAsString().substring(0, 10);
            days.add(day);
            if (day.equals(date)) done.put(a.get("questionId").getAsString(), a);
        }
        JsonObject data = new JsonObject();
        for (String part : new String[] {"part1", "part2"}) {
            data.add(part, new JsonArray());
            data.add(part + "QuestionIds", new JsonArray());
        }
        List<JsonObject> bank = bank(ex);
        for (JsonObject t : themes(ex)) {
            JsonArray questions = new JsonArray();
            boolean answered = false;
            String part = "part2";
            for (JsonObject q : bank) {
                if (!q.get("theme").equals(t.get("theme"))) continue;
                JsonObject a = done.get(q.get("questionId").getAsString()), item = new JsonObject();
                for (String name : new String[] {"questionId", "theme", "text"}) item.add(name, q.get(name));
                item.add("part", q.get("partNum"));
                item.addProperty("score", a == null ? "" : String.valueOf(a.get("score").getAsInt() / 100.0));
                item.addProperty("isFinished", a != null);
                item.add("labels", t.get("labels"));
                questions.add(item);
                answered |= a != null;
                if (q.get("partNum").getAsString().equals("Part1")) part = "part1";
            }
            if (!answered) continue;
            JsonObject topic = new JsonObject();
            topic.add("theme", t.get("theme"));
            topic.add("questions", questions);
            data.getAsJsonArray(part).add(topic);
            for (JsonElement q : questions) data.getAsJsonArray(part + "QuestionIds").add(q.getAsJsonObject().get("questionId"));
        }
        data.addProperty("isPreviousAvailable", days.lower(date) != null);
        data.addProperty("previousDate", days.lower(date) == null ? "" : days.lower(date));
        data.addProperty("isNextAvailable", days.higher(date) != null);
        data.addProperty("nextDate", days.higher(date) == null ? "" : days.higher(date));
        data.addProperty("currentDate", date);
        return ex.ok(data);
    }

    /**
     * getQuestionsOfHomework/{homeworkId}: the homework's questions (its data file getDetailOfHomeworkQuestion/{id}) by
     * topic, each finished once the user answered it in this homework.
     */
    private MockResponse homework(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        String id = ex.path.substring(ex.path.lastIndexOf('/') + 1);
        JsonObject body = id.matches("\\w+") ? ex.server.dataJson("www.service.example", "/app/getDetailOfHomeworkQuestion/" + id) : null;
        if (body == null) return ex.error(200, "404", "作业不存在");
        Map<String, JsonObject> done = new ConcurrentHashMap<>();
        for (JsonObject a : answers.getOrDefault(ex.user.account, List.of())) {
            if (new JsonPrimitive(id).equals(a.get("homeworkId"))) done.put(a.get("questionId").getAsString(), a);
        }
        Map<String, JsonObject> topics = new java.util.LinkedHashMap<>();
        for (JsonElement e : body.getAsJsonObject("data").getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject(), item = new JsonObject(), answer = done.get(q.get("questionId").getAsString());
            String theme = q.get("theme").getAsString();
            for (String name : new String[] {"questionId", "theme", "text", "isCommented"}) item.add(name, q.get(name));
            item.add("part", q.get("partNum"));
            item.add("labels", theme(ex, theme).has("labels") ? theme(ex, theme).get("labels") : new JsonArray());
            item.addProperty("isFinished", answer != null);
            item.addProperty("score", answer == null ? "" : String.valueOf(Math.round(answer.get("score").getAsInt() / 100.0)));
            topics.computeIfAbsent(theme, t -> {
                JsonObject topic = new JsonObject();
                topic.addProperty("theme", t);
                topic.add("questions", new JsonArray());
                return topic;
            }).getAsJsonArray("questions").add(item);
        }
        JsonArray list = new JsonArray();
        topics.values().forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("returnInfo", list);
        return ex.ok(data);
    }

    /** submitHomework/{homeworkId}: the user hands the homework in. */
    private MockResponse handIn(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        handedIn.computeIfAbsent(ex.user.account, k -> ConcurrentHashMap.newKeySet()).add(ex.path.substring(ex.path.lastIndexOf('/') + 1));
        return ex.ok(new JsonObject());
    }

    private Map<Integer, JsonObject> collSets(Exchange ex) {
        return ex.user == null ? Map.of() : collSets.computeIfAbsent(ex.user.account, k -> new java.util.concurrent.ConcurrentSkipListMap<>(java.util.Comparator.reverseOrder()));
    }

    /** The id of the user's newest question list holding the topic, 0 for none. */
    private int collSetOf(Exchange ex, JsonElement themeId) {
        for (JsonObject set : collSets(ex).values()) if (set.getAsJsonArray("themeIds").contains(themeId)) return set.get("setId").getAsInt();
        return 0;
    }

    private static JsonObject setInfo(JsonObject set) {
        JsonObject info = set.deepCopy();
        info.remove("themeIds");
        info.addProperty("topicsCount", set.getAsJsonArray("themeIds").size());
        return info;
    }

    /** The user's question lists (collSetList), newest first. */
    private MockResponse collSetList(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        JsonArray list = new JsonArray();
        for (JsonObject set : collSets(ex).values()) list.add(setInfo(set));
        JsonObject data = new JsonObject();
        data.add("collSetList", list);
        return ex.ok(data);
    }

    /** name: a new empty question list of the user's (setInfo). */
    private MockResponse createCollSet(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject set = new JsonObject(), data = new JsonObject();
        set.addProperty("setId", nextSetId.getAndIncrement());
        set.addProperty("name", String.valueOf(ex.param("name")));
        set.addProperty("profilePic", "");
        set.add("themeIds", new JsonArray());
        collSets(ex).put(set.get("setId").getAsInt(), set);
        data.addProperty("success", true);
        data.add("setInfo", setInfo(set));
        return ex.ok(data);
    }

    /** setId, themeIds (comma-joined): adds the topics to the user's list, or takes them out. */
    private MockResponse collSetThemes(Exchange ex, boolean add) {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject set = collSets(ex).get(Integer.valueOf(String.valueOf(ex.param("setId"))));
        if (set == null) return ex.error(200, "404", "题单不存在");
        JsonArray ids = set.getAsJsonArray("themeIds");
        for (String id : String.valueOf(ex.param("themeIds")).split(",")) {
            JsonPrimitive themeId = new JsonPrimitive(id.trim());
            if (!add) ids.remove(themeId);
            else if (!id.isBlank() && !ids.contains(themeId)) ids.add(themeId);
        }
        return ex.ok(new JsonObject());
    }

    /** setId with a new name or a cover picture (file): kept on the user's list. */
    private MockResponse updateCollSet(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject set = collSets(ex).get(Integer.valueOf(String.valueOf(ex.param("setId"))));
        if (set == null) return ex.error(200, "404", "题单不存在");
        if (ex.param("name") != null) set.addProperty("name", ex.param("name"));
        if (ex.fileUrl.get("file") != null) set.addProperty("profilePic", ex.fileUrl.get("file"));
        return ex.ok(new JsonObject());
    }

    /** setId: the user's list (setInfo) with its topics as getIeltsJijingThemeInfo counts them, in the order added. */
    private MockResponse collSetDetail(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject set = collSets(ex).get(Integer.valueOf(String.valueOf(ex.param("setId"))));
        if (set == null) return ex.error(200, "404", "题单不存在");
        JsonArray topics = new JsonArray();
        for (JsonElement id : set.getAsJsonArray("themeIds")) for (JsonObject t : themes(ex)) if (t.get("themeId").equals(id)) topics.add(counted(ex, t));
        JsonObject data = new JsonObject();
        data.addProperty("avatar", ex.user.profilePicUrl);
        data.addProperty("nickname", ex.user.nickname);
        data.add("setInfo", setInfo(set));
        data.add("themeInfo", topics);
        return ex.ok(data);
    }

    static List<JsonObject> bank(Exchange ex) throws Exception {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement q : ex.server.dataJson("api.example", JIJING + "getNextQuestionByPartTheme").getAsJsonArray("questions")) {
            list.add(q.getAsJsonObject());
        }
        return list;
    }

    static List<JsonObject> themes(Exchange ex) throws Exception {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement t : ex.server.dataJson("api.example", JIJING + "getIeltsJijingThemeInfo").getAsJsonObject("data").getAsJsonArray("themeInfo")) {
            list.add(t.getAsJsonObject());
        }
        return list;
    }

    static JsonObject byId(List<JsonObject> bank, String questionId) {
        for (JsonObject q : bank) if (q.get("questionId").getAsString().equals(questionId)) return q;
        return null;
    }

    private Map<String, String> outlines(Exchange ex) {
        return ex.user == null ? Map.of() : outlines.computeIfAbsent(ex.user.account, k -> new ConcurrentHashMap<>());
    }

    /** The question with the user's outline in it (quesHasThinking 1 once saved). */
    private JsonObject withOutline(Exchange ex, JsonObject q) {
        JsonObject info = q.deepCopy();
        String outline = outlines(ex).get(q.get("questionId").getAsString());
        info.addProperty("quesHasThinking", outline == null ? 0 : 1);
        info.addProperty("thinking", outline == null ? "" : outline);
        return info;
    }

    /** partNumber, theme, questionId ("0": the theme's first): the theme's questions and the one asked for. */
    private MockResponse question(Exchange ex) throws Exception {
        JsonObject data = questionData(ex);
        return data == null ? ex.error(200, "404", "no questions for " + ex.param("theme")) : ex.ok(data);
    }

    /** The daily plan's practice (targetDate, partNumber, questionId): the question's topic as question() answers it, isVip the plan's (bought or VIP). */
    private MockResponse planQuestion(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        ex.params.remove("theme");
        JsonObject data = questionData(ex);
        if (data == null) return ex.error(200, "404", "no such question");
        data.addProperty("isVip", ex.user.purchases.contains("ieltsPlan") || ex.user.vipKind != null);
        return ex.ok(data);
    }

    /** The theme's (or else the asked question's theme's) questions and the one asked for, or null when it has none. */
    private JsonObject questionData(Exchange ex) throws Exception {
        List<JsonObject> bank = bank(ex);
        JsonObject asked = byId(bank, String.valueOf(ex.param("questionId")));
        String theme = ex.param("theme") == null || ex.param("theme").isEmpty()
                ? (asked == null ? "" : asked.get("theme").getAsString()) : ex.param("theme");
        JsonArray ids = new JsonArray(), parts = new JsonArray();
        JsonObject first = null;
        for (JsonObject q : bank) {
            if (!q.get("theme").getAsString().equals(theme)) continue;
            if (first == null) first = q;
            ids.add(q.get("questionId").getAsInt());
            parts.add(q.get("partNum").getAsString());
        }
        JsonObject shown = asked != null && asked.get("theme").getAsString().equals(theme) ? asked : first;
        if (shown == null) return null;
        JsonObject data = new JsonObject();
        data.addProperty("isVip", false);
        data.addProperty("isTextShow", true);
        data.addProperty("isEvaluated", false);
        data.addProperty("endTime", "3000");
        data.addProperty("imageUrl", "https://files.example/questionBank/examiner.png"); // the examiner's picture
        data.add("questionIds", ids);
        data.add("questionParts", parts);
        data.add("questionInfo", withOutline(ex, shown));
        answered(ex, data, shown.get("questionId").getAsString(), null);
        return data;
    }

    /** questionId, content: the user's outline for the question. */
    private MockResponse saveOutline(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        if (byId(bank(ex), String.valueOf(ex.param("questionId"))) == null) return ex.error(200, "404", "no such question");
        outlines(ex).put(ex.param("questionId"), ex.param("content") == null ? "" : ex.param("content"));
        return ex.ok(new JsonObject());
    }

    private MockResponse removeOutline(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        outlines(ex).remove(String.valueOf(ex.param("questionId")));
        return ex.ok(new JsonObject());
    }

    /** questionId: the questions of its topic, with the user's outlines, and the topic's mean score. */
    private MockResponse overview(Exchange ex) throws Exception {
        List<JsonObject> bank = bank(ex);
        JsonObject asked = byId(bank, String.valueOf(ex.param("questionId")));
        if (asked == null) return ex.error(200, "404", "no such question");
        Map<String, JsonObject> latest = latest(ex);
        JsonArray list = new JsonArray();
        for (JsonObject q : bank) {
            if (!q.get("theme").equals(asked.get("theme"))) continue;
            JsonObject item = withOutline(ex, q);
            item.addProperty("isCurrentQues", q == asked);
            JsonObject answer = latest.get(q.get("questionId").getAsString());
            item.addProperty("quesHasDone", answer == null ? 0 : 1);
            item.addProperty("score", answer == null ? 0 : Math.round(answer.get("score").getAsInt() / 100.0));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("questionsInTopic", list);
        data.add("topicScoreAvg", counted(ex, theme(ex, asked.get("theme").getAsString())).get("scoreAvg"));
        return ex.ok(data);
    }

    private static JsonObject theme(Exchange ex, String name) throws Exception {
        for (JsonObject t : themes(ex)) if (t.get("theme").getAsString().equals(name)) return t;
        JsonObject none = new JsonObject();
        none.addProperty("theme", name);
        return none;
    }

    /** partNumber (0 all, else the topics labelled "part<n>"): the topics, each with the user's questions answered of its own. */
    private MockResponse themeInfo(Exchange ex) throws Exception {
        String part = ex.param("partNumber") == null ? "0" : ex.param("partNumber");
        JsonArray list = new JsonArray();
        for (JsonObject t : themes(ex)) {
            if (!part.equals("0") && !t.getAsJsonArray("labels").contains(new JsonPrimitive("part" + part))) continue;
            list.add(counted(ex, t));
        }
        JsonObject data = new JsonObject();
        data.add("themeInfo", list);
        return ex.ok(data);
    }

    /** The topic with the bank's question count, the user's questions answered of it and their mean score (totalCount, finishedCount, scoreAvg). */
    JsonObject counted(Exchange ex, JsonObject t) throws Exception {
        Map<String, JsonObject> latest = latest(ex);
        int done = 0, total = 0, sum = 0;
        for (JsonObject q : bank(ex)) {
            if (!q.get("theme").equals(t.get("theme"))) continue;
            total++;
            JsonObject a = latest.get(q.get("questionId").getAsString());
            if (a != null) { done++; sum += a.get("score").getAsInt(); }
        }
        JsonObject item = t.deepCopy();
        item.addProperty("finishedCount", String.valueOf(done));
        item.addProperty("totalCount", String.valueOf(total));
        item.addProperty("scoreAvg", done == 0 ? 0 : Math.round(sum / 100.0 / done));
        int set = collSetOf(ex, t.get("themeId"));
        item.addProperty("collected", set != 0);
        item.addProperty("themeCollSetId", String.valueOf(set));
        return item;
    }

    /** The speaking course unit page (its data file): each topic's listed questions with the user's answers, counted and their mean score as counted() does. */
    JsonObject unitPage(Exchange ex) throws Exception {
        Map<String, JsonObject> latest = latest(ex);
        JsonObject data = ex.server.dataJson("api.example", "/services/ieltsPlan/v1/ielts/getJijingPracQuesThemeInfo").getAsJsonObject("data");
        int all = 0;
        for (JsonElement t : data.getAsJsonArray("questionThemes")) {
            int done = 0, sum = 0;
            for (JsonElement q : t.getAsJsonObject().getAsJsonArray("questions")) {
                JsonObject a = latest.get(q.getAsJsonObject().get("questionId").getAsString());
                q.getAsJsonObject().addProperty("isFinished", a != null);
                q.getAsJsonObject().addProperty("score", a == null ? "" : String.valueOf(a.get("score").getAsInt() / 100.0));
                q.getAsJsonObject().addProperty("themeCollSetId", collSetOf(ex, q.getAsJsonObject().get("themeId")));
                if (a != null) { done++; sum += a.get("score").getAsInt(); }
            }
            JsonObject info = t.getAsJsonObject().getAsJsonObject("themeInfo");
            info.addProperty("finishedCount", String.valueOf(done));
            info.addProperty("totalCount", String.valueOf(t.getAsJsonObject().getAsJsonArray("questions").size()));
            info.addProperty("scoreAvg", done == 0 ? 0 : Math.round(sum / 100.0 / done));
            all += done;
        }
        data.addProperty("commitedCount", all);
        return data;
    }

    /** theme: the user's questions answered of it and its mean score. */
    private MockResponse themeCount(Exchange ex) throws Exception {
        JsonObject t = counted(ex, theme(ex, String.valueOf(ex.param("theme"))));
        JsonObject data = new JsonObject();
        data.add("theme", t.get("theme"));
        data.add("finishedCount", t.get("finishedCount"));
        data.add("topicScoreAvg", t.get("scoreAvg"));
        return ex.ok(data);
    }

    /**
     * keywords (every typed word in the topic's name or one of its questions), partNum (0 all), themeCount (the
     * themes already listed): the next ten topics, with the user's questions answered as in getIeltsJijingThemeInfo.
     */
    private MockResponse search(Exchange ex) throws Exception {
        String[] words = String.valueOf(ex.param("keywords")).toLowerCase(Locale.ROOT).trim().split("\\s+");
        String part = ex.param("partNum") == null ? "0" : ex.param("partNum");
        List<JsonObject> bank = bank(ex);
        JsonArray found = new JsonArray();
        for (JsonObject t : themes(ex)) {
            StringBuilder text = new StringBuilder(t.get("theme").getAsString());
            for (JsonObject q : bank) if (q.get("theme").equals(t.get("theme"))) text.append(' ').append(q.get("text").getAsString());
            String all = text.toString().toLowerCase(Locale.ROOT);
            boolean match = part.equals("0") || t.getAsJsonArray("labels").contains(new JsonPrimitive("part" + part));
            for (String w : words) match &= all.contains(w);
            if (match) found.add(counted(ex, t));
        }
        int from = ex.param("themeCount") == null ? 0 : Integer.parseInt(ex.param("themeCount"));
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + 10); i++) page.add(found.get(i));
        JsonObject data = new JsonObject();
        data.add("themeInfo", page);
        return ex.ok(data);
    }
}
