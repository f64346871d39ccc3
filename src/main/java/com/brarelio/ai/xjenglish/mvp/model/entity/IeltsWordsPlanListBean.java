/*
 * Serializable study-plan summary: start, end, current and first-test dates as strings, the days
 * marked for testing, today's sign-in state and running day count, and the list of word books.
 * Serializing bookList works because IeltsWordsPlanBean is Serializable as well.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public final class IeltsWordsPlanListBean implements Serializable {
    private String startDate;
    private String endDate;
    private String nowDate;
    private String firstTestDate;
    /**
     * Defaults to false and 0, so a plan that never received sign-in data reads as not signed in
     * with zero days, rather than null.
     */
    private Boolean isSignedInToday = false;
    private Integer signInDayCount = 0;
    /**
     * bookList and testDays are left null until set, so callers should check them for null before
     * iterating.
     */
    private ArrayList<IeltsWordsPlanBean> bookList;
    private ArrayList<String> testDays;

    public final ArrayList<IeltsWordsPlanBean> getBookList() {
        return bookList;
    }

    public final String getEndDate() {
        return endDate;
    }

    public final String getFirstTestDate() {
        return firstTestDate;
    }

    public final String getNowDate() {
        return nowDate;
    }

    public final Integer getSignInDayCount() {
        return signInDayCount;
    }

    public final String getStartDate() {
        return startDate;
    }

    public final ArrayList<String> getTestDays() {
        return testDays;
    }

    public final Boolean isSignedInToday() {
        return isSignedInToday;
    }

    public final void setBookList(ArrayList<IeltsWordsPlanBean> bookList) {
        this.bookList = bookList;
    }

    public final void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public final void setFirstTestDate(String firstTestDate) {
        this.firstTestDate = firstTestDate;
    }

    public final void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    public final void setSignInDayCount(Integer signInDayCount) {
        this.signInDayCount = signInDayCount;
    }

    public final void setSignedInToday(Boolean isSignedInToday) {
        this.isSignedInToday = isSignedInToday;
    }

    public final void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public final void setTestDays(ArrayList<String> testDays) {
        this.testDays = testDays;
    }
}
