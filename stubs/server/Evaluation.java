// Part of the stand-in for the app's own servers (see StubServer): the placement quiz (speaking evaluation). Each
// signed-in user's answers (sendQuestionInfo) give where the user stands in the quiz zip's questions; a quiz whose
// last question is answered is kept as a result the history reads back; feedback on a quiz is kept.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipFile;

import okhttp3.mockwebserver.MockResponse;

/** One per server: each user's finished quizzes (the result answered for the last question), newest first. */
final class Evaluation {
    private static final String APP = "www.service.example";
    private final Map<Long, List<JsonObject>> results = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        Evaluation e = new Evaluation();
        server.handle(APP, "/app/sendQuestionInfo", e::answer);
        server.handle(APP, "/app/getUserQuizStatus", e::status);
        server.handle(APP, "/app/getUserQuizHistory", e::history);
        server.handle(APP, "/app/getQuizHistoryDetail", e::detail);
        server.handle(APP, "/app/startWarmUp", ex -> ex.user == null ? ex.signInNeeded() : ex.ok(new JsonObject()));
        server.handle(APP, "/app/submitQuizCompleteFeedback", e::completeFeedback);
        server.handle(APP, "/app/submitQuizQuitFeedback", ex -> feedback(ex, "quizQuit"));
    }

    private List<JsonObject> resultsOf(Accounts.User user) {
        return results.computeIfAbsent(user.userId, k -> new CopyOnWriteArrayList<>());
    }

    /** The quiz zip's questions in order, each as {partId (1-based), index in its part, "partId.questionId"}. */
    private static List<String[]> questions(Exchange ex) throws Exception {
        File zip = ex.server.dataFile("api.example", "/app/getQuizZipData/0");
        List<String[]> all = new ArrayList<>();
        try (ZipFile file = new ZipFile(zip)) {
            JsonArray parts = new JsonParser().parse(new InputStreamReader(file.getInputStream(file.getEntry("data.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("data");
            for (int p = 0; p < parts.size(); p++) {
                JsonArray qs = parts.get(p).getAsJsonObject().getAsJsonArray("questions");
                for (int i = 0; i < qs.size(); i++) {
                    String id = qs.get(i).getAsJsonObject().get("questionId").getAsString();
                    all.add(new String[]{String.valueOf(p + 1), String.valueOf(i), (p + 1) + "." + id});
                }
            }
        }
        return all;
    }

    /**
     * Keeps a placement-quiz answer's score (0..5, the app's default scoring rank) and answers "202" with the result
     * so far: level 1..9 and the pronunciation share from the mean score, the texts from the data file. The answer to
     * the zip's last unanswered question ends the quiz: its result is kept and the next answers begin a new quiz.
     */
    private MockResponse answer(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        String score = ex.param("score");
        ex.user.quizScores.put(ex.param("partId") + "." + ex.param("questionId"),
                score == null || score.isEmpty() ? 0 : Double.parseDouble(score));
        double share = ex.user.quizScores.values().stream().mapToDouble(Double::doubleValue).average().orElse(0) / 5;
        JsonObject result = ex.base().getAsJsonObject("data");
        List<JsonObject> done = resultsOf(ex.user);
        result.addProperty("userQuizId", ex.user.userId + "-" + (done.size() + 1));
        result.addProperty("level", String.valueOf(Math.max(1, (int) Math.round(share * 9))));
        result.addProperty("pronScorePercent", String.valueOf(share));
        if (questions(ex).stream().allMatch(q -> ex.user.quizScores.containsKey(q[2]))) {
            result.addProperty("quizTime", LocalDate.now().toString());
            result.addProperty("times", String.valueOf(done.size() + 1));
            done.add(0, result);
            ex.user.quizScores.clear();
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", "202");
        body.addProperty("msg", "success");
        body.add("data", result);
        return ex.json(body);
    }

    /**
     * The data file's quota and zip md5 with the user's place: quizStatus 0 / partIndex -1 before the first answer of
     * a quiz, else the part (1-based) and index in it of the last question answered; the last result's level.
     */
    private MockResponse status(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject data = ex.base().getAsJsonObject("data");
        String part = "0";
        String index = "-1";
        for (String[] q : questions(ex)) {
            if (ex.user.quizScores.containsKey(q[2])) {
                part = q[0];
                index = q[1];
            }
        }
        data.addProperty("quizStatus", part);
        data.addProperty("partIndex", index);
        List<JsonObject> done = resultsOf(ex.user);
        data.addProperty("levelNumber", done.isEmpty() ? "" : done.get(0).get("level").getAsString());
        data.addProperty("quizTime", done.isEmpty() ? "" : done.get(0).get("quizTime").getAsString());
        data.addProperty("leftTimes", String.valueOf(Math.max(0, data.get("leftTimes").getAsInt() - done.size())));
        return ex.ok(data);
    }

    /** getUserQuizHistory: the user's finished quizzes, newest first. */
    private MockResponse history(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        JsonArray rows = new JsonArray();
        for (JsonObject r : resultsOf(ex.user)) {
            JsonObject row = new JsonObject();
            for (String f : new String[]{"userQuizId", "level", "quizTime", "times"}) row.add(f, r.get(f));
            row.add("levelIntro", r.get("intro"));
            rows.add(row);
        }
        return ex.ok(rows);
    }

    private JsonObject result(Exchange ex, String id) {
        for (JsonObject r : resultsOf(ex.user)) {
            if (r.get("userQuizId").getAsString().equals(id)) return r;
        }
        return null;
    }

    /** getQuizHistoryDetail/{userQuizId}: that result of the user's. */
    private MockResponse detail(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject r = result(ex, ex.path.substring(ex.path.lastIndexOf('/') + 1));
        return r == null ? ex.error(200, "404", "测评记录不存在") : ex.ok(r);
    }

    /** submitQuizCompleteFeedback (userQuizId, choices, content): kept, and the result shows it was given. */
    private MockResponse completeFeedback(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject r = result(ex, String.valueOf(ex.param("userQuizId")));
        if (r == null) return ex.error(200, "404", "测评记录不存在");
        r.addProperty("isFedback", true);
        return feedback(ex, "quizComplete " + ex.param("userQuizId"));
    }

    /** Keeps the feedback (choices, content) with the user's feedback (StubServer.feedback). */
    private static MockResponse feedback(Exchange ex, String kind) {
        if (ex.user == null) return ex.signInNeeded();
        ex.user.feedback.add((kind + ": " + ex.param("choices") + " " + ex.param("content")).trim());
        return ex.ok(new JsonObject());
    }
}
