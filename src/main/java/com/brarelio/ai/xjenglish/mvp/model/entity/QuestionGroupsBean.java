/*
 * Package-private group with public id, stem and type-name String fields and a list of ItemsBean
 * entries.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

class QuestionGroupsBean {
    public String groupId;
    public String stem;
    public String typeName;
    public String typeNameDetail;
    public List<ItemsBean> items;


}
