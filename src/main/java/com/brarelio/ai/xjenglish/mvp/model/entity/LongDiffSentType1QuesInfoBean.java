/*
 * Package-private pair of a BaseInfoBean and a QuestionsBeanXXXXXX list, exposed as public fields.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

class LongDiffSentType1QuesInfoBean
{
    public BaseInfoBean baseInfo;

    public List<QuestionsBeanXXXXXX> questions;
}
