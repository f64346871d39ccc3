package com.brarelio.ai.xjenglish.component.systemcourse;

import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartTwoActivity;

/**
 * Declares one inject method taking the part-two activity to be filled.
 */
public interface CoursePartTwoComponent {
    void inject(CoursePartTwoActivity activity);
}
