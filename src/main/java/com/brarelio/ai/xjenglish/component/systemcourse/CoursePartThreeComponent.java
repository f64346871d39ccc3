package com.brarelio.ai.xjenglish.component.systemcourse;

import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartThreeActivity;

/**
 * Declares one inject method taking the part-three activity to be filled.
 */
public interface CoursePartThreeComponent {
    void inject(CoursePartThreeActivity activity);
}
