// Part of the stand-in for the app's own servers (see StubServer): the IELTS speaking mock exam - an exam started
// with its examiner's package, recorded answers, the end of an exam, the report's status and the report, review, advice and last-exam summary made from the answers.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/** One per server: the exams each account started, the answers received by exam id, and the exams each account ended, oldest first. */
final class MockExam {
    private static final String APP = "www.service.example";
    /** The next exam's id (each started exam has its own). */
    private final AtomicInteger nextExam = new AtomicInteger(7001);
    /** account -> exam id -> the examiner (choice) it was started with. */
    private final Map<String, Map<String, String>> started = new ConcurrentHashMap<>();
    /** exam id -> question id -> {part, text, answerUrl, answerTime, score}. */
    private final Map<String, Map<String, JsonObject>> answers = new ConcurrentHashMap<>();
    /** account -> the ended exams: {examId, isReported, endTime} (also the study history's exam rows: StudyPlan). */
    final Map<String, List<JsonObject>> ended = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        MockExam m = server.mockExam;
        server.handle(APP, "/app/v2/startExamAndroid", m::start);
        server.handle("files.example", "/exam/started", m::examPackage);
        server.handle("mockexam.example", "/mockExamPlan/sendQuestion", m::answer);
        server.handle(APP, "/app/endExam", m::end);
        server.handle(APP, "/app/getUserExamReportStatus", m::status);
        server.handle(APP, "/app/getExamReport", m::report);
        server.handle(APP, "/app/getExamReview", m::review);
        server.handle(APP, "/app/getExamAdvice", m::advice);
        server.handle("api.example", "/services/ieltsPlan/v1/ielts/getLastExamInfo", m::lastExam);
    }

    /** v2/startExamAndroid/{choice}: a new exam for the account, its package that examiner's (files.example exam/mock{choice}.zip, its videos). */
    private MockResponse start(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        String choice = id(ex);
        if (ex.server.dataFile("files.example", "/exam/mock" + choice + ".zip") == null) return ex.error(200, "404", "no such examiner: " + choice);
        String exam = String.valueOf(nextExam.getAndIncrement());
        started.computeIfAbsent(ex.user.account, k -> new ConcurrentHashMap<>()).put(exam, choice);
        JsonObject data = new JsonObject();
        data.addProperty("questionZipUrl", "https://files.example/exam/started/" + exam + ".zip");
        data.addProperty("videoZipUrl", "https://files.example/exam/mock" + choice + "video.zip");
        return ex.ok(data);
    }

    /** exam/started/{examId}.zip: the account's exam, its examiner's package with the exam's id in data.json. */
    private MockResponse examPackage(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        String exam = id(ex).replace(".zip", "");
        String choice = started.getOrDefault(ex.user.account, Map.of()).get(exam);
        if (choice == null) return ex.error(404, "404", "no such exam: " + exam);
        Buffer out = new Buffer();
        try (ZipFile in = new ZipFile(ex.server.dataFile("files.example", "/exam/mock" + choice + ".zip"));
             ZipOutputStream zip = new ZipOutputStream(out.outputStream())) {
            for (ZipEntry e : Collections.list(in.entries())) {
                byte[] bytes = in.getInputStream(e).readAllBytes();
                if (e.getName().equals("data.json")) {
                    JsonObject json = Exchange.GSON.fromJson(new String(bytes, StandardCharsets.UTF_8), JsonObject.class);
                    json.getAsJsonObject("data").addProperty("examId", exam);
                    bytes = json.toString().getBytes(StandardCharsets.UTF_8);
                }
                zip.putNextEntry(new ZipEntry(e.getName()));
                zip.write(bytes);
            }
        }
        return new MockResponse().setHeader("Content-Type", "application/zip").setBody(out);
    }

    /** One recorded answer (multipart: examId, part, questionId, questionText, the WAV file answer), scored 0..9. */
    private MockResponse answer(Exchange ex) throws Exception {
        String exam = ex.param("examId");
        String question = ex.param("questionId");
        if (exam == null || question == null || !ex.files.containsKey("answer")) {
            return ex.error(200, "400", "examId, questionId and answer are needed");
        }
        String text = ex.param("questionText") == null ? "" : ex.param("questionText").trim();
        JsonObject a = new JsonObject();
        a.addProperty("part", String.valueOf(ex.param("part")));
        a.addProperty("text", text);
        a.addProperty("answerUrl", ex.fileUrl.get("answer"));
        a.addProperty("answerTime", String.valueOf(Math.max(0, ex.files.get("answer").length - 44) / 32000));
        a.addProperty("score", ex.audioScore("answer", text.isEmpty() ? 0 : text.split("\\s+").length, 9));
        answers.computeIfAbsent(exam, k -> new ConcurrentHashMap<>()).put(question, a);
        return ex.json(ex.base());
    }

    /** examId, isReported: the account's exam ends (its report is ready from then on). */
    private MockResponse end(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject e = new JsonObject();
        e.addProperty("examId", ex.param("examId"));
        e.addProperty("isReported", Boolean.parseBoolean(ex.param("isReported")));
        e.addProperty("endTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        ended.computeIfAbsent(ex.user.account, k -> new CopyOnWriteArrayList<>()).add(e);
        String exam = ex.param("examId");
        ex.user.lastTestScore = () -> score(exam);
        return ex.json(ex.base());
    }

    /** The mean of the exam's answer scores, to the half band. */
    String score(String exam) {
        double mean = answers.getOrDefault(exam, Map.of()).values().stream()
                .mapToDouble(a -> a.get("score").getAsDouble()).average().orElse(0);
        return String.format(Locale.US, "%.1f", Math.round(mean * 2) / 2.0);
    }

    private JsonObject last(Exchange ex) {
        List<JsonObject> list = ended.getOrDefault(ex.user.account, List.of());
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** "waiting" (the data file) until the account ended an exam, then "succeed" with that exam's id and score. */
    private MockResponse status(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject body = ex.base();
        JsonObject data = body.getAsJsonObject("data");
        List<JsonObject> list = ended.getOrDefault(ex.user.account, List.of());
        data.addProperty("alreadyExamTimes", list.size());
        data.addProperty("usedServiceTimes", String.valueOf(list.stream().filter(e -> e.get("isReported").getAsBoolean()).count()));
        JsonObject e = last(ex);
        if (e == null) return ex.json(body);
        JsonObject info = new JsonObject();
        info.addProperty("examId", e.get("examId").getAsString());
        info.addProperty("leftTime", "00:00");
        info.addProperty("score", score(e.get("examId").getAsString()));
        info.addProperty("startTime", e.get("endTime").getAsString());
        info.addProperty("title", "雅思口语模考 第" + list.size() + "次");
        JsonObject history = info.deepCopy();
        history.addProperty("isReported", e.get("isReported").getAsBoolean());
        data.addProperty("lastTimeExamStatus", "succeed");
        data.add("lastExamInfo", info);
        data.add("historyLastValidExamInfo", history);
        return ex.json(body);
    }

    private static String id(Exchange ex) {
        return ex.path.substring(ex.path.lastIndexOf('/') + 1);
    }

    /** getExamReport/{id}: the data file's comments with the exam's score in every part. */
    private MockResponse report(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        String exam = id(ex);
        if (!answers.containsKey(exam)) return ex.error(200, "404", "no such exam");
        JsonObject body = ex.base();
        JsonObject data = body.getAsJsonObject("data");
        String score = score(exam);
        data.addProperty("examId", exam);
        data.addProperty("score", score);
        data.addProperty("userName", ex.user.nickname);
        data.addProperty("profilePicUrl", ex.user.profilePicUrl);
        for (String part : new String[] {"pron", "vocabulary", "grammer", "fluency"}) {
            data.getAsJsonObject(part).addProperty(part + "Score", score);
        }
        for (Map.Entry<String, List<JsonObject>> e : ended.entrySet()) {
            for (int i = 0; i < e.getValue().size(); i++) {
                if (e.getValue().get(i).get("examId").getAsString().equals(exam)) {
                    data.addProperty("examTimes", String.valueOf(i + 1));
                    data.addProperty("endTime", e.getValue().get(i).get("endTime").getAsString());
                }
            }
        }
        return ex.json(body);
    }

    /** getExamReview/{id}: the questions answered, with the recorded answers, by part (part 2 only when answered). */
    private MockResponse review(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        String exam = id(ex);
        JsonObject data = new JsonObject();
        data.addProperty("examId", exam);
        data.addProperty("profilePicUrl", ex.user.profilePicUrl);
        JsonArray part1 = new JsonArray(), part3 = new JsonArray();
        JsonObject part2 = null;
        for (Map.Entry<String, JsonObject> e : answers.getOrDefault(exam, Map.of()).entrySet()) {
            JsonObject a = e.getValue(), q = new JsonObject();
            q.addProperty("questionId", e.getKey());
            q.addProperty("text", a.get("text").getAsString());
            q.add("answerUrl", a.get("answerUrl"));
            q.add("answerTime", a.get("answerTime"));
            String part = a.get("part").getAsString();
            if (part.contains("2")) {
                q.addProperty("topic", a.get("text").getAsString());
                q.add("tip", new JsonArray());
                part2 = q;
            } else {
                (part.contains("3") ? part3 : part1).add(q);
            }
        }
        data.add("part1Questions", part1);
        data.add("part2Question", part2);
        data.add("part3Questions", part3);
        return ex.ok(data);
    }

    /** getExamAdvice/{id}: the data file's advice on the exam's part 2 topic (its first question when it had none). */
    private MockResponse advice(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject body = ex.base();
        String topic = "";
        for (JsonObject a : answers.getOrDefault(id(ex), Map.of()).values()) {
            if (topic.isEmpty() || a.get("part").getAsString().contains("2")) topic = a.get("text").getAsString();
        }
        body.getAsJsonObject("data").addProperty("topic", topic);
        return ex.json(body);
    }

    /** The account's last ended exam: its score in every part ("isExamed" false before any). */
    private MockResponse lastExam(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject data = new JsonObject();
        JsonObject e = last(ex);
        data.addProperty("isExamed", e != null);
        data.addProperty("isWaiting", false);
        data.addProperty("leftTime", "00:00:00");
        data.addProperty("totalServiceTimes", ex.server.dataJson(APP, "/app/getUserExamReportStatus")
                .getAsJsonObject("data").get("totalServiceTimes").getAsString());
        List<JsonObject> list = ended.getOrDefault(ex.user.account, List.of());
        data.addProperty("usedServiceTimes", String.valueOf(list.stream().filter(x -> x.get("isReported").getAsBoolean()).count()));
        if (e != null) {
            String score = score(e.get("examId").getAsString());
            data.addProperty("examId", e.get("examId").getAsString());
            data.addProperty("endTime", e.get("endTime").getAsString());
            for (String part : new String[] {"score", "pronScore", "vocabularyScore", "grammerScore", "fluencyScore"}) {
                data.addProperty(part, score);
            }
        }
        return ex.ok(data);
    }
}
