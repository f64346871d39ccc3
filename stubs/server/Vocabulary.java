// Part of the stand-in for the app's own servers (see StubServer): IELTS vocabulary (word books, the card stack's
// walk, collected / learned / wrong words, the learning result, the days with a word test), the Red Book (chapters,
// stress-word tips, a topic's report from the sentences read to the scorer) and the speaking-training camp class (its
// explanation, test and the analysis of the test handed in).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

/** One per server: each account's word-book state; the Red Book sentences read (the scorer knows no account). */
final class Vocabulary {
    private static final String APP = "www.service.example";
    private static final String CAMP = "/app/v2/curriculums/";
    private static final int PAGE = 20;

    /** Per account: collected word ids, learned word id -> date, test answers word id -> right. */
    final Map<String, Set<Integer>> collected = new ConcurrentHashMap<>();
    final Map<String, Map<Integer, String>> learned = new ConcurrentHashMap<>();
    final Map<String, Map<Integer, Boolean>> answers = new ConcurrentHashMap<>();
    /** Per account and book (userIeltsBookId): the revised plan (dailyCount, order, pronType) and the day it was first made (startDate). */
    final Map<String, Map<String, String>> plans = new ConcurrentHashMap<>();
    /** Red Book: "number:questionId" -> accepted, of each sentence read; beans gained and spent on tips. */
    final Map<String, Boolean> redBookRead = new ConcurrentHashMap<>();
    /** Per account: the finished-words cards shared (ieltsWordShareCount). */
    final Map<String, Integer> shares = new ConcurrentHashMap<>();
    private int beansGained;
    private int beansSpent;

    void register(StubServer server) {
        server.handle(APP, "/app/v2/getIeltsWordBookList", this::bookList);
        server.handle(APP, "/app/v2/getWordInfo", this::word);
        server.handle(APP, "/app/v2/getWordInfoById", this::wordById);
        server.handle(APP, "/app/v2/collectWord", this::collect);
        server.handle(APP, "/app/v2/getWordList", this::wordList);
        server.handle(APP, "/app/v2/setUserWordAnswer", this::answer);
        server.handle(APP, "/app/v2/finishLearnWord", this::finishLearning);
        server.handle(APP, "/app/v2/getDaysOfMonth", this::testDays);
        server.handle(APP, "/app/v3/getWordTestStatus", this::testStatus);
        server.handle(APP, "/app/v2/ieltsWordShareCount", ex -> {
            if (ex.user == null) return ex.signInNeeded();
            JsonObject data = new JsonObject();
            data.addProperty("shareCount", shares.merge(ex.user.account, 1, Integer::sum));
            return ex.ok(data);
        });
        server.handle(APP, "/app/v2/revisePlan", this::revisePlan);
        server.handle(APP, "/app/v2/getPlanList", this::planList);
        server.handle(APP, "/app/v2/makeBookPlan", this::makePlan);
        server.handle(APP, "/app/v2/deletePlan", this::deletePlan);
        server.handle(APP, "/app/getLRBMainPageInfo", this::redBookHome);
        server.handle(APP, "/app/getTopicsByChapterId", this::topics);
        server.handle(APP, "/app/getStressWordsTip", this::stressWordsTip);
        server.handle(APP, "/app/getUserTopicInfo", this::topicReport);
        server.handle(APP, CAMP + "campClassInfo", ex -> campClass(ex, "campClassInfo"));
        server.handle(APP, CAMP + "campClassTestInfo", ex -> campClass(ex, "campClassTestInfo"));
        server.handle(APP, CAMP + "testAnalysis", Vocabulary::testAnalysis);
    }

    private static String last(Exchange ex) {
        return ex.path.substring(ex.path.lastIndexOf('/') + 1);
    }

    private static JsonArray words(Exchange ex, String book) throws Exception {
        JsonArray words = ex.server.dataJson(APP, "/app/v2/getWordInfo").getAsJsonObject("data").getAsJsonArray(String.valueOf(book));
        return words == null ? new JsonArray() : words;
    }

    private Set<Integer> collected(Exchange ex) {
        return collected.computeIfAbsent(ex.user.account, k -> ConcurrentHashMap.newKeySet());
    }

    private Map<Integer, String> learned(Exchange ex) {
        return learned.computeIfAbsent(ex.user.account, k -> new ConcurrentHashMap<>());
    }

    private Map<Integer, Boolean> answers(Exchange ex) {
        return answers.computeIfAbsent(ex.user.account, k -> new ConcurrentHashMap<>());
    }

    private int learnedIn(Exchange ex, JsonArray words) {
        int n = 0;
        for (JsonElement w : words) if (learned(ex).containsKey(w.getAsJsonObject().get("wordId").getAsInt())) n++;
        return n;
    }

    /** The data file's books, each with isPlanned (the account made a plan of it), its words' count and the account's learned count. */
    private MockResponse bookList(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject data = ex.base().getAsJsonObject("data");
        for (JsonElement group : data.getAsJsonArray("bookList")) {
            for (JsonElement b : group.getAsJsonObject().getAsJsonArray("bookList")) {
                JsonObject book = b.getAsJsonObject();
                JsonArray words = words(ex, book.get("userIeltsBookId").getAsString());
                book.addProperty("isPlanned", plans.containsKey(ex.user.account + ":" + book.get("userIeltsBookId").getAsString()));
                book.addProperty("quantity", words.size());
                book.addProperty("learnedBookWordCount", learnedIn(ex, words));
                book.addProperty("isReview", words.size() > 0 && learnedIn(ex, words) == words.size());
            }
        }
        return ex.ok(data);
    }

    /**
     * The card stack's word of the book (userIeltsBookId): type 0 where the account left off, 2 the word after
     * wordId, 1 the one before; the word shown counts as learned today.
     */
    private MockResponse word(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        String book = ex.param("userIeltsBookId");
        JsonArray words = words(ex, book);
        if (words.size() == 0) return ex.error(200, "404", "no such word book");
        String type = String.valueOf(ex.param("type"));
        int at = ex.user.positions.getOrDefault("words:" + book, 0);
        if (!"0".equals(type)) {
            for (int i = 0; i < words.size(); i++) {
                if (String.valueOf(words.get(i).getAsJsonObject().get("wordId")).equals(ex.param("wordId"))) at = i + ("1".equals(type) ? -1 : 1);
            }
        }
        at = Math.max(0, Math.min(words.size() - 1, at));
        ex.user.positions.put("words:" + book, at);
        JsonObject word = words.get(at).getAsJsonObject();
        int id = word.get("wordId").getAsInt();
        learned(ex).putIfAbsent(id, LocalDate.now().toString());
        word.addProperty("isCollected", collected(ex).contains(id));
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", words.size());
        data.addProperty("tempIdx", at);
        data.addProperty("isFirstWord", at == 0);
        data.addProperty("isLastWord", at == words.size() - 1);
        data.addProperty("isCollected", collected(ex).contains(id));
        data.add("firstAudio", word.get("firstAudio"));
        data.add("wordInfo", word);
        return ex.ok(data);
    }

    /** getWordInfoById/{id}: that word of any book (or AI course word book), isCollected for the account. */
    private MockResponse wordById(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject books = ex.server.dataJson(APP, "/app/v2/getWordInfo").getAsJsonObject("data");
        ex.server.dataJson(APP, "/app/v3/AICourse/getWordInfo").getAsJsonObject("data").entrySet().forEach(b -> books.add("ai:" + b.getKey(), b.getValue()));
        for (Map.Entry<String, JsonElement> book : books.entrySet()) {
            for (JsonElement w : book.getValue().getAsJsonArray()) {
                JsonObject word = w.getAsJsonObject();
                if (word.get("wordId").getAsString().equals(last(ex))) {
                    word.addProperty("isCollected", collected(ex).contains(word.get("wordId").getAsInt()));
                    return ex.ok(word);
                }
            }
        }
        return ex.error(200, "404", "单词不存在");
    }

    /** wordId: collected, or let go if it was. */
    private MockResponse collect(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        int id;
        try {
            id = Integer.parseInt(ex.param("wordId"));
        } catch (NumberFormatException e) {
            return ex.error(200, "400", "wordId");
        }
        boolean keep = collected(ex).add(id) || !collected(ex).remove(id);
        JsonObject data = new JsonObject();
        data.addProperty("isCollected", keep);
        return ex.ok(data);
    }

    /** A test answer (wordId, isCorrect); a wrong one lists the word among the wrong words. */
    private MockResponse answer(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        answers(ex).put(Integer.parseInt(ex.param("wordId")), "true".equals(ex.param("isCorrect")));
        return ex.json(ex.base());
    }

    /**
     * The book's (userIeltsBookId) words of wordType 0 learned (by date learned), 1 not learned, 2 collected,
     * 3 answered wrong; a page of them after lastWordId.
     */
    private MockResponse wordList(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        String type = String.valueOf(ex.param("wordType"));
        JsonArray returnWords = new JsonArray();
        int count = 0, page = 0;
        boolean after = "0".equals(String.valueOf(ex.param("lastWordId")));
        for (JsonElement w : words(ex, ex.param("userIeltsBookId"))) {
            JsonObject word = w.getAsJsonObject();
            int id = word.get("wordId").getAsInt();
            String date = learned(ex).get(id);
            boolean listed = "0".equals(type) ? date != null : "1".equals(type) ? date == null
                    : "2".equals(type) ? collected(ex).contains(id) : Boolean.FALSE.equals(answers(ex).get(id));
            if (!listed) continue;
            count++;
            if (!after || ++page > PAGE) {
                after |= String.valueOf(id).equals(ex.param("lastWordId"));
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("wordId", id);
            item.addProperty("text", word.get("word").getAsString());
            item.add("chnText", word.get("definitions"));
            item.addProperty("collected", collected(ex).contains(id));
            String group = "0".equals(type) ? date : "";
            JsonObject day = returnWords.size() > 0 ? returnWords.get(returnWords.size() - 1).getAsJsonObject() : null;
            if (day == null || !day.get("date").getAsString().equals(group)) {
                day = new JsonObject();
                day.addProperty("date", group);
                day.add("words", new JsonArray());
                returnWords.add(day);
            }
            day.getAsJsonArray("words").add(item);
        }
        JsonObject data = new JsonObject();
        data.add("returnWords", returnWords);
        data.addProperty("wordCount", String.valueOf(count));
        return ex.ok(data);
    }

    /** finishLearnWord/{userIeltsBookId}: words learned today and days learned in the book, the share of right test answers. */
    private MockResponse finishLearning(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonArray words = words(ex, last(ex));
        if (words.size() == 0) return ex.error(200, "404", "no such word book");
        int today = 0, right = 0, answered = 0;
        Set<String> days = ConcurrentHashMap.newKeySet();
        for (JsonElement w : words) {
            int id = w.getAsJsonObject().get("wordId").getAsInt();
            String date = learned(ex).get(id);
            if (date != null) days.add(date);
            if (LocalDate.now().toString().equals(date)) today++;
            Boolean r = answers(ex).get(id);
            if (r != null) answered++;
            if (Boolean.TRUE.equals(r)) right++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("bookName", title(ex, last(ex)));
        data.addProperty("wordCount", today);
        data.addProperty("dayCount", days.size());
        data.addProperty("correctRate", answered == 0 ? 0 : right * 100 / answered);
        data.addProperty("isFinished", learnedIn(ex, words) == words.size());
        data.addProperty("isUnitFinished", learnedIn(ex, words) == words.size());
        data.addProperty("nowDate", LocalDate.now().toString());
        data.addProperty("firstLevelChoice", "");
        data.addProperty("secondLevelChoice", "");
        return ex.ok(data);
    }

    /** The dates (yyyy-MM-dd) with a word test: those the words the account answered in a test were learned on. */
    private Set<String> testDates(Exchange ex) {
        Set<String> dates = new TreeSet<>();
        for (Integer id : answers(ex).keySet()) if (learned(ex).containsKey(id)) dates.add(learned(ex).get(id));
        return dates;
    }

    /** getDaysOfMonth/{year}/{month}: the day numbers of that month with a word test (testDays). */
    private MockResponse testDays(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        String[] p = ex.path.split("/");
        JsonArray days = new JsonArray();
        for (String date : testDates(ex)) if (date.startsWith(p[p.length - 2] + "-" + p[p.length - 1] + "-")) days.add(String.valueOf(Integer.parseInt(date.substring(8))));
        JsonObject data = new JsonObject();
        data.add("testDays", days);
        return ex.ok(data);
    }

    /**
     * getWordTestStatus (year, month, day): as finishLearnWord, for that day: the book tested, the words learned that day,
     * the days learned by then, the share of right answers of that day's words; 404 for a day with no word test.
     */
    private MockResponse testStatus(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        String date = ex.param("year") + "-" + ex.param("month") + "-" + ex.param("day");
        if (!testDates(ex).contains(date)) return ex.error(200, "404", "当天没有单词测试");
        String book = "";
        int words = 0, right = 0, answered = 0;
        for (Map.Entry<String, JsonElement> b : ex.server.dataJson(APP, "/app/v2/getWordInfo").getAsJsonObject("data").entrySet()) {
            for (JsonElement w : b.getValue().getAsJsonArray()) {
                int id = w.getAsJsonObject().get("wordId").getAsInt();
                if (!date.equals(learned(ex).get(id))) continue;
                words++;
                Boolean r = answers(ex).get(id);
                if (r != null && answered++ == 0) book = b.getKey();
                if (Boolean.TRUE.equals(r)) right++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("bookName", title(ex, book));
        data.addProperty("wordCount", words);
        data.addProperty("dayCount", learned(ex).values().stream().filter(d -> d.compareTo(date) <= 0).distinct().count());
        data.addProperty("correctRate", right * 100 / answered);
        data.addProperty("nowDate", date);
        data.addProperty("firstLevelChoice", "");
        data.addProperty("secondLevelChoice", "");
        return ex.ok(data);
    }

    private static String title(Exchange ex, String userBook) throws Exception {
        return listed(ex, userBook, "title");
    }

    /** The field of the book list's (getIeltsWordBookList) book of that userIeltsBookId, "" when none. */
    private static String listed(Exchange ex, String userBook, String field) throws Exception {
        for (JsonElement group : ex.server.dataJson(APP, "/app/v2/getIeltsWordBookList").getAsJsonObject("data").getAsJsonArray("bookList")) {
            for (JsonElement b : group.getAsJsonObject().getAsJsonArray("bookList")) {
                if (b.getAsJsonObject().get("userIeltsBookId").getAsString().equals(userBook)) return b.getAsJsonObject().get(field).getAsString();
            }
        }
        return "";
    }

    /** revisePlan (userIeltsBookId, dailyCount, order, pronType): kept for the account, read back by getPlanList. */
    private MockResponse revisePlan(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        String daily = String.valueOf(ex.param("dailyCount"));
        if (!daily.matches("[1-9]\\d*")) return ex.error(200, "400", "每日单词数不正确");
        Map<String, String> plan = new ConcurrentHashMap<>();
        plan.put("dailyCount", daily);
        plan.put("order", String.valueOf(ex.param("order")));
        plan.put("pronType", String.valueOf(ex.param("pronType")));
        Map<String, String> made = plans.get(ex.user.account + ":" + ex.param("userIeltsBookId"));
        plan.put("startDate", made == null ? LocalDate.now().toString() : made.get("startDate"));
        plans.put(ex.user.account + ":" + ex.param("userIeltsBookId"), plan);
        return ex.ok(new JsonObject());
    }

    /** deletePlan/{userIeltsBookId}: the account's plan of that book is dropped. */
    private MockResponse deletePlan(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        plans.remove(ex.user.account + ":" + last(ex));
        return ex.ok(new JsonObject());
    }

    /** makeBookPlan (bookId of getIeltsWordBookList, dailyCount, bookOrder, pronType): the account's plan of that book. */
    private MockResponse makePlan(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        for (JsonElement group : ex.server.dataJson(APP, "/app/v2/getIeltsWordBookList").getAsJsonObject("data").getAsJsonArray("bookList")) {
            for (JsonElement b : group.getAsJsonObject().getAsJsonArray("bookList")) {
                if (!b.getAsJsonObject().get("bookId").getAsString().equals(ex.param("bookId"))) continue;
                ex.params.put("userIeltsBookId", b.getAsJsonObject().get("userIeltsBookId").getAsString());
                ex.params.put("order", String.valueOf(ex.param("bookOrder")));
                return revisePlan(ex);
            }
        }
        return ex.error(200, "404", "词书不存在");
    }

    boolean hasPlan(Accounts.User user) {
        return plans.keySet().stream().anyMatch(k -> k.startsWith(user.account + ":"));
    }

    /**
     * The data file's plans of the books the account made a plan of, with its dailyCount, order, pronType, the book's words
     * and those learned (today), the days left at the daily count; today's date, the first plan's start date and its end
     * (today and the days left).
     */
    private MockResponse planList(Exchange ex) throws Exception {
        JsonObject body = ex.base();
        body.getAsJsonObject("data").addProperty("nowDate", LocalDate.now().toString());
        if (ex.user == null) return ex.json(body);
        JsonArray mine = new JsonArray();
        for (JsonElement b : body.getAsJsonObject("data").getAsJsonArray("bookList")) {
            JsonObject book = b.getAsJsonObject();
            Map<String, String> plan = plans.get(ex.user.account + ":" + book.get("userIeltsBookId").getAsString());
            if (plan == null) continue;
            mine.add(book);
            book.addProperty("imageUrl", listed(ex, book.get("userIeltsBookId").getAsString(), "imageUrl")); // the book list's picture
            book.addProperty("dailyCount", plan.get("dailyCount"));
            book.addProperty("order", Integer.parseInt(plan.get("order").matches("\\d+") ? plan.get("order") : "0"));
            book.addProperty("pronType", plan.get("pronType"));
            JsonArray words = words(ex, book.get("userIeltsBookId").getAsString());
            book.addProperty("quantity", String.valueOf(words.size()));
            book.addProperty("learnedCount", String.valueOf(learnedIn(ex, words)));
            int daily = Integer.parseInt(plan.get("dailyCount")), leftDays = (words.size() - learnedIn(ex, words) + daily - 1) / daily;
            book.addProperty("leftDays", String.valueOf(leftDays));
            if (mine.size() == 1) {
                body.getAsJsonObject("data").addProperty("startDate", plan.get("startDate"));
                body.getAsJsonObject("data").addProperty("endDate", LocalDate.now().plusDays(leftDays).toString());
            }
            int today = 0;
            for (JsonElement w : words) {
                if (LocalDate.now().toString().equals(learned(ex).get(w.getAsJsonObject().get("wordId").getAsInt()))) today++;
            }
            book.addProperty("todayLearnedWordCount", today);
            book.addProperty("todayLearnedTip", today + " of today's " + plan.get("dailyCount") + " words learned");
        }
        body.getAsJsonObject("data").add("bookList", mine);
        JsonArray testDays = new JsonArray(); // the day numbers with a word test, which the study record marks
        for (String date : testDates(ex)) testDays.add(String.valueOf(Integer.parseInt(date.substring(8))));
        body.getAsJsonObject("data").add("testDays", testDays);
        return ex.json(body);
    }

    /** The scorer's word on a Red Book sentence read (chapter number, questionId): the beans now, one more for each first acceptance. */
    synchronized int read(String number, String questionId, boolean accepted) {
        String key = number + ":" + questionId;
        if (accepted && !Boolean.TRUE.equals(redBookRead.put(key, true))) beansGained++;
        else redBookRead.putIfAbsent(key, false);
        return beans();
    }

    private synchronized int beans() {
        return 12 + beansGained - beansSpent; // as the Red Book home's data file starts them
    }

    /** The chapters of the data file: each topic (getTopicsByChapterId) finished by reading all its sentences moves finishedTopicCount. */
    private MockResponse redBookHome(Exchange ex) throws Exception {
        JsonObject data = ex.base().getAsJsonObject("data");
        data.addProperty("jingdouCount", String.valueOf(beans()));
        for (JsonElement c : data.getAsJsonArray("chapterInfo")) {
            JsonObject chapter = c.getAsJsonObject();
            int finished = 0;
            if (!chapter.get("isLocked").getAsBoolean()) {
                for (JsonElement t : ex.server.dataJson(APP, "/app/getTopicsByChapterId").getAsJsonObject("data").getAsJsonArray("topicInfo")) {
                    int[] read = topicRead(ex, t.getAsJsonObject().get("topicId").getAsString(), chapter.get("number").getAsString());
                    if (read[0] > 0 && read[0] == read[1]) finished++;
                }
            }
            chapter.addProperty("finishedTopicCount", String.valueOf(finished));
            chapter.addProperty("isFinished", finished > 0 && String.valueOf(finished).equals(chapter.get("totalTopicCount").getAsString()));
            chapter.addProperty("progress", String.valueOf(finished * 100 / Math.max(1, chapter.get("totalTopicCount").getAsInt())));
        }
        return ex.ok(data);
    }

    /** getTopicsByChapterId/{chapterId}/{number}: the chapter's topics (data file), each with its sentences accepted; the beans. */
    private MockResponse topics(Exchange ex) throws Exception {
        JsonObject data = ex.base().getAsJsonObject("data");
        for (JsonElement t : data.getAsJsonArray("topicInfo")) {
            JsonObject topic = t.getAsJsonObject();
            int[] read = topicRead(ex, topic.get("topicId").getAsString(), last(ex));
            topic.addProperty("finishedCount", String.valueOf(read[0]));
            topic.addProperty("totalCount", String.valueOf(read[1]));
            topic.addProperty("isFinished", read[0] > 0 && read[0] == read[1]);
        }
        data.addProperty("jingdouCount", String.valueOf(beans()));
        return ex.ok(data);
    }

    /** The topic's role-B sentences: {accepted, all}. */
    private int[] topicRead(Exchange ex, String topic, String number) throws Exception {
        JsonObject questions = ex.server.dataJson(APP, "/app/getQuestionsByTopicId/" + topic);
        if (questions == null) return new int[] {0, 0};
        int total = 0, accepted = 0;
        for (JsonElement s : sentences(questions)) {
            total++;
            if (Boolean.TRUE.equals(redBookRead.get(number + ":" + s.getAsJsonObject().get("questionId").getAsString()))) accepted++;
        }
        return new int[] {accepted, total};
    }

    private static JsonArray sentences(JsonObject questions) {
        JsonArray out = new JsonArray();
        for (JsonElement q : questions.getAsJsonObject("data").getAsJsonArray("questionInfo")) {
            for (JsonElement s : q.getAsJsonObject().getAsJsonArray("sentences")) {
                if ("B".equals(s.getAsJsonObject().get("role").getAsString())) out.add(s);
            }
        }
        return out;
    }

    /** A stress-word tip costs a bean: the beans left, or 402 when none are left. */
    private synchronized MockResponse stressWordsTip(Exchange ex) {
        if (beans() <= 0) return ex.error(200, "402", "晶豆不足");
        beansSpent++;
        JsonObject data = new JsonObject();
        data.addProperty("jingdouCount", String.valueOf(beans()));
        return ex.ok(data);
    }

    /** getUserTopicInfo/{topicId}/{number}: the topic's sentences by register, each right if read and accepted; beans gained there. */
    private MockResponse topicReport(Exchange ex) throws Exception {
        String[] p = ex.path.split("/");
        JsonObject questions = ex.server.dataJson(APP, "/app/getQuestionsByTopicId/" + p[p.length - 2]);
        if (questions == null) return ex.error(200, "404", "no such topic");
        JsonObject data = new JsonObject();
        String[] registers = {"informalSentences", "normalSentences", "formalSentences"};
        for (String r : registers) data.add(r, new JsonArray());
        int right = 0;
        JsonArray all = sentences(questions);
        for (JsonElement s : all) {
            JsonObject sentence = s.getAsJsonObject();
            boolean ok = Boolean.TRUE.equals(redBookRead.get(p[p.length - 1] + ":" + sentence.get("questionId").getAsString()));
            if (ok) right++;
            sentence.addProperty("correctness", ok);
            data.getAsJsonArray(registers[Math.max(0, Math.min(2, sentence.get("type").getAsInt()))]).add(sentence);
        }
        data.addProperty("correctCount", String.valueOf(right));
        data.addProperty("totalCount", String.valueOf(all.size()));
        data.addProperty("jingdouCount", String.valueOf(right));
        data.addProperty("totalJingdouCount", String.valueOf(beans()));
        return ex.ok(data);
    }

    /** campClassInfo/{id}, campClassTestInfo/{id}: the camp class's entry of the data file. */
    private static MockResponse campClass(Exchange ex, String name) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonElement entry = ex.server.dataJson(APP, CAMP + name).getAsJsonObject("data").get(last(ex));
        return entry == null ? ex.error(200, "404", "班级不存在") : ex.ok(entry);
    }

    /** testAnalysis (campClassId): the class's test words and sentences with the account's last test handed in (testEnd). */
    private static MockResponse testAnalysis(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonElement test = ex.server.dataJson(APP, CAMP + "campClassTestInfo").getAsJsonObject("data").get(String.valueOf(ex.param("campClassId")));
        if (test == null) return ex.error(200, "404", "班级不存在");
        Map<String, String> handedIn = ex.user.campTests.isEmpty() ? Map.of() : ex.user.campTests.get(ex.user.campTests.size() - 1);
        JsonArray wordAnswers = new JsonParser().parse(handedIn.getOrDefault("quizWordsAnswers", "[]")).getAsJsonArray();
        JsonArray sentenceAnswers = new JsonParser().parse(handedIn.getOrDefault("quizSentenceAnswers", "[]")).getAsJsonArray();
        JsonArray words = new JsonArray();
        for (JsonElement w : test.getAsJsonObject().getAsJsonArray("partWords")) {
            JsonObject word = w.getAsJsonObject().deepCopy();
            word.addProperty("userChoice", "0"); // not answered
            for (JsonElement a : wordAnswers) {
                if (a.getAsJsonObject().get("wordId").equals(word.get("wordId"))) word.add("userChoice", a.getAsJsonObject().get("answer"));
            }
            words.add(word);
        }
        JsonArray sentences = new JsonArray();
        for (JsonElement s : test.getAsJsonObject().getAsJsonArray("partSentences")) {
            JsonObject sentence = s.getAsJsonObject().deepCopy();
            sentence.addProperty("hasQuized", false);
            for (JsonElement a : sentenceAnswers) {
                JsonObject answer = a.getAsJsonObject();
                if (!answer.get("sentenceId").equals(sentence.get("sentenceId"))) continue;
                sentence.addProperty("hasQuized", true);
                sentence.add("userAudioUrl", answer.get("audioUrl"));
                sentence.add("score", answer.get("score"));
                sentence.addProperty("goodWordsIndex", join(answer.get("goodWordsIndex")));
                sentence.addProperty("badWordsIndex", join(answer.get("badWordsIndex")));
            }
            sentences.add(sentence);
        }
        JsonObject data = new JsonObject();
        data.add("quizWordsResult", words);
        data.add("quizSentencesResult", sentences);
        return ex.ok(data);
    }

    /** ["1","2"] -> "1,2" (the analysis page splits on commas). */
    private static String join(JsonElement list) {
        StringBuilder out = new StringBuilder();
        if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) out.append(out.length() == 0 ? "" : ",").append(e.getAsString());
        return out.toString();
    }
}
