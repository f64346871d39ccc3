/*
 * Holds a list of WordChannel entries as one home-page entry, next to the rank string inherited
 * from MainISpaceBean.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

/**
 * 首页单词
 */

public final class MainIWordsBean extends MainISpaceBean {
    private List<WordChannel> wordInfo;

    public final List<WordChannel> getWordInfo() {
        return wordInfo;
    }

    public final void setWordInfo(List<WordChannel> wordInfo) {
        this.wordInfo = wordInfo;
    }


}
