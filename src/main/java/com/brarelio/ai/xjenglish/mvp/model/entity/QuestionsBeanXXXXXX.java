/*
 * Package-private holder of a question id, a Chinese text and an English sentence as public
 * fields.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

class QuestionsBeanXXXXXX {

    public String quesId;
    //中文
    public String chinese;
    //英文
    public String sentence;
}
