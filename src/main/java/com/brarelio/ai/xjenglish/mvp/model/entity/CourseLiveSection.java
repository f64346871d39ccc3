/*
 * Turns live-course entries into rows for a sectioned list: one constructor builds a header row
 * with its title, and the other builds an item row.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class CourseLiveSection extends SectionEntity<LiveListBean.CoursesBean> {

    public CourseLiveSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public CourseLiveSection(LiveListBean.CoursesBean s) {
        super(s);
    }
}
