/*
 * Package-private pair of a BaseInfoBean and a QuestionsBeanXXXXX list, exposed as public fields.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

class LongDiffSentType0QuesInfoBean
{
    public BaseInfoBean baseInfo;

    public List<QuestionsBeanXXXXX> questions;
}
