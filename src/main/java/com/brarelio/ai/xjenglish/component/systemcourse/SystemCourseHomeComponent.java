/*
 * Declares the one injection method that fills a SystemCourseHomeActivity;
 * DaggerSystemCourseHomeComponent implements it.
 */
package com.brarelio.ai.xjenglish.component.systemcourse;

import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.SystemCourseHomeActivity;

public interface SystemCourseHomeComponent{
    void inject(SystemCourseHomeActivity activity);
}
