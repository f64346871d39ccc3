/*
 * Groups up to three content parts, a course, a listening box and a words article, in one
 * Serializable holder; each field is set and read independently and stays null until set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class FindContent implements Serializable{
    /**
     * Serializing the holder succeeds only if each non-null part is itself Serializable; otherwise
     * writing it throws NotSerializableException.
     */
    private MainCourse course;
    private MainIListenBoxBean iListen;
    private MainIWordsArticleBean iWordsArticle;

    public final MainCourse getCourse() {
        return this.course;
    }

    public final MainIListenBoxBean getIListen() {
        return this.iListen;
    }

    public final MainIWordsArticleBean getIWordsArticle() {
        return this.iWordsArticle;
    }

    public final void setCourse(MainCourse mainCourse) {
        this.course = mainCourse;
    }

    public final void setIListen(MainIListenBoxBean mainIListenBoxBean) {
        this.iListen = mainIListenBoxBean;
    }

    public final void setIWordsArticle(MainIWordsArticleBean mainIWordsArticleBean) {
        this.iWordsArticle = mainIWordsArticleBean;
    }

}
