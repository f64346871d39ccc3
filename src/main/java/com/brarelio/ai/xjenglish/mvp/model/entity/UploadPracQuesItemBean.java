/*
 * Carries the result of submitting a practice question item: which card comes next, a finished
 * marker for the question set, and a report on the set. The report holds start and finish time
 * strings, counts of right and total items, a score with its maximum and total, the id of the last
 * committed item, and a list of wrongly answered items. Each wrong item has its text, paraphrase,
 * phonetic symbol, part of speech, audio URL and item id. All three classes implement
 * Serializable, and the report survives Java serialization only if the list given to
 * badQuesItemsInfo is serializable too. No method computes anything.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

public class UploadPracQuesItemBean implements Serializable {

    private int nextCardId;
    private int nextCardType;
    /**
     * An int, not a boolean, and its accessor isQuesSetHasFinished also returns the raw int, so
     * callers compare the number themselves. It reads 0 when never set.
     */
    private int quesSetHasFinished;
    private QuesSetReportInfoBean quesSetReportInfo;

    public int getNextCardId() {
        return nextCardId;
    }

    public int getNextCardType() {
        return nextCardType;
    }

    public QuesSetReportInfoBean getQuesSetReportInfo() {
        return quesSetReportInfo;
    }

    public int isQuesSetHasFinished() {
        return quesSetHasFinished;
    }

    public void setNextCardId(int nextCardId) {
        this.nextCardId = nextCardId;
    }

    public void setNextCardType(int nextCardType) {
        this.nextCardType = nextCardType;
    }

    public void setQuesSetHasFinished(int quesSetHasFinished) {
        this.quesSetHasFinished = quesSetHasFinished;
    }

    public void setQuesSetReportInfo(QuesSetReportInfoBean quesSetReportInfo) {
        this.quesSetReportInfo = quesSetReportInfo;
    }

    public static class QuesSetReportInfoBean implements Serializable {

        private String finishTime;
        private int lastCommitQuesItemId;
        private int rightItemCount;
        /**
         * Stored as text and never derived from rightItemCount and totalItemCount. Setting 8 right
         * out of 10 total leaves rightRate unchanged unless setRightRate is also called.
         */
        private String rightRate;
        /**
         * score, scoreMax and scoreTotal are three separate ints with no check between them, so
         * nothing stops score from exceeding scoreMax.
         */
        private int score;
        private int scoreMax;
        private int scoreTotal;
        private String startTime;
        private int totalItemCount;
        /**
         * Null until set, and a reader iterating it must treat a null list differently from an
         * empty one.
         */
        private List<BadQuesItemsInfoBean> badQuesItemsInfo;

        public List<BadQuesItemsInfoBean> getBadQuesItemsInfo() {
            return badQuesItemsInfo;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public int getLastCommitQuesItemId() {
            return lastCommitQuesItemId;
        }

        public int getRightItemCount() {
            return rightItemCount;
        }

        public String getRightRate() {
            return rightRate;
        }

        public int getScore() {
            return score;
        }

        public int getScoreMax() {
            return scoreMax;
        }

        public int getScoreTotal() {
            return scoreTotal;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getTotalItemCount() {
            return totalItemCount;
        }

        public void setBadQuesItemsInfo(List<BadQuesItemsInfoBean> badQuesItemsInfo) {
            this.badQuesItemsInfo = badQuesItemsInfo;
        }

        public void setFinishTime(String finishTime) {
            this.finishTime = finishTime;
        }

        public void setLastCommitQuesItemId(int lastCommitQuesItemId) {
            this.lastCommitQuesItemId = lastCommitQuesItemId;
        }

        public void setRightItemCount(int rightItemCount) {
            this.rightItemCount = rightItemCount;
        }

        public void setRightRate(String rightRate) {
            this.rightRate = rightRate;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setScoreMax(int scoreMax) {
            this.scoreMax = scoreMax;
        }

        public void setScoreTotal(int scoreTotal) {
            this.scoreTotal = scoreTotal;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setTotalItemCount(int totalItemCount) {
            this.totalItemCount = totalItemCount;
        }

        public static class BadQuesItemsInfoBean implements Serializable {

            private String audioUrl;
            private String content;
            private String paraphrase;
            private String phoneticSymbol;
            private String pos;
            /**
             * Defaults to 0 when never set, which can't be told apart from a real id of 0.
             */
            private int quesItemId;

            public String getAudioUrl() {
                return audioUrl;
            }

            public String getContent() {
                return content;
            }

            public String getParaphrase() {
                return paraphrase;
            }

            public String getPhoneticSymbol() {
                return phoneticSymbol;
            }

            public String getPos() {
                return pos;
            }

            public int getQuesItemId() {
                return quesItemId;
            }

            public void setAudioUrl(String audioUrl) {
                this.audioUrl = audioUrl;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setParaphrase(String paraphrase) {
                this.paraphrase = paraphrase;
            }

            public void setPhoneticSymbol(String phoneticSymbol) {
                this.phoneticSymbol = phoneticSymbol;
            }

            public void setPos(String pos) {
                this.pos = pos;
            }

            public void setQuesItemId(int quesItemId) {
                this.quesItemId = quesItemId;
            }
        }
    }
}
