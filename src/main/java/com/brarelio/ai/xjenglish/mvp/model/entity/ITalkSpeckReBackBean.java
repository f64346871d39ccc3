/*
 * Holds a response with a core type, an error id and message, user fields and a nested ResultBean
 * of numeric and text values. All values are stored and returned unchanged. Ints read 0 and
 * objects read null when not set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class ITalkSpeckReBackBean {

    private String coreType;
    /**
     * A primitive int, so an absent value reads 0 and cannot be told apart from a sent 0.
     */
    private int errId;
    private String errMsg;
    /**
     * Null until setResult runs, so check it before calling any ResultBean getter.
     */
    private ResultBean result;
    private int ts;
    private String userData;
    private String userId;

    public String getCoreType() {
        return coreType;
    }

    public int getErrId() {
        return errId;
    }

    public Object getErrMsg() {
        return errMsg;
    }

    public ResultBean getResult() {
        return result;
    }

    public int getTs() {
        return ts;
    }

    public String getUserData() {
        return userData;
    }

    public String getUserId() {
        return userId;
    }

    public void setCoreType(String coreType) {
        this.coreType = coreType;
    }

    public void setErrId(int errId) {
        this.errId = errId;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setTs(int ts) {
        this.ts = ts;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Detailed result values. Most are ints, but liaison, relevancy, semanticAccuracy, sentence
     * and vocabulary are Strings, so any of those used as numbers must be parsed first.
     */
    public static class ResultBean {
        /**
         * The two word indexes are plain ints with no marker for absence; an unset index reads 0,
         * the same as a sent 0.
         */
        private int badWordIndex;
        private int fluency;
        private int grammar;
        private String liaison;
        private int missingWordIndex;
        /**
         * Neither overall nor the other int values are range-checked; whatever value is set is
         * returned as is.
         */
        private int overall;
        private int pron;
        /**
         * Text, not an int like the values declared around it.
         */
        private String relevancy;
        private int scoreProFluency;
        private int scoreProNoAccent;
        private int scoreProStress;
        private String semanticAccuracy;
        private String sentence;
        private int stress;
        private String vocabulary;

        public int getBadWordIndex() {
            return badWordIndex;
        }

        public int getFluency() {
            return fluency;
        }

        public int getGrammar() {
            return grammar;
        }

        public String getLiaison() {
            return liaison;
        }

        public int getMissingWordIndex() {
            return missingWordIndex;
        }

        public int getOverall() {
            return overall;
        }

        public int getPron() {
            return pron;
        }

        public String getRelevancy() {
            return relevancy;
        }

        public int getScoreProFluency() {
            return scoreProFluency;
        }

        public int getScoreProNoAccent() {
            return scoreProNoAccent;
        }

        public int getScoreProStress() {
            return scoreProStress;
        }

        public String getSemanticAccuracy() {
            return semanticAccuracy;
        }

        public String getSentence() {
            return sentence;
        }

        public int getStress() {
            return stress;
        }

        public String getVocabulary() {
            return vocabulary;
        }

        public void setBadWordIndex(int badWordIndex) {
            this.badWordIndex = badWordIndex;
        }

        public void setFluency(int fluency) {
            this.fluency = fluency;
        }

        public void setGrammar(int grammar) {
            this.grammar = grammar;
        }

        public void setLiaison(String liaison) {
            this.liaison = liaison;
        }

        public void setMissingWordIndex(int missingWordIndex) {
            this.missingWordIndex = missingWordIndex;
        }

        public void setOverall(int overall) {
            this.overall = overall;
        }

        public void setPron(int pron) {
            this.pron = pron;
        }

        public void setRelevancy(String relevancy) {
            this.relevancy = relevancy;
        }

        public void setScoreProFluency(int scoreProFluency) {
            this.scoreProFluency = scoreProFluency;
        }

        public void setScoreProNoAccent(int scoreProNoAccent) {
            this.scoreProNoAccent = scoreProNoAccent;
        }

        public void setScoreProStress(int scoreProStress) {
            this.scoreProStress = scoreProStress;
        }

        public void setSemanticAccuracy(String semanticAccuracy) {
            this.semanticAccuracy = semanticAccuracy;
        }

        public void setSentence(String sentence) {
            this.sentence = sentence;
        }

        public void setStress(int stress) {
            this.stress = stress;
        }

        public void setVocabulary(String vocabulary) {
            this.vocabulary = vocabulary;
        }
    }
}
