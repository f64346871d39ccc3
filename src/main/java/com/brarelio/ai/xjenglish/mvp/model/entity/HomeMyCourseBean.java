/*
 * Holds course data as plain mutable fields: a MyCourseHomeBean for the courses, the
 * ListenPlanInfo type nested in that class, and three URL strings. A nested CoursesBeanX tree
 * splits courses into the user's own groups and a recommended list. Every type here only stores
 * what its setters are given and returns it from its getters, with no validation, copying or
 * derived values. The nested classes are static, so each can be built and filled without an outer
 * instance. Reference fields start as null and int fields as zero until a setter runs, so readers
 * must treat both as possibly unset.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class HomeMyCourseBean {
    /**
     * Typed as MyCourseHomeBean, not as the CoursesBeanX declared below, so the nested tree in
     * this class is not what getCourses returns.
     */
    private MyCourseHomeBean courses;
    /**
     * The three URL strings are kept exactly as set; nothing here checks their format or whether
     * they are empty.
     */
    private String h5Url;
    /**
     * Stored by reference, so changes made to the object returned by getListenPlanInfo show up in
     * this bean too.
     */
    private MyCourseHomeBean.ListenPlanInfo listenPlanInfo;
    private String selfWebviewUrl;
    private String shareUrl;

    /**
     * Returns null until setCourses has been called with a non-null value.
     */
    public MyCourseHomeBean getCourses() {
        return courses;
    }

    public String getH5Url() {
        return h5Url;
    }

    public MyCourseHomeBean.ListenPlanInfo getListenPlanInfo() {
        return listenPlanInfo;
    }

    public String getSelfWebviewUrl() {
        return selfWebviewUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Replaces the reference outright; passing null clears it, and getCourses then returns null.
     */
    public void setCourses(MyCourseHomeBean courses) {
        this.courses = courses;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setListenPlanInfo(MyCourseHomeBean.ListenPlanInfo listenPlanInfo) {
        this.listenPlanInfo = listenPlanInfo;
    }

    public void setSelfWebviewUrl(String selfWebviewUrl) {
        this.selfWebviewUrl = selfWebviewUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }


    /**
     * Two-part course listing: groups of the user's own courses and a separate list of recommended
     * entries. Both lists are held by reference, so mutating a list passed to a setter or returned
     * by a getter changes this object's content.
     */
    public static class CoursesBeanX {
        /**
         * Each element is a group that carries its own list of courses, not a single course.
         */
        private List<MyCoursesBean> myCourses;
        /**
         * Each element wraps exactly one course, unlike the groups in myCourses.
         */
        private List<RecommendCoursesBean> recommendCourses;

        /**
         * Returns the stored list itself, not a copy, and null if it was never set, so iterate
         * only after a null check.
         */
        public List<MyCoursesBean> getMyCourses() {
            return myCourses;
        }

        public List<RecommendCoursesBean> getRecommendCourses() {
            return recommendCourses;
        }

        public void setMyCourses(List<MyCoursesBean> myCourses) {
            this.myCourses = myCourses;
        }

        public void setRecommendCourses(List<RecommendCoursesBean> recommendCourses) {
            this.recommendCourses = recommendCourses;
        }

        /**
         * One group of courses that share a single int type. The group's type is an int, while
         * each course inside carries its own List<String> type, so the two getType methods return
         * different kinds of value.
         */
        public static class MyCoursesBean {
            private List<CoursesBean> courses;
            /**
             * Reads 0 when not set, which cannot be told apart from a sent 0.
             */
            private int type;

            public List<CoursesBean> getCourses() {
                return courses;
            }

            public int getType() {
                return type;
            }

            public void setCourses(List<CoursesBean> courses) {
                this.courses = courses;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * Details for one course inside a group. The fields match CourseBean below except two:
             * viewTimes is an int here and a String there, and the teacher is a TeacherInfoBean
             * here and a TeacherInfoBeanX there. Moving data between the two classes therefore
             * needs viewTimes converted and the teacher copied field by field.
             */
            public static class CoursesBean {
                private int courseId;
                /**
                 * Time values are raw strings that are never parsed here, so comparing or ordering
                 * them is left to the caller.
                 */
                private String fromTime;
                private String guidePicUrl;
                /**
                 * The int codes hasFinish, purchaseStatus, status and survival have no named
                 * constants here. An unset one reads as 0, the same as a sent 0.
                 */
                private int hasFinish;
                private String inRoomTime;
                private String joinTime;
                private String name;
                private int purchaseStatus;
                private String recordResourseUrl;
                private int roomId;
                private int status;
                /**
                 * Defaults to false when not set.
                 */
                private boolean studentCanInRoomNow;
                private int survival;
                /**
                 * Null until set, and getTeacherInfo returns this same object, so check for null
                 * before reading the name or picture URL.
                 */
                private TeacherInfoBean teacherInfo;
                private String toTime;
                /**
                 * An int count here, so it can be used in arithmetic directly; compare the String
                 * viewTimes in CourseBean.
                 */
                private int viewTimes;
                private int watchTime;
                /**
                 * Both string lists are kept as given and may be null; their getters return the
                 * same list instance.
                 */
                private List<String> liveCourseLabel;
                /**
                 * The per-course type is a list of strings and is separate from the int type on
                 * the enclosing group.
                 */
                private List<String> type;

                public int getCourseId() {
                    return courseId;
                }

                public String getFromTime() {
                    return fromTime;
                }

                public String getGuidePicUrl() {
                    return guidePicUrl;
                }

                public int getHasFinish() {
                    return hasFinish;
                }

                public String getInRoomTime() {
                    return inRoomTime;
                }

                public String getJoinTime() {
                    return joinTime;
                }

                public String getName() {
                    return name;
                }

                public int getPurchaseStatus() {
                    return purchaseStatus;
                }

                public String getRecordResourseUrl() {
                    return recordResourseUrl;
                }

                public int getRoomId() {
                    return roomId;
                }

                public int getStatus() {
                    return status;
                }

                public boolean isStudentCanInRoomNow() {
                    return studentCanInRoomNow;
                }

                public int getSurvival() {
                    return survival;
                }

                public TeacherInfoBean getTeacherInfo() {
                    return teacherInfo;
                }

                public String getToTime() {
                    return toTime;
                }

                public int getViewTimes() {
                    return viewTimes;
                }

                public int getWatchTime() {
                    return watchTime;
                }

                public List<String> getLiveCourseLabel() {
                    return liveCourseLabel;
                }

                public List<String> getType() {
                    return type;
                }

                public void setCourseId(int courseId) {
                    this.courseId = courseId;
                }

                public void setFromTime(String fromTime) {
                    this.fromTime = fromTime;
                }

                public void setGuidePicUrl(String guidePicUrl) {
                    this.guidePicUrl = guidePicUrl;
                }

                public void setHasFinish(int hasFinish) {
                    this.hasFinish = hasFinish;
                }

                public void setInRoomTime(String inRoomTime) {
                    this.inRoomTime = inRoomTime;
                }

                public void setJoinTime(String joinTime) {
                    this.joinTime = joinTime;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setPurchaseStatus(int purchaseStatus) {
                    this.purchaseStatus = purchaseStatus;
                }

                public void setRecordResourseUrl(String recordResourseUrl) {
                    this.recordResourseUrl = recordResourseUrl;
                }

                public void setRoomId(int roomId) {
                    this.roomId = roomId;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public void setStudentCanInRoomNow(boolean studentCanInRoomNow) {
                    this.studentCanInRoomNow = studentCanInRoomNow;
                }

                public void setSurvival(int survival) {
                    this.survival = survival;
                }

                public void setTeacherInfo(TeacherInfoBean teacherInfo) {
                    this.teacherInfo = teacherInfo;
                }

                public void setToTime(String toTime) {
                    this.toTime = toTime;
                }

                public void setViewTimes(int viewTimes) {
                    this.viewTimes = viewTimes;
                }

                public void setWatchTime(int watchTime) {
                    this.watchTime = watchTime;
                }

                public void setLiveCourseLabel(List<String> liveCourseLabel) {
                    this.liveCourseLabel = liveCourseLabel;
                }

                public void setType(List<String> type) {
                    this.type = type;
                }

                /**
                 * Teacher name and picture URL for a course in a group. It has the same two fields
                 * as TeacherInfoBeanX, but the two are separate classes and cannot be assigned to
                 * each other.
                 */
                public static class TeacherInfoBean {
                    private String name;
                    private String profilePicUrl;

                    public String getName() {
                        return name;
                    }

                    public String getProfilePicUrl() {
                        return profilePicUrl;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public void setProfilePicUrl(String profilePicUrl) {
                        this.profilePicUrl = profilePicUrl;
                    }
                }
            }
        }

        /**
         * One recommended entry: a single CourseBean plus an int type, whereas MyCoursesBean holds
         * a list of courses under one type.
         */
        public static class RecommendCoursesBean {

            private CourseBean course;
            /**
             * Reads 0 when not set.
             */
            private int type;

            public CourseBean getCourse() {
                return course;
            }

            public int getType() {
                return type;
            }

            public void setCourse(CourseBean course) {
                this.course = course;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * Details for a recommended course, matching CoursesBean field for field except for
             * viewTimes and the teacher type.
             */
            public static class CourseBean {
                private int courseId;
                private String fromTime;
                private String guidePicUrl;
                private int hasFinish;
                private String inRoomTime;
                private String joinTime;
                private String name;
                private int purchaseStatus;
                private String recordResourseUrl;
                private int roomId;
                private int status;
                private boolean studentCanInRoomNow;
                private int survival;
                /**
                 * Typed TeacherInfoBeanX rather than TeacherInfoBean, so teacher objects cannot be
                 * shared between the two course classes.
                 */
                private TeacherInfoBeanX teacherInfo;
                private String toTime;
                /**
                 * Kept as a String, while CoursesBean stores viewTimes as an int. Code that reads
                 * both must convert this one, and Integer.parseInt throws NumberFormatException on
                 * null or non-numeric text.
                 */
                private String viewTimes;
                private int watchTime;
                private List<String> liveCourseLabel;
                private List<String> type;

                public int getCourseId() {
                    return courseId;
                }

                public String getFromTime() {
                    return fromTime;
                }

                public String getGuidePicUrl() {
                    return guidePicUrl;
                }

                public int getHasFinish() {
                    return hasFinish;
                }

                public String getInRoomTime() {
                    return inRoomTime;
                }

                public String getJoinTime() {
                    return joinTime;
                }

                public String getName() {
                    return name;
                }

                public int getPurchaseStatus() {
                    return purchaseStatus;
                }

                public String getRecordResourseUrl() {
                    return recordResourseUrl;
                }

                public int getRoomId() {
                    return roomId;
                }

                public int getStatus() {
                    return status;
                }

                public boolean isStudentCanInRoomNow() {
                    return studentCanInRoomNow;
                }

                public int getSurvival() {
                    return survival;
                }

                public TeacherInfoBeanX getTeacherInfo() {
                    return teacherInfo;
                }

                public String getToTime() {
                    return toTime;
                }

                /**
                 * Returns the raw text: a count of 12 comes back as "12" and must be converted
                 * before any arithmetic.
                 */
                public String getViewTimes() {
                    return viewTimes;
                }

                public int getWatchTime() {
                    return watchTime;
                }

                public List<String> getLiveCourseLabel() {
                    return liveCourseLabel;
                }

                public List<String> getType() {
                    return type;
                }

                public void setCourseId(int courseId) {
                    this.courseId = courseId;
                }

                public void setFromTime(String fromTime) {
                    this.fromTime = fromTime;
                }

                public void setGuidePicUrl(String guidePicUrl) {
                    this.guidePicUrl = guidePicUrl;
                }

                public void setHasFinish(int hasFinish) {
                    this.hasFinish = hasFinish;
                }

                public void setInRoomTime(String inRoomTime) {
                    this.inRoomTime = inRoomTime;
                }

                public void setJoinTime(String joinTime) {
                    this.joinTime = joinTime;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setPurchaseStatus(int purchaseStatus) {
                    this.purchaseStatus = purchaseStatus;
                }

                public void setRecordResourseUrl(String recordResourseUrl) {
                    this.recordResourseUrl = recordResourseUrl;
                }

                public void setRoomId(int roomId) {
                    this.roomId = roomId;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public void setStudentCanInRoomNow(boolean studentCanInRoomNow) {
                    this.studentCanInRoomNow = studentCanInRoomNow;
                }

                public void setSurvival(int survival) {
                    this.survival = survival;
                }

                public void setTeacherInfo(TeacherInfoBeanX teacherInfo) {
                    this.teacherInfo = teacherInfo;
                }

                public void setToTime(String toTime) {
                    this.toTime = toTime;
                }

                public void setViewTimes(String viewTimes) {
                    this.viewTimes = viewTimes;
                }

                public void setWatchTime(int watchTime) {
                    this.watchTime = watchTime;
                }

                public void setLiveCourseLabel(List<String> liveCourseLabel) {
                    this.liveCourseLabel = liveCourseLabel;
                }

                public void setType(List<String> type) {
                    this.type = type;
                }

                /**
                 * Same two fields as TeacherInfoBean, kept as a separate class for recommended
                 * courses.
                 */
                public static class TeacherInfoBeanX {
                    private String name;
                    private String profilePicUrl;

                    public String getName() {
                        return name;
                    }

                    public String getProfilePicUrl() {
                        return profilePicUrl;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public void setProfilePicUrl(String profilePicUrl) {
                        this.profilePicUrl = profilePicUrl;
                    }
                }
            }
        }
    }
}
