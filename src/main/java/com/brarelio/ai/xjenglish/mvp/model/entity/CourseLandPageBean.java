/*
 * Carries the data for a course landing page: a price block, one free-class preview, four
 * independent string lists for the header, evaluation, course-list and course-detail images, and a
 * learner count. When the bean is read with Gson, JSON keys match field names except where an
 * annotation renames one. Both nested classes also implement Serializable, because Java
 * serialization of the outer bean would otherwise throw NotSerializableException whenever goods or
 * freeClassData is non-null. Getters return the stored lists themselves rather than copies, so a
 * caller who edits a returned list changes the bean.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseLandPageBean implements Serializable {


    /**
     * Null until it is set, since nothing here supplies a default; callers must check before
     * reading prices.
     */
    private GoodsBean goods;
    private FreeClassDataBean freeClassData;
    /**
     * Concrete ArrayList, which is itself Serializable; any of the four lists may be null when it
     * is absent from the input.
     */
    private ArrayList<String> headerImgs;
    private ArrayList<String> evaluationImgs;
    private ArrayList<String> coursesListImgs;
    private ArrayList<String> coursesDetailImgs;
    /**
     * Primitive, so a missing value reads as 0 rather than null.
     */
    private int learningCount;


    public static class GoodsBean implements Serializable {

        /**
         * Plain ints with no unit or currency handling here; both stay 0 when they are not set.
         */
        private int currentPrice;
        private int originPrice;

        public int getCurrentPrice() {
            return currentPrice;
        }

        public int getOriginPrice() {
            return originPrice;
        }

        public void setCurrentPrice(int currentPrice) {
            this.currentPrice = currentPrice;
        }

        public void setOriginPrice(int originPrice) {
            this.originPrice = originPrice;
        }
    }

    public static class FreeClassDataBean implements Serializable {

        /**
         * Maps the JSON key "abstract" onto abstractX, because abstract is a reserved Java word
         * and cannot be a field name; renaming the field keeps the mapping, but removing the
         * annotation breaks it.
         */
        @SerializedName(value = "abstract")
        private String abstractX;
        private String courseId;
        private String imageUrl;
        private String level;
        /**
         * Like viewCount, this is a primitive that defaults to 0 and is limited to the int range.
         */
        private int likeCount;
        private String topic;
        private int viewCount;

        public String getAbstractX() {
            return abstractX;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLevel() {
            return level;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public String getTopic() {
            return topic;
        }

        public int getViewCount() {
            return viewCount;
        }

        public void setAbstractX(String abstractX) {
            this.abstractX = abstractX;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public void setViewCount(int viewCount) {
            this.viewCount = viewCount;
        }
    }

    public GoodsBean getGoods() {
        return goods;
    }



    public FreeClassDataBean getFreeClassData() {
        return freeClassData;
    }



    public ArrayList<String> getHeaderImgs() {
        return headerImgs;
    }





    public ArrayList<String> getEvaluationImgs() {
        return evaluationImgs;
    }

    public ArrayList<String> getCoursesListImgs() {
        return coursesListImgs;
    }



    public ArrayList<String> getCoursesDetailImgs() {
        return coursesDetailImgs;
    }

    public int getLearningCount() {
        return learningCount;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public void setFreeClassData(FreeClassDataBean freeClassData) {
        this.freeClassData = freeClassData;
    }

    public void setHeaderImgs(ArrayList<String> headerImgs) {
        this.headerImgs = headerImgs;
    }


    public void setEvaluationImgs(ArrayList<String> evaluationImgs) {
        this.evaluationImgs = evaluationImgs;
    }

    public void setCoursesListImgs(ArrayList<String> coursesListImgs) {
        this.coursesListImgs = coursesListImgs;
    }



    public void setCoursesDetailImgs(ArrayList<String> coursesDetailImgs) {
        this.coursesDetailImgs = coursesDetailImgs;
    }

    public void setLearningCount(int learningCount) {
        this.learningCount = learningCount;
    }
}
