/*
 * Declares the injection entry point that supplies a RedBookEasyBFragment's dependencies.
 */
package com.brarelio.ai.xjenglish.di.component3;

import com.brarelio.ai.xjenglish.mvp.ui.fragment.redbook.RedBookEasyBFragment;

public interface RedBookEasyBFragmentInjector {
    void inject(RedBookEasyBFragment activity);
}
