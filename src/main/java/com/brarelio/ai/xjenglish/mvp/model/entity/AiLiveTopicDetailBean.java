/*
 * Describes one topic: its name and finished flag, the id and name of the topic after it, two
 * course slots, one live course and a list of recommended courses. Course1Bean and Course2Bean
 * have identical fields and accessors, and each binds its abstract_ field through Gson's
 * @SerializedName. RecommendCoursesBean and its TeacherInfoBean implement Serializable, while the
 * outer class and the other nested types do not. No value is computed or checked anywhere:
 * references stay null and numbers and flags stay 0 or false until a setter or deserializer fills
 * them.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class AiLiveTopicDetailBean {

    private String topicName;
    /**
     * Both next-topic values read as defaults, 0 and null, until set; nothing here ties the id to
     * the name.
     */
    private int nextTopicId;
    private String nextTopicName;
    private boolean isFinished;
    /**
     * The two courses are held as separate fields of separate types rather than a list, so code
     * handling both must read each getter in turn and cannot loop over them.
     */
    private Course1Bean course1;
    private Course2Bean course2;
    private LiveCourseBean liveCourse;

    /**
     * The setter takes an ArrayList, not any List, and the getter returns the stored instance, so
     * changes through it alter this bean.
     */
    private ArrayList<CourseX> recommendCourses;

    public final String getTopicName() {
        return topicName;
    }

    public final void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public final int getNextTopicId() {
        return nextTopicId;
    }

    public final void setNextTopicId(int nextTopicId) {
        this.nextTopicId = nextTopicId;
    }

    public final String getNextTopicName() {
        return nextTopicName;
    }

    public final void setNextTopicName(String nextTopicName) {
        this.nextTopicName = nextTopicName;
    }

    public final boolean isFinished() {
        return isFinished;
    }

    public final void setFinished(boolean finished) {
        isFinished = finished;
    }

    public final Course1Bean getCourse1() {
        return course1;
    }

    public final void setCourse1(Course1Bean course1) {
        this.course1 = course1;
    }

    public final Course2Bean getCourse2() {
        return course2;
    }

    public final void setCourse2(Course2Bean course2) {
        this.course2 = course2;
    }

    public final LiveCourseBean getLiveCourse() {
        return liveCourse;
    }

    public final void setLiveCourse(LiveCourseBean liveCourse) {
        this.liveCourse = liveCourse;
    }

    public final ArrayList<CourseX> getRecommendCourses() {
        return recommendCourses;
    }

    public final void setRecommendCourses(ArrayList<CourseX> recommendCourses) {
        this.recommendCourses = recommendCourses;
    }


    /**
     * First course slot; its field set matches Course2Bean's, but the two share no supertype, so a
     * field added to one is absent from the other.
     */
    public final static class Course1Bean {

        private int courseId;
        private String courseName, courseTopic, imageUrl;
        /**
         * The field is named abstract_ because abstract is a Java keyword; the server's field is
         * "abstract".
         */
        @SerializedName("abstract")
        private String abstract_;
        private int examId;
        /**
         * examScore is a double and examId an int; nothing links the score to the exam id, and
         * both read 0 when never set.
         */
        private double examScore;
        private boolean isFinished;


        public final int getCourseId() {
            return courseId;
        }

        public final void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public final String getCourseName() {
            return courseName;
        }

        public final void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public final String getCourseTopic() {
            return courseTopic;
        }

        public final void setCourseTopic(String courseTopic) {
            this.courseTopic = courseTopic;
        }

        /**
         * The accessors are named getAbstract and setAbstract, so the bean property is abstract
         * even though the field carries a trailing underscore.
         */
        public final String getAbstract() {
            return abstract_;
        }

        public final void setAbstract(String abstract_) {
            this.abstract_ = abstract_;
        }

        public final String getImageUrl() {
            return imageUrl;
        }

        public final void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public final boolean isFinished() {
            return isFinished;
        }

        public final void setFinished(boolean finished) {
            isFinished = finished;
        }

        public final double getExamScore() {
            return examScore;
        }

        public final void setExamScore(double examScore) {
            this.examScore = examScore;
        }

        public final int getExamId() {
            return examId;
        }

        public final void setExamId(int examId) {
            this.examId = examId;
        }

    }

    /**
     * Second course slot with the same fields, annotation and accessors as Course1Bean; edits to
     * one class must be repeated in the other to keep them alike.
     */
    public final static class Course2Bean {

        private int courseId;
        private String courseName, courseTopic, imageUrl;
        @SerializedName("abstract")
        private String abstract_;
        private int examId;
        private double examScore;
        private boolean isFinished;


        public final int getCourseId() {
            return courseId;
        }

        public final void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public final String getCourseName() {
            return courseName;
        }

        public final void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public final String getCourseTopic() {
            return courseTopic;
        }

        public final void setCourseTopic(String courseTopic) {
            this.courseTopic = courseTopic;
        }

        public final String getAbstract() {
            return abstract_;
        }

        public final void setAbstract(String abstract_) {
            this.abstract_ = abstract_;
        }

        public final String getImageUrl() {
            return imageUrl;
        }

        public final void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public final boolean isFinished() {
            return isFinished;
        }

        public final void setFinished(boolean finished) {
            isFinished = finished;
        }

        public final double getExamScore() {
            return examScore;
        }

        public final void setExamScore(double examScore) {
            this.examScore = examScore;
        }

        public final int getExamId() {
            return examId;
        }

        public final void setExamId(int examId) {
            this.examId = examId;
        }
    }

    /**
     * Holds the live course; status and isFinished are two separate flags, and neither is derived
     * from the other or from startTime.
     */
    public final static class LiveCourseBean {

        private int liveCourseId;
        /**
         * A second live course id stored beside liveCourseId; both are plain ints defaulting to 0
         * and are not compared here.
         */
        private int lastLiveCourseId;
        private String profilePicUrl;
        private String courseName;
        /**
         * startTime is kept as raw text; no date parsing or time zone handling happens in this
         * class.
         */
        private String startTime;
        private String teacherName;
        private boolean status;
        private boolean isFinished;


        public final String getCourseName() {
            return courseName;
        }

        public final void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public final String getStartTime() {
            return startTime;
        }

        public final void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public final String getTeacherName() {
            return teacherName;
        }

        public final void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        /**
         * Uses the get prefix although the value is boolean, so the bean property is status;
         * renaming to isStatus would change that name.
         */
        public final boolean getStatus() {
            return status;
        }

        public final void setStatus(boolean status) {
            this.status = status;
        }

        public final boolean isFinished() {
            return isFinished;
        }

        public final void setFinished(boolean finished) {
            isFinished = finished;
        }

        public final int getLiveCourseId() {
            return liveCourseId;
        }

        public final void setLiveCourseId(int liveCourseId) {
            this.liveCourseId = liveCourseId;
        }

        public final int getLastLiveCourseId() {
            return lastLiveCourseId;
        }

        public final void setLastLiveCourseId(int lastLiveCourseId) {
            this.lastLiveCourseId = lastLiveCourseId;
        }

        public final String getProfilePicUrl() {
            return profilePicUrl;
        }

        public final void setProfilePicUrl(String profilePicUrl) {
            this.profilePicUrl = profilePicUrl;
        }
    }


    /**
     * Java serialization of an instance requires every non-transient field to hold a serializable
     * value at runtime, otherwise writing throws NotSerializableException.
     */
    public final static class RecommendCoursesBean implements Serializable {

        private String type;
        private String kind;
        private String name;
        /**
         * price is a String, so any arithmetic or comparison needs parsing first; buyCount below
         * is an int that defaults to 0.
         */
        private String price;
        private int buyCount;
        private boolean isBought;
        private ArrayList<TeacherInfoBean> teacherInfo;
        /**
         * Declared as List, so whether serialization succeeds depends on the list implementation
         * actually set here; teacherInfo is declared as ArrayList, which is serializable.
         */
        private List<String> label;

        public final String getType() {
            return type;
        }

        public final void setType(String type) {
            this.type = type;
        }

        public final String getKind() {
            return kind;
        }

        public final void setKind(String kind) {
            this.kind = kind;
        }

        public final String getName() {
            return name;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final String getPrice() {
            return price;
        }

        public final void setPrice(String price) {
            this.price = price;
        }

        public final int getBuyCount() {
            return buyCount;
        }

        public final void setBuyCount(int buyCount) {
            this.buyCount = buyCount;
        }

        public final boolean isBought() {
            return isBought;
        }

        public final void setBought(boolean bought) {
            isBought = bought;
        }

        public final ArrayList<TeacherInfoBean> getTeacherInfo() {
            return teacherInfo;
        }

        public final void setTeacherInfo(ArrayList<TeacherInfoBean> teacherInfo) {
            this.teacherInfo = teacherInfo;
        }

        public final List<String> getLabel() {
            return label;
        }

        public final void setLabel(List<String> label) {
            this.label = label;
        }


        /**
         * Must stay Serializable while RecommendCoursesBean is: serializing a recommendation whose
         * teacherInfo list holds these would otherwise throw NotSerializableException.
         */
        public final static class TeacherInfoBean implements Serializable {

            private String name;
            private String profilePicUrl;

            public final String getName() {
                return name;
            }

            public final void setName(String name) {
                this.name = name;
            }

            public final String getProfilePicUrl() {
                return profilePicUrl;
            }

            public final void setProfilePicUrl(String profilePicUrl) {
                this.profilePicUrl = profilePicUrl;
            }
        }
    }
}
