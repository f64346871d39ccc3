/*
 * Declares the injection entry point that supplies a NodeListActivity's dependencies.
 */
package com.brarelio.ai.xjenglish.di.component3;

import com.brarelio.ai.xjenglish.mvp.ui.activity.redbook.NodeListActivity;

public interface NodeListActivityInjector {
    void inject(NodeListActivity activity);
}
