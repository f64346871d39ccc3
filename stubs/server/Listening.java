// Part of the stand-in for the app's own servers (see StubServer): the listening sets - their audio, the answers
// handed in judged against the set's key - and intensive listening's collected sentences, notes and error reports,
// kept per user.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/** One per server: each account's collected sentences and notes (by sentence); its checks by text are kept on the account. */
final class Listening {
    private static final String APP = "www.service.example";
    private static final String LEARNING = "api.learning.example";
    private static final String LISTENING = "/services/v1/discover/listening/";
    private final Map<String, Set<String>> sentences = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> notes = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> deletedNotes = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        Listening l = new Listening();
        server.handle("files.example", "/audio", Listening::audio);
        server.handle(APP, "/app/v2/listening/getTextChoisePageInfo", ex -> ex.json(textList(ex, ex.path)));
        server.handle(APP, "/app/v2/listening/checkAnswers", l::checkAnswers);
        server.handle(APP, "/app/v2/listening/checkAnswersWithoutData", l::checkAnswers);
        server.handle(LEARNING, LISTENING + "changeCollectStat", l::collectSentence);
        server.handle(LEARNING, LISTENING + "getUserCollectedSentence", l::collectedSentences);
        server.handle(APP, "/app/v2/listening/getSentenceNote", l::note);
        server.handle(LEARNING, LISTENING + "updateNote", l::updateNote);
        server.handle(APP, "/app/v2/listening/changeNoteStat", l::deleteNote);
        server.handle(LEARNING, LISTENING + "getUserNotesOnSentences", l::notes);
        server.handle(LEARNING, LISTENING + "feedbackError", l::report);
        server.handle(LEARNING, LISTENING + "notifyInPracticePage", ex -> ex.user == null ? ex.signInNeeded() : ex.ok(new JsonObject())); // the intensive page entered (textId)
        server.handle(LEARNING, LISTENING + "notifyLeavePracticePage", ex -> ex.user == null ? ex.signInNeeded() : ex.ok(new JsonObject())); // {textId}/{0 practice, 1 intensive} left
        server.handle(LEARNING, LISTENING + "getPracticePageInfo", Listening::practicePage);
        server.handle(LEARNING, LISTENING + "essenceListensPageInfo", ex -> ofText(ex, "essenceListensPageInfo"));
        server.handle(LEARNING, LISTENING + "getKeywordsOfText", ex -> ofText(ex, "getKeywordsOfText"));
        ListenPlan.register(server);
        Reading.register(server);
        Writing.register(server);
    }

    /**
     * Any .mp3 under /audio: one second of silence as MPEG-1 Layer III (mono, 32 kHz, 32 kbit/s), frames of 144
     * bytes whose side information is all zero, which a decoder plays as silence.
     */
    private static MockResponse audio(Exchange ex) {
        if (!ex.path.endsWith(".mp3")) return ex.error(404, "404", "no such file");
        Buffer mp3 = new Buffer();
        for (int frame = 0; frame < 28; frame++) {
            mp3.write(new byte[] {(byte) 0xFF, (byte) 0xFB, 0x18, (byte) 0xC0});
            mp3.write(new byte[140]);
        }
        return new MockResponse().setHeader("Content-Type", "audio/mpeg").setBody(mp3);
    }

    private static <V> Map<String, V> of(Map<String, Map<String, V>> all, Exchange ex) {
        return all.computeIfAbsent(ex.user.account, k -> new ConcurrentHashMap<>());
    }

    private static Set<String> setOf(Map<String, Set<String>> all, Exchange ex) {
        return all.computeIfAbsent(ex.user.account, k -> ConcurrentHashMap.newKeySet());
    }

    /** The text's page of that name (data file {name}/{textId}, 101's {name}): getPracticePageInfo, whose questionGroups hold its key, or essenceListensPageInfo; null for another text. */
    private static JsonObject page(Exchange ex, String name, String textId) throws Exception {
        JsonObject page = ex.server.dataJson(LEARNING, LISTENING + name + "/" + textId).getAsJsonObject("data");
        return page.get("textId").getAsString().equals(textId) ? page : null;
    }

    /**
     * A listening list (v2/listening/getTextChoisePageInfo/{key}/{tab}/{setId}'s data file): each text's hasDone and
     * rightCount from the user's last check of it (none without a sign-in), its questionsCount from its page's questions.
     */
    static JsonObject textList(Exchange ex, String path) throws Exception {
        JsonObject list = ex.server.dataJson(APP, path);
        for (JsonElement group : list.getAsJsonObject("data").getAsJsonArray("texts")) {
            for (JsonElement item : group.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject text = item.getAsJsonObject();
                JsonObject checks = ex.user == null ? null : ex.user.listeningChecks.get(text.get("textId").getAsString());
                JsonObject page = page(ex, "getPracticePageInfo", text.get("textId").getAsString());
                int count = 0;
                for (JsonElement g : page == null ? new JsonArray() : page.getAsJsonArray("questionGroups")) {
                    count += g.getAsJsonObject().getAsJsonArray("questionItems").size();
                }
                text.addProperty("hasDone", checks == null ? 0 : 1);
                text.addProperty("rightCount", checks == null ? 0 : checks.get("rightCount").getAsInt());
                text.addProperty("questionsCount", count);
            }
        }
        return list;
    }

    /** getPracticePageInfo (groupIds, as the lists give them): the page of the text the listening list names with those groups; the account's last checked page of it once checked. */
    private static MockResponse practicePage(Exchange ex) throws Exception {
        JsonElement sent = new JsonParser().parse(String.valueOf(ex.param("groupIds")));
        for (JsonElement group : ex.server.dataJson(APP, "/app/v2/listening/getTextChoisePageInfo").getAsJsonObject("data").getAsJsonArray("texts")) {
            for (JsonElement text : group.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject page = text.getAsJsonObject().get("groupIds").equals(sent) ? page(ex, "getPracticePageInfo", text.getAsJsonObject().get("textId").getAsString()) : null;
                if (page != null) return ex.ok(ex.user == null ? page : ex.user.listeningChecks.getOrDefault(page.get("textId").getAsString(), page));
            }
        }
        return ex.error(200, "404", "no such text: " + ex.param("groupIds"));
    }

    /** essenceListensPageInfo or getKeywordsOfText (textId): the text's data file {name}/{textId} (101's {name}); 404 for a text without an intensive page. */
    private static MockResponse ofText(Exchange ex, String name) throws Exception {
        if (page(ex, "essenceListensPageInfo", ex.param("textId")) == null) return ex.error(200, "404", "no such text: " + ex.param("textId"));
        return ex.ok(ex.server.dataJson(LEARNING, LISTENING + name + "/" + ex.param("textId")).get("data"));
    }

    /**
     * checkAnswers (answerObj {textId, useTime, answers [{itemId, userAnswer}]}) or checkAnswersWithoutData (textId,
     * nothing answered): each question of the text's page judged against its key (any of "answer", case and spaces aside), the page
     * answered with userAnswer and isRight set, rightCount, totalCount and the account's commitCount of the text.
     */
    private MockResponse checkAnswers(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject sent = ex.param("answerObj") == null ? new JsonObject()
                : new JsonParser().parse(ex.param("answerObj")).getAsJsonObject();
        String textId = sent.has("textId") ? sent.get("textId").getAsString() : ex.param("textId");
        if (textId == null) return ex.error(200, "400", "缺少textId");
        Map<String, String> given = new ConcurrentHashMap<>();
        if (sent.has("answers")) {
            for (JsonElement a : sent.getAsJsonArray("answers")) {
                JsonObject one = a.getAsJsonObject();
                if (one.has("userAnswer")) given.put(one.get("itemId").getAsString(), one.get("userAnswer").getAsString());
            }
        }
        JsonObject page = page(ex, "getPracticePageInfo", textId);
        if (page == null) return ex.error(200, "404", "no such text: " + textId);
        int right = 0, total = 0;
        for (JsonElement g : page.getAsJsonArray("questionGroups")) {
            for (JsonElement q : g.getAsJsonObject().getAsJsonArray("questionItems")) {
                JsonObject item = q.getAsJsonObject();
                String answer = given.getOrDefault(item.get("itemId").getAsString(), "");
                boolean isRight = false;
                for (JsonElement key : item.getAsJsonArray("answer")) {
                    isRight |= !answer.trim().isEmpty() && key.getAsString().trim().equalsIgnoreCase(answer.trim());
                }
                item.addProperty("userAnswer", answer);
                item.addProperty("isRight", isRight ? 1 : 0);
                total++;
                if (isRight) right++;
            }
        }
        page.addProperty("textId", Integer.parseInt(textId));
        page.addProperty("rightCount", right);
        page.addProperty("totalCount", total);
        JsonObject last = ex.user.listeningChecks.get(textId);
        page.addProperty("commitCount", last == null ? 1 : last.get("commitCount").getAsInt() + 1);
        page.addProperty("useTime", sent.has("useTime") ? sent.get("useTime").getAsInt() : 0);
        page.addProperty("isChecked", 1);
        ex.user.listeningChecks.put(textId, page);
        return ex.ok(page);
    }

    /** The text's (textId) intensive page (title, audio) with the sentences of it the given ids name (with their notes, when given) under the given name; 404 for another text. */
    private static MockResponse sentencePage(Exchange ex, String name, Set<String> ids, Map<String, String> notes) throws Exception {
        JsonArray list = new JsonArray();
        JsonObject page = page(ex, "essenceListensPageInfo", ex.param("textId"));
        if (page == null) return ex.error(200, "404", "no such text: " + ex.param("textId"));
        for (JsonElement s : page.getAsJsonArray("sentencesInfo")) {
            JsonObject sentence = s.getAsJsonObject().deepCopy();
            String id = sentence.get("sentenceId").getAsString();
            if (!ids.contains(id)) continue;
            if (notes != null) sentence.addProperty("note", notes.get(id));
            list.add(sentence);
        }
        JsonObject textInfo = new JsonObject();
        textInfo.add("audioUrl", page.get("audioUrl"));
        textInfo.add("audioLength", page.get("audioLength"));
        JsonObject data = new JsonObject();
        data.add("titleForShow", page.get("titleForShow"));
        data.add("textInfo", textInfo);
        data.add(name, list);
        return ex.ok(data);
    }

    /** Toggles the sentence (sentenceId) in the account's collection; currentStatus "1" collected, "0" let go. */
    private MockResponse collectSentence(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        Set<String> mine = setOf(sentences, ex);
        String id = ex.param("sentenceId");
        boolean keep = mine.add(id);
        if (!keep) mine.remove(id);
        JsonObject data = new JsonObject();
        data.addProperty("ok", true);
        data.addProperty("survival", keep ? 1 : 0);
        data.addProperty("currentStatus", keep ? "1" : "0");
        return ex.ok(data);
    }

    /** The account's collected sentences of the text (textId). */
    private MockResponse collectedSentences(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        return sentencePage(ex, "collections", setOf(sentences, ex), null);
    }

    /** The account's note on the sentence (sentenceId) as currentNote, "" before any. */
    private MockResponse note(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject data = new JsonObject();
        data.addProperty("currentNote", of(notes, ex).getOrDefault(ex.param("sentenceId"), ""));
        return ex.ok(data);
    }

    /** Keeps the note (sentenceId, note) as the account's note on the sentence. */
    private MockResponse updateNote(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        String note = ex.param("note");
        if (note == null || note.trim().isEmpty()) return ex.error(200, "400", "笔记不能为空");
        of(notes, ex).put(ex.param("sentenceId"), note);
        setOf(deletedNotes, ex).remove(ex.param("sentenceId"));
        JsonObject data = new JsonObject();
        data.addProperty("ok", true);
        data.addProperty("currentStatus", "1");
        return ex.ok(data);
    }

    /** Deletes the account's note on the sentence (sentenceId), or restores it: currentStatus "0" deleted, "1" kept. */
    private MockResponse deleteNote(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        String id = ex.param("sentenceId");
        if (!of(notes, ex).containsKey(id)) return ex.error(200, "404", "笔记不存在");
        Set<String> deleted = setOf(deletedNotes, ex);
        boolean delete = deleted.add(id);
        if (!delete) deleted.remove(id);
        JsonObject data = new JsonObject();
        data.addProperty("ok", true);
        data.addProperty("currentStatus", delete ? "0" : "1");
        return ex.ok(data);
    }

    /** The account's notes on the text's sentences (textId), each with its note; deleted ones left out. */
    private MockResponse notes(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        Set<String> ids = ConcurrentHashMap.newKeySet();
        ids.addAll(of(notes, ex).keySet());
        ids.removeAll(setOf(deletedNotes, ex));
        return sentencePage(ex, "notes", ids, of(notes, ex));
    }

    /** An error report (type, textId, content, feedbackType, optional files): kept with the account's feedback; empty content refused. */
    private MockResponse report(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        String content = ex.param("content");
        if (content == null || content.trim().isEmpty()) return ex.error(200, "400", "内容不能为空");
        ex.user.feedback.add("listening " + ex.param("textId") + " " + ex.param("feedbackType") + ": " + content);
        return ex.ok(new JsonObject());
    }
}
