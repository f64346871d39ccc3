/*
 * Package-private holder with a public list of sub-sentence strings and a conjunction string, and
 * no accessors.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

class SentenceStructInfoBean {

    public List<String> subSentences;
    public String conjunction;
}
