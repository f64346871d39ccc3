// Part of the stand-in for the app's own servers (see StubServer): the IELTS question bank (jijing) - the question
// asked for by topic or id, its topic's overview and progress, the search over the bank, and each user's outlines.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

/**
 * One per server: the outline (answer thinking) each account saved per question. The bank is the data file
 * getNextQuestionByPartTheme ("questions"), the topics that of getIeltsJijingThemeInfo ("themeInfo").
 */
final class QuestionBank {
    private static final String JIJING = "/services/ieltsJijing/v1/ielts/";
    /** account -> question id -> outline. */
    private final Map<String, Map<String, String>> outlines = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        QuestionBank b = new QuestionBank();
        server.handle("api.example", JIJING + "getNextQuestionByPartTheme", b::question);
        server.handle("api.example", JIJING + "uploadIeltsQuesThinking", b::saveOutline);
        server.handle("api.example", JIJING + "removeIeltsQuesThinking", b::removeOutline);
        server.handle("api.example", JIJING + "getIeltsTopicOverview", b::overview);
        server.handle("api.example", JIJING + "getUserThemeFinishedCount", b::themeCount);
        server.handle("api.example", JIJING + "searchJijingQuestionsByKeywords", b::search);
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

    private static JsonObject byId(List<JsonObject> bank, String questionId) {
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
        List<JsonObject> bank = bank(ex);
        JsonObject asked = byId(bank, String.valueOf(ex.param("questionId")));
        String theme = ex.param("theme") == null || ex.param("theme").isEmpty()
                ? (asked == null ? "" : asked.get("theme").getAsString()) : ex.param("theme");
        JsonArray ids = new JsonArray(), parts = new JsonArray(), status = new JsonArray();
        JsonObject first = null;
        for (JsonObject q : bank) {
            if (!q.get("theme").getAsString().equals(theme)) continue;
            if (first == null) first = q;
            ids.add(q.get("questionId").getAsInt());
            parts.add(q.get("partNum").getAsString());
            status.add(false);
        }
        JsonObject shown = asked != null && asked.get("theme").getAsString().equals(theme) ? asked : first;
        if (shown == null) return ex.error(200, "404", "no questions for " + theme);
        JsonObject data = new JsonObject();
        data.addProperty("isVip", false);
        data.addProperty("isTextShow", true);
        data.addProperty("isEvaluated", false);
        data.addProperty("endTime", "3000");
        data.addProperty("imageUrl", "");
        data.add("questionIds", ids);
        data.add("questionParts", parts);
        data.add("questionStatus", status);
        data.add("questionInfo", withOutline(ex, shown));
        return ex.ok(data);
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
        JsonArray list = new JsonArray();
        for (JsonObject q : bank) {
            if (!q.get("theme").equals(asked.get("theme"))) continue;
            JsonObject item = withOutline(ex, q);
            item.addProperty("isCurrentQues", q == asked);
            item.addProperty("quesHasDone", 0);
            item.addProperty("score", 0);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("questionsInTopic", list);
        data.addProperty("topicScoreAvg", theme(ex, asked.get("theme").getAsString()).get("scoreAvg").getAsInt());
        return ex.ok(data);
    }

    private static JsonObject theme(Exchange ex, String name) throws Exception {
        for (JsonObject t : themes(ex)) if (t.get("theme").getAsString().equals(name)) return t;
        JsonObject none = new JsonObject();
        none.addProperty("theme", name);
        none.addProperty("finishedCount", "0");
        none.addProperty("scoreAvg", 0);
        return none;
    }

    /** theme: its finished count and mean score. */
    private MockResponse themeCount(Exchange ex) throws Exception {
        JsonObject t = theme(ex, String.valueOf(ex.param("theme")));
        JsonObject data = new JsonObject();
        data.add("theme", t.get("theme"));
        data.add("finishedCount", t.get("finishedCount"));
        data.add("topicScoreAvg", t.get("scoreAvg"));
        return ex.ok(data);
    }

    /**
     * keywords (every typed word in the topic's name or one of its questions), partNum (0 all), themeCount (the
     * themes already listed): the next ten topics.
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
            if (match) found.add(t);
        }
        int from = ex.param("themeCount") == null ? 0 : Integer.parseInt(ex.param("themeCount"));
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + 10); i++) page.add(found.get(i));
        JsonObject data = new JsonObject();
        data.add("themeInfo", page);
        return ex.ok(data);
    }
}
