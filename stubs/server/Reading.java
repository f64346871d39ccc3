// Part of the stand-in for the app's own servers (see StubServer): the reading practice lists by type and tab, the
// reading plan's home card asked for (the level test, offering the user's open one, showing those handed in, the last one's
// score; the plan from the target the user sent; the class card; the basic and craze practice from the practice lists) with
// its catalog, the user's plan target and home stats kept, the practices' recommended passages less those the user removed,
// the level test history, a passage's training progress from the user's committed answers, a listed passage's practice page,
// the real question records, a training set's words and the user's new words of a text, a passage's study dialog, the
// study history of the passages the user answered (filters, days, a passage's review).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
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
        server.handle(Writing.HOST, Writing.WRITING + "setReadPlanInfo", Reading::setPlan);
        server.handle(HOST, READ + "setUserStat", Reading::setStat);
        server.handle(HOST, READ + "getRecommandQuestions", Reading::recommended);
        server.handle(HOST, READ + "removeRecommandQuestion", Reading::removeRecommended);
        server.handle(HOST, READ + "getTeacherInfo", LevelTests::teacher);
        server.handle(HOST, READ + "getEvaluationReportList", Reading::levelTests);
        server.handle(HOST, READ + "getStartLearningPageInfo", Reading::startLearning);
        server.handle(HOST, READ + "getHistoryFilterList", Reading::historyFilters);
        server.handle(HOST, READ + "getHistory", Reading::history);
        server.handle(HOST, READ + "getHistoryDetail", Reading::historyDetail);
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
     * getReadMainPageInfo/{index}: the reading plan home (data file) showing the card at the asked index of its "cards" (0 the
     * level test, 1 the plan, 2 the class, 3 and 4 the basic and craze practice), with curIndex, nextIndex and nextType, and
     * the catalog of those cards (menu, LevelTests.menu: the level test finished once one is handed in, the plan once planned,
     * the class once its teacher was asked for (setUserStat 1), a practice once all its passages are answered; each entry its
     * card's index, itemType 2, a practice's 3 with its card's subTitle, tags, labels and isExperienced). The level test
     * card offers the user's open level test, with the tests handed in (LevelTests.card), and the last one's score and
     * abilities (LevelTests.score); the plan card (on every card: the make plan reads it) is planned once the account sent its
     * target (setReadPlanInfo, LevelTests.plan), which is then the home's targetScore; the class card isClicked once it sent
     * setUserStat 1; the practice cards as practice gives them; membership from the account's (LevelTests.membership);
     * lastLearnDate the day of its last practice answer ("" before any), headImage its profilePicUrl.
     */
    private static MockResponse planHome(Exchange ex) throws Exception {
        JsonObject data = ex.base().getAsJsonObject("data");
        JsonArray cards = data.remove("cards").getAsJsonArray();
        int index = Math.max(0, Math.min(cards.size() - 1, Integer.parseInt(ex.path.substring(ex.path.lastIndexOf('/') + 1))));
        JsonObject card = data.getAsJsonObject("cardInfo");
        String target = ex.user == null ? null : ex.user.readingPlanTarget;
        Set<Integer> stats = ex.user == null ? Set.of() : ex.user.readingStats;
        if (ex.user != null) {
            LevelTests.card(card.getAsJsonObject("evaluationInfo"), ex.user.readingLevelTests, Reading::ability);
            LevelTests.score(data, ex.user.readingLevelTests);
        }
        JsonObject open = ex.user == null ? null : ex.user.readingEvaluation;
        if (open != null && open.get("isFinished").getAsInt() == 0) {
            card.getAsJsonObject("evaluationInfo").add("unfinishedEvaId", open.get("evaluationId"));
            card.getAsJsonObject("evaluationInfo").add("model", open.get("model"));
        }
        LevelTests.plan(card.getAsJsonObject("planInfo"), target);
        if (target != null) data.addProperty("targetScore", target);
        boolean[] done = new boolean[cards.size()];
        JsonArray menu = new JsonArray();
        for (int i = 0; i < cards.size(); i++) {
            JsonObject c = cards.get(i).getAsJsonObject();
            JsonObject title = new JsonObject();
            title.add("title", c.get("title"));
            menu.add(title);
            if (c.has("classInfo")) c.getAsJsonObject("classInfo").addProperty("isClicked", stats.contains(1));
            JsonObject practice = c.has("practice") ? c.getAsJsonObject(c.get("type").getAsInt() == 3 ? "normalPracInfo" : "crazeInfo") : null;
            if (practice != null) practice(ex, practice, c.remove("practice").getAsString(), stats.contains(c.get("type").getAsInt() - 1));
            title.addProperty("itemType", practice == null ? 2 : 3);
            title.addProperty("index", i);
            title.add("labels", practice == null ? new JsonArray() : practice.get("labels"));
            if (practice != null) {
                title.add("subTitle", practice.get("subTile"));
                title.add("tags", practice.get("tags"));
                title.add("isExperienced", practice.get("isExperienced"));
            }
            done[i] = i == 0 ? ex.user != null && !ex.user.readingLevelTests.isEmpty() : i == 1 ? target != null
                    : practice == null ? stats.contains(1) : practice.get("finishCount").getAsInt() >= practice.get("totalCount").getAsInt();
        }
        for (Map.Entry<String, JsonElement> e : cards.get(index).getAsJsonObject().entrySet()) card.add(e.getKey(), e.getValue());
        int next = Math.min(index + 1, cards.size() - 1);
        card.addProperty("curIndex", index);
        card.addProperty("nextIndex", next);
        card.add("nextType", cards.get(next).getAsJsonObject().get("type"));
        LevelTests.menu(menu, done);
        data.add("menu", menu);
        LevelTests.membership(data, ex.user);
        LocalDate last = ex.user == null ? null : ex.user.readingLastAnswerDay;
        data.addProperty("lastLearnDate", last == null ? "" : last.toString());
        data.addProperty("headImage", ex.user == null ? "" : ex.user.profilePicUrl);
        return ex.ok(data);
    }

    /**
     * A practice card (normalPracInfo, crazeInfo) from that type's passages of the practice list's data file: totalCount them,
     * finishCount those the user answered all of (counts), isExperienced once the user started the practice (setUserStat 2
     * basic, 3 craze), and from then textRecommend the first passage not finished (textId, title, source its group,
     * firstParagrath, startBtnStatus 1 once answered in part).
     */
    private static void practice(Exchange ex, JsonObject info, String type, boolean started) throws Exception {
        JsonObject list = ex.server.dataJson(HOST, READ + "getPracTypeMainPageInfo").getAsJsonObject("types").getAsJsonObject(type);
        int finished = 0, total = 0;
        for (JsonElement tab : list.getAsJsonArray("tabs"))
            for (JsonElement group : tab.getAsJsonArray())
                for (JsonElement text : group.getAsJsonObject().getAsJsonArray("items")) {
                    JsonObject item = text.getAsJsonObject();
                    int[] counts = counts(ex, item);
                    total++;
                    if (counts[0] >= item.get("questionsCount").getAsInt()) finished++;
                    else if (started && info.getAsJsonArray("textRecommend").size() == 0) {
                        JsonObject recommend = recommendation(item, group);
                        recommend.addProperty("startBtnStatus", counts[0] > 0 ? 1 : 0);
                        info.getAsJsonArray("textRecommend").add(recommend);
                    }
                }
        info.addProperty("finishCount", finished);
        info.addProperty("totalCount", total);
        info.addProperty("isExperienced", started);
    }

    /**
     * getRecommandQuestions/{type}: the passages of the practice the home's card counts (type 0 the basic, 1 the craze
     * practice, as the data file's cards name it), less those the account removed: textId, title, firstParagrath, source its
     * group, status from the user's answers (counts: 0 none, 1 some, 2 all); isVip the account's.
     */
    private static MockResponse recommended(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        int type = Integer.parseInt(ex.path.substring(ex.path.lastIndexOf('/') + 1)) + 3;
        JsonArray list = new JsonArray();
        for (JsonElement card : ex.server.dataJson(Writing.HOST, Writing.WRITING + "getReadMainPageInfo").getAsJsonObject("data").getAsJsonArray("cards")) {
            if (card.getAsJsonObject().get("type").getAsInt() != type) continue;
            String practice = card.getAsJsonObject().get("practice").getAsString();
            for (JsonElement tab : ex.server.dataJson(HOST, READ + "getPracTypeMainPageInfo").getAsJsonObject("types").getAsJsonObject(practice).getAsJsonArray("tabs"))
                for (JsonElement group : tab.getAsJsonArray())
                    for (JsonElement text : group.getAsJsonObject().getAsJsonArray("items")) {
                        JsonObject item = text.getAsJsonObject();
                        if (ex.user.readingRemoved.containsKey(item.get("textId").getAsString())) continue;
                        JsonObject recommend = recommendation(item, group);
                        recommend.addProperty("status", status(ex, item));
                        list.add(recommend);
                    }
        }
        JsonObject data = new JsonObject();
        data.addProperty("isVip", ex.user.vipKind != null);
        data.add("list", list);
        return ex.ok(data);
    }

    /** A listed passage's state from the user's answers (counts): 0 none, 1 some, 2 all. */
    private static int status(Exchange ex, JsonObject item) {
        int[] counts = counts(ex, item);
        return counts[0] == 0 ? 0 : counts[0] < item.get("questionsCount").getAsInt() ? 1 : 2;
    }

    /**
     * getStartLearningPageInfo/{textId}: the study dialog's passage, from the practice lists (as recommended: source its
     * group, status from the user's answers; once all are answered its reviewInfo, review) or the real question list
     * (allQuestionsPageInfo, as listed), with its realQuesInfo; another textId 404.
     */
    private static MockResponse startLearning(Exchange ex) throws Exception {
        String textId = ex.path.substring(ex.path.lastIndexOf('/') + 1);
        JsonObject listed = passages(ex, (type, item, group) -> {
            if (!item.get("textId").getAsString().equals(textId)) return null;
            JsonObject data = recommendation(item, group);
            data.addProperty("status", status(ex, item));
            data.add("realQuesInfo", item.get("realQuesInfo"));
            if (data.get("status").getAsInt() == 2) data.add("reviewInfo", review(ex, item, group));
            return data;
        });
        if (listed != null) return ex.ok(listed);
        for (JsonElement question : ex.server.dataJson(HOST, READ + "allQuestionsPageInfo").getAsJsonObject("data").getAsJsonArray("questions")) {
            JsonObject data = new JsonObject();
            for (String key : new String[] {"textId", "title", "source", "firstParagrath", "status", "realQuesInfo"}) data.add(key, question.getAsJsonObject().get(key));
            if (data.get("textId").getAsString().equals(textId)) return ex.ok(data);
        }
        return ex.error(200, "404", "没有该题目");
    }

    /** A passage of the practice list as recommended: textId, title, firstParagrath, source its group's name. */
    private static JsonObject recommendation(JsonObject item, JsonElement group) {
        JsonObject recommend = new JsonObject();
        for (String key : new String[] {"textId", "title", "firstParagrath"}) recommend.add(key, item.get(key));
        recommend.add("source", group.getAsJsonObject().get("groupName"));
        return recommend;
    }

    /** removeRecommandQuestion (textId, reason): keeps the passage removed from the account's recommendations, with the reason. */
    private static MockResponse removeRecommended(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        ex.user.readingRemoved.put(ex.param("textId"), ex.param("reason"));
        return ex.ok(new JsonObject());
    }

    /** setReadPlanInfo (targetScore): keeps the account's target; the home's plan card shows it. */
    private static MockResponse setPlan(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        ex.user.readingPlanTarget = ex.param("targetScore");
        return ex.ok(new JsonObject());
    }

    /** setUserStat (type: 1 the class card's teacher asked for, 2 basic, 3 craze practice started): keeps the type for the account. */
    private static MockResponse setStat(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        ex.user.readingStats.add(Integer.parseInt(ex.param("type")));
        return ex.ok(new JsonObject());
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

    /** What a walk over the practice lists makes of a passage (its practice type, item and group); null walks on. */
    private interface Visit {
        JsonObject at(String type, JsonObject item, JsonElement group);
    }

    /** The first non-null visit of the practice lists' passages (getPracTypeMainPageInfo's data file, in order), else null. */
    private static JsonObject passages(Exchange ex, Visit visit) throws Exception {
        for (Map.Entry<String, JsonElement> type : ex.server.dataJson(HOST, READ + "getPracTypeMainPageInfo").getAsJsonObject("types").entrySet())
            for (JsonElement tab : type.getValue().getAsJsonObject().getAsJsonArray("tabs"))
                for (JsonElement group : tab.getAsJsonArray())
                    for (JsonElement text : group.getAsJsonObject().getAsJsonArray("items")) {
                        JsonObject found = visit.at(type.getKey(), text.getAsJsonObject(), group);
                        if (found != null) return found;
                    }
        return null;
    }

    /**
     * A passage's review (the review dialog's HistoryetailBean) from the user's answers to its sets (counts), null before any:
     * textId, title, source its group, firstParagrath, date the day its sets were first answered, total its questionsCount,
     * right, error, empty (unanswered), rightRate (right of total, %), appraiseDesc from those, abilityListChange [] (none kept).
     */
    private static JsonObject review(Exchange ex, JsonObject item, JsonElement group) {
        int[] counts = counts(ex, item);
        if (counts[0] == 0) return null;
        LocalDate day = LocalDate.MAX;
        for (JsonElement set : item.getAsJsonArray("groupIds")) {
            LocalDate first = ex.user.readingAnswerDays.get(set.getAsString());
            if (first != null && first.isBefore(day)) day = first;
        }
        int total = item.get("questionsCount").getAsInt(), error = counts[0] - counts[1], empty = total - counts[0];
        JsonObject review = recommendation(item, group);
        review.addProperty("date", day.toString());
        review.addProperty("total", total);
        review.addProperty("right", counts[1]);
        review.addProperty("error", error);
        review.addProperty("empty", empty);
        review.addProperty("rightRate", Math.round(counts[1] * 100f / total));
        review.addProperty("appraiseDesc", empty > 0 ? "还有【" + empty + "】题未答" : error > 0 ? "答错【" + error + "】题，可重新练习" : "全部答对");
        review.add("abilityListChange", new JsonArray());
        return review;
    }

    /** getHistoryFilterList: the question types (realQuesInfo.quesGroupTypes) of the passages the user answered (quesType); exam, test, passage and topic none (the data files name none). */
    private static MockResponse historyFilters(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        Set<String> types = new LinkedHashSet<>();
        passages(ex, (type, item, group) -> {
            if (counts(ex, item)[0] > 0) for (JsonElement t : item.getAsJsonObject("realQuesInfo").getAsJsonArray("quesGroupTypes")) types.add(t.getAsString());
            return null;
        });
        JsonObject data = new JsonObject();
        for (String key : new String[] {"exam", "test", "passage", "topic"}) data.add(key, new JsonArray());
        data.add("quesType", Exchange.GSON.toJsonTree(types));
        return ex.ok(data);
    }

    /**
     * getHistory (page, pageNum, quesType a JSON list of types, none for all): the passages the user answered (review) of those
     * question types, by the day first answered, newest first: history [{date, quesList [{textId, title, source, rightRate,
     * learnSource: the practice card's, 0 basic, 1 craze}]}], pageNum days a page.
     */
    private static MockResponse history(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonArray asked = Exchange.GSON.fromJson(ex.param("quesType"), JsonArray.class);
        Map<String, Integer> sources = new HashMap<>();
        for (JsonElement card : ex.server.dataJson(Writing.HOST, Writing.WRITING + "getReadMainPageInfo").getAsJsonObject("data").getAsJsonArray("cards"))
            if (card.getAsJsonObject().has("practice")) sources.put(card.getAsJsonObject().get("practice").getAsString(), card.getAsJsonObject().get("type").getAsInt() - 3);
        Map<String, JsonArray> days = new TreeMap<>(Comparator.reverseOrder());
        passages(ex, (type, item, group) -> {
            JsonObject review = review(ex, item, group);
            boolean shown = asked == null || asked.size() == 0;
            if (!shown) for (JsonElement t : item.getAsJsonObject("realQuesInfo").getAsJsonArray("quesGroupTypes")) shown |= asked.contains(t);
            if (review == null || !shown) return null;
            JsonObject row = new JsonObject();
            for (String key : new String[] {"textId", "title", "source", "rightRate"}) row.add(key, review.get(key));
            row.addProperty("learnSource", sources.get(type));
            days.computeIfAbsent(review.get("date").getAsString(), d -> new JsonArray()).add(row);
            return null;
        });
        int size = Integer.parseInt(ex.param("pageNum"));
        JsonArray history = new JsonArray();
        days.entrySet().stream().skip((Integer.parseInt(ex.param("page")) - 1L) * size).limit(size).forEach(e -> {
            JsonObject day = new JsonObject();
            day.addProperty("date", e.getKey());
            day.add("quesList", e.getValue());
            history.add(day);
        });
        JsonObject data = new JsonObject();
        data.add("history", history);
        return ex.ok(data);
    }

    /** getHistoryDetail/{date}/{textId}: the passage's review (review) of the user's record of that day; another 404. */
    private static MockResponse historyDetail(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        String[] parts = ex.path.substring((READ + "getHistoryDetail/").length()).split("/");
        JsonObject review = parts.length < 2 ? null : passages(ex, (type, item, group) -> {
            JsonObject r = item.get("textId").getAsString().equals(parts[1]) ? review(ex, item, group) : null;
            return r != null && r.get("date").getAsString().equals(parts[0]) ? r : null;
        });
        return review == null ? ex.error(200, "404", "没有该记录") : ex.ok(review);
    }
}
