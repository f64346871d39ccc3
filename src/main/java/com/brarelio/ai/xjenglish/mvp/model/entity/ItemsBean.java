/*
 * Package-private type whose public fields all start null; only this package can use it.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

class ItemsBean {

    public String quesId;
    public String stem;
    public String analysis;
    public String answer;
    public String userAnswer;
    public List<OptionsBean> options;
}
