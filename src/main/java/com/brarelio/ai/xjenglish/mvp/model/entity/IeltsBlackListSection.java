/*
 * Turns theme list entries into sectioned list rows, each either a titled header or an item.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 雅思考试黑名单列表
 */
public class IeltsBlackListSection extends SectionEntity<IeltsPlanBlackListBean.ReturnDataBean.ListInfoBean.ThemeListBean> {

    public IeltsBlackListSection(IeltsPlanBlackListBean.ReturnDataBean.ListInfoBean.ThemeListBean themeListBean) {
        super(themeListBean);
    }

    /**
     * Builds a header row carrying only its title, with no item attached.
     */
    public IeltsBlackListSection(boolean isHeader, String header) {
        super(isHeader, header);
    }
}
