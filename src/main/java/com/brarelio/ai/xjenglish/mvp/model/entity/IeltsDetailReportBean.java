/*
 * Models a detailed speaking report: an evaluated flag plus one answer's results, split into an
 * overall score, a summary and four parts (fluency, grammer, pron and vocabulary). Each part has a
 * comment, a score, a second score and its own lists. All scores are kept as strings, and every
 * field is a plain holder with no validation. Callers must parse numbers themselves and check for
 * null at each level, because a missing part leaves its field null.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class IeltsDetailReportBean {

    /**
     * Nothing links answerInfo to isEvaluated; either can be set without the other, and answerInfo
     * stays null until set.
     */
    private AnswerInfoBean answerInfo;
    /**
     * A primitive boolean, so a report whose flag was never set reads as not evaluated rather than
     * unknown.
     */
    private boolean isEvaluated;

    public AnswerInfoBean getAnswerInfo() {
        return answerInfo;
    }

    public void setAnswerInfo(AnswerInfoBean answerInfo) {
        this.answerInfo = answerInfo;
    }

    public boolean isIsEvaluated() {
        return isEvaluated;
    }

    public void setIsEvaluated(boolean isEvaluated) {
        this.isEvaluated = isEvaluated;
    }

    /**
     * Results for one answer. The four part beans are nested objects, so reading a fluency score
     * means going through getFluency() first, which returns null if that part was never set.
     */
    public static class AnswerInfoBean {

        /**
         * audioTime is a string like every score below; a caller that parses it must handle null
         * or non-numeric text.
         */
        private String audioTime;
        private FluencyBean fluency;
        private GrammerBean grammer;
        private PronBean pron;
        /**
         * score and scoreThousand are two separate strings for the overall result; neither is
         * derived from the other here, so updating one leaves the other unchanged, and each part
         * bean repeats this pattern.
         */
        private String score;
        private String scoreThousand;
        private String summary;
        /**
         * userRecord holds the recording reference as a string; this class does not check or load
         * it.
         */
        private String userRecord;
        private VocabularyBean vocabulary;

        public String getAudioTime() {
            return audioTime;
        }

        public void setAudioTime(String audioTime) {
            this.audioTime = audioTime;
        }

        public FluencyBean getFluency() {
            return fluency;
        }

        public void setFluency(FluencyBean fluency) {
            this.fluency = fluency;
        }

        public GrammerBean getGrammer() {
            return grammer;
        }

        public void setGrammer(GrammerBean grammer) {
            this.grammer = grammer;
        }

        public PronBean getPron() {
            return pron;
        }

        public void setPron(PronBean pron) {
            this.pron = pron;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getScoreThousand() {
            return scoreThousand;
        }

        public void setScoreThousand(String scoreThousand) {
            this.scoreThousand = scoreThousand;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getUserRecord() {
            return userRecord;
        }

        public void setUserRecord(String userRecord) {
            this.userRecord = userRecord;
        }

        public VocabularyBean getVocabulary() {
            return vocabulary;
        }

        public void setVocabulary(VocabularyBean vocabulary) {
            this.vocabulary = vocabulary;
        }

        /**
         * Fluency part: a comment, two score strings and two sentence lists. excellentSentences
         * has typed entries, while improveSentences is declared List<?>, so its entries can only
         * be read as Object without a cast.
         */
        public static class FluencyBean {

            private String fluencyComment;
            private String fluencyScore;
            private String fluencyThousandScore;
            /**
             * The getter returns the stored list itself, in whatever order the setter was given.
             */
            private List<ExcellentSentencesBean> excellentSentences;
            private List<?> improveSentences;

            public String getFluencyComment() {
                return fluencyComment;
            }

            public void setFluencyComment(String fluencyComment) {
                this.fluencyComment = fluencyComment;
            }

            public String getFluencyScore() {
                return fluencyScore;
            }

            public void setFluencyScore(String fluencyScore) {
                this.fluencyScore = fluencyScore;
            }

            public String getFluencyThousandScore() {
                return fluencyThousandScore;
            }

            public void setFluencyThousandScore(String fluencyThousandScore) {
                this.fluencyThousandScore = fluencyThousandScore;
            }

            public List<ExcellentSentencesBean> getExcellentSentences() {
                return excellentSentences;
            }

            public void setExcellentSentences(List<ExcellentSentencesBean> excellentSentences) {
                this.excellentSentences = excellentSentences;
            }

            public List<?> getImproveSentences() {
                return improveSentences;
            }

            public void setImproveSentences(List<?> improveSentences) {
                this.improveSentences = improveSentences;
            }

            /**
             * One highlighted sentence, given as a URL string and a time string; neither is parsed
             * here.
             */
            public static class ExcellentSentencesBean {

                private String sentenceUrl;
                private String time;

                public String getSentenceUrl() {
                    return sentenceUrl;
                }

                public void setSentenceUrl(String sentenceUrl) {
                    this.sentenceUrl = sentenceUrl;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }
            }
        }

        /**
         * Grammer part: a comment, two score strings and a list of mistakes, each holding
         * correctVersion text with userGrammerAudioTime and userGrammerAudioUrl strings.
         */
        public static class GrammerBean {

            private String grammerComment;
            private String grammerScore;
            private String grammerThousandScore;
            private List<MistakesBean> mistakes;

            public String getGrammerComment() {
                return grammerComment;
            }

            public void setGrammerComment(String grammerComment) {
                this.grammerComment = grammerComment;
            }

            public String getGrammerScore() {
                return grammerScore;
            }

            public void setGrammerScore(String grammerScore) {
                this.grammerScore = grammerScore;
            }

            public String getGrammerThousandScore() {
                return grammerThousandScore;
            }

            public void setGrammerThousandScore(String grammerThousandScore) {
                this.grammerThousandScore = grammerThousandScore;
            }

            public List<MistakesBean> getMistakes() {
                return mistakes;
            }

            public void setMistakes(List<MistakesBean> mistakes) {
                this.mistakes = mistakes;
            }

            /**
             * The three fields are independent strings, so a mistake may carry text with no audio
             * URL or the reverse; null-check each one on its own.
             */
            public static class MistakesBean {

                private String correctVersion;
                private String userGrammerAudioTime;
                private String userGrammerAudioUrl;

                public String getCorrectVersion() {
                    return correctVersion;
                }

                public void setCorrectVersion(String correctVersion) {
                    this.correctVersion = correctVersion;
                }

                public String getUserGrammerAudioTime() {
                    return userGrammerAudioTime;
                }

                public void setUserGrammerAudioTime(String userGrammerAudioTime) {
                    this.userGrammerAudioTime = userGrammerAudioTime;
                }

                public String getUserGrammerAudioUrl() {
                    return userGrammerAudioUrl;
                }

                public void setUserGrammerAudioUrl(String userGrammerAudioUrl) {
                    this.userGrammerAudioUrl = userGrammerAudioUrl;
                }
            }
        }

        /**
         * Pron part: a comment, two score strings and wrongWords, which is declared List<?>, so
         * this class does not fix its entry type.
         */
        public static class PronBean {

            private String pronComment;
            private String pronScore;
            private String pronThousandScore;
            private List<?> wrongWords;

            public String getPronComment() {
                return pronComment;
            }

            public void setPronComment(String pronComment) {
                this.pronComment = pronComment;
            }

            public String getPronScore() {
                return pronScore;
            }

            public void setPronScore(String pronScore) {
                this.pronScore = pronScore;
            }

            public String getPronThousandScore() {
                return pronThousandScore;
            }

            public void setPronThousandScore(String pronThousandScore) {
                this.pronThousandScore = pronThousandScore;
            }

            public List<?> getWrongWords() {
                return wrongWords;
            }

            public void setWrongWords(List<?> wrongWords) {
                this.wrongWords = wrongWords;
            }
        }

        /**
         * Vocabulary part, the widest: a comment, two score strings, four untyped word lists
         * (academicWords, highLevelWords, idioms, uncommonWords) and a typed synonym section with
         * its own comment.
         */
        public static class VocabularyBean {

            private String vocabularyComment;
            private String vocabularyScore;
            private String vocabularyThousandScore;
            /**
             * The List<?> fields accept any element type; code reading them must cast each
             * element, and a wrong cast fails only at run time with a ClassCastException.
             */
            private List<?> academicWords;
            private List<?> highLevelWords;
            private List<?> idioms;
            /**
             * synonymComment is a second comment string, kept apart from vocabularyComment and
             * read through its own getter.
             */
            private String synonymComment;
            private List<SynonymWordBean> synonymWord;
            private List<?> uncommonWords;

            public String getVocabularyComment() {
                return vocabularyComment;
            }

            public void setVocabularyComment(String vocabularyComment) {
                this.vocabularyComment = vocabularyComment;
            }

            public String getVocabularyScore() {
                return vocabularyScore;
            }

            public void setVocabularyScore(String vocabularyScore) {
                this.vocabularyScore = vocabularyScore;
            }

            public String getVocabularyThousandScore() {
                return vocabularyThousandScore;
            }

            public void setVocabularyThousandScore(String vocabularyThousandScore) {
                this.vocabularyThousandScore = vocabularyThousandScore;
            }

            public List<?> getAcademicWords() {
                return academicWords;
            }

            public void setAcademicWords(List<?> academicWords) {
                this.academicWords = academicWords;
            }

            public List<?> getHighLevelWords() {
                return highLevelWords;
            }

            public void setHighLevelWords(List<?> highLevelWords) {
                this.highLevelWords = highLevelWords;
            }

            public List<?> getIdioms() {
                return idioms;
            }

            public void setIdioms(List<?> idioms) {
                this.idioms = idioms;
            }

            public String getSynonymComment() {
                return synonymComment;
            }

            public void setSynonymComment(String synonymComment) {
                this.synonymComment = synonymComment;
            }

            public List<SynonymWordBean> getSynonymWord() {
                return synonymWord;
            }

            public void setSynonymWord(List<SynonymWordBean> synonymWord) {
                this.synonymWord = synonymWord;
            }

            public List<?> getUncommonWords() {
                return uncommonWords;
            }

            public void setUncommonWords(List<?> uncommonWords) {
                this.uncommonWords = uncommonWords;
            }

            /**
             * One synonym entry: a text string and the list of synonym words for it. synwords may
             * be null or empty, and getSynwords returns the stored list itself, not a copy.
             */
            public static class SynonymWordBean {

                private String text;
                private List<String> synwords;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public List<String> getSynwords() {
                    return synwords;
                }

                public void setSynwords(List<String> synwords) {
                    this.synwords = synwords;
                }
            }
        }
    }
}
