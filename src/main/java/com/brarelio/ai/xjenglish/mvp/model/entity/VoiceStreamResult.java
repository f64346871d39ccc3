/*
 * Carries one scored speech answer. It holds score Strings (pronunciation, stress, fluency,
 * vocabulary, grammar, relevancy, overall), word and index lists, nested report beans, audio
 * metadata and typed analysis lists. Apart from toString, every method is a direct field accessor,
 * so nothing here parses, validates or keeps fields consistent with one another, and each getter
 * returns the stored object itself. Because the class is Serializable, serializing an instance
 * needs every non-null field, including nested beans and list elements, to be serializable at run
 * time. toString summarizes only a few scores, the sentence and two index lists.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class VoiceStreamResult implements Serializable {

    private String userHomeworkId;

    private String answerId;

    /**
     * The score fields are Strings stored as given. toString appends them raw, and any numeric
     * comparison needs parsing by the caller.
     */
    private String scoreProNoAccent;

    private String scoreProStress;

    private String scoreProFluency;

    /**
     * words, wordsIndex and errorWordsIndex are independent lists. Nothing here checks that their
     * sizes or index values agree, so code pairing them must check bounds itself.
     */
    private ArrayList<String> words;

    private ArrayList<Integer> wordsIndex;

    private ArrayList<Integer> errorWordsIndex;

    /**
     * The good, bad and missing index lists hold Strings, unlike the Integer lists wordsIndex and
     * errorWordsIndex, so they must be parsed before numeric use.
     */
    private List<String> goodWordIndex;

    private List<String> badWordIndex;

    private List<String> missingWordIndex;

    private ArrayList<String> errorWords;

    /**
     * The four report beans are nested types of IeltsReportBean, stored by reference and returned
     * as-is. Changes made through a getter's result therefore show up in this object.
     */
    private IeltsReportBean.PronBean pronData;

    private IeltsReportBean.FluencyBean fluencyData;

    private IeltsReportBean.VocabularyBean vocabularyData;

    private IeltsReportBean.GrammerBean grammerData;

    /**
     * audioUrl, audioTime, recordTime and overTime are plain Strings with no format enforced here.
     * overTimeDesc is stored separately and is not derived from overTime.
     */
    private String audioUrl;

    private String audioTime;

    private String recordTime;

    private String overTime;

    private String overTimeDesc;

    private String liaison;

    private String sentence;

    private String pron;

    /**
     * Each Thousand String is stored beside its plain counterpart (pron, fluency, vocabulary,
     * grammar, overall) with no conversion between them here, so both values must be set
     * separately.
     */
    private String pronThousand;

    private String stress;

    private String fluency;

    private String fluencyThousand;

    private String vocabulary;

    private String vocabularyThousand;

    private String grammar;

    private String grammarThousand;

    private String overall;

    private String overallThousand;

    private String relevancy;

    private String semanticAccuracy;

    private String review;

    /**
     * Starts true, so a result counts as evaluated until setEvaluated(false) is called.
     */
    private boolean isEvaluated = true;

    private RadarAbility radarAbility;

    /**
     * Declared with ? extends so the setters accept lists of any subtype. The matching getters
     * cast the same list, uncopied, to a List of the base type.
     */
    private List<? extends Part5CJBean> sentenceType;

    private List<? extends Part5CJBean> clauseType;

    private List<? extends Part5CJBean.AudioBean> subjunctive;

    private List<? extends Part5YFBean> gramprob;

    private List<? extends Part5TagBean> importantWords;

    private String userRecord;

    /**
     * Same wildcard pattern as the other analysis lists; getSentAnalysis casts it to
     * List<Part1JXBean>.
     */
    private List<? extends Part1JXBean> sentAnalysis;

    /**
     * Stays null until it is set, unlike accepted and jijingErrorType, which start at false and 0.
     */
    private Integer jingdouCount;

    /**
     * Boxed with a non-null default, but setAccepted(null) still makes getAccepted return null, so
     * unbox it only after a check.
     */
    private Boolean accepted =false;

    private Integer jijingErrorType =0;

    private String jijingErrorMsg;

    /**
     * Defaults to true, like isEvaluated.
     */
    private boolean isTextShow = true;

    public final Boolean getAccepted() {
        return this.accepted;
    }

    public final String getAnswerId() {
        return this.answerId;
    }

    public final String getAudioTime() {
        return this.audioTime;
    }

    public final String getAudioUrl() {
        return this.audioUrl;
    }

    public final List<String> getBadWordIndex() {
        return this.badWordIndex;
    }

    /**
     * The raw List cast turns List<? extends Part5CJBean> into List<Part5CJBean> without a checked
     * conversion. The result is the stored list itself, which may have been set as a list of a
     * narrower subtype, so treat it as read-only.
     */
    public final List<Part5CJBean> getClauseType() {
        return (List) this.clauseType;
    }

    public final ArrayList<String> getErrorWords() {
        return this.errorWords;
    }

    public final ArrayList<Integer> getErrorWordsIndex() {
        return this.errorWordsIndex;
    }

    public final String getFluency() {
        return this.fluency;
    }

    public final IeltsReportBean.FluencyBean getFluencyData() {
        return this.fluencyData;
    }

    public final String getFluencyThousand() {
        return this.fluencyThousand;
    }

    public final List<String> getGoodWordIndex() {
        return this.goodWordIndex;
    }

    public final String getGrammar() {
        return this.grammar;
    }

    public final String getGrammarThousand() {
        return this.grammarThousand;
    }

    public final IeltsReportBean.GrammerBean getGrammerData() {
        return this.grammerData;
    }

    /**
     * Same unchecked cast as getClauseType; the returned list is the stored one, not a copy.
     */
    public final List<Part5YFBean> getGramprob() {
        return (List) this.gramprob;
    }

    public final List<Part5TagBean> getImportantWords() {
        return (List) this.importantWords;
    }

    public final String getJijingErrorMsg() {
        return this.jijingErrorMsg;
    }

    /**
     * Starts at 0, so without a call to the setter it reports 0 rather than null.
     */
    public final Integer getJijingErrorType() {
        return this.jijingErrorType;
    }

    public final Integer getJingdouCount() {
        return this.jingdouCount;
    }

    public final String getLiaison() {
        return this.liaison;
    }

    public final List<String> getMissingWordIndex() {
        return this.missingWordIndex;
    }

    public final String getOverTime() {
        return this.overTime;
    }

    public final String getOverTimeDesc() {
        return this.overTimeDesc;
    }

    public final String getOverall() {
        return this.overall;
    }

    public final String getOverallThousand() {
        return this.overallThousand;
    }

    public final String getPron() {
        return this.pron;
    }

    public final IeltsReportBean.PronBean getPronData() {
        return this.pronData;
    }

    public final String getPronThousand() {
        return this.pronThousand;
    }

    public final RadarAbility getRadarAbility() {
        return this.radarAbility;
    }

    public final String getRecordTime() {
        return this.recordTime;
    }

    public final String getRelevancy() {
        return this.relevancy;
    }

    public final String getReview() {
        return this.review;
    }

    public final String getScoreProFluency() {
        return this.scoreProFluency;
    }

    public final String getScoreProNoAccent() {
        return this.scoreProNoAccent;
    }

    public final String getScoreProStress() {
        return this.scoreProStress;
    }

    public final String getSemanticAccuracy() {
        return this.semanticAccuracy;
    }

    public final List<Part1JXBean> getSentAnalysis() {
        return (List) this.sentAnalysis;
    }

    public final String getSentence() {
        return this.sentence;
    }

    public final List<Part5CJBean> getSentenceType() {
        return (List) this.sentenceType;
    }

    public final String getStress() {
        return this.stress;
    }

    /**
     * The element type is the nested Part5CJBean.AudioBean, not Part5CJBean itself as in
     * sentenceType and clauseType.
     */
    public final List<Part5CJBean.AudioBean> getSubjunctive() {
        return (List) this.subjunctive;
    }

    public final String getUserHomeworkId() {
        return this.userHomeworkId;
    }

    public final String getUserRecord() {
        return this.userRecord;
    }

    public final String getVocabulary() {
        return this.vocabulary;
    }

    public final IeltsReportBean.VocabularyBean getVocabularyData() {
        return this.vocabularyData;
    }

    public final String getVocabularyThousand() {
        return this.vocabularyThousand;
    }

    public final ArrayList<String> getWords() {
        return this.words;
    }

    public final ArrayList<Integer> getWordsIndex() {
        return this.wordsIndex;
    }

    /**
     * By JavaBeans naming, isEvaluated and setEvaluated form a boolean property named evaluated,
     * not isEvaluated.
     */
    public final boolean isEvaluated() {
        return this.isEvaluated;
    }

    public final boolean isTextShow() {
        return this.isTextShow;
    }

    public final void setAccepted(Boolean accepted) {
        this.accepted = accepted;
    }

    public final void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public final void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }

    public final void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public final void setBadWordIndex(List<String> badWordIndex) {
        this.badWordIndex = badWordIndex;
    }

    public final void setClauseType(List<? extends Part5CJBean> clauseType) {
        this.clauseType = clauseType;
    }

    public final void setErrorWords(ArrayList<String> errorWords) {
        this.errorWords = errorWords;
    }

    public final void setErrorWordsIndex(ArrayList<Integer> errorWordsIndex) {
        this.errorWordsIndex = errorWordsIndex;
    }

    public final void setEvaluated(boolean isEvaluated) {
        this.isEvaluated = isEvaluated;
    }

    public final void setFluency(String fluency) {
        this.fluency = fluency;
    }

    public final void setFluencyData(IeltsReportBean.FluencyBean fluencyData) {
        this.fluencyData = fluencyData;
    }

    public final void setFluencyThousand(String fluencyThousand) {
        this.fluencyThousand = fluencyThousand;
    }

    public final void setGoodWordIndex(List<String> goodWordIndex) {
        this.goodWordIndex = goodWordIndex;
    }

    public final void setGrammar(String grammar) {
        this.grammar = grammar;
    }

    public final void setGrammarThousand(String grammarThousand) {
        this.grammarThousand = grammarThousand;
    }

    public final void setGrammerData(IeltsReportBean.GrammerBean grammerData) {
        this.grammerData = grammerData;
    }

    public final void setGramprob(List<? extends Part5YFBean> gramprob) {
        this.gramprob = gramprob;
    }

    public final void setImportantWords(List<? extends Part5TagBean> importantWords) {
        this.importantWords = importantWords;
    }

    public final void setJijingErrorMsg(String jijingErrorMsg) {
        this.jijingErrorMsg = jijingErrorMsg;
    }

    public final void setJijingErrorType(Integer jijingErrorType) {
        this.jijingErrorType = jijingErrorType;
    }

    public final void setJingdouCount(Integer jingdouCount) {
        this.jingdouCount = jingdouCount;
    }

    public final void setLiaison(String liaison) {
        this.liaison = liaison;
    }

    public final void setMissingWordIndex(List<String> missingWordIndex) {
        this.missingWordIndex = missingWordIndex;
    }

    public final void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public final void setOverTimeDesc(String overTimeDesc) {
        this.overTimeDesc = overTimeDesc;
    }

    public final void setOverall(String overall) {
        this.overall = overall;
    }

    public final void setOverallThousand(String overallThousand) {
        this.overallThousand = overallThousand;
    }

    public final void setPron(String pron) {
        this.pron = pron;
    }

    public final void setPronData(IeltsReportBean.PronBean pronData) {
        this.pronData = pronData;
    }

    public final void setPronThousand(String pronThousand) {
        this.pronThousand = pronThousand;
    }

    public final void setRadarAbility(RadarAbility radarAbility) {
        this.radarAbility = radarAbility;
    }

    public final void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public final void setRelevancy(String relevancy) {
        this.relevancy = relevancy;
    }

    public final void setReview(String review) {
        this.review = review;
    }

    public final void setScoreProFluency(String scoreProFluency) {
        this.scoreProFluency = scoreProFluency;
    }

    public final void setScoreProNoAccent(String scoreProNoAccent) {
        this.scoreProNoAccent = scoreProNoAccent;
    }

    public final void setScoreProStress(String scoreProStress) {
        this.scoreProStress = scoreProStress;
    }

    public final void setSemanticAccuracy(String semanticAccuracy) {
        this.semanticAccuracy = semanticAccuracy;
    }

    public final void setSentAnalysis(List<? extends Part1JXBean> sentAnalysis) {
        this.sentAnalysis = sentAnalysis;
    }

    public final void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public final void setSentenceType(List<? extends Part5CJBean> sentenceType) {
        this.sentenceType = sentenceType;
    }

    public final void setStress(String stress) {
        this.stress = stress;
    }

    public final void setSubjunctive(List<? extends Part5CJBean.AudioBean> subjunctive) {
        this.subjunctive = subjunctive;
    }

    public final void setTextShow(boolean isTextShow) {
        this.isTextShow = isTextShow;
    }

    public final void setUserHomeworkId(String userHomeworkId) {
        this.userHomeworkId = userHomeworkId;
    }

    public final void setUserRecord(String userRecord) {
        this.userRecord = userRecord;
    }

    public final void setVocabulary(String vocabulary) {
        this.vocabulary = vocabulary;
    }

    public final void setVocabularyData(IeltsReportBean.VocabularyBean vocabularyData) {
        this.vocabularyData = vocabularyData;
    }

    public final void setVocabularyThousand(String vocabularyThousand) {
        this.vocabularyThousand = vocabularyThousand;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it are visible through
     * getWords.
     */
    public final void setWords(ArrayList<String> words) {
        this.words = words;
    }

    public final void setWordsIndex(ArrayList<Integer> wordsIndex) {
        this.wordsIndex = wordsIndex;
    }

    /**
     * Builds a one-line summary from the three scorePro values, the quoted sentence, the bad and
     * missing index lists, then pron, stress, fluency and overall. Null fields print as "null" and
     * no other field appears. badWordIndex: has no space before its value.
     */
    @Override
    public String toString() {
        StringBuilder builder = (new StringBuilder()).append("{scoreProNoAccent: ").append(this.scoreProNoAccent).append(", scoreProStress: ").append(this.scoreProStress).append(", scoreProFluency: ").append(this.scoreProFluency).append(", sentence: \"").append(this.sentence).append("\", badWordIndex:");
        // Read into a local once so the null check and the join use the same reference.
        List<String> badWordIndex = this.badWordIndex;
        // joined with Kotlin's default joinToString arguments
        builder = builder.append(badWordIndex != null
                ? CollectionsKt.joinToString(badWordIndex, ", ", "", "", -1, "...", null) : null)
                .append(", missingWordIndex: ");
        // A null list appends the text "null" instead of being skipped. With a limit of -1 the
        // list is never truncated, so "..." never appears.
        List<String> missingWordIndex = this.missingWordIndex;
        // Example: with missingWordIndex ["1","4"], pron "80", overall "75" and stress and fluency
        // null, the tail reads missingWordIndex: 1, 4, pron: 80, stress: null, fluency: null,
        // overall: 75.
        return builder.append(missingWordIndex != null
                ? CollectionsKt.joinToString(missingWordIndex, ", ", "", "", -1, "...", null) : null).append(", ").append("pron: ").append(this.pron).append(", stress: ").append(this.stress).append(", fluency: ").append(this.fluency).append(", overall: ").append(this.overall).toString();
    }
}
