// Part of the stand-in for the app's own servers (see StubServer): the IELTS answers each signed-in user liked
// (giveLikeToIeltsUAnswer / resetLikeToIeltsUAnswer), listed newest first by getIeltsAnswerSelfLikeRecord (我的点赞);
// and a sink for the crash reports of the Bugly SDK (android.bugly.qq.com/rqd/async), read and answered with that
// served SDK's own package classes (a gzip'd UniPacket whose "detail" is the request or the answer).
// getCustomerServiceInfo (联系客服) is its data file: the answer is the same for everyone.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.bugly.proguard.am;
import com.tencent.bugly.proguard.an;
import com.tencent.bugly.proguard.d;
import com.tencent.bugly.proguard.z;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/** One per server: each user's liked answers (id -> time liked, oldest first) and the crash reports received. */
final class Profile {
    private static final String JIJING = "/services/ieltsJijing/v1/ielts/";
    private final Map<Long, Map<String, Long>> liked = new ConcurrentHashMap<>();
    /** Each upload's command and its package's buffer (the reports it carries), oldest first. */
    final List<Map.Entry<Integer, byte[]>> crashReports = Collections.synchronizedList(new ArrayList<>());

    void register(StubServer server) {
        server.handle("api.example", JIJING + "giveLikeToIeltsUAnswer", ex -> like(ex, true));
        server.handle("api.example", JIJING + "resetLikeToIeltsUAnswer", ex -> like(ex, false));
        server.handle("api.example", JIJING + "getIeltsAnswerSelfLikeRecord", this::likeRecord);
        server.handle("android.bugly.qq.com", "/rqd/async", this::crashReport);
    }

    private Map<String, Long> likedBy(Accounts.User user) {
        return liked.computeIfAbsent(user.userId, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    /** userAnswerId: likes the answer for the user, or takes the like back. */
    private MockResponse like(Exchange ex, boolean give) {
        if (ex.user == null) return ex.signInNeeded();
        String id = ex.param("userAnswerId");
        if (give) likedBy(ex.user).putIfAbsent(id, System.currentTimeMillis()); else likedBy(ex.user).remove(id);
        JsonObject data = new JsonObject();
        data.addProperty("likeStatus", give ? 1 : 0);
        return ex.ok(data);
    }

    /** The answer with its count of likers (likeNum) and whether the user liked it (selfLikeStatus). */
    JsonObject withLikes(Accounts.User user, JsonObject answer) {
        String id = answer.get("userAnswerId").getAsString();
        answer.addProperty("likeNum", liked.values().stream().filter(m -> m.containsKey(id)).count());
        answer.addProperty("selfLikeStatus", likedBy(user).containsKey(id) ? 1 : 0);
        return answer;
    }

    /** currentPage (from 1), pageSize: the answers the user liked, newest first, each with its count of likers, recording and question. */
    private MockResponse likeRecord(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        List<Map.Entry<String, Long>> mine;
        synchronized (likedBy(ex.user)) {
            mine = new ArrayList<>(likedBy(ex.user).entrySet());
        }
        Collections.reverse(mine);
        int size = Integer.parseInt(ex.param("pageSize"));
        int from = Math.min(mine.size(), (Integer.parseInt(ex.param("currentPage")) - 1) * size);
        JsonArray answers = new JsonArray();
        for (Map.Entry<String, Long> e : mine.subList(from, Math.min(mine.size(), from + size))) {
            JsonObject kept = ex.server.questionBank.answer(e.getKey()), answer = kept == null ? new JsonObject() : kept.deepCopy();
            answer.addProperty("userAnswerId", Integer.parseInt(e.getKey()));
            answer.addProperty("profilePicUrl", ex.user.profilePicUrl); // 点赞来源者头像: the liker's
            answer.addProperty("likeCreatedAt", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(e.getValue()));
            JsonObject question = kept == null ? null : QuestionBank.byId(QuestionBank.bank(ex), kept.get("questionId").getAsString());
            answer.add("questionInfo", question == null ? new JsonObject() : question);
            answers.add(withLikes(ex.user, answer));
        }
        JsonObject data = new JsonObject();
        data.add("answers", answers);
        return ex.ok(data);
    }

    /** Keeps the upload's package and answers its command with result 0, as the SDK checks (status, Bugly-Version). */
    private MockResponse crashReport(Exchange ex) {
        byte[] sent = z.b(ex.request.getBody().clone().readByteArray(), 2);
        d packet = new d();
        packet.c();
        packet.a("utf-8");
        packet.a(sent);
        am request = (am) packet.b("detail", new am());
        crashReports.add(new java.util.AbstractMap.SimpleEntry<>(request.g, request.h));
        an answer = new an();
        answer.b = request.g;
        return new MockResponse().addHeader("status", "0").addHeader("Bugly-Version", "bugly/3.4.4")
                .setBody(new Buffer().write(z.a(com.tencent.bugly.proguard.a.a((Object) answer), 2)));
    }
}
