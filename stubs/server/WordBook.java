// Part of the stand-in for the app's own servers (see StubServer): the listening part's word look-up (the words of its
// data file) and each user's collected (new) words, listed by text.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.MockResponse;

/** One per server: the words each account collected, as "textId:word". */
final class WordBook {
    private static final String LISTENING = "/services/v1/discover/listening/";
    final Map<String, Set<String>> collected = new ConcurrentHashMap<>();

    void register(StubServer server) {
        server.handle("api.learning.example", LISTENING + "searchWordsDetail", this::detail);
        server.handle("api.learning.example", LISTENING + "changeUserWordsColtStat", this::collect);
        server.handle("api.learning.example", LISTENING + "getUserCollectedWords", this::list);
    }

    /** The account's words of the text (textId; none without an account), a page (currentPage from 1, pageSize) of them, with the look-up's first meaning. */
    private MockResponse list(Exchange ex) throws Exception {
        String prefix = ex.param("textId") + ":";
        List<String> words = (ex.user == null ? Set.<String>of() : words(ex)).stream().filter(w -> w.startsWith(prefix)).map(w -> w.substring(prefix.length()))
                .sorted().collect(Collectors.toList());
        int size = Integer.parseInt(ex.param("pageSize")), from = (Integer.parseInt(ex.param("currentPage")) - 1) * size;
        JsonArray page = new JsonArray();
        for (String word : words.subList(Math.min(from, words.size()), Math.min(from + size, words.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("word", word);
            JsonObject detail = lookUp(ex, word);
            if (detail != null) {
                JsonObject meaning = detail.getAsJsonArray("paraphrases").get(0).getAsJsonObject();
                item.add("pos", meaning.get("pos"));
                item.add("paraphrase", meaning.get("paraphrase"));
                item.add("audioUrlUK", detail.get("audioUrlUK"));
            }
            page.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("countTotal", words.size());
        data.add("collections", page);
        return ex.ok(data);
    }

    private Set<String> words(Exchange ex) {
        return collected.computeIfAbsent(ex.user.account, k -> ConcurrentHashMap.newKeySet());
    }

    /** The data file's entry for the word (its "words"), or null when it has none. */
    private static JsonObject lookUp(Exchange ex, String word) throws Exception {
        for (JsonElement w : ex.server.dataJson(ex.host, LISTENING + "searchWordsDetail").getAsJsonArray("words")) {
            if (w.getAsJsonObject().get("word").getAsString().equalsIgnoreCase(word)) return w.getAsJsonObject();
        }
        return null;
    }

    /** The asked word's detail (word, textId), with collectStat: whether the account collected it. */
    private MockResponse detail(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject detail = lookUp(ex, String.valueOf(ex.param("word")).trim());
        if (detail == null) return ex.error(200, "404", "未查到该单词");
        detail.addProperty("collectStat", words(ex).contains(ex.param("textId") + ":" + ex.param("word")));
        return ex.ok(detail);
    }

    /** survival 1 collects the word (textId, word), 0 lets it go; answers the state reached. */
    private MockResponse collect(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        String key = ex.param("textId") + ":" + ex.param("word");
        boolean keep = "1".equals(ex.param("survival"));
        if (keep) words(ex).add(key); else words(ex).remove(key);
        JsonObject data = new JsonObject();
        data.addProperty("ok", true);
        data.addProperty("survival", keep ? 1 : 0);
        data.addProperty("currentStatus", keep ? "collected" : "removed");
        return ex.ok(data);
    }
}
