/*
 * Describes a lecture's card list: a StrInfoBean summary, a list of CardListBean entries and a
 * current-progress flag. StrInfoBean in turn holds a NextSectionInfoBean, so reaching those fields
 * takes two null checks, first getStrInfo() and then getNextSectionInfo(). All three nested types
 * are static, so each can be built without an outer instance. None computes anything: every getter
 * returns the stored value and every setter overwrites it, list references included, which are
 * kept rather than copied.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class LectureCardListBean {
    private StrInfoBean strInfo;
    private List<CardListBean> cardList;
    /**
     * Primitive boolean, so an unset flag reads false.
     */
    private boolean isCurrentProgress;

    public StrInfoBean getStrInfo() {
        return strInfo;
    }

    public void setStrInfo(StrInfoBean strInfo) {
        this.strInfo = strInfo;
    }

    public List<CardListBean> getCardList() {
        return cardList;
    }

    public void setCardList(List<CardListBean> cardList) {
        this.cardList = cardList;
    }

    /**
     * The doubled "Is" keeps the JavaBeans property name equal to the field name
     * isCurrentProgress; renaming either accessor changes that property name for any tool that
     * maps by accessor names.
     */
    public boolean isIsCurrentProgress() {
        return isCurrentProgress;
    }

    public void setIsCurrentProgress(boolean isCurrentProgress) {
        this.isCurrentProgress = isCurrentProgress;
    }

    /**
     * Summary block for the whole list; its int fields read 0 when unset, so a 0 level, status or
     * count cannot be told apart from a missing value.
     */
    public static class StrInfoBean {

        /**
         * A bare int with no named constants in this class, so its meaning is fixed entirely by
         * whatever sets it.
         */
        private int status;
        private String learnInfoDetail;
        private int level;
        private int gradeNum;
        /**
         * Stored as a whole int exactly as given; nothing here converts or rounds it.
         */
        private int learnedMinutes;
        /**
         * The date is kept as a String and nothing parses it, so ordering or comparing dates needs
         * parsing by the caller.
         */
        private String lastLearnDate;
        private int sectionCount;
        private int lectureNum;
        /**
         * crazyRate and abilityChange are plain ints with no range checks, so a negative value is
         * stored as given.
         */
        private int crazyRate;
        private int abilityChange;
        private String popTitle;
        private String popSubTitle;
        /**
         * Two independent lists; nothing prevents the same entry from appearing in both, or either
         * list from being null.
         */
        private List<String> goodKnowledges;
        private List<String> badKnowledges;
        /**
         * Integer elements, so entries may be null, and unboxing one throws NullPointerException.
         */
        private List<Integer> alilityListChanges;
        /**
         * Stays null until set, so callers must check it before reading its cardId or lists.
         */
        private NextSectionInfoBean nextSectionInfo;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getLearnInfoDetail() {
            return learnInfoDetail;
        }

        public void setLearnInfoDetail(String learnInfoDetail) {
            this.learnInfoDetail = learnInfoDetail;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getGradeNum() {
            return gradeNum;
        }

        public void setGradeNum(int gradeNum) {
            this.gradeNum = gradeNum;
        }

        public int getLearnedMinutes() {
            return learnedMinutes;
        }

        public void setLearnedMinutes(int learnedMinutes) {
            this.learnedMinutes = learnedMinutes;
        }

        public String getLastLearnDate() {
            return lastLearnDate;
        }

        public void setLastLearnDate(String lastLearnDate) {
            this.lastLearnDate = lastLearnDate;
        }

        public int getSectionCount() {
            return sectionCount;
        }

        public void setSectionCount(int sectionCount) {
            this.sectionCount = sectionCount;
        }

        public int getLectureNum() {
            return lectureNum;
        }

        public void setLectureNum(int lectureNum) {
            this.lectureNum = lectureNum;
        }

        public int getCrazyRate() {
            return crazyRate;
        }

        public void setCrazyRate(int crazyRate) {
            this.crazyRate = crazyRate;
        }

        public int getAbilityChange() {
            return abilityChange;
        }

        public void setAbilityChange(int abilityChange) {
            this.abilityChange = abilityChange;
        }

        public List<String> getGoodKnowledges() {
            return goodKnowledges;
        }

        public void setGoodKnowledges(List<String> goodKnowledges) {
            this.goodKnowledges = goodKnowledges;
        }

        public List<String> getBadKnowledges() {
            return badKnowledges;
        }

        public void setBadKnowledges(List<String> badKnowledges) {
            this.badKnowledges = badKnowledges;
        }

        public List<Integer> getAlilityListChanges() {
            return alilityListChanges;
        }

        public void setAlilityListChanges(List<Integer> alilityListChanges) {
            this.alilityListChanges = alilityListChanges;
        }

        public NextSectionInfoBean getNextSectionInfo() {
            return nextSectionInfo;
        }

        public void setNextSectionInfo(NextSectionInfoBean nextSectionInfo) {
            this.nextSectionInfo = nextSectionInfo;
        }

        public String getPopTitle() {
            return popTitle;
        }

        public void setPopTitle(String popTitle) {
            this.popTitle = popTitle;
        }

        public String getPopSubTitle() {
            return popSubTitle;
        }

        public void setPopSubTitle(String popSubTitle) {
            this.popSubTitle = popSubTitle;
        }

        /**
         * Describes a following section by an int cardId and three string lists; cardId reads 0
         * when unset.
         */
        public static class NextSectionInfoBean {

            private int cardId;
            /**
             * knowledge and pointKnowledge are held separately, with no overlap or subset check
             * between them.
             */
            private List<String> knowledge;
            private List<String> pointKnowledge;
            private List<String> scenes;

            public int getCardId() {
                return cardId;
            }

            public void setCardId(int cardId) {
                this.cardId = cardId;
            }

            public List<String> getKnowledge() {
                return knowledge;
            }

            public void setKnowledge(List<String> knowledge) {
                this.knowledge = knowledge;
            }

            public List<String> getPointKnowledge() {
                return pointKnowledge;
            }

            public void setPointKnowledge(List<String> pointKnowledge) {
                this.pointKnowledge = pointKnowledge;
            }

            public List<String> getScenes() {
                return scenes;
            }

            public void setScenes(List<String> scenes) {
                this.scenes = scenes;
            }
        }
    }

    /**
     * One card entry. It shares field names with StrInfoBean (lastLearnDate, learnedMinutes,
     * abilityChange, crazyRate, alilityListChanges), but the two types are unrelated, so values
     * must be copied field by field to move between them.
     */
    public static class CardListBean {

        private String title;
        /**
         * hasFinishedOnce and hasUnclock are independent booleans, both false by default; nothing
         * here ties one to the other, so any combination of the two can be stored.
         */
        private boolean hasFinishedOnce;
        private String lastLearnDate;
        /**
         * Reads 0 when unset, so a card whose id was never set looks the same as a card with id 0.
         */
        private int cardId;
        private int learnedMinutes;
        private int abilityChange;
        private int crazyRate;
        private boolean hasUnclock;
        private List<String> knowledge;
        private List<String> scenes;
        private List<Integer> alilityListChanges;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isHasFinishedOnce() {
            return hasFinishedOnce;
        }

        public void setHasFinishedOnce(boolean hasFinishedOnce) {
            this.hasFinishedOnce = hasFinishedOnce;
        }

        /**
         * The accessor names add an "is" prefix to the field name, so under the JavaBeans
         * convention the property is hasUnclock.
         */
        public boolean isHasUnclock() {
            return hasUnclock;
        }

        public void setHasUnclock(boolean hasUnclock) {
            this.hasUnclock = hasUnclock;
        }

        public String getLastLearnDate() {
            return lastLearnDate;
        }

        public void setLastLearnDate(String lastLearnDate) {
            this.lastLearnDate = lastLearnDate;
        }

        public int getCardId() {
            return cardId;
        }

        public void setCardId(int cardId) {
            this.cardId = cardId;
        }

        public int getLearnedMinutes() {
            return learnedMinutes;
        }

        public void setLearnedMinutes(int learnedMinutes) {
            this.learnedMinutes = learnedMinutes;
        }

        public int getAbilityChange() {
            return abilityChange;
        }

        public void setAbilityChange(int abilityChange) {
            this.abilityChange = abilityChange;
        }

        public int getCrazyRate() {
            return crazyRate;
        }

        public void setCrazyRate(int crazyRate) {
            this.crazyRate = crazyRate;
        }

        public List<String> getKnowledge() {
            return knowledge;
        }

        public void setKnowledge(List<String> knowledge) {
            this.knowledge = knowledge;
        }

        public List<String> getScenes() {
            return scenes;
        }

        public void setScenes(List<String> scenes) {
            this.scenes = scenes;
        }

        /**
         * Returns the stored list itself, so changes made through it affect this bean.
         */
        public List<Integer> getAlilityListChanges() {
            return alilityListChanges;
        }

        public void setAlilityListChanges(List<Integer> alilityListChanges) {
            this.alilityListChanges = alilityListChanges;
        }
    }
}
