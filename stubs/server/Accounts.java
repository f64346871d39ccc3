// Part of the stand-in for the app's own servers (see StubServer): the accounts it signs in and their profiles.
package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/** Accounts by phone number or open id, tokens, SMS codes sent, WeChat access tokens handed out. */
final class Accounts {

    static final class User {
        final long userId;
        final String account;
        String nickname;
        String profilePicUrl = "";
        String sex = "";
        String birthday = "";
        String school = "";
        String signature = "";
        String interests = "";
        /** null: no VIP (the default); only a test's own call (StubServer.setVip, or setPaid of a VIP order) sets it. */
        String vipKind;
        final Set<String> purchases = ConcurrentHashMap.newKeySet();
        /** The day the IELTS plan bought by paid orders runs to (their goods' days from today, or from a running plan's end); null: none paid (setPurchased's plan runs six months). */
        volatile LocalDate planEnd;
        /** userFeedback received, as "kind: detail". */
        final List<String> feedback = new CopyOnWriteArrayList<>();
        /** Questionnaires (quesnaireInfoId) answered, as the answer list sent (submitAnswer), or skipped, as "skip" (notifySkip). */
        final Map<String, String> questionnaires = new ConcurrentHashMap<>();
        /** Where the user stands in a list the server walks through (e.g. an AI course's word book), by list. */
        final Map<String, Integer> positions = new ConcurrentHashMap<>();
        boolean signedInBefore;
        /** A phone bound to this (WeChat/QQ) account that has its own account: the two wait to be merged. */
        String mergePhone;
        /** The phone bound to this (WeChat/QQ) account (userBindPhoneNumber). */
        String phone;
        /** Committed writing answers (text) by question id, in order (answerCommit, read back by answerRecord). */
        final Map<String, List<String>> writingAnswers = new ConcurrentHashMap<>();
        /** The day of the last writing answer committed (answerCommit), null before any: the writing plan home's lastLearnDate. */
        volatile LocalDate writingLastDay;
        /** English story works (uploadWorks), each as the form it sent; a cover file as its "coverUrl". */
        final List<Map<String, String>> storyWorks = new CopyOnWriteArrayList<>();
        /** Camp class tests handed in (testEnd), each as the form it sent. */
        final List<Map<String, String>> campTests = new CopyOnWriteArrayList<>();
        /** Order numbers (wxPay / aliPay) the user placed, oldest first. */
        final List<String> orders = new CopyOnWriteArrayList<>();
        /** Listening texts checked (checkAnswers / checkAnswersWithoutData), by textId: the last checked page (with its commitCount). */
        final Map<String, JsonObject> listeningChecks = new ConcurrentHashMap<>();
        /** Placement-quiz answer scores (sendQuestionInfo), by "partId.questionId". */
        final Map<String, Double> quizScores = new ConcurrentHashMap<>();
        /** Speaking course error practice: per question set, each committed question id (in commit order) and if it was right. */
        final Map<String, Map<String, Boolean>> crusherAnswers = new ConcurrentHashMap<>();
        /** Reading plan training: per question set, each question id and if its first answer was right. */
        final Map<String, Map<String, Boolean>> readingAnswers = new ConcurrentHashMap<>();
        /** Reading plan training: per question set, the day of its first answer (the study history's date). */
        final Map<String, LocalDate> readingAnswerDays = new ConcurrentHashMap<>();
        /** Reading plan training: the day of the last answer committed, null before any (the plan home's lastLearnDate). */
        volatile LocalDate readingLastAnswerDay;
        /** Reading plan new words: per text, each word (wordsuuid) added (true) or taken out (false) by realQuesChangeNewwordsStat. */
        final Map<String, Map<String, Boolean>> readingNewWords = new ConcurrentHashMap<>();
        /** Writing level tests: per evaluation id, the self-evaluation answers, in order: {quesId, userAnswer (the option's index)}. */
        final Map<String, List<String[]>> writingEvaluations = new ConcurrentHashMap<>();
        /** Writing level tests: per evaluation id, what the user told (hasTakenOfficalTest, lastOfficalTestScore, lastOfficalTestTime, model). */
        final Map<String, Map<String, String>> writingChoices = new ConcurrentHashMap<>();
        /** Writing level tests handed in (commitEvaluationAnswer with isFinished 1). */
        final Set<String> writingHandedIn = ConcurrentHashMap.newKeySet();
        /** The reading level test last opened (startEvaluation), isFinished 1 once handed in (commitEvaluationAnswer). */
        volatile JsonObject readingEvaluation;
        /** Reading and writing level tests handed in, oldest first (LevelTests.handIn). */
        final List<JsonObject> readingLevelTests = new CopyOnWriteArrayList<>();
        /** Reading plan home: the target sent (setReadPlanInfo), null before any; the setUserStat types sent (1 class, 2 basic, 3 craze practice). */
        volatile String readingPlanTarget;
        final Set<Integer> readingStats = ConcurrentHashMap.newKeySet();
        /** Reading recommendations the account removed (removeRecommandQuestion): textId to the reason it gave. */
        final Map<String, String> readingRemoved = new ConcurrentHashMap<>();
        final List<JsonObject> writingLevelTests = new CopyOnWriteArrayList<>();
        /** Writing plan home: the target score the account sent (setPlanInfo), null before; the setUserStat types it sent (1 the class, 2 the practice). */
        volatile String writingTarget;
        final Set<String> writingStats = ConcurrentHashMap.newKeySet();
        /** Listening plan practice: per card, each committed item id (in commit order) and if it was right (errorCount 0). */
        final Map<String, Map<String, Boolean>> listenPlanAnswers = new ConcurrentHashMap<>();
        /** Listening plan practice: per day (yyyy-MM-dd), the time the answers took (useTime, ms). */
        final Map<String, Long> listenPlanTime = new ConcurrentHashMap<>();
        /** Listening plan self-test: the one last opened (selfTestId, 0 before any) and its answered question ids (in commit order), each if it was right. */
        volatile int listenSelfTestId;
        final Map<String, Boolean> listenSelfTestAnswers = Collections.synchronizedMap(new LinkedHashMap<>());
        /** Delivery addresses (addAddress, updateAddress, removeAddress), each the addrInfo sent with its addrId, oldest first. */
        final List<JsonObject> addresses = new CopyOnWriteArrayList<>();
        /** The score of the user's last scored speaking test (a mini test's endQuiz or a mock exam's endExam); null before any. */
        volatile java.util.function.Supplier<String> lastTestScore;
        /** iWords word cards (iWordsId) the user opened to share (getWordsShareCount). */
        final Set<String> sharedWordCards = ConcurrentHashMap.newKeySet();

        User(long userId, String account) {
            this.userId = userId;
            this.account = account;
            this.nickname = "用户" + userId;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final AtomicLong nextId = new AtomicLong(100001);
    private final Map<String, User> byAccount = new ConcurrentHashMap<>();
    private final Map<String, User> byToken = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Order number -> paid; orders stay unpaid unless a test's own call (StubServer.setPaid) pays them. */
    final Map<String, Boolean> orders = new ConcurrentHashMap<>();
    /** Order number -> the payType its form named. */
    final Map<String, String> orderTypes = new ConcurrentHashMap<>();
    /** WeChat access token -> the open id it was issued for. */
    final Map<String, String> weChatTokens = new ConcurrentHashMap<>();
    /** Video storage upload signature (getVodUploadSign) -> the user it was issued to; each is good for one upload. */
    final Map<String, User> uploadSigns = new ConcurrentHashMap<>();

    /**
     * A test's own call (StubServer.setPaid): the order is paid; a VIP order (payType 0, 1 or 2, the VIP kinds) makes its user that VIP, with the oral course;
     * an IELTS plan order (planDays: its goods' days, null for other goods) makes its user's plan bought for those days.
     */
    void pay(String orderNo, Integer planDays) {
        orders.put(orderNo, true);
        String kind = orderTypes.getOrDefault(orderNo, "");
        for (User user : byAccount.values()) {
            if (kind.matches("[012]") && user.orders.contains(orderNo)) {
                user.vipKind = kind;
                user.purchases.add("oralEnglishClass");
            }
            if (planDays != null && user.orders.contains(orderNo)) {
                user.purchases.add("ieltsPlan");
                user.planEnd = (user.planEnd == null || user.planEnd.isBefore(LocalDate.now()) ? LocalDate.now() : user.planEnd).plusDays(planDays);
            }
        }
    }

    User byAccount(String account) {
        return byAccount.computeIfAbsent(account, a -> new User(nextId.getAndIncrement(), a));
    }

    /** From now on the account signs in as the user it was merged into. */
    void join(String account, User into) {
        byAccount.put(account, into);
    }

    boolean has(String account) {
        return byAccount.containsKey(account);
    }

    User byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    /** A new token for the account. */
    String signIn(User user) {
        String token = newSecret();
        byToken.put(token, user);
        return token;
    }

    String newSmsCode(String phoneNumber) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phoneNumber, code);
        return code;
    }

    String newSecret() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) s.append(String.format("%02x", b));
        return s.toString();
    }
}
