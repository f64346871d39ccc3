package com.brarelio.ai.xjenglish.component.systemcourse;

import com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse.CoursePartFirstTwoFragment;

/**
 * Declares one inject method taking the part-one second-page fragment to be filled.
 */
public interface CoursePartFirstTwoComponent {
    void inject(CoursePartFirstTwoFragment fragment);
}
