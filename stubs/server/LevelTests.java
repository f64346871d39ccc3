// Part of the stand-in for the app's own servers (see StubServer): the reading and writing plans' level tests each account
// handed in (their self evaluations, scored from the options chosen), shown on the plan homes' level test card and listed
// by getEvaluationReportList (Reading, Writing); the last one gives the plan homes' score and abilities. Also what both plan
// homes build alike: the plan card from the account's target, the catalog (menu), the account's membership and the class
// card's teacher.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.function.DoubleFunction;

import okhttp3.mockwebserver.MockResponse;

final class LevelTests {
    private LevelTests() {
    }

    /**
     * A self evaluation handed in (evaId), kept last in the account's tests: its questions (quesId, options) and the option
     * index chosen for each answered one (answers {quesId, index}); each answer counts as its share of the way from the first
     * option to the last, the score their mean from 4 to 9 to the half band (Writing.band), "阅读"/"写作" the subject.
     */
    static void handIn(List<JsonObject> tests, int evaId, JsonArray questions, List<String[]> answers, String subject) {
        double shares = 0;
        int counted = 0;
        for (String[] answer : answers)
            for (JsonElement q : questions) {
                if (!q.getAsJsonObject().get("quesId").getAsString().equals(answer[0])) continue;
                int options = Exchange.GSON.fromJson(q.getAsJsonObject().get("options").getAsString(), JsonArray.class).size();
                shares += options < 2 ? 0 : Math.min(Integer.parseInt(answer[1]), options - 1) / (double) (options - 1);
                counted++;
            }
        double band = Writing.band(4 + 5 * (counted == 0 ? 0 : shares / counted));
        JsonObject test = new JsonObject();
        test.addProperty("evaId", evaId);
        test.addProperty("evaType", 0);
        test.addProperty("date", LocalDate.now().toString());
        test.addProperty("score", String.valueOf(band));
        test.addProperty("desc", "自我测评：" + subject + "水平约" + band + "分");
        tests.add(test);
    }

    /**
     * The tests newest first (evaId, evaType 0 self evaluation, score, date, desc), each with its four abilities (the score,
     * on the reader's scale: ability gives it for a band).
     */
    static JsonArray evaList(List<JsonObject> tests, DoubleFunction<String> ability) {
        JsonArray list = new JsonArray();
        for (int i = tests.size() - 1; i >= 0; i--) {
            JsonObject test = tests.get(i).deepCopy();
            JsonArray abilities = new JsonArray();
            for (int k = 0; k < 4; k++) abilities.add(ability.apply(test.get("score").getAsDouble()));
            test.add("abilityList", abilities);
            list.add(test);
        }
        return list;
    }

    /** The plan home's level test card (evaluationInfo): leftTimes its totalTimes less the tests of this month, evaList as above. */
    static void card(JsonObject evaluationInfo, List<JsonObject> tests, DoubleFunction<String> ability) {
        String month = LocalDate.now().toString().substring(0, 7);
        long taken = tests.stream().filter(t -> t.get("date").getAsString().startsWith(month)).count();
        evaluationInfo.addProperty("leftTimes", Math.max(0, evaluationInfo.get("totalTimes").getAsInt() - taken));
        evaluationInfo.add("evaList", evaList(tests, ability));
    }

    /**
     * The plan home's score from the last test (the data file's none before any): curScore and cardInfo.planInfo.curScore
     * its band, lastEvaluationDate its date, abilityList its four abilities on the homes' 0..1000 scale (Reading.ability) and
     * abilityIndex their mean.
     */
    static void score(JsonObject data, List<JsonObject> tests) {
        if (tests.isEmpty()) return;
        JsonObject last = evaList(tests.subList(tests.size() - 1, tests.size()), Reading::ability).get(0).getAsJsonObject();
        JsonArray abilities = new JsonArray();
        int sum = 0;
        for (JsonElement a : last.getAsJsonArray("abilityList")) {
            abilities.add(a.getAsInt());
            sum += a.getAsInt();
        }
        data.add("curScore", last.get("score"));
        data.getAsJsonObject("cardInfo").getAsJsonObject("planInfo").add("curScore", last.get("score"));
        data.add("lastEvaluationDate", last.get("date"));
        data.add("abilityList", abilities);
        data.addProperty("abilityIndex", Math.round(sum / (float) abilities.size()));
    }

    /** The plan card (planInfo) once a target was sent (null: left unplanned): isPlaned, score, and admitDesc, desc of its tips entry. */
    static void plan(JsonObject planInfo, String target) {
        if (target == null) return;
        planInfo.addProperty("isPlaned", true);
        planInfo.addProperty("score", target);
        for (JsonElement tip : planInfo.getAsJsonArray("tips")) {
            if (!tip.getAsJsonObject().get("score").getAsString().equals(target)) continue;
            planInfo.add("admitDesc", tip.getAsJsonObject().get("admitDesc"));
            planInfo.add("desc", tip.getAsJsonObject().get("desc"));
        }
    }

    /** The catalog (menu, the cards' titles in order): each card finished as given, unlocked once the one before it is finished (the first always). */
    static void menu(JsonArray menu, boolean... finished) {
        for (int i = 0; i < menu.size(); i++) {
            menu.get(i).getAsJsonObject().addProperty("hasUnlocked", i == 0 || finished[i - 1]);
            menu.get(i).getAsJsonObject().addProperty("hasFinished", finished[i]);
        }
    }

    /** The account's membership as the homes read it: isVip, pastDate (a year from today for a VIP, else none) and vipType its kind. */
    static void membership(JsonObject data, Accounts.User user) {
        String kind = user == null ? null : user.vipKind;
        data.addProperty("isVip", kind != null);
        data.addProperty("pastDate", kind == null ? "" : LocalDate.now().plusYears(1).toString());
        if (kind != null && kind.matches("\\d+")) data.addProperty("vipType", Integer.parseInt(kind));
    }

    /**
     * writing/getTeacherInfo and ieltsRead/getTeacherInfo, the class cards' 添加老师: teacherInfo with the plans' teacher's
     * WeChat (wxCode, wxImg a files.example placeholder) and class code (groupCode), isJoined as the class cards' (false:
     * joining is with the teacher, off the app).
     */
    static MockResponse teacher(Exchange ex) {
        JsonObject teacher = new JsonObject();
        teacher.addProperty("isJoined", false);
        teacher.addProperty("wxCode", "xj-plan-teacher");
        teacher.addProperty("wxImg", "https://files.example/teacher/plan-wechat.png");
        teacher.addProperty("groupCode", "XJ2026");
        JsonObject data = new JsonObject();
        data.add("teacherInfo", teacher);
        return ex.ok(data);
    }
}
