// Part of the stand-in for the app's own servers (see StubServer): the IELTS mini test - recorded answers, the end
// of a quiz, its scoring and the score it gives the user.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

/** One per server: the answers received by quiz id, and the quiz each account ended last. */
final class LittleTest {
    private static final String EVAL = "/homePageEval/";
    /** quiz id (evaluateId) -> question id -> the answer's score, 0..9. */
    final Map<String, Map<String, Double>> answers = new ConcurrentHashMap<>();
    private final Map<String, String> ended = new ConcurrentHashMap<>();

    void register(StubServer server) {
        server.handle("ielts.example", EVAL + "sendQuestion", this::answer);
        server.handle("ielts.example", EVAL + "sendDone", this::received);
        server.handle("www.service.example", "/app/v2/endQuiz", this::end);
        server.handle("www.service.example", "/app/v2/isQuizScored", this::scored);
        server.handle("api.service-host.example", "/services/ieltsPlan/v1/ielts/getIeltsInfo", this::score);
        server.handle("www.service.example", "/app/getExamReportIeltsInfo", this::lastTest);
    }

    /** One recorded answer (multipart: evaluateId, questionId, questionText, the audio file). */
    private MockResponse answer(Exchange ex) throws Exception {
        String quiz = ex.param("evaluateId");
        String question = ex.param("questionId");
        if (quiz == null || question == null || !ex.files.containsKey("audio")) {
            return ex.error(200, "400", "evaluateId, questionId and audio are needed");
        }
        String text = ex.param("questionText");
        int words = text == null || text.trim().isEmpty() ? 0 : text.trim().split("\\s+").length;
        answers.computeIfAbsent(quiz, k -> new ConcurrentHashMap<>()).put(question, ex.audioScore("audio", words, 9));
        return ex.json(ex.base());
    }

    /** unRecvList: the numbers past the answers received, up to quesNum. */
    private MockResponse received(Exchange ex) throws Exception {
        int count = answers.getOrDefault(ex.param("evaluateId"), Map.of()).size();
        JsonArray missing = new JsonArray();
        for (int i = count + 1; i <= Integer.parseInt(ex.param("quesNum")); i++) missing.add(i);
        JsonObject body = ex.base();
        body.getAsJsonObject("data").add("unRecvList", missing);
        return ex.json(body);
    }

    private MockResponse end(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        String quiz = ex.param("quizId");
        ended.put(ex.user.account, quiz);
        ex.user.lastTestScore = () -> mean(quiz);
        JsonObject data = new JsonObject();
        data.addProperty("quizId", quiz);
        return ex.ok(data);
    }

    /** isQuizScored/{quizId}: scored once the quiz has ended. */
    private MockResponse scored(Exchange ex) {
        JsonObject data = new JsonObject();
        data.addProperty("isQuizScored", ended.containsValue(ex.path.substring(ex.path.lastIndexOf('/') + 1)));
        return ex.ok(data);
    }

    /** currentScore and the four part scores: the mean of the last ended quiz's answer scores, to the half band ("" before any). */
    private MockResponse score(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        return scores(ex, mean(ended.getOrDefault(ex.user.account, "")));
    }

    /** getExamReportIeltsInfo: the same from the user's last scored test, the mini test or the mock exam (its report's score). */
    private MockResponse lastTest(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        return scores(ex, ex.user.lastTestScore == null ? "" : ex.user.lastTestScore.get());
    }

    private static MockResponse scores(Exchange ex, String score) {
        JsonObject data = new JsonObject();
        for (String part : new String[] {"currentScore", "pronScore", "vocabularyScore", "grammerScore", "fluencyScore"}) data.addProperty(part, score);
        return ex.ok(data);
    }

    /** The mean of the quiz's answer scores, to the half band ("" for a quiz with none). */
    private String mean(String quizId) {
        Map<String, Double> quiz = answers.get(quizId);
        return quiz == null ? "" : String.format(Locale.US, "%.1f",
                Math.round(quiz.values().stream().mapToDouble(Double::doubleValue).average().orElse(0) * 2) / 2.0);
    }
}
