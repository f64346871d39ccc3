/*
 * Package-private holder with three public string fields and no accessors or logic.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

class SentenceCompentInfoBean {

    public String answers;
    public String stem;
    public String clauseType;
}
