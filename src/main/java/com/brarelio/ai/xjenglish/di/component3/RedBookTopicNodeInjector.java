/*
 * Declares the injection entry point for RedBookTopicNodeActivity's presenter and dependencies.
 */
package com.brarelio.ai.xjenglish.di.component3;

import com.brarelio.ai.xjenglish.mvp.ui.activity.redbook.RedBookTopicNodeActivity;

public interface RedBookTopicNodeInjector {
    void inject(RedBookTopicNodeActivity activity);
}
