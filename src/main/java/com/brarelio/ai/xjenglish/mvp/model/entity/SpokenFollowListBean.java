/*
 * Holds three lists of CommonBean items named common, formal and informal, all sharing one element
 * type. Each CommonBean mixes content strings (audio, chnText, engText, image, scoreResult,
 * sentenceId) with a recording path, several boolean flags and a float score that callers set and
 * read. Because these values live on the bean itself, they travel with the item in whichever list
 * holds it.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class SpokenFollowListBean {

    private List<CommonBean> common;
    private List<CommonBean> formal;
    private List<CommonBean> informal;

    public List<CommonBean> getCommon() {
        return common;
    }

    public List<CommonBean> getFormal() {
        return formal;
    }

    public List<CommonBean> getInformal() {
        return informal;
    }

    public void setCommon(List<CommonBean> common) {
        this.common = common;
    }

    public void setFormal(List<CommonBean> formal) {
        this.formal = formal;
    }

    public void setInformal(List<CommonBean> informal) {
        this.informal = informal;
    }

    /**
     * The first six fields hold content and stay null until set. The fields below them start at
     * fixed defaults.
     */
    public static class CommonBean {



        private String audio;
        private String chnText;
        private String engText;
        private String image;

        private String scoreResult;
        private String sentenceId;

        private String micPath;//mic 录音路径
        private boolean isOpen = false;//展开收起中文翻译
        private boolean isResult = false;//测评结果是否显示
        /**
         * getScore returns -1 until setScore runs, so -1 is what a caller sees before any score is
         * set. scoreResult is a separate String and is not derived from this float.
         */
        private float score = -1;//测评得分
        /**
         * isFirst starts true, while isPlay and isMic start false. Only their setters change them,
         * so callers must reset each one themselves; for example, after setPlay(true), isPlay()
         * stays true until setPlay(false) is called.
         */
        private boolean isFirst = true;
        private boolean isPlay = false;
        private boolean isMic = false;

        public String getAudio() {
            return audio;
        }

        public String getChnText() {
            return chnText;
        }

        public String getEngText() {
            return engText;
        }

        public String getImage() {
            return image;
        }

        public String getMicPath() {
            return micPath;
        }

        public float getScore() {
            return score;
        }

        public String getScoreResult() {
            return scoreResult;
        }

        public String getSentenceId() {
            return sentenceId;
        }

        public boolean isFirst() {
            return isFirst;
        }

        public boolean isMic() {
            return isMic;
        }

        public boolean isOpen() {
            return isOpen;
        }

        public boolean isPlay() {
            return isPlay;
        }

        public boolean isResult() {
            return isResult;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public void setChnText(String chnText) {
            this.chnText = chnText;
        }

        public void setEngText(String engText) {
            this.engText = engText;
        }

        /**
         * The setters drop the "is" prefix (setFirst, setMic, setOpen, setPlay, setResult), while
         * the getters keep it.
         */
        public void setFirst(boolean first) {
            isFirst = first;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setMic(boolean mic) {
            isMic = mic;
        }

        public void setMicPath(String micPath) {
            this.micPath = micPath;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }

        public void setPlay(boolean play) {
            isPlay = play;
        }

        public void setResult(boolean result) {
            isResult = result;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setScoreResult(String scoreResult) {
            this.scoreResult = scoreResult;
        }

        public void setSentenceId(String sentenceId) {
            this.sentenceId = sentenceId;
        }
    }
}
