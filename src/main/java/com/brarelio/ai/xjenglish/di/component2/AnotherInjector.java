/*
 * Contract that AnotherComponent implements, with one inject overload per screen type, chosen by
 * the argument's static type when the call is compiled.
 */
package com.brarelio.ai.xjenglish.di.component2;

import com.brarelio.ai.xjenglish.mvp.ui.activity.home.AnotherCommentActivity;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.AnotherCommentFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.AnotherFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.AnotherLikeFragment;

public interface AnotherInjector {
    /**
     * AnotherFragment receives only the presenter, while the comment and like fragments also
     * receive a list and an adapter.
     */
    void inject(AnotherFragment fragment);
    void inject(AnotherCommentFragment fragment);
    void inject(AnotherLikeFragment fragment);

    void inject(AnotherCommentActivity activity);

}
