/*
 * Package-private holder of base info, paragraphs and question groups, exposed as public fields.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

class OfficalRealQuesInfoBean {
    public BaseInfoBean baseInfo;
    public List<ParagraphsBean> paragraphs;
    public List<QuestionGroupsBean> questionGroups;
}
