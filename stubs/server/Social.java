// Part of the stand-in for the app's own servers (see StubServer): likes, collections, shares and comments of iWords
// articles (and likes of their comments), the word cards each user shared, iFun videos and one-action posts, kept per signed-in user; the detail
// answers count them in.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.MockResponse;

/** One per server: who likes what ("kind:id" -> user ids) and the comments posted on each thing, newest first. */
final class Social {
    private static final String APP = "www.service.example";
    private final Map<String, Set<Long>> likes = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> comments = new ConcurrentHashMap<>();
    private final AtomicLong nextCommentId = new AtomicLong(9001);
    private final Map<String, AtomicLong> shares = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        Social s = new Social();
        server.handle(APP, "/app/getCommentShow", s::articleComments);
        server.handle(APP, "/app/createArticleComment", s::createArticleComment);
        server.handle(APP, "/app/createComment", s::createComment);
        server.handle(APP, "/app/setIFunLike", ex -> s.toggle(ex, "ifun"));
        server.handle(APP, "/app/setIFunDislike", ex -> s.toggle(ex, "ifunDislike"));
        server.handle(APP, "/app/getIFunById", s::iFunDetail);
        server.handle(APP, "/app/increaseIFunTransmitCount", ex -> s.count(ex, "ifunShare:" + lastPart(ex, 0)));
        server.handle(APP, "/app/getCollectArticle", ex -> s.set(ex, "articleCollect", "articleId", "articleStatus"));
        server.handle(APP, "/app/getLikesOfIWordsArticle", s::collectedArticles);
        server.handle(APP, "/app/getUserLike", ex -> s.set(ex, "comment", "commentId", "likeStatus"));
        server.handle(APP, "/app/getArticleShareCount", ex -> s.count(ex, "articleShare:" + ex.param("articleId")));
        server.handle(APP, "/app/getWordsShareCount", Social::wordCardShares);
        server.handle(APP, "/app/setOneActionLike", ex -> s.toggle(ex, "oneAction"));
        server.handle(APP, "/app/getOneActionById", s::oneActionDetail);
        server.handle(APP, "/app/getOneActions", s::oneActions);
        server.handle(APP, "/app/getNextCommentsOfOneAction", s::oneActionComments);
    }

    private static String lastPart(Exchange ex, int fromEnd) {
        String[] parts = ex.path.split("/");
        return parts[parts.length - 1 - fromEnd];
    }

    private Set<Long> likers(String kind, String id) {
        return likes.computeIfAbsent(kind + ":" + id, k -> ConcurrentHashMap.newKeySet());
    }

    private List<JsonObject> commentsOf(String kind, String id) {
        return comments.computeIfAbsent(kind + ":" + id, k -> new CopyOnWriteArrayList<>());
    }

    /** setXLike/{id}: likes the thing for the user, or takes the like back when the user already likes it. */
    private MockResponse toggle(Exchange ex, String kind) {
        if (ex.user == null) return ex.signInNeeded();
        Set<Long> users = likers(kind, lastPart(ex, 0));
        if (!users.remove(ex.user.userId)) users.add(ex.user.userId);
        JsonObject data = new JsonObject();
        data.addProperty("isLiked", users.contains(ex.user.userId));
        data.addProperty("likeCount", users.size());
        return ex.ok(data);
    }

    /** Sets (type "1") or takes back (type "0") the user's like/collect of the id named by idField; answers its state. */
    private MockResponse set(Exchange ex, String kind, String idField, String stateField) {
        if (ex.user == null) return ex.signInNeeded();
        String id = ex.param(idField);
        if (id == null) return ex.error(200, "400", "参数错误");
        Set<Long> users = likers(kind, id);
        if ("1".equals(ex.param("type"))) users.add(ex.user.userId); else users.remove(ex.user.userId);
        JsonObject data = new JsonObject();
        data.addProperty(idField, id);
        data.addProperty(stateField, users.contains(ex.user.userId));
        return ex.ok(data);
    }

    /** getArticleShareCount (articleId), increaseIFunTransmitCount/{id}: counts a share of the thing. */
    private MockResponse count(Exchange ex, String key) {
        JsonObject data = new JsonObject();
        data.addProperty("shareCount", String.valueOf(shares.computeIfAbsent(key, k -> new AtomicLong()).incrementAndGet()));
        return ex.ok(data);
    }

    /** getWordsShareCount (iWordsId): the word card counted as shared by the user; answers how many the user shared. */
    private static MockResponse wordCardShares(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        if (ex.param("iWordsId") == null) return ex.error(200, "400", "参数错误");
        ex.user.sharedWordCards.add(ex.param("iWordsId"));
        JsonObject data = new JsonObject();
        data.addProperty("strUserWordsNum", String.valueOf(ex.user.sharedWordCards.size()));
        return ex.ok(data);
    }

    /** The data file's count plus the users' likes, and whether this user likes it. */
    private void countIn(JsonObject bean, String countField, String likedField, Set<Long> users, Exchange ex) {
        long base = bean.has(countField) ? bean.get(countField).getAsLong() : 0;
        bean.addProperty(countField, String.valueOf(base + users.size()));
        bean.addProperty(likedField, ex.user != null && users.contains(ex.user.userId));
    }

    /**
     * getCommentShow (articleId): the article's comments (the users' newest first, then the data file's of that
     * articleId) with the users' likes counted in, and whether this user collected the article.
     */
    private MockResponse articleComments(Exchange ex) throws Exception {
        JsonObject data = ex.base().getAsJsonObject("data");
        List<JsonObject> posted = commentsOf("article", ex.param("articleId"));
        JsonArray all = new JsonArray();
        posted.forEach(all::add);
        for (JsonElement c : data.getAsJsonArray("commentInfo")) {
            if (c.getAsJsonObject().get("articleId").getAsString().equals(ex.param("articleId"))) all.add(c);
        }
        for (JsonElement c : all) {
            JsonObject comment = c.getAsJsonObject();
            countIn(comment, "likeNum", "userLike", likers("comment", comment.get("commentId").getAsString()), ex);
        }
        data.add("commentInfo", all);
        data.addProperty("collectStatus", ex.user != null && likers("articleCollect", ex.param("articleId")).contains(ex.user.userId));
        data.addProperty("commentNums", String.valueOf(all.size()));
        return ex.ok(data);
    }

    /** getLikesOfIWordsArticle/{articleId}: the user's collected articles of getIWordsDetail's data file, ten after that one ("0": from the first). */
    private MockResponse collectedArticles(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonArray articles = new JsonArray();
        boolean after = "0".equals(lastPart(ex, 0));
        for (JsonElement e : ex.server.dataJson(APP, "/app/getIWordsDetail").getAsJsonObject("data").getAsJsonArray("returnInfo")) {
            JsonObject scene = e.getAsJsonObject();
            String id = scene.get("sceneId").getAsString();
            if (after && articles.size() < 10 && likers("articleCollect", id).contains(ex.user.userId)) {
                JsonObject article = new JsonObject();
                article.addProperty("articleId", id);
                article.add("articleTitle", scene.get("sceneName"));
                article.add("imageUrl", scene.get("scenePicUrl"));
                article.add("H5Url", scene.get("H5Url"));
                article.add("watchCount", scene.get("readNum"));
                article.add("tags", scene.get("label"));
                articles.add(article);
            }
            after |= id.equals(lastPart(ex, 0));
        }
        JsonObject data = new JsonObject();
        data.add("articlesInfo", articles);
        return ex.ok(data);
    }

    /** createArticleComment (articleId, content): keeps the user's comment and answers it as the list shows it. */
    private MockResponse createArticleComment(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        String content = ex.param("content");
        if (ex.param("articleId") == null || content == null || content.trim().isEmpty()) {
            return ex.error(200, "400", "评论内容不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("commentId", "c" + nextCommentId.getAndIncrement());
        c.addProperty("userProfilePic", ex.user.profilePicUrl);
        c.addProperty("nickname", ex.user.nickname);
        c.addProperty("content", content);
        c.addProperty("commentTime", LocalDate.now().toString());
        c.addProperty("times", "0");
        c.addProperty("likeNum", "0");
        c.addProperty("userLike", false);
        commentsOf("article", ex.param("articleId")).add(0, c);
        return ex.ok(c);
    }

    /** createComment (content, and videoId for an iFun video or oneActionId for a post): keeps the user's comment. */
    private MockResponse createComment(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        String content = ex.param("content");
        String kind = ex.param("videoId") != null ? "ifun" : "oneAction";
        String id = ex.param("videoId") != null ? ex.param("videoId") : ex.param("oneActionId");
        if (id == null || content == null || content.trim().isEmpty()) return ex.error(200, "400", "评论内容不能为空");
        JsonObject c = new JsonObject();
        c.addProperty("commentId", String.valueOf(nextCommentId.getAndIncrement()));
        c.addProperty("content", content);
        c.addProperty("userId", String.valueOf(ex.user.userId));
        c.addProperty("userName", ex.user.nickname);
        c.addProperty("profilePicUrl", ex.user.profilePicUrl);
        c.addProperty("likeCount", "0");
        c.addProperty("commentTime", LocalDate.now().toString());
        c.addProperty("isLiked", false);
        commentsOf(kind, id).add(0, c);
        return ex.ok(c);
    }

    /**
     * getIFunById/{id}/{preId}: the asked video of the iFun list's data file with the users' likes and dislikes counted
     * in; the list's other videos are recommended.
     */
    private MockResponse iFunDetail(Exchange ex) throws Exception {
        String id = lastPart(ex, 1);
        JsonObject video = null;
        JsonArray recommended = new JsonArray();
        for (JsonElement e : ex.server.dataJson(APP, "/app/getIFunsByType").getAsJsonObject("data").getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("videoId").getAsString().equals(id)) {
                video = v;
                continue;
            }
            JsonObject r = new JsonObject();
            r.add("iFunId", v.get("videoId"));
            for (String f : new String[]{"imageUrl", "title", "videoUrl", "watchCount"}) r.add(f, v.get(f));
            recommended.add(r);
        }
        if (video == null) return ex.error(200, "404", "视频不存在");
        JsonObject data = new JsonObject();
        data.add("iFun", video);
        data.add("recommendedIFuns", recommended);
        countIn(video, "likeCount", "isLiked", likers("ifun", id), ex);
        countIn(video, "dislikeCount", "isDisliked", likers("ifunDislike", id), ex);
        AtomicLong shared = shares.get("ifunShare:" + id);
        video.addProperty("transmitCount", String.valueOf(video.get("transmitCount").getAsLong() + (shared == null ? 0 : shared.get())));
        return ex.ok(data);
    }

    /** getOneActionById/{id}: the post's data file with the users' likes counted in and its comments kept here counted. */
    private MockResponse oneActionDetail(Exchange ex) throws Exception {
        JsonObject body = ex.base();
        String id = lastPart(ex, 0);
        if (body == null) return ex.error(200, "404", "内容不存在");
        return ex.ok(counted(body.getAsJsonObject("data"), id, ex));
    }

    /** getOneActions: the data file's posts, each counted as its detail is. */
    private MockResponse oneActions(Exchange ex) throws Exception {
        JsonArray posts = ex.base().getAsJsonArray("data");
        for (JsonElement post : posts) counted(post.getAsJsonObject(), post.getAsJsonObject().get("oneActionId").getAsString(), ex);
        return ex.ok(posts);
    }

    private JsonObject counted(JsonObject post, String id, Exchange ex) {
        countIn(post, "likeCount", "isLiked", likers("oneAction", id), ex);
        post.addProperty("commentCount", String.valueOf(commentsOf("oneAction", id).size()));
        return post;
    }

    /** getNextCommentsOfOneAction/{id}/{commentId}: up to 10 comments after the given one ("0": from the newest). */
    private MockResponse oneActionComments(Exchange ex) {
        List<JsonObject> all = commentsOf("oneAction", lastPart(ex, 1));
        String after = lastPart(ex, 0);
        int from = 0;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).get("commentId").getAsString().equals(after)) from = i + 1;
        }
        JsonArray page = new JsonArray();
        for (JsonElement c : all.subList(from, Math.min(all.size(), from + 10))) page.add(c);
        return ex.ok(page);
    }
}
