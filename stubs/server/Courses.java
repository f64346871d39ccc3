// Part of the stand-in for the app's own servers (see StubServer): the courses tab (the account's own courses, the
// paged open classes), the oral course's detail, part results and likes, the camp study home, the AI course catalogue
// and topics, joining a class or its replay, the English story entry (join form and its schools, works read back), and the
// A-Level videos (their detail and the VOD play-info server's answer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

/**
 * One per server. A course counts as the account's own when a test called {@code setPurchased(account, "course:<id>")}
 * or, for a free class, when the account joined it (joinCourseImmediately).
 */
final class Courses {
    private static final String APP = "www.service.example";
    private static final String LIVE = "/app/v3/liveCourse/";
    private static final String AI = "/app/v3/AICourse/";
    private static final String STORY = "/app/v3/englishStory/";
    /** course id -> accounts that like it (setCourseLike). */
    private final Map<String, Set<String>> likes = new ConcurrentHashMap<>();
    /** account -> "courseId.partId" -> the part's score (getCoursePartCallback). */
    private final Map<String, Map<String, Double>> parts = new ConcurrentHashMap<>();
    /** account -> "activityId" -> the join form it sent (v3/englishStory/join). */
    private final Map<String, Map<String, JsonObject>> joins = new ConcurrentHashMap<>();
    /** psign handed out by getVideoDetailById -> the video's fileId. */
    private final Map<String, String> playSigns = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        Courses c = new Courses();
        server.handle(APP, "/app/v3/MyCourse/allMyCourses", c::allMyCourses);
        server.handle(APP, "/app/v3/MyCourse/getMyCourses", c::myCourses);
        server.handle(APP, LIVE + "getCoursesList", c::coursesList);
        server.handle(APP, LIVE + "joinCourseImmediately", c::join);
        server.handle(APP, LIVE + "getLivingPageInfo", Courses::livingPage);
        server.handle(APP, LIVE + "notifyInRoom", Courses::roomNotice);
        server.handle(APP, LIVE + "notifyLeaveRoom", Courses::roomNotice);
        server.handle(APP, LIVE + "getCommentsByTimeRange", Courses::roomComments);
        server.handle(APP, LIVE + "checkCourseStatus", c::courseStatus);
        server.handle(APP, LIVE + "getCourseInfoById", c::courseInfo);
        server.handle(APP, LIVE + "getCourseDistributionOfDay", ex -> {
            JsonObject body = ex.base();
            body.getAsJsonObject("data").add("courses", liveCourses(ex, "getCourseDistributionOfDay"));
            return ex.json(body);
        });
        server.handle(APP, "/app/getCoursesByLevel", c::coursesByLevel);
        server.handle(APP, "/app/getCourseDetailById", c::courseDetail);
        server.handle(APP, "/app/setCourseLike", c::like);
        server.handle(APP, "/app/getCoursePartCallback", c::partCallback);
        server.handle(APP, AI + "getCoursePartCallback", c::partCallback); // the oral course's parts two and four, an AI course's one, three, five
        server.handle("www.app-server.example", "/service/getUserRankList", c::rankList); // iTalk's week ranking and its share card
        server.handle("www.app-server.example", "/service/getRankSharingInfo", c::rankSharing);
        server.handle(APP, "/app/v2/oralEnglishClass/getInvateInfo", c::invite);
        server.handle(APP, "/app/v2/curriculums/curriculumMainInfo", c::curriculum);
        server.handle(APP, AI + "getCourseList", Courses::aiCourseList);
        server.handle(APP, AI + "getDirectoryInfo", c::aiDirectory);
        server.handle(APP, AI + "getDetailOfCourse", c::aiDirectory);
        server.handle(APP, AI + "getTopicInfo", c::aiTopic);
        server.handle(APP, AI + "getTextChoisePageInfo", Courses::aiListening);
        server.handle(APP, STORY + "join", c::storyJoin);
        server.handle(APP, STORY + "getJoinInfo", c::storyJoinInfo);
        server.handle(APP, STORY + "getEnglishMainPageInfo", c::storyMainPage);
        server.handle(APP, STORY + "getSchoolsInArea", Courses::schoolsInArea);
        server.handle(APP, "/app/v3/video/getVideoDetailById", c::videoDetail);
        server.handle("playvideo.qcloud.com", "/getplayinfo/v4", c::playInfo);
    }

    private static String last(Exchange ex) {
        return ex.path.substring(ex.path.lastIndexOf('/') + 1);
    }

    private static boolean owns(Exchange ex, Object courseId) {
        return ex.user != null && ex.user.purchases.contains("course:" + courseId);
    }

    /** The open and boutique classes (data file of getCoursesList), each with the account's purchaseStatus. */
    private static JsonArray liveCourses(Exchange ex) throws Exception {
        return liveCourses(ex, "getCoursesList");
    }

    /** The classes of a list's data file (getCoursesList, the calendar's getCourseDistributionOfDay) with the account's purchaseStatus. */
    private static JsonArray liveCourses(Exchange ex, String list) throws Exception {
        JsonArray all = ex.server.dataJson(APP, LIVE + list).getAsJsonObject("data").getAsJsonArray("courses");
        for (JsonElement e : all) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("purchaseStatus", owns(ex, c.get("courseId").getAsString()) ? 1 : 0);
        }
        return all;
    }

    /** The AI courses (data file of v3/AICourse/getCourseList), each with isBought from the account's purchases. */
    private static JsonArray aiCourses(Exchange ex) throws Exception {
        JsonArray all = new JsonArray();
        for (JsonElement group : ex.server.dataJson(APP, AI + "getCourseList").getAsJsonObject("data").getAsJsonArray("courseList")) {
            for (JsonElement e : group.getAsJsonObject().getAsJsonArray("courses")) {
                e.getAsJsonObject().addProperty("isBought", owns(ex, e.getAsJsonObject().get("courseId").getAsString()));
                all.add(e);
            }
        }
        return all;
    }

    /** The AI tab's course groups (data file), each course bought only as the account's purchases say. */
    private static MockResponse aiCourseList(Exchange ex) throws Exception {
        JsonObject body = ex.base();
        for (JsonElement group : body.getAsJsonObject("data").getAsJsonArray("courseList")) {
            for (JsonElement e : group.getAsJsonObject().getAsJsonArray("courses")) {
                e.getAsJsonObject().addProperty("isBought", owns(ex, e.getAsJsonObject().get("courseId").getAsString()));
            }
        }
        return ex.json(body);
    }

    private static JsonArray owned(Exchange ex, JsonArray courses, boolean excellent, boolean bought) {
        JsonArray out = new JsonArray();
        for (JsonElement e : courses) {
            JsonObject c = e.getAsJsonObject();
            boolean isExcellent = c.has("excellent") && c.get("excellent").getAsBoolean();
            boolean own = c.has("isBought") ? c.get("isBought").getAsBoolean() : c.get("purchaseStatus").getAsInt() == 1;
            if (isExcellent == excellent && own == bought) out.add(c);
        }
        return out;
    }

    private static JsonObject section(int type, String key, JsonArray courses) {
        JsonObject s = new JsonObject();
        s.addProperty("type", type);
        s.add(key, courses);
        return s;
    }

    /** 我的课程: the account's open classes (type 0), AI courses (1) and boutique classes (2); the rest recommended. */
    private MockResponse allMyCourses(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonArray live = liveCourses(ex), ai = aiCourses(ex);
        JsonArray mine = new JsonArray();
        JsonArray open = owned(ex, live, false, true), aiOwn = owned(ex, ai, false, true), best = owned(ex, live, true, true);
        if (open.size() > 0) mine.add(section(0, "liveCourses", open));
        if (aiOwn.size() > 0) mine.add(section(1, "courses", aiOwn));
        if (best.size() > 0) mine.add(section(2, "liveCourses", best));
        JsonArray recommend = new JsonArray();
        for (JsonElement c : owned(ex, ai, false, false)) {
            JsonObject r = new JsonObject();
            r.addProperty("type", 1);
            r.add("course", c);
            recommend.add(r);
        }
        JsonObject courses = new JsonObject();
        courses.add("myCourses", mine);
        courses.add("recommendCourses", recommend);
        JsonObject data = new JsonObject();
        data.add("courses", courses);
        data.addProperty("h5Url", "https://www.service.example/h5/aiCourse.html");
        data.addProperty("selfWebviewUrl", "https://www.service.example/h5/liveDetail.html");
        data.addProperty("shareUrl", "https://www.service.example/h5/liveShare.html");
        return ex.ok(data);
    }

    /** 我的 -> 我的课程, by the form's type: 0 open classes, 1 AI courses, 2 boutique classes (all the account's own). */
    private MockResponse myCourses(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject data = new JsonObject();
        String type = String.valueOf(ex.param("type"));
        if ("1".equals(type)) {
            data.add("learningCourses", owned(ex, aiCourses(ex), false, true));
            data.add("finishedCourses", new JsonArray());
        } else if ("2".equals(type)) {
            JsonArray learning = new JsonArray(), finished = new JsonArray();
            for (JsonElement c : owned(ex, liveCourses(ex), true, true)) {
                (c.getAsJsonObject().get("status").getAsInt() == 5 ? finished : learning).add(c);
            }
            data.add("learningCoursesInfo", section(2, "liveCourses", learning));
            data.add("finishedCoursesInfo", section(2, "liveCourses", finished));
        } else {
            data.add("myCourses", owned(ex, liveCourses(ex), false, true));
            data.addProperty("selfWebviewUrl", "https://www.service.example/h5/liveDetail.html");
            data.addProperty("shareUrl", "https://www.service.example/h5/liveShare.html");
        }
        return ex.ok(data);
    }

    /** .../getCoursesList/{pageSize}/{currentPage}: that page (from 1) of the open classes. */
    private MockResponse coursesList(Exchange ex) throws Exception {
        String[] p = ex.path.split("/");
        int size = Integer.parseInt(p[p.length - 2]), page = Integer.parseInt(p[p.length - 1]);
        JsonArray open = new JsonArray();
        for (JsonElement c : liveCourses(ex)) if (!c.getAsJsonObject().has("excellent")) open.add(c);
        JsonArray pageOf = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(open.size(), page * size); i++) pageOf.add(open.get(i));
        JsonObject data = ex.server.dataJson(APP, LIVE + "getCoursesList").getAsJsonObject("data");
        data.add("courses", pageOf);
        return ex.ok(data);
    }

    /** .../getLivingPageInfo/{id}[/{aiCourseId}]: the room (data file) with that class's title, teacher, replay address and courseware from the class list. */
    private static MockResponse livingPage(Exchange ex) throws Exception {
        JsonObject body = ex.base();
        String id = ex.path.substring((LIVE + "getLivingPageInfo/").length()).split("/")[0];
        JsonObject course = liveCourse(ex, id);
        if (course == null) return ex.error(200, "404", "no such course: " + id);
        JsonObject room = body.getAsJsonObject("data").getAsJsonObject("course");
        room.add("recordResourseUrl", course.get("recordResourseUrl"));
        room.add("name", course.get("name"));
        room.getAsJsonObject("shareSetting").add("title", course.get("name"));
        room.getAsJsonObject("courseSetting").add("coursewareInfos", course.get("coursewareInfos"));
        JsonArray teachers = course.getAsJsonArray("teacherSetting");
        teachers.get(0).getAsJsonObject().addProperty("isMain", true);
        room.getAsJsonObject("teacherSetting").add("teahers", teachers);
        return ex.json(body);
    }

    /** .../notifyInRoom|notifyLeaveRoom/{id}[/{isDurPlayback}]: taken for a class of the lists. */
    private static MockResponse roomNotice(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        String id = ex.path.substring(ex.path.indexOf("Room/") + 5).split("/")[0];
        return liveCourse(ex, id) == null ? ex.error(200, "404", "no such course: " + id) : ex.ok(new JsonObject());
    }

    /** getCommentsByTimeRange (courseId, startPoint, endPoint: ms from the class start): the room's comments in that range, those before the start at 0. */
    private static MockResponse roomComments(Exchange ex) throws Exception {
        if (liveCourse(ex, String.valueOf(ex.param("courseId"))) == null) return ex.error(200, "404", "no such course: " + ex.param("courseId"));
        JsonObject room = ex.server.dataJson(APP, LIVE + "getLivingPageInfo").getAsJsonObject("data");
        LocalDateTime start = LocalDateTime.parse(room.getAsJsonObject("course").get("fromTime").getAsString().replace(' ', 'T'));
        long from = Long.parseLong(ex.param("startPoint")), to = Long.parseLong(ex.param("endPoint"));
        JsonArray comments = new JsonArray();
        for (JsonElement e : room.getAsJsonArray("commentsLast")) {
            JsonObject c = e.getAsJsonObject();
            long at = Math.max(0, Duration.between(start, LocalDateTime.parse(c.get("time").getAsString().replace(' ', 'T'))).toMillis());
            c.addProperty("timelongFromStart", at);
            if (at >= from && at < to) comments.add(c);
        }
        JsonObject data = new JsonObject();
        data.add("comments", comments);
        return ex.ok(data);
    }

    /** The class of that id in the courses tab's list or the calendar's, or null. */
    private static JsonObject liveCourse(Exchange ex, String id) throws Exception {
        JsonArray all = liveCourses(ex);
        all.addAll(liveCourses(ex, "getCourseDistributionOfDay"));
        for (JsonElement e : all) if (e.getAsJsonObject().get("courseId").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** .../joinCourseImmediately/{id}: a free class (or its replay) joins the account; a paid one only when bought. */
    private MockResponse join(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        String id = last(ex);
        JsonObject c = liveCourse(ex, id);
        if (c == null) return ex.error(200, "404", "no such course: " + id);
        if (c.get("price").getAsDouble() > 0 && !owns(ex, id)) return ex.error(200, "403", "请先购买课程");
        ex.user.purchases.add("course:" + id);
        return ex.ok(new JsonObject());
    }

    /** .../checkCourseStatus/{id}: whether the account has the class (bought or joined), and its detail page. */
    private MockResponse courseStatus(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        String id = last(ex);
        if (liveCourse(ex, id) == null) return ex.error(200, "404", "no such course: " + id);
        JsonObject d = new JsonObject();
        d.addProperty("purchaseStatus", owns(ex, id) ? 1 : 0);
        d.add("selfWebviewUrl", ex.server.dataJson(APP, LIVE + "getCoursesList").getAsJsonObject("data").get("selfWebviewUrl"));
        return ex.ok(d);
    }

    /** .../getCourseInfoById/{id}: the class of the lists (its teacher's name and picture) in its data file's shape, with the account's purchaseStatus. */
    private MockResponse courseInfo(Exchange ex) throws Exception {
        String id = last(ex);
        JsonObject c = liveCourse(ex, id);
        if (c == null) return ex.error(200, "404", "no such course: " + id);
        JsonObject body = ex.base();
        JsonObject d = body.getAsJsonObject("data");
        for (String f : new String[] {"status", "fromTime", "toTime", "price", "purchaseStatus", "recordResourseUrl"}) d.add(f, c.get(f));
        d.add("liveCourseName", c.get("name"));
        JsonObject teacher = c.getAsJsonArray("teacherSetting").get(0).getAsJsonObject();
        d.add("teacherName", teacher.get("name"));
        d.add("teacherProfilePicUrl", teacher.get("profilePicUrl"));
        return ex.json(body);
    }

    /** The oral course of that id in the level list (data file of getCoursesByLevel), with its level's target. */
    private static JsonObject oralCourse(Exchange ex, String id) throws Exception {
        for (JsonElement level : ex.server.dataJson(APP, "/app/getCoursesByLevel").getAsJsonObject("data").getAsJsonArray("courseList")) {
            for (JsonElement c : level.getAsJsonObject().getAsJsonArray("courses")) {
                if (c.getAsJsonObject().get("courseId").getAsString().equals(id)) {
                    JsonObject course = c.getAsJsonObject();
                    course.addProperty("level", level.getAsJsonObject().get("level").getAsString());
                    course.addProperty("target", level.getAsJsonObject().get("target").getAsString());
                    return course;
                }
            }
        }
        return null;
    }

    /** Whether the account may study the oral course: the data file's free ones, all of them once it bought the oral course. */
    private static boolean allowVisited(Exchange ex, JsonObject course) {
        return course.get("isAllowVisited").getAsBoolean() || ex.user != null && ex.user.purchases.contains("oralEnglishClass");
    }

    /**
     * getCoursesByLevel: the levels' oral courses (data file), each open as allowVisited says and with the account's part
     * scores (getCoursePartCallback): studyStatus "1" and studyProgress (20 a part) once it began, "2" and courseScore (the
     * five parts' mean) once it finished.
     */
    private MockResponse coursesByLevel(Exchange ex) throws Exception {
        JsonObject body = ex.base();
        Map<String, Double> scores = ex.user == null ? Map.of() : parts.getOrDefault(ex.user.account, Map.of());
        for (JsonElement level : body.getAsJsonObject("data").getAsJsonArray("courseList")) {
            for (JsonElement e : level.getAsJsonObject().getAsJsonArray("courses")) {
                JsonObject c = e.getAsJsonObject();
                c.addProperty("isAllowVisited", allowVisited(ex, c));
                int done = 0;
                double sum = 0;
                for (Double s; done < 5 && (s = scores.get(c.get("courseId").getAsString() + "." + (done + 1))) != null; done++) sum += s;
                if (done == 0) continue;
                c.addProperty("studyStatus", done == 5 ? "2" : "1");
                c.addProperty("studyProgress", String.valueOf(done * 20));
                if (done == 5) c.addProperty("courseScore", Math.round(sum / 5 * 10) / 10.0);
            }
        }
        return ex.json(body);
    }

    /** .../getCourseDetailById/{id}: the course, its likes, and the account's part scores (20% a finished part). */
    private MockResponse courseDetail(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        String id = last(ex);
        JsonObject course = oralCourse(ex, id);
        if (course == null) return ex.error(200, "404", "no such course: " + id);
        Map<String, Double> scores = parts.getOrDefault(ex.user.account, Map.of());
        Set<String> liked = likes.getOrDefault(id, Set.of());
        JsonObject d = new JsonObject();
        d.addProperty("courseId", id);
        d.addProperty("level", course.get("level").getAsString());
        d.addProperty("content", course.get("title").getAsString());
        d.addProperty("target", course.get("target").getAsString() + ": " + course.get("topic").getAsString());
        d.addProperty("horizontalImage", "https://files.example/courses/" + id + "-h.png");
        d.addProperty("verticalImage", "https://files.example/courses/" + id + "-v.png");
        d.addProperty("likedCount", String.valueOf(liked.size()));
        d.addProperty("isLiked", liked.contains(ex.user.account));
        d.addProperty("isAllowVisited", allowVisited(ex, course));
        int done = 0, finishedBy = 0;
        for (int part = 1; part <= 5; part++) {
            Double s = scores.get(id + "." + part);
            if (s == null) break;
            d.addProperty("part" + part + "Score", s);
            done++;
        }
        for (Map<String, Double> other : parts.values()) if (other.containsKey(id + ".5")) finishedBy++;
        d.addProperty("finishedCount", String.valueOf(finishedBy));
        d.addProperty("studyProgress", String.valueOf(done * 20));
        return ex.ok(d);
    }

    /** .../setCourseLike/{id}: the account likes the course (a second call takes the like back). */
    private MockResponse like(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        Set<String> liked = likes.computeIfAbsent(last(ex), k -> ConcurrentHashMap.newKeySet());
        if (!liked.remove(ex.user.account)) liked.add(ex.user.account);
        return ex.ok(new JsonObject());
    }

    /**
     * A lesson part's answers (courseId, partId, and the answers as JSON: practice, sentences and dialog, or userAnswers
     * and answers): the part's score is the mean of the answers' scores (see overall), kept for the account; the answer
     * reports it.
     */
    private MockResponse partCallback(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        String courseId = ex.param("courseId"), partId = ex.param("partId");
        if (courseId == null || partId == null) return ex.error(200, "400", "courseId and partId are needed");
        double[] sum = {0, 0};
        for (String f : new String[] {"practice", "sentences", "dialog", "userAnswers", "answers"}) {
            if (ex.param(f) != null) overall(new JsonParser().parse(ex.param(f)), sum);
        }
        double score = sum[1] == 0 ? 0 : Math.round(sum[0] / sum[1] * 10) / 10.0;
        parts.computeIfAbsent(ex.user.account, k -> new ConcurrentHashMap<>()).put(courseId + "." + partId, score);
        JsonObject d = new JsonObject();
        d.addProperty("score", String.valueOf(score));
        d.addProperty("status", "1");
        if (ex.param("sentences") != null) partOneReport(ex, d, courseId + "." + partId, score);
        return ex.ok(d);
    }

    /**
     * Part one's report from its read sentences (type "0") and dialog lines ("1"): the means of 准确度, 流利度 and 重音
     * (scoreProNoAccent, scoreProFluency, scoreProStress), the best and worst answer (score, sentence, type, sentenceId),
     * the share of the accounts that handed this part in who scored lower, and a word on the score.
     */
    private void partOneReport(Exchange ex, JsonObject d, String part, double score) {
        String[] pro = {"scoreProNoAccent", "scoreProFluency", "scoreProStress"}, names = {"accuracy", "fluency", "stress"};
        double[][] sums = new double[3][2];
        for (String type : new String[] {"0", "1"}) {
            JsonElement list = new JsonParser().parse(String.valueOf(ex.param(type.equals("0") ? "sentences" : "dialog")));
            for (JsonElement e : list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
                JsonObject a = e.getAsJsonObject();
                for (int i = 0; i < 3; i++) if (a.has(pro[i])) number(a.get(pro[i]), sums[i]);
                double[] s = {0, 0};
                overall(a, s);
                if (s[1] == 0) continue;
                double v = Math.round(s[0] / s[1] * 10) / 10.0;
                if (!d.has("max") || v > d.get("max").getAsDouble()) answer(d, "max", v, a, type);
                if (!d.has("min") || v < d.get("min").getAsDouble()) answer(d, "min", v, a, type);
            }
        }
        for (int i = 0; i < 3; i++) d.addProperty(names[i], String.valueOf(sums[i][1] == 0 ? 0 : Math.round(sums[i][0] / sums[i][1] * 10) / 10.0));
        long held = parts.values().stream().filter(m -> m.containsKey(part)).count();
        long lower = parts.values().stream().filter(m -> m.containsKey(part) && m.get(part) < score).count();
        d.addProperty("percent", lower * 100 / held + "%");
        d.addProperty("info", score >= 4 ? "发音很棒，继续保持！" : score >= 3 ? "读得不错，再注意流利度和重音。" : "多听原音，再跟读几遍吧。");
    }

    /** An account's stars in the spoken ranking: its lesson parts' scores (0..5, getCoursePartCallback) summed. */
    private double stars(String account) {
        return parts.getOrDefault(account, Map.of()).values().stream().mapToDouble(Double::doubleValue).sum();
    }

    private long rank(String account) {
        return 1 + parts.keySet().stream().filter(a -> stars(a) > stars(account)).count();
    }

    private JsonObject rankRow(Accounts.User user) {
        JsonObject row = new JsonObject();
        row.addProperty("nickname", user.nickname);
        row.addProperty("profilePicUr", user.profilePicUrl);
        row.addProperty("score", String.valueOf(Math.round(stars(user.account) * 10) / 10.0));
        return row;
    }

    /** getUserRankList: the five accounts with the most stars (the user counted in) and the user's own row with its rank. */
    private MockResponse rankList(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        Set<String> ranked = new HashSet<>(parts.keySet());
        ranked.add(ex.user.account);
        JsonArray top = new JsonArray();
        ranked.stream().sorted(Comparator.comparingDouble(a -> -stars(a))).limit(5).forEach(a -> top.add(rankRow(ex.server.accounts.byAccount(a))));
        JsonObject mine = rankRow(ex.user);
        mine.addProperty("rank", String.valueOf(rank(ex.user.account)));
        JsonObject data = new JsonObject();
        data.add("myInfo", mine);
        data.add("topUsers", top);
        return ex.ok(data);
    }

    /** getRankSharingInfo: the user's rank, this week (Monday to Sunday) and the parts it handed in (kept without dates: all this week's). */
    private MockResponse rankSharing(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        JsonObject data = new JsonObject();
        data.addProperty("rank", String.valueOf(rank(ex.user.account)));
        data.addProperty("weekStartDate", monday.toString());
        data.addProperty("weekEndDate", monday.plusDays(6).toString());
        data.addProperty("weekStageCount", parts.getOrDefault(ex.user.account, Map.of()).size());
        data.addProperty("totalStageCount", parts.getOrDefault(ex.user.account, Map.of()).size());
        return ex.ok(data);
    }

    /** Sets the report's best ("max") or worst ("min") answer. */
    private static void answer(JsonObject d, String end, double v, JsonObject a, String type) {
        d.addProperty(end, String.valueOf(v));
        d.addProperty(end + "Text", a.has("sentence") ? a.get("sentence").getAsString() : "");
        d.addProperty(end + "Type", type);
        d.addProperty(end + "Index", a.has("sentenceId") ? a.get("sentenceId").getAsString() : "");
    }

    /** Adds each answer's score: its "overall", or, where it has none (part one's sentences), the mean of its scorePro* scores. */
    private static void overall(JsonElement e, double[] sum) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) overall(x, sum);
        if (!e.isJsonObject()) return;
        double[] pro = {0, 0};
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            if (f.getKey().equals("overall") && f.getValue().isJsonPrimitive()) {
                number(f.getValue(), sum);
            } else if (f.getKey().startsWith("scorePro") && f.getValue().isJsonPrimitive()) {
                number(f.getValue(), pro);
            } else {
                overall(f.getValue(), sum);
            }
        }
        JsonElement overall = e.getAsJsonObject().get("overall");
        if ((overall == null || overall.isJsonNull()) && pro[1] > 0) {
            sum[0] += pro[0] / pro[1];
            sum[1]++;
        }
    }

    private static void number(JsonElement v, double[] sum) {
        try {
            sum[0] += Double.parseDouble(v.getAsString());
            sum[1]++;
        } catch (NumberFormatException ignored) {
        }
    }

    /** The oral course's invitation page: the account's own link, and whether it bought the course. */
    private MockResponse invite(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject info = new JsonObject();
        info.addProperty("title", "邀请好友一起学口语");
        info.addProperty("content", ex.user.nickname + " 邀请你一起学口语");
        info.addProperty("imageUrl", "https://files.example/oral/invite.png");
        info.addProperty("invateUrl", "https://www.service.example/h5/invite.html?userId=" + ex.user.userId);
        JsonObject d = new JsonObject();
        d.add("invateInfo", info);
        d.add("invateUsers", new JsonArray());
        d.addProperty("isPayed", ex.user.purchases.contains("oralEnglishClass") ? 1 : 0);
        d.addProperty("vipEndTime", "");
        return ex.ok(d);
    }

    /** .../curriculumMainInfo/{id}: the camp of that id in the order list, with the classes done (one a test handed in) over the camp's classes as progress and the class to learn next (campClassInfo's classes in order). */
    private MockResponse curriculum(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        String id = last(ex);
        for (JsonElement e : ex.server.dataJson(APP, "/app/v2/curriculums/orderList").getAsJsonObject("data").getAsJsonArray("userCurriculums")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("curriculumId").getAsString().equals(id)) continue;
            int phases = c.get("phaseNumber").getAsInt();
            JsonObject d = new JsonObject();
            String[] classes = ex.server.dataJson(APP, "/app/v2/curriculums/campClassInfo").getAsJsonObject("data").keySet().toArray(new String[0]);
            d.addProperty("campClassIdForLearn", Integer.parseInt(classes[Math.min(ex.user.campTests.size(), classes.length - 1)])); // the class after the tests handed in
            d.addProperty("progress", Math.min(1f, ex.user.campTests.size() / (float) classes.length));
            d.addProperty("selfAvatar", ex.user.profilePicUrl);
            d.addProperty("selfNickname", ex.user.nickname);
            d.addProperty("type", c.get("type").getAsInt());
            d.addProperty("weChateNo", "xj-oral-teacher");
            d.addProperty("startDate", c.get("orderCreateTime").getAsString().substring(0, 10));
            d.addProperty("endDate", c.get("endDate").getAsString());
            d.addProperty("curriMainPageImageUrl", "https://files.example/camp/" + id + ".png");
            d.addProperty("sign", "[\"口语\",\"训练营\"]");
            d.addProperty("startDateLabel", "上课时间 每晚 19:30");
            d.addProperty("title", c.get("name").getAsString());
            d.addProperty("subTitle", "第 " + phases + " 期");
            return ex.ok(d);
        }
        return ex.error(200, "404", "no such curriculum: " + id);
    }

    /** The AI course's topics (data file of getInfoByCourseId/{id}); a topic is locked until the one before is finished. */
    private static JsonArray aiTopics(Exchange ex, String courseId) throws Exception {
        JsonObject info = ex.server.dataJson(APP, AI + "getInfoByCourseId/" + courseId);
        return info == null ? null : info.getAsJsonObject("data").getAsJsonArray("topicInfo");
    }

    /** .../getDirectoryInfo/{courseId}: the catalogue, each topic's five lessons (finished when their state is 2). */
    private MockResponse aiDirectory(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        String id = last(ex);
        JsonArray topics = aiTopics(ex, id);
        boolean listed = false;
        for (JsonElement c : aiCourses(ex)) listed |= c.getAsJsonObject().get("courseId").getAsString().equals(id);
        if (!listed) return ex.error(200, "404", "no such course: " + id);
        if (topics == null) topics = new JsonArray();
        JsonArray out = new JsonArray();
        boolean locked = false, allDone = true;
        for (JsonElement e : topics) {
            JsonObject t = e.getAsJsonObject();
            JsonArray lessons = new JsonArray();
            JsonArray states = t.getAsJsonArray("courseInfo"), images = t.getAsJsonArray("imageInfo");
            for (int i = 0; i < states.size(); i++) {
                JsonObject lesson = new JsonObject();
                lesson.addProperty("imageUrl", images.get(i).getAsString());
                lesson.addProperty("isFinished", states.get(i).getAsInt() == 2);
                lesson.addProperty("name", t.get("name").getAsString() + " " + (i + 1));
                lesson.addProperty("type", i);
                lessons.add(lesson);
            }
            JsonObject topic = new JsonObject();
            topic.add("courseInfo", lessons);
            topic.add("isFinished", t.get("isFinished"));
            topic.addProperty("isLocked", locked);
            topic.add("name", t.get("name"));
            topic.add("topicId", t.get("topicId"));
            out.add(topic);
            locked = locked || !t.get("isFinished").getAsBoolean();
            allDone = allDone && t.get("isFinished").getAsBoolean();
        }
        JsonObject d = new JsonObject();
        d.addProperty("isFinished", allDone);
        d.add("recommendCourses", new JsonArray());
        d.add("topicInfo", out);
        d.addProperty("isBought", owns(ex, id));
        d.addProperty("h5Url", "https://www.service.example/h5/aiCourse.html");
        return ex.ok(d);
    }

    /** getTextChoisePageInfo/{key}/{tab}/{setId}/{courseId}: a listed AI course's listening list, as v2/listening/getTextChoisePageInfo/{key}/{tab}/{setId} answers it. */
    private static MockResponse aiListening(Exchange ex) throws Exception {
        String id = last(ex);
        boolean listed = false;
        for (JsonElement c : aiCourses(ex)) listed |= c.getAsJsonObject().get("courseId").getAsString().equals(id);
        if (!listed) return ex.error(200, "404", "no such course: " + id);
        return ex.json(Listening.textList(ex, "/app/v2/listening/" + ex.path.substring(AI.length(), ex.path.lastIndexOf('/'))));
    }

    /** .../getTopicInfo/{topicId}: the topic (found in the AI courses' data files), its two lessons and the next topic. */
    private MockResponse aiTopic(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        String id = last(ex);
        for (JsonElement course : aiCourses(ex)) {
            JsonArray topics = aiTopics(ex, course.getAsJsonObject().get("courseId").getAsString());
            if (topics == null) continue;
            for (int i = 0; i < topics.size(); i++) {
                JsonObject t = topics.get(i).getAsJsonObject();
                if (!t.get("topicId").getAsString().equals(id)) continue;
                JsonObject d = new JsonObject();
                d.add("topicName", t.get("name"));
                d.add("isFinished", t.get("isFinished"));
                JsonObject next = i + 1 < topics.size() ? topics.get(i + 1).getAsJsonObject() : null;
                d.addProperty("nextTopicId", next == null ? 0 : next.get("topicId").getAsInt());
                d.addProperty("nextTopicName", next == null ? "" : next.get("name").getAsString());
                for (int n = 1; n <= 2; n++) {
                    JsonObject lesson = new JsonObject();
                    lesson.addProperty("courseId", t.get("topicId").getAsInt() * 10 + n);
                    lesson.addProperty("courseName", t.get("name").getAsString() + " " + n);
                    lesson.add("courseTopic", t.get("name"));
                    lesson.add("imageUrl", t.getAsJsonArray("imageInfo").get(n - 1));
                    lesson.add("abstract", t.get("description"));
                    lesson.addProperty("examId", 0);
                    lesson.addProperty("isFinished", t.getAsJsonArray("courseInfo").get(n - 1).getAsInt() == 2);
                    d.add("course" + n, lesson);
                }
                JsonObject live = new JsonObject();
                live.addProperty("liveCourseId", 0);
                live.addProperty("lastLiveCourseId", 0);
                live.addProperty("courseName", "");
                live.addProperty("teacherName", "");
                live.addProperty("status", false);
                live.addProperty("isFinished", false);
                d.add("liveCourse", live);
                d.add("recommendCourses", new JsonArray());
                return ex.ok(d);
            }
        }
        return ex.error(200, "404", "no such topic: " + id);
    }

    /** The join form (activityId, name, group, province, city, schoolName, referrer, isNCStudent, institution...). */
    private MockResponse storyJoin(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        if (ex.param("name") == null || ex.param("name").isEmpty()) return ex.error(200, "400", "请填写姓名");
        JsonObject form = new JsonObject();
        ex.params.forEach(form::addProperty);
        form.addProperty("joinStatus", true);
        joins.computeIfAbsent(ex.user.account, k -> new ConcurrentHashMap<>()).put(String.valueOf(ex.param("activityId")), form);
        return ex.ok(new JsonObject());
    }

    /** The join form the account sent for that activityId (userActInfo), none before it joined. */
    private MockResponse storyJoinInfo(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject d = new JsonObject();
        JsonObject form = joins.getOrDefault(ex.user.account, Map.of()).get(String.valueOf(ex.param("activityId")));
        if (form != null) d.add("userActInfo", form);
        return ex.ok(d);
    }

    /**
     * The story activity's page (data file) with the account's own entry: joinStatus, and one video row a stage from the
     * works it uploaded (the edit form's title, labels and cover, the stored video's URL; uploading until there is one).
     */
    private MockResponse storyMainPage(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject body = ex.base();
        JsonObject info = body.getAsJsonObject("data").getAsJsonObject("userActInfo");
        String activityId = String.valueOf(ex.param("activityId"));
        info.addProperty("joinStatus", joins.getOrDefault(ex.user.account, Map.of()).containsKey(activityId));
        TreeMap<Integer, JsonObject> byStage = new TreeMap<>();
        for (Map<String, String> work : ex.user.storyWorks) {
            if (!activityId.equals(work.get("activityId"))) continue;
            int stage = Integer.parseInt(work.getOrDefault("stage", "1"));
            JsonObject row = byStage.computeIfAbsent(stage, s -> {
                JsonObject r = new JsonObject();
                r.addProperty("stage", s);
                r.addProperty("status", 0);
                r.addProperty("progress", 0);
                return r;
            });
            for (String f : new String[] {"title", "lables", "coverUrl", "videoUrl"}) {
                if (work.get(f) != null) row.addProperty(f, work.get(f));
            }
            if (row.has("videoUrl")) {
                row.addProperty("status", 1);
                row.addProperty("progress", 100);
            }
        }
        JsonArray videos = new JsonArray();
        byStage.values().forEach(videos::add);
        info.add("userVideoList", videos);
        info.addProperty("currentStage", byStage.isEmpty() ? 1 : byStage.lastKey());
        return ex.json(body);
    }

    /** getSchoolsInArea (province, city): the schools the data file lists for that area (none for an area it lacks). */
    private static MockResponse schoolsInArea(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonElement names = ex.base().getAsJsonObject("areas").get(ex.param("province") + ex.param("city"));
        JsonArray schools = new JsonArray();
        if (names != null) for (JsonElement n : names.getAsJsonArray()) {
            JsonObject school = new JsonObject();
            school.add("schoolName", n);
            schools.add(school);
        }
        JsonObject d = new JsonObject();
        d.add("schools", schools);
        return ex.ok(d);
    }

    /** The A-Level video of the data file with that videouuid (or fileId), or null. */
    private static JsonObject video(Exchange ex, String key, String value) throws Exception {
        for (JsonElement v : ex.server.dataJson(APP, "/app/v3/video/getVideoDetailById").getAsJsonArray("videos")) {
            if (v.getAsJsonObject().get(key).getAsString().equals(value)) return v.getAsJsonObject();
        }
        return null;
    }

    /** getVideoDetailById (videouuid): the video's VOD appID and fileId, with a psign the play-info server takes for it. */
    private MockResponse videoDetail(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject v = video(ex, "videoUuid", String.valueOf(ex.param("videouuid")));
        if (v == null) return ex.error(200, "404", "视频不存在");
        String psign = ex.server.accounts.newSecret();
        playSigns.put(psign, v.get("fileId").getAsString());
        JsonObject d = new JsonObject();
        d.add("appID", v.get("appID"));
        d.add("fileId", v.get("fileId"));
        d.addProperty("psign", psign);
        return ex.ok(d);
    }

    /** The VOD play-info server, getplayinfo/v4/{appId}/{fileId}?psign=: the video's name and its file on files.example. */
    private MockResponse playInfo(Exchange ex) throws Exception {
        String[] p = ex.path.split("/");
        JsonObject v = video(ex, "fileId", p[p.length - 1]), body = new JsonObject();
        if (v == null || !v.get("appID").getAsString().equals(p[p.length - 2]) || !p[p.length - 1].equals(playSigns.get(ex.param("psign")))) {
            body.addProperty("code", 403);
            body.addProperty("message", "invalid psign");
            return ex.json(body);
        }
        JsonObject basic = new JsonObject(), plain = new JsonObject(), streaming = new JsonObject(), media = new JsonObject();
        basic.add("name", v.get("name"));
        plain.addProperty("url", "https://files.example/alevel/" + v.get("fileId").getAsString() + ".mp4");
        streaming.add("plainOutput", plain);
        media.add("basicInfo", basic);
        media.add("streamingInfo", streaming);
        body.addProperty("code", 0);
        body.addProperty("version", 4);
        body.add("media", media);
        return ex.json(body);
    }
}
