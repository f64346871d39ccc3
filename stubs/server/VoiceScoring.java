// Part of the stand-in for the app's own servers (see StubServer): the speech-scoring websockets
// (wss://...:3001, :3005, :12001, :12053, :12054, :12103). Scores from the audio sent.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;
import java.util.UUID;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * One scoring session. Text frames carry JSON with an {@code action}: "start" (VoiceStreamStart or an
 * IELTS start pack) and "answerstart" begin an answer, binary frames carry its audio (16 kHz 16-bit mono PCM),
 * "stop" and "answerend" (and "end" while audio is unscored) ask for its score (a repeated one with no new audio gets
 * none), "cancel" and "answercancel" drop it. The score
 * goes back as a VoiceStreamResultPack: msgType 104, errId 0, result with overall on the request's rank
 * (BaseRequest.rank, 5 by default; 9 when the start names no request), per-word marks, pronData (the words read wrong
 * and a comment, as the practice and homework reports read them), vocabularyData (its word lists, empty) and the stored audio.
 * A scored IELTS practice or homework answer (begun by "answerstart") is kept by the question bank for its user.
 */
final class VoiceScoring extends WebSocketListener {
    private static final int SAMPLE_RATE = 16000;

    private final StubServer server;
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private JsonObject start = new JsonObject();
    private String refText;
    private String answerId;
    /** The IELTS practice/homework answer begun last (answerstart), kept with its score by the question bank. */
    private JsonObject answerStart;
    /** The answer begun last has had its score: a repeated stop with no new audio is not scored again. */
    private boolean scored;

    VoiceScoring(StubServer server) {
        this.server = server;
    }

    @Override public synchronized void onMessage(WebSocket webSocket, ByteString bytes) {
        audio.write(bytes.toByteArray(), 0, bytes.size());
    }

    @Override public synchronized void onMessage(WebSocket webSocket, String text) {
        JsonElement parsed;
        try {
            parsed = new JsonParser().parse(text);
        } catch (RuntimeException notJson) {
            return;
        }
        if (!parsed.isJsonObject()) return;
        JsonObject message = parsed.getAsJsonObject();
        String action = string(message, "action");
        if ("start".equals(action)) {
            start = message;
            answerId = null;
            answerStart = null;
            JsonObject request = message.has("request") && message.get("request").isJsonObject()
                    ? message.getAsJsonObject("request") : null;
            refText = request == null ? null : request.has("refText") ? string(request, "refText") : string(request, "engText"); // Red Book: engText
            audio.reset();
            scored = false;
        } else if ("answerstart".equals(action)) {
            refText = string(message, "refText");
            answerId = string(message, "answerId");
            answerStart = message;
            audio.reset();
            scored = false;
        } else if ("cancel".equals(action) || "answercancel".equals(action)) {
            audio.reset();
        } else if (("stop".equals(action) || "answerend".equals(action)) && !(scored && audio.size() == 0)
                || "end".equals(action) && audio.size() > 0) {
            JsonObject pack = result(audio.toByteArray());
            if (answerStart != null) { // its sessionId is the user's token, requestKey "part.questionId"
                server.questionBank.keep(server.accounts.byToken(string(answerStart, "sessionId")), string(answerStart, "requestKey"),
                        string(answerStart, "userHomeworkId"), pack.getAsJsonObject("result"));
            }
            webSocket.send(pack.toString());
            audio.reset();
            scored = true;
        }
    }

    @Override public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(1000, null);
    }

    @Override public void onFailure(WebSocket webSocket, Throwable t, Response response) {
    }

    private JsonObject result(byte[] pcm) {
        JsonObject request = start.has("request") && start.get("request").isJsonObject()
                ? start.getAsJsonObject("request") : null;
        // a word read on the word card or in the AI course ("ieltsword") is read on 0..100 (CommonUtils.scoreToStars)
        int rank = "ieltsword".equals(string(start, "requestKey")) && request != null && "en.word.score".equals(string(request, "coreType")) ? 100
                : request != null && request.has("rank") ? request.get("rank").getAsInt() : 9;
        String[] words = refText == null || refText.trim().isEmpty() ? new String[0] : refText.trim().split("\\s+");
        double fraction = score(pcm, words.length);
        double overall = Math.round(fraction * rank * 10) / 10.0;
        int good = (int) Math.round(fraction * words.length);

        JsonObject result = new JsonObject();
        String value = format(overall);
        for (String name : new String[] {"overall", "pron", "fluency", "stress", "liaison", "vocabulary", "grammar",
                "scoreProNoAccent", "scoreProFluency", "scoreProStress", "relevancy", "semanticAccuracy"}) {
            result.addProperty(name, value);
        }
        String thousand = String.valueOf(Math.round(overall * 900 / rank)); // the IELTS band x 100, as the app reads these (6.5 -> 650)
        for (String name : new String[] {"overallThousand", "pronThousand", "fluencyThousand", "vocabularyThousand",
                "grammarThousand"}) {
            result.addProperty(name, thousand);
        }
        JsonArray wordList = new JsonArray();
        JsonArray wordsIndex = new JsonArray();
        JsonArray errorWordsIndex = new JsonArray();
        JsonArray errorWords = new JsonArray();
        JsonArray goodWordIndex = new JsonArray();
        JsonArray badWordIndex = new JsonArray();
        for (int i = 0; i < words.length; i++) {
            wordList.add(words[i]);
            wordsIndex.add(i);
            if (i < good) { // goodWordIndex / badWordIndex number the words from 1, as their readers do
                goodWordIndex.add(String.valueOf(i + 1));
            } else {
                errorWordsIndex.add(i);
                errorWords.add(words[i]);
                badWordIndex.add(String.valueOf(i + 1));
            }
        }
        result.add("words", wordList);
        if (request != null && request.has("wordList") && request.get("wordList").isJsonArray()) { // an open answer's key words
            JsonArray keys = request.getAsJsonArray("wordList");
            JsonArray important = new JsonArray();
            for (int i = 0; i < keys.size(); i++) {
                JsonObject key = new JsonObject();
                key.add("word", keys.get(i));
                key.addProperty("isExist", i < Math.round(fraction * keys.size()));
                important.add(key);
            }
            result.add("importantWords", important);
        }
        if (request != null && "redbook".equals(string(request, "coreType"))) { // a Red Book sentence: its stress words
            JsonArray stress = request.has("stressWordsIndex") ? request.getAsJsonArray("stressWordsIndex") : new JsonArray();
            wordsIndex = new JsonArray(); // the stress words said: positions in stressWordsIndex
            for (int i = 0; i < stress.size(); i++) {
                if (stress.get(i).getAsInt() < good) wordsIndex.add(i);
            }
            boolean accepted = wordsIndex.size() == stress.size() && fraction > 0;
            result.addProperty("accepted", accepted);
            result.addProperty("jingdouCount", server.vocabulary.read(string(request, "number"), string(request, "questionId"), accepted));
        }
        result.add("wordsIndex", wordsIndex);
        result.add("errorWordsIndex", errorWordsIndex);
        result.add("errorWords", errorWords);
        result.add("goodWordIndex", goodWordIndex);
        result.add("badWordIndex", badWordIndex);
        result.add("missingWordIndex", new JsonArray());
        result.addProperty("sentence", refText);
        String seconds = format(pcm.length / 2.0 / SAMPLE_RATE);
        result.addProperty("audioTime", seconds);
        result.addProperty("recordTime", seconds);
        String id = UUID.randomUUID() + ".wav";
        server.uploads.put(id, wav(pcm));
        result.addProperty("audioUrl", "https://files.example/uploads/" + id);
        JsonArray wrongWords = new JsonArray(); // pronData: the words read wrong, each with the answer's recording
        for (JsonElement word : errorWords) {
            JsonObject wrong = new JsonObject();
            wrong.add("text", word);
            wrong.addProperty("userPronAudioUrl", "https://files.example/uploads/" + id);
            wrong.addProperty("userPronAudioTime", seconds);
            wrongWords.add(wrong);
        }
        JsonObject pronData = new JsonObject();
        pronData.addProperty("pronComment", errorWords.size() == 0 ? "All words are pronounced clearly."
                : good + " of " + words.length + " words are pronounced clearly; practise the ones below.");
        pronData.add("wrongWords", wrongWords);
        result.add("pronData", pronData);
        JsonObject vocabularyData = new JsonObject(); // the Part 2 report's word lists, which it reads: none judged
        for (String list : new String[] {"uncommonWords", "highLevelWords", "academicWords", "idioms"}) vocabularyData.add(list, new JsonArray());
        result.add("vocabularyData", vocabularyData);
        result.addProperty("answerId", answerId);
        result.addProperty("isEvaluated", true);
        result.addProperty("jijingErrorType", 0);

        JsonObject pack = new JsonObject();
        pack.addProperty("errId", 0);
        pack.addProperty("errMsg", "");
        pack.addProperty("errDesc", "");
        pack.addProperty("msgType", 104);
        pack.addProperty("ts", System.currentTimeMillis());
        pack.addProperty("userData", string(start, "userData"));
        pack.addProperty("userId", string(start, "userId"));
        pack.addProperty("audioUrl", "https://files.example/uploads/" + id);
        pack.add("result", result);
        return pack;
    }

    /**
     * 0..1 from the audio: the share of the expected speaking time (0.35 s a word, at least 0.6 s; 3 s without a
     * reference text) filled with voiced 20 ms frames, times how loud those frames are (full at RMS 0.05).
     */
    static double score(byte[] pcm, int wordCount) {
        boolean wav = pcm.length >= 44 && pcm[0] == 'R' && pcm[1] == 'I' && pcm[2] == 'F' && pcm[3] == 'F';
        ByteBuffer samples = ByteBuffer.wrap(pcm, wav ? 44 : 0, pcm.length - (wav ? 44 : 0)).order(ByteOrder.LITTLE_ENDIAN);
        int frame = SAMPLE_RATE / 50;
        int voicedFrames = 0;
        double voicedEnergy = 0;
        while (samples.remaining() >= frame * 2) {
            double sum = 0;
            for (int i = 0; i < frame; i++) {
                double s = samples.getShort() / 32768.0;
                sum += s * s;
            }
            double rms = Math.sqrt(sum / frame);
            if (rms > 0.01) {
                voicedFrames++;
                voicedEnergy += rms;
            }
        }
        if (voicedFrames == 0) return 0;
        double expected = wordCount == 0 ? 3.0 : Math.max(0.6, 0.35 * wordCount);
        double coverage = Math.min(1.0, voicedFrames * 0.02 / expected);
        double loudness = Math.min(1.0, voicedEnergy / voicedFrames / 0.05);
        return coverage * loudness;
    }

    private static byte[] wav(byte[] pcm) {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(pcm.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header.array(), 0, 44);
        out.write(pcm, 0, pcm.length);
        return out.toByteArray();
    }

    private static String format(double value) {
        return String.format(Locale.US, "%.1f", value);
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
