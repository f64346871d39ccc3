// Part of the stand-in for the app's own servers (see StubServer): the reading practice lists by type and tab, the
// reading plan's home card asked for (offering the user's open level test, showing those handed in, the last one's score), the level test history, a passage's training progress from the user's committed answers, a listed
// passage's practice page, the real question records, a training set's words and the user's new words of a text.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

final class Reading {
    private static final String HOST = "api.service-host.example";
    private static final String READ = "/services/v1/discover/ieltsRead/";
    private static final String[] SUBJECTS = {"真题精练", "精读", "词汇", "词组搭配", "长难句", "同义替换", "长难句翻译"};
    // the question sets each subject's screen answers (IeltsReadingProcessActivity.openTrainingActivity): 3 and 5 the
    // word pairs (4, its type 1's 9 and replace 5), 4 and 6 the long sentences (6, 7); set 3, the 词汇 study's new words, none
    private static final int[][] SUBJECT_SETS = {{0}, {1}, {2}, {4, 9, 5}, {6}, {4, 9, 5}, {7}};

    private Reading() {
    }

    static void register(StubServer server) {
        server.handle(HOST, READ + "getPracTypeMainPageInfo", Reading::practiceList);
        server.handle(HOST, READ + "learningProgressPageInfo", Reading::progress);
        server.handle(HOST, READ + "getPracQuesInfo", Reading::practice);
        server.handle(HOST, READ + "realQuesAnswerRecords", Reading::records);
        server.handle(HOST, READ + "trainingTestPointsPageInfo", Reading::testPoints);
        server.handle(HOST, READ + "realQuesChangeNewwordsStat", Reading::changeNewWords);
        server.handle(Writing.HOST, Writing.WRITING + "getReadMainPageInfo", Reading::planHome);
        server.handle(HOST, READ + "getEvaluationReportList", Reading::levelTests);
    }

    /** A band as the reading plan's readers take an ability: 0..1000 (the home's chart and bars, the history's bars). */
    static String ability(double band) {
        return String.valueOf(Math.round(band / 9 * 1000));
    }

    /**
     * The practice type's (classcificationType) passages of the asked tab (subTabIndex), from the data file's "types",
     * each with the user's answers kept for its question sets (commitCount, rightCount, hasCommitOnce once all are answered).
     */
    private static MockResponse practiceList(Exchange ex) throws Exception {
        JsonObject type = ex.base().getAsJsonObject("types").getAsJsonObject(String.valueOf(ex.param("classcificationType")));
        if (type == null) return ex.error(200, "404", "没有该题型");
        JsonArray tabs = type.remove("tabs").getAsJsonArray();
        int tab = ex.param("subTabIndex") == null ? 0 : Integer.parseInt(ex.param("subTabIndex"));
        if (tab < 0 || tab >= tabs.size()) return ex.error(200, "404", "没有该分类");
        type.addProperty("currentSubTabIndex", String.valueOf(tab));
        for (JsonElement group : tabs.get(tab).getAsJsonArray())
            for (JsonElement text : group.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject item = text.getAsJsonObject();
                int[] counts = counts(ex, item);
                item.addProperty("quesCount", item.get("questionsCount").getAsInt());
                item.addProperty("commitCount", counts[0]);
                item.addProperty("rightCount", counts[1]);
                item.addProperty("hasCommitOnce", counts[0] >= item.get("questionsCount").getAsInt());
            }
        type.add("texts", tabs.get(tab));
        return ex.ok(type);
    }

    /** The user's answers kept for a listed passage's question sets (groupIds): {answered, right}. */
    private static int[] counts(Exchange ex, JsonObject item) {
        int[] counts = new int[2];
        for (JsonElement set : item.getAsJsonArray("groupIds")) {
            Map<String, Boolean> answers = ex.user == null ? null : ex.user.readingAnswers.get(set.getAsString());
            for (boolean correct : answers == null ? java.util.List.<Boolean>of() : answers.values()) {
                counts[0]++;
                if (correct) counts[1]++;
            }
        }
        return counts;
    }

    /**
     * getPracQuesInfo (classcificationType, textId, isStart): the passage as the practice list's data file has it,
     * with the user's answers kept for its sets; isChecked once all are answered, unless started again (isStart 1).
     */
    private static MockResponse practice(Exchange ex) throws Exception {
        JsonObject type = ex.server.dataJson(HOST, READ + "getPracTypeMainPageInfo").getAsJsonObject("types")
                .getAsJsonObject(String.valueOf(ex.param("classcificationType")));
        for (JsonElement tab : type == null ? new JsonArray() : type.getAsJsonArray("tabs"))
            for (JsonElement group : tab.getAsJsonArray())
                for (JsonElement text : group.getAsJsonObject().getAsJsonArray("items")) {
                    JsonObject item = text.getAsJsonObject();
                    if (!item.get("textId").getAsString().equals(ex.param("textId"))) continue;
                    int[] counts = counts(ex, item);
                    JsonObject data = new JsonObject();
                    data.add("textId", item.get("textId"));
                    data.add("title", item.get("title"));
                    data.add("totalCount", item.get("questionsCount"));
                    data.addProperty("commitCount", counts[0]);
                    data.addProperty("rightCount", counts[1]);
                    data.addProperty("isChecked", counts[0] >= item.get("questionsCount").getAsInt() && !"1".equals(ex.param("isStart")) ? 1 : 0);
                    return ex.ok(data);
                }
        return ex.error(200, "404", "没有该题目");
    }

    /** trainingTestPointsPageInfo/{textId}/{quesSetType}: the words (wordsInfo) of trainingQuesInfo's set of that type, listed before its study. */
    private static MockResponse testPoints(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        String[] parts = ex.path.substring((READ + "trainingTestPointsPageInfo/").length()).split("/");
        JsonObject set = parts.length < 2 ? null : ex.server.dataJson(HOST, READ + "trainingQuesInfo").getAsJsonObject("data").getAsJsonObject(parts[1]);
        JsonArray words = new JsonArray();
        for (Map.Entry<String, JsonElement> info : set == null ? new JsonObject().entrySet() : set.entrySet()) {
            JsonArray questions = info.getValue().getAsJsonObject().getAsJsonArray("questions");
            for (JsonElement question : questions == null ? new JsonArray() : questions) words.add(question.getAsJsonObject().get("wordsInfo"));
        }
        if (words.size() == 0) return ex.error(200, "404", "没有该类型的题目");
        markNewWords(ex.user, parts[0], words);
        JsonObject data = new JsonObject();
        data.add("testPoints", words);
        return ex.ok(data);
    }

    /** realQuesChangeNewwordsStat (textId, wordsuuid, survival 1 add, 0 take out): keeps the user's new words of the text. */
    private static MockResponse changeNewWords(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        ex.user.readingNewWords.computeIfAbsent(ex.param("textId"), id -> new ConcurrentHashMap<>())
                .put(ex.param("wordsuuid"), "1".equals(ex.param("survival")));
        return ex.ok(new JsonObject());
    }

    /** Each word (wordsId with newWordsStatus) in a training set's JSON gets the user's kept state of the text (changeNewWords), if any. */
    static void markNewWords(Accounts.User user, String textId, JsonElement e) {
        if (e.isJsonArray()) for (JsonElement c : e.getAsJsonArray()) markNewWords(user, textId, c);
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        Boolean kept = o.has("wordsId") && o.has("newWordsStatus") ? user.readingNewWords.getOrDefault(textId, Map.of()).get(o.get("wordsId").getAsString()) : null;
        if (kept != null) o.addProperty("newWordsStatus", kept ? 1 : 0);
        for (Map.Entry<String, JsonElement> c : o.entrySet()) markNewWords(user, textId, c.getValue());
    }

    /**
     * realQuesAnswerRecords/{textId}: the user's records of the text's real questions. Their answers go to the H5 page's
     * own server (setExaminationHandIn in the web view), so none are kept here: a signed-in user has none.
     */
    private static MockResponse records(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject data = new JsonObject();
        data.add("records", new JsonArray());
        return ex.ok(data);
    }

    /**
     * getReadMainPageInfo/{index}: the reading plan home (data file) showing the asked card, its level test card offering the
     * user's open level test, with the tests handed in (LevelTests.card), and the last one's score and abilities (LevelTests.score).
     */
    private static MockResponse planHome(Exchange ex) throws Exception {
        int index = Integer.parseInt(ex.path.substring(ex.path.lastIndexOf('/') + 1));
        JsonObject data = ex.base().getAsJsonObject("data");
        JsonObject card = data.getAsJsonObject("cardInfo");
        card.addProperty("curIndex", index);
        card.addProperty("nextIndex", index + 1);
        if (ex.user != null) {
            LevelTests.card(card.getAsJsonObject("evaluationInfo"), ex.user.readingLevelTests, Reading::ability);
            LevelTests.score(data, ex.user.readingLevelTests);
        }
        JsonObject open = ex.user == null ? null : ex.user.readingEvaluation;
        if (open != null && open.get("isFinished").getAsInt() == 0) {
            card.getAsJsonObject("evaluationInfo").add("unfinishedEvaId", open.get("evaluationId"));
            card.getAsJsonObject("evaluationInfo").add("model", open.get("model"));
        }
        return ex.ok(data);
    }

    /** getEvaluationReportList: the user's level tests handed in, newest first (evas), and the reports' page (the plan home's reportPage). */
    private static MockResponse levelTests(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject data = new JsonObject();
        data.add("evas", LevelTests.evaList(ex.user.readingLevelTests, Reading::ability));
        data.add("reportH5Url", ex.server.dataJson(Writing.HOST, Writing.WRITING + "getReadMainPageInfo").getAsJsonObject("data").get("reportPage"));
        return ex.ok(data);
    }

    /**
     * learningProgressPageInfo/{textId}: the passage's training subjects, each finished once the user answered every
     * question of one of its sets (trainingQuesInfo's data file) and started once any; the study history lists those.
     */
    private static MockResponse progress(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        String textId = ex.path.substring(ex.path.lastIndexOf('/') + 1);
        JsonObject sets = ex.server.dataJson(HOST, READ + "trainingQuesInfo").getAsJsonObject("data");
        JsonArray subjects = new JsonArray();
        JsonArray history = new JsonArray();
        boolean all = true;
        for (int type = 0; type < SUBJECTS.length; type++) {
            int state = 0;
            for (int set : SUBJECT_SETS[type]) {
                JsonObject typeSets = sets.getAsJsonObject(String.valueOf(set));
                for (Map.Entry<String, JsonElement> info : typeSets == null ? new JsonObject().entrySet() : typeSets.entrySet()) {
                    JsonObject base = info.getValue().getAsJsonObject().getAsJsonObject("baseInfo");
                    if (base == null || !textId.equals(base.get("textId").getAsString())) continue;
                    Map<String, Boolean> answers = ex.user.readingAnswers.get(base.get("quesSetId").getAsString());
                    if (answers != null && !answers.isEmpty()) state = Math.max(state, answers.size() >= base.get("quesItemTotal").getAsInt() ? 2 : 1);
                }
            }
            JsonObject subject = new JsonObject();
            subject.addProperty("trainingType", type);
            subject.addProperty("name", SUBJECTS[type]);
            subject.addProperty("isFinished", state == 2);
            subject.addProperty("lastPracQuesSetStat", state);
            subject.addProperty("unLock", true);
            subjects.add(subject);
            all &= state == 2;
            if (state > 0) {
                JsonObject h = new JsonObject();
                h.addProperty("date", LocalDate.now().toString());
                h.addProperty("message", (state == 2 ? "完成了" : "开始了") + SUBJECTS[type]);
                h.addProperty("isFinished", state == 2);
                history.add(h);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("sourceType", 1);
        data.addProperty("vipStatus", 0);
        data.addProperty("isFree", true);
        data.addProperty("hasFinishedAllTraining", all);
        data.add("trainingSubjects", subjects);
        data.add("studyHistory", history);
        return ex.ok(data);
    }
}
