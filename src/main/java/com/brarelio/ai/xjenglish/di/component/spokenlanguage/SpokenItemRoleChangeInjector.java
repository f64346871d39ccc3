/*
 * Declares the one inject entry point for SpokenItemRoleChangeActivity's dependencies.
 */
package com.brarelio.ai.xjenglish.di.component.spokenlanguage;

import com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage.SpokenItemRoleChangeActivity;

public interface SpokenItemRoleChangeInjector {

  void inject(SpokenItemRoleChangeActivity activity);
}
