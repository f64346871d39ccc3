/*
 * A ConversationItem subtype wrapping one WordsDetailBean as word, which stays null until setWord
 * runs.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * 会话页面的words数据信息
 */
public class ConversationIWordsItem extends ConversationItem {
    private WordsDetailBean word;//轻轻记对象,可以为空

    public final WordsDetailBean getWord() {
        return word;
    }

    public final void setWord(WordsDetailBean word) {
        this.word = word;
    }
}
