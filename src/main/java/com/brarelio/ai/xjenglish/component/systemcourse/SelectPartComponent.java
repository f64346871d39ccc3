/*
 * Declares the one injection method that fills a SelectPartActivityActivity.
 */
package com.brarelio.ai.xjenglish.component.systemcourse;

import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.SelectPartActivityActivity;

public interface SelectPartComponent {
    void inject(SelectPartActivityActivity activity);
}
