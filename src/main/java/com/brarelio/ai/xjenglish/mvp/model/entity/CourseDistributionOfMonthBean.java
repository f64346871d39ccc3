/*
 * Holds two start-time strings, a day count and a list of Integer day values behind plain getters
 * and setters, with nothing checking daysCount against the list size.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class CourseDistributionOfMonthBean {
    private String courseFirstStartTime;
    private String courseLastStartTime;
    private int daysCount;
    /**
     * Boxed Integer elements may be null, and unboxing one into an int throws
     * NullPointerException.
     */
    private List<Integer> daysHasCourse;

    public String getCourseFirstStartTime() {
        return courseFirstStartTime;
    }

    public String getCourseLastStartTime() {
        return courseLastStartTime;
    }

    public int getDaysCount() {
        return daysCount;
    }

    public List<Integer> getDaysHasCourse() {
        return daysHasCourse;
    }

    public void setCourseFirstStartTime(String courseFirstStartTime) {
        this.courseFirstStartTime = courseFirstStartTime;
    }

    public void setCourseLastStartTime(String courseLastStartTime) {
        this.courseLastStartTime = courseLastStartTime;
    }

    public void setDaysCount(int daysCount) {
        this.daysCount = daysCount;
    }

    public void setDaysHasCourse(List<Integer> daysHasCourse) {
        this.daysHasCourse = daysHasCourse;
    }
}
