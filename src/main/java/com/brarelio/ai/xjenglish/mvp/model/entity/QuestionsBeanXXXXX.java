/*
 * Package-private holder with public fields and no accessors, so only classes in this package can
 * reach it and they write the fields directly.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

class QuestionsBeanXXXXX {

    public String quesId;
    //句子
    public String sentence;
    //句子成分
    public SentenceCompentInfoBean sentenceCompentInfo;
    //句子结构
    public List<SentenceStructInfoBean> sentenceStructInfo;
    //用户回答
    public String userAnswer;
}
