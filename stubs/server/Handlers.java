// Part of the stand-in for the app's own servers (see StubServer): the endpoints that answer from what the app
// sent (sign-in, profile, uploads, VIP and purchase state) rather than from a data file.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;
import okio.ByteString;

/** Registers the handlers; a part adds its own with one {@code server.handle(host, path, handler)} line. */
final class Handlers {
    private static final String APP = "www.service.example";
    private static final String WRITING = "/services/app/writing/v1/writing/";
    private static final String CRUSHER = "/services/ieltsPlan/v1/ielts/";
    private static final String LISTEN_PLAN = "/services/v1/discover/listenPlan/";

    private Handlers() {
    }

    static void register(StubServer server) {
        server.handle(APP, "/app/sendSms", Handlers::sendSms);
        server.handle(APP, "/app/userLogin", Handlers::phoneLogin);
        server.handle(APP, "/app/userWechatLogin", Handlers::weChatLogin);
        server.handle(APP, "/app/userQQLogin", Handlers::qqLogin);
        server.handle("api.weixin.qq.com", "/sns/oauth2/access_token", Handlers::weChatToken);
        server.handle(APP, "/app/userBindPhoneNumber", Handlers::bindPhone);
        server.handle(APP, "/app/isUserMergeNeeded", Handlers::mergeNeeded);
        server.handle(APP, "/app/getAccountInfo", Handlers::mergeAccounts);
        server.handle(APP, "/app/mergeUserData", Handlers::merge);
        server.handle(APP, "/app/getBasicInfoOfUser", ex -> ex.user == null ? ex.signInNeeded() : ex.ok(profile(ex.user)));
        server.handle(APP, "/app/setBasicInfoOfUser", Handlers::setProfile);
        server.handle(APP, "/app/setSexAndInterestsOfUser", Handlers::setProfile);
        server.handle(APP, "/app/setUserProfilePic", Handlers::setProfilePic);
        server.handle("files.example", "/uploads", Handlers::upload);
        server.handle(APP, "/app/isUserVip", ex -> vip(ex, new JsonObject()));
        server.handle(APP, "/app/getPurchaseInfo", ex -> vip(ex, new JsonObject()));
        server.handle(APP, "/app/v2/oralEnglishClass/isPayedVip", ex -> purchase(ex, "oralEnglishClass", "isPayed"));
        server.handle(APP, "/app/v2/oralEnglishClass/getClassStatus",
                ex -> purchase(ex, "oralEnglishClass", "serviceStatus"));
        server.handle(APP, "/app/v2/listening/ninePointCheckStatus", ex -> purchase(ex, "ninePoints", "purchaseStatus"));
        server.handle(APP, "/app/v2/curriculums/orderList", Handlers::orderList);
        server.handle(APP, "/app/userFeedback", Handlers::feedback);
        server.handle(APP, "/app/v3/questionnaire/checkMainpagePopup", Handlers::mainpagePopup);
        server.handle(APP, "/app/v3/questionnaire/submitAnswer", ex -> questionnaire(ex, ex.param("answer")));
        server.handle(APP, "/app/v3/questionnaire/notifySkip", ex -> questionnaire(ex, null));
        Social.register(server);
        Coupons.register(server);
        Courses.register(server);
        server.handle(APP, "/app/getDetailOfHomeworkQuestion", Handlers::homeworkQuestion);
        Evaluation.register(server);
        server.handle(APP, "/app/startCourseStudy", Handlers::coursePartMd5);
        server.handle(APP, "/app/getCouseZipDataUrl", Handlers::coursePartZip);
        server.handle(APP, "/app/v3/AICourse/getWordInfo", Handlers::aiCourseWord);
        server.littleTest.register(server);
        MockExam.register(server);
        QuestionBank.register(server);
        PlanPages.register(server);
        server.handle(APP, "/app/getIeltsJijingMainPageInfo", PlanPages::jijingHome);
        server.studyPlan.register(server);
        Listening.register(server);
        server.wordBook.register(server);
        server.profile.register(server);
        server.vocabulary.register(server);
        server.handle("api.service-host.example", "/services/ieltsPlan/v1/ielts/getMainPageInfo", Handlers::oralPlanHome);
        server.handle("api.example", CRUSHER + "getErrPracQuesInfo", Handlers::crusherQuestions);
        server.handle("api.example", CRUSHER + "uploadErrPracQuesAnswer", Handlers::crusherAnswer);
        server.handle("api.service-host.example", READING + "startEvaluation", Handlers::readingEvaluation);
        server.handle("api.service-host.example", READING + "commitEvaluationAnswer", Handlers::readingEvaluationAnswer);
        server.handle("api.service-host.example", READING + "trainingQuesInfo", Handlers::readingTraining);
        server.handle("api.service-host.example", READING + "commitTrainingQuesAnswer", Handlers::readingTrainingAnswer);
        server.handle("services.app-host.example", WRITING + "commitEvaluationAnswer", Handlers::writingEvaluationAnswer);
        server.handle("services.app-host.example", WRITING + "getSelfEvaluationQuesInfo", Handlers::writingSelfEvaluation);
        server.handle("api.learning.example", LISTEN_PLAN + "getPracQuesItem", Handlers::listenPlanQuestions);
        server.handle("api.learning.example", LISTEN_PLAN + "uploadPracQuesItemAnswer", Handlers::listenPlanAnswer);
        server.handle("api.learning.example", LISTEN_PLAN + "getLectureTestQuesInfo", Handlers::listenPlanQuestions);
        server.handle(APP, "/app/wxPay", Handlers::weChatPayOrder);
        server.handle(APP, "/app/aliPay", Handlers::aliPayOrder);
        server.handle(APP, "/app/queryWxOrderInfo", Handlers::orderStatus);
        server.handle(APP, "/app/queryAliOrderInfo", Handlers::orderStatus);
        server.handle("services.app-host.example", WRITING + "uploadAnswerImage", Handlers::writingImage);
        server.handle("services.app-host.example", WRITING + "discernImageText", Handlers::writingDiscern);
        server.handle("services.app-host.example", WRITING + "answerCommit", Handlers::writingCommit);
        server.handle("services.app-host.example", WRITING + "answerRecord", Handlers::writingRecords);
        server.handle(APP, "/app/v2/curriculums/testEnd", Handlers::campTestEnd);
        server.handle(APP, "/app/v3/englishStory/getVodUploadSign", Handlers::vodUploadSign);
        server.handle("vod.upload.example", "/v1/upload", Handlers::vodUpload);
        server.handle(APP, "/app/v3/englishStory/uploadWorks", Handlers::storyWork);
        server.handle(APP, "/app/getAddressList", Handlers::addressList);
        server.handle(APP, "/app/addAddress", ex -> saveAddress(ex, null));
        server.handle(APP, "/app/updateAddress", ex -> saveAddress(ex, ex.param("addrId")));
        server.handle(APP, "/app/removeAddress", Handlers::removeAddress);
        // analytics sinks: take the events, answer 200. SensorsData's (Application's analytics):
        server.handle("tenant.datasink.sensorsdata.example", "/sa", ex -> new MockResponse().setBody("{}"));
        // the MTA stand-in's event reports (com.tencent.stat.StatService)
        server.handle("pingma.mta.example", "/mstat/report", ex -> new MockResponse().setBody("{}"));
    }

    /**
     * One question of a homework (homeworkId, questionId): the homework's data file with that question as questionInfo,
     * the user's answers in the homework as the question bank gives them (questionStatus, answerInfo).
     */
    private static MockResponse homeworkQuestion(Exchange ex) throws IOException {
        if (ex.user == null) return ex.signInNeeded();
        String homeworkId = ex.param("homeworkId");
        JsonObject body = homeworkId == null || !homeworkId.matches("\\w+") ? null
                : ex.server.dataJson(APP, "/app/getDetailOfHomeworkQuestion/" + homeworkId);
        if (body == null) return ex.error(200, "404", "作业不存在");
        JsonObject data = body.getAsJsonObject("data");
        for (JsonElement q : data.remove("questions").getAsJsonArray()) {
            if (q.getAsJsonObject().get("questionId").getAsString().equals(ex.param("questionId"))) {
                data.add("questionInfo", q);
                ex.server.questionBank.answered(ex, data, ex.param("questionId"), homeworkId);
                return ex.ok(data);
            }
        }
        return ex.error(200, "404", "题目不存在");
    }

    /** startCourseStudy/{courseId}/{partId}: the md5 of each of the course's part packages (coursePartZip's), "md5" being the asked part's. */
    private static MockResponse coursePartMd5(Exchange ex) throws IOException {
        String[] p = ex.path.split("/");
        JsonObject data = ex.base().getAsJsonObject("data");
        for (int part = 1; part <= 5; part++) {
            File zip = ex.server.dataFile("files.example", "/courses/" + p[p.length - 2] + "." + part + ".zip");
            if (zip == null) return ex.error(200, "404", "no such course: " + p[p.length - 2]);
            data.addProperty("part" + part + "Md5", ByteString.of(Files.readAllBytes(zip.toPath())).md5().hex());
        }
        data.add("md5", data.get("part" + p[p.length - 1] + "Md5"));
        return ex.ok(data);
    }

    /** getCouseZipDataUrl/{courseId}/{partId}: the part's lesson package, files.example/courses/{courseId}.{partId}.zip. */
    private static MockResponse coursePartZip(Exchange ex) {
        String[] p = ex.path.split("/");
        JsonObject data = new JsonObject();
        data.addProperty("courseZipUrl", "http://files.example/courses/" + p[p.length - 2] + "." + p[p.length - 1] + ".zip");
        return ex.ok(data);
    }

    /** The word book (courseId) of the data file: type 0 the user's current word, 1 the previous, 2 the next. */
    private static MockResponse aiCourseWord(Exchange ex) throws java.io.IOException {
        if (ex.user == null) return ex.signInNeeded();
        JsonArray words = ex.base().getAsJsonObject("data").getAsJsonArray(String.valueOf(ex.param("courseId")));
        if (words == null) return ex.error(200, "404", "no such word book");
        String key = "aiWords:" + ex.param("courseId");
        int at = ex.user.positions.getOrDefault(key, 0) + ("1".equals(ex.param("type")) ? -1 : "2".equals(ex.param("type")) ? 1 : 0);
        at = Math.max(0, Math.min(words.size() - 1, at));
        ex.user.positions.put(key, at);
        JsonObject word = words.get(at).getAsJsonObject();
        word.addProperty("index", at + 1);
        JsonObject data = new JsonObject();
        data.addProperty("isFirstWord", at == 0);
        data.addProperty("isLastWord", at == words.size() - 1);
        data.addProperty("totalCount", words.size());
        data.addProperty("firstAudio", "US");
        data.add("wordInfo", word);
        return ex.ok(data);
    }

    private static MockResponse sendSms(Exchange ex) {
        String phone = ex.param("phoneNumber");
        if (phone == null || !phone.matches("1\\d{10}")) return ex.error(200, "400", "手机号格式不正确");
        String code = ex.server.accounts.newSmsCode(phone);
        System.out.println("[stand-in server] SMS to " + phone + ": code " + code);
        return ex.error(200, "200", "发送成功");
    }

    private static MockResponse phoneLogin(Exchange ex) {
        String phone = ex.param("phoneNumber");
        String code = ex.param("code");
        if (phone == null || code == null || !code.equals(ex.server.accounts.smsCodes.get(phone))) {
            JsonObject wrong = new JsonObject();
            wrong.addProperty("code", "402");
            wrong.addProperty("msg", "验证码错误");
            wrong.add("data", new JsonObject());
            return ex.json(wrong);
        }
        ex.server.accounts.smsCodes.remove(phone);
        return signedIn(ex, ex.server.accounts.byAccount(phone));
    }

    /** The open id and access token that api.weixin.qq.com handed out for a WeChat auth code. */
    private static MockResponse weChatLogin(Exchange ex) {
        String openId = ex.param("openid");
        if (openId == null || !openId.equals(ex.server.accounts.weChatTokens.get(ex.param("token")))) {
            return ex.error(200, "402", "微信授权无效");
        }
        return signedIn(ex, ex.server.accounts.byAccount("wx:" + openId));
    }

    private static MockResponse qqLogin(Exchange ex) {
        String openId = ex.param("openid");
        if (openId == null || openId.isEmpty()) return ex.error(200, "402", "QQ授权无效");
        return signedIn(ex, ex.server.accounts.byAccount("qq:" + openId));
    }

    /** WeChat's code-for-token exchange: any auth code of this app id signs in its one WeChat user. */
    private static MockResponse weChatToken(Exchange ex) {
        JsonObject answer = new JsonObject();
        if (ex.param("code") == null || ex.param("appid") == null) {
            answer.addProperty("errcode", "40029");
            answer.addProperty("errmsg", "invalid code");
            return ex.json(answer);
        }
        String openId = "o" + Integer.toHexString(ex.param("appid").hashCode());
        String token = ex.server.accounts.newSecret();
        ex.server.accounts.weChatTokens.put(token, openId);
        answer.addProperty("access_token", token);
        answer.addProperty("expires_in", 7200);
        answer.addProperty("refresh_token", ex.server.accounts.newSecret());
        answer.addProperty("openid", openId);
        answer.addProperty("scope", ex.param("scope") == null ? "snsapi_userinfo" : ex.param("scope"));
        answer.addProperty("unionid", openId);
        return ex.json(answer);
    }

    private static MockResponse signedIn(Exchange ex, Accounts.User user) {
        JsonObject returnInfo = new JsonObject();
        returnInfo.addProperty("info", "登录成功");
        returnInfo.addProperty("isFirstLogin", !user.signedInBefore);
        user.signedInBefore = true;
        JsonObject data = new JsonObject();
        data.add("returnInfo", returnInfo);
        JsonObject body = new JsonObject();
        body.addProperty("code", "200");
        body.addProperty("msg", "登录成功");
        body.addProperty("token", ex.server.accounts.signIn(user));
        body.add("data", data);
        return ex.json(body);
    }

    /** Binds a phone (checked against its SMS code) to the signed-in account; a phone that has its own account needs a merge. */
    private static MockResponse bindPhone(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        String phone = ex.param("phoneNumber");
        String code = ex.param("code");
        if (phone == null || code == null || !code.equals(ex.server.accounts.smsCodes.get(phone))) {
            return ex.error(200, "402", "验证码错误");
        }
        ex.server.accounts.smsCodes.remove(phone);
        JsonObject data = new JsonObject();
        data.addProperty("token", ex.server.accounts.signIn(ex.user));
        data.addProperty("isMergeNeeded", !phone.equals(ex.user.account) && ex.server.accounts.has(phone));
        if (data.get("isMergeNeeded").getAsBoolean()) ex.user.mergePhone = phone;
        else ex.user.phone = phone;
        return ex.ok(data);
    }

    /** "1" while a bound phone's own account waits to be merged, "0" for a WeChat/QQ account with no phone bound; else the data file's answer. */
    private static MockResponse mergeNeeded(Exchange ex) throws IOException {
        boolean unbound = ex.user != null && ex.user.phone == null && ex.user.account.matches("(wx|qq):.*");
        if (ex.user == null || ex.user.mergePhone == null && !unbound) return ex.json(ex.base());
        JsonObject data = new JsonObject();
        data.addProperty("accountStatus", ex.user.mergePhone != null ? "1" : "0");
        return ex.ok(data);
    }

    private static JsonObject mergeCard(Accounts.User user, String nameKey, String name) {
        JsonObject card = new JsonObject();
        card.addProperty(nameKey, name);
        card.addProperty("sex", user.sex);
        card.addProperty("school", user.school);
        card.addProperty("birthday", user.birthday);
        card.addProperty("isVip", user.vipKind != null);
        card.addProperty("vipEndTime", "");
        return card;
    }

    /** The two accounts waiting to be merged: the phone's own (left) and the signed-in WeChat/QQ one (right). */
    private static MockResponse mergeAccounts(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        if (ex.user.mergePhone == null) return ex.error(200, "400", "无需合并");
        Accounts.User phoneUser = ex.server.accounts.byAccount(ex.user.mergePhone);
        JsonObject data = new JsonObject();
        data.add("phoneNumberUserInfo", mergeCard(phoneUser, "phoneNumber", ex.user.mergePhone));
        data.add("thirdPartUserInfo", mergeCard(ex.user, "nickName", ex.user.nickname));
        data.addProperty("phoneNumberUserJijingDuration", "0");
        data.addProperty("thirdPartUserJijingDuration", "0");
        data.addProperty("courseLeftDays", "0");
        data.addProperty("examLeftTimes", "0");
        data.addProperty("leftQuizTimes", "0");
        return ex.ok(data);
    }

    /** Merges the signed-in account into the phone's own, keeping the chosen side's profile ("0" phone, "1" WeChat/QQ). */
    private static MockResponse merge(Exchange ex) {
        Accounts.User user = ex.user;
        if (user == null) return ex.signInNeeded();
        if (user.mergePhone == null) return ex.error(200, "400", "无需合并");
        Accounts.User into = ex.server.accounts.byAccount(user.mergePhone);
        if ("1".equals(ex.param("choice"))) {
            into.nickname = user.nickname;
            into.profilePicUrl = user.profilePicUrl;
            into.sex = user.sex;
            into.birthday = user.birthday;
            into.school = user.school;
            into.signature = user.signature;
            into.interests = user.interests;
        }
        into.purchases.addAll(user.purchases);
        if (into.vipKind == null) into.vipKind = user.vipKind;
        user.mergePhone = null;
        ex.server.accounts.join(user.account, into);
        JsonObject data = new JsonObject();
        data.addProperty("token", ex.server.accounts.signIn(into));
        return ex.ok(data);
    }

    private static JsonObject profile(Accounts.User user) {
        JsonObject p = new JsonObject();
        p.addProperty("userId", user.userId);
        p.addProperty("nickname", user.nickname);
        p.addProperty("profilePicUrl", user.profilePicUrl);
        p.addProperty("sex", user.sex);
        p.addProperty("birthday", user.birthday);
        p.addProperty("school", user.school);
        p.addProperty("signature", user.signature);
        p.addProperty("interests", user.interests);
        p.addProperty("isVIP", user.vipKind != null);
        p.addProperty("vipKind", user.vipKind);
        return p;
    }

    private static MockResponse setProfile(Exchange ex) {
        Accounts.User user = ex.user;
        if (user == null) return ex.signInNeeded();
        if (ex.param("nickname") != null) user.nickname = ex.param("nickname");
        if (ex.param("sex") != null) user.sex = ex.param("sex");
        if (ex.param("birthday") != null) user.birthday = ex.param("birthday");
        if (ex.param("school") != null) user.school = ex.param("school");
        if (ex.param("signature") != null) user.signature = ex.param("signature");
        if (ex.param("interests") != null) user.interests = ex.param("interests");
        return ex.ok(profile(user));
    }

    private static MockResponse setProfilePic(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        String url = ex.fileUrl.get("profilePic");
        if (url == null) return ex.error(200, "400", "未收到图片");
        ex.user.profilePicUrl = url;
        JsonObject data = new JsonObject();
        data.addProperty("profilePicUrl", url);
        return ex.ok(data);
    }

    /** An uploaded file, served back at the URL the upload answer gave. */
    private static MockResponse upload(Exchange ex) {
        byte[] bytes = ex.server.uploads.get(ex.path.substring("/uploads/".length()));
        if (bytes == null) return ex.error(404, "404", "no such file");
        return new MockResponse().setBody(new Buffer().write(bytes));
    }

    /** Unpaid unless the account was made VIP by a test's own call (StubServer.setVip). */
    private static MockResponse vip(Exchange ex, JsonObject data) {
        if (ex.user == null) return ex.signInNeeded();
        boolean isVip = ex.user.vipKind != null;
        data.addProperty("isVip", isVip);
        data.addProperty("vipKind", ex.user.vipKind);
        data.addProperty("vipStartTime", isVip ? LocalDate.now().toString() : null);
        data.addProperty("vipEndTime", isVip ? LocalDate.now().plusYears(1).toString() : null);
        return ex.ok(data);
    }

    private static String newOrder(Exchange ex) {
        String orderNo = "SI" + System.currentTimeMillis() + ex.server.accounts.newSecret().substring(0, 6);
        ex.server.accounts.orders.put(orderNo, false);
        ex.server.accounts.orderTypes.put(orderNo, String.valueOf(ex.param("payType")));
        ex.user.orders.add(orderNo);
        return orderNo;
    }

    /**
     * The data file's orders, with the oral course's service status: 1 (paid) if bought, else 3 (not bought), and the
     * account's VIP (isVip, its end shown); and the
     * IELTS service's times, one for each paid order of its payType or its coupons' (getGoodsPurchaseInfo/ielts).
     */
    private static MockResponse orderList(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject data = ex.base().getAsJsonObject("data");
        data.getAsJsonObject("purchaseInfo").addProperty("serviceStatus", ex.user.purchases.contains("oralEnglishClass") ? 1 : 3);
        data.getAsJsonObject("purchaseInfo").addProperty("isVip", ex.user.vipKind != null);
        if (ex.user.vipKind != null) data.getAsJsonObject("purchaseInfo").addProperty("vipEndTimeForShow", LocalDate.now().plusYears(1) + "到期");
        JsonObject offer = ex.server.dataJson(APP, "/app/getGoodsPurchaseInfo/ielts").getAsJsonObject("data");
        List<String> types = new ArrayList<>(List.of(offer.get("payType").getAsString()));
        for (JsonElement c : offer.getAsJsonArray("coupons")) types.add(c.getAsJsonObject().get("payType").getAsString());
        int times = 0;
        for (String no : ex.user.orders) if (ex.server.accounts.orders.get(no) && types.contains(ex.server.accounts.orderTypes.get(no))) times++;
        if (times > 0) {
            data.getAsJsonObject("purchaseInfo").addProperty("totalServiceTimes", String.valueOf(times));
            data.getAsJsonObject("purchaseInfo").addProperty("usedServiceTimes", "0");
        }
        return ex.ok(data);
    }

    /** Keeps the signed-in user's feedback ("kind: detail"); an empty detail is refused. */
    private static MockResponse feedback(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        String detail = ex.param("detail");
        if (detail == null || detail.trim().isEmpty()) return ex.error(200, "400", "反馈内容不能为空");
        ex.user.feedback.add(ex.param("kind") + ": " + detail);
        return ex.ok(new JsonObject());
    }

    /** The data file's questionnaire, offered (popUp, needPopup) to a signed-in user who has neither answered nor skipped it. */
    private static MockResponse mainpagePopup(Exchange ex) throws IOException {
        JsonObject data = ex.base().getAsJsonObject("data");
        boolean offer = ex.user != null && !ex.user.questionnaires.containsKey(data.get("quesnaireInfoId").getAsString());
        data.addProperty("popUp", offer);
        data.addProperty("needPopup", offer);
        return ex.ok(data);
    }

    /** Keeps the user's answers to the questionnaire (quesnaireInfoId), or its skip (answer null) unless answered. */
    private static MockResponse questionnaire(Exchange ex, String answer) {
        if (ex.user == null) return ex.signInNeeded();
        if (answer != null) ex.user.questionnaires.put(ex.param("quesnaireInfoId"), answer);
        else ex.user.questionnaires.putIfAbsent(ex.param("quesnaireInfoId"), "skip");
        return ex.ok(null);
    }

    private static final AtomicInteger ADDRESS_IDS = new AtomicInteger(300);

    /** The user's delivery addresses (addrInfoList), as kept. */
    private static MockResponse addressList(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject data = new JsonObject();
        synchronized (ex.user.addresses) {
            data.add("addrInfoList", Exchange.GSON.toJsonTree(ex.user.addresses));
        }
        return ex.ok(data);
    }

    /**
     * addrInfo (the address's fields as JSON): a new address with a new addrId, or, with addrId, the fields sent set
     * on that address of the user's. An address sent as the default (isDefault 1) makes the others not default.
     */
    private static MockResponse saveAddress(Exchange ex, String addrId) {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject sent = ex.param("addrInfo") == null ? null : Exchange.GSON.fromJson(ex.param("addrInfo"), JsonObject.class);
        if (sent == null) return ex.error(200, "400", "地址信息为空");
        sent.remove("addrId");
        synchronized (ex.user.addresses) {
            JsonObject address = addrId == null ? new JsonObject() : address(ex.user, addrId);
            if (address == null) return ex.error(200, "404", "地址不存在");
            if (addrId == null) {
                address.addProperty("addrId", ADDRESS_IDS.incrementAndGet());
                ex.user.addresses.add(address);
            }
            for (Map.Entry<String, JsonElement> field : sent.entrySet()) address.add(field.getKey(), field.getValue());
            if (address.has("isDefault") && address.get("isDefault").getAsInt() == 1) {
                for (JsonObject other : ex.user.addresses) if (other != address) other.addProperty("isDefault", 0);
            }
        }
        return ex.ok(new JsonObject());
    }

    /** addrId: the user's address taken off the list. */
    private static MockResponse removeAddress(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        synchronized (ex.user.addresses) {
            JsonObject address = address(ex.user, ex.param("addrId"));
            if (address == null) return ex.error(200, "404", "地址不存在");
            ex.user.addresses.remove(address);
        }
        return ex.ok(new JsonObject());
    }

    private static JsonObject address(Accounts.User user, String addrId) {
        for (JsonObject address : user.addresses) if (address.get("addrId").getAsString().equals(addrId)) return address;
        return null;
    }

    /** A camp class test handed in: the choice answers and the read sentences' scores (JSON lists), kept per user. */
    private static MockResponse campTestEnd(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        if (ex.param("quizWordsAnswers") == null || ex.param("quizSentenceAnswers") == null) {
            return ex.error(200, "400", "答案不完整");
        }
        ex.user.campTests.add(new LinkedHashMap<>(ex.params));
        JsonObject data = new JsonObject();
        data.addProperty("ok", true);
        return ex.ok(data);
    }

    /** A signature for one upload to the video storage, issued to the signed-in user. */
    private static MockResponse vodUploadSign(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        String sign = ex.server.accounts.newSecret();
        ex.server.accounts.uploadSigns.put(sign, ex.user);
        JsonObject data = new JsonObject();
        data.addProperty("sign", sign);
        return ex.ok(data);
    }

    /** The video storage: stores the "file" of a form signed by getVodUploadSign, answers {code 0, videoUrl}. */
    private static MockResponse vodUpload(Exchange ex) {
        JsonObject answer = new JsonObject();
        if (ex.server.accounts.uploadSigns.remove(String.valueOf(ex.param("signature"))) == null) {
            answer.addProperty("code", 1005);
            answer.addProperty("message", "invalid signature");
        } else if (!ex.fileUrl.containsKey("file")) {
            answer.addProperty("code", 1002);
            answer.addProperty("message", "no file");
        } else {
            answer.addProperty("code", 0);
            answer.addProperty("videoUrl", ex.fileUrl.get("file"));
        }
        return ex.json(answer);
    }

    /** An English story work: title, tags and cover of a stage's entry, or the stored video's URL. */
    private static MockResponse storyWork(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        Map<String, String> work = new LinkedHashMap<>(ex.params);
        if (ex.fileUrl.containsKey("file")) work.put("coverUrl", ex.fileUrl.get("file"));
        if (work.get("videoUrl") == null && work.get("title") == null) return ex.error(200, "400", "作品不完整");
        ex.user.storyWorks.add(work);
        return ex.ok(new JsonObject());
    }

    /** The fields WeChat Pay's PayReq takes; the prepay id is the order number. */
    private static MockResponse weChatPayOrder(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject order = new JsonObject();
        order.addProperty("appid", "wx-stand-in");
        order.addProperty("partnerid", "stand-in");
        order.addProperty("prepayid", newOrder(ex));
        order.addProperty("noncestr", ex.server.accounts.newSecret());
        order.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        order.addProperty("package", "Sign=WXPay");
        order.addProperty("paySign", ex.server.accounts.newSecret());
        return ex.ok(order);
    }

    private static MockResponse aliPayOrder(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        String orderNo = newOrder(ex);
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        order.addProperty("aliPayReqString", "out_trade_no=" + orderNo + "&total_amount=" + ex.param("amount"));
        return ex.ok(order);
    }

    /** "1" for a paid order, "0" (unpaid) otherwise. */
    private static MockResponse orderStatus(Exchange ex) {
        Boolean paid = ex.server.accounts.orders.get(String.valueOf(ex.param("orderNo")));
        if (paid == null) return ex.error(200, "400", "订单不存在");
        JsonObject status = new JsonObject();
        status.addProperty("status", paid ? "1" : "0");
        return ex.ok(status);
    }

    /** The data file's answer (if any) with the purchase flag: unpaid unless a test's own call bought it. */
    private static MockResponse purchase(Exchange ex, String product, String flag) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject data = ex.base() != null && ex.base().has("data") ? ex.base().getAsJsonObject("data") : new JsonObject();
        boolean bought = ex.user.purchases.contains(product);
        if ("purchaseStatus".equals(flag)) data.addProperty(flag, bought);
        else data.addProperty(flag, status(ex.user, product));
        return ex.ok(data);
    }

    /** The account's status of the product as isPayedVip / getClassStatus answer it: 1 bought, else 0. */
    static int status(Accounts.User user, String product) {
        return user.purchases.contains(product) ? 1 : 0;
    }

    /** A photo of a written answer: stored, its URL answered. */
    private static MockResponse writingImage(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        if (!ex.fileUrl.containsKey("file")) return ex.error(200, "400", "未收到图片");
        JsonArray urls = new JsonArray();
        urls.add(ex.fileUrl.get("file"));
        JsonObject data = new JsonObject();
        data.add("url", urls);
        return ex.ok(data);
    }

    /**
     * Text recognition of uploaded answer photos: no OCR here, so each photo this server stored reads as the data
     * file's sample text; a URL it never stored is not recognised (discern 0).
     */
    private static MockResponse writingDiscern(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        String text = ex.base().getAsJsonObject("data").get("text").getAsString();
        JsonArray info = new JsonArray();
        for (String url : String.valueOf(ex.param("url")).split(",")) {
            boolean stored = url.startsWith("https://files.example/uploads/")
                    && ex.server.uploads.containsKey(url.substring("https://files.example/uploads/".length()));
            JsonObject one = new JsonObject();
            one.addProperty("discern", stored ? 1 : 0);
            one.addProperty("text", stored ? text : "");
            one.addProperty("url", url);
            info.add(one);
        }
        JsonObject data = new JsonObject();
        data.add("discernInfo", info);
        return ex.ok(data);
    }

    private static MockResponse writingCommit(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        String text = ex.param("text");
        if (ex.param("quesId") == null || text == null || text.trim().isEmpty()) return ex.error(200, "400", "答案不能为空");
        ex.user.writingAnswers.computeIfAbsent(ex.param("quesId"), k -> new CopyOnWriteArrayList<>()).add(text);
        ex.user.writingLastDay = LocalDate.now();
        return ex.ok(new JsonObject());
    }

    /** answerRecord/{quesId}/{page}/{pageSize}: the committed answers, newest first, each with its analysis (Writing.analyse). */
    private static MockResponse writingRecords(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        String[] parts = ex.path.substring((WRITING + "answerRecord/").length()).split("/");
        List<String> answers = ex.user.writingAnswers.getOrDefault(parts[0], new ArrayList<>());
        JsonObject question = Writing.question(ex, parts[0]);
        int page = Integer.parseInt(parts[1]);
        int pageSize = Integer.parseInt(parts[2]);
        JsonArray list = new JsonArray();
        for (int i = answers.size() - 1 - (page - 1) * pageSize; i >= 0 && list.size() < pageSize; i--) {
            JsonObject record = new JsonObject();
            record.addProperty("times", i + 1);
            record.addProperty("time", LocalDate.now().toString());
            record.addProperty("costTime", 0);
            record.add("score", Writing.analyse(answers.get(i), question == null ? "" : question.get("stem").getAsString()));
            record.addProperty("url", "https://h5.service.example/writing/report?quesId=" + parts[0] + "&times=" + (i + 1));
            list.add(record);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ex.ok(data);
    }

    /**
     * The speaking course home (data file) with the user's plan purchase (to the end its paid orders' goods give, else six months from today)
     * and target scores (as the label page gives them); each
     * unit's 口语粉碎机 counts the user's answers to that unit's set, its 核心词汇 what the unit page (getJijingPracQuesThemeInfo) counts.
     */
    private static MockResponse oralPlanHome(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject data = ex.base().getAsJsonObject("data");
        data.addProperty("currentScore", PlanPages.target(ex).getOrDefault("currentScore", ""));
        data.addProperty("targetScore", PlanPages.target(ex).getOrDefault("targetScore", "0.0"));
        boolean bought = ex.user.purchases.contains("ieltsPlan");
        data.addProperty("isPlanBought", bought);
        data.addProperty("expireDate", bought ? (ex.user.planEnd != null ? ex.user.planEnd : LocalDate.now().plusMonths(6)).toString() : "");
        JsonObject course = data.getAsJsonObject("courseInfo");
        JsonObject unitPage = ex.server.questionBank.unitPage(ex);
        for (JsonElement unit : course.getAsJsonArray("unitList")) {
            ex.params.put("lecture", course.get("lecture").getAsString());
            ex.params.put("unit", unit.getAsJsonObject().get("unitIndex").getAsString());
            JsonObject set = crusherSet(ex, "lecture", "unit");
            for (JsonElement p : unit.getAsJsonObject().getAsJsonArray("parts")) { // counted as the part's own page counts
                JsonObject part = p.getAsJsonObject();
                if (part.get("type").getAsInt() == 2) {
                    part.add("finishedCount", unitPage.get("commitedCount"));
                    part.add("totalCount", unitPage.get("totalCount"));
                } else if (set != null) {
                    part.addProperty("finishedCount", crusherAnswers(ex, set).size());
                    part.addProperty("totalCount", set.getAsJsonArray("questions").size());
                }
            }
        }
        return ex.ok(data);
    }

    /** The question set (data file getErrPracQuesInfo) whose fields equal the request's parameters, or null. */
    private static JsonObject crusherSet(Exchange ex, String... fields) throws IOException {
        sets:
        for (JsonElement set : ex.server.dataJson("api.example", CRUSHER + "getErrPracQuesInfo").getAsJsonArray("sets")) {
            for (String field : fields) {
                if (!set.getAsJsonObject().get(field).getAsString().equals(ex.param(field))) continue sets;
            }
            return set.getAsJsonObject();
        }
        return null;
    }

    private static Map<String, Boolean> crusherAnswers(Exchange ex, JsonObject set) {
        return ex.user.crusherAnswers.computeIfAbsent(set.get("quesSetId").getAsString(),
                id -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    /** Error practice of a lecture's unit: its questions, with where the user left off ("0": nothing committed yet). */
    private static MockResponse crusherQuestions(Exchange ex) throws IOException {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject set = crusherSet(ex, "lecture", "unit");
        if (set == null) return ex.error(200, "404", "没有该单元的题目");
        Map<String, Boolean> answers = crusherAnswers(ex, set);
        List<String> committed = new ArrayList<>(answers.keySet());
        JsonObject data = new JsonObject();
        data.add("quesSetId", set.get("quesSetId"));
        data.add("questions", set.get("questions"));
        data.addProperty("commitedCount", committed.size());
        data.addProperty("lastCommitId", committed.isEmpty() ? "0" : committed.get(committed.size() - 1));
        data.addProperty("rightCount", Collections.frequency(answers.values(), true));
        data.addProperty("totalCount", set.getAsJsonArray("questions").size());
        return ex.ok(data);
    }

    /** One answer (userAnswer ["option"]) judged against the question's answer; the set is finished once every question is. */
    private static MockResponse crusherAnswer(Exchange ex) throws IOException {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject set = crusherSet(ex, "quesSetId");
        JsonObject question = null;
        for (JsonElement q : set == null ? new JsonArray() : set.getAsJsonArray("questions")) {
            if (q.getAsJsonObject().get("quesId").getAsString().equals(ex.param("quesId"))) question = q.getAsJsonObject();
        }
        if (question == null) return ex.error(200, "404", "没有该题目");
        String[] userAnswer = Exchange.GSON.fromJson(ex.param("userAnswer"), String[].class);
        Map<String, Boolean> answers = crusherAnswers(ex, set);
        answers.remove(ex.param("quesId"));
        answers.put(ex.param("quesId"), userAnswer.length > 0 && question.get("answer").getAsString().equals(userAnswer[0]));
        JsonObject report = new JsonObject();
        report.addProperty("isFinished", answers.size() == set.getAsJsonArray("questions").size());
        report.addProperty("rightCount", Collections.frequency(answers.values(), true));
        report.addProperty("totalCount", set.getAsJsonArray("questions").size());
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        data.add("quesSetReportInfo", report);
        return ex.ok(data);
    }

    private static final AtomicInteger READING_EVALUATIONS = new AtomicInteger(700);

    /** A new reading level test in the requested model (1 official passage, 2 self evaluation), questions from the data file; isStart 0 goes on with the user's last one. */
    private static MockResponse readingEvaluation(Exchange ex) throws IOException {
        if (ex.user == null) return ex.signInNeeded();
        if ("0".equals(ex.param("isStart")) && ex.user.readingEvaluation != null) {
            JsonObject data = new JsonObject();
            data.add("evaluation", ex.user.readingEvaluation);
            return ex.ok(data);
        }
        JsonObject questions = ex.base().getAsJsonObject("data");
        int model = "2".equals(ex.param("model")) ? 2 : 1;
        JsonObject evaluation = new JsonObject();
        evaluation.addProperty("evaluationId", READING_EVALUATIONS.incrementAndGet());
        evaluation.addProperty("model", model);
        evaluation.addProperty("isFinished", 0);
        evaluation.addProperty("reportStatus", 0);
        String key = model == 1 ? "officerEvaluationQues" : "selfEvaluationQues";
        evaluation.add(key, questions.get(key));
        ex.user.readingEvaluation = evaluation;
        JsonObject data = new JsonObject();
        data.add("evaluation", evaluation);
        return ex.ok(data);
    }

    /** A reading self-evaluation answer (evaluationId of the user's open level test, userAnswerType2 [{"quesId", "answer"}]), kept in that test as
     *  its lastCommitId, where 继续测试 resumes, and as the question's userAnswer (the option's index); isFinished 1 hands the test in (LevelTests). */
    private static MockResponse readingEvaluationAnswer(Exchange ex) {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject evaluation = ex.user.readingEvaluation;
        if (evaluation == null || !evaluation.get("evaluationId").getAsString().equals(ex.param("evaluationId"))) return ex.error(200, "400", "测评不存在");
        JsonObject self = evaluation.getAsJsonObject("selfEvaluationQues");
        if (self != null && ex.param("userAnswerType2") != null) {
            for (JsonElement answer : Exchange.GSON.fromJson(ex.param("userAnswerType2"), JsonArray.class)) {
                String quesId = answer.getAsJsonObject().get("quesId").getAsString();
                self.getAsJsonObject("baseInfo").addProperty("lastCommitId", quesId);
                for (JsonElement q : self.getAsJsonArray("questions"))
                    if (q.getAsJsonObject().get("quesId").getAsString().equals(quesId) && answer.getAsJsonObject().has("answer"))
                        q.getAsJsonObject().add("userAnswer", answer.getAsJsonObject().get("answer"));
            }
        }
        if ("1".equals(ex.param("isFinished")) && evaluation.get("isFinished").getAsInt() == 0) {
            evaluation.addProperty("isFinished", 1);
            List<String[]> answers = new ArrayList<>();
            for (JsonElement q : self == null ? new JsonArray() : self.getAsJsonArray("questions")) {
                String chosen = q.getAsJsonObject().get("userAnswer").getAsString();
                if (!chosen.isEmpty()) answers.add(new String[] {q.getAsJsonObject().get("quesId").getAsString(), chosen});
            }
            LevelTests.handIn(ex.user.readingLevelTests, evaluation.get("evaluationId").getAsInt(),
                    self == null ? new JsonArray() : self.getAsJsonArray("questions"), answers, "阅读");
        }
        return ex.ok(new JsonObject());
    }

    private static final String READING = "/services/v1/discover/ieltsRead/";

    /** trainingQuesInfo/{textId}/{quesSetType}/{isStart}: the data file's question set of that type, its words with the user's new words of the text. */
    private static MockResponse readingTraining(Exchange ex) throws IOException {
        if (ex.user == null) return ex.signInNeeded();
        String[] parts = ex.path.substring((READING + "trainingQuesInfo/").length()).split("/");
        JsonElement set = parts.length < 2 ? null : ex.base().getAsJsonObject("data").get(parts[1]);
        if (set != null) Reading.markNewWords(ex.user, parts[0], set);
        return set == null ? ex.error(200, "404", "没有该类型的题目") : ex.ok(set);
    }

    /** One training answer (userAnswer {"quesId", "isRight"}); the first answer of each question counts; the report covers the set. */
    private static MockResponse readingTrainingAnswer(Exchange ex) throws IOException {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject answer = Exchange.GSON.fromJson(ex.param("userAnswer"), JsonObject.class);
        if (answer == null || !answer.has("quesId")) return ex.error(200, "400", "答案不能为空");
        String right = answer.has("isRight") ? answer.get("isRight").getAsString() : "false";
        Map<String, Boolean> answers = ex.user.readingAnswers.computeIfAbsent(ex.param("quesSetId"),
                id -> Collections.synchronizedMap(new LinkedHashMap<>()));
        answers.putIfAbsent(answer.get("quesId").getAsString(), "true".equals(right) || "1".equals(right));
        ex.user.readingAnswerDays.putIfAbsent(ex.param("quesSetId"), LocalDate.now());
        ex.user.readingLastAnswerDay = LocalDate.now();
        JsonObject report = new JsonObject();
        for (Map.Entry<String, JsonElement> set : ex.server.dataJson(ex.host, READING + "trainingQuesInfo").getAsJsonObject("data").entrySet()) {
            for (Map.Entry<String, JsonElement> info : set.getValue().getAsJsonObject().entrySet()) {
                JsonObject base = info.getValue().getAsJsonObject().getAsJsonObject("baseInfo");
                if (base != null && base.get("quesSetId").getAsString().equals(ex.param("quesSetId"))) report.add("source", base.get("source"));
            }
        }
        report.addProperty("quesItemCount", answers.size());
        report.addProperty("quesItemRight", Collections.frequency(answers.values(), true));
        report.addProperty("quesItemFinished", "1".equals(ex.param("isFinished")) ? 1 : 0);
        JsonObject data = new JsonObject();
        data.addProperty("status", 1);
        data.add("reportInfo", report);
        return ex.ok(data);
    }

    /** A writing level test's collected info, chosen model or self-evaluation answers (userAnswerType2 [{"quesId"}]), kept per evaluation; isFinished 1 hands it in. */
    private static MockResponse writingEvaluationAnswer(Exchange ex) throws IOException {
        if (ex.user == null) return ex.signInNeeded();
        String id = ex.param("evaluationId");
        if (id == null || id.isEmpty() || "0".equals(id)) return ex.error(200, "400", "测评不存在");
        List<String[]> answered = ex.user.writingEvaluations.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>());
        Map<String, String> choices = ex.user.writingChoices.computeIfAbsent(id, k -> new ConcurrentHashMap<>());
        for (String k : new String[] {"hasTakenOfficalTest", "lastOfficalTestScore", "lastOfficalTestTime", "model"}) if (ex.param(k) != null) choices.put(k, ex.param(k));
        if (ex.param("userAnswerType2") != null) {
            for (JsonElement answer : Exchange.GSON.fromJson(ex.param("userAnswerType2"), JsonArray.class)) {
                JsonObject a = answer.getAsJsonObject();
                answered.add(new String[] {a.get("quesId").getAsString(), a.has("userAnswer") ? a.get("userAnswer").getAsString() : "0"});
            }
        }
        if ("1".equals(ex.param("isFinished")) && ex.user.writingHandedIn.add(id)) {
            JsonArray questions = ex.server.dataJson(ex.host, WRITING + "getSelfEvaluationQuesInfo").getAsJsonObject("data").getAsJsonArray("questions");
            LevelTests.handIn(ex.user.writingLevelTests, Integer.parseInt(id), questions, answered, "写作");
        }
        return ex.ok(new JsonObject());
    }

    /** The self-evaluation questions (data file) with the last one this evaluation answered (0: none). */
    private static MockResponse writingSelfEvaluation(Exchange ex) throws IOException {
        if (ex.user == null) return ex.signInNeeded();
        List<String[]> answered = ex.user.writingEvaluations.get(ex.param("evaluationId"));
        if (answered == null) return ex.error(200, "400", "测评不存在");
        JsonObject data = ex.base().getAsJsonObject("data");
        data.addProperty("selfTestLastCommitQuesId", answered.isEmpty() ? 0 : Integer.parseInt(answered.get(answered.size() - 1)[0]));
        return ex.ok(data);
    }

    /** The practice set of a card (cardId, and setType when given) from getPracQuesItem's data file. */
    private static JsonObject listenPlanSet(Exchange ex) throws IOException {
        for (JsonElement set : ex.server.dataJson(ex.host, LISTEN_PLAN + "getPracQuesItem").getAsJsonArray("sets")) {
            JsonObject s = set.getAsJsonObject();
            if (s.get("cardId").getAsString().equals(ex.param("cardId"))
                    && (ex.param("setType") == null || s.get("setType").getAsString().equals(ex.param("setType")))) return s;
        }
        return null;
    }

    private static Map<String, Boolean> listenPlanAnswers(Exchange ex) {
        return ex.user.listenPlanAnswers.computeIfAbsent(ex.param("cardId"), id -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    /** A card's practice questions (a lecture card's test), with where the user left off (lastCommitQuesItemId 0: nothing committed yet); its real-question set (setType 0) is the listening text of getPracticePageInfo. */
    private static MockResponse listenPlanQuestions(Exchange ex) throws IOException {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject set = listenPlanSet(ex);
        if (set == null) return ex.error(200, "404", "没有该卡片的练习");
        List<String> committed = new ArrayList<>(listenPlanAnswers(ex).keySet());
        JsonObject data = set.deepCopy();
        data.addProperty("commitItemCount", committed.size());
        data.addProperty("lastCommitQuesItemId", committed.isEmpty() ? 0 : Integer.parseInt(committed.get(committed.size() - 1)));
        data.addProperty("totalItemCount", ListenPlan.items(set).size());
        if ("0".equals(ex.param("setType"))) {
            data.add("realQuesInfo", new JsonArray());
            data.getAsJsonArray("realQuesInfo").add(ex.server.dataJson(ex.host, "/services/v1/discover/listening/getPracticePageInfo").get("data"));
        }
        return ex.ok(data);
    }

    /** One committed item (quesId = its itemId), its useTime counted in the day's learning; the set is finished once every item of the card is committed; the items not right are listed. */
    private static MockResponse listenPlanAnswer(Exchange ex) throws IOException {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject set = listenPlanSet(ex);
        boolean known = false;
        for (JsonElement q : set == null ? new JsonArray() : ListenPlan.items(set)) {
            known |= q.getAsJsonObject().get("itemId").getAsString().equals(ex.param("quesId"));
        }
        if (!known) return ex.error(200, "404", "没有该题目");
        ex.user.listenPlanTime.merge(LocalDate.now().toString(), Long.parseLong(ex.param("useTime")), Long::sum);
        Map<String, Boolean> answers = listenPlanAnswers(ex);
        answers.remove(ex.param("quesId"));
        answers.put(ex.param("quesId"), "0".equals(ex.param("errorCount")));
        return ex.ok(listenPlanReport(ListenPlan.items(set), "itemId", answers, ex.param("quesId")));
    }

    /** A listening set's answers (each item id, if right) reported: finished once every item (idKey its id) is answered, the ones not right listed; last the item just committed. */
    static JsonObject listenPlanReport(JsonArray items, String idKey, Map<String, Boolean> answers, String last) {
        int total = items.size();
        int right = Collections.frequency(answers.values(), true);
        JsonObject report = new JsonObject();
        report.addProperty("lastCommitQuesItemId", Integer.parseInt(last));
        report.addProperty("rightItemCount", right);
        report.addProperty("totalItemCount", total);
        report.addProperty("rightRate", String.valueOf(right * 100 / total));
        report.add("badQuesItemsInfo", new JsonArray());
        for (JsonElement q : items) {
            if (Boolean.FALSE.equals(answers.get(q.getAsJsonObject().get(idKey).getAsString()))) {
                JsonObject bad = new JsonObject();
                bad.add("quesItemId", q.getAsJsonObject().get(idKey));
                bad.add("content", q.getAsJsonObject().get("stem"));
                bad.add("pos", q.getAsJsonObject().get("pos"));
                bad.add("paraphrase", q.getAsJsonObject().get("paraphrase"));
                report.getAsJsonArray("badQuesItemsInfo").add(bad);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("quesSetHasFinished", answers.size() == total ? 1 : 0);
        data.add("quesSetReportInfo", report);
        return data;
    }
}
