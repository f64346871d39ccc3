package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class CourseAIListSection extends SectionEntity<CourseX> {
    public CourseAIListSection(CourseX date) {//We need to set data content to super
        super(date);
    }

    /**
     * Header row: isHeader marks the row and header supplies its text instead of course data.
     */
    public CourseAIListSection(boolean isHeader, String header) {
        super(isHeader, header);
    }
}
