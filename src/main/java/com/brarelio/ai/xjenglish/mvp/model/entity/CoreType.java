/*
 * Each constant overrides toString to return a dotted key string instead of its name. String
 * concatenation and toString therefore yield that key, while name() and valueOf still use
 * Sentence, Word, Open and Follow.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 *  集成类型
 */
public enum CoreType {
    /**
     * 句
     */
    Sentence {
        @Override
        public String toString() {
            return "en.sent.score";
        }
    },
    /**
     * 单词
     */
    Word {
        @Override
        public String toString() {
            return "en.word.score";
        }
    },
    /**
     * 开放
     */
    Open {
        @Override
        public String toString() {
            return "en.pict.score";
        }
    },
    /**
     * 跟读
     */
    Follow {
        @Override
        public String toString() {
            return "en.pqan.score";
        }
    }
}
