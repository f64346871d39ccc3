/*
 * Callback with three alternative deliveries: onEmpty, a CourseBean list, or a single
 * CoursesByLevelBean.
 */
package com.brarelio.ai.xjenglish.receiver;

import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursesByLevelBean;

import java.util.List;

public interface CourseCallback {
    void onEmpty();
    void onCourses(List<CourseBean> list);
    void onCoursesByLevel(CoursesByLevelBean coursesByLevelBean);
}
