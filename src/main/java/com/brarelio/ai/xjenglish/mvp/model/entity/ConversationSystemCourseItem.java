/*
 * A ConversationItem subtype holding a course list, a VIP flag and a VIP kind string.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;

/**
 * 系统课程
 */
public class ConversationSystemCourseItem extends ConversationItem {
    private ArrayList<CourseBean> course;//ArrayList<CourseBean> 课程列表,
    /**
     * Starts as false, but setUserVip accepts null and isUserVip returns the boxed value, so
     * unboxing it after a null set throws NullPointerException.
     */
    private Boolean isUserVip= false;//Boolean用户是不是VIP,
    private String vipKind;//String 是哪种VIP,

    public final ArrayList<CourseBean> getCourse() {
        return course;
    }

    public final String getVipKind() {
        return vipKind;
    }

    public final Boolean isUserVip() {
        return isUserVip;
    }

    public final void setCourse(ArrayList<CourseBean> course) {
        this.course = course;
    }

    public final void setUserVip(Boolean userVip) {
        isUserVip = userVip;
    }

    public final void setVipKind(String vipKind) {
        this.vipKind = vipKind;
    }
}
